package se.peldelin.dt175g.octi.core;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Octi game state: the board, the two fixed bases, each side's prong supply and whose turn it is.
 * Legal-action lists are cached per state and cleared after each applied action.
 */
public class OctiState implements Cloneable, State<OctiState, OctiAction> {
    private static final int PRONGS_AT_START = 12;

    private OctiBoard board;
    private final Point[] redBase;
    private final Point[] blackBase;
    private Player currentPlayer;
    private int redProngsLeft;
    private int blackProngsLeft;
    private final Player redPlayer;
    private final Player blackPlayer;
    private List<MoveAction> moveActions;
    private List<JumpAction> jumpActions;
    private List<PlaceProngAction> placeProngActions;
    private OctiAction latestGameAction;
    private WinReason winReason;
    private boolean terminalState;


    private OctiState(OctiBoard board, Player redPlayer, Player blackPlayer, Point[] redBase, Point[] blackBase, Player currentPlayer, int redProngsLeft, int blackProngsLeft, boolean terminalState) {
        this.board = board;
        this.redPlayer = redPlayer;
        this.blackPlayer = blackPlayer;
        this.redProngsLeft = redProngsLeft;
        this.blackProngsLeft = blackProngsLeft;
        this.redBase = redBase;
        this.blackBase = blackBase;
        this.currentPlayer = currentPlayer;
        this.terminalState = terminalState;
    }

    /**
     * Changes the starting player.
     */
    void setStartingPlayer(Player player) {
        // Does not clear the action caches, so call it before any legal actions are computed.
        this.currentPlayer = player;
    }

    /**
     * Copy used by clone. The board is cloned, but the base arrays and players are shared. The
     * action caches and winReason are not copied, so the copy computes legal actions for its own
     * position.
     */
    private OctiState(OctiState octiState) {
        board = (OctiBoard) octiState.board.clone();
        currentPlayer = octiState.currentPlayer;
        redPlayer = octiState.redPlayer;
        blackPlayer = octiState.blackPlayer;
        redProngsLeft = octiState.redProngsLeft;
        blackProngsLeft = octiState.blackProngsLeft;
        redBase = octiState.redBase;
        blackBase = octiState.blackBase;
        latestGameAction = octiState.getLatestGameAction();
        this.terminalState = octiState.terminalState;
    }

    public Player getRedPlayer() {
        return redPlayer;
    }

    public Player getBlackPlayer() {
        return blackPlayer;
    }

    public Player getCurrentPlayer() {
        return currentPlayer;
    }

    public int getRedProngsLeft() {
        return redProngsLeft;
    }

    public int getBlackProngsLeft() {
        return blackProngsLeft;
    }

    public OctiBoard getBoard() {
        return board;
    }

    public OctiAction getLatestGameAction() {
        return latestGameAction;
    }

    public Point[] getRedBase() {
        return redBase;
    }

    public Point[] getBlackBase() {
        return blackBase;
    }

    public WinReason getWinReason() {
        return winReason;
    }

    /**
     * Gson returns numbers in a map as Double, hence the casts and intValue calls. The bases are
     * fixed rather than read from the JSON, and latestGameAction and winReason are not restored.
     * Any currentPlayer colour other than "red" selects black.
     */
    public static OctiState createStateFromJson(String json) {
        // Convert JSON string to Map
        Map<String, Object> jsonMap = jsonToMap(json);

        // Build the board from the JSON map
        OctiBoard board = getBoardFromJsonMap(jsonMap);

        // Retrieve the red player from the JSON map
        int redPlayerId = ((Double) getNestedValue(jsonMap, "redPlayer", "playerId")).intValue();
        String redPlayerColor = (String) getNestedValue(jsonMap, "redPlayer", "color");

        // Retrieve the black player from the JSON map
        int blackPlayerId = ((Double) getNestedValue(jsonMap, "blackPlayer", "playerId")).intValue();
        String blackPlayerColor = (String) getNestedValue(jsonMap, "blackPlayer", "color");

        // Create Player instances
        Player redPlayer = new Player(redPlayerId, redPlayerColor);
        Player blackPlayer = new Player(blackPlayerId, blackPlayerColor);

        // Retrieve the current player from the JSON map
        String currentPlayerColor = (String) getNestedValue(jsonMap, "currentPlayer", "color");
        Player currentPlayer = currentPlayerColor.equals("red") ? redPlayer : blackPlayer;

        // Define red and black base sets and prongs left for both players
        Point[] redBase = new Point[]{new Point(1, 1), new Point(2, 1), new Point(3, 1), new Point(4, 1)};
        Point[] blackBase = new Point[]{new Point(1, 5), new Point(2, 5), new Point(3, 5), new Point(4, 5)};
        int redProngsLeft = ((Double) getNestedValue(jsonMap, "redProngsLeft")).intValue();
        int blackProngsLeft = ((Double) getNestedValue(jsonMap, "blackProngsLeft")).intValue();

        // Define terminal state
        boolean terminalState = (Boolean) getNestedValue(jsonMap, "terminalState");

        // Create and return the OctiState object
        return new OctiState(board, redPlayer, blackPlayer, redBase, blackBase, currentPlayer, redProngsLeft, blackProngsLeft, terminalState);
    }

    /**
     * Walks nested maps one key at a time. A missing last key yields null. A missing key earlier
     * in the path throws NullPointerException, and a value that is not a map throws
     * ClassCastException.
     */
    private static Object getNestedValue(Map<String, Object> jsonMap, String... keys) {
        Object value = jsonMap;
        for (String key : keys) {
            value = ((Map<String, Object>) value).get(key);
        }
        return value;
    }

    /**
     * Pods sit under board.podPositions.map2, keyed by strings that Point.valueOf parses. Only
     * socket entries whose value is true become prongs. Socket keys must match Direction constant
     * names, or valueOf throws.
     */
    private static OctiBoard getBoardFromJsonMap(Map<String, Object> jsonMap) {
        // Retrieve the board height and width from the JSON map
        int boardHeight = ((Double) getNestedValue(jsonMap, "board", "height")).intValue();
        int boardWidth = ((Double) getNestedValue(jsonMap, "board", "width")).intValue();

        // Create a new OctiBoard instance with the specified height and width
        OctiBoard board = new OctiBoard(boardHeight, boardWidth);

        // Retrieve the map of pod positions from the JSON map
        Map<String, Object> podPositionMap = (Map<String, Object>) getNestedValue(jsonMap, "board", "podPositions", "map2");

        // Iterate over the pod positions and add the pods to the board
        for (Map.Entry<String, Object> entry : podPositionMap.entrySet()) {
            Map<String, Object> podData = (Map<String, Object>) entry.getValue();

            // Retrieve the pod's color and ID from the pod data map
            String color = (String) getNestedValue(podData, "color");
            int id = ((Double) getNestedValue(podData, "id")).intValue();

            // Create a new Pod instance and insert its prongs
            Pod pod = new Pod(color, id);
            Map<String, Boolean> prongs = (Map<String, Boolean>) getNestedValue(podData, "sockets");
            for (Map.Entry<String, Boolean> prongEntry : prongs.entrySet()) {
                if (prongEntry.getValue()) {
                    pod.insertProng(Direction.valueOf(prongEntry.getKey()));
                }
            }

            // Place the pod on the board at the specified position
            Point position = Point.valueOf(entry.getKey());
            // placePiece takes the row (y) before the column (x).
            board.placePiece(pod, position.y(), position.x());
        }

        // Return the completed OctiBoard instance
        return board;
    }

    private static Map<String, Object> jsonToMap(String json) {
        // Convert JSON string to Map using Gson library
        Type type = new MapTypeToken().getType();
        return new Gson().fromJson(json, type);
    }

    /**
     * Creates the default game state
     * This can be used if one is to start the game
     * <p>
     * The default state in this case means
     * Pods as pos (1,1) - (4,1) are red and pods as pos (1,5) - (4,5) are black
     *
     * @return a default game state with red and black pods set up and 12 prongs left for each player
     */
    public static OctiState createBasicMode() {
        // Arguments follow the height, width order used in getBoardFromJsonMap: 7 high and 6 wide.
        // Red pods get ids 0-3 on row 1 and black pods 4-7 on row 5. Red moves first, and both
        // sides start with PRONGS_AT_START prongs.
        OctiBoard board = new OctiBoard(7, 6);
        Pod red0 = new Pod("red", 0);
        Pod red1 = new Pod("red", 1);
        Pod red2 = new Pod("red", 2);
        Pod red3 = new Pod("red", 3);
        Point[] redBase = {new Point(1, 1), new Point(2, 1), new Point(3, 1), new Point(4, 1)};
        board.placePiece(red0, redBase[0].y(), redBase[0].x());
        board.placePiece(red1, redBase[1].y(), redBase[1].x());
        board.placePiece(red2, redBase[2].y(), redBase[2].x());
        board.placePiece(red3, redBase[3].y(), redBase[3].x());

        //place black pods
        Pod black4 = new Pod("black", 4);
        Pod black5 = new Pod("black", 5);
        Pod black6 = new Pod("black", 6);
        Pod black7 = new Pod("black", 7);
        Point[] blackBase = {new Point(1, 5), new Point(2, 5), new Point(3, 5), new Point(4, 5)};
        board.placePiece(black4, blackBase[0].y(), blackBase[0].x());
        board.placePiece(black5, blackBase[1].y(), blackBase[1].x());
        board.placePiece(black6, blackBase[2].y(), blackBase[2].x());
        board.placePiece(black7, blackBase[3].y(), blackBase[3].x());

        Player redPlayer = new Player(1, "red");
        Player blackPlayer = new Player(2, "black");

        //return new instance of OctiState
        return new OctiState(board, redPlayer, blackPlayer, redBase, blackBase, redPlayer, PRONGS_AT_START, PRONGS_AT_START, false);
    }

    /**
     * Placements, moves and jumps are listed in that order. An empty result marks this state
     * terminal as a side effect.
     */
    @Override
    public List<OctiAction> getLegalActions() {
        List<OctiAction> actions = new ArrayList<>();
        List<Pod> podList = board.getPodsForPlayer(currentPlayer.getColor());

        actions.addAll(getPlaceProngActions(podList));
        actions.addAll(getMoveActions(podList));
        actions.addAll(getJumpActions(podList));


        if (actions.isEmpty()) {
            terminalState = true;
        }

        return actions;
    }

    /**
     * Returns list of move actions
     * move actions are:
     * * done IF and ONLY IF it can be done.
     * * can only be done in the direction it has a prong in and not in any other direction.
     * * can not be done in a direction there is a piece in
     *
     * @param podList list of all Pods on the board for the currentPlayer.
     * @return all legal moveActions of all pods on this board
     */
    public List<MoveAction> getMoveActions(List<Pod> podList) {
        // The list stays cached until finalizeAction clears it. While it is cached, the podList
        // argument is ignored, and a call with a different list returns the first result. The jump
        // and placement caches behave the same way.
        if (moveActions != null) {
            return moveActions;
        } else {
            moveActions = new ArrayList<>();
            for (Pod pod : podList) {
                for (Direction direction : Direction.values()) {
                    if (pod.hasProng(direction)) {
                        if (canPodMoveInDirection(pod, direction)) {
                            moveActions.add(new MoveAction(currentPlayer, pod, direction));
                        }
                    }
                }
            }
            return moveActions;
        }
    }


    /**
     * Returns a list of JumpActions a player can do
     *
     * @param podList list of all pods belonging to a player on the board
     * @return a list of valid jumpActions
     */
    public List<JumpAction> getJumpActions(List<Pod> podList) {
        if (jumpActions != null) {
            return jumpActions;
        } else {//return cached if exists else create new list
            jumpActions = new ArrayList<>();
            for (Pod pod : podList) {//iterate though pods
                for (Direction direction : Direction.values()) {//iterate though directions
                    if (pod.hasProng(direction)) {
                        Point positionOfPod = board.getPodPositions().getPoint(pod);
                        Point startingPointOfFirstJump = canPodJumpInDirection(positionOfPod, direction, Collections.emptySet());//position of the pod jumped over, null if no jump is possible
                        if (startingPointOfFirstJump != null) {
                            //make all jumpActions in one direction.
                            jumpActions.addAll(makeJumpActionsForGivenDirection(startingPointOfFirstJump, direction, positionOfPod, pod, false));
                            jumpActions.addAll(makeJumpActionsForGivenDirection(startingPointOfFirstJump, direction, positionOfPod, pod, true));
                        }
                    }
                }
            }
            return jumpActions;//return full jumpAction list
        }
    }

    /**
     * Returns a list of placeProng actions
     *
     * @param podList pods of the current player
     * @return placeProngs
     */
    public List<PlaceProngAction> getPlaceProngActions(List<Pod> podList) {
        // No placements are offered once the current side's supply reaches 0. Otherwise there is
        // one action per pod for each direction that has no prong yet.
        if (placeProngActions != null) {
            return placeProngActions;
        } else {
            placeProngActions = new ArrayList<>();
            boolean hasProngsLeft = currentPlayer.equals(redPlayer) && redProngsLeft > 0 || currentPlayer.equals(blackPlayer) && blackProngsLeft > 0;
            if (hasProngsLeft) {
                for (Pod pod : podList) {
                    for (Direction direction : Direction.values()) {
                        if (!pod.hasProng(direction)) {
                            placeProngActions.add(new PlaceProngAction(currentPlayer, pod, direction));
                        }
                    }
                }
            }
            return placeProngActions;
        }
    }

    /**
     * Switch the current player
     */
    void switchCurrentPlayer() {
        // Any player that is not red becomes red.
        this.currentPlayer = this.currentPlayer.equals(redPlayer) ? blackPlayer : redPlayer;
    }

    /**
     * Calculates the position one step away in the given direction.
     *
     * @param position        to change pos
     * @param direction       direction of the step
     * @param isBlackPlayer true if the moving player is black, which mirrors the directions.
     * @return the new pos transpose
     */
    static Point calculatePointForMovement(Point position, Direction direction, boolean isBlackPlayer) {
        // The flag means the mover is black. Black's offsets are red's mirrored on both axes, so
        // each player's FRONT points toward the other base. Example: FRONT from (2,1) is (2,2) for
        // red, and FRONT from (2,5) is (2,4) for black.
        if (isBlackPlayer) {
            return switch (direction) {
                case BACK -> position.transpose(new Point(0, +1));
                case BACK_LEFT -> position.transpose(new Point(-1, +1));
                case BACK_RIGHT -> position.transpose(new Point(+1, +1));
                case LEFT -> position.transpose(new Point(-1, 0));
                case RIGHT -> position.transpose(new Point(+1, 0));
                case FRONT -> position.transpose(new Point(0, -1));
                case FRONT_LEFT -> position.transpose(new Point(-1, -1));
                case FRONT_RIGHT -> position.transpose(new Point(+1, -1));
                default -> throw new IllegalArgumentException("has to be a legit direction");
            };
        } else {
            return switch (direction) {
                case BACK -> position.transpose(new Point(0, -1));
                case BACK_LEFT -> position.transpose(new Point(+1, -1));
                case BACK_RIGHT -> position.transpose(new Point(-1, -1));
                case LEFT -> position.transpose(new Point(+1, 0));
                case RIGHT -> position.transpose(new Point(-1, 0));
                case FRONT -> position.transpose(new Point(0, +1));
                case FRONT_LEFT -> position.transpose(new Point(+1, +1));
                case FRONT_RIGHT -> position.transpose(new Point(-1, +1));
                default -> throw new IllegalArgumentException("has to be a legit direction");
            };
        }
    }

    /**
     * Calculates the position two steps away in the given direction.
     *
     * @param position        to change pos
     * @param direction       direction of the jump
     * @param isBlackPlayer true if the jumping player is black, which mirrors the directions.
     * @return the new pos transpose
     */
    static Point calculatePointForJump(Point position, Direction direction, boolean isBlackPlayer) {
        // Same mapping as calculatePointForMovement with every offset doubled. The square passed
        // over is the one-step result. Example: red FRONT_LEFT from (2,1) lands on (4,3).
        if (isBlackPlayer) {
            return switch (direction) {
                case BACK -> position.transpose(new Point(0, +2));
                case BACK_LEFT -> position.transpose(new Point(-2, +2));
                case BACK_RIGHT -> position.transpose(new Point(+2, +2));
                case LEFT -> position.transpose(new Point(-2, 0));
                case RIGHT -> position.transpose(new Point(+2, 0));
                case FRONT -> position.transpose(new Point(0, -2));
                case FRONT_LEFT -> position.transpose(new Point(-2, -2));
                case FRONT_RIGHT -> position.transpose(new Point(+2, -2));
                default -> throw new IllegalArgumentException("has to be a legit direction");
            };
        } else {
            return switch (direction) {
                case BACK -> position.transpose(new Point(0, -2));
                case BACK_LEFT -> position.transpose(new Point(+2, -2));
                case BACK_RIGHT -> position.transpose(new Point(-2, -2));
                case LEFT -> position.transpose(new Point(+2, 0));
                case RIGHT -> position.transpose(new Point(-2, 0));
                case FRONT -> position.transpose(new Point(0, +2));
                case FRONT_LEFT -> position.transpose(new Point(+2, +2));
                case FRONT_RIGHT -> position.transpose(new Point(-2, +2));
                default -> throw new IllegalArgumentException("has to be a legit direction");
            };
        }
    }

    /**
     * Performs the insertion of a prong on the board. This changes the actual pods representation but does not
     * verify or validate the insertion.
     *
     * @see #getPlaceProngActions
     * @param placeProngAction valid prong insertion that should be performed on board.
     */
    void placeProngAction(PlaceProngAction placeProngAction) {
        // Throws before finalizeAction, so a rejected placement leaves the turn and the caches
        // unchanged.
        if (hasProngsLeft(currentPlayer)) {
            board.getPodPositions().findPod(placeProngAction.getPod()).insertProng(placeProngAction.getDirection());
            reducePlayerProngs(placeProngAction.getPlayer());
        } else {
            throw new IllegalStateException("can't insert prong if no prongs are left");
        }
        finalizeAction(placeProngAction);
    }

    /**
     * Performs a move, does not verify move.
     *
     * @param moveAction moveAction to perform.
     */
    void moveAction(MoveAction moveAction) {
        boolean isCurrentBlackPlayer = currentPlayer.getColor().equals("black");
        Point newPodPos = calculatePointForMovement(board.getPodPositions().getPoint(moveAction.getPod()), moveAction.getDirection(), isCurrentBlackPlayer);

        board.movePiece(moveAction.getPod(), newPodPos);
        finalizeAction(moveAction);
    }

    /**
     * Performs jump, does not verify jump
     *
     * @param jumpAction jumpAction to perform
     */
    void jumpAction(JumpAction jumpAction) {
        boolean isBlackPlayer = currentPlayer.getColor().equals("black");

        // Only hops flagged as captures remove a pod. The jumped square is one step from where the
        // hop starts: the pod's own square for the first hop, and the previous hop's stored
        // destination after that. The pod is moved only after the loop, which is why the first hop
        // can still read its start from the board.
        for (int i = 0; i < jumpAction.jumpActionElements.size(); i++) {
            if (jumpAction.jumpActionElements.get(i).isCapturePod()) {//if we crush remove pod
                Point hopStart;//the first jump starts at the pod's own position, later jumps at the previous destination
                if (i == 0) {
                    hopStart = board.getPodPositions().getPoint(jumpAction.getPod());
                } else {
                    hopStart = jumpAction.jumpActionElements.get(i - 1).getDestination();
                }
                var jumpedPodPoint = calculatePointForMovement(hopStart, jumpAction.jumpActionElements.get(i).getDirection(), isBlackPlayer);
                Pod jumpedPod = board.getPodPositions().getPod(jumpedPodPoint);

                // A capture flag with no pod on the jumped square throws here, after any earlier
                // captures in the same chain have already been applied.
                if (jumpedPod == null) {
                    throw new IllegalStateException("jumpedPod can't be null");
                }
                // Whatever removeAllProngs returns is added to the supply of the player making the
                // jump, not to the owner of the removed pod.
                if (currentPlayer.equals(redPlayer)) {
                    redProngsLeft += jumpedPod.removeAllProngs();
                } else if (currentPlayer.equals(blackPlayer)) {
                    blackProngsLeft += jumpedPod.removeAllProngs();
                } else {
                    throw new IllegalStateException("Jumped Pod color has to match a player color!");
                }
                board.getPodPositions().removePod(jumpedPod);
            }
        }

        // Only the last destination decides where the pod ends up; the pod never occupies the
        // intermediate landing squares on the board.
        Point newPodPos = jumpAction.jumpActionElements.get(jumpAction.jumpActionElements.size() - 1).getDestination();
        board.movePiece(jumpAction.getPod(), newPodPos);
        finalizeAction(jumpAction);
    }

    /**
     * The caches hold actions for the player who just moved. They are cleared before the turn
     * passes so the next player is not offered those actions.
     */
    private void finalizeAction(OctiAction gameAction) {
        this.latestGameAction = gameAction;
        placeProngActions = null;
        moveActions = null;
        jumpActions = null;
        switchCurrentPlayer();
    }

    public void updateCurrentStateWithAction(OctiAction action) {
        if (action instanceof PlaceProngAction) {
            placeProngAction((PlaceProngAction) action);
        } else if (action instanceof MoveAction) {
            moveAction((MoveAction) action);
        } else if (action instanceof JumpAction) {
            jumpAction((JumpAction) action);
        }
    }

    /**
     * Applies the action to a clone and returns that clone. This state's current player, prong
     * counts and caches are left as they were. The action is not validated here.
     */
    @Override
    public OctiState performAction(OctiAction action) {
        OctiState newState = (OctiState) this.clone();
        newState.updateCurrentStateWithAction(action);
        return newState;
    }

    @Override
    public Object clone() {
        return new OctiState(this);
    }

    @Override
    public String toString() {
        StringBuilder output = new StringBuilder();
        output.append("Current Player: ").append(currentPlayer).append("\n");
        output.append("Red Prongs Left: ").append(redProngsLeft).append("\n");
        output.append("Black Prongs Left: ").append(blackProngsLeft).append("\n");
        output.append("Board:\n").append(board).append("\n");
        return output.toString();
    }


    /**
     * Also runs hasWinner, so calling it can set winReason and terminalState and build the action
     * caches.
     */
    @Override
    public boolean isTerminal() {
        return terminalState || hasWinner() != null;
    }

    /**
     * Order matters: a black pod on the red base wins before the black base is checked, base wins
     * come before empty-side wins, and the no-moves check runs last. Each hit also sets
     * terminalState and winReason. Returns the winning colour, or null when nobody has won yet.
     */
    public String hasWinner() {
        //going though all squares at red base making sure we are not occupied by another pod from different color
        for (int i = 0; i < redBase.length; i++) {
            Pod pod = board.getPodPositions().getPod(redBase[i]);
            if (pod != null) {
                if (pod.getColor().equals("black")) {//an opponent pod has reached this base
                    terminalState = true;
                    winReason = WinReason.BASE;
                    return "black";
                }
            }
        }

        //going though all squares at black base making sure we are not occupied by another pod from different color
        for (int i = 0; i < blackBase.length; i++) {
            Pod pod = board.getPodPositions().getPod(blackBase[i]);
            if (pod != null) {
                if (pod.getColor().equals("red")) {//an opponent pod has reached this base
                    terminalState = true;
                    winReason = WinReason.BASE;
                    return "red";
                }
            }
        }

        //checks whether there are no remaining pods for a player.
        if (board.getPodsForPlayer(redPlayer.getColor()).size() == 0) {
            terminalState = true;
            winReason = WinReason.NO_PODS;
            return "black";
        } else if (board.getPodsForPlayer(blackPlayer.getColor()).size() == 0) {
            terminalState = true;
            winReason = WinReason.NO_PODS;
            return "red";
        } else if (getLegalActions().size() == 0) {
            terminalState = true;
            winReason = WinReason.NO_MOVES;//case where no valid move can be made
            return currentPlayer.getColor().equals("black") ? "red" : "black";
        }
        return null;//no winner yet
    }


    /**
     * Reports the player of the latest action, so the last mover is taken as the winner. This
     * needs at least one applied action, because latestGameAction starts null. Throws when the
     * state is not terminal.
     */
    @Override
    public int getWinner() {
        if (!isTerminal()) {
            throw new IllegalStateException("Cannot determine the winner when the game state is not terminal");
        }
        return latestGameAction.getPlayer().getPlayerId();
    }

    /***
     * @param player to test for
     * @return true if ProngsLeft, false otherwise
     */
    private boolean hasProngsLeft(Player player) {
        if (player.equals(redPlayer)) {
            return redProngsLeft > 0;
        } else if (player.equals(blackPlayer)) {
            return blackProngsLeft > 0;
        } else {
            throw new IllegalArgumentException("Must be a valid Player");
        }
    }

    /**
     * @param pod       pos to check if can move
     * @param direction direction to check for
     * @return true if pod can move false otherwise
     */
    private boolean canPodMoveInDirection(Pod pod, Direction direction) {
        // An off-board target makes isOccupied throw IllegalArgumentException, which counts as a
        // blocked move. isOccupied takes x before y, while placePiece takes y before x.
        Point oldPodPos = board.getPodPositions().getPoint(pod);
        boolean isBlackPlayer = currentPlayer.getColor().equals("black");
        Point futurePodPosition = calculatePointForMovement(oldPodPos, direction, isBlackPlayer);
        try {
            boolean isOccupied = board.isOccupied(futurePodPosition.x(), futurePodPosition.y());
            return !isOccupied;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }


    private List<OctiAction> createAllJumpActions(List<Pod> podList) {
        List<OctiAction> actions = new ArrayList<>();
        for (Pod pod : podList) {//iterate though pods
            for (Direction direction : Direction.values()) {//iterate though directions
                if (pod.hasProng(direction)) {
                    Point posOfSelf = board.getPodPositions().getPoint(pod);
                    Point otherPodPos = canPodJumpInDirection(posOfSelf, direction, Collections.emptySet());
                    if (otherPodPos != null) {
                        actions.addAll(makeJumpActionsForGivenDirection(otherPodPos, direction, posOfSelf, pod, false));
                        actions.addAll(makeJumpActionsForGivenDirection(otherPodPos, direction, posOfSelf, pod, true));
                    }
                }
            }
        }
        return actions;
    }


    /**
     * Builds the one-hop action from origin in the given direction, then every longer chain that
     * starts with it. isCapture marks only this first hop, so the method is called once per flag
     * value for each direction. A capturing hop over a pod of the jumper's own colour gives none.
     */
    private List<JumpAction> makeJumpActionsForGivenDirection(Point jumpPos, Direction direction, Point origin, Pod pod, boolean isCapture) {
        List<JumpAction> validJumps = new ArrayList<>();
        if (isCapture && !isOpponentPod(jumpPos, pod)) {
            return validJumps;//only an opponent's pod can be captured
        }
        List<JumpActionElement> jumpList = new ArrayList<>();//list of jumps
        jumpList.add(new JumpActionElement(jumpPos, direction, calculatePointForJump(origin, direction, currentPlayer.getColor().equals("black")), isCapture));
        JumpAction jumpAction = new JumpAction(currentPlayer, pod, jumpList);
        validJumps.add(jumpAction);
        makeJumpAction(validJumps, jumpAction);
        return validJumps;
    }

    /**
     * Recursively extends a jump chain from its last destination. Every further hop that passes
     * canPodJumpInDirection adds a non-capturing action and, over an opponent's pod, a capturing
     * one, and each of those is extended again, so each extra hop over an opponent's pod doubles
     * the branches. Example: a first hop over an opponent's pod with exactly one possible follow-up
     * over another gives the one-hop action plus 2, so 3 actions per first-hop variant and 6 for
     * the direction. The recursion ends because a jumped square may not be crossed again.
     */
    private void makeJumpAction(List<JumpAction> jumpActions, JumpAction action) {
        JumpActionElement lastJumpElement = action.jumpActionElements.get(action.jumpActionElements.size() - 1);
        Pod pod = action.getPod();
        Point origin = lastJumpElement.getDestination();
        for (Direction direction : Direction.values()) {
            if (pod.hasProng(direction)) {//pod has prong
                // The reverse of the previous hop is never tried, whatever the jumped squares
                // contain.
                if (Direction.getOpposite(direction) == lastJumpElement.getDirection()) {
                    continue;//not allowed to go the direct opposite way again
                }
                // Squares already crossed in this chain; passing them blocks any hop that would
                // cross one of them a second time.
                Set<Point> jumpedSquares = action.getJumpedSquares();
                var jumpPosition = canPodJumpInDirection(origin, direction, jumpedSquares);
                if (jumpPosition != null) {//can jump in a direction
                    var jumpActionElement = new JumpActionElement(jumpPosition, direction, calculatePointForJump(origin, direction, currentPlayer.getColor().equals("black")), false);
                    var jumpActionElementCaptured = new JumpActionElement(jumpPosition, direction, calculatePointForJump(origin, direction, currentPlayer.getColor().equals("black")), true);
                    //two since if we capture or not is relevant
                    JumpAction jumpAction = action.clone();
                    JumpAction capturingJumpAction = action.clone();
                    jumpAction.addJumpActionElement(jumpActionElement);
                    capturingJumpAction.addJumpActionElement(jumpActionElementCaptured);
                    boolean isCapturePossible = isOpponentPod(jumpPosition, pod);//only an opponent's pod can be captured
                    jumpActions.add(jumpAction);
                    if (isCapturePossible) {
                        jumpActions.add(capturingJumpAction);
                    }
                    makeJumpAction(jumpActions, jumpAction);
                    if (isCapturePossible) {
                        makeJumpAction(jumpActions, capturingJumpAction);
                    }
                }//if not we do nothing here as we are not allowed to jump
            }
        }//return and do nothing if there are no possible movements left
    }

    /**
     * @return true if the pod on the jumped square is of another colour than the jumping pod
     */
    private boolean isOpponentPod(Point jumpedSquare, Pod pod) {
        return !board.getPodPositions().getPod(jumpedSquare).getColor().equals(pod.getColor());
    }

    /**
     * Tests whether we can jump in a given direction.
     *
     * @return the position of the pod jumped over, or null if the jump is illegal
     */
    private Point canPodJumpInDirection(Point origin, Direction direction, Set<Point> jumpedSquares) {
        boolean isBlackPlayer = currentPlayer.getColor().equals("black");
        Point posAtJumpedOverPod = calculatePointForMovement(origin, direction, isBlackPlayer);
        // A square crossed earlier in the chain cannot be crossed again; this is what bounds the
        // recursion in makeJumpAction.
        if (jumpedSquares.contains(posAtJumpedOverPod)) {//square already jumped over
            return null;//can not be valid
        }
        boolean isOccupied;
        try {
            // Any occupied square can be jumped, whatever colour stands on it. An off-board point
            // makes isOccupied throw, and that counts as no jump.
            isOccupied = board.isOccupied(posAtJumpedOverPod.x(), posAtJumpedOverPod.y());
        } catch (IllegalArgumentException e) {//point is out of board
            return null;//could not have jumped
        }
        if (!isOccupied) {//no pod could not jump
            return null;//could not have jumped
        } else {//there is something to jump over
            Point posDestination = calculatePointForJump(origin, direction, isBlackPlayer);//where we end if we make it
            boolean isDestinationOccupied;
            try {
                isDestinationOccupied = board.isOccupied(posDestination.x(), posDestination.y());
            } catch (IllegalArgumentException e) {//point is out of board
                return null;//could not have jumped
            }
            if (isDestinationOccupied) {//can not jump on same pos or another piece
                return null;//something is blocking our way
            } else {
                return posAtJumpedOverPod;//means we can jump we return to which pod position we jumped
            }
        }
    }


    /**
     * Throws for a player that is neither red nor black. There is no lower bound here, so callers
     * check hasProngsLeft first.
     */
    private void reducePlayerProngs(Player player) {
        if (player.equals(redPlayer)) {
            --redProngsLeft;
        } else if (player.equals(blackPlayer)) {
            --blackProngsLeft;
        } else {
            throw new IllegalArgumentException("Must be a valid Player");
        }
    }


}
