/*
 * Checks that the guesser harness rejects faulty guessers and reports why. Each test builds an
 * anonymous harness from a verbosity and two guessers, runs one of its tests, and inspects what
 * was thrown. The cases cover the failure message at each verbosity, the oracle refusing
 * out-of-range or repeated guesses, test2 refusing a guess past its limit, and test1 failing a
 * guesser whose average number of guesses is too low.
 */
package se.peldelin.dt175g.guesser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import se.peldelin.dt175g.guesser.example.ExampleGuesserTest;

/**
 * The harness fails faulty guessers with the message of the verbosity or of the oracle.
 */
public class GuesserTestFailuresTest {

    /**
     * Overrides the three hooks so a test can pair any verbosity with any linear and logarithmic
     * guesser. The same guesser objects are returned on every call, not new ones.
     */
    private static GuesserTest harness(TestVerbosity verbosity, Guesser linear, Guesser log) {
        return new GuesserTest() {
            @Override
            public TestVerbosity getVerbosity() {
                return verbosity;
            }

            @Override
            public Guesser getLogGuesserInstance() {
                return log;
            }

            @Override
            public Guesser getLinearGuesserInstance() {
                return linear;
            }
        };
    }

    /**
     * Runs test1 and returns what it threw. Assertion errors and runtime exceptions are both
     * caught, because the harness fails by the first while the oracles refuse guesses by throwing
     * IllegalArgumentException or IllegalStateException. If test1 passes, the calling test fails
     * here instead, so callers can use the result without a null check.
     */
    private static Throwable failureOfTest1(GuesserTest test) {
        try {
            test.test1();
        } catch (AssertionError | RuntimeException e) {
            return e;
        }
        fail("test1 passed a faulty guesser");
        // Not reached, since fail always throws.
        return null;
    }

    @Test
    public void wrongNumberFailsWithTheMessageOfEachVerbosity() {
        // Returns 0 for every max, which is below every secret in [1, max], so test1 fails on its
        // answer check. BINARY gives no message, HINTS gives only the text, and FULL adds the
        // expected secret 1 and the actual 0.
        Guesser wrong = (max, oracle) -> 0;

        assertNull(failureOfTest1(harness(TestVerbosity.BINARY, wrong, wrong)).getMessage());
        assertEquals("Guesser did not correctly identify the secret.",
                failureOfTest1(harness(TestVerbosity.HINTS, wrong, wrong)).getMessage());
        assertEquals("Guesser did not correctly identify the secret. expected:<1> but was:<0>",
                failureOfTest1(harness(TestVerbosity.FULL, wrong, wrong)).getMessage());
    }

    @Test
    public void oraclesRefuseGuessesOutsideTheRangeAndRepeatedGuesses() {
        // Guesses max + 1, one past the range, so the range-checking oracle throws before the
        // return is reached.
        Guesser outside = (max, oracle) -> {
            oracle.test(max + 1);
            return max;
        };
        Throwable range = failureOfTest1(harness(TestVerbosity.HINTS, outside, outside));
        assertTrue(range instanceof IllegalArgumentException);
        assertEquals("Your feeble trickery angers the oracle. (You have made a guess outside of the specified range!)",
                range.getMessage());

        // With max 1 the linear limit allows a single guess, so the guesser repeats only above it.
        Guesser repeating = (max, oracle) -> {
            oracle.test(1);
            if (max > 1) {
                oracle.test(1);
            }
            return 1;
        };
        // Under FULL verbosity the oracle's own message still comes through unchanged, as it did
        // under HINTS for the range case.
        Throwable repeat = failureOfTest1(harness(TestVerbosity.FULL, repeating, repeating));
        assertTrue(repeat instanceof IllegalArgumentException);
        assertEquals("The oracle grows weary of your insolence. (You have made the same guess (1) more than once!)",
                repeat.getMessage());
    }

    @Test
    public void linearGuesserIsTooSlowForTest2() {
        // A linear search stays within test1's guess limit, but test2 counts guesses against a
        // logarithmic limit and refuses the twelfth one.
        Guesser linear = new ExampleGuesserTest.LinearGuesser();
        GuesserTest test = harness(TestVerbosity.HINTS, linear, linear);
        // Max 1024 allows 11 guesses; the 12th is refused.
        assertEquals("You made too many guesses (12)!", assertThrows(IllegalStateException.class, test::test2).getMessage());
    }

    @Test
    public void logarithmicGuesserIsTooFastForTest1() {
        Guesser log = new ExampleGuesserTest.BinaryGuesser();
        // A binary search always returns the right number, so test1 fails it on its average number
        // of guesses rather than on its answer.
        Throwable failure = failureOfTest1(harness(TestVerbosity.FULL, log, log));
        assertTrue(failure.getMessage().startsWith(
                "Guesser did not meet the complexity requirements. (Average number of guesses: "));
    }

}
