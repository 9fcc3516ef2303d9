package se.peldelin.dt175g.octi.core;

import java.util.List;

/**
 * Common heuristics for evaluating the state of the game that can be
 * optionally used
 * by agents to improve their performance.
 */
class Heuristics {
    /**
     * Example: from (1, 2) to (4, 0) is 3 + 2 = 5.
     */
    private static int manhattanDistance(Point a, Point b) {
        return Math.abs(a.x() - b.x()) + Math.abs(a.y() - b.y());
    }

    /**
     * Uses the base of the given player's color. An empty base returns Integer.MAX_VALUE. A pod
     * not on the board makes getPoint return null, which throws here.
     */
    private static int distanceToBase(OctiState state, Pod pod, Player player) {
        Point[] bases = player.getColor().equals("red") ? state.getRedBase() : state.getBlackBase();
        int minDistance = Integer.MAX_VALUE;
        for (Point base : bases) {
            minDistance = Math.min(minDistance, manhattanDistance(state.getBoard().getPodPositions().getPoint(pod), base));
        }

        return minDistance;
    }

    /**
     * Sums the distance of each of the player's pods to the closest point
     * of the base of the given opponent's color.
     * 
     * @param state    the state to evaluate
     * @param player   whose pods are measured
     * @param opponent whose base the distance is measured to
     * @return the total distance
     */
    static int totalDistanceToBase(OctiState state, Player player, Player opponent) {
        List<Pod> pods = state.getBoard().getPodsForPlayer(player.getColor());
        int distanceToBase = 0;

        for (Pod pod : pods) {
            // The opponent is passed, so each pod is measured to the opponent's base.
            distanceToBase += distanceToBase(state, pod, opponent);
        }

        return distanceToBase;
    }

    /**
     * The higher the score, the more likely the player is to win.
     * 
     * By setting {@code weight} to a value greater than 1, the score is
     * weighted more heavily.
     * By for example setting {@code weight} to a negative number and calling it on
     * the opponent,
     * the computed score is inverted.
     * 
     * @param state  the state to evaluate
     * @param player whose pods are scored
     * @param weight multiplier for each score step
     * @return the prong score
     */
    static int prongScore(OctiState state, Player player, int weight) {
        // Each group counts once per pod however many of its prongs are set. Example with weight
        // 1: FRONT, FRONT_LEFT, FRONT_RIGHT and BACK give 3 + 2 - 1 = 4.
        int score = 0;

        for (Pod pod : state.getBoard().getPodsForPlayer(player.getColor())) {
            // Score based on prong positions
            if (pod.hasProng(Direction.FRONT)) {
                score += 3 * weight;
            }

            if (pod.hasProng(Direction.FRONT_LEFT) || pod.hasProng(Direction.FRONT_RIGHT)) {
                score += 2 * weight;
            }

            if (pod.hasProng(Direction.LEFT) || pod.hasProng(Direction.RIGHT)) {
                score += 1 * weight;
            }

            // Penalize prongs pointing backwards
            if (pod.hasProng(Direction.BACK_LEFT) || pod.hasProng(Direction.BACK_RIGHT)
                    || pod.hasProng(Direction.BACK)) {
                score -= 1 * weight;
            }
        }

        return score;
    }
}
