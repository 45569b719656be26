/*
 * Runs SQL statements against one MySQL connection on a single background thread. update and query
 * each queue a task that calls the nested MySQL class. query then hands that task's ResultSet, or
 * null on failure, to the caller's consumer on the same thread.
 */
package me.raltenor.mysqlapi;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import org.bukkit.plugin.java.JavaPlugin;

public class AsyncMySQL {

	// One thread, so statements run in the order they are issued
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private MySQL sql;

	/**
	 * Connecting happens here, on the calling thread, before any task is queued.
	 */
	public AsyncMySQL(JavaPlugin plugin, String host, int port, String user, String password, String database) {
		sql = new MySQL(host, port, user, password, database);
	}

	public void update(String statement) {
		executor.execute(() -> sql.update(statement));
	}

	public void query(String statement, Consumer<ResultSet> consumer) {
		executor.execute(() -> consumer.accept(sql.query(statement)));
	}

	public MySQL getMySQL() {
		return sql;
	}

	public static class MySQL {

		private Connection connection;

		public MySQL(String host, int port, String user, String password, String database) {
			try {
				connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, user, password);
			} catch (SQLException e) {
				// After a failure the connection stays null, so later update or query calls get a
				// NullPointerException rather than a SQLException.
				e.printStackTrace();
			}
		}

		public Connection getConnection() {
			return connection;
		}

		public void update(String statement) {
			try (Statement s = connection.createStatement()) {
				s.executeUpdate(statement);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		// The ResultSet is left open: its consumer may read it later on another thread
		public ResultSet query(String statement) {
			try {
				// Scroll-insensitive and read-only, so the consumer may move back and forth over
				// rows that no longer reflect later changes.
				return connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY).executeQuery(statement);
			} catch (SQLException e) {
				e.printStackTrace();
				return null;
			}
		}
	}
}
