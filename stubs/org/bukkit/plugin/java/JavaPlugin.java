// Stand-in for the Bukkit API: only what MySQLAPI calls.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

	/**
	 * Read from the classpath here, whereas Bukkit's plugin loader supplies it.
	 */
	private final PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));

	public void onLoad() {
	}

	public void onEnable() {
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}
}
