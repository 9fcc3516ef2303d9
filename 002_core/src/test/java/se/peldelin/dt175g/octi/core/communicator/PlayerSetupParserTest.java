/*
 * Checks that the command-line parser turns option arrays into a PlayerSetup, fills in defaults,
 * matches colours by case-insensitive prefix and rejects bad input with IllegalArgumentException.
 */
package se.peldelin.dt175g.octi.core.communicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/**
 * Command-line player options.
 */
public class PlayerSetupParserTest {

    /**
     * A fresh parser for each call, so no state carries over between cases.
     */
    private static PlayerSetup parse(String... args) {
        return new PlayerSetupParser().parse(args);
    }

    @Test
    public void optionsAndDefaults() {
        // Only the colour is given, so the address, port and name show their defaults.
        PlayerSetup defaults = parse("-c", "red");
        assertEquals("localhost", defaults.serverIpAddress);
        assertEquals(6000, defaults.gamePort);
        assertEquals("red", defaults.playerColor);
        assertNull(defaults.playerName);

        PlayerSetup given = parse("-a", "example.test", "-p", "7000", "-n", "me", "-c", "black");
        assertEquals("example.test", given.serverIpAddress);
        assertEquals(7000, given.gamePort);
        assertEquals("black", given.playerColor);
        assertEquals("me", given.playerName);
    }

    @Test
    public void colourByAnyPrefixInAnyCase() {
        for (String red : new String[] {"r", "RE", "Red"}) {
            // The input string is the assertion message, so a failure names the case.
            assertEquals(red, "red", parse("-c", red).playerColor);
        }
        for (String black : new String[] {"B", "bl", "BLACK"}) {
            assertEquals(black, "black", parse("-c", black).playerColor);
        }
    }

    @Test
    public void badOrMissingValuesThrow() {
        // Cases include a non-numeric port, 65536 (one past the 16-bit maximum), a negative port,
        // a colour that is no prefix, a missing colour and an option without a value.
        String[][] bad = {
            {"-c", "red", "-p", "port"},
            {"-c", "red", "-p", "65536"},
            {"-c", "red", "-p", "-1"},
            {"-c", "green"},
            {"-c", "redder"},
            {"-n", "me"},
            {"-c", "red", "-p"},
        };
        for (String[] args : bad) {
            assertThrows(String.join(" ", args), IllegalArgumentException.class, () -> parse(args));
        }
    }

}
