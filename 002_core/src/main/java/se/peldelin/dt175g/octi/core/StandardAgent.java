package se.peldelin.dt175g.octi.core;

import java.util.List;
import java.util.Random;

/**
 * The StandardAgent class is responsible for making decisions in the game of Octi using a combination of
 * alpha-beta pruning and evaluation heuristics.
 * 
 * This class can be used as an example of an adequate agent that uses an evaluation function to determine the best move.
 * The class can be used as an example as it gives an answer based on the current game state, depth, and time limit.
 * 
 */
class StandardAgent extends Agent {
    /**
     * Evaluation weights: 500 per pod for progress, less 31 per unit of Manhattan distance. Prong
     * steps are worth 10 each, and scores inside ±35 are replaced by noise.
     */
    private static final int DISTANCE_CONSTANT = 500;
    private static final int DISTANCE_FACTOR = 31;
    private static final int PRONG_VALUE_FACTOR = 10;
    private static final int EVAL_LIMIT_FOR_RANDOM_MOVE = 35;

    /**
     * The constructor seeds this, so with the same seed and positions the noise added to scores
     * repeats.
     */
    private Random rand = new Random();
    
    private int depth;
    private long startTime;

    /**
     * Constructs a new StandardAgent with the specified depth and random seed.
     * 
     * @param depth the depth of the search tree
     * @param randomSeed the seed for random number generation
     */
    StandardAgent(int depth, long randomSeed) {
        this.depth = depth;
        rand.setSeed(randomSeed);
    }

    /**
     * Determines the next move to be made based on the current game state.
     * The move is determined by the alphaBeta algorithm with the configured depth.
     * 
     * @param state the current game state
     * @return the next move to be made
     */
    @Override
    public OctiAction getNextMove(OctiState state) {
        // Search cuts off at half of timeLimit, and nodes reached after that are evaluated where
        // they stand.
        long timeLimit = (long)(this.timeLimit * .5);

        Node<OctiState,OctiAction> root = Node.root(state);

        OctiAction bestMove = null;
        startTime = System.currentTimeMillis();
        int bestVal = Integer.MIN_VALUE;

        int alpha = Integer.MIN_VALUE;
        int beta = Integer.MAX_VALUE;

        List<Node<OctiState,OctiAction>> childNodes = generateChildNodes(root);

        for(Node<OctiState,OctiAction> child : childNodes) {
            // Each child already includes this agent's move, so the opponent's replies minimize.
            // bestMove stays null when the root has no children.
            int childVal = alphaBeta(child, depth-1, alpha, beta, false, timeLimit);
            
            if(childVal > bestVal) {
                bestVal = childVal;
                bestMove = child.action;
            }

            // The best value so far becomes alpha, so later subtrees can cut off replies that
            // cannot beat it.
            alpha = Math.max(alpha, bestVal);

            if(beta <= alpha) {
                break;
            }         
        }          
        return bestMove;
    }

    /**
     * Performs the alpha-beta pruning algorithm to find the best move.
     * 
     * @param node the current node in the search tree
     * @param depth the current depth in the search tree
     * @param alpha the alpha value for pruning
     * @param beta the beta value for pruning
     * @param maximizingPlayer indicates if the current player is maximizing
     * @param timeLimit the time limit for the search
     * @return the evaluation of the best move
     */
    int alphaBeta(Node<OctiState,OctiAction> node, int depth, int alpha, int beta, boolean maximizingPlayer, long timeLimit) {
        // Leaves are nodes at depth 0, terminal states, or any node reached after the time cut.
        // All of them use the static evaluation.
        if(depth == 0 || node.state.isTerminal() || System.currentTimeMillis() > startTime + timeLimit){
            return evaluate(node);
        }
        List<Node<OctiState,OctiAction>> childNodes = generateChildNodes(node);
        if(maximizingPlayer) {
            int maxVal = Integer.MIN_VALUE;
            for(Node<OctiState,OctiAction> child : childNodes) {
                int childVal = alphaBeta(child, depth-1, alpha, beta, false, timeLimit);
                maxVal = Math.max(maxVal, childVal);
                alpha = Math.max(alpha, maxVal);
                // Cut-off: the minimizing ancestor already holds a reply no better than alpha.
                if(beta <= alpha) {
                    break;
                }
            }
            return maxVal;
        } else {
            int minVal = Integer.MAX_VALUE;
            for(Node<OctiState,OctiAction> child : childNodes) {
                int childVal = alphaBeta(child, depth-1, alpha, beta, true, timeLimit);
                minVal = Math.min(minVal, childVal);
                beta = Math.min(beta, minVal);
                // Cut-off: the maximizing ancestor already holds a move at least as good as beta.
                if(beta <= alpha) {
                    break;
                }
            }
            return minVal;
        }
    }

    /**
     * Evaluates the game state to determine the desirability of the current node.
     * This method is used by the alphaBeta algorithm to assess the quality of a move.
     * 
     * Four different scores are calculated to determine the desirability of the current node.
     * The scores are:
     * 1. Winning score: +100000 if agent wins, -100000 if opponent wins
     * 2. Pieces win score: +100 per piece, -100 per opponent piece
     * 3. Progress win score: +500 per piece minus distance to target
     * 4. Prong direction score: Bonus for prongs facing attack direction
     * 
     * If the evaluation score is below a threshold, a random value is returned instead; otherwise
     * a random factor is added to prevent repetitive losses because of deterministic behavior.
     *
     * @param node the current node in the search tree
     * @return the evaluation score of the game state
     */
    int evaluate(Node<OctiState, OctiAction> node) {
        int eval = 0;

        String winner = node.state.hasWinner();

        // Wins and losses return a fixed ±100000 with no noise added.
        if(winner != null) {
            if(node.state.getWinner() == player.getPlayerId()) {
                return 100000; // Win condition gets highest possible score
            } else {
                return -100000;// Loss condition gets highest possible negative score
            }
        }

        OctiState state = node.state;
        // Get player and opponent pieces left
        int playerPodsLeft = state.getBoard().getPodsForPlayer(player.getColor()).size();
        int oppPlayerPodsLeft = state.getBoard().getPodsForPlayer(oppPlayer.getColor()).size();

        // Piece preservation
        eval += playerPodsLeft * 100;
        eval -= oppPlayerPodsLeft * 100;

        // Progress award/evaluation based on pods closeness to opponent base
        eval += playerPodsLeft * DISTANCE_CONSTANT - OctiEvaluation.totalDistanceToBases(state, player, oppPlayer) * DISTANCE_FACTOR;
        // Example: with 4 pods each side and total distances 10 and 12, own progress is 2000 - 310
        // = 1690 and the opponent's is 2000 - 372 = 1628, a net +62. The prong term counts only
        // this agent's pods.
        eval -= oppPlayerPodsLeft * DISTANCE_CONSTANT - OctiEvaluation.totalDistanceToBases(state, oppPlayer, player) * DISTANCE_FACTOR;

        // Prong direction evaluation
        eval += OctiEvaluation.prongDirectionValue(state, player, PRONG_VALUE_FACTOR);
       
        // Scores within ±34 become pure noise in [-35, 35], and larger ones get the same noise
        // added. nextInt(71) yields 0 to 70.
        if(Math.abs(eval) < EVAL_LIMIT_FOR_RANDOM_MOVE){
            // if evaluation is below certain limit return a random score
            // Otherwise the agent might play the same move over and over again
            // when the evaluation function is not able to distinguish between moves
            return rand.nextInt(71) - EVAL_LIMIT_FOR_RANDOM_MOVE;
        }

        eval += rand.nextInt(71) - EVAL_LIMIT_FOR_RANDOM_MOVE;
     
        return eval;
    }

}
