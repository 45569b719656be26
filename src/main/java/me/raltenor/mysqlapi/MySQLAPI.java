/*
 * Runs as a Bukkit plugin that holds one shared MySQL access object and builds SQL text for other
 * code to run. When the server enables the plugin, it writes default connection settings to
 * mysql.yml, reads them back and creates an AsyncMySQL from them. If no connection results, the
 * plugin disables itself; otherwise it starts listening for the /mysqlapi command. The table and
 * row helpers assemble statements and pass them to that AsyncMySQL object's update or query.
 * onLoad must run before getApi returns anything, and onEnable must run before any helper, since
 * both sql and executor are null until then.
 */
package me.raltenor.mysqlapi;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import me.raltenor.mysqlapi.util.MySQLRowData;
import me.raltenor.mysqlapi.util.MySQLTableData;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class MySQLAPI extends JavaPlugin implements Listener {

	/**
	 * Set in onLoad and read by MySQLGetter through getApi, so it stays null before Bukkit calls
	 * onLoad.
	 */
	private static MySQLAPI api;

	public static MySQLAPI getApi() {
		return api;
	}

	public void onLoad() {
		api = this;
	}

	private File mysqlFile;
	private FileConfiguration sqlFile;

	public MySQLAPI() {
		// The relative path resolves against the server's working directory; a missing file loads
		// as an empty configuration, which the defaults in onEnable then fill.
		mysqlFile = new File("plugins/MySQLAPI", "mysql.yml");
		sqlFile = YamlConfiguration.loadConfiguration(mysqlFile);
	}

	public static String PREFIX = "§5MySQLAPI §8» §7";
	private AsyncMySQL sql;
	private ExecutorService executor;

	public AsyncMySQL getSql() {
		return sql;
	}

	/**
	 * Throws NullPointerException if called before onEnable assigns sql.
	 */
	public Connection getConnection() {
		return sql.getMySQL().getConnection();
	}

	public ExecutorService getExecutor() {
		return executor;
	}

	public void onEnable() {
		// Created before anything else because isTableExisting hands its callbacks to this pool; a
		// cached pool starts threads as needed.
		this.executor = Executors.newCachedThreadPool();

		/*
		 * 
		 * Register mysql.yml with its default options
		 * 
		 */

		sqlFile.addDefault("usePassword", true);
		sqlFile.addDefault("host", "changeme");
		sqlFile.addDefault("port", 3306);
		sqlFile.addDefault("database", "changeme");
		sqlFile.addDefault("username", "changeme");
		sqlFile.addDefault("password", "changeme");
		// copyDefaults makes save write any missing keys while keeping values already in the file;
		// if saving fails, the trace is printed and the settings are still read from memory.
		sqlFile.options().copyDefaults(true);
		try {
			sqlFile.save(mysqlFile);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		/*
		 * 
		 * Read out the settings
		 * 
		 */

		String host = sqlFile.getString("host");
		int port = sqlFile.getInt("port");
		String database = sqlFile.getString("database");
		String user = sqlFile.getString("username");
		// Stays empty when usePassword is false, so the connection is made with an empty password.
		String password = "";

		if (sqlFile.getBoolean("usePassword")) {
			password = sqlFile.getString("password");
		}

		/*
		 * 
		 * Connect to MySQL database
		 * 
		 */

		sql = new AsyncMySQL(this, host, port, user, password, database);

		Bukkit.getConsoleSender().sendMessage(PREFIX + "Connecting to MySQL database...");

		// A null connection means the connect failed; returning here skips listener registration,
		// so /mysqlapi is not answered.
		if (sql.getMySQL().getConnection() == null) {
			Bukkit.getConsoleSender().sendMessage(PREFIX + "§cFailed to connect to MySQL database!");
			Bukkit.getPluginManager().disablePlugin(this);
			return;
		}

		Bukkit.getConsoleSender().sendMessage(PREFIX + "§aSuccessfully connected to MySQL database.");

		getServer().getPluginManager().registerEvents(this, this);
	}

	/**
	 * Events already cancelled by another listener are skipped, and HIGHEST runs this listener
	 * after the lower priorities.
	 */
	@EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
	public void on(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();

		String msg = e.getMessage();

		// Case-insensitive prefix match, so "/MySQLAPI" matches and so does any longer word
		// starting with it. Cancelling keeps the server from running the command itself, and
		// get(0) needs at least one author listed for the plugin.
		if (msg.toLowerCase().startsWith("/mysqlapi")) {
			e.setCancelled(true);
			p.sendMessage(MySQLAPI.PREFIX + "This server is running §bMySQLAPI §7version §b"
					+ this.getDescription().getVersion() + " §7by §b" + this.getDescription().getAuthors().get(0));
		}
	}

	// Escapes a value so it can be placed inside a single-quoted SQL string literal
	private static String escape(String value) {
		// Example: a\b'c becomes a\\b''c.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/*
	 * 
	 * Create, delete, check tables
	 * 
	 */

	public void createTable(String name, List<MySQLTableData> datas) {

		// Each entry adds "name TYPE, " and setLength drops the last ", ". Example: [uuid STRING,
		// coins INTEGER] on table t gives CREATE TABLE IF NOT EXISTS t (uuid VARCHAR(100), coins
		// INTEGER). datas needs at least one entry.
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");

		for (MySQLTableData data : datas) {
			sb.append(data.getVariable() + " " + data.getDataType().getMysqlCommand() + ", ");
		}

		sb.setLength(sb.length() - 2);

		sql.update(sb.toString() + ")");
	}

	public void deleteTable(String name) {
		sql.update("DROP TABLE IF EXISTS " + name);
	}

	public void isTableExisting(String name, Consumer<Boolean> consumer) {
		// The consumer gets true when at least one table name matches, and it runs on the plugin's
		// executor rather than in the query callback.
		sql.query("SHOW TABLES LIKE '" + escape(name) + "'", t -> {
			executor.execute(() -> {
				try {
					consumer.accept(t.next());
				} catch (SQLException e) {
					e.printStackTrace();
				}
			});
		});
	}

	/*
	 * 
	 * Get, update, set data from mysql
	 * 
	 */

	public void isDataExisiting(String table, String row, MySQLRowData<?> condition, Consumer<Boolean> consumer) {
		// The consumer gets true when at least one row matches the condition, and unlike
		// isTableExisting it runs directly inside the query callback.
		sql.query("SELECT " + row + " FROM " + table + " " + condition.getConditionCommand(), t -> {
			try {
				consumer.accept(t.next());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		});
	}

	public void updateData(String table, List<MySQLRowData<?>> datas, MySQLRowData<?> condition) {
		// This local String shadows the sql field, so the call below has to use this.sql.
		String sql = "UPDATE " + table + " SET ";

		for (MySQLRowData<?> data : datas) {
			// Every value goes in quoted and escaped through toString, so numbers are sent as
			// strings, and a null content throws. Example: coins=5 with condition uuid=abc on
			// players gives UPDATE players SET coins='5' WHERE uuid='abc'.
			sql += data.getRowName() + "='" + escape(data.getRowContent().toString()) + "', ";
		}
		sql = sql.substring(0, sql.length() - 2);
		sql += " " + condition.getConditionCommand();

		this.sql.update(sql);
	}

	public void setDataToTable(String table, List<MySQLRowData<?>> datas) {
		String rowNames = "";
		// Names and values are built in two passes over the same list, so each column lines up
		// with its value. Example: [name=Steve, coins=5] on t gives INSERT INTO t (name, coins)
		// VALUES('Steve', '5');
		for (MySQLRowData<?> data : datas) {
			rowNames += data.getRowName() + ", ";
		}
		rowNames = rowNames.substring(0, rowNames.length() - 2);

		String values = "";
		for (MySQLRowData<?> data : datas) {
			values += "'" + escape(data.getRowContent().toString()) + "', ";
		}
		values = values.substring(0, values.length() - 2);

		String sql = "INSERT INTO " + table + " (" + rowNames + ") VALUES(" + values + ");";

		this.sql.update(sql);
	}
}
