package se.peldelin.dt175g.octi.core;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import se.peldelin.dt175g.octi.example.RandomExampleAgent;

/**
 * A user's agent plays its matches against an opponent level, and the run prints its log.
 */
public class PerformanceTestTest {

    static String printed(Runnable run) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            run.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    public void runPrintsTheStartLineEachOutcomeAndTheSummary() {
        String log = printed(() -> PerformanceTest.test(new RandomExampleAgent()).level(1).matches(2).color("black").run());

        assertTrue(log, log.startsWith("black vs red: RandomExampleAgent vs 1 (100), timeout: 500\nPlaying match 1 of 2...\n"));
        assertTrue(log, log.contains("Playing match 2 of 2..."));
        Matcher outcome = Pattern.compile("at turn \\d+: winner: (RED|BLACK), because: (.+)\\.\n").matcher(log);
        assertTrue(log, outcome.find() && outcome.find());
        assertTrue(log, Pattern.compile("RandomExampleAgent won [0-2] out of 2 matches\nYour agent won [0-2] out of 2 matches \n$")
                .matcher(log).find());
    }

    @Test
    public void thresholdLineMatchesTheWins() {
        String log = printed(() -> PerformanceTest.test(new RandomExampleAgent()).level(1).matches(3).run(0.3));

        Matcher summary = Pattern.compile("won (\\d) out of 3 matches").matcher(log);
        assertTrue(log, summary.find());
        double winRate = Integer.parseInt(summary.group(1)) / 3.0;
        String line = winRate >= 0.3 ? "Agent passed with a win rate of: " : "Agent did not meet the required threshold. Win rate: ";
        assertTrue(log, log.contains(line + winRate * 100 + "%\n"));
    }

    @Test
    public void agentOverItsTimeSliceLosesOnTime() {
        Agent slow = new Agent() {
            @Override
            public OctiAction getNextMove(OctiState currentState) {
                try {
                    Thread.sleep(timeLimit + 50);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return currentState.getLegalActions().get(0);
            }
        };

        String log = printed(() -> PerformanceTest.test(slow).level(1).timeout(10).run(1.0));

        assertTrue(log, log.contains("at turn 1: winner: BLACK, because: the opponent exceeded the time slice!.\n"));
        assertTrue(log, log.contains("Agent did not meet the required threshold. Win rate: 0.0%\n"));
    }

    @Test
    public void settingsOutOfRangeThrow() {
        PerformanceTest test = PerformanceTest.test(new RandomExampleAgent()).level(666).level(0).color("black");
        assertThrows(IllegalArgumentException.class, () -> test.level(-1));
        assertThrows(IllegalArgumentException.class, () -> test.level(4));
        assertThrows(IllegalArgumentException.class, () -> test.color("blue"));
        assertThrows(IllegalArgumentException.class, () -> test.run(0));
        assertThrows(IllegalArgumentException.class, () -> test.run(1.5));
    }

    @Test
    public void eachLevelBuildsAnOpponentThatPlaysALegalAction() {
        OctiState state = OctiState.createBasicMode();
        MatchSettings settings = new MatchSettings();
        settings.player = state.getRedPlayer();
        settings.opponent = state.getBlackPlayer();
        settings.timeLimit = 100;
        settings.seed = 1;

        for (int level : new int[] {0, 1, 2, 3, 666}) {
            Agent opponent = AgentFactory.createAgent(level, settings);
            assertTrue("level " + level, state.getLegalActions().contains(opponent.getNextMove(state)));
        }
    }

}
