/*
 * Checks four oracle kinds against the secret 5: the plain answers, the range check, the refusal
 * of repeated guesses, and guess counting with its limits. Each limit case goes through
 * assertGuessLimit, which expects the error to name the count one past the limit.
 */
package se.peldelin.dt175g.guesser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import se.peldelin.dt175g.guesser.Oracle.Answer;

/**
 * Each oracle answers for its secret and enforces its own rule.
 */
public class OracleTest {

    @Test
    public void oraclesAnswerAndEnforceTheirLimits() {
        Oracle oracle = DefaultOracle.of(5);
        assertEquals(Answer.TOO_LOW, oracle.test(4));
        assertEquals(Answer.TOO_HIGH, oracle.test(6));
        assertEquals(Answer.MATCH, oracle.test(5));

        // Secret 5 within [1, 10]: the bounds 1 and 10 are answered, while 0 and 11 are refused.
        RangeCheckingOracle range = RangeCheckingOracle.of(5, 10);
        assertEquals(Answer.TOO_LOW, range.test(1));
        assertEquals(Answer.TOO_HIGH, range.test(10));
        for (int outside : new int[] {0, 11}) {
            assertEquals("Your feeble trickery angers the oracle. (You have made a guess outside of the specified range!)",
                    assertThrows(IllegalArgumentException.class, () -> range.test(outside)).getMessage());
        }

        // A guess is refused the second time even when the first answer was MATCH.
        ImpatientOracle impatient = ImpatientOracle.of(5);
        assertEquals(Answer.MATCH, impatient.test(5));
        assertEquals("The oracle grows weary of your insolence. (You have made the same guess (5) more than once!)",
                assertThrows(IllegalArgumentException.class, () -> impatient.test(5)).getMessage());

        InstrumentedOracle unlimited = InstrumentedOracle.of(5);
        unlimited.test(1);
        unlimited.test(5);
        assertEquals(2, unlimited.guesses());

        // Max 1000 allows floor(log2(1000)) + 1 = 10 guesses, counted from zero again.
        InstrumentedOracle log = unlimited.withLogTimeout(1000);
        assertGuessLimit(log, 10);
        assertGuessLimit(InstrumentedOracle.of(5).withLinearTimeout(3), 3);
        // Decorating a range-checking oracle with a limit of 2 counts its guesses the same way.
        assertGuessLimit(InstrumentedOracle.decorate(RangeCheckingOracle.of(5, 10), 2), 2);
    }

    /**
     * Makes limit guesses, all of the secret 5 and all allowed, then expects one more to throw
     * with the count limit + 1. This only works for oracles that accept repeated guesses.
     */
    private static void assertGuessLimit(InstrumentedOracle oracle, int limit) {
        for (int i = 0; i < limit; i++) {
            oracle.test(5);
        }
        assertEquals("You made too many guesses (" + (limit + 1) + ")!",
                assertThrows(IllegalStateException.class, () -> oracle.test(5)).getMessage());
    }

}
