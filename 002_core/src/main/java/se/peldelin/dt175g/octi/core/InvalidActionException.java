/*
 * Checked exception that carries only a message string to its caller.
 */
package se.peldelin.dt175g.octi.core;

public class InvalidActionException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidActionException(String errorMessage) {
        super(errorMessage);
    }
}
