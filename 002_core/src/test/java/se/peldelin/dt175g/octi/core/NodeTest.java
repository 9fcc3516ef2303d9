/*
 * Exercises search nodes built over the Octi opening state. It covers expanding every child at
 * once or one at a time, recording rewards and ranking nodes by average reward, and Agent's
 * successor generation, which stops at a won state. Each node holds its state, the action that led
 * to it, its depth and its parent.
 */
package se.peldelin.dt175g.octi.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * Search nodes over real Octi states.
 */
public class NodeTest {

    @Test
    public void generateChildNodesGivesOneChildPerLegalAction() {
        OctiState state = OctiState.createBasicMode();
        Node<OctiState, OctiAction> root = Node.root(state);
        // Expands every legal action at once; the opening position has 32 of them.
        root.generateChildNodes();

        assertEquals(state.getLegalActions().size(), root.getChildren().size());
        for (Node<OctiState, OctiAction> child : root.getChildren()) {
            assertEquals(1, child.depth);
            assertEquals(List.of(child.action), child.getActions());
            // After any of red's placements, the turn passes to black.
            assertEquals(state.getBlackPlayer(), child.state.getCurrentPlayer());
        }
        // Children are generated once, and every action has its child.
        assertThrows(IllegalStateException.class, root::generateChildNodes);
        assertFalse(root.hasUnexploredActions());
        // An updated child is still found in its parent's set.
        Node<OctiState, OctiAction> child = root.getChildren().iterator().next();
        child.update(1);
        // removeChild still finds the child after update changed its visits and reward, so node
        // equality and hashing must not depend on those values.
        assertTrue(root.removeChild(child));
    }

    @Test
    public void generateNextChildNodeUsesUpTheUnexploredActions() {
        Node<OctiState, OctiAction> root = Node.root(OctiState.createBasicMode());
        Set<OctiAction> explored = new HashSet<>();
        // Each call takes a fresh unexplored action, which the set confirms. The grandchild's
        // action path lists the root's child first.
        while (root.hasUnexploredActions()) {
            Node<OctiState, OctiAction> child = root.generateNextChildNode();
            assertTrue(explored.add(child.action));
            Node<OctiState, OctiAction> grandchild = child.generateNextChildNode();
            assertEquals(List.of(child.action, grandchild.action), grandchild.getActions());
        }
        // All 32 opening actions end up as children, and one more call throws.
        assertEquals(32, root.getChildren().size());
        assertThrows(IllegalStateException.class, root::generateNextChildNode);
    }

    @Test
    public void updateAndCompareToRankByAverageReward() {
        Node<OctiState, OctiAction> root = Node.root(OctiState.createBasicMode());
        Node<OctiState, OctiAction> better = root.generateNextChildNode();
        Node<OctiState, OctiAction> worse = root.generateNextChildNode();
        // better averages (1 + 0) / 2 = 0.5 and worse (1 - 1 + 0) / 3 = 0, so better ranks higher;
        // the total reward is the plain sum, 1.0.
        better.update(1);
        better.update(0);
        worse.update(1);
        worse.update(-1);
        worse.update(0);

        assertEquals(2, better.getVisits());
        assertEquals(1.0, better.getTotalReward(), 0);
        assertTrue(better.compareTo(worse) > 0);
        assertTrue(worse.compareTo(better) < 0);
    }

    @Test
    public void agentGeneratesSuccessorsUntilTheGameIsWon() {
        Node<OctiState, OctiAction> root = Node.root(OctiState.createBasicMode());
        // Returns the successors as a list without attaching them to the root, which stays a leaf,
        // although each child still points to the root as its parent.
        List<Node<OctiState, OctiAction>> children = Agent.generateChildNodes(root);
        assertEquals(32, children.size());
        assertTrue(root.isLeaf());
        assertSame(root, children.get(0).parent);

        // Red's pod on black's base has won, though red could still place prongs.
        OctiState won = OctiState.createBasicMode();
        // Removing black's pod from (1,5) makes room for red's pod 0 to be moved straight onto
        // black's base.
        won.getBoard().getPodPositions().removePod(won.getBoard().getPodFromPosition(1, 5));
        won.getBoard().movePiece(won.getBoard().getPodFromPosition(1, 1), new Point(1, 5));
        assertFalse(won.getLegalActions().isEmpty());
        assertTrue(Agent.generateChildNodes(Node.root(won)).isEmpty());
    }

}
