package se.peldelin.dt175g.octi.core;

/**
 * Plays a single match between the tested agent and an opponent agent
 * created from the chosen level, and reports the outcome to a
 * {@link MatchLogger}.
 * 
 * The actual model in the state handles the game logic rather than Match.
 * 
 * The timeout value is in milliseconds and is the time an agent may spend
 * on each move.
 * 
 * To start the match, call {@link #start()}, which will cause the match to
 * play moves until the game ends or the time limit is exceeded.
 * 
 * The chosen color is the color of the agent that will be tested.
 * The other agent is chosen by the level.
 */
class Match {
    /**
     * Stays null until a timeout or the state reports a winner.
     */
    private String winner;
    private OctiState state;
    private Player redPlayer;
    private Player blackPlayer;
    private Agent redAgent;
    private Agent blackAgent;
    private int level;
    private int turnCount = 0;
    private long startTime;

    Agent agent;
    private MatchSettings settings = new MatchSettings();

    private int streak = 0;
    private MatchLogger logger;

    long timeLimit;
    String color;

    /**
     * Sets up one match.
     */
    Match(Agent agent, MatchLogger logger, long initSeed, long timeLimit, String chosenColor,
            int level) {
        this.agent = agent;
        this.logger = logger;
        this.timeLimit = timeLimit;
        this.color = chosenColor;
        this.winner = null;
        this.level = level;

        // Create the game state
        state = OctiState.createBasicMode();

        // Get the players from the state
        this.redPlayer = state.getRedPlayer();
        this.blackPlayer = state.getBlackPlayer();

        // Set agents
        if (chosenColor.equals("red")) { // chosen agent plays as red
            // The tested agent gets its own side first and the other side as its opponent.
            this.agent.setPlayersAndTimeLimit(redPlayer, blackPlayer, timeLimit);
            this.redAgent = this.agent;
        } else if (chosenColor.equals("black")) { // chosen agent plays as black
            this.agent.setPlayersAndTimeLimit(blackPlayer, redPlayer, timeLimit);
            this.blackAgent = this.agent;
        } else {
            throw new IllegalArgumentException("chosenColor must be red or black");
        }

        // Save the match settings in case an agent needs to be created
        this.settings.seed = initSeed;
        this.settings.timeLimit = timeLimit;
        // These settings describe the opponent agent: player is its own side, and opponent is the
        // tested agent's side.
        this.settings.player = chosenColor.equals("red") ? blackPlayer : redPlayer;
        this.settings.opponent = chosenColor.equals("red") ? redPlayer : blackPlayer;
    }

    Player getCurrentPlayer() {
        return state.getCurrentPlayer();
    }

    OctiState getState() {
        return state;
    }

    /**
     * Sets the start time and plays the first turn.
     */
    void start() {
        this.startTime = System.currentTimeMillis();
        playTurn();
    }

    /**
     * Plays a turn for the agent of the current player.
     * 
     * New agents are created when necessary.
     * If an agent exceeds the time limit it loses immediately.
     */
    private void playTurn() {
        // Incremented before the move, so a timeout is logged at the turn where it happened.
        turnCount++;

        OctiAction nextMove;
        long before = 0;
        long after = 0;
        boolean timeOut;

        if (state.getCurrentPlayer().equals(redPlayer)) {
            // Only the side not chosen can be null here. The opponent agent is created on its
            // first turn from settings.
            if (this.redAgent == null) {
                // Create a new agent if it doesn't exist
                if (this.color.equals("black")) {
                    this.redAgent = AgentFactory.createAgent(this.level, this.settings);
                }
            }

            // Timeout
            before = System.currentTimeMillis();
            // Only getNextMove is timed; applying the move is not charged to the agent.
            nextMove = this.redAgent.getNextMove(state);
            after = System.currentTimeMillis();

            // This runs before applyAction, so the current player is still the one that just moved
            // when checkTimeLimit picks the winner.
            timeOut = checkTimeLimit(before, after);
            if (timeOut) {
                return;
            }

            applyAction(nextMove);
        } else /* blackPlayer */ {
            if (this.blackAgent == null) {
                // Create a new agent if it doesn't exist
                if (this.color.equals("red")) {
                    this.blackAgent = AgentFactory.createAgent(this.level, this.settings);
                }
            }

            // Timeout
            before = System.currentTimeMillis();
            nextMove = this.blackAgent.getNextMove(state);
            after = System.currentTimeMillis();

            timeOut = checkTimeLimit(before, after);
            if (timeOut) {
                return;
            }

            applyAction(nextMove);
        }

        if (!timeOut) {
            // finishOrContinue calls playTurn again, so the game runs as nested calls. start
            // returns only once a winner is set.
            finishOrContinue();
        }
    }

    /**
     * Checks if the time limit is exceeded.
     * If exceeded, the opponent wins immediately.
     * 
     * @param before is the system time in milliseconds before the agent made its
     *               move
     * @param after  is the system time in milliseconds after the agent made its
     *               move
     * @return true if the time limit was exceeded, false otherwise
     */
    boolean checkTimeLimit(long before, long after) {
        // The test is strictly greater, so a move taking exactly timeLimit ms is allowed.
        if (after - before > timeLimit) {
            long time = after - startTime;
            if (state.getCurrentPlayer().equals(redPlayer)) {
                winner = blackPlayer.getColor();
                logger.recordOutcome(time, turnCount, winner, WinReason.TIME_LIMIT);
            } else {
                winner = redPlayer.getColor();
                logger.recordOutcome(time, turnCount, winner, WinReason.TIME_LIMIT);
            }
            streak = winner.equals(color) ? streak + 1 : 0;
            return true;
        }
        return false;
    }

    /**
     * Checks if the game is over or if it should continue.
     * If the game is over, the winner is recorded.
     * If the game is not over, the next turn is played.
     */
    void finishOrContinue() {
        winner = state.hasWinner();
        

        if (winner == null) {
            playTurn();
        } else {
            // Measured from start, so it covers every turn.
            long time = System.currentTimeMillis() - startTime;
            logger.recordOutcome(time, turnCount, winner, state.getWinReason());
            // A Match plays one game, so streak ends at 1 if the tested color won and at 0
            // otherwise.
            if (winner.equals(color)) {
                streak++;
            } else {
                streak = 0;
            }
        }
    }

    /**
     * Applies the action to the state.
     * 
     * @param action the action to apply
     */
    void applyAction(OctiAction action) {
        state.updateCurrentStateWithAction(action);
    }

    String getWinner() {
        return winner;
    }

    public int getStreak() {
        return this.streak;
    }
}
