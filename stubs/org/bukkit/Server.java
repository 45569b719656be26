// Stand-in for the Minecraft server: enables the plugin that plugin.yml names,
// then reads standard input, each line a command typed by one player.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;

import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console;

	public Server(PrintStream out) {
		// Colour codes (§ and a letter) are left out, as on a plain console
		console = message -> out.println(message.replaceAll("§.", ""));
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public JavaPlugin start() throws ReflectiveOperationException {
		Bukkit.setServer(this);
		PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.onLoad();
		plugin.onEnable();
		return plugin;
	}

	public void dispatch(String command) throws ReflectiveOperationException {
		// The console stands in as the player.
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(console::sendMessage, command);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			console.sendMessage("Unknown command. Type \"/help\" for help.");
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(System.out);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			server.dispatch(line);
		}
		System.exit(0);
	}
}
