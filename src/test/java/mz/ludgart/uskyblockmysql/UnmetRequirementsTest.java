/*
 * Each test breaks one requirement: a wrong password, no network, or no uSkyBlock. @Before cleans
 * the folder and rewrites the database file before every test. Name order runs offline first, then
 * the start without uSkyBlock, then the wrong password.
 */
package mz.ludgart.uskyblockmysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import mz.ludgart.uskyblockmysql.Config.FileManager;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.Server;

/**
 * Starts with a configured database file, so only the failed check keeps the plug-in from
 * connecting or registering its listeners. The start with uSkyBlock comes last, as the server
 * keeps its plug-ins.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UnmetRequirementsTest {

    @Before
    public void configure() throws Exception {
        TestServer.clean();
        TestServer.configure("skyblockstats_unmet");
    }

    @Test
    public void wrongPasswordStartRegistersNoListeners() throws Exception {
        // Sets a wrong password without saving it. The start is expected to attempt a connection
        // with it and end with none, so no listener hides the join message.
        FileManager.DATABASE.set("database.server.password", "wrong");
        TestServer.start(true, true);
        assertTrue(TestServer.console().contains("Create connection"));
        assertNull(Main.STATS.getConnection());
        Server.command("join Steve");
        assertTrue(TestServer.console().contains("Steve joined the game"));
    }

    @Test
    public void offlineStartStopsAtTheNetworkCheck() throws Exception {
        // With online false, the local socket is closed before the network check, which then fails
        // before uSkyBlock is looked up, as the next assertion expects.
        TestServer.start(false, false);
        assertTrue(TestServer.console().contains("valid internet connection"));
        assertFalse(TestServer.console().contains("uSkyBlock plugin not found!"));
        assertRegisteredNothing();
    }

    @Test
    public void startWithoutSkyBlockStopsBeforeConnecting() throws Exception {
        TestServer.start(true, false);
        assertTrue(TestServer.console().contains("uSkyBlock plugin not found!"));
        assertRegisteredNothing();
    }

    /**
     * Shared checks that the plug-in stopped before connecting: no connection message, no
     * Main.STATS, no table created, and the join message still printed.
     */
    private static void assertRegisteredNothing() throws Exception {
        assertFalse(TestServer.console().contains("Create connection"));
        assertNull(Main.STATS);
        assertEquals("", TestServer.select("SHOW TABLES LIKE 'skyblockstats_unmet'"));
        Server.command("join Steve");
        assertTrue(TestServer.console().contains("Steve joined the game"));
    }
}
