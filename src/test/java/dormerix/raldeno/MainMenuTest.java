/*
 * Checks the main menu's four rows by key and by touch. Both tests share one game started in
 * @BeforeClass, so each must leave it on the main menu. Row 0 leads through name entry to the
 * championship hub and sets gameMode 3. Rows 1 to 3 open track select with gameMode 2, 1 and 5.
 */
package dormerix.raldeno;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class MainMenuTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.startToMainMenu();
    }

    /**
     * row counts DOWN presses from the current selection, so it assumes the menu has its first row
     * selected each time it is shown.
     */
    private static void choose(int row) throws Exception {
        Phone.waitFor("the main menu", () -> Phone.screen() instanceof MainMenuScreen);
        for (int i = 0; i < row; i++) {
            Phone.action(Canvas.DOWN);
        }
        Phone.action(Canvas.FIRE);
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        assertEquals(4, Phone.rows((MainMenuScreen) Phone.screen()));

        // Name entry needs confirm and the hub needs cancel before the menu is back for the next
        // choose.
        choose(0);
        Phone.waitFor("name entry", () -> Phone.screen() instanceof NameInputScreen);
        assertEquals(3, MainMenuScreen.gameMode);
        // Accept the default name, then leave the championship hub.
        Phone.press(Application.keyConfirm);
        Phone.waitFor("the hub", () -> Phone.screen() instanceof CareerScreen);
        Phone.press(Application.keyCancel);

        // Expected gameMode for rows 1, 2 and 3, indexed by row - 1.
        int[] actions = {2, 1, 5};
        for (int row = 1; row <= 3; row++) {
            choose(row);
            Phone.waitFor("track select", () -> Phone.screen() instanceof TrackSelectScreen);
            assertEquals(actions[row - 1], MainMenuScreen.gameMode);
            Phone.press(Application.keyCancel);
        }
        Phone.waitFor("the main menu", () -> Phone.screen() instanceof MainMenuScreen);
    }

    @Test
    public void aTapOnARowActsOnce() throws Exception {
        Phone.waitFor("the main menu", () -> Phone.screen() instanceof MainMenuScreen);
        MainMenuScreen menu = (MainMenuScreen) Phone.screen();
        int laps = TrackSelectScreen.lapCount;
        // The selected row (championship) is in the middle; competition is the row below it.
        Phone.tap(60, menu.originY + menu.height / 2 - 3 + 12);
        Phone.waitFor("track select", () -> Phone.screen() instanceof TrackSelectScreen);
        // The pause leaves time for a second action from the same tap. A selectedIndex of 0 and an
        // unchanged lapCount show that the tap only opened track select and was not also applied
        // there.
        Thread.sleep(300);
        assertEquals(0, Phone.field(Phone.screen(), "selectedIndex"));
        assertEquals(laps, TrackSelectScreen.lapCount);
        Phone.press(Application.keyCancel);
        Phone.waitFor("the main menu", () -> Phone.screen() instanceof MainMenuScreen);

        // On the line between competition and time attack only the upper row acts.
        Phone.tap(60, menu.originY + menu.height / 2 - 3 + 18);
        Phone.waitFor("track select", () -> Phone.screen() instanceof TrackSelectScreen);
        Thread.sleep(300);
        // gameMode 2 is competition, the upper of the two rows, not time attack's 1.
        assertEquals(2, MainMenuScreen.gameMode);
        Phone.press(Application.keyCancel);
        Phone.waitFor("the main menu", () -> Phone.screen() instanceof MainMenuScreen);
    }
}
