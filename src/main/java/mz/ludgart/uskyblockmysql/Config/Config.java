/*
 * Writes default database connection settings into the database YAML file on first run. It first
 * makes sure each FileManager file exists on disk. Then, while the setup flag is true or absent,
 * it fills in host, port, credentials, table and reconnect defaults, clears the flag and saves.
 */
package mz.ludgart.uskyblockmysql.Config;

import mz.ludgart.uskyblockmysql.Main;

public class Config {

    /**
     * Adds the database file to the plugin.
     */
    public static void generateFile() {
        FileManager DATABASE = FileManager.DATABASE;
        for(FileManager files : FileManager.values()) {
            files.check();
        }

        Main.CONSOLE.sendMessage(Main.PREFIX + "§fLoading FileManager...");

        // A missing setup key counts as true, so a fresh empty file gets the defaults. After
        // saving, setup is false, so later starts leave any edited values alone.
        if (DATABASE.getYaml().getBoolean("database.server.setup", true)) {
            DATABASE.set("database.server.type", "mysql");
            DATABASE.set("database.server.host", "localhost");
            DATABASE.set("database.server.port", 3306);
            DATABASE.set("database.server.user", "skyblockstats");
            DATABASE.set("database.server.password", "password");
            DATABASE.set("database.server.database", "stats");
            DATABASE.set("database.server.table", "skyblockstats");
            DATABASE.set("database.server.reconnect", true);
            DATABASE.set("database.server.setup", false);
            DATABASE.set("database.server.version", 1.0);
            DATABASE.save();
            Main.CONSOLE.sendMessage(Main.PREFIX + "§f> Database file loaded");
        }
    }
}
