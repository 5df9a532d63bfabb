/*
 * Works the name-entry screen by grid taps, keypad multi-tap and the cancel key, then accepts the
 * name into the championship hub. The screen's private text is read by reflection after each step.
 */
package dormerix.raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class NameEntryTest {

    /** Taps the cell of the 7 x 4 letter grid at row, column. */
    private static void tapCell(int row, int column) throws Exception {
        TextEntryScreen entry = (TextEntryScreen) Phone.screen();
        // The grid's 7 columns of 28-pixel cells are centred across the screen. For a width of
        // 240, gridX = (240 - 196) / 2 = 22, so column 1's centre is 22 + 28 + 14 = 64.
        int gridX = (entry.width - 28 * 7) / 2;
        Phone.tap(gridX + column * 28 + 14, entry.originY + row * 28 + 14);
    }

    private static String text() throws Exception {
        return (String) Phone.field(Phone.screen(), "text");
    }

    @Test
    public void lettersByGridAndMultiTapDeleteLimitAndAccept() throws Exception {
        Phone.startToMainMenu();
        Phone.action(Canvas.FIRE);
        Phone.waitFor("name entry", () -> Phone.screen() instanceof NameInputScreen);
        assertEquals(Phone.text("EDIT_PLAYERS_DEFAULT_PLAYER"), text());

        // NO erases a letter; with nothing left, YES is refused.
        while (text().length() > 0) {
            Phone.press(Application.keyCancel);
        }
        Phone.press(Application.keyConfirm);
        assertTrue(Phone.screen() instanceof NameInputScreen);

        tapCell(0, 0);
        tapCell(1, 1);
        assertEquals(Phone.glyphs("AI"), text());
        // Multi-tap: 7 three times is R, committed after a pause.
        Phone.press(Canvas.KEY_NUM7);
        Phone.press(Canvas.KEY_NUM7);
        Phone.press(Canvas.KEY_NUM7);
        // The R is only committed after the multi-tap pause, so the length is polled rather than
        // checked at once.
        Phone.waitFor("the letter", () -> text().length() == 3);
        assertEquals(Phone.glyphs("AIR"), text());

        // Seven B taps after three letters would give ten. The text stops at eight, and the
        // following C tap replaces the last letter instead of adding one.
        for (int i = 0; i < 7; i++) {
            tapCell(0, 1);
        }
        assertEquals(Phone.glyphs("AIRBBBBB"), text());
        tapCell(0, 2);
        assertEquals(Phone.glyphs("AIRBBBBC"), text());

        Phone.press(Application.keyConfirm);
        Phone.waitFor("the championship hub", () -> Phone.screen() instanceof CareerScreen);
        assertEquals(Phone.glyphs("AIRBBBBC"), NameInputScreen.playerName);
    }
}
