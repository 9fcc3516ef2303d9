package se.peldelin.dt175g.octi.core;

/**
 * Used to expose the type of win to the user during a test.
 */
public enum WinReason {
    /**
     * A pod reached the opponent's base.
     */
    BASE,

    /**
     * All of the opponent's pods were captured.
     */
    NO_PODS,

    /**
     * If a player has no legal moves, they lose the match.
     */
    NO_MOVES,

    /**
     * If the time limit is exceeded when calling nextMove, the player loses the
     * match.
     */
    TIME_LIMIT,

    /**
     * If a player makes an illegal move, they lose the match.
     */
    INVALID_MOVE;

    @Override
    public String toString() {
        // Each message completes MatchLogger's "because: " line. It is worded from the winner's
        // side, so "the opponent" is the loser.
        return switch (this) {
            case BASE -> "they reached the opponent's base!";
            case NO_PODS -> "all of the opponent's pods were captured!";
            case NO_MOVES -> "the opponent can't make any moves!";
            case TIME_LIMIT -> "the opponent exceeded the time slice!";
            case INVALID_MOVE -> "the opponent made an invalid move!";
            default -> super.toString();
        };
    }
}
