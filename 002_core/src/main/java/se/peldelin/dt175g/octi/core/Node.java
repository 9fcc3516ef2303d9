package se.peldelin.dt175g.octi.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * A generic node class
 * @param <S> A generic type for a state
 * @param <A> A generic type for an action
 */
public final class Node<S extends State<S, A>, A> implements Comparable<Node<S, A>> {

    /**
     * Fields.
     * 'visits' is a counter that keeps track of how many times the node has been visited.
     * 'totalReward' keeps track of the nodes accumulated rewards.
     */
    public final Node<S, A> parent;
    public final S state;
    public final A action;

    public final int depth;
    private int visits;
    private double totalReward;
    private final Set<Node<S,A>> children;
    /**
     * Actions not yet made into children by generateNextChildNode or generateChildNodes. Filled
     * from the state's legal actions when the node is built.
     */
    private List<A> unexploredActions;
    private Random random;

    // Factory method to get a root node. Ensures the state is not null.
    public static <S extends State<S, A>, A> Node<S, A> root(S state) {
        if (state == null) throw new IllegalArgumentException("Null states not allowed.");
        return new Node<>(null, state, null, 0); // Instantiates a root node.
    }

    // Private constructor for the Node class. Initializes the node and its state, action and parent.
    private Node(Node<S, A> parent, S state, A action, int depth) {
        // Initializes the parent and children set for the node.
        this.parent = parent;
        this.state = state;
        this.action = action;
        this.depth = depth;
        this.children = new HashSet<>();

        // Initializes the visits counter and total reward for the node.
        this.visits = 0;
        this.totalReward = 0;

        // Copied into a new list so removals here leave the state's returned list unchanged. Legal
        // actions are computed for every node built, including those made by successor.
        this.unexploredActions = new ArrayList<>(state.getLegalActions());
        this.random = new Random(); // Each node has its own random generator.
    }

    public int getVisits() {
        return visits;
    }

    public double getTotalReward() {
        return totalReward;
    }

    /**
     * Expands the node to generate child nodes and add them to the children set.
     */
    public void generateChildNodes() {
        // Only expands the node if it has not yet been expanded.
        if(!children.isEmpty()) throw new IllegalStateException("Can only generate children once");

        // Generates child nodes for each legal action from the current state
        for(A action : unexploredActions){
            Node<S, A> child = new Node<>(this, state.performAction(action), action, depth + 1);
            children.add(child);

        }
        // Every action now has its child, so none is left for generateNextChildNode.
        unexploredActions.clear();
    }

    /**
     * Generates a next child node based on current unexplored actions.
     * @return a new child node
     */
    public Node<S, A> generateNextChildNode() {
        if (unexploredActions.isEmpty()) {
            throw new IllegalStateException("No more unexplored actions available");
        }

        // Selects a random action from the unexplored actions list.
        int index = random.nextInt(unexploredActions.size());
        A chosenAction = unexploredActions.get(index);

        // index is an int, so this calls remove(int) and removes by position. That keeps the same
        // action from being chosen twice.
        unexploredActions.remove(index);

        // Creates the child node for the chosen action.
        Node<S, A> child = new Node<>(this, this.state.performAction(chosenAction), chosenAction, depth + 1);
        children.add(child);

        return child;
    }

    /**
     * Helper method to check if the node is a root node.
     * @return true if its root, false otherwise
     */
    public boolean isRoot() {
        return parent == null;
    }

    /**
     * Creates a successor node given a new state and the action that led to it.
     * @param state the resulting state from the action
     * @param action the action taken
     * @return a new child node
     */
    public Node<S, A> successor(S state, A action) {
        if (state == null) throw new IllegalArgumentException("Null states not allowed.");
        if (action == null) throw new IllegalArgumentException("Null actions not allowed.");
        // Unlike the two generate methods, the new node is not added to this node's children.
        return new Node<>(this, state, action, depth + 1);
    }

    public Set<Node<S, A>> getChildren() {
        return children;
    }

    /**
     * Removes a child node from this node.
     * @param child the child node to be removed
     * @return true if removal was successful, false otherwise
     */
    public boolean removeChild(Node<S, A> child){ return children.remove(child);}

    /**
     * Calculates the average reward of the node.
     * @return the average reward
     */
    private double getAverageReward() {
        // With zero visits and zero reward this is 0/0 = NaN, and Double.compare in compareTo
        // orders NaN above every other value.
        return totalReward / visits;
    }

    /**
     * Updates the node's statistics after a playout (simulation) from this node.
     * @param reward the reward received from the playout
     */
    public void update(double reward) {
        // One call per playout. For example, rewards 1, 0 and 1 give visits 3, totalReward 2 and
        // an average of 2/3.
        visits++;
        totalReward += reward;
    }

    /**
     * Retrieves the sequence of actions from the root node to this node.
     * @return list of actions leading to the current node
     */
    public List<A> getActions() {
        if (isRoot()) {
            return new ArrayList<>();
        }

        // Recursion reaches the root first, so the list runs root to this node and its length
        // equals depth. Each call returns a new list.
        List<A> actions = parent.getActions();
        actions.add(action);
        return actions;
    }

    /**
     * Create a string representation of the Node with all its attributes.
     *
     * @return A string representation of the Node.
     */
    @Override
    public String toString() {
        // Includes the parent's string, so the output repeats the whole chain up to the root.
        return "Node(" +
                "state: " + state +
                ", action: " + action +
                ", visits: " + visits +
                ", totalReward: " + totalReward +
                ", parent: " + parent +
                ")";
    }

    /**
     * Check if the provided state is the same as this node's state.
     *
     * @param state The state to compare against.
     * @return True if the states are the same, false otherwise.
     */
    public boolean isSameState(S state) {
        return this.state.equals(state);
    }

    @Override
    public int compareTo(Node<S, A> other) {
        // Compare average rewards
        return Double.compare(this.getAverageReward(), other.getAverageReward());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Node<?, ?> node = (Node<?, ?>) o;

        // Compares visits, totalReward and the whole children set, but not parent. The result can
        // change after update or expansion.
        if (depth != node.depth) return false;
        if (visits != node.visits) return false;
        if (Double.compare(node.totalReward, totalReward) != 0) return false;
        if (!state.equals(node.state)) return false;
        if (action != null ? !action.equals(node.action) : node.action != null) return false;
        return children.equals(node.children);
    }

    @Override
    public int hashCode() {
        // Uses only the fields that never change, so a node keeps its hash in its parent's children
        // set through update and expansion. Equal nodes still hash alike.
        int result = 0;
        result = 31 * result + state.hashCode();
        result = 31 * result + (action != null ? action.hashCode() : 0);
        result = 31 * result + depth;
        return result;
    }

    public boolean isTerminal() {
        return state.isTerminal();
    }

    // Helper method to check if the node is a leaf (i.e., has no children).
    public boolean isLeaf() {
        // A leaf can still have unexplored actions. Use hasUnexploredActions to tell whether it
        // can be expanded.
        return children.isEmpty();
    }

    public boolean hasUnexploredActions() {
        return !unexploredActions.isEmpty();
    }
}
