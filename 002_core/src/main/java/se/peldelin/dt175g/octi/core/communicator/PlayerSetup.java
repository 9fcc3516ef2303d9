/*
 * Holds the serializable settings a client-server player needs (server address, game port, color
 * and name) in public final fields, and its constructor rejects any color other than exact
 * lowercase "red" or "black".
 */
package se.peldelin.dt175g.octi.core.communicator;

import java.io.Serializable;

/**
 * This class encapsulates the data used to set up a client-server player.
 */
public class PlayerSetup implements Serializable {
    private static final long serialVersionUID = 3138612349939937002L;

    public final String serverIpAddress;
    public final int gamePort;
    public final String playerColor;
    public final String playerName;

    public PlayerSetup(String serverIpAddress, int gamePort, String playerColor, String playerName) {
        this.serverIpAddress = serverIpAddress;
        // The check is case-sensitive, so null, "Red" or "blue" all throw and no instance is
        // built.
        if (playerColor == null || !(playerColor.equals("red") || playerColor.equals("black"))) {
            throw new IllegalArgumentException("Illegal player color entered. Valid colors are red and black.");
        }
        this.playerColor = playerColor;
        this.gamePort = gamePort;
        this.playerName = playerName;
    }
}
