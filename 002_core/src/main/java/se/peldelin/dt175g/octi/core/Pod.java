package se.peldelin.dt175g.octi.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Class representing a pod on the board.
 * 
 * A pod's id and color are fixed, its sockets change as prongs are inserted
 * and removed.
 * 
 * @see {@link OctiState}
 */
public class Pod implements Cloneable {
    /**
     * Equality and hashing use only the id. Pods with the same id are equal whatever their color
     * or sockets.
     */
    private final int id;
    private final String color;
    private Map<Direction, Boolean> sockets;

    /**
     * Constructs a pod with the provided id and color,
     * and initializes all sockets to false.
     * 
     * Internal method that should not be used outside the core.
     * 
     * @param color the color of the pod
     * @param initialId the id of the pod
     */
    Pod(String color, int initialId) {
        this.color = color;
        // Every Direction gets an entry, so hasProng never unboxes a missing value for a non-null
        // direction.
        this.sockets = new HashMap<>();
        this.id = initialId;

        // Initialize the sockets to false using a for-each loop
        for (Direction direction : Direction.values()) {
            sockets.put(direction, false);
        }
    }

    private Pod(Pod pod) {
        this.color = pod.getColor();
        this.id = pod.getId();
        // The socket map is copied, so prongs changed on the copy leave the original untouched. id
        // and color are final and shared.
        this.sockets = new HashMap<>(pod.sockets);
    }

    public int getId() {
        return id;
    }

    public String getColor() {
        return color;
    }

    /**
     * Returns an unmodifiable map of the sockets.
     * 
     * @return an unmodifiable map of the sockets
     */
    Map<Direction, Boolean> getSockets() {
        // This is a read-only view, so later prong changes show through it.
        return Collections.unmodifiableMap(sockets);
    }

    /**
     * Retrieves whether a prong is set in the queried position.
     * 
     * @param direction is one of the 8 directions a pod can have sockets in
     * @return true if a prong is set in the queried position, false otherwise
     */
    public boolean hasProng(Direction direction) {
        // A null direction finds no entry, and unboxing it throws NullPointerException.
        return sockets.get(direction);
    }

    /**
     * Sets the prong in the queried position to true. If a prong already exists
     * at that position, it will be overwritten.
     * 
     * Internal method that should not be used outside the core.
     * 
     * @param direction is one of the 8 directions a pod can have sockets in
     */
    void insertProng(Direction direction) {
        sockets.put(direction, true);
    }

    /**
     * Sets the prong in the queried position to false.
     * 
     * Internal method that should not be used outside the core.
     * 
     * @param direction is one of the 8 directions a pod can have sockets in
     */
    void removeProng(Direction direction) {
        sockets.put(direction, false);
    }

    /**
     * Removes all prongs and returns the number of prongs
     * that were removed.
     * 
     * @return the number of prongs before removal
     */
    int removeAllProngs() {
        // Example: with FRONT, LEFT and BACK set, this returns 3 and leaves every socket false.
        int count = 0;
        for (Direction direction : Direction.values()) {
            if (sockets.get(direction)) {
                count++;
                sockets.put(direction, false);
            }
        }
        return count;
    }

    /**
     * Returns the id of the pod
     * as a string.
     * 
     * @return the id of the pod
     */
    @Override
    public String toString() {
        return String.valueOf(this.id);
    }

    /**
     * Returns a copy of the pod.
     * 
     * @return a copy of the pod
     */
    @Override
    public Object clone() {
        return new Pod(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Pod pod = (Pod) o;
        // Must agree with hashCode, since pods are keys in the hash maps of PodPositions.
        return this.id == pod.id;
    }

    @Override
    public int hashCode() {
        return this.id;
    }
}
