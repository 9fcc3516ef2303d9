package se.peldelin.dt175g.guesser;

/**
 * An oracle that rejects guesses outside of the range [1, max].
 */
public class RangeCheckingOracle implements Oracle {

    private static String msg = "Your feeble trickery angers the oracle. (You have made a guess outside of the specified range!)";
    /**
     * Not validated; with max below 1 every guess is rejected.
     */
    private final int max;
    private final Oracle oracle;

    private RangeCheckingOracle(Oracle oracle, int max) {
        this.oracle = oracle;
        this.max = max;
    }

    /**
     * Creates a range-checking oracle from an existing oracle.
     *
     * @param oracle The oracle to decorate.
     * @param max The maximal value in the range [1, max].
     * @return A new range checking oracle.
     */
    public static RangeCheckingOracle decorate(Oracle oracle, int max) {
        return new RangeCheckingOracle(oracle, max);
    }

    /**
     * Creates a range-checking oracle from scratch.
     *
     * @param secret The secret of the oracle.
     * @param max The maximal value in the range [1, max].
     * @return A new range checking oracle.
     */
    public static RangeCheckingOracle of(int secret, int max) {
        return decorate(DefaultOracle.of(secret), max);
    }

    @Override
    public Answer test(int guess) {
        // Both ends are inclusive: for max 10, guesses 0 and 11 are rejected while 1 and 10 pass.
        // The check runs before delegating, so the wrapped oracle only sees in-range guesses.
        if (!(guess >= 1 && guess <= max)) {
            throw new IllegalArgumentException(msg);
        }

        return oracle.test(guess);
    }

}
