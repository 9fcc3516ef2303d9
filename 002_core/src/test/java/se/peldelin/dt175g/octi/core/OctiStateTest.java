/*
 * Plays Octi positions through the rules and checks the results. The cases are opening placements,
 * moves in each player's own forward direction, single and chained jumps with and without
 * captures, and the three ways to win: capturing every pod, reaching the base, and leaving the
 * opponent without moves. Positions are reached through legal actions where possible, and
 * otherwise by moving or removing pods on the board directly. performAction returns a new state,
 * while updateCurrentStateWithAction changes the state it is called on. The helpers action and
 * redFacingBlackPod are also used by the JSON adapter tests.
 */
package se.peldelin.dt175g.octi.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/**
 * The rules of Octi: placements, moves, jumps with captures, and the ways a game is won.
 */
public class OctiStateTest {

    /**
     * Finds the legal action with the given class, pod id and direction. Jumps have no single
     * direction here, so they can only match a null direction. It throws AssertionError so that a
     * missing action fails the test with the pod and direction named.
     */
    static <T extends OctiAction> T action(OctiState state, Class<T> type, int podId, Direction direction) {
        for (OctiAction action : state.getLegalActions()) {
            Direction actionDirection = action instanceof PlaceProngAction ? ((PlaceProngAction) action).getDirection()
                    : action instanceof MoveAction ? ((MoveAction) action).getDirection() : null;
            // Directions are compared by identity, which is sound because they are enum constants.
            if (type.isInstance(action) && action.getPod().getId() == podId && actionDirection == direction) {
                return type.cast(action);
            }
        }
        throw new AssertionError("no legal " + type.getSimpleName() + " of pod " + podId + " to " + direction);
    }

    /**
     * Red's pod 0 at (1,1) gets a FRONT prong, black's pod 4 steps to (1,2) and gets a BACK
     * prong, and red is to move.
     */
    static OctiState redFacingBlackPod() {
        OctiState state = OctiState.createBasicMode();
        state = state.performAction(action(state, PlaceProngAction.class, 0, Direction.FRONT));
        // movePiece changes only the board, not whose turn it is, so black is still to move for
        // its placement.
        state.getBoard().movePiece(state.getBoard().getPodFromPosition(1, 5), new Point(1, 2));
        return state.performAction(action(state, PlaceProngAction.class, 4, Direction.BACK));
    }

    @Test
    public void placementsThenAMove() {
        OctiState start = OctiState.createBasicMode();
        List<OctiAction> opening = start.getLegalActions();
        // Four pods with eight empty sockets each, and no prong to move or jump with.
        assertEquals(32, opening.size());
        assertTrue(opening.stream().allMatch(action -> action instanceof PlaceProngAction));

        OctiState placed = start.performAction(action(start, PlaceProngAction.class, 0, Direction.FRONT));
        // performAction left start unchanged: red is still to move and still holds 12 prongs.
        assertEquals(start.getRedPlayer(), start.getCurrentPlayer());
        assertEquals(12, start.getRedProngsLeft());
        assertEquals(placed.getBlackPlayer(), placed.getCurrentPlayer());
        assertEquals(11, placed.getRedProngsLeft());
        assertTrue(placed.getBoard().getPodFromPosition(1, 1).hasProng(Direction.FRONT));
        assertFalse(start.getBoard().getPodFromPosition(1, 1).hasProng(Direction.FRONT));

        // Applies black's placement to placed itself instead of making a copy.
        placed.updateCurrentStateWithAction(action(placed, PlaceProngAction.class, 4, Direction.FRONT));
        assertEquals(11, placed.getBlackProngsLeft());
        // Red's FRONT runs up the rows, black's down them.
        OctiState moved = placed.performAction(action(placed, MoveAction.class, 0, Direction.FRONT));
        // Red's pod 0 went from (1,1) to y = 2, and black's pod 4 then goes from (1,5) down to y =
        // 4.
        assertEquals(0, moved.getBoard().getPodFromPosition(1, 2).getId());
        assertNull(moved.getBoard().getPodFromPosition(1, 1));
        moved.updateCurrentStateWithAction(action(moved, MoveAction.class, 4, Direction.FRONT));
        assertEquals(4, moved.getBoard().getPodFromPosition(1, 4).getId());
        assertNull(moved.hasWinner());
    }

    @Test
    public void jumpThatCapturesTheLastPodWinsByNoPods() {
        OctiState state = redFacingBlackPod();
        // Removing black's pods on (2,5), (3,5) and (4,5) leaves pod 4, now on (1,2), as black's
        // last pod.
        for (int x = 2; x <= 4; x++) {
            state.getBoard().getPodPositions().removePod(state.getBoard().getPodFromPosition(x, 5));
        }
        List<JumpAction> jumps = state.getJumpActions(state.getBoard().getPodsForPlayer("red"));
        // Pod 0 has only one jump path, so the two jumps differ only in whether the hop captures.
        // Their order in the list is not relied on.
        assertEquals(2, jumps.size());
        JumpAction capture = jumps.get(0).getJumpActionElements().get(0).isCapturePod() ? jumps.get(0) : jumps.get(1);
        JumpAction over = jumps.get(0) == capture ? jumps.get(1) : jumps.get(0);
        assertEquals(new Point(1, 2), over.getJumpActionElements().get(0).getJumpedSquare());
        assertEquals(new Point(1, 3), over.getJumpActionElements().get(0).getDestination());

        // A jump without capture moves pod 0 to (1,3), leaves pod 4 where it was, and leaves red's
        // supply at 11.
        OctiState jumpedOver = state.performAction(over);
        assertEquals(0, jumpedOver.getBoard().getPodFromPosition(1, 3).getId());
        assertEquals(4, jumpedOver.getBoard().getPodFromPosition(1, 2).getId());
        assertEquals(11, jumpedOver.getRedProngsLeft());
        assertNull(jumpedOver.hasWinner());

        OctiState captured = state.performAction(capture);
        assertEquals(0, captured.getBoard().getPodFromPosition(1, 3).getId());
        assertNull(captured.getBoard().getPodFromPosition(1, 2));
        // The captured pod's prong goes to the jumper's supply.
        assertEquals(12, captured.getRedProngsLeft());
        assertEquals(11, captured.getBlackProngsLeft());
        // With no black pods left, red wins by NO_PODS; hasWinner gives the color while getWinner
        // gives the player id.
        assertEquals("red", captured.hasWinner());
        assertEquals(WinReason.NO_PODS, captured.getWinReason());
        assertEquals(captured.getRedPlayer().getPlayerId(), captured.getWinner());
    }

    @Test
    public void chainOfJumpsCapturesBothPodsAndReachesTheBase() {
        OctiState state = redFacingBlackPod();
        // Black's pod 5 steps to (1,4), so red can jump on over it to the base square (1,5).
        state.getBoard().movePiece(state.getBoard().getPodFromPosition(2, 5), new Point(1, 4));
        // Gives pod 5 one prong, so capturing both pods raises red's supply from 11 to 13: one
        // prong from pod 4 and one from pod 5.
        state.getBoard().getPodFromPosition(1, 4).insertProng(Direction.LEFT);

        List<JumpAction> jumps = state.getJumpActions(state.getBoard().getPodsForPlayer("red"));
        // One hop and two hops, each hop capturing or not.
        assertEquals(6, jumps.size());
        // Of the four two-hop jumps, this picks the one that captures at both hops.
        JumpAction both = jumps.stream()
                .filter(jump -> jump.getJumpActionElements().size() == 2)
                .filter(jump -> jump.getJumpActionElements().stream().allMatch(JumpActionElement::isCapturePod))
                .findFirst().orElseThrow();

        OctiState captured = state.performAction(both);
        assertEquals(0, captured.getBoard().getPodFromPosition(1, 5).getId());
        assertNull(captured.getBoard().getPodFromPosition(1, 2));
        assertNull(captured.getBoard().getPodFromPosition(1, 4));
        // Black's pods on (3,5) and (4,5) remain, so the win comes from reaching the base, not
        // from capturing every pod.
        assertEquals(2, captured.getBoard().getPodsForPlayer("black").size());
        assertEquals(13, captured.getRedProngsLeft());
        assertEquals("red", captured.hasWinner());
        assertEquals(WinReason.BASE, captured.getWinReason());
        assertTrue(captured.isTerminal());
    }

    @Test
    public void jumpsOverOwnPodsCaptureNothing() {
        OctiState state = OctiState.createBasicMode();
        state = state.performAction(action(state, PlaceProngAction.class, 0, Direction.LEFT));
        state = state.performAction(action(state, PlaceProngAction.class, 4, Direction.FRONT));
        // Red's LEFT runs up the columns: pod 0 can jump pod 1 to (3,1), and on over pod 3 to (5,1).
        state.getBoard().movePiece(state.getBoard().getPodFromPosition(3, 1), new Point(3, 2));

        // Moving pod 2 off (3,1) frees the first landing square. The two jumps are the single hop
        // and the double hop, and neither hop passes a black pod.
        List<JumpAction> jumps = state.getJumpActions(state.getBoard().getPodsForPlayer("red"));
        assertEquals(2, jumps.size());
        assertTrue(jumps.stream().flatMap(jump -> jump.getJumpActionElements().stream()).noneMatch(JumpActionElement::isCapturePod));
    }

    @Test
    public void playerWithoutActionsLosesByNoMoves() {
        OctiState state = OctiState.createBasicMode();
        // Red's pods go to row 0, the board's top row, where a prong in any of the three backward
        // sockets gives no move or jump.
        for (int x = 1; x <= 4; x++) {
            state.getBoard().movePiece(state.getBoard().getPodFromPosition(x, 1), new Point(x, 0));
        }
        // Red spends its twelve prongs on backward sockets, which point off the board.
        Direction[] backwards = {Direction.BACK, Direction.BACK_LEFT, Direction.BACK_RIGHT};
        // Twelve placements, 4 pods by 3 directions, use up red's whole supply. Black answers each
        // one with its first legal action. Before each of red's turns the game must still have no
        // winner.
        for (int pod = 0; pod < 4; pod++) {
            for (Direction direction : backwards) {
                assertNull(state.hasWinner());
                state.updateCurrentStateWithAction(action(state, PlaceProngAction.class, pod, direction));
                state.updateCurrentStateWithAction(state.getLegalActions().get(0));
            }
        }

        assertEquals(0, state.getRedProngsLeft());
        // With no prongs to place and no prong that can move or jump, red has no legal action, so
        // black wins by NO_MOVES.
        assertTrue(state.getLegalActions().isEmpty());
        assertEquals("black", state.hasWinner());
        assertEquals(WinReason.NO_MOVES, state.getWinReason());
        assertEquals(state.getBlackPlayer().getPlayerId(), state.getWinner());
    }

    @Test
    public void boardAnswersQueriesAndPrints() {
        OctiBoard board = OctiState.createBasicMode().getBoard();
        // Seven rows by six columns: the pods stand on rows 1 and 5 in columns 1 to 4, with an
        // empty border around them.
        assertEquals(7, board.getHeight());
        assertEquals(6, board.getWidth());
        assertTrue(board.isOccupied(4, 5));
        assertFalse(board.isOccupied(0, 0));
        assertEquals(board.getPiece(2, 1), board.getPodFromPosition(2, 1));
        assertEquals(4, board.getPodsForPlayer("black").size());
        // An x of -1 or 6, or a y of 7, falls outside the 6 by 7 board and throws.
        for (int[] outside : new int[][] {{-1, 0}, {6, 0}, {0, 7}}) {
            assertThrows(IllegalArgumentException.class, () -> board.isOccupied(outside[0], outside[1]));
        }
        // toString lists each pod with the state of its sockets and ends with the same grid that
        // printBoard writes to System.out.
        String printed = board.toString();
        assertTrue(printed, printed.contains("Pod: 5, black\nFRONT: EMPTY\n"));
        // One line per row from y = 0 down to y = 6, with each square showing its pod id or a
        // space.
        String grid = "| | | | | | |\n| |0|1|2|3| |\n| | | | | | |\n| | | | | | |\n| | | | | | |\n| |4|5|6|7| |\n| | | | | | |\n";
        assertTrue(printed, printed.endsWith(grid));
        assertEquals(grid, PerformanceTestTest.printed(() -> OctiBoard.printBoard(board)));
    }

}
