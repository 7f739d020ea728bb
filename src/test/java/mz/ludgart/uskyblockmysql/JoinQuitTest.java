/*
 * Joins and quits players through the server's console commands, against a seeded table and a
 * uSkyBlock islands file. It checks rank and level both in PlayerData and in the table. Name order
 * runs the join test first. The quit test shuts Main.THREAD_POOL down to wait for its queued
 * writes, and a shut-down executor rejects new tasks, so that test must stay last.
 */
package mz.ludgart.uskyblockmysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import mz.ludgart.uskyblockmysql.Handler.QuitHandler;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.Server;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JoinQuitTest {

    private static final String TABLE = "skyblockstats_players";

    @BeforeClass
    public static void start() throws Exception {
        TestServer.clean();
        TestServer.configure(TABLE);
        TestServer.start(true, true);
    }

    /**
     * Name-based UUIDs come out the same on every call and every run, so the seeded rows and the
     * joins agree on each id.
     */
    private static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Columns go uuid, name, rank, level. uuidOf lets a row hold another name's UUID, as Dave's
     * row does with that of Dave-old.
     */
    private static String row(String name, String uuidOf, int rank, double level) {
        return "INSERT INTO " + TABLE + " VALUES ('" + uuid(uuidOf) + "', '" + name + "', " + rank + ", " + level + ")";
    }

    private static void join(boolean playedBefore, String... names) throws Exception {
        for (String name : names) {
            if (playedBefore) {
                // Listing the UUID in the file first makes the server treat the player as having
                // played before.
                Files.write(Paths.get("played.txt"), Arrays.asList(uuid(name).toString()), StandardOpenOption.CREATE,
                        StandardOpenOption.APPEND);
            }
            Server.command("join " + name + " " + uuid(name));
        }
    }

    private static String values(String name) {
        PlayerData data = PlayerData.getPlayerData(name);
        return data.getRank() + " " + data.getLevel();
    }

    @Test
    public void joinLoadsStoredValuesAndOverlaysLiveOnes() throws Exception {
        TestServer.sql(row("Alex", "Alex", 5, 7.5), row("Bob", "Bob", 1, 3), row("Carl", "Carl", 9, 4.5),
                row("Dave", "Dave-old", 6, 6.5));
        TestServer.write("plugins/uSkyBlock/islands.yml", "Alex: {leader: Alex, level: 12.3456, rank: 2}\n"
                + "Bob: {leader: Alex, level: 12.3456, rank: 2}\nDave: {leader: Dave, level: 0, rank: 4}\n"
                + "Eve: {leader: Eve, level: 5, rank: 7}\n");
        join(true, "Alex", "Bob", "Carl", "Dave");
        join(false, "Eve");

        // Polls because the values appear later. Alex's island level 12.3456 shows as 12.35. Bob's
        // island names Alex as leader, so Bob gets rank 2 but level 0.0. Carl has no island and
        // keeps 9 and 4.5. Dave takes island rank 4 but keeps his stored level 6.5 over the
        // island's 0.
        assertTrue(TestServer.await(() -> values("Alex").equals("2 12.35") && values("Bob").equals("2 0.0")
                && values("Carl").equals("9 4.5") && values("Dave").equals("4 6.5")
                && !TestServer.select("SELECT * FROM " + TABLE + " WHERE name = 'Eve'").isEmpty()));
        assertEquals(uuid("Dave").toString(), TestServer.select("SELECT uuid FROM " + TABLE + " WHERE name = 'Dave'"));
        // Eve never played before, so her new row starts at 0 and 0 despite her island's rank 7.
        assertEquals(uuid("Eve") + " Eve 0 0", TestServer.select("SELECT * FROM " + TABLE + " WHERE name = 'Eve'"));
        assertEquals("0 0.0", values("Eve"));
        assertEquals(PlayerData.getPlayerData(uuid("Alex")), PlayerData.getPlayerData("Alex"));
        assertFalse(TestServer.console().contains("joined the game"));
    }

    @Test
    public void quitWritesLiveValuesOfPlayersWithAnIsland() throws Exception {
        TestServer.sql("DELETE FROM " + TABLE, row("Finn", "Finn", 1, 1), row("Gus", "Gus", 1, 1), row("Hank", "Hank", 1, 1),
                row("Ivy", "Ivy-old", 1, 1), row("Zed", "Zed", 1, 1));
        TestServer.write("plugins/uSkyBlock/islands.yml", "Ivy: {leader: Ivy, level: 8, rank: 6}\n");
        join(true, "Finn", "Gus", "Hank", "Ivy");
        // Waiting here keeps join work from landing after the quits.
        assertTrue(TestServer.await(() -> values("Ivy").equals("6 8.0") && values("Hank").equals("1 1.0")));

        TestServer.write("plugins/uSkyBlock/islands.yml", "Finn: {leader: Finn, level: 30.556, rank: 2}\n"
                + "Gus: {leader: Finn, level: 30.556, rank: 2}\nIvy: {leader: Ivy, level: 8, rank: 6}\n"
                + "Zed: {leader: Zed, level: 3, rank: 3}\n");
        for (String name : new String[] {"Finn", "Gus", "Hank", "Ivy"}) {
            Server.command("quit " + name);
        }
        // Zed never joined this server, so join made no entry for him.
        new QuitHandler(new PlayerQuitEvent(new Player("Zed", uuid("Zed"), true), "Zed left the game"));
        Main.THREAD_POOL.shutdown();
        assertTrue(Main.THREAD_POOL.awaitTermination(10, TimeUnit.SECONDS));

        // Finn's 30.556 is stored as 30.56. Gus, who is not leader, gets level 0 with rank 2.
        // Hank, with no island, keeps 1 1. Ivy keeps 6 8 under her own UUID. Zed's row stays 1 1
        // although his island says 3.
        assertEquals("Finn " + uuid("Finn") + " 2 30.56\nGus " + uuid("Gus") + " 2 0\nHank " + uuid("Hank")
                + " 1 1\nIvy " + uuid("Ivy") + " 6 8\nZed " + uuid("Zed") + " 1 1",
                TestServer.select("SELECT name, uuid, rank, level FROM " + TABLE + " ORDER BY name"));
        assertFalse(TestServer.console().contains("left the game"));
    }
}
