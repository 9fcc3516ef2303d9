package se.peldelin.dt175g.octi.core;

/**
 * An action that places a prong in a pod.
 * 
 * @see {@link OctiAction} for the base class of all actions.
 */
public class PlaceProngAction extends OctiAction {
    private final Direction direction;

    /**
     * Constructs a new place prong action.
     * 
     * @param player the player who is placing the prong
     * @param pod the pod to place the prong on
     * @param direction the direction to place the prong
     */
    PlaceProngAction(Player player, Pod pod, Direction direction) {
        super(player, pod);
        this.direction = direction;
    }

    /**
     * Copy constructor used by {@link #clone()}.
     * The pod is cloned, the player is shared.
     * 
     * @param action the action to clone
     */
    private PlaceProngAction(PlaceProngAction action) {
        // The pod is cloned, so later prong changes on the original pod do not show in the copy.
        // The player object is shared.
        super(action.getPlayer(), (Pod) action.getPod().clone());
        this.direction = action.direction;
    }

    /**
     * Returns the direction of the prong.
     * 
     * @return the direction of the prong
     */
    public Direction getDirection() {
        return direction;
    }

    /**
     * Creates a copy of the object with a cloned pod.
     * 
     * <p>
     * This is implemented using the private copy constructor.
     * 
     * @return a copy of this object
     * @see {@link #PlaceProngAction(PlaceProngAction)}
     */
    @Override
    public PlaceProngAction clone() {
        return new PlaceProngAction(this);
    }

    /**
     * This method is used to compare the action to other objects.
     * Only the player, pod, and direction are compared.
     * 
     * @param o the object to compare to
     * @return true if the objects are equal, false otherwise
     */
    @Override
    public boolean equals(Object o) {
        // Pods compare by id only, so two actions on the same pod are equal even if that pod's
        // sockets differ.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlaceProngAction that = (PlaceProngAction) o;

        if (!this.getPod().equals(that.getPod())) return false;
        // Direction is compared by identity, as enum constants are single instances.
        if (this.direction != that.direction) return false;
        // Players are compared by id and color here, not through Player.equals.
        if (this.getPlayer().getPlayerId() != that.getPlayer().getPlayerId()) return false;
        if(!this.getPlayer().getColor().equals(that.getPlayer().getColor())) return false;
        return true;
    }
}
