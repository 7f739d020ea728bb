/*
 * Starts the plug-in with no database file. It checks that the plug-in writes the default
 * settings, asks for configuration and stays unconnected with no listeners. Generating the file
 * again must then keep a user's edit rather than overwrite it.
 */
package mz.ludgart.uskyblockmysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import mz.ludgart.uskyblockmysql.Config.Config;
import mz.ludgart.uskyblockmysql.Config.FileManager;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

import standin.Server;

public class FirstStartTest {

    @Test
    public void firstStartWritesDefaultsAndAsksForConfigurationThenKeepsEdits() throws Exception {
        TestServer.clean();
        TestServer.start(true, true);

        YamlConfiguration file = YamlConfiguration.loadConfiguration(FileManager.DATABASE.getFile());
        assertEquals("password", file.getString("database.server.password"));
        assertEquals("skyblockstats", file.getString("database.server.table"));
        assertEquals(3306, file.getInt("database.server.port"));
        // With a default of true, a missing key would fail this assertion, so passing proves setup
        // was written as false.
        assertFalse(file.getBoolean("database.server.setup", true));
        assertTrue(TestServer.console().contains("Please configure the database file."));
        assertFalse(TestServer.console().contains("Create connection"));
        assertNull(Main.STATS);
        Server.command("join Steve");
        assertTrue("no listener hides the join message", TestServer.console().contains("Steve joined the game"));

        // Writes only the host and setup keys. The last assertion expects generateFile to keep
        // this host and not restore the default.
        TestServer.write(FileManager.DATABASE.getFile().getPath(), "database:\n  server:\n    host: db.example\n    setup: false\n");
        FileManager.DATABASE.reload();
        Config.generateFile();
        assertEquals("db.example", YamlConfiguration.loadConfiguration(FileManager.DATABASE.getFile()).getString("database.server.host"));
    }
}
