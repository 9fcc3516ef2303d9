/*
 * Turns command-line options into a PlayerSetup. Each of -a, -p, -c and -n takes the next argument
 * as its value, a repeated option overrides the earlier one, and unknown tokens are skipped.
 * Address and port fall back to localhost and 6000, but color has no default, so leaving out -c
 * makes the PlayerSetup constructor throw.
 */
package se.peldelin.dt175g.octi.core.communicator;

/**
 * This class parses the arguments sent from the command line at program startup.
 *
 */
public class PlayerSetupParser {
    public static final String ADDR_OPTION = "-a";
    public static final String PORT_OPTION = "-p";
    public static final String COLOR_OPTION = "-c";
    public static final String NAME_OPTION = "-n";

    public static final String DEFAULT_HOST = "localhost";
    public static final int DEFAULT_PORT = 6000;
    public static final int MAX_PORT = 65535;

    public PlayerSetup parse(String[] args) {
        String addr = DEFAULT_HOST;
        int port = DEFAULT_PORT;
        String color = null;
        String name = null;
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            // Runs for every token, not just options, so a trailing unknown token also throws; for
            // example, {"-n","bob","x"} fails at "x".
            checkExistenceOfArgumentAfterCommand(args, i);

            switch (arg) {
                case ADDR_OPTION:
                    // The pre-increment consumes the value, so the loop resumes at the token after
                    // it.
                    addr = args[++i];
                    break;
                case PORT_OPTION:
                    String portAsString = args[++i];
                    port = parsePort(portAsString);
                    break;
                case COLOR_OPTION:
                    color = parseColor(args[++i]);
                    break;
                case NAME_OPTION:
                    name = args[++i];
                    break;
                default:
                    break;
            }
        }

        return new PlayerSetup(addr, port, color, name);
    }

    private void checkExistenceOfArgumentAfterCommand(String[] args, int i) {
        if (i + 1 >= args.length) {
            throw new IllegalArgumentException("Argument missing after " + args[i]);
        }
    }

    private int parsePort(String portAsString) {
        // Both failure paths throw through illegalPort, so -1 is never returned.
        int port = -1;
        try {
            port = Integer.parseInt(portAsString);
        } catch (NumberFormatException e) {
            illegalPort(portAsString);
        }
        // Accepts 0 through 65535 inclusive; for example, "70000" parses but throws here.
        if (port < 0 || port > MAX_PORT) {
            illegalPort(portAsString);
        }
        return port;
    }

    private String parseColor(String color) {
        // Matching ignores case and works by prefix, so "B" or "Bla" become "black" and "r"
        // becomes "red".
        String lowerCaseColor = color.toLowerCase();
        if (colorIsRed(lowerCaseColor)) {
            return "red";
        }
        if (colorIsBlack(lowerCaseColor)) {
            return "black";
        }
        throw new IllegalArgumentException("Illegal player color entered after "
                + COLOR_OPTION + ": '" + color + "'. Valid colors are red and black.");
    }

    /* The color is a prefix of "black" */
    private boolean colorIsBlack(String color) {
        return "black".startsWith(color);
    }

    /* The color is a prefix of "red" */
    private boolean colorIsRed(String color) {
        return "red".startsWith(color);
    }

    /**
     * Always throws, even though its declared return type is void.
     */
    private void illegalPort(String portAsString) {
        throw new IllegalArgumentException("Illegal game port argument: " + portAsString);
    }
}
