package se.peldelin.dt175g.octi.core;

public abstract class OctiAction implements Cloneable {

    /**
     * The type of the action.
     */
    protected final String type;

    /**
     * The player that the action belongs to.
     */
    private final Player player;

    /**
     * The pod that the action belongs to.
     */
    private final Pod pod;


    /**
     * Constructor which initializes the specific type of the action.
     *
     * @param player
     * @param pod
     */
    protected OctiAction(Player player, Pod pod) {
        // type holds the subclass's simple name. OctiActionTypeAdapter reads it back to pick the
        // subclass when parsing.
        this.type = getClass().getSimpleName();
        this.player = player;
        this.pod = pod;
    }

    /**
     * Method for returning the player.
     *
     * @return Player
     */
    Player getPlayer(){
        return player;
    }

    /**
     * Method for returning the pod.
     *
     * @return Pod
     */
    public Pod getPod() {
        return pod;
    }

    /**
     * Method for comparing OctiAction variables.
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
        OctiAction that = (OctiAction) o;
        // Only the class and player are compared. Two actions of the same subclass by the same
        // player are equal whatever their pod or direction.
        return player != null ? player.equals(that.player) : that.player == null;
    }

    /**
     * Method for creating a hash code for an OctiAction instance.

     * @return int
     */
    @Override
    public int hashCode(){
        return player != null ? player.hashCode() : 0;
    }

    @Override
    public OctiAction clone() {
        try {
            // Shallow copy that shares player and pod. MoveAction and JumpAction override clone
            // with copy constructors that clone the pod.
            return (OctiAction) super.clone();
        } catch (CloneNotSupportedException e) {
            // This should never happen since we're implementing Cloneable
            throw new AssertionError("Clone not supported", e);
        }
    }
}
