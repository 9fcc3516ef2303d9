package se.peldelin.dt175g.octi.core;

import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

// Monte Carlo tree search agent.


class MonteCarloAgent extends Agent {

    private static final double EXPLORATION_CONSTANT = 1;
    private final UcbSelector<OctiState, OctiAction> selector;
    private final double explorationWeight;
    private final Random random;
    private int simulationFactor;
    private long startTime;
    private long deadline;
    private long budget;

    /**
     * c becomes the UCB exploration weight. The seed makes playouts repeatable, and the simulation
     * factor caps playout length.
     */
    MonteCarloAgent(double c, long seed) {
        selector = new UcbSelector<>();
        this.explorationWeight = c;
        this.random = new Random(seed);
        this.simulationFactor = 50;
        
    }

    @Override
    public OctiAction getNextMove(OctiState state) {
    	// Time budget (60% of the time limit) used to scale the length of the simulations.
    	budget = (long)(timeLimit*0.6);        
        // Sets the deadline that scales playout length in simulate. The search loop itself runs
        // longer, to 80% of the limit.
        startTime = System.currentTimeMillis();
        deadline = startTime + budget;

        Node<OctiState, OctiAction> root = Node.root(state);
        // Create first level of root children.
        root.generateChildNodes();

        // A child with a winner is played at once, before pruning and search.
        Node<OctiState, OctiAction> winningNode = findWinningChild(root.getChildren());
        if (winningNode != null) {
            return winningNode.action;
        }

        // Remove child nodes that lose one of our pods and reward those that take an opponent pod.
        pruneLosingNodes(state, root);
        
        Node<OctiState, OctiAction> nodeToMove = search(root);
        return nodeToMove.action;
    }
    
    /**
     * Checks if one of the children can lead to a win.
     * @param children
     * @return the winning child or null.
     */
    private Node<OctiState, OctiAction> findWinningChild(Set<Node<OctiState, OctiAction>> children) {
    	Iterator<Node<OctiState, OctiAction>> iter = children.iterator();
    	while(iter.hasNext()) {
    		Node<OctiState, OctiAction> child = iter.next();
    		// Returns the first child, in set iteration order, whose state has any winner.
    		if (child.state.hasWinner() != null) return child;
    	}
    	return null;
    }
    
    /**
     * Remove all child nodes in which we have fewer pods than in the current state,
     * and reward child nodes in which the opponent has fewer pods.
     * @param state
     * @param root
     */
    private void pruneLosingNodes(OctiState state, Node<OctiState, OctiAction> root) {
        String player = this.player.getColor();
        String opponent = this.oppPlayer.getColor();

        int playerPods = state.getBoard().getPodsForPlayer(player).size();
        int opponentPods = state.getBoard().getPodsForPlayer(opponent).size();

        Iterator<Node<OctiState, OctiAction>> iterator = root.getChildren().iterator();

        while (iterator.hasNext()) {
            Node<OctiState, OctiAction> child = iterator.next();
            int newPlayerPods = child.state.getBoard().getPodsForPlayer(player).size();
            int newOpponentPods = child.state.getBoard().getPodsForPlayer(opponent).size();

            // If every child loses a pod, all are removed and bestChild then throws
            // IllegalStateException.
            if (newPlayerPods < playerPods) {
            	// This child state would lose one of our pods.
                iterator.remove(); // Safely remove the current element
            } else if (newOpponentPods < opponentPods) {
                // A reward of 100 dwarfs the ±1 playout rewards, giving capturing moves a head
                // start.
                child.update(100.0);
            }
        }
    }

    private Node<OctiState, OctiAction> search(Node<OctiState, OctiAction> root) {
    	long allocatedComputationTime = (long)(timeLimit*0.8);    	                	    	
        long startTime = System.currentTimeMillis();
        long endTime = startTime + allocatedComputationTime;        
        // Iteratively run the MCTS tree
        while (System.currentTimeMillis() < endTime) {        	
        	// Each pass expands or picks one node, plays it out, and credits the reward to it and
        	// every ancestor.
        	Node<OctiState, OctiAction> selectedNode = select(root);
        	Double reward = simulate(selectedNode);
        	backpropagate(selectedNode, reward);
        }
        // The choice rests on Node.compareTo. It throws when the root has no children.
        return bestChild(root);
    }

    private Node<OctiState, OctiAction> bestChild(Node<OctiState, OctiAction> root) {    	
        return root.getChildren().stream()
            .max(Node::compareTo) // Nodes are compared based on their compareTo method
            .orElseThrow(() -> new IllegalStateException("No children found for the root node."));
    }


    private Node<OctiState, OctiAction> select(Node<OctiState, OctiAction> node) {
        Node<OctiState, OctiAction> currentNode = node;

        // Traverse the tree until a promising leaf node is found.
        while (!currentNode.isTerminal()) {
        	// A node with untried actions is expanded by one child, which is returned. Only fully
        	// expanded nodes descend by UCB.
        	if (currentNode.hasUnexploredActions()) {        			
        		return currentNode.generateNextChildNode();
        	}
        	else {                    	                	
        		currentNode = selector.selectChild(currentNode, explorationWeight);
        	}
        }
        
        // if the selected node is terminal, simply propagate its reward.        
        return currentNode;
    }

    /**
     * Simulates a random playout from the expanded node until a terminal state or the move limit is reached.
     * The move limit shrinks as the remaining time runs out.
     * @param node The node to start the simulation from.
     * @return The reward for the simulation.
     */
    private Double simulate(Node<OctiState, OctiAction> node) {
        Node<OctiState, OctiAction> currentNode = node;
        
        // This is the time left until the deadline, and it goes negative once the 60% budget
        // passes. With a 600 ms budget, 300 ms left gives 50*0.5+5 = 30 moves. At the deadline it
        // gives 5, and at 200 ms past it gives -11, so no move is played and the state is
        // evaluated as is.
        long timeLeft = deadline - System.currentTimeMillis();
        // maxMoves caps the random moves generated per simulation
        int maxMoves = (int)((simulationFactor*((double)timeLeft/budget))+5);
                
        // The playout mutates this clone, not the node's state.
        OctiState state = (OctiState) currentNode.state.clone();   
        // Do the random simulation ahead for this node until it is terminal or maxMoves moves are made.
        for (int i = 0; !state.isTerminal() && i < maxMoves; i++){
            List<OctiAction> legalActions = state.getLegalActions();
            // With no legal moves, the result is +1 if the opponent is to move and -1 otherwise.
            if (legalActions.size() == 0) {
            	if (state.getCurrentPlayer().getPlayerId() == this.oppPlayer.getPlayerId()) return 1.0;
            	return -1.0;
            }
            int index = random.nextInt(legalActions.size());
            OctiAction action = legalActions.get(index);
            state.updateCurrentStateWithAction(action);
        }                       
        // A playout cut off by the move limit scores 0.
        return evaluate(state);
    }

    private void backpropagate(Node<OctiState, OctiAction> node, Double reward)
    {
        Node<OctiState, OctiAction> currentNode = node;
        while (currentNode != null) {
            // Each node scores from the view of the player who moved into it: this agent's where the
            // opponent is to move, and the opponent's, with the sign changed, where this agent is.
            currentNode.update(currentNode.state.getCurrentPlayer().getPlayerId() == oppPlayer.getPlayerId() ? reward : -reward);
            currentNode = currentNode.parent;
        }
    }

    private Double evaluate(OctiState state)
    {
        if (state.isTerminal()) {
            // Any terminal state not won by this player scores -1.
            return (state.getWinner() == player.getPlayerId()) ? 1.0 : -1.0;
        }
        return 0.0;
    }

}
