/*
 * Tags each message by level, prints some levels to the console and keeps screen-level messages in
 * a list, newest first.
 */
package dormerix.raldeno;

import java.util.Vector;

public final class Logger
{
    /**
     * A prefix is chosen only for a single flag, so a combined level gets no prefix. Console lines
     * use the low 16 bits of the clock and the screen list the low 20 bits; a game data message on
     * its own is neither printed nor kept.
     */
    public static void log(int level, String message)
    {
        String prefix = "";

        switch (level) {
        case LOG_ERROR:
            prefix = "Error: ";
            break;
        case LOG_WARNING:
            prefix = "Warning: ";
            break;
        case LOG_INFO:
            prefix = "Info: ";
            break;
        case LOG_GAME_DATA:
            prefix = "Game data: ";
            break;
        case LOG_BESTTIME:
            prefix = "BT: ";
            break;
        case LOG_SCREEN:
            prefix = "Screen: ";
            break;
        }

        if ((level & (LOG_ERROR | LOG_WARNING | LOG_INFO | LOG_BESTTIME)) != 0) {
            long val = System.currentTimeMillis() & 0xFFFF;
            System.out.println(prefix + val + ": " + message);
        }
        if ((level & LOG_SCREEN) != 0) {
            long val = System.currentTimeMillis() & 0xFFFFF;
            entries.insertElementAt(prefix + val + ": " + message, 0);
        }
    }

    /**
     * The levels are bit flags and can be combined; for example, LOG_ERROR | LOG_SCREEN both
     * prints the message and stores it.
     */
    public final static int LOG_ERROR = 0x4;
    public final static int LOG_WARNING = 0x8;
    public final static int LOG_INFO = 0x10;
    public final static int LOG_GAME_DATA = 0x20;
    public final static int LOG_BESTTIME = 0x40;
    public final static int LOG_SCREEN = 0x80;

    private static Vector entries = new Vector();
}
