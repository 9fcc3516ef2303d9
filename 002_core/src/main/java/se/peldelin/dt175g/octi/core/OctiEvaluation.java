package se.peldelin.dt175g.octi.core;

import java.util.List;

/**
 * Utility class for evaluating Octi game states.
 * 
 * The class can be used to evaluate the different score metrics for a given game state.
 * For example, it can calculate the total distance between the positions of the pods and the opponent's bases,
 * and the value of the prongs of the pods in different directions.
 * 
 * 
 */
class OctiEvaluation {

    /**
     * Calculates the Manhattan distance between two points.
     *
     * @param p1 The first point.
     * @param p2 The second point.
     * @return The Manhattan distance between the two points.
     */
    private static int manhattanDistance(Point p1, Point p2) {
        // Example: (1,2) to (4,0) gives 3 + 2 = 5.
        return Math.abs(p1.x() - p2.x()) + Math.abs(p1.y() - p2.y());
    }

    /**
     * Calculates the minimum distance from a pod to the closest opponent base.
     * 
     * @param state The current state of the game.
     * @param pod The pod for which to calculate the distance.
     * @param opponent The opponent player.
     * @return The minimum distance from the pod to the closest opponent base.
     */
    private static int distanceToClosestBase(OctiState state, Pod pod, Player opponent) {
        Point[] opponentBase;
        
        // Any color other than "red" selects the black base.
        if(opponent.getColor().equals("red")) {
            opponentBase = state.getRedBase();
        } else {
            opponentBase = state.getBlackBase();
        }
        
        // With an empty base array the result stays Integer.MAX_VALUE, and summing such values
        // would overflow.
        int minDistance = Integer.MAX_VALUE;

        for (Point base : opponentBase) {
            // The pod must be on the board. Otherwise getPoint returns null and x() throws
            // NullPointerException.
            int distance = manhattanDistance(state.getBoard().getPodPositions().getPoint(pod), base);
            minDistance = Math.min(minDistance, distance);
        }

        return minDistance;
    }

    /**
     * Calculates the total distance of all pods to the closest opponent base.
     * 
     * @param state The current state of the game.
     * @param player The player for which to calculate the total distance.
     * @param opponent The opponent player.
     * @return The total distance of all pods to the closest opponent base.
     */
    static int totalDistanceToBases(OctiState state, Player player, Player opponent) {
        // Example: pods at distances 3, 5 and 7 from their nearest bases give 15. Lower totals
        // mean the pods are closer to the opponent's base.
        List<Pod> playerPods = state.getBoard().getPodsForPlayer(player.getColor());
        int totalDistance = 0;

        for (Pod pod : playerPods) {
            totalDistance += distanceToClosestBase(state, pod, opponent);
        }

        return totalDistance;
    }

    /**
     * Calculates the value of the prongs of pods in the different directions.
     * Positive values mean favourable prongs and negative values mean unfavourable prongs.
     * 
     * @param state The current state of the game.
     * @param player The player for which to calculate the prong value.
     * @param valueFactor The factor by which to multiply the prong values.
     * @return The total value of the prongs of pods for the player.
     */
    static int prongDirectionValue(OctiState state, Player player, int valueFactor) {
        // Each group counts once per pod, however many of its prongs are set. Example with
        // valueFactor 10: a pod with FRONT, FRONT_LEFT, FRONT_RIGHT and BACK scores 30 + 20 - 10 =
        // 40. One pod ranges from -1 to 6 times valueFactor.
        int value = 0;
       
        List<Pod> playerPods = state.getBoard().getPodsForPlayer(player.getColor());
        for (Pod pod : playerPods) {

            if (pod.hasProng(Direction.FRONT)) {
                // Positive value for front-facing prongs
                value +=  3 * valueFactor; 
            }
            if (pod.hasProng(Direction.FRONT_LEFT) || pod.hasProng(Direction.FRONT_RIGHT)) {
                // Less positive value for diagonal-front prongs
                value += 2 * valueFactor; 
            }

            if (pod.hasProng(Direction.LEFT) || pod.hasProng(Direction.RIGHT)) {
                // slight positive value for side prongs
                value += 1 * valueFactor; 
            }

            if (pod.hasProng(Direction.BACK_LEFT) || pod.hasProng(Direction.BACK_RIGHT) || pod.hasProng(Direction.BACK)) {
                // slight negative value for back prongs
                value += -1 * valueFactor; 
            }
        }
        return value;
    }

}
