/*
 * Picks a uniformly random legal move from a seeded generator, so the same seed and states repeat
 * the same choices.
 */
package se.peldelin.dt175g.octi.core;

import java.util.List;
import java.util.Random;

class RandomAgent extends Agent {
	Random random;

	RandomAgent(long seed) {
		super();
		random = new Random(seed);
	}
	
	@Override
	public OctiAction getNextMove(OctiState state) {		
		List<OctiAction> moves = state.getLegalActions();					
		// An empty move list makes nextInt throw IllegalArgumentException.
		int index = random.nextInt(moves.size());
		return moves.get(index);		
	}

}
