package se.peldelin.dt175g.octi.core;

/**
 * Keeps track of info that is used to create an agent.
 * 
 * Used to abstract away the method that creates the agent.
 */
class MatchSettings {
    Player player;
    Player opponent;
    long timeLimit;
    long seed;
    /**
     * Only level 666 reads this, and Match leaves it at this default.
     */
    double weight = 0.707;
}
