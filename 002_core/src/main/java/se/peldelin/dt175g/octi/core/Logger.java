package se.peldelin.dt175g.octi.core;

/**
 * The Logger class is responsible for logging the progress of the game.
 * It logs the start of the game, the start of each match, the outcome of each match, and the final results.
 */
class Logger {
    /**
     * Holds the run settings for the report and counts wins for the agent's color across matches.
     */
    private String agentName;
    private int opponentLevel, seed, matches, matchCount;
    private long timeout;
    private int agentWins;
    private String color;

    /**
     * Constructor for the Logger class.
     * 
     * @param agentName The name of the agent
     * @param color The color the agent plays as (red or black)
     * @param opponentLevel The level of the opponent
     * @param seed The seed for the random number generator
     * @param timeout The time limit for each match
     * @param matches The number of matches to play
     */
    public Logger(String agentName, String color, int opponentLevel, int seed, long timeout, int matches) {
        this.agentName = agentName;
        this.color = color;
        this.opponentLevel = opponentLevel;
        this.seed = seed;
        this.timeout = timeout;
        this.matches = matches;
        this.matchCount = 0;
    }

    /**
     * Logs the start of the test.
     */
    public void logTestStart() {
        // The agent's color is printed first. Any value other than "red" is reported as black.
        System.out.println((color.equals("red") ? "red vs black: " : "black vs red: ") + agentName + " vs " + opponentLevel + " (" + seed + "), " +
        "timeout: " + timeout);
    }

    /**
     * Logs the start of a match.
     * Increments the match counter.
     */
    public void logMatchStart() {
        // matchCount starts at 0 and is incremented before printing, so the first match shows as
        // 1.
        matchCount++;
        System.out.println("Playing match " + matchCount + " of " + matches + "...");
    }

    /**
     * Logs the outcome of a match.
     * 
     * @param matchDuration The duration of the match
     * @param turnCount The number of turns in the match
     * @param winner The winner of the match
     * @param winReason The reason for winning the match
     */
    public void logMatchOutcome(long matchDuration, int turnCount, String winner, WinReason winReason) {
        System.out.println("Match outcome after " + matchDuration + " ms:");
        System.out.println("at turn " + turnCount + ": winner: " + winner.toUpperCase() + ", because: " + winReason + ".");
        // A win counts only when the winner string equals the constructor's color exactly, so both
        // must use the same spelling and case.
        if (winner.equals(color)) {
            agentWins++;
        }
    }

    /**
     * Logs the final log.
     */
    public void printFinalLog() {
        System.out.println(agentName + " won " + agentWins + " out of " + matches + " matches");
        System.out.println("Your agent won " + agentWins + " out of " + matches + " matches ");
    }

}
