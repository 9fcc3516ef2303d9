package se.peldelin.dt175g.octi.core;

/**
 * Represents a performance test of an agent by playing a number of matches
 * {@link Match}
 * between the tested agent and an opponent agent chosen by level.
 * 
 * A single {@link MatchLogger} is used across all matches in the test.
 * 
 * Allows for configuration of the number of matches, timeout, level, color and
 * seed.
 * 
 * Timeout is the time in milliseconds that the agent may spend on each move.
 * It defaults to 500 ms.
 * 
 * @see {@link PerformanceTest#run()}
 * @see {@link PerformanceTest#run(double)}
 * @see {@link PerformanceTest#test(Agent)}
 */
public class PerformanceTest {
        /**
         * Stays null until random is called. runMatches then sets it to 100, and later runs keep
         * that value.
         */
        private Agent agent;
        private Integer seed;
        private int matches;
        private long timeout;
        private String color;
        private int level;
        private MatchLogger logger;

        /**
         * Creates a new basic test setup for the provided agent with
         * reasonable defaults that can be overridden individually,
         * see other methods.
         */
        private PerformanceTest(Agent agent) {
                // Defaults are one match, 500 ms per move, a level 0 opponent and the tested agent
                // playing red.
                this.agent = agent;
                this.matches = 1;
                this.timeout = 500;
                this.level = 0;
                this.color = "red";
        }

        /**
         * Factory method that creates the test setup.
         * 
         * @param agent is the agent to test
         * @return a new test setup for the provided agent
         */
        public static PerformanceTest test(Agent agent) {
                return new PerformanceTest(agent);
        }

        /**
         * Sets the seed from which the seeds for the opponent agents are derived.
         * 
         * @param seed the base seed
         * @return current object, for chaining calls.
         */
        public PerformanceTest random(int seed) {
                this.seed = seed;
                return this;
        }

        /**
         * Sets the number of matches to play
         * 
         * @param matches the number of matches
         * @return current object, for chaining calls.
         */
        public PerformanceTest matches(int matches) {
                this.matches = matches;
                return this;
        }

        /**
         * Sets the timeout for each move in milliseconds.
         * 
         * @param timeout
         * @return current object, for chaining calls.
         */
        public PerformanceTest timeout(long timeout) {
                this.timeout = timeout;
                return this;
        }

        /**
         * Sets the color of the tested agent.
         * 
         * @param color must be red or black
         * @return current object, for chaining calls.
         */
        public PerformanceTest color(String color) {
                if (!color.equals("red") && !color.equals("black"))
                        throw new IllegalArgumentException("color must be red or black");

                this.color = color;
                return this;
        }

        /**
         * Sets the level of the opponent agent.
         * 
         * @param level in [0,3], or 666
         * @return current object, for chaining calls.
         */
        public PerformanceTest level(int level) {
                // Accepts 0 to 3 and 666, the keys AgentFactory has factories for.
                if (level < 0 || (level > 3 && level != 666))
                        throw new IllegalArgumentException("level must be in [0,3]");

                this.level = level;
                return this;
        }

        /**
         * Runs the test setup and prints the summary of the results
         * to the console.
         * 
         * @see {@link #run(double)}
         */
        public void run() {
                runMatches();

                // Just print the summary without any threshold
                logger.printSummary();
        }

        /**
         * Almost exactly as {@link #run()} but with a threshold for success.
         * 
         * Reports whether the win rate over all matches reaches the threshold.
         * 
         * @param threshold win rate in (0,1]
         */
        public void run(double threshold) {
                // With zero excluded, passing always needs at least one win.
                if (threshold <= 0 || threshold > 1)
                        throw new IllegalArgumentException("Threshold must be in the range (0.0, 1.0]");

                int wins = runMatches();
                // Example: 3 wins in 4 matches gives 0.75, which passes a threshold of 0.75
                // because the check uses >=.
                double winRate = (double) wins / matches;
                if (winRate >= threshold) {
                        System.out.println("Agent passed with a win rate of: " + winRate * 100 + "%");
                } else {
                        System.out.println("Agent did not meet the required threshold. Win rate: " + winRate * 100 + "%");
                }
                logger.printSummary();
        }

        /**
         * Runs the test setup, which is identical in both the {@link #run()}
         * and {@link #run(double)} methods.
         * 
         * The match log is automatically printed to the console.
         * 
         * @return the number of matches won by the tested agent
         */
        private int runMatches() {
                int wins = 0;

                if (seed == null) {
                        seed = 100; // Default seed
                }

                // Each match adds to the seed of the previous one
                int matchSeed = seed;

                // Log the start of the sequence of matches
                logger = new MatchLogger(agent.getPlayerName(), color, level, seed, timeout, matches);
                // A new logger is made on every run, so its win count starts at zero. printSummary
                // must come after this, since the logger is only created here.
                logger.printStart();

                for (int i = 0; i < matches; i++) {
                        // The offset grows with i and accumulates. With seed 100 the matches use
                        // 100, 113, 139, 178 and so on.
                        matchSeed += i * 13;
                        // start plays the whole game before returning, so matches run one after
                        // another.
                        Match match = new Match(agent, logger, matchSeed, timeout, color, level);
                        logger.startMatch();

                        match.start();

                        String winner = match.getWinner();
                        // Only wins for the tested color count; a null winner counts as a loss.
                        if (winner != null && winner.equals(color)) {
                                wins++;
                        }
                }

                return wins;
        }
}
