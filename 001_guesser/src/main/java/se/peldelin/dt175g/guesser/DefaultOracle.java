package se.peldelin.dt175g.guesser;

/**
 * The default oracle. It knows the secret and tells you if you guessed too
 * high, too low, or correctly.
 */
public class DefaultOracle implements Oracle {

    private final int secret;

    private DefaultOracle(int secret) {
        this.secret = secret;
    }

    /**
     * Creates a default oracle.
     *
     * @param secret The secret of the oracle.
     * @return A default oracle with the provided secret.
     */
    public static Oracle of(int secret) {
        return new DefaultOracle(secret);
    }

    @Override
    public Answer test(int guess) {
        // The answer describes the guess, not the secret: TOO_LOW means the guess is below the
        // secret, so the next guess should go higher.
        if (guess < secret) {
            return Answer.TOO_LOW;
        } else if (guess > secret) {
            return Answer.TOO_HIGH;
        } else {
            return Answer.MATCH;
        }
    }

}
