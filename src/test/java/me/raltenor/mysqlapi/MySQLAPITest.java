package me.raltenor.mysqlapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import me.raltenor.mysqlapi.util.MySQLRowData;
import me.raltenor.mysqlapi.util.MySQLTableData;
import me.raltenor.mysqlapi.util.MySQLType;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;

// Needs the MariaDB that .ci/run starts
class MySQLAPITest {

	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server = new Server(new PrintStream(out, true));

	// Writes mysql.yml and enables the plugin as the stand-in server does
	private MySQLAPI start(int port) throws Exception {
		File file = new File("plugins/MySQLAPI/mysql.yml");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), ("host: localhost\nport: " + port + "\ndatabase: mysqlapi\nusername: mysqlapi\npassword: mysqlapi").getBytes());
		return (MySQLAPI) server.start();
	}

	/**
	 * Turns a callback-style call into a blocking one: job receives the future's complete as its
	 * callback, and get waits for the first value, throwing TimeoutException if none arrives
	 * within ten seconds.
	 */
	private static <T> T await(Consumer<Consumer<T>> job) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		job.accept(result::complete);
		return result.get(10, TimeUnit.SECONDS);
	}

	@Test
	void commandAnswersVersionAndAuthor() throws Exception {
		start(3306);
		server.dispatch("/mysqlapi");
		String log = out.toString();
		assertTrue(log.contains("Successfully connected") && log.contains("running MySQLAPI version 1.0 by Raltenor"), log);
		// Server.dispatch prints this only when no listener cancelled the event, so its absence
		// shows the plugin handled /mysqlapi.
		assertFalse(log.contains("Unknown command"), log);
	}

	@Test
	void unreachableHostDisablesPlugin() throws Exception {
		// Nothing listens on port 1, so connecting fails and, as the assertion expects, the plugin
		// is disabled before the command arrives.
		start(1);
		server.dispatch("/mysqlapi");
		// The three messages must be adjacent and in this order; PluginManager.disablePlugin
		// prints the Disabling line.
		assertTrue(out.toString().contains("Failed to connect to MySQL database!\nDisabling MySQLAPI\nUnknown command"), out.toString());
	}

	@Test
	void createTableOfEveryTypeThenDeleteIt() throws Exception {
		MySQLAPI api = start(3306);
		// Drops any table that is already there, so createTable starts from nothing.
		api.deleteTable("tables_test");
		api.createTable("tables_test", Arrays.stream(MySQLType.values()).map(type -> new MySQLTableData("c_" + type, type)).collect(Collectors.toList()));
		assertTrue(await((Consumer<Boolean> done) -> api.isTableExisting("tables_test", done)));
		// The c_LONG column must come out as BIGINT; a SQLException is passed on as text, so the
		// assertion shows it instead of timing out.
		assertEquals("BIGINT", await((Consumer<String> done) -> api.getSql().query("SELECT c_LONG FROM tables_test", rs -> {
			try {
				done.accept(rs.getMetaData().getColumnTypeName(1));
			} catch (SQLException e) {
				done.accept(e.toString());
			}
		})));
		api.deleteTable("tables_test");
		assertFalse(await((Consumer<Boolean> done) -> api.isTableExisting("tables_test", done)));
	}

	@Test
	void setDataThenCheckAndReadIt() throws Exception {
		MySQLAPI api = start(3306);
		api.deleteTable("rows_test");
		api.createTable("rows_test", Arrays.asList(new MySQLTableData("name", MySQLType.STRING), new MySQLTableData("vip", MySQLType.BOOLEAN)));
		// The apostrophe checks that the value reaches the table without breaking the statement.
		MySQLRowData<String> name = new MySQLRowData<>("name", "O'Brien");
		api.setDataToTable("rows_test", Arrays.asList(name, new MySQLRowData<>("vip", true)));
		assertTrue(await((Consumer<Boolean> done) -> api.isDataExisiting("rows_test", "name", name, done)));
		// The vip value is read back as a Boolean through MySQLGetter, with the row found by its
		// name.
		assertTrue(await((Consumer<Boolean> done) -> new MySQLGetter<Boolean>(Boolean.class).getDataFromTable("rows_test", "vip", name, done)));
	}

	@Test
	void updateDataThenGetIt() throws Exception {
		MySQLAPI api = start(3306);
		api.deleteTable("players");
		api.createTable("players", Arrays.asList(new MySQLTableData("name", MySQLType.STRING), new MySQLTableData("coins", MySQLType.INTEGER),
				new MySQLTableData("balance", MySQLType.DOUBLE)));
		MySQLRowData<String> steve = new MySQLRowData<>("name", "Steve");
		api.setDataToTable("players", Arrays.asList(steve, new MySQLRowData<>("coins", 1)));
		api.setDataToTable("players", Arrays.asList(new MySQLRowData<>("name", "Alex"), new MySQLRowData<>("coins", 2)));
		api.updateData("players", Arrays.asList(new MySQLRowData<>("coins", 42), new MySQLRowData<>("balance", 9.75)), steve);
		assertEquals(42, (int) await((Consumer<Integer> done) -> new MySQLGetter<Integer>(Integer.class).getDataFromTable("players", "coins", steve, done)));
		// getDatasFromTable gives the values as strings, in the order of the column names passed.
		assertEquals(Arrays.asList("42", "9.75"), await((Consumer<List<String>> done) -> new MySQLGetter<String>(String.class).getDatasFromTable("players", new String[] { "coins", "balance" }, steve, done)));
	}
}
