package se.peldelin.dt175g.octi.core;

/**
 * The OctiGame class is responsible for managing the state of a game of Octi.
 * It keeps track of the players, the current state of the game, and the agents.
 * It also keeps track of the time and the number of wins.
 * It is responsible for starting the game, checking for time limits, and checking for wins.
 * 
 * 
 */
class OctiGame {
    private String winner;
    private OctiState currentState;
    private Player redPlayer, blackPlayer;
    private Agent agentRedPlayer, agentBlackPlayer;
    private int agentType;
    private int turn = 0;
    private long startTime;
    Agent studentAgent;
    /**
     * Settings for the opponent agent. The constructor fills them in, and they are used when that
     * agent is first built.
     */
    private MatchSettings params = new MatchSettings();
    private int nWins = 0;
    private Logger logger;
    long timeLimit;

    String chosenColor;



    /**
     * Initializes a new instance of the OctiGame class.
     * Sets up all players and assigns the student's agent to the chosen color.
     * The opponent agent is created when it first has to move.
     * 
     * @param studentAgent the agent used by the student in the game
     * @param logger the logger used for logging game events
     * @param randomSeed the seed used for random number generation
     * @param timeLimit the time limit for each turn
     * @param chosenColor the color chosen by the student's agent ("red" or "black")
     * @param agentType the type of the opponent agent
     * @throws IllegalArgumentException if chosenColor is neither "red" nor "black"
     */
    OctiGame(Agent studentAgent, Logger logger, long randomSeed, long timeLimit, String chosenColor, int agentType) {
        this.studentAgent = studentAgent;
        this.logger = logger;
        this.timeLimit = timeLimit;
        this.chosenColor = chosenColor;
        winner = null;
        this.agentType = agentType;

        currentState = OctiState.createBasicMode();

        redPlayer = currentState.getRedPlayer();
        blackPlayer = currentState.getBlackPlayer();

        // The student agent takes the chosen side now. The other agent field stays null until
        // startNextPly builds it.
        if (chosenColor.equals("red")) {
            studentAgent.setPlayersAndTimeLimit(redPlayer, blackPlayer, timeLimit);
            agentRedPlayer = studentAgent;
        } else if (chosenColor.equals("black")) {
            studentAgent.setPlayersAndTimeLimit(blackPlayer, redPlayer, timeLimit);
            agentBlackPlayer = studentAgent;
        } else {
            throw new IllegalArgumentException("chosenColor must be red or black");
        }

        params.seed = randomSeed;
        params.timeLimit = timeLimit;
        // The opponent agent plays the side the student did not choose, and its oppPlayer is the
        // student's side.
        params.player = chosenColor.equals("red") ? blackPlayer : redPlayer;
        params.opponent = chosenColor.equals("red") ? redPlayer : blackPlayer;
    }

    Player getCurrentPlayer() {
        return currentState.getCurrentPlayer();
    }
    OctiState getCurrentState() {
        return currentState;
    }
    
    /**
     * Starts the game by recording the start time and beginning the first move.
     */
    void startGame() {
        // This field marks the match start used for gameTime. startNextPly's local startTime only
        // times one move.
        startTime = System.currentTimeMillis();
        startNextPly();
    }


    /**
     * Executes a turn in the game for the current player.
     * This method starts by:
     * - Incrementing the turn count
     * - Checking if time slice has been exceeded
     * - If it's the red player's turn:
     *   - Gets their next move
     *   - Updates the current state of the game
     * - If it's the black player's turn:
     *   - Gets their next move
     *   - Updates the current state of the game
     * If the time slice has been exceeded, the method returns immediately. After an allotted
     * turn has been completed, the win condition is checked.
     */
    private void startNextPly() {
        // Plies run as mutual recursion with checkWin, so the call stack grows with every ply
        // until someone wins or runs out of time.
        turn++;
        boolean timeSliceExceeded = false;
        OctiAction action;


        if(currentState.getCurrentPlayer().equals(redPlayer)) {
            
            // Built on first use. The chosenColor test keeps the student agent from being
            // replaced.
            if(agentRedPlayer == null && chosenColor.equals("black")) {
                agentRedPlayer =  AgentFactory.createAgent(agentType, params);
            }
            long startTime = System.currentTimeMillis();
            // The move is timed only after it returns, so an agent that overruns is not
            // interrupted.
            action = agentRedPlayer.getNextMove(currentState);
            long endTime = System.currentTimeMillis();

            // This check comes before doAction because checkTimeLimit reads the current player to
            // pick the loser, and after the action the turn would have passed. An overrunning move
            // is never applied.
            timeSliceExceeded = checkTimeLimit(startTime, endTime);
            if(timeSliceExceeded) {
                return;
            }

            doAction(action);

        } else {
            if(agentBlackPlayer == null && chosenColor.equals("red")) {
                agentBlackPlayer =  AgentFactory.createAgent(agentType, params);
            }
            long startTime = System.currentTimeMillis();
            action = agentBlackPlayer.getNextMove(currentState);
            long endTime = System.currentTimeMillis();

            timeSliceExceeded = checkTimeLimit(startTime, endTime);
            if(timeSliceExceeded){
                return;
            }

            doAction(action);
        }
        if(!timeSliceExceeded) {
            checkWin();
        }
    }

    /**
     * Checks if the time limit for the current turn has been exceeded.
     * If the time limit has been exceeded, the winner is determined and the game is ended.
     * 
     * @param startTime the time at which the turn started
     * @param endTime the time at which the turn ended
     * @return true if the time limit has been exceeded, false otherwise
     */
    boolean checkTimeLimit(long startTime, long endTime) {
        long elapsedTime = endTime - startTime;
        // The test is strictly greater, so a move taking exactly timeLimit ms is allowed.
        if(elapsedTime > timeLimit) {
            long gameTime = endTime - this.startTime;
            if(currentState.getCurrentPlayer().equals(redPlayer)) {
                winner = blackPlayer.getColor();
                logger.logMatchOutcome(gameTime, turn, winner, WinReason.TIME_LIMIT);
            } else {
                winner = redPlayer.getColor();
                logger.logMatchOutcome(gameTime, turn, winner, WinReason.TIME_LIMIT);
            }
            nWins = winner.equals(chosenColor) ? nWins+1 : 0;
            
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks if either player has won the game. If a player has won, the game is ended
     * and the outcome is logged; otherwise the next ply is started.
     */
    void checkWin() {
        // hasWinner returns null while the game is undecided. A student win adds one to nWins; any
        // other winner resets it to 0.
        winner = currentState.hasWinner();        
        if(winner == null) {
            startNextPly();
        } else {
            long gameTime = System.currentTimeMillis() - startTime;
            logger.logMatchOutcome(gameTime, turn, winner, currentState.getWinReason());
            //if student wins increase nWins

            nWins = winner.equals(chosenColor) ? nWins+1 : 0;
        }

    }

    void doAction(OctiAction action) {
        currentState.updateCurrentStateWithAction(action);
    }

    /**
     * Returns the winner of the game.
     * If no player has won, the method returns null.
     * 
     * @return the winner of the game
     */
    String getWinner() {
        return winner;
    }
    
    /**
     * Returns the number of wins by the student's agent.
     * 
     * @return the number of wins by the student's agent
     */
    public int getNWins() {
        return nWins;
    }

}
