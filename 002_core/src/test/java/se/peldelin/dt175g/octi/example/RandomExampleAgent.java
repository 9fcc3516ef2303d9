package se.peldelin.dt175g.octi.example;

import java.util.List;
import java.util.Random;

import se.peldelin.dt175g.octi.core.Agent;
import se.peldelin.dt175g.octi.core.OctiAction;
import se.peldelin.dt175g.octi.core.OctiState;
import se.peldelin.dt175g.octi.core.PerformanceTest;

/**
 * The example of a user's agent: it plays a random legal action.
 */
public class RandomExampleAgent extends Agent {
    private final Random random = new Random(42);

    @Override
    public OctiAction getNextMove(OctiState currentState) {
        List<OctiAction> actions = currentState.getLegalActions();
        return actions.get(random.nextInt(actions.size()));
    }

    /**
     * Plays a few matches against the random opponent of level 1 and reports whether the agent
     * won at least half of them.
     */
    public static void main(String[] args) {
        PerformanceTest.test(new RandomExampleAgent())
                .level(1)
                .matches(3)
                .timeout(500)
                .run(0.5);
    }
}
