package mz.ludgart.uskyblockmysql;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Comparator;
import java.util.concurrent.Callable;

import standin.Server;
import standin.SkyBlock;

/**
 * Starts the plug-in through its plugin.yml as the stand-in server does, in the tests' server
 * folder (target/server), against the MariaDB database of .ci/run.
 */
final class TestServer {

    private static final ByteArrayOutputStream CONSOLE = new ByteArrayOutputStream();
    private static ServerSocket proxy;

    private TestServer() {
    }

    /**
     * Removes what an earlier run left in the server folder and captures the console.
     */
    static void clean() throws IOException {
        new File("played.txt").delete();
        if (new File("plugins").exists()) {
            Files.walk(Paths.get("plugins")).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        CONSOLE.reset();
        System.setOut(new PrintStream(CONSOLE, true, "UTF-8"));
    }

    /**
     * Writes a database file with the tests' password and the given table, and drops that table.
     */
    static void configure(String table) throws Exception {
        write("plugins/uSkyBlock/_MySQL/database.yml", "database:\n  server:\n    host: localhost\n    port: 3306\n"
                + "    user: skyblockstats\n    password: skyblock\n    database: stats\n    table: " + table
                + "\n    reconnect: true\n    setup: false\n");
        sql("DROP TABLE IF EXISTS " + table);
    }

    static void write(String path, String text) throws IOException {
        File file = new File(path).getAbsoluteFile();
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Enables the plug-in, with the network check pointed at a local socket that listens when
     * online, and with the uSkyBlock stand-in when skyBlock.
     */
    static void start(boolean online, boolean skyBlock) throws Exception {
        proxy = new ServerSocket(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
        if (!online) {
            proxy.close();
        }
        if (skyBlock) {
            Server.enable("uSkyBlock", new SkyBlock());
        }
        ClassLoader loader = TestServer.class.getClassLoader();
        Server.load(loader, loader.getResource("plugin.yml"));
    }

    static String console() {
        return new String(CONSOLE.toByteArray(), StandardCharsets.UTF_8);
    }

    static void sql(String... statements) throws SQLException {
        try (Connection connection = connect(); Statement statement = connection.createStatement()) {
            for (String sql : statements) {
                statement.executeUpdate(sql);
            }
        }
    }

    /**
     * @return the rows, one a line, with their columns separated by spaces.
     */
    static String select(String sql) throws SQLException {
        StringBuilder rows = new StringBuilder();
        try (Connection connection = connect(); ResultSet rs = connection.createStatement().executeQuery(sql)) {
            while (rs.next()) {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    rows.append(i > 1 ? " " : rows.length() > 0 ? "\n" : "").append(rs.getString(i));
                }
            }
        }
        return rows.toString();
    }

    private static Connection connect() throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/stats?user=skyblockstats&password=skyblock");
    }

    /**
     * Polls until the condition holds, for ten seconds at most.
     */
    static boolean await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            if (condition.call()) {
                return true;
            }
        }
        return condition.call();
    }
}
