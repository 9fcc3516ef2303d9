/*
 * Runs a user's agent through PerformanceTest against built-in opponents and checks the printed
 * log: the header, one outcome line per match, the win summary, and the pass or fail line against
 * a threshold. It also checks that an agent over its time slice loses at once, that settings
 * outside their range throw, and that each AgentFactory level plays a legal action. A hand-built
 * position then checks that opponents pick the jump whose best reply still favors them. printed
 * captures standard output for all of these and is also used by the board test.
 */
package se.peldelin.dt175g.octi.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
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

    /**
     * Swaps System.out for a buffer while run executes, and restores it in finally so a throwing
     * run cannot leave output redirected for later tests. The autoflushing stream pushes each
     * println into the buffer before the buffer is read.
     */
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
        // The header gives the agent's color against the opponent's, the agent's class name
        // against the level, and the timeout, which is 500 when none is set.
        String log = printed(() -> PerformanceTest.test(new RandomExampleAgent()).level(1).matches(2).color("black").run());

        assertTrue(log, log.startsWith("black vs red: RandomExampleAgent vs 1 (100), timeout: 500\nPlaying match 1 of 2...\n"));
        assertTrue(log, log.contains("Playing match 2 of 2..."));
        // Each outcome line names the winner in capitals and gives a reason. Two successful finds
        // require one such line per match.
        Matcher outcome = Pattern.compile("at turn \\d+: winner: (RED|BLACK), because: (.+)\\.\n").matcher(log);
        assertTrue(log, outcome.find() && outcome.find());
        // The summary gives each side's wins out of 2; the second line ends in a space before its
        // newline.
        assertTrue(log, Pattern.compile("RandomExampleAgent won [0-2] out of 2 matches\nYour agent won [0-2] out of 2 matches \n$")
                .matcher(log).find());
    }

    @Test
    public void thresholdLineMatchesTheWins() {
        // The random agent makes the result vary, so the test reads the win count from the log and
        // derives the line to expect. The rate is wins / 3.0, compared with the threshold 0.3, and
        // printed as winRate * 100 by string concatenation; for example, 0 wins gives the fail
        // line ending in 0.0%.
        String log = printed(() -> PerformanceTest.test(new RandomExampleAgent()).level(1).matches(3).run(0.3));

        Matcher summary = Pattern.compile("won (\\d) out of 3 matches").matcher(log);
        assertTrue(log, summary.find());
        double winRate = Integer.parseInt(summary.group(1)) / 3.0;
        String line = winRate >= 0.3 ? "Agent passed with a win rate of: " : "Agent did not meet the required threshold. Win rate: ";
        assertTrue(log, log.contains(line + winRate * 100 + "%\n"));
    }

    @Test
    public void agentOverItsTimeSliceLosesOnTime() {
        // Sleeps timeLimit plus 50 ms before answering, which is past the allowed time, so it
        // loses on its first turn.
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

        // As red the slow agent moves first, so black wins at turn 1, and the log keeps the
        // reason's "!." ending as written.
        assertTrue(log, log.contains("at turn 1: winner: BLACK, because: the opponent exceeded the time slice!.\n"));
        assertTrue(log, log.contains("Agent did not meet the required threshold. Win rate: 0.0%\n"));
    }

    @Test
    public void settingsOutOfRangeThrow() {
        // level accepts 666 and 0 and returns the test for chaining. The levels -1 and 4, the
        // color blue, and the thresholds 0 and 1.5 are refused; elsewhere the thresholds 0.3 and
        // 1.0 are accepted.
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
        // Red is the side of the agent being built and black its opponent.
        MatchSettings settings = new MatchSettings();
        settings.player = state.getRedPlayer();
        settings.opponent = state.getBlackPlayer();
        settings.timeLimit = 100;
        settings.seed = 1;

        // Levels 0 to 3 and 666 must each return one of the opening state's legal actions.
        for (int level : new int[] {0, 1, 2, 3, 666}) {
            Agent opponent = AgentFactory.createAgent(level, settings);
            assertTrue("level " + level, state.getLegalActions().contains(opponent.getNextMove(state)));
        }
    }

    /**
     * Red's only pod, on (2,2) with a FRONT prong, can jump black's pod on (2,3) to (2,4), with
     * or without taking it. Black's pod on (2,5) has FRONT and LEFT prongs and a pod behind it on
     * (2,6). After the capture, black can take red's last pod and win; left in place, the jumped
     * pod keeps black from jumping back, black has to step aside, and red reaches the base. Neither
     * side has prongs left.
     */
    @Test
    public void opponentsCountOnTheRepliesThatAreBestForTheSideToMove() {
        OctiState start = OctiState.createBasicMode();
        OctiBoard board = start.getBoard();
        for (int x = 2; x <= 4; x++) {
            board.getPodPositions().removePod(board.getPodFromPosition(x, 1));
        }
        board.getPodPositions().removePod(board.getPodFromPosition(3, 5));
        board.movePiece(board.getPodFromPosition(1, 1), new Point(2, 2));
        board.movePiece(board.getPodFromPosition(1, 5), new Point(2, 3));
        board.movePiece(board.getPodFromPosition(4, 5), new Point(2, 6));
        board.getPodFromPosition(2, 2).insertProng(Direction.FRONT);
        board.getPodFromPosition(2, 5).insertProng(Direction.FRONT);
        board.getPodFromPosition(2, 5).insertProng(Direction.LEFT);
        // Both prong supplies are set to 0 by rewriting the JSON text before reading it back,
        // which relies on the writer giving these exact key and value pairs for a new game.
        OctiState state = OctiState.createStateFromJson(OctiJsonAdapter.octiStateToJson(start)
                .replace("\"redProngsLeft\":12", "\"redProngsLeft\":0")
                .replace("\"blackProngsLeft\":12", "\"blackProngsLeft\":0"));
        // The first jump listed is the one that leaves black's pod in place. The only two legal
        // actions are this jump and the capturing one.
        JumpAction over = state.getJumpActions(state.getBoard().getPodsForPlayer("red")).get(0);
        assertFalse(over.getJumpActionElements().get(0).isCapturePod());
        assertEquals(2, state.getLegalActions().size());

        MatchSettings settings = new MatchSettings();
        settings.player = state.getRedPlayer();
        settings.opponent = state.getBlackPlayer();
        settings.timeLimit = 500;
        // Level 0 wants to lose, and counts on black to keep it from that, so both jumps end in a
        // red win for it and it takes the first.
        for (int level : new int[] {0, 2, 666}) {
            // assertSame requires each agent to return this very action object, not an equal copy.
            assertSame("level " + level, over, AgentFactory.createAgent(level, settings).getNextMove(state));
        }
    }

}
