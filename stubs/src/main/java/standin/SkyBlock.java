// Stand-in for the uSkyBlock plug-in: answers the uSkyBlock API from plugins/uSkyBlock/islands.yml,
// read on each call, with the keys leader, level and rank under each player's name.
package standin;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import us.talabrek.ultimateskyblock.api.IslandInfo;
import us.talabrek.ultimateskyblock.api.IslandRank;
import us.talabrek.ultimateskyblock.api.uSkyBlockAPI;

/**
 * A missing or non-numeric rank gives null, a missing level gives 0, and a player entry without a
 * leader gives the text "null" as leader.
 */
public class SkyBlock extends JavaPlugin implements uSkyBlockAPI {

    private static final File ISLANDS = new File("plugins/uSkyBlock/islands.yml");

    private static Object get(String path) {
        return YamlConfiguration.loadConfiguration(ISLANDS).get(path);
    }

    @Override
    public IslandInfo getIslandInfo(Player player) {
        YamlConfiguration islands = YamlConfiguration.loadConfiguration(ISLANDS);
        if (islands.get(player.getName()) == null) {
            return null;
        }
        return new IslandInfo(String.valueOf(islands.get(player.getName() + ".leader")));
    }

    @Override
    public IslandRank getIslandRank(Player player) {
        Object rank = get(player.getName() + ".rank");
        return rank instanceof Number ? new IslandRank(((Number) rank).intValue()) : null;
    }

    @Override
    public double getIslandLevel(Player player) {
        Object level = get(player.getName() + ".level");
        return level instanceof Number ? ((Number) level).doubleValue() : 0;
    }
}
