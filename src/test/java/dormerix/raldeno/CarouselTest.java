/*
 * Drives the main menu's carousel on a simulated touch phone. Key actions and taps move between
 * five screens, and each step waits for the expected screen class and then checks which item of
 * the overlay bar is selected. The main menu is opened once for the whole class, so the tests
 * share one phone. Each test ends back on index 0, because the next test's steps assume they start
 * there. Help and credits pages are checked by testing that a dialog's first wrapped line begins
 * its full loaded text.
 */
package dormerix.raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** The carousel of the main menu, and the help, credits and quit screens on it. */
public class CarouselTest {

    /**
     * RING is in carousel order: RIGHT moves to the next index and LEFT to the previous one,
     * wrapping between QuitDialog and MainMenuScreen. DOTS is matched to RING by index.
     */
    private static final Class[] RING = {MainMenuScreen.class, OptionsScreen.class, HelpMenu.class, AboutScreen.class,
        QuitDialog.class};
    /** The bar's item of each screen: ID_START, ID_OPTIONS, ID_HELP, ID_CREDITS, ID_QUIT. */
    private static final int[] DOTS = {0, 2, 3, 4, 5};

    @BeforeClass
    public static void start() throws Exception {
        Phone.startToMainMenu();
    }

    /**
     * Waits until the current screen is an instance of RING[index], then reads the overlay's
     * private selected field and compares it with the bar item for that screen.
     */
    private static void expect(int index) throws Exception {
        Phone.waitFor(RING[index].getSimpleName(), () -> RING[index].isInstance(Phone.screen()));
        assertEquals(DOTS[index], Phone.field(Phone.screen().overlay, "selected"));
    }

    @Test
    public void leftAndRightKeysGoRoundTheRing() throws Exception {
        for (int i = 1; i <= 5; i++) {
            Phone.action(Canvas.RIGHT);
            // With i running from 1 to 5, i % 5 gives 1, 2, 3, 4, 0, so the fifth RIGHT wraps from
            // the quit screen back to the main menu.
            expect(i % 5);
        }
        for (int i = 4; i >= 0; i--) {
            Phone.action(Canvas.LEFT);
            expect(i);
        }
    }

    @Test
    public void tapsOnTheBarArrowsGoRoundTheRing() throws Exception {
        expect(0);
        // The bar's arrows sit 116 pixels above the bottom of the screen. The taps land 4 pixels
        // inside the left or right edge and 4 pixels below the bar's top.
        int top = Application.screenHeight - 116;
        Phone.tap(Application.screenWidth - 4, top + 4);
        expect(1);
        Phone.tap(4, top + 4);
        expect(0);
        // A second left tap from index 0 wraps round to the quit screen at index 4.
        Phone.tap(4, top + 4);
        expect(4);
        Phone.tap(Application.screenWidth - 4, top + 4);
        expect(0);
    }

    @Test
    public void helpPagesShowTheirTextAndGoBack() throws Exception {
        expect(0);
        Phone.action(Canvas.RIGHT);
        Phone.action(Canvas.RIGHT);
        expect(2);
        // Controls: the touch text on this touch screen.
        Phone.press(Application.keyConfirm);
        Phone.waitFor("the controls page", () -> Phone.screen() instanceof Dialog);
        // lines holds the dialog text already wrapped. Only its first line is compared, as a
        // prefix of the whole text.
        Vector lines = (Vector) Phone.field(Phone.screen(), "lines");
        assertTrue(Phone.text("HELP_CONTROLS_TS").startsWith((String) lines.elementAt(0)));
        Phone.press(Application.keyCancel);
        expect(2);
        // Game modes: a list of the four modes, each with its page.
        Phone.action(Canvas.DOWN);
        Phone.press(Application.keyConfirm);
        Phone.waitFor("the game modes", () -> Phone.screen() instanceof GameModesMenu);
        Phone.press(Application.keyConfirm);
        Phone.waitFor("the championship page", () -> Phone.screen() instanceof Dialog);
        lines = (Vector) Phone.field(Phone.screen(), "lines");
        assertTrue(Phone.text("HELP_GAME_TYPE_CHAMPIONSHIPS").startsWith((String) lines.elementAt(0)));
        Phone.press(Application.keyCancel);
        Phone.waitFor("the game modes", () -> Phone.screen() instanceof GameModesMenu);
        Phone.press(Application.keyCancel);
        expect(2);
        Phone.action(Canvas.LEFT);
        Phone.action(Canvas.LEFT);
        expect(0);
    }

    @Test
    public void creditsShowTitleVersionAndCredits() throws Exception {
        expect(0);
        Phone.action(Canvas.LEFT);
        // Two LEFTs from index 0 go 0 → 4 → 3, reaching the credits.
        Phone.action(Canvas.LEFT);
        expect(3);
        Vector lines = (Vector) Phone.field(Phone.screen(), "lines");
        assertEquals(Phone.text("GAME_TITLE"), lines.elementAt(0));
        // The version line is the loaded text with " 1.0" appended, compared as glyphs.
        assertEquals(Phone.text("GAME_VERSION") + Phone.glyphs(" 1.0"), lines.elementAt(1));
        assertTrue(Phone.text("ID_CREDITS_TEXT").startsWith((String) lines.elementAt(2)));
        Phone.action(Canvas.RIGHT);
        Phone.action(Canvas.RIGHT);
        expect(0);
    }

    @Test
    public void quitDialogYesGoesToTheMainMenuAndNoStays() throws Exception {
        expect(0);
        Phone.action(Canvas.LEFT);
        expect(4);
        // The cancel key does not close the quit dialog.
        Phone.press(Application.keyCancel);
        expect(4);
        // The icons: NO at the right soft-key place, YES at the left one.
        Phone.tap(Application.screenWidth - 10, Application.screenHeight - 10);
        expect(4);
        Phone.tap(10, Application.screenHeight - 10);
        expect(0);
    }
}
