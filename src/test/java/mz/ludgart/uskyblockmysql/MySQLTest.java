/*
 * Starts the plug-in against its own table and drives the wrapper in Main.STATS directly. It runs
 * a plain update, a prepared update and a query, then clearWarnings, then setReadOnly. After that
 * an update must throw and leave the row untouched.
 */
package mz.ludgart.uskyblockmysql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.ResultSet;

import mz.ludgart.uskyblockmysql.MySQL.MySQL;

import org.junit.Test;

public class MySQLTest {

    private static final String TABLE = "skyblockstats_wrapper";

    @Test
    public void wrapperQueriesAndChangesTheTableUntilReadOnly() throws Exception {
        TestServer.clean();
        TestServer.configure(TABLE);
        TestServer.start(true, true);
        assertTrue(TestServer.console().contains("Create connection for 'stats' with table '" + TABLE + "'"));

        MySQL stats = Main.STATS;
        stats.update("INSERT INTO " + TABLE + " VALUES ('uuid', 'Alex', 1, 1.5)");
        stats.updatePrepared("UPDATE " + TABLE + " SET rank = 2 WHERE name = 'Alex'");
        ResultSet rs = stats.query("SELECT rank, level FROM " + TABLE);
        assertTrue(rs.next());
        assertEquals(2, rs.getInt("rank"));
        // A delta of 0 demands an exact match, which holds because 1.5 is exact in binary.
        assertEquals(1.5, rs.getDouble("level"), 0);

        stats.clearWarnings();
        assertTrue(TestServer.console().contains("'stats' warnings cleared."));

        stats.setReadOnly();
        try {
            stats.update("DELETE FROM " + TABLE);
            fail();
        } catch (RuntimeException e) {
            assertEquals("Update failed, because readOnly is enabled!", e.getMessage());
        }
        // Reads through a separate connection, so the result shows the rejected delete left the
        // row in place.
        assertEquals("2 1.5", TestServer.select("SELECT rank, level FROM " + TABLE));
    }
}
