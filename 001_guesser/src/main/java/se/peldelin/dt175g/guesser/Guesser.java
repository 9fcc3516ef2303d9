package se.peldelin.dt175g.guesser;

/**
 * A guesser finds the secret of an oracle by asking it about guesses.
 */
public interface Guesser {

    /**
     * Finds the secret number in the range [1, max].
     *
     * @param max The maximal value of the range.
     * @param oracle The oracle that knows the secret.
     * @return The number found.
     */
    int findNumber(int max, Oracle oracle);

}
