/*
 * Writes Octi states and actions to JSON and reads them back, checking that the copies behave like
 * the originals. A mid-game state must keep its board, current player, prong supplies and legal
 * actions. Each kind of action must keep its class, player and JSON text, and must change a state
 * exactly as the original does. Action JSON with an unknown type, or with no type at all, gives
 * null rather than an error.
 */
package se.peldelin.dt175g.octi.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * States and actions written to JSON and read back.
 */
public class OctiJsonAdapterTest {

    /**
     * Picks red's first jump whose first hop captures the jumped pod; orElseThrow fails the test
     * if the state has none.
     */
    private static JumpAction capture(OctiState state) {
        return state.getJumpActions(state.getBoard().getPodsForPlayer("red")).stream()
                .filter(jump -> jump.getJumpActionElements().get(0).isCapturePod())
                .findFirst().orElseThrow();
    }

    @Test
    public void stateInPlayRoundTrips() {
        OctiState state = OctiStateTest.redFacingBlackPod();
        // After the capture, red holds 12 prongs: 11 left after its placement, plus the BACK prong
        // of the captured pod. Black holds 11 and is to move.
        state.updateCurrentStateWithAction(capture(state));

        OctiState read = OctiState.createStateFromJson(OctiJsonAdapter.octiStateToJson(state));

        assertEquals(state.getBoard(), read.getBoard());
        assertEquals(state.getBlackPlayer(), read.getCurrentPlayer());
        assertEquals(12, read.getRedProngsLeft());
        assertEquals(11, read.getBlackProngsLeft());
        assertTrue(read.getBoard().getPodFromPosition(1, 3).hasProng(Direction.FRONT));
        assertEquals(state.getLegalActions(), read.getLegalActions());
        assertNull(read.hasWinner());
    }

    private static void assertRoundTripsAndApplies(OctiState state, OctiAction action) {
        String json = OctiJsonAdapter.octiActionToJson(action);
        OctiAction read = OctiJsonAdapter.octiActionFromJson(json);

        // The JSON text is used as the failure message, so a failing case shows which action
        // broke.
        assertEquals(json, action.getClass(), read.getClass());
        assertEquals(json, OctiJsonAdapter.octiActionToJson(read));
        assertEquals(json, action.getPlayer(), read.getPlayer());
        // performAction returns a new state and leaves state untouched, so the same start can be
        // reused to apply the original action for comparison.
        OctiState applied = state.performAction(read);
        assertEquals(json, state.performAction(action).getBoard(), applied.getBoard());
        assertEquals(json, state.performAction(action).getRedProngsLeft(), applied.getRedProngsLeft());
        assertEquals(json, state.getBlackPlayer(), applied.getCurrentPlayer());
    }

    @Test
    public void eachKindOfActionRoundTripsAndApplies() {
        OctiState facing = OctiStateTest.redFacingBlackPod();
        assertRoundTripsAndApplies(facing, OctiStateTest.action(facing, PlaceProngAction.class, 1, Direction.LEFT));
        assertRoundTripsAndApplies(facing, capture(facing));

        OctiState moving = OctiState.createBasicMode();
        moving = moving.performAction(OctiStateTest.action(moving, PlaceProngAction.class, 0, Direction.FRONT));
        moving = moving.performAction(OctiStateTest.action(moving, PlaceProngAction.class, 4, Direction.FRONT));
        assertRoundTripsAndApplies(moving, OctiStateTest.action(moving, MoveAction.class, 0, Direction.FRONT));
    }

    @Test
    public void unknownOrMalformedActionGivesNull() {
        // An unknown type name and JSON with no type field both give null.
        assertNull(OctiJsonAdapter.octiActionFromJson("{\"type\":\"TeleportAction\"}"));
        assertNull(OctiJsonAdapter.octiActionFromJson("{\"direction\":\"FRONT\"}"));
    }

}
