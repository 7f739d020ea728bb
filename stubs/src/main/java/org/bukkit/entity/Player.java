// Stand-in for the Bukkit API: an online player.
package org.bukkit.entity;

import java.util.UUID;

/**
 * Bukkit's Player is an interface; this is a constructible class.
 */
public class Player {

    private final String name;
    private final UUID uniqueId;
    private final boolean playedBefore;

    public Player(String name, UUID uniqueId, boolean playedBefore) {
        this.name = name;
        this.uniqueId = uniqueId;
        this.playedBefore = playedBefore;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }
}
