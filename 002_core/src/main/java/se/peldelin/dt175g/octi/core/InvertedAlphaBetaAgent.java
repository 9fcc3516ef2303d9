/*
 * Runs the same time-bounded alpha-beta search as the regular agent, with this agent maximizing at
 * the root, but scores leaves with every term's sign flipped. Its own wins, pods and prongs count
 * against it, while its own distance and the opponent's pods count for it. The search therefore
 * picks the moves that score lowest under the unflipped terms. Unlike the regular agent, evaluate
 * adds no random noise.
 */
package se.peldelin.dt175g.octi.core;

import java.util.List;
import java.util.Random;

class InvertedAlphaBetaAgent extends Agent {
    private Random random;
    private static final int POD_WEIGHT = 500;
    private static final int MOBILITY_WEIGHT = 31;
    private static final int REACH_LIMIT = 10;
    private int depth;
    private long startTime;

    InvertedAlphaBetaAgent(int depth, long seed) {
        super();
        random = new Random();
        this.depth = depth;
        random.setSeed(seed);
    }

    @Override
    public OctiAction getNextMove(OctiState state) {
        // Half of timeLimit; after startTime plus this amount, alphaBeta stops expanding nodes.
        long timeBudget = (long)(timeLimit * 0.5);

        Node<OctiState, OctiAction> rootNode = Node.root(state);
        int bestValue = Integer.MIN_VALUE;
        OctiAction bestMove = null;

        startTime = System.currentTimeMillis();

        int alpha = Integer.MIN_VALUE;
        int beta = Integer.MAX_VALUE;

        List<Node<OctiState, OctiAction>> children = generateChildNodes(rootNode);
        for (Node<OctiState, OctiAction> child : children) {
            // The opponent is to move at the root children, so they are searched as minimizing.
            // Beta never changes at this level.
            int eval = alphaBeta(child, this.depth - 1, alpha, beta, false, timeBudget);

            // bestMove remains null if the state yields no children.
            if (eval > bestValue) {
                bestValue = eval;
                bestMove = child.action;
            }

            alpha = Math.max(alpha, bestValue);
            if (beta <= alpha)
                break;
        }

        return bestMove;
    }

    int alphaBeta(Node<OctiState, OctiAction> node, int depth, int alpha, int beta, boolean isMaximizingPlayer, long timeBudget) {
        // Once the deadline has passed, the remaining nodes are scored statically instead of being
        // expanded.
        if (depth == 0 || node.state.isTerminal() || System.currentTimeMillis() > startTime + timeBudget) {
        	// Inverting the evaluate function causes the ALphaBetaAgent to prioritize moves that seemingly lowers the score the most.
            return evaluate(node); 
        }

        List<Node<OctiState, OctiAction>> children = generateChildNodes(node);

        // An empty child list returns Integer.MIN_VALUE when maximizing and Integer.MAX_VALUE when
        // minimizing.
        if (isMaximizingPlayer) {
            int maxEval = Integer.MIN_VALUE;
            for (Node<OctiState, OctiAction> child : children) {
                int eval = alphaBeta(child, depth - 1, alpha, beta, false, timeBudget);
                maxEval = Math.max(maxEval, eval);
                alpha = Math.max(alpha, maxEval);
                // Prunes once the minimizing ancestor can already hold the value to beta or less.
                if (beta <= alpha)
                    break;
            }
            return maxEval;
        } else {
            int minEval = Integer.MAX_VALUE;
            for (Node<OctiState, OctiAction> child : children) {
                int eval = alphaBeta(child, depth - 1, alpha, beta, true, timeBudget);
                minEval = Math.min(minEval, eval);
                beta = Math.min(beta, minEval);
                if (beta <= alpha)
                    break;
            }
            return minEval;
        }
    }

    /**
     * Scores states as the negation of the regular agent's terms, and no random draw enters the
     * result.
     */
    int evaluate(Node<OctiState, OctiAction> node) {
    	int value = 0;

        if (node.state.hasWinner() != null) {
            // A win for this agent scores -100000 and a loss scores +100000, so the maximizing
            // root steers toward losing positions.
            if (node.state.getWinner() == player.getPlayerId()) {
                value -= 100000;
            } else {
                value += 100000;
            }
            return value;
        }

        OctiState state = node.state;
        int playerPodCount = state.getBoard().getPodsForPlayer(player.getColor()).size();
        int enemyPodCount = state.getBoard().getPodsForPlayer(oppPlayer.getColor()).size();

        // Inverse pod values
        value -= playerPodCount * 100;
        value += enemyPodCount * 100;
        // Together with the two lines above, each pod weighs 600 with its sign flipped; for
        // example, 6 own pods against 5 enemy pods gives -600.
        value -= playerPodCount * POD_WEIGHT;
        value += enemyPodCount * POD_WEIGHT;

        // Inverse distance values
        int distToBase = Heuristics.totalDistanceToBase(state, player, oppPlayer);
        // This agent's distance now adds 31 per unit, while the opponent's distance subtracts 31
        // per unit.
        value += distToBase * MOBILITY_WEIGHT;

        int oppDistToBase = Heuristics.totalDistanceToBase(state, oppPlayer, player);
        value -= oppDistToBase * MOBILITY_WEIGHT;

        // prongScore is subtracted at full weight.
        value -= Heuristics.prongScore(state, player, REACH_LIMIT);

        return value;        
    }

}
