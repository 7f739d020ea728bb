/*
 * Writes a leaving player's rank and level back to the database. The constructor clears the quit
 * message and submits itself to the shared pool. run then refreshes the cached PlayerData from
 * uSkyBlock and issues an UPDATE keyed by UUID. Players without a cache entry or without an island
 * are skipped, so nothing is written for them.
 */
package mz.ludgart.uskyblockmysql.Handler;

import java.text.DecimalFormat;

import mz.ludgart.uskyblockmysql.Config.FileManager;
import mz.ludgart.uskyblockmysql.Main;
import mz.ludgart.uskyblockmysql.MySQL.MySQL;
import mz.ludgart.uskyblockmysql.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

import us.talabrek.ultimateskyblock.api.uSkyBlockAPI;

public class QuitHandler implements Runnable {

    private final PlayerQuitEvent e;
    //mysql instance
    private MySQL STATS = Main.STATS;
    //skyblock instance
    private Plugin SKYBLOCK = Main.SKYBLOCK;

    public QuitHandler(PlayerQuitEvent e) {
        this.e = e;
        e.setQuitMessage(null);
        Main.THREAD_POOL.execute(this);
    }

    private static FileManager DATABASE = FileManager.DATABASE;

    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    public void run() {
        Player p = e.getPlayer();
        PlayerData pd = PlayerData.getPlayerData(p);
        if (pd == null) {
            return;
        }
        uSkyBlockAPI usb = (uSkyBlockAPI) SKYBLOCK;
        if (usb.getIslandInfo(p) == null) {
            return;
        }
        if (usb.getIslandRank(p) != null) {
            pd.setRank(usb.getIslandRank(p).getRank());
        }
        // Only the island leader keeps the formatted island level, and members are written with
        // level 0.
        if (usb.getIslandInfo(p).getLeader().equalsIgnoreCase(p.getName())) {
            //format number
            DecimalFormat df = new DecimalFormat("#.##");
            String format = df.format(usb.getIslandLevel(p));
            // Turning commas into dots undoes a locale decimal separator before parsing, for
            // example "7,5" becomes "7.5".
            String fixFormat = format.replaceAll(",", ".");

            pd.setLevel(Double.parseDouble(fixFormat));
        } else {
            pd.setLevel(0);
        }

        //get table name
        String table = DATABASE.getYaml().getString("database.server.table");

        //write the new data to table
        STATS.update("UPDATE `" + table + "` SET `rank`= " + pd.getRank()
                + ", `level`= " + pd.getLevel()
                + ", `uuid`= '" + p.getUniqueId() + "', `name`= '" + escape(p.getName())
                + "' WHERE `uuid` = '" + p.getUniqueId() + "'");
    }
}
