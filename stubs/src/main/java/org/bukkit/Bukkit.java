// Stand-in for the Bukkit API: only the members that the plug-in and the stand-in server call.
package org.bukkit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    private static final ConsoleCommandSender CONSOLE = new ConsoleCommandSender();
    private static final PluginManager PLUGIN_MANAGER = new PluginManager();

    /**
     * The online players by name. The stand-in server adds them on join and removes them on quit.
     */
    public static final Map<String, Player> ONLINE_PLAYERS = new ConcurrentHashMap<String, Player>();

    private Bukkit() {
    }

    public static ConsoleCommandSender getConsoleSender() {
        return CONSOLE;
    }

    public static PluginManager getPluginManager() {
        return PLUGIN_MANAGER;
    }

    /**
     * @return the online player with exactly this name, or null.
     */
    public static Player getPlayerExact(String name) {
        return ONLINE_PLAYERS.get(name);
    }
}
