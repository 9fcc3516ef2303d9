package se.peldelin.dt175g.octi.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * This class represents the game board for Octi.
 */
public class OctiBoard implements Cloneable {

    /**
     * Fields.
     */
    private int height;

    private int width;

    private PodPositions podPositions;

    /**
     * Constructor.
     * @param height
     * @param width
     */
    OctiBoard(int height, int width) {
        this.height = height;
        this.width = width;
        this.podPositions = new PodPositions();
    }

    private OctiBoard(OctiBoard other) {
        this.height = other.getHeight();
        this.width = other.getWidth();
        // The copy gets its own cloned PodPositions rather than sharing the original's.
        this.podPositions = (PodPositions) other.podPositions.clone();
    }

    /**
     * This function moves a pod to a new cell. Updates the game board.
     *
     * @param pod The pod to move.
     * @param p The destination point to move the pod to.
     */
    void movePiece(Pod pod, Point p) {
        // No bounds or occupancy check here, unlike placePiece.
        podPositions.movePod(pod, p);
    }

    // Returns the height.
    public int getHeight() {
        return this.height;
    }

    // Returns the width.
    public int getWidth() {
        return this.width;
    }

    public List<Pod> getPodsForPlayer(String color) {
        // Creates a list to store the pods for the user.
        List<Pod> pods = new ArrayList<>();

        // Loops through all pods on the board.
        for (Pod p : podPositions.getPods()) {
            // If the pod is the same colour as the player add it to the list.
            if (p.getColor().equals(color)) {
                // Exact string match on colour, so pods of any other colour text are left out.
                pods.add(p);
            }
        }

        // Returns the list of the users pods.
        return pods;
    }

    /**
     * Checks if the cell is occupied by a piece.
     *
     * @param x the x-coordinate of the cell
     * @param y the y-coordinate of the cell
     * @return true if the cell is occupied, false otherwise
     * @throws IllegalArgumentException if the coordinates are out of bounds
     */
    public boolean isOccupied(int x, int y) {
        // Ensures that x, y >= 0 and < width / height.
        if (x < 0 || y < 0 || x >= this.getWidth() || y >= this.getHeight()) {
            throw new IllegalArgumentException("Invalid coordinates: (" + x + ", " + y + ")");
        }

        return podPositions.getPod(new Point(x,y)) != null;
    }

    /**
     * This function places a piece on the board at the specified coordinates.
     *
     * @param pod The piece to place on the board.
     * @param y   The y- coordinate.
     * @param x   The x-coordinate.
     * @throws IllegalArgumentException if the coordinates are out of bounds or the target cell is not empty.
     */
    void placePiece(Pod pod, int y, int x) {
        //Validate the cells coordinates for the board.
        if (x < 0 || x >= this.getWidth() || y < 0 || y >= this.getHeight()) {
            // Bounds are checked before isOccupied, which would also throw for these coordinates
            // but with a different message.
            throw new IllegalArgumentException("Piece is out of bounds");
        }
        //If space is occupied thrown an error.
        if (isOccupied(x, y)) {
            throw new IllegalArgumentException("Target cell is not empty");
        }

        // Places the pod on the board.
        podPositions.place(pod, new Point(x,y));
    }

    //Return a pod or error depending on if valid or invalid space.
    public Pod getPodFromPosition(int x, int y) {
        // Takes (x, y), while placePiece takes (y, x). Both build the Point as (x, y).
        if (x < 0 || x >= this.getWidth() || y < 0 || y >= this.getHeight()) {
            throw new IllegalArgumentException("Piece is out of bounds");
        }
        // Returns null for an empty cell within the bounds, the same test isOccupied relies on.
        return podPositions.getPod(new Point(x, y));
    }

    // Returns the position of the pod.
    public Point getPositionFromPod(Pod pod) {
        return podPositions.getPoint(pod);
    }

    /**
     * Retrieves the piece located at the specified coordinates on the board.
     * @param x The x-coordinate of the cell.
     * @param y The y-coordinate of the cell.
     * @return The piece located at the specified coordinates.
     * @throws IllegalArgumentException If the specified coordinates are out of bounds.
     */
    public Pod getPiece(int x, int y) {
        // Ensures the coordinates are valid.
        if (x < 0 || x >= this.getWidth() || y < 0 || y >= this.getHeight()) {
            // Same bounds check and lookup as getPodFromPosition, including null for an empty
            // cell.
            throw new IllegalArgumentException("Piece is out of bounds");
        }

        // Gets the piece located at the specified location.
        return podPositions.getPod(new Point(x, y));
    }

    /**
     * Returns this board's own PodPositions, not a copy, so changes through it alter this board.
     */
    PodPositions getPodPositions() {
        return podPositions;
    }

    @Override
    public Object clone() {
        return new OctiBoard(this);
    }

    public static void printBoard(OctiBoard board) {
        for (int y = 0; y < board.getHeight(); y++) {
            System.out.print("|");
            for (int x = 0; x < board.getWidth(); x++) {
                // Rows run by y and columns by x, and an empty cell prints as a space. A 3-wide
                // row with pod id 5 in the middle prints "| |5| |".
                System.out.print((board.getPodPositions().getPod(new Point(x,y)) == null) ? " |" :
                        board.getPodPositions().getPod(new Point(x,y)).getId() + "|");
            }
            System.out.println();
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        for (Pod pod : this.podPositions.getPods()) {
            // First lists every pod with each of the eight directions marked OCCUPIED or EMPTY
            // from hasProng, then draws the grid as printBoard does.
            sb.append("____" + "\n");
            sb.append("Pod: ").append(pod.getId()).append(", ").append(pod.getColor()).append("\n");
            for (Direction dir : Direction.values()){
                if(pod.hasProng(dir)){
                    sb.append(dir).append(": ").append("OCCUPIED").append("\n");
                } else {
                    sb.append(dir).append(": ").append("EMPTY").append("\n");
                }
            }
            sb.append("\n");
        }

        for (int y = 0; y < this.getHeight(); y++) {
            sb.append("|");
            for (int x = 0; x < this.getWidth(); x++) {
                Pod pod = this.getPodPositions().getPod(new Point(x,y));
                sb.append((pod == null) ? " |" : pod.getId() + "|");
            }
            sb.append("\n");
        }

        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OctiBoard that = (OctiBoard) o;
        // Boards are equal when height, width and pod positions match. hashCode uses the same
        // three fields.
        return height == that.height && width == that.width && Objects.equals(podPositions, that.podPositions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(height, width, podPositions);
    }
}
