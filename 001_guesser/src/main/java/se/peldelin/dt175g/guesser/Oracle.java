package se.peldelin.dt175g.guesser;

/**
 * An oracle knows a secret number and answers guesses about it.
 */
public interface Oracle {

    /**
     * The answer to a guess, describing the guess relative to the secret.
     */
    enum Answer {
        /**
         * The guess is below the secret.
         */
        TOO_LOW,
        /**
         * The guess is above the secret.
         */
        TOO_HIGH,
        /**
         * The guess is the secret.
         */
        MATCH
    }

    /**
     * Tests a guess against the secret.
     *
     * @param guess The guess.
     * @return Whether the guess is too low, too high or a match.
     */
    Answer test(int guess);

}
