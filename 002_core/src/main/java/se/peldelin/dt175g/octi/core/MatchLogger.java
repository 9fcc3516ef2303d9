/*
 * Prints a test's progress to standard output and counts the tested agent's wins. Expected call
 * order is printStart once, then startMatch and recordOutcome for each match, and printSummary at
 * the end.
 */
package se.peldelin.dt175g.octi.core;

/**
 * Logs information about each match in a performance test.
 */
class MatchLogger {
    private String playerName;
    private int level;
    private int seed;
    private long timeout;
    private int totalMatches;
    private int matchNumber;
    private int wins;
    private String color;

    public MatchLogger(String playerName, String color, int level, int seed, long timeout, int totalMatches) {
        this.playerName = playerName;
        this.color = color;
        this.level = level;
        this.seed = seed;
        this.timeout = timeout;
        this.totalMatches = totalMatches;
        // Starts at 0 because startMatch increments before printing, so the first match shows as
        // "1 of N".
        this.matchNumber = 0;
    }

    public void printStart() {
        System.out.println(
                (color.equals("red") ? "red vs black: " : "black vs red: ") 
                + playerName + " vs " + level + " (" + seed + ")" + ", timeout: " + timeout);
    }

    public void startMatch() {
        matchNumber++;
        System.out.println("Playing match " + matchNumber + " of " + totalMatches + "...");
    }

    public void recordOutcome(long time, int turnCount, String winner, WinReason reason) {
        System.out.println("Match outcome after " + time + " ms:");
        System.out.println(
                "at turn " + turnCount + ": winner: " + winner.toUpperCase() + ", because: " + reason + ".");
        // A win counts only when the winner string equals the tested color exactly, such as "red"
        // against "red".
        if (winner.equals(this.color)) {
            wins++;
        }
    }

    public void printSummary() {
        // Uses totalMatches from the constructor, not the number of outcomes actually recorded.
        System.out.println(playerName + " won " + wins + " out of " + totalMatches + " matches");

        System.out.println("Your agent won " + wins + " out of " + totalMatches + " matches ");
    }

}
