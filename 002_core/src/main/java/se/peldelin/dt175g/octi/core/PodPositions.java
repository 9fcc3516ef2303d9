package se.peldelin.dt175g.octi.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Class to keep track of the positions of all pods on the board.
 * This is a bidirectional map that keeps track of both which pod is at a
 * position and which position a pod is at.
 */
class PodPositions implements Cloneable {
    /**
     * podToPoint is the primary map. pointToPod is rebuilt from it after every change.
     */
    private Map<Pod, Point> podToPoint = new HashMap<>();
    private Map<Point, Pod> pointToPod = new HashMap<>();

    PodPositions() {
    }

    /**
     * Each pod is cloned once, and the same clone goes into both maps, so the copy's two maps
     * share instances as the original's do.
     */
    private PodPositions(PodPositions other) {
        for (var entry : other.podToPoint.entrySet()) {
            // Deep clone key (Pod)
            Pod clonedPod = (Pod) entry.getKey().clone();
            Point originalPoint = entry.getValue();
            // Points are rebuilt from x and y rather than shared with the source.
            Point clonedPoint = new Point(originalPoint.x(), originalPoint.y());

            podToPoint.put(clonedPod, clonedPoint);
            pointToPod.put(clonedPoint, clonedPod);
        }
    }

    /**
     * Rebuilds the reverse map from the pod-to-point map,
     * used to ensure that the maps are consistent.
     */
    void rebuildReverseMap() {
        // Rebuilding costs time linear in the pod count on every change. If two pods share a
        // point, the one iterated last ends up in pointToPod.
        pointToPod.clear();
        for (var entry : podToPoint.entrySet()) {
            pointToPod.put(entry.getValue(), entry.getKey());
        }
    }

    /**
     * Places a pod at a position on the board.
     * 
     * @param pod   the pod to place
     * @param point the position to place the pod
     */
    void place(Pod pod, Point point) {
        // A pod already on the board moves here, since put replaces its old point.
        podToPoint.put(pod, point);

        rebuildReverseMap();
    }

    /**
     * Removes the pod from the board.
     * Fails silently if the pod is not on the board.
     * 
     * @param pod the pod to remove
     */
    void removePod(Pod pod) {
        // For an absent pod the point is null, and HashMap accepts removing a null key, so the
        // call changes nothing.
        Point point = podToPoint.remove(pod);
        pointToPod.remove(point);
        rebuildReverseMap();
    }

    /**
     * Removes the point and the pod at that point from the board.
     * Fails silently if the point is not on the board.
     * 
     * @param point the point to remove
     */
    void removePoint(Point point) {
        Pod pod = pointToPod.remove(point);
        podToPoint.remove(pod);
        rebuildReverseMap();
    }

    /**
     * Dumps the contents of the bidirectional map to the console.
     */
    void dump() {
        System.out.println("Contents of map1:");
        for (Map.Entry<Pod, Point> entry : podToPoint.entrySet()) {
            Pod key = entry.getKey();
            Point value = entry.getValue();
            System.out.println("Key: " + key + ", Value: " + value);
        }

        System.out.println("Contents of map2:");
        for (Map.Entry<Point, Pod> entry : pointToPod.entrySet()) {
            Point key = entry.getKey();
            Pod value = entry.getValue();
            System.out.println("Key: " + key + ", Value: " + value);
        }
    }

    /**
     * Returns the point where the pod is located, or null if the pod is not on the
     * board.
     * 
     * @param pod the pod to get the point for
     * @return the point where the pod is located, or null if the pod is not on the
     *         board
     */
    Point getPoint(Pod pod) {
        return podToPoint.get(pod);
    }

    /**
     * Returns the pod at the point, or null if the point is not on the board.
     * 
     * @param point the point to get the pod for
     * @return the pod at the point, or null if the point is not on the board
     */
    Pod getPod(Point point) {
        return pointToPod.get(point);
    }

    /**
     * Moves the pod to the new point.
     * 
     * If the pod is not on the board, this fails silently.
     * 
     * @param pod      the pod to move
     * @param newPoint the new point to move the pod to
     */
    void movePod(Pod pod, Point newPoint) {
        // Unlike place, this never adds a pod that is not already on the board.
        if (podToPoint.containsKey(pod)) {
            // Update podToPoint map
            podToPoint.put(pod, newPoint);

            rebuildReverseMap();
        }
    }

    /**
     * Returns the pod if it exists on the board, or null if it doesn't.
     * 
     * @param pod the pod to find
     * @return the pod if it exists on the board, or null if it doesn't
     */
    Pod findPod(Pod pod) {
        // Check if the given pod exists in podToPoint
        for (Pod existingPod : podToPoint.keySet()) {
            // Returns the board's own instance, whose sockets may differ from those of the
            // argument that is equal by id.
            if (existingPod.equals(pod)) {
                return existingPod; // Found the pod
            }
        }

        return null; // Pod not found
    }

    /**
     * Returns the set of all pods on the board.
     * 
     * @return the set of all pods on the board
     */
    Set<Pod> getPods() {
        // Live view of the map's keys, so later moves and removals show through it.
        return podToPoint.keySet();
    }

    /**
     * Returns the set of all points on the board.
     * 
     * @return the set of all points on the board
     */
    Set<Point> getPoints() {
        return pointToPod.keySet();
    }

    /**
     * Returns the map from pod to point.
     * 
     * @return the map from pod to point
     */
    Map<Pod, Point> getPodToPointMap() {
        // Returns the live map, not a copy. The serializer reads it directly.
        return podToPoint;
    }

    /**
     * Returns the map from point to pod.
     * 
     * @return the map from point to pod
     */
    Map<Point, Pod> getPointToPodMap() {
        return pointToPod;
    }

    /**
     * Whether two pod positions are the same.
     * 
     * @param o the object to compare to
     * @return true if the pod positions are the same, false otherwise
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        PodPositions that = (PodPositions) o;
        // Pods compare by id, so two position sets with the same ids on the same points are equal
        // even when sockets differ.
        return Objects.equals(podToPoint, that.podToPoint) && Objects.equals(pointToPod, that.pointToPod);
    }

    /**
     * @return the hash code of the pod positions
     */
    @Override
    public int hashCode() {
        return Objects.hash(podToPoint, pointToPod);
    }

    @Override
    public Object clone() {
        return new PodPositions(this);
    }
}
