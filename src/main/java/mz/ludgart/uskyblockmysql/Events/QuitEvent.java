/*
 * Bukkit listener that hands each player quit to a new QuitHandler, which queues the database
 * write of rank and level on the shared pool.
 */
package mz.ludgart.uskyblockmysql.Events;

import mz.ludgart.uskyblockmysql.Handler.QuitHandler;
import mz.ludgart.uskyblockmysql.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class QuitEvent implements Listener {

    private Main plugin;

    public QuitEvent(Main plugin) {
        this.plugin = plugin;
    }

    //handle quit work
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        new QuitHandler(e);
    }
}
