package se.peldelin.dt175g.octi.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for game agents. Subclasses read player, oppPlayer and timeLimit from these fields, which
 * stay null and zero until setPlayersAndTimeLimit is called.
 */
public abstract class Agent {
    protected Player player;
    protected Player oppPlayer;
    protected long timeLimit;

    /**
     * The function gets the player who the agent is responsible for and
     * makes actions for.
     *
     * @param player the player that is responsible for.
     * @param oppPlayer the opposing player.
     * @param timeLimit the max time allowed for making a move action.
     */
    public void setPlayersAndTimeLimit(Player player,Player oppPlayer, long timeLimit) {
        this.player = player;
        this.oppPlayer = oppPlayer;
        this.timeLimit = timeLimit;
    }

    /**
     * The function looks at the current state for the game and generates a
     * corresponding action that the agent wants to play in the current state.
     *
     * @param currentState the current state for the game.
     * @return OctiAction the action that the agent wants to play.
     */
    public abstract OctiAction getNextMove(OctiState currentState);

    /**
     * The function generates all child Nodes for a given node and a list
     * for all the generated child Nodes is returned. If the state for the node
     * has a winner or no action can be made in it, the list is empty.
     *
     * @param node the node that the child nodes will be generated from.
     * @return List<Node<OctiState,OctiAction>> a list of all generated child Nodes.
     */
    public static List<Node<OctiState,OctiAction>> generateChildNodes(Node<OctiState,OctiAction> node) {
        List<Node<OctiState,OctiAction>> childNodes = new ArrayList<>();

        // A state with a winner gets no children even if it still has legal actions, so tree
        // building stops at decided games.
        if (node.state.hasWinner() != null) {
            return childNodes;
        }

        for (OctiAction childAction : node.state.getLegalActions()) {
            OctiState childState = node.state.performAction(childAction);
            // successor rejects null state or action and sets the child's depth one below node. It
            // does not add the child to node's children set.
            Node<OctiState, OctiAction> childNode = node.successor(childState, childAction);
            childNodes.add(childNode);
        }

        return childNodes;
    }

    /**
     * The function return the name of the class for the agent.
     *
     * @return String the name of the agent class.
     */
    public String getPlayerName() {
        // Returns the runtime subclass's name, so each concrete agent reports its own class name.
        return this.getClass().getSimpleName();
    }
}
