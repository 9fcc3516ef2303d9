package se.peldelin.dt175g.octi.core;

/**
 * A class to hold shared constants
 */
class Utils {

    static final String BOTTOM_PLAYER_COLOR = "black";
    static final String TOP_PLAYER_COLOR = "red";

    /**
     * Cap on pods per player.
     */
    static final int MAXIMUM_ALLOWED_PODS = 8;

}
