package mz.ludgart.uskyblockmysql.MySQL;

/**
 * The connection settings of one database, as read from the database file.
 */
public class Database {

	private String host;
	private int port;
	private String database;
	private String table;
	private String user;
	private String password;
	private boolean autoReconnect;

	public Database(String host, int port, String database, String table, String user, String password, boolean autoReconnect) {
		this.host = host;
		this.port = port;
		this.database = database;
		this.table = table;
		this.user = user;
		this.password = password;
		this.autoReconnect = autoReconnect;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getDatabase() {
		return database;
	}

	public String getTable() {
		return table;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public boolean isAutoReconnect() {
		return autoReconnect;
	}

	/**
	 * @return the database name, as the connection messages show it.
	 */
	@Override
	public String toString() {
		return database;
	}
}
