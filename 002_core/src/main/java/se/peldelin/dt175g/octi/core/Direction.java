package se.peldelin.dt175g.octi.core;

public enum Direction {
    FRONT,
    BACK,
    LEFT,
    RIGHT,
    FRONT_LEFT,
    FRONT_RIGHT,
    BACK_LEFT,
    BACK_RIGHT;

    /**
     * This function gets the opposite direction of a given direction.
     *
     * @param direction the specific direction who's opposite is to be returned.
     * @return Direction the opposite direction of the given direction.
     */
    public static Direction getOpposite(Direction direction) {
        // Each direction maps to its mirror through the pod's centre. Diagonals flip both axes,
        // e.g. FRONT_LEFT becomes BACK_RIGHT.
        switch(direction) {
            case FRONT: return Direction.BACK;
            case BACK: return Direction.FRONT;
            case RIGHT: return Direction.LEFT;
            case LEFT: return Direction.RIGHT;
            case FRONT_LEFT: return Direction.BACK_RIGHT;
            case FRONT_RIGHT: return Direction.BACK_LEFT;
            case BACK_RIGHT: return Direction.FRONT_LEFT;
            case BACK_LEFT: return Direction.FRONT_RIGHT;
            // Reached only if a constant has no case here. A null direction throws
            // NullPointerException at the switch instead.
            default:
                throw new AssertionError("Unknown direction: " + direction);
        }
    }
}
