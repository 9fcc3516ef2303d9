/*
 * Builds the opponent agent for a match from its level, using the MatchSettings that Match stores.
 * Levels 0, 2 and 3 give alpha-beta style agents searching to depth 4, 2 and 4; level 0 uses the
 * inverted variant. Level 1 gives a random agent, and level 666 gives a Monte Carlo agent that
 * uses the settings' weight. Each search agent is constructed with only depth or weight and seed,
 * then gets its players and time limit.
 */
package se.peldelin.dt175g.octi.core;

import java.util.Map;
import java.util.function.Function;

class AgentFactory {
    /**
     * Map.of yields an immutable map, so these five levels are the only keys.
     */
    private static Map<Integer, Function<MatchSettings, Agent>> factories = Map.of(
            0, (settings) -> createInvertedAlphaBetaAgent(settings.player, settings.opponent, 4, settings.seed,
                    settings.timeLimit),
            1, (settings) -> createRandomAgent(settings.seed),
            2, (settings) -> createAlphaBetaAgent(settings.player, settings.opponent, 2, settings.seed,
                    settings.timeLimit),
            3, (settings) -> createAlphaBetaAgent(settings.player, settings.opponent, 4, settings.seed,
                    settings.timeLimit),
            666, (settings) -> createMonteCarloAgent(settings.player, settings.opponent, settings.timeLimit,
                    settings.weight,
                    settings.seed));

    static Agent createAgent(int level, MatchSettings settings) {
        // An unlisted level makes get return null, and apply then throws a NullPointerException.
        return factories.get(level).apply(settings);
    }

    static AlphaBetaAgent createAlphaBetaAgent(Player player, Player opponent, int depth, long seed, long timeLimit) {
        AlphaBetaAgent agent = new AlphaBetaAgent(depth, seed);
        agent.setPlayersAndTimeLimit(player, opponent, timeLimit);
        return agent;
    }

    static InvertedAlphaBetaAgent createInvertedAlphaBetaAgent(Player player, Player opponent, int depth, long seed,
            long timeLimit) {
        InvertedAlphaBetaAgent agent = new InvertedAlphaBetaAgent(depth, seed);
        agent.setPlayersAndTimeLimit(player, opponent, timeLimit);
        return agent;
    }

    static RandomAgent createRandomAgent(long seed) {
        return new RandomAgent(seed);
    }

    static MonteCarloAgent createMonteCarloAgent(Player player, Player opponent, long timeLimit, double weight,
            long seed) {
        MonteCarloAgent agent = new MonteCarloAgent(weight, seed);
        agent.setPlayersAndTimeLimit(player, opponent, timeLimit);
        return agent;
    }
}
