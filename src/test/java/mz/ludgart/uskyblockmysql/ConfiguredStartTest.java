/*
 * Enables the plug-in once against a configured table, then runs both tests in name order. The
 * start checks therefore see the running plug-in, and the stop test comes last, because it closes
 * the connection the start checks rely on.
 */
package mz.ludgart.uskyblockmysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.Server;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConfiguredStartTest {

    @BeforeClass
    public static void start() throws Exception {
        TestServer.clean();
        TestServer.configure("skyblockstats_start");
        TestServer.start(true, true);
    }

    @Test
    public void startCreatesTheTableAndRegistersTheListeners() throws Exception {
        assertTrue(TestServer.console().contains("Loading Events...\n§6§l[uSkyBlock MySQL]§r §f> Done"));
        assertEquals("skyblockstats_start", TestServer.select("SHOW TABLES LIKE 'skyblockstats_start'"));
        Server.command("join Steve");
        // The server prints the join message only when no handler cleared it, so its absence shows
        // the join listener ran.
        assertFalse(TestServer.console().contains("Steve joined the game"));
    }

    @Test
    public void stopClosesTheConnection() throws Exception {
        assertFalse(Server.command("stop"));
        assertTrue(Main.STATS.getConnection().isClosed());
        assertTrue(TestServer.console().contains("'stats' Connection closed."));
    }
}
