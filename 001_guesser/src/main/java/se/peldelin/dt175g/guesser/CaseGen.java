package se.peldelin.dt175g.guesser;

import static se.peldelin.dt175g.guesser.Pair.pair;

import java.util.Random;
import java.util.stream.Stream;

/**
 * Test case generation.
 */
class CaseGen {

    /**
     * Generates a number of random cases for tests. Each case is a pair of
     * the max and the secret.
     *
     * @param maxLimit The maximal value for the maximal value (of the range).
     * @param random The PRNG used to generate cases.
     * @param count The number of maxes, and the number of secrets per max.
     * @return {@code count * count} cases.
     */
    public static Stream<Pair<Integer, Integer>> randomCases(int maxLimit, Random random, int count) {
        // maxes and secrets draw lazily from the same Random, so their values interleave;
        // reordering these calls changes every case for a given seed.
        return maxes(maxLimit, random)
                .limit(count)
                .flatMap(max -> {
                    return secrets(max, random).limit(count)
                            .map(sec -> pair(max, sec));
                });
    }

    /**
     * Generates a number of cases for tests: all edge cases followed by the
     * random cases.
     *
     * @param maxLimit The maximal value for the maximal value (of the range).
     * @param random The PRNG used to generate cases.
     * @param count The number of maxes, and the number of secrets per max.
     * @return {@code 3 + count * count} cases.
     */
    public static Stream<Pair<Integer, Integer>> cases(int maxLimit, Random random, int count) {
        return Stream.concat(edgeCases(maxLimit), randomCases(maxLimit, random, count));
    }

    /**
     * Generates the edge cases.
     *
     * @param maxLimit The maximal value for the maximal value (of the range).
     * @return (1, 1), (maxLimit, 1), (maxLimit, maxLimit)
     */
    public static Stream<Pair<Integer, Integer>> edgeCases(int maxLimit) {
        // With maxLimit 1 all three edge cases are the same pair (1, 1).
        return Stream.of(pair(1, 1), pair(maxLimit, 1), pair(maxLimit, maxLimit));
    }

    private static Stream<Integer> maxes(int maxLimit, Random random) {
        // The bound is exclusive, giving maxes in [1, maxLimit]; maxLimit must be at least 1 and
        // below Integer.MAX_VALUE, or the bound is invalid and ints throws.
        return random.ints(1, maxLimit + 1).boxed();
    }

    private static Stream<Integer> secrets(int max, Random random) {
        return random.ints(1, max + 1).boxed();
    }

}
