// Stand-in for the Bukkit API: reads a YAML file through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try (Reader in = new FileReader(file)) {
			Map<String, Object> values = new Yaml().load(in);
			if (values != null) {
				config.values.putAll(values);
			}
		} catch (IOException e) {
			// a missing file gives an empty configuration
		}
		return config;
	}
}
