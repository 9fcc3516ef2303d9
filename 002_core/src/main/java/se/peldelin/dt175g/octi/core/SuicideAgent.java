/*
 * Chooses an Octi move by depth-limited alpha-beta minimax, scored by an evaluation that rewards
 * states that are bad for this agent. getNextMove records the start time in a shared field,
 * expands the root, and searches each child as an opponent (minimizing) node. alphaBeta then
 * alternates max and min layers down to depth zero. Any node reached after half the time limit has
 * passed is scored statically instead of expanded, so a slow search falls back to shallower
 * estimates.
 */
package se.peldelin.dt175g.octi.core;

import java.util.List;
import java.util.Random;

class SuicideAgent extends Agent {


    private int depth;

    private Random rand = new Random();

    /**
     * Set by getNextMove before any alphaBeta call, because alphaBeta measures its time cutoff
     * from it.
     */
    private long startTime;



    private final static int DISTANCE_CONSTANT = 500;

    private final static int DISTANCE_FACTOR = 31;

    private final static int PRONG_VALUE_FACTOR = 10;


    SuicideAgent(int depth, long randomSeed) {
        this.depth = depth;
        rand.setSeed(randomSeed);
    }


    @Override
    public OctiAction getNextMove(OctiState state) {

        long timeLimit = (long) (this.timeLimit * 0.5);

        Node<OctiState, OctiAction> root = Node.root(state);
        OctiAction bestMove = null;
        startTime = System.currentTimeMillis();

        int bestVal = Integer.MIN_VALUE;
        int alpha = Integer.MIN_VALUE;
        int beta = Integer.MAX_VALUE;

        List<Node<OctiState, OctiAction>> childNodes = generateChildNodes(root);


        for (Node<OctiState, OctiAction> child : childNodes) {
            // The root acts as the maximizing layer, so its children start at depth - 1 as
            // minimizing nodes; bestMove stays null if the root has no children.
            int childVal = alphaBeta(child, depth - 1, alpha, beta, false, timeLimit);
            if (childVal > bestVal) {
                bestVal = childVal;
                bestMove = child.action;
            }

            alpha = Math.max(alpha, bestVal);

            if (beta <= alpha) {
                break;
            }
        }

        return bestMove;
    }

    int alphaBeta(Node<OctiState, OctiAction> node, int depth, int alpha, int beta, boolean maximizingPlayer, long timeLimit) {

        // A node reached after the cutoff returns its static score instead of a search result, so
        // siblings visited late are judged by shallower lookahead.
        if (depth == 0 || node.state.isTerminal() || System.currentTimeMillis() > startTime + timeLimit) {
            return evaluate(node);
        }

        List<Node<OctiState, OctiAction>> childNodes = generateChildNodes(node);

        if (maximizingPlayer) {
            int maxVal = Integer.MIN_VALUE;
            for (Node<OctiState, OctiAction> child : childNodes) {
                int childVal = alphaBeta(child, depth - 1, alpha, beta, false, timeLimit);
                maxVal = Math.max(maxVal, childVal);
                alpha = Math.max(alpha, maxVal);

                if (beta <= alpha) {
                    break;
                }
            }
            return maxVal;
        } else {
            int minVal = Integer.MAX_VALUE;
            for (Node<OctiState, OctiAction> child : childNodes) {
                int childVal = alphaBeta(child, depth - 1, alpha, beta, true, timeLimit);
                minVal = Math.min(minVal, childVal);
                beta = Math.min(beta, minVal);

                if (beta <= alpha) {
                    break;
                }
            }
            return minVal;
        }
    }

    // Scores are inverted: states where this agent does worse rate higher
    int evaluate(Node<OctiState, OctiAction> node) {

        int eval = 0;

        // A win by this agent scores -100000 and any other winner scores +100000, which outweighs
        // every positional term below.
        String winner = node.state.hasWinner();
        if (winner != null) {
            if (node.state.getWinner() == player.getPlayerId()) {
                return -100000;
            } else {
                return 100000;
            }
        }

        OctiState state = node.state;

        int playerPodsLeft = state.getBoard().getPodsForPlayer(player.getColor()).size();
        int oppPlayerPodsLeft = state.getBoard().getPodsForPlayer(oppPlayer.getColor()).size();

        eval -= playerPodsLeft * 100;
        eval += oppPlayerPodsLeft * 100;

         // Example: 2 own pods at a total distance of 10 subtract 2*500 - 10*31 = 690, and the
         // opponent's matching term is added.
         eval -= (playerPodsLeft * DISTANCE_CONSTANT - OctiEvaluation.totalDistanceToBases(state, player, oppPlayer) * DISTANCE_FACTOR);
         eval += (oppPlayerPodsLeft * DISTANCE_CONSTANT - OctiEvaluation.totalDistanceToBases(state, oppPlayer, player) * DISTANCE_FACTOR);
        // The prong value is subtracted, so a higher value for this agent lowers the score.
        eval -= OctiEvaluation.prongDirectionValue(state, player, PRONG_VALUE_FACTOR);

        return eval;
    }
}
