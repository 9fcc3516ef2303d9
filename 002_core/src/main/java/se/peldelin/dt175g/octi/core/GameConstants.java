/*
 * Package-visible constants for the two player colors and the board size.
 */
package se.peldelin.dt175g.octi.core;

class GameConstants {
	static final String BLACK_COLOR = "black";
	static final String RED_COLOR = "red";
	static final int BOARD_SIZE = 8;
}
