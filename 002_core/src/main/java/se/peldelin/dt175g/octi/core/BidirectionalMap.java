package se.peldelin.dt175g.octi.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Bidirectional map implementation that allows for easy retrieval of keys and values.
 * Allows for instances to be cloned.
 */
class BidirectionalMap implements Cloneable {
    /**
     * Both maps must hold the same pairs in opposite directions, and every mutator below updates
     * both.
     */
    private Map<Pod, Point> map1;
    private Map<Point, Pod> map2;

    /**
     * Constructs a new BidirectionalMap. Allows for instances to be cloned.
     */
    BidirectionalMap() {
        map1 = new HashMap<>();
        map2 = new HashMap<>();
    }

    /**
     * Constructs a copy of a BidirectionalMap. 
     * Creates a new map and populates it with pods and points
     * @param another
     */
    private BidirectionalMap(BidirectionalMap another) {
        // Pods are cloned and points rebuilt, so changing a pod in the copy leaves the source
        // unchanged. Each new Point instance is shared by both maps so the pair stays consistent.
        this.map1 = new HashMap<>();
        this.map2 = new HashMap<>();
        for (Map.Entry<Pod, Point> entry : another.map1.entrySet()) {
            Pod clonedPod = (Pod)entry.getKey().clone();
            Point point = entry.getValue();
            Point newPoint = new Point(point.x(), point.y());
            
            this.map1.put(clonedPod, newPoint);
            this.map2.put(newPoint, clonedPod);
        }
    }

    /**
     * put does not drop an earlier pairing of the same pod or point. A pod that already has a
     * position should be moved with replaceByKey to keep the two sides one-to-one.
     */
    void put(Pod key, Point value) {
        map1.put(key, value);
        map2.put(value, key);
    }
    
    /**
     * For an absent pod, value is null and HashMap.remove(null) does nothing, so the call has no
     * effect.
     */
    void removeByKey(Pod key) {
        Point value = map1.get(key);
        map1.remove(key);
        map2.remove(value);
    }

    void removeByValue(Point value) {
        Pod key = map2.get(value);
        map1.remove(key);
        map2.remove(value);
    }

    void printMapContents() {
        System.out.println("Contents of map1:");
        for (Map.Entry<Pod, Point> entry : map1.entrySet()) {
            Pod key = entry.getKey();
            Point value = entry.getValue();
            System.out.println("Key: " + key + ", Value: " + value);
        }

        System.out.println("Contents of map2:");
        for (Map.Entry<Point, Pod> entry : map2.entrySet()) {
            Point key = entry.getKey();
            Pod value = entry.getValue();
            System.out.println("Key: " + key + ", Value: " + value);
        }
    }

    Point getByKey(Pod key) {
        return map1.get(key);
    }
    
    Pod getByValue(Point value) {
        return map2.get(value);
    }

    void replaceByKey(Pod key, Point newValue) {
        // Nothing changes when the pod is absent; use put to add one.
        if (map1.containsKey(key)) {
            Point oldValue = map1.get(key);
            map1.put(key, newValue);
            map2.remove(oldValue);
            map2.put(newValue, key);
        }
    }
    
    void replaceByValue(Point value, Pod newKey) {
        if (map2.containsKey(value)) {
            Pod oldKey = map2.get(value);
            map2.put(value, newKey);
            map1.remove(oldKey);
            map1.put(newKey, value);
        }
    }

    /**
     * Linear scan that returns the map's own stored instance equal to the argument, so later
     * lookups and mutations act on that instance.
     */
    Pod getKeyBasedOnEqualObject(Pod inputKey) {
        for (Pod key : map1.keySet()) {
            if (key.equals(inputKey)) {
                return key;
            }
        }
        return null;
    }

    /** Returns a set of all keys in the bidirectional map.
     * 
     * @return Set of keys
     */
    Set<Pod> keySet() {
        // This is HashMap's live view. Removing through it changes map1 only and breaks the
        // pairing with map2.
        return map1.keySet();
    }

    /** Returns a set of all values in the bidirectional map.
     * 
     * @return Set of values
     */
    Set<Point> valueSet() {
        return map2.keySet();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        BidirectionalMap that = (BidirectionalMap) o;
        return Objects.equals(map1, that.map1) && Objects.equals(map2, that.map2);
    }

    @Override
    public int hashCode() {
        return Objects.hash(map1, map2);
    }

    @Override
    public Object clone() {
        return new BidirectionalMap(this);
    }
}
