/*
 * Identifies a game player by a numeric id and a color name. Two players are equal only when both
 * fields match, and hashCode uses the same two fields, so players can serve as map keys and set
 * members. toString puts the color first, as in "red (1)".
 */
package se.peldelin.dt175g.octi.core;

import java.util.Objects;

/**
 * A player of a game, known by its id and its color.
 */
public class Player {
    private final int playerId;
    private final String color;

    public Player(int playerId, String color) {
        this.playerId = playerId;
        this.color = color;
    }

    public int getPlayerId() {
        return playerId;
    }

    public String getColor() {
        return color;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Player that = (Player) o;
        // Objects.equals also accepts a null color on either side.
        return playerId == that.playerId && Objects.equals(color, that.color);
    }

    @Override
    public int hashCode() {
        return Objects.hash(playerId, color);
    }

    @Override
    public String toString() {
        return color + " (" + playerId + ")";
    }
}
