/*
 * Wraps one JDBC connection to a MySQL server, built from a Database's host, port, schema, user,
 * password and auto-reconnect setting, and runs raw SQL text over it. The constructor opens the
 * connection, and every other operation uses that shared connection field, so it must have been
 * set first. SQL errors are printed rather than rethrown. After setReadOnly, both update methods
 * refuse to run.
 */
package mz.ludgart.uskyblockmysql.MySQL;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import mz.ludgart.uskyblockmysql.Main;

public class MySQL {

	private Database database;
	private Connection connection;

	private boolean readOnly;

	public MySQL(Database database) {
		try {
			Main.CONSOLE.sendMessage("§6§l[uSkyBlock MySQL]§f Create connection for '"+database.getDatabase()+"' with table '"+database.getTable()+"' ...");

			this.database = database;
			// If this fails, connection stays null, and Main registers no listeners.
			this.connection = DriverManager.getConnection("jdbc:mysql://"+database.getHost()+":"+database.getPort()+"/"+database.getDatabase()+"?user="+database.getUser()+"&password="+database.getPassword()+"&autoReconnect="+database.isAutoReconnect());

			Main.CONSOLE.sendMessage("§6§l[uSkyBlock MySQL]§f > Connection created.");
		} catch (SQLException e) {
			// The error is only printed, so the object is still built with database set and
			// connection null.
			e.printStackTrace();
		}
	}

	/**
	 * @return the database
	 */
	public Database getDatabase() {
		return database;
	}

	/**
	 * @param database as {@link Database} the database to set
	 */
	public void setDatabase(Database database) {
		this.database = database;
	}

	/**
	 * @return the connection
	 */
	public Connection getConnection() {
		return connection;
	}

	/**
	 * @param connection as {@link Connection} the connection to set
	 */
	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public ResultSet query(String query){
		ResultSet rs = null;
		try {
			// The Statement is left open because closing it would also close the ResultSet handed
			// back to the caller.
			Statement state = this.connection.createStatement();
			rs = state.executeQuery(query);

		} catch (SQLException e) {
			e.printStackTrace();
		}
		// This is null when the statement could not be created or the query failed, so callers
		// must check it.
		return rs;
	}

	public void update(String query){
		// The flag is checked before any statement is created, so nothing reaches the server.
		if (readOnly) throw new RuntimeException("Update failed, because readOnly is enabled!");
		try (Statement state = this.connection.createStatement()) {
			state.executeUpdate(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void updatePrepared(String query){
		if (readOnly) throw new RuntimeException("Update failed, because readOnly is enabled!");
		// No parameters are bound, so the text runs exactly as given.
		try (PreparedStatement ps = this.connection.prepareStatement(query)) {
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void clearWarnings(){
		try {
			this.connection.clearWarnings();
			Main.CONSOLE.sendMessage("§6§l[uSkyBlock MySQL]§f '"+ this.database +"' warnings cleared.");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void deleteDatabase(Database database) {
		// The argument is not used, and the connection is dropped without being closed.
		this.database = null;
		this.connection = null;
	}

	public void setReadOnly(){
		// The flag is set before the driver call, so updates are refused even if that call fails.
		this.readOnly = true;
		try {
			this.connection.setReadOnly(true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void close() {
		try {
			this.connection.close();
			// This message is printed only after a successful close; a failed close is ignored
			// silently.
			Main.CONSOLE.sendMessage("§6§l[uSkyBlock MySQL]§f '"+ this.database.getDatabase() +"' Connection closed.");
		} catch (SQLException ignored) {}
	}

}
