// Stand-in for the Bukkit API: registers listeners, fires the command event to them, disables plugins.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final Map<JavaPlugin, List<Listener>> listeners = new LinkedHashMap<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.computeIfAbsent(plugin, p -> new ArrayList<>()).add(listener);
	}

	public void callEvent(PlayerCommandPreprocessEvent event) throws ReflectiveOperationException {
		for (List<Listener> list : listeners.values()) {
			for (Listener listener : list) {
				// Priority is ignored here and methods run in reflection order, whereas Bukkit
				// orders handlers by priority.
				for (Method method : listener.getClass().getMethods()) {
					EventHandler handler = method.getAnnotation(EventHandler.class);
					if (handler != null && !(handler.ignoreCancelled() && event.isCancelled())) {
						method.invoke(listener, event);
					}
				}
			}
		}
	}

	// A disabled plugin's listeners get no more events
	public void disablePlugin(JavaPlugin plugin) {
		// Unlike Bukkit, onDisable is never called here.
		listeners.remove(plugin);
		Bukkit.getConsoleSender().sendMessage("Disabling " + plugin.getDescription().getName());
	}
}
