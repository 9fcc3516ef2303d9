/*
 * Chooses a move by depth-limited minimax with alpha-beta pruning, where this agent maximizes and
 * the opponent minimizes on alternate plies. getNextMove expands the root and searches each child
 * with alphaBeta, keeping the action with the highest value. alphaBeta recurses until the depth
 * runs out, the state ends, or the shared startTime plus half the time limit has passed, and then
 * calls evaluate. evaluate scores a state from this agent's side using wins, pod counts,
 * totalDistanceToBase and prongScore, plus a small seeded noise.
 */
package se.peldelin.dt175g.octi.core;

import java.util.List;
import java.util.Random;

class AlphaBetaAgent extends Agent {
    private Random random;
    private static final int POD_WEIGHT = 500;
    private static final int MOBILITY_WEIGHT = 31;
    private static final int REACH_LIMIT = 10;
    /**
     * Half-width of the noise band used by evaluate.
     */
    private static final int NOISE_THRESHOLD = 35;
    private int depth;
    /**
     * Set at each getNextMove call and read by alphaBeta for its timeout test.
     */
    private long startTime;

    AlphaBetaAgent(int depth, long seed) {
        super();
        random = new Random();
        this.depth = depth;
        random.setSeed(seed);
    }

    @Override
    public OctiAction getNextMove(OctiState state) {
        // Set the time budget to 50% of total time allowed for moves
        long timeBudget = (long)(timeLimit * 0.5);

        Node<OctiState, OctiAction> rootNode = Node.root(state);
        int bestValue = Integer.MIN_VALUE;
        OctiAction bestMove = null;

        // Recorded before the search so every alphaBeta call tests the same deadline; with a 1000
        // ms limit, expansion stops 500 ms after this point.
        startTime = System.currentTimeMillis();

        int alpha = Integer.MIN_VALUE;
        int beta = Integer.MAX_VALUE;   

        // Generate child nodes for the root node
        List<Node<OctiState, OctiAction>> children = generateChildNodes(rootNode);
        for (Node<OctiState, OctiAction> child : children) {
            // Start the Alpha-Beta search for each child node, where the opponent is to move
            int eval = alphaBeta(child, this.depth - 1, alpha, beta, false, timeBudget);

            // The strict comparison keeps the first child that reaches the best value, and
            // bestMove stays null if the root has no children.
            if (eval > bestValue) {
                bestValue = eval;
                bestMove = child.action;
            }

            // Update alpha and check for pruning condition
            alpha = Math.max(alpha, bestValue);
            // Beta is never lowered at this level, so this break fires only when a child's value
            // equals Integer.MAX_VALUE.
            if (beta <= alpha)
                break;
        }

        return bestMove;
    }

    /**
     * Returns the minimax value of node from this agent's view; with no children, the maximizing
     * branch returns Integer.MIN_VALUE and the minimizing branch returns Integer.MAX_VALUE.
     */
    int alphaBeta(Node<OctiState, OctiAction> node, int depth, int alpha, int beta, boolean isMaximizingPlayer, long timeBudget) {
        // Check for timeout or terminal condition
        if (depth == 0 || node.state.isTerminal() || System.currentTimeMillis() > startTime + timeBudget) {
            // Once the deadline has passed, each remaining call returns a static score, so the
            // siblings still to be visited are evaluated without further expansion.
            return evaluate(node);
        }

        List<Node<OctiState, OctiAction>> children = generateChildNodes(node);

        if (isMaximizingPlayer) {
            int maxEval = Integer.MIN_VALUE;
            for (Node<OctiState, OctiAction> child : children) {
                int eval = alphaBeta(child, depth - 1, alpha, beta, false, timeBudget);
                maxEval = Math.max(maxEval, eval);
                alpha = Math.max(alpha, maxEval);
                // The minimizing ancestor already holds a line worth at most beta, so further
                // children here cannot change its choice.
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
                // The maximizing ancestor already holds at least alpha, so the remaining replies
                // are skipped.
                if (beta <= alpha)
                    break;
            }
            return minEval;
        }
    }

    int evaluate(Node<OctiState, OctiAction> node) {
        int value = 0;

        if (node.state.hasWinner() != null) {
            if (node.state.getWinner() == player.getPlayerId()) {
                value += 100000;
            } else {
                value -= 100000;
            }
            return value;
        }

        OctiState state = node.state;
        int playerPodCount = state.getBoard().getPodsForPlayer(player.getColor()).size();
        int enemyPodCount = state.getBoard().getPodsForPlayer(oppPlayer.getColor()).size();

        // Each pod counts 600 in total, 100 here plus POD_WEIGHT below; for example, 6 own pods
        // against 5 enemy pods gives +600.
        value += playerPodCount * 100;
        value -= enemyPodCount * 100;

        value += playerPodCount * POD_WEIGHT;

        value -= enemyPodCount * POD_WEIGHT;        

        // Each unit of this agent's distance costs 31, and each unit of the opponent's distance
        // adds 31.
        int distToBase = Heuristics.totalDistanceToBase(state, player, oppPlayer);
        value -= distToBase * MOBILITY_WEIGHT;

        int oppDistToBase = Heuristics.totalDistanceToBase(state, oppPlayer, player);
        value += oppDistToBase * MOBILITY_WEIGHT;

        // prongScore is added unweighted and only for this agent.
        value += Heuristics.prongScore(state, player, REACH_LIMIT);

        // Add a small random noise factor to the value, allowing for some variation in scoring for positions.
        // Values close to zero are replaced by the noise alone.
        if (Math.abs(value) < NOISE_THRESHOLD) {
            // nextInt(71) yields 0 to 70, so subtracting 35 gives -35 to 35; for example, a value
            // of 1000 becomes 965 to 1035.
            return this.random.nextInt(71) - NOISE_THRESHOLD;
        } else {
            return value + this.random.nextInt(71) - NOISE_THRESHOLD;
        }        
    }
}
