package se.peldelin.dt175g.octi.core;

/**
 * Adds the direction of travel to the player and pod held by OctiAction.
 */
public class MoveAction extends OctiAction {

    /**
     * Field of the specified direction the action will use.
     */
    private final Direction direction;

    /**
     * Constructor initializing fields.
     *
     * @param player
     * @param pod
     * @param direction
     */
    MoveAction(Player player, Pod pod, Direction direction) {
        super(player,pod);
        this.direction = direction;
    }

    /**
     * The copy constructor that copies the fields and clones the pod.
     *
     * @param other
     */
    private MoveAction(MoveAction other) {
        // The pod is cloned so that changing the copy's pod leaves the original untouched. The
        // player is shared.
        super(other.getPlayer(), (Pod)other.getPod().clone());
        this.direction = other.direction;
    }

    /**
     * Method for returning the direction of this action.
     * @return Direction
     */
    public Direction getDirection(){
        return direction;
    }

    @Override
    public MoveAction clone() {
        return new MoveAction(this);
    }
}
