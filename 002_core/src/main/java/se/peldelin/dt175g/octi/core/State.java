package se.peldelin.dt175g.octi.core;

import java.util.List;

/**
 * An interface for game states that expose their legal actions
 * and whether the game has ended.
 *
 * @param <S> the type of state returned after performing an action
 * @param <A> the type representing an action that can be performed on the state
 */
public interface State<S, A> {

    /**
     * @return a list of all legal actions that can be performed on this state.
     */
    List<A> getLegalActions();

    /**
     * Transitions the state to a new state based on the given action.
     *
     * @param action the action to perform
     * @return the new state after the action is applied
     */
    S performAction(A action);

    /**
     * Checks if this state is terminal, meaning that a winner has been determined.
     *
     * @return true if the state is terminal, false otherwise
     */
    boolean isTerminal();

    /**
     * Returns the winner of this state.
     *
     * @return the winner of this state
     */
    int getWinner();
}
