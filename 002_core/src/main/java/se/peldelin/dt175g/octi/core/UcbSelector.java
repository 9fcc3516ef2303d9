package se.peldelin.dt175g.octi.core;

import java.util.Collections;
import java.util.Comparator;

/**
 * Finds the next node to expand based on UCB1 method.
 * @param S State
 * @param A Action
 */
class UcbSelector<S extends State<S, A>, A> {

    /** UCT function.
     * @param node Node to get the UCB value for.
     * @param explorationWeight The value of C in the UCT function.
     * @return the UCT value for the node with given explorationWeight.
     */
    double ucb(Node<S, A> node, double explorationWeight)	{
        int visits = node.getVisits();
        int parentVisits = node.parent.getVisits();

        double totalReward = node.getTotalReward();

        // Unvisited children score Integer.MAX_VALUE, so each is tried before any visited sibling.
        if (visits == 0) {
            return Integer.MAX_VALUE;
        }

        // For example, reward 3 over 6 visits with a parent at 20 visits and weight 1 gives 0.5 +
        // sqrt(ln 20 / 6) ≈ 0.5 + 0.71 = 1.21.
        return (totalReward / visits) + explorationWeight * Math.sqrt(
                Math.log(parentVisits) / visits);
    }

    Node<S, A> selectChild(Node<S, A> node, double explorationWeight){    	
        return Collections.max(node.getChildren(), Comparator.comparing(c -> ucb(c, explorationWeight)));
    }
}
