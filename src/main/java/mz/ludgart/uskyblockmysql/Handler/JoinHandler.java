/*
 * Loads a joining player's stored rank and level into their PlayerData cache entry, then refreshes
 * them from uSkyBlock. The constructor runs on the server thread: it blanks the join message,
 * registers a PlayerData entry and submits itself to the shared pool, so run works off-thread. run
 * looks the player up by UUID, then by name (relinking that row to the current UUID), or else
 * inserts a zero row if the player has an island. Afterwards the island rank, and for leaders the
 * island level, overwrite the loaded values.
 */
package mz.ludgart.uskyblockmysql.Handler;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;

import mz.ludgart.uskyblockmysql.Config.FileManager;
import mz.ludgart.uskyblockmysql.Main;
import mz.ludgart.uskyblockmysql.MySQL.MySQL;
import mz.ludgart.uskyblockmysql.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;

import us.talabrek.ultimateskyblock.api.uSkyBlockAPI;

public class JoinHandler implements Runnable {

    private final PlayerJoinEvent e;
    private Player p;
    //mysql instance
    private MySQL STATS = Main.STATS;
    //skyblock instance
    private Plugin SKYBLOCK = Main.SKYBLOCK;

    //new join instance
    public JoinHandler(PlayerJoinEvent e)  {
        this.e = e;
        e.setJoinMessage(null);
        this.p = e.getPlayer();
        // The entry has to exist before run is queued, because run reads it back through
        // getPlayerData and returns early on null.
        new PlayerData(p);
        Main.THREAD_POOL.execute(this);
    }

    private static FileManager DATABASE = FileManager.DATABASE;

    /**
     * Doubles backslashes and single quotes so a name can sit inside a quoted SQL literal, for
     * example a'b becomes a''b.
     */
    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    public void run() {
        try {

            //get table name
            String table = DATABASE.getYaml().getString("database.server.table");

            uSkyBlockAPI usb = (uSkyBlockAPI) SKYBLOCK;

            // get uuid data
            ResultSet byUuid = STATS.query("SELECT DISTINCT * FROM `"+ table +"` WHERE `uuid` = '" + p.getUniqueId() + "' LIMIT 1");

            // first returns false when the query found no row, which sends control to the name
            // lookup.
            if(byUuid.first()){
                PlayerData pd = PlayerData.getPlayerData(p);
                if (pd == null) {
                    Main.CONSOLE.sendMessage("§6§l[uSkyBlock MySQL] Cant get playerdata data from: " + p.getName());
                    byUuid.close();
                    return;
                }
                pd.setRank(byUuid.getInt("rank"));
                pd.setLevel(byUuid.getDouble("level"));
                byUuid.close();
            }else {
                // get name data
                ResultSet byName = STATS.query("SELECT DISTINCT * FROM `"+ table +"` WHERE `name` = '" + escape(p.getName()) + "' LIMIT 1");
                // Fallback for a row stored under this name but a different UUID, which is relinked to
                // this UUID.
                if (byName.first()) {
                    // The Java check is case-sensitive, and the UPDATE relinks every row with this
                    // name to the current UUID.
                    if (byName.getString("name").equals(p.getName())) {
                        STATS.update("UPDATE `"+ table +"` SET `uuid`= '" + p.getUniqueId() + "' WHERE `name` = '" + escape(p.getName()) + "'");
                    }

                    PlayerData pd = PlayerData.getPlayerData(p);

                    if (pd == null) {
                        Main.CONSOLE.sendMessage("§6§l[uSkyBlock MySQL] Cant get playerdata data from: " + p.getName());
                        byName.close();
                        return;
                    } else {

                        pd.setRank(byName.getInt("rank"));
                        pd.setLevel(byName.getDouble("level"));

                        byName.close();
                    }
                } else {
                    //add uuid and username to mysql table
                    if (usb.getIslandInfo(p) != null) {
                        // Rows are only created for players who have an island, starting at rank 0
                        // and level 0; QuitHandler later only updates existing rows by UUID.
                        STATS.update("INSERT INTO `" + table + "` (`uuid`, `name`, `rank`, `level`)"
                                + " VALUES ('" + p.getUniqueId() + "', '" + escape(p.getName()) + "' ,0,0)");
                    }
                    byName.close();
                }
            }
            // A first-time player gets rank and level reset to 0 and skips the island lookup.
            if(!p.hasPlayedBefore()) {
                PlayerData pd = PlayerData.getPlayerData(p);
                pd.setRank(0);
                pd.setLevel(0);
                return;
            }

            // if player has no island
            if (usb.getIslandInfo(p) == null) {
                return;
            }

            //set the rank and level to info
            PlayerData pd = PlayerData.getPlayerData(p);

            // The rank comes from uSkyBlock when it gives one; otherwise the value read from the
            // database stays.
            if (usb.getIslandRank(p) != null) {
                pd.setRank(usb.getIslandRank(p).getRank());
            }

            // if player is not leader, reset the level
            if (!(usb.getIslandInfo(p).getLeader().equalsIgnoreCase(p.getName()))) {
                 pd.setLevel(0);
                 return;
            }
            //format number
            DecimalFormat df = new DecimalFormat("#.##");
            String format = df.format(usb.getIslandLevel(p));
            // DecimalFormat follows the default locale, which may use a comma as the decimal
            // separator; for example 12.3456 can format to "12,35", which becomes "12.35" so
            // parseDouble accepts it.
            String fixFormat = format.replaceAll(",", ".");

            double level = Double.parseDouble(fixFormat);

            //set the level
            if (level != 0) {
                pd.setLevel(level);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
