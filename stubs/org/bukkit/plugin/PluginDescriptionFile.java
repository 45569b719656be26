// Stand-in for the Bukkit API: plugin.yml's name, version, main and author.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final Map<String, Object> yaml;

	public PluginDescriptionFile(InputStream in) {
		yaml = new Yaml().load(in);
	}

	public String getName() {
		return String.valueOf(yaml.get("name"));
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}

	public String getMain() {
		return String.valueOf(yaml.get("main"));
	}

	public List<String> getAuthors() {
		// Reads only the author key and lists "null" when it is missing, unlike Bukkit.
		return Collections.singletonList(String.valueOf(yaml.get("author")));
	}
}
