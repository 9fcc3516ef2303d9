package se.peldelin.dt175g.octi.core;

/**
 * A square of the board, by column x and row y.
 */
public record Point(int x, int y) {

    /**
     * Returns this point moved by the offset.
     *
     * @param offset the steps to add in x and y
     * @return the moved point
     */
    public Point transpose(Point offset) {
        return new Point(x + offset.x, y + offset.y);
    }

    /**
     * Reads a point back from the text that {@link #toString()} writes.
     *
     * @param text a point as "(x,y)"
     * @return the point
     */
    public static Point valueOf(String text) {
        String[] coordinates = text.substring(1, text.length() - 1).split(",");
        return new Point(Integer.parseInt(coordinates[0]), Integer.parseInt(coordinates[1]));
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
