package se.peldelin.dt175g.guesser;

/**
 * Indicates which strictness policy should be used when testing the guessers.
 */
public enum TestVerbosity {
    /**
     * Only tells you that there is an error.
     */
    BINARY,
    /**
     * Tells you something about what the error is.
     */
    HINTS,
    /**
     * Tells you everything.
     */
    FULL
}
