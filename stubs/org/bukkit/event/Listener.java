// Stand-in for the Bukkit API: only what MySQLAPI calls.
package org.bukkit.event;

public interface Listener {
}
