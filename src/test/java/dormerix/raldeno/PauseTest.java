/*
 * Plays one race, started in @BeforeClass, through five tests whose a-to-e names fix their run
 * order. Each test takes up the race where the previous one left it, and each except the last
 * resumes the race before returning. The pause-menu rows used are resume 0, restart 1, help 2,
 * options 3 and main menu 4. The last test leaves the race for the main menu.
 */
package dormerix.raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The pause menu during a race, and the pause when the phone hides the game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.startToMainMenu();
        Phone.startRace(1);
    }

    /**
     * Cancel must both show the pause menu and put the game itself into the paused state.
     */
    private static void pause() throws Exception {
        Phone.press(Application.keyCancel);
        Phone.waitFor("the pause menu", () -> Phone.screen() instanceof PauseMenu);
        assertTrue(Game.getInstance().isPaused());
    }

    /**
     * row counts DOWN presses from the pause menu's first row, and the choice is made with the
     * confirm key.
     */
    private static void choose(int row) throws Exception {
        for (int i = 0; i < row; i++) {
            Phone.action(Canvas.DOWN);
        }
        Phone.press(Application.keyConfirm);
    }

    @Test
    public void aResumeContinuesWhereTheRaceWas() throws Exception {
        pause();
        // position is cloned because the kart keeps changing its own array. Without a copy, where
        // would follow the kart and the comparisons below would mean nothing.
        float[] where = Phone.player().position.clone();
        // After 300 ms in pause, x must be exactly unchanged, with a delta of 0.
        Thread.sleep(300);
        assertEquals(where[0], Phone.player().position[0], 0.0F);
        choose(0);
        Phone.waitFor("the race again", () -> !Game.getInstance().isPaused() && Phone.screen() == null);
        // After resume, the race must run again with no screen shown, and the kart's x must then
        // move.
        Phone.waitFor("the kart moving", () -> Phone.player().position[0] != where[0]);
    }

    @Test
    public void bTheMenuIconPausesAndRestartStartsAgain() throws Exception {
        // A tap near the bottom-right corner hits the menu icon, which opens the pause menu
        // without the cancel key.
        Phone.tap(Application.screenWidth - 10, Application.screenHeight - 10);
        Phone.waitFor("the pause menu", () -> Phone.screen() instanceof PauseMenu);
        choose(1);
        // Restart goes back to the countdown state, and the game is no longer paused.
        Phone.waitFor("the countdown", () -> Phone.state() instanceof TimedScreen && !Game.getInstance().isPaused());
        Phone.waitFor("the race", () -> Game.running);
    }

    @Test
    public void cHelpAndOptionsGoBackToThePauseMenu() throws Exception {
        pause();
        choose(2);
        Phone.waitFor("help", () -> Phone.screen() instanceof HelpMenu);
        Phone.press(Application.keyCancel);
        Phone.waitFor("the pause menu", () -> Phone.screen() instanceof PauseMenu);
        choose(3);
        Phone.waitFor("options", () -> Phone.screen() instanceof OptionsScreen);
        // No reset row in a race: sound, graphics, vibration, language.
        assertEquals(4, Phone.rows((OptionsScreen) Phone.screen()));
        Phone.press(Application.keyCancel);
        Phone.waitFor("the pause menu", () -> Phone.screen() instanceof PauseMenu);
        choose(0);
    }

    @Test
    public void dTheGamePausesWhenHiddenAndResumesWhenShown() throws Exception {
        Phone.waitFor("the race", () -> Game.running && !Game.getInstance().isPaused());
        // Making another Displayable current hides the game's canvas, as a phone call would. The
        // game must pause by itself, then unpause once the canvas is current again, with no menu
        // left on screen.
        Display display = Display.getDisplay(Application.getInstance());
        display.setCurrent(new Form("call"));
        Phone.waitFor("the pause", () -> Game.getInstance().isPaused());
        display.setCurrent(Application.canvas);
        Phone.waitFor("the race again", () -> !Game.getInstance().isPaused());
        assertNull(Phone.screen());

        // A race the player paused stays paused.
        pause();
        // Fixed sleeps are used here because nothing is meant to change. The player's own pause
        // must survive hiding and showing, with the pause menu still up.
        display.setCurrent(new Form("call"));
        Thread.sleep(300);
        display.setCurrent(Application.canvas);
        Thread.sleep(300);
        assertTrue(Game.getInstance().isPaused() && Phone.screen() instanceof PauseMenu);
        choose(0);
    }

    @Test
    public void eMainMenuAsksNoResumesYesLeaves() throws Exception {
        pause();
        choose(4);
        Phone.waitFor("the question", () -> Phone.screen() instanceof QuitDialog);
        // The tab arrows of the menus do nothing in a race.
        Phone.action(Canvas.RIGHT);
        Thread.sleep(300);
        assertTrue(Phone.screen() instanceof QuitDialog);
        // Cancel at the quit question resumes the race.
        Phone.press(Application.keyCancel);
        Phone.waitFor("the race again", () -> !Game.getInstance().isPaused());
        pause();
        choose(4);
        Phone.waitFor("the question", () -> Phone.screen() instanceof QuitDialog);
        Phone.press(Application.keyConfirm);
        // Confirm leaves for the main menu. Canvas state 3 is the same value the other tests wait
        // for on the main menu.
        Phone.waitFor("the main menu", () -> Phone.screen() instanceof MainMenuScreen && Application.canvas.state == 3);
    }
}
