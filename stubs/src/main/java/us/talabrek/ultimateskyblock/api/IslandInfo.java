// Stand-in for the uSkyBlock API: a player's island.
package us.talabrek.ultimateskyblock.api;

public class IslandInfo {

    private final String leader;

    public IslandInfo(String leader) {
        this.leader = leader;
    }

    /**
     * @return the name of the island's leader.
     */
    public String getLeader() {
        return leader;
    }
}
