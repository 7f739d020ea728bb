package mz.ludgart.uskyblockmysql;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Holds rank and level per player in memory, in a static map keyed by UUID. Join creates the entry
 * and the handlers read and update it.
 */
public class PlayerData {

    /**
     * The server thread writes this map and pool threads read it, so it is a concurrent map.
     * Entries are never removed here.
     */
    private static final Map<UUID, PlayerData> PLAYERDATA = new ConcurrentHashMap<UUID, PlayerData>();

    private Player player = null;
    private int rank;
    private double level;

    /**
     * The playerdata for the player.
     * @param p - The player.
     */
    public PlayerData(Player p) {
        // player is always null in a new instance, so every construction registers itself and
        // replaces any earlier entry for that UUID.
        if(player == null) {
            player = p;
            PLAYERDATA.put(p.getUniqueId(), this);
        }
    }

    public static PlayerData getPlayerData(Player p) {
        return PLAYERDATA.get(p.getUniqueId());
    }

    /**
     * getPlayerExact gives null for a player who is not online, so this returns null in that case.
     */
    public static PlayerData getPlayerData(String pName) {
        Player p = Bukkit.getPlayerExact(pName);
        return p == null ? null : PLAYERDATA.get(p.getUniqueId());
    }

    public static PlayerData getPlayerData(UUID uuid) {
        return PLAYERDATA.get(uuid);
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public double getLevel() {
        return level;
    }

    public void setLevel(double level) {
        this.level = level;
    }
}
