package se.peldelin.dt175g.octi.core;

import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The SecretAgent class represents an agent that uses the Upper Confidence Bound for Trees (UCT) algorithm which is a type of Monte Carlo Tree Search.
 */
class SecretAgent extends Agent {
    // A constant used to determine the balance between exploration and exploitation in the UCT algorithm.
    private final double uctValue;
    
    // A value indicating a win in the game.
    private static final double WIN_VALUE = 1.0;

    // The depth of rollouts during the simulation phase.
    private int rolloutDepth;

    // The random number generator used for the agent.
    private final Random random;
    
    // The UCT algorithm instance.
    private final UcbSelector<OctiState, OctiAction> uct = new UcbSelector<>();

    /**
     * Bounds of the rollout time window. rollout shrinks its depth as endTime approaches.
     */
    private long startTime;
    private long endTime;
    private long adjustedTimeLimit;

    /**
     * Constructs a new SecretAgent with the specified UCT value and random seed.
     * 
     * @param uctValue the UCT constant
     * @param seed the random seed
     */
    SecretAgent(double uctValue, long seed) {
        this.uctValue = uctValue;

        random = new Random(seed);
        rolloutDepth = 50;
    }

    /**
     * Determines the next move for the agent based on the current game state.
     * 
     * @param state the current game state
     * @return the next move to be made
     */
    @Override
    public OctiAction getNextMove(OctiState state) {
        // Example: timeLimit 1000 gives a 600 ms window for scaling rollout depth, while the
        // search loop runs for 800 ms.
        adjustedTimeLimit = (long)(timeLimit * 0.6);

        startTime = System.currentTimeMillis();
        endTime = startTime + adjustedTimeLimit;
        Node<OctiState, OctiAction> root = Node.root(state);
        root.generateChildNodes();

        // This runs on the full child set, before removeSuicideChildren drops any. It returns the
        // first child, in the set's order, whose state has a winner.
        Node<OctiState, OctiAction> directWin = findDirectWin(root.getChildren());
        if (directWin != null) {
            return directWin.action; // Return immediately if a direct win is found
        }

        // Children that cost this agent a pod are dropped. Children that take an opponent pod get
        // a 100-point update up front, which biases bestChild toward captures.
        removeSuicideChildren(state, root);

        return monteCarloTreeSearch(root).action;
    }

    /**
     * Finds a direct winning move among the children nodes of the root.
     * 
     * @param children the set of child nodes
     * @return the node representing the direct win, or null if no such node exists
     */
    private Node<OctiState, OctiAction> findDirectWin(Set<Node<OctiState, OctiAction>> children) {
        Iterator<Node<OctiState, OctiAction>> iterator = children.iterator();
        while (iterator.hasNext()) {
            Node<OctiState, OctiAction> node = iterator.next();
            if (node.state.hasWinner() != null) {
                return node;
            }
        }
        return null;
    }

    private void removeSuicideChildren(OctiState state, Node<OctiState, OctiAction> root) {
        String thisColor = this.player.getColor();
        String oppColor = this.oppPlayer.getColor();

        int thisPodsLeft = state.getBoard().getPodsForPlayer(thisColor).size();
        int oppPodsLeft = state.getBoard().getPodsForPlayer(oppColor).size();

        Iterator<Node<OctiState, OctiAction>> iterator = root.getChildren().iterator();
        while (iterator.hasNext()) {
            Node<OctiState, OctiAction> child = iterator.next();
            int childThisPodsLeft = child.state.getBoard().getPodsForPlayer(thisColor).size();
            int childOppPodsLeft = child.state.getBoard().getPodsForPlayer(oppColor).size();

            // Pod counts are compared after a single move only, so losses further ahead are not
            // caught here.
            if (childThisPodsLeft < thisPodsLeft) { // The move leads to losing a piece (suicide)
                iterator.remove(); // Remove this child node
            } else if(childOppPodsLeft < oppPodsLeft) {
                // The move leads to opponent losing a piece (good move)
                child.update(WIN_VALUE * 100); 
            }
        }
    }

    /**
     * Performs the Monte Carlo Tree Search algorithm to determine the best move.
     * 
     * @param root the root node of the search tree
     * @return the best child node based on the simulations
     */
    private Node<OctiState, OctiAction> monteCarloTreeSearch(Node<OctiState, OctiAction> root) {
        long timeLimit = (long)(this.timeLimit * 0.8);
        long startTime = System.currentTimeMillis();
        // Whole iterations run until 80 percent of timeLimit has passed, and the last one may
        // overrun.
        while (System.currentTimeMillis() < startTime + timeLimit) {
            Node<OctiState, OctiAction> leaf = traverse(root);
            Double simulationResult = rollout(leaf);
            backPropagate(leaf, simulationResult);
        }
        return bestChild(root);
    }

    /**
     * Finds the best child node of the root based on the accumulated value.
     * 
     * @param root the root node
     * @return the best child node
     */
    private Node<OctiState, OctiAction> bestChild(Node<OctiState, OctiAction> root) {
        // Ranking uses Node.compareTo. This throws IllegalStateException when the root has no
        // children.
        return root.getChildren().stream()
                .max(Node::compareTo)
                .orElseThrow(() -> new IllegalStateException("No children found for the root node."));
    }

    /**
     * Traverses the tree from the given node to find a leaf node to expand.
     * 
     * @param node the starting node
     * @return the leaf node
     */
    private Node<OctiState, OctiAction> traverse(Node<OctiState, OctiAction> node) {
        // Expands the first node with untried actions. Otherwise it descends by UCT until it
        // reaches a terminal node.
        while (!node.isTerminal()) {
            if (node.hasUnexploredActions()) {
                return node.generateNextChildNode(); // Expand the node
            } else {
                node = uct.selectChild(node, uctValue); // Navigate using UCT
            }
        }
        return node; // Return terminal node if reached
    }

    /**
     * Performs a rollout simulation to estimate the value of a leaf node.
     * 
     * @param leaf the leaf node to simulate from
     * @return the value of the simulation
     */
    private Double rollout(Node<OctiState, OctiAction> leaf) {
        long timeLeft = endTime - System.currentTimeMillis();
        // Example with rolloutDepth 50 and a 600 ms window: 300 ms left gives 50 * 0.5 + 5 = 30
        // plies. Past endTime, timeLeft is negative. At -100 ms the depth is -3, so no plies run
        // and the leaf state is evaluated directly.
        int adaptiveRolloutDepth = (int)(rolloutDepth * ((double)timeLeft / adjustedTimeLimit) + 5);

        // The state is cloned so the random moves do not alter the tree node's state.
        OctiState state = (OctiState) leaf.state.clone();
        for(int ply = 0; !state.isTerminal() && ply < adaptiveRolloutDepth; ply++) {
            List<OctiAction> legalActions = state.getLegalActions();

            // A player with no moves loses. The value is +1 when the opponent is stuck and -1 when
            // this agent is.
            if (legalActions.size() == 0) { // No legal actions left for the current player
                return state.getCurrentPlayer().getPlayerId() == oppPlayer.getPlayerId() ?
                    WIN_VALUE : -WIN_VALUE;
            }
            OctiAction randomAction = legalActions.get(random.nextInt(legalActions.size()));
            state.updateCurrentStateWithAction(randomAction);
        }
        return evaluate(state);
    }

    /**
     * Backpropagates the result of the simulation to the ancestors of the leaf node.
     * 
     * @param node the node to start backpropagation from
     * @param simulationResult the result of the simulation
     */
    private void backPropagate(Node<OctiState, OctiAction> node, Double simulationResult) {
        while (node != null) {
            // Each node is valued from the view of the player who moved into it: this agent's where
            // the opponent is to move, and the opponent's, with the sign changed, where this agent is.
            node.update(node.state.getCurrentPlayer().getPlayerId() == oppPlayer.getPlayerId() ? simulationResult : -simulationResult);
            node = node.parent;
        }
    }

    /**
     * Evaluates the state reached by a rollout; non-terminal states are worth 0.
     * 
     * @param state the state to evaluate
     * @return the value of the state
     */
    private Double evaluate(OctiState state) {
        if (state.isTerminal()) {
            int winnerId = state.getWinner();
            // The reward is from this agent's view: +1 for its own win and -1 for any other
            // winner.
            return winnerId == player.getPlayerId() ? WIN_VALUE : -WIN_VALUE;
        }
        return 0.0;
    }
}
