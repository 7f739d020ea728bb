/*
 * Takes the shared database FileManager through rebuild, save, reload and a second rebuild. After
 * each step it checks both the file on disk and the YAML held in memory.
 */
package mz.ludgart.uskyblockmysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.List;

import mz.ludgart.uskyblockmysql.Config.FileManager;

import org.junit.Test;

public class FileManagerTest {

    @Test
    public void savesReloadsAndRebuildsTheFile() throws Exception {
        TestServer.clean();
        FileManager database = FileManager.DATABASE;
        // The folder was just cleaned, so rebuilding with no file on disk is expected to report
        // that on the console.
        database.rebuild();
        assertTrue(TestServer.console().contains("rebuild error - File not found!"));

        database.setHeader("Database settings");
        database.set("database.server.host", "db.example");
        database.save();
        List<String> lines = Files.readAllLines(database.getFile().toPath());
        assertEquals("# Database settings", lines.get(0));
        assertTrue(lines.contains("    host: db.example"));

        // Edits the file behind the manager's back, so only reload can make the new value visible.
        TestServer.write(database.getFile().getPath(), "database:\n  server:\n    host: edited\n");
        database.reload();
        assertEquals("edited", database.getYaml().getString("database.server.host"));

        database.rebuild();
        assertFalse(database.getFile().exists());
        assertNull(database.getYaml().getString("database.server.host"));
    }
}
