package se.peldelin.dt175g.guesser;

/**
 * An oracle that remembers how many times it was asked to guess.
 */
public class InstrumentedOracle implements Oracle {

    private int counter;
    private final Oracle oracle;
    private final int maxGuesses;
    private static final String msg = "You made too many guesses (%d)!";

    private InstrumentedOracle(Oracle oracle) {
        // Integer.MAX_VALUE acts as no limit, since an int counter can never exceed it.
        this(oracle, Integer.MAX_VALUE);
    }

    private InstrumentedOracle(Oracle oracle, int maxGuesses) {
        this.counter = 0;
        this.oracle = oracle;
        this.maxGuesses = maxGuesses;
    }

    /**
     * Creates an instrumented oracle from an existing oracle.
     *
     * @param oracle The oracle to decorate.
     * @return A new InstrumentedOracle decorating the provided oracle.
     */
    public static InstrumentedOracle decorate(Oracle oracle) {
        return new InstrumentedOracle(oracle);
    }

    /**
     * Creates an instrumented oracle from an existing oracle.
     *
     * @param oracle The oracle to decorate.
     * @param maxGuesses The maximum number of guesses to allow.
     * @return A new InstrumentedOracle decorating the provided oracle.
     */
    public static InstrumentedOracle decorate(Oracle oracle, int maxGuesses) {
        return new InstrumentedOracle(oracle, maxGuesses);
    }

    /**
     * Creates an instrumented oracle from scratch.
     *
     * @param secret The secret of the oracle.
     * @return A new InstrumentedOracle instance provided the secret.
     */
    public static InstrumentedOracle of(int secret) {
        return decorate(DefaultOracle.of(secret));
    }

    /**
     * Creates an instrumented oracle from scratch.
     *
     * @param secret The secret of the oracle.
     * @param maxGuesses The maximum number of guesses allowed by this oracle.
     * @return A new InstrumentedOracle instance provided the secret.
     */
    public static InstrumentedOracle of(int secret, int maxGuesses) {
        return decorate(DefaultOracle.of(secret), maxGuesses);
    }

    /**
     * Returns an oracle with logarithmic time complexity bounds. Formula:
     * log2(max), that is, Math.log(max) / Math.log(2), floored and then
     * increased by one.
     *
     * @param max The maximal value of the range.
     * @return An oracle with log max guesses before timing out.
     */
    public InstrumentedOracle withLogTimeout(int max) {
        // floor(log2(max)) + 1 is the most guesses a binary search of [1, max] needs; max 1000
        // gives floor(9.97) + 1 = 10, and max 1 gives 1. max must be at least 1.
        int limit = (int) (Math.floor(Math.log(max) / Math.log(2)) + 1d);
        // Wraps the inner oracle, not this one, so the new instance counts from zero and this
        // instance's count is not carried over.
        return new InstrumentedOracle(this.oracle, limit);
    }

    /**
     * Returns an oracle with linear time complexity bounds. It allows {@code
     * max} guesses before failing.
     *
     * @param max The maximal value of the range.
     * @return An oracle with max guesses before timing out.
     */
    public InstrumentedOracle withLinearTimeout(int max) {
        return new InstrumentedOracle(this.oracle, max);
    }

    @Override
    public Answer test(int guess) {
        // Counted before the check, so the rejected guess is included: the message and guesses()
        // report maxGuesses + 1, and the wrapped oracle never sees it.
        counter++;
        if (counter > maxGuesses) {
            throw new IllegalStateException(String.format(msg, counter));
        }

        return oracle.test(guess);
    }

    /**
     * Gets the number of guesses made.
     *
     * @return The number of guesses.
     */
    public int guesses() {
        return counter;
    }

}
