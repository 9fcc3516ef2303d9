package se.peldelin.dt175g.guesser;

import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.junit.Assert;
import org.junit.Test;

/**
 * Abstract base class for guesser tests.
 */
public abstract class GuesserTest {

    /**
     * TreeMaps keep keys ascending, so forEach tests the smallest max first; each value is the
     * count passed to CaseGen, yielding count * count random cases plus three edge cases.
     */
    private static final Map<Integer, Integer> logParameters;
    private static final Map<Integer, Integer> linearParameters;

    static {
        linearParameters = new TreeMap<>();
        linearParameters.put(1, 1);
        linearParameters.put(100, 10);
        // For example, max 100000 with count 100 runs 100 * 100 + 3 = 10003 cases.
        linearParameters.put(100000, 100);

        logParameters = new TreeMap<>();
        logParameters.put(1, 1);
        logParameters.put(1024, 10);
        logParameters.put(1073741824, 100);
    }

    /*
     * BINARY: assert each case without an error message.
     * HINTS:  assert each case with a short error message.
     * FULL:   assert each case and append some context to error messages.
     */
    public abstract TestVerbosity getVerbosity();

    /*
     * A guesser should be able to find any number in a list [1, n] in
     * linear(n) steps.
     */
    @Test(timeout = 60000)
    public void test1() {
        linearParameters.forEach((max, count) -> runTest(max, count, this::getLinearGuesserInstance, this::getLinearOracle));
        // Run another test for average complexity.
        complexity(1_000, getRandom(), this::getLinearGuesserInstance, this::on, this::getLinearOracle);
    }

    /*
     * A guesser should be able to find any number in a list [1, n] in
     * log(n)/log(2) steps.
     */
    @Test(timeout = 60000)
    public void test2() {
        logParameters.forEach((max, count) -> runTest(max, count, this::getLogGuesserInstance, this::getLogOracle));
        // Run another test for average complexity.
        complexity(1_000, getRandom(), this::getLogGuesserInstance, this::ologn, this::getLogOracle);
    }

    private boolean on(int n, double guesses) {
        // This is log2(e); multiplying it by Math.log(n) converts the natural log to log2(n),
        // about 9.97 for n = 1000.
        final double log2e = 1.4426950408889634;
        // A linear guesser must average between log2(n) and 0.75 * n guesses; for n = 1000 that is
        // about 9.97 to 750, so one that searches too fast also fails.
        return log2e * Math.log(n) <= guesses && guesses <= n * 0.75;
    }

    private boolean ologn(int n, double guesses) {
        final double log2e = 1.4426950408889634;
        // For n = 1000 the average may not exceed about 1.25 * 9.97, roughly 12.46 guesses.
        return guesses <= log2e * Math.log(n) * 1.25;
    }

    private void runTest(int max, int count, Supplier<Guesser> guesserFactory, BiFunction<Integer, Integer, InstrumentedOracle> oracleFactory) {
        Random random = getRandom();

        Stream<Pair<Integer, Integer>> cases = CaseGen.cases(max, random, count);
        cases.forEach(pair -> runCase(pair, guesserFactory, oracleFactory));
    }

    private void runCase(Pair<Integer, Integer> pair, Supplier<Guesser> guesserFactory, BiFunction<Integer, Integer, InstrumentedOracle> oracleFactory) {
        int max = pair.first();
        int secret = pair.second();

        /* arrange */
        InstrumentedOracle instrumentedOracle = oracleFactory.apply(secret, max);
        Guesser guesser = guesserFactory.get();

        /* act */
        int guess = guesser.findNumber(max, instrumentedOracle);

        /* assert */
        switch (getVerbosity()) {
            case BINARY:
                Assert.assertTrue(guess == secret);
                break;
            case HINTS:
                Assert.assertTrue("Guesser did not correctly identify the secret.", guess == secret);
                break;
            case FULL:
                Assert.assertEquals("Guesser did not correctly identify the secret.", secret, guess);
                break;
            default:
                throw new AssertionError("Forgot to handle a possible verbosity level!");
        }

    }

    private void complexity(int size, Random random, Supplier<Guesser> guesserFactory, BiPredicate<Integer, Double> check, BiFunction<Integer, Integer, InstrumentedOracle> oracleFactory) {
        /* arrange */
        final int runs = 50;
        double total = 0.0;

        /* act */
        for (int counter = 0; counter < runs; counter++) {
            // nextInt(size) returns a value in [0, size), so the shift gives secrets in [1, size].
            int secret = random.nextInt(size) + 1;
            InstrumentedOracle instrumentedOracle = oracleFactory.apply(secret, size);
            Guesser guesser = guesserFactory.get();
            // The returned guess is ignored here; only the oracle's guess count is checked, and
            // correctness is asserted in runCase.
            guesser.findNumber(size, instrumentedOracle);
            total += instrumentedOracle.guesses();
        }

        double average = total / runs;
        boolean ok = check.test(size, average);

        /* assert */
        switch (getVerbosity()) {
            case BINARY:
                Assert.assertTrue("", ok);
                break;
            case HINTS:
                Assert.assertTrue("Guesser did not meet the complexity requirements.", ok);
                break;
            case FULL:
                String message = "Guesser did not meet the complexity requirements. (Average number of guesses: " + average + ")";
                Assert.assertTrue(message, ok);
                break;
            default:
                throw new AssertionError("Forgot to handle a possible verbosity level!");
        }
    }

    /**
     * Gets a logarithmic time complexity guesser instance.
     *
     * @return The logarithmic time complexity guesser instance.
     */
    public abstract Guesser getLogGuesserInstance();

    /**
     * Gets a linear time complexity guesser instance.
     *
     * @return The linear time complexity guesser instance.
     */
    public abstract Guesser getLinearGuesserInstance();

    /**
     * Gets an instance of a random number generator. This can optionally be
     * overriden in subclasses, it's not mandatory.
     *
     * @return A Random seeded with a fixed value.
     */
    public Random getRandom() {
        // The fixed seed keeps cases reproducible; runTest asks for a new Random on every call, so
        // each max starts from the same seed.
        return new Random(123456);
    }

    private InstrumentedOracle getLogOracle(int secret, int max) {
        TestVerbosity testVerbosity = getVerbosity();
        InstrumentedOracle instrumentedOracle = getOracle(secret, max);
        if (testVerbosity == null || testVerbosity == TestVerbosity.BINARY) {
            return instrumentedOracle;
        }
        // Wraps the inner oracle anew, so the limited oracle starts at zero guesses and the
        // unlimited one above is discarded.
        return instrumentedOracle.withLogTimeout(max);
    }

    private InstrumentedOracle getLinearOracle(int secret, int max) {
        TestVerbosity testVerbosity = getVerbosity();
        InstrumentedOracle instrumentedOracle = getOracle(secret, max);
        if (testVerbosity == null || testVerbosity == TestVerbosity.BINARY) {
            return instrumentedOracle;
        }
        return instrumentedOracle.withLinearTimeout(max);
    }

    private InstrumentedOracle getOracle(int secret, int max) {
        // Assertion policy for oracle:
        // BINARY (or null): only instrumentation, no guess limit
        // HINTS: instrumentation + range checking
        // FULL: instrumentation + impatience + range checking
        TestVerbosity testVerbosity = getVerbosity();
        if (testVerbosity == TestVerbosity.BINARY || testVerbosity == null) {
            return InstrumentedOracle.of(secret);
        } else if (testVerbosity == TestVerbosity.HINTS) {
            RangeCheckingOracle rangeCheckingOracle = RangeCheckingOracle.of(secret, max);
            return InstrumentedOracle.decorate(rangeCheckingOracle);
        } else {
            //testVerbosity == TestVerbosity.FULL
            return InstrumentedOracle.decorate(ImpatientOracle.decorate(RangeCheckingOracle.of(secret, max)));
        }
    }
}
