package se.peldelin.dt175g.guesser.example;

import se.peldelin.dt175g.guesser.Guesser;
import se.peldelin.dt175g.guesser.GuesserTest;
import se.peldelin.dt175g.guesser.Oracle;
import se.peldelin.dt175g.guesser.TestVerbosity;

/**
 * The example of a user's guesser test: a linear and a logarithmic guesser, checked by the
 * harness under its strictest verbosity.
 */
public class ExampleGuesserTest extends GuesserTest {

    /**
     * Guesses 1, 2, 3 and so on until the oracle answers MATCH.
     */
    public static class LinearGuesser implements Guesser {

        @Override
        public int findNumber(int max, Oracle oracle) {
            for (int guess = 1; guess < max; guess++) {
                if (oracle.test(guess) == Oracle.Answer.MATCH) {
                    return guess;
                }
            }
            return max;
        }

    }

    /**
     * Halves the range [low, high] with every guess.
     */
    public static class BinaryGuesser implements Guesser {

        @Override
        public int findNumber(int max, Oracle oracle) {
            int low = 1;
            int high = max;
            while (low < high) {
                int guess = low + (high - low) / 2;
                switch (oracle.test(guess)) {
                    case TOO_LOW:
                        low = guess + 1;
                        break;
                    case TOO_HIGH:
                        high = guess - 1;
                        break;
                    default:
                        return guess;
                }
            }
            return low;
        }

    }

    @Override
    public TestVerbosity getVerbosity() {
        return TestVerbosity.FULL;
    }

    @Override
    public Guesser getLogGuesserInstance() {
        return new BinaryGuesser();
    }

    @Override
    public Guesser getLinearGuesserInstance() {
        return new LinearGuesser();
    }

}
