package se.peldelin.dt175g.guesser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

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

        RangeCheckingOracle range = RangeCheckingOracle.of(5, 10);
        assertEquals(Answer.TOO_LOW, range.test(1));
        assertEquals(Answer.TOO_HIGH, range.test(10));
        for (int outside : new int[] {0, 11}) {
            try {
                range.test(outside);
                fail("guess " + outside + " is outside [1, 10]");
            } catch (IllegalArgumentException e) {
                assertEquals("Your feeble trickery angers the oracle. (You have made a guess outside of the specified range!)",
                        e.getMessage());
            }
        }

        ImpatientOracle impatient = ImpatientOracle.of(5);
        assertEquals(Answer.MATCH, impatient.test(5));
        try {
            impatient.test(5);
            fail("a repeated guess is refused");
        } catch (IllegalArgumentException e) {
            assertEquals("The oracle grows weary of your insolence. (You have made the same guess (5) more than once!)",
                    e.getMessage());
        }

        InstrumentedOracle unlimited = InstrumentedOracle.of(5);
        unlimited.test(1);
        unlimited.test(5);
        assertEquals(2, unlimited.guesses());

        // Max 1000 allows floor(log2(1000)) + 1 = 10 guesses, counted from zero again.
        InstrumentedOracle log = unlimited.withLogTimeout(1000);
        assertGuessLimit(log, 10);
        assertGuessLimit(InstrumentedOracle.of(5).withLinearTimeout(3), 3);
        assertGuessLimit(InstrumentedOracle.decorate(RangeCheckingOracle.of(5, 10), 2), 2);
    }

    private static void assertGuessLimit(InstrumentedOracle oracle, int limit) {
        for (int i = 0; i < limit; i++) {
            oracle.test(5);
        }
        try {
            oracle.test(5);
            fail("guess " + (limit + 1) + " is over the limit");
        } catch (IllegalStateException e) {
            assertEquals("You made too many guesses (" + (limit + 1) + ")!", e.getMessage());
        }
    }

}
