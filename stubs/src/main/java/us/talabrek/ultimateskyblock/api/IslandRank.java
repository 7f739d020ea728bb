// Stand-in for the uSkyBlock API: an island's place in the ranking.
package us.talabrek.ultimateskyblock.api;

public class IslandRank {

    private final int rank;

    public IslandRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }
}
