package se.peldelin.dt175g.guesser;

import java.util.HashSet;

/**
 * An oracle that doesn't take kindly to impatient, redundant guessing.
 */
public class ImpatientOracle implements Oracle {

    private static String msg = "The oracle grows weary of your insolence. (You have made the same guess (%d) more than once!)";
    private final Oracle oracle;
    private final HashSet<Integer> guesses;

    private ImpatientOracle(Oracle oracle) {
        this.guesses = new HashSet<>();
        this.oracle = oracle;
    }

    /**
     * Creates an impatient oracle from an existing oracle.
     *
     * @param oracle The oracle to decorate.
     * @return A new ImpatientOracle decorating the provided oracle.
     */
    public static ImpatientOracle decorate(Oracle oracle) {
        return new ImpatientOracle(oracle);
    }

    /**
     * Creates an impatient oracle from scratch.
     *
     * @param secret The secret of the oracle.
     * @return A new ImpatientOracle instance provided the secret.
     */
    public static ImpatientOracle of(int secret) {
        return decorate(DefaultOracle.of(secret));
    }

    @Override
    public Answer test(int guess) {
        // The set is never cleared, so one instance serves a single search; a repeat throws
        // instead of reaching the wrapped oracle.
        if (guesses.contains(guess)) {
            throw new IllegalArgumentException(String.format(msg, guess));
        }
        // Recorded before delegating, so a guess the wrapped oracle rejects still counts as made.
        guesses.add(guess);

        return oracle.test(guess);
    }

}
