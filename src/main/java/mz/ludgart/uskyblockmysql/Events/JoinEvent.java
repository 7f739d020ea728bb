/*
 * Bukkit listener that hands each player join to a new JoinHandler, which queues the database and
 * island lookup on the shared pool.
 */
package mz.ludgart.uskyblockmysql.Events;

import mz.ludgart.uskyblockmysql.Handler.JoinHandler;
import mz.ludgart.uskyblockmysql.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinEvent implements Listener {

    private Main plugin;

    public JoinEvent(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        new JoinHandler(e);
    }
}
