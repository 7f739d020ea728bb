// Stand-in for the uSkyBlock API: the island lookups that the plug-in makes.
package us.talabrek.ultimateskyblock.api;

import org.bukkit.entity.Player;

public interface uSkyBlockAPI {

    /**
     * @return the player's island, or null when the player has none.
     */
    IslandInfo getIslandInfo(Player player);

    /**
     * @return the player's island rank, or null when the player has none.
     */
    IslandRank getIslandRank(Player player);

    double getIslandLevel(Player player);
}
