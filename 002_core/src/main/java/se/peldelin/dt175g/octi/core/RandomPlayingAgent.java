package se.peldelin.dt175g.octi.core;

import java.util.List;
import java.util.Random;

/**
 * The RandomPlayingAgent class is a subclass of the Agent class. It represents an agent which
 * makes random moves.
 * 
 */
class RandomPlayingAgent extends Agent {
    Random rand;
    RandomPlayingAgent(long seed) {
        rand = new Random(seed);
    }

    @Override
    public OctiAction getNextMove(OctiState state) {
        // The same seed gives the same choices for the same action lists. An empty list makes
        // nextInt throw IllegalArgumentException.
        List<OctiAction> legalActions = state.getLegalActions();

        // Choose a random action
        int randomIndex = rand.nextInt(legalActions.size());
        return legalActions.get(randomIndex);
    }

}
