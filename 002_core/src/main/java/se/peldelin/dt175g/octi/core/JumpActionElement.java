package se.peldelin.dt175g.octi.core;

/**
 * Contains information about action jump such as;
 * The direction of the jump;
 * if a pod is obstructing the path to a destination point A or landing directly on point A and capturing the pod.
 */
public class JumpActionElement {

    /**
     * Fields.
     */
    private final Direction direction;
    private final Point destination;
    private final boolean capturePod;
    private final Point jumpedSquare;

    /**
     * The constructor initializing all fields.
     * @param jumpedSquare
     * @param direction
     * @param destination
     * @param capturePod
     */
    JumpActionElement(Point jumpedSquare, Direction direction, Point destination, boolean capturePod){
        this.direction = direction;
        this.destination = destination;
        this.jumpedSquare = jumpedSquare;
        this.capturePod = capturePod;
    }

    /**
     * This function returns the jump direction.
     * @return Direction
     */
    public Direction getDirection(){
        return direction;
    }

    /**
     * This function returns the destination of the jump.
     * @return Point
     */
    public Point getDestination() {
        return destination;
    }

    /**
     * This function checks if the jump action landed directly on a pod.
     * @return boolean
     */
    public boolean isCapturePod() {
        return capturePod;
    }

    /**
     * This function returns the position of a pod that the action jumps over.
     * @return Point
     */
    public Point getJumpedSquare() {
        return jumpedSquare;
    }

    /**
     * This method is overridden in order to compare two JumpActionElements.
     *
     * @param o
     * @return boolean
     */
    @Override
    public boolean equals(Object o){
        if (this == o){
            return true;
        }
        if (o == null || getClass() != o.getClass()){
            return false;
        }
        JumpActionElement that = (JumpActionElement) o;
        // Two steps are equal when they share direction and destination, whatever they jump over
        // or capture. A null destination here throws NullPointerException.
        return direction == that.direction && destination.equals(that.destination);
    }

    /**
     * This method computes and returns the hash code for the JumpActionElement instance.
     *
     * @return int
     */
    @Override
    public int hashCode(){
        // Hashes the same two fields that equals compares, so equal elements give equal hashes.
        // Null fields count as 0.
        int result = 17;
        result = 31 * result + (direction == null ? 0 : direction.hashCode());
        result = 31 * result + (destination == null ? 0 : destination.hashCode());
        return result;
    }
}
