/*
 * Plugin entry point that wires the pieces together at startup. onEnable writes the default
 * settings, then, only if a web connection succeeds, looks up uSkyBlock, reads the connection
 * settings, opens the MySQL connection, creates the database and table, and registers the join and
 * quit listeners. The static fields hold state shared with the handlers: the plugin, the uSkyBlock
 * plugin that is later cast to its API, the MySQL helper, and one cached thread pool used for all
 * database work. A failed step stops the chain and leaves the listeners unregistered.
 */
package mz.ludgart.uskyblockmysql;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mz.ludgart.uskyblockmysql.Config.Config;
import mz.ludgart.uskyblockmysql.Config.FileManager;
import mz.ludgart.uskyblockmysql.Events.JoinEvent;
import mz.ludgart.uskyblockmysql.Events.QuitEvent;
import mz.ludgart.uskyblockmysql.MySQL.Database;
import mz.ludgart.uskyblockmysql.MySQL.MySQL;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    public static Main PLUGIN = null;
    public static Plugin SKYBLOCK = null;
    public static MySQL STATS = null;

    public static final String PREFIX = "§6§l[uSkyBlock MySQL]§r ";
    /**
     * A cached pool creates threads as needed, so each join or quit runs its SQL off the server
     * thread.
     */
    public static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool();
    public static final ConsoleCommandSender CONSOLE = Bukkit.getConsoleSender();

    @Override
    public void onEnable() {
        PLUGIN = this;
        // cfg-datein laden
        Config.generateFile();
        // When the check fails, the plugin stays enabled but registers nothing.
        if (checkInternet()) {
            checkRequirements();
        }
    }

    @Override
    public void onDisable() {
        // STATS stays null when setup stopped early, so close is only called once a connection was
        // made.
        if (STATS != null && STATS.getConnection() != null) {
            STATS.close();
        }
    }

    /**
     * Checks if the server is connected to the Internet.
     *
     * @return If the server is connected to the Internet.
     */
    private boolean checkInternet() {
        try {
            URL url = new URL("http://www.google.com");
            URLConnection conn = url.openConnection();
            // Success only means a connection could be opened. An IO failure is reported and
            // returns false, while a malformed URL is rethrown unchecked.
            conn.connect();
            return true;
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            CONSOLE.sendMessage("§6§l[uSkyBlock MySQL] §cYou don't have a valid internet connection, please connect to the internet for the plugin to work!");
            return false;
        }
    }

    /**
     * Prepares any dependencies for the plugin.
     */
    private void checkRequirements() {
        //Check for skyblock
        SKYBLOCK = Bukkit.getPluginManager().getPlugin("uSkyBlock");
        // uSkyBlock has to be loaded already, because the handlers cast this plugin to
        // uSkyBlockAPI.
        if (SKYBLOCK == null) {
            CONSOLE.sendMessage("§6§l[uSkyBlock MySQL] §cuSkyBlock plugin not found!");
            return;
        }

        connectMySQL();
    }

    private void connectMySQL() {
        FileManager DATABASE = FileManager.DATABASE;
        String host = DATABASE.getYaml().getString("database.server.host");
        int port = DATABASE.getYaml().getInt("database.server.port");
        String user = DATABASE.getYaml().getString("database.server.user");
        String password = DATABASE.getYaml().getString("database.server.password");
        String database = DATABASE.getYaml().getString("database.server.database");
        String table = DATABASE.getYaml().getString("database.server.table");

        boolean reconnect = DATABASE.getYaml().getBoolean("database.server.reconnect");
        // The default password written by Config contains this word, so an unedited file stops
        // setup here.
        if (password.contains("password") ) {
            CONSOLE.sendMessage(PREFIX + "§cNo database data found!");
            CONSOLE.sendMessage(PREFIX + "§cPlease configure the database file.");
            return;
        }

        STATS = new MySQL(new Database(
                host,
                port,
                database,
                table,
                user,
                password,
                reconnect
        ));

        // Without a connection the schema is not created and the listeners are not registered.
        if (STATS.getConnection() != null) {
            STATS.update("CREATE DATABASE IF NOT EXISTS `"+database+"`");
            // The columns are the uuid, name, rank and level that JoinHandler reads and inserts
            // and QuitHandler updates.
            STATS.update("CREATE TABLE IF NOT EXISTS "+table+" (uuid VARCHAR(255), name VARCHAR(255), rank INT(255), level DOUBLE)");

            loadListener();
        }
    }

    /**
     * Load the events.
     */
    private void loadListener() {
        CONSOLE.sendMessage(PREFIX + "§fLoading Events...");
        PluginManager pm = Bukkit.getPluginManager();
        // Listeners are registered last, so the handlers never run before STATS and SKYBLOCK are
        // set.
        pm.registerEvents(new JoinEvent(this), this);
        pm.registerEvents(new QuitEvent(this), this);
        CONSOLE.sendMessage(PREFIX + "§f> Done");
    }
}
