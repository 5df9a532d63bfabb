/*
 * Starts without answering the intro's sound question. DOWN moves to the next of six languages,
 * wrapping through modulo 6. Cancel then reaches the main menu with sound off, and its first row
 * is the championship text.
 */
package dormerix.raldeno;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class IntroTest {

    @Test
    public void noStartsWithoutSoundAndTheLanguageCanBeChosen() throws Exception {
        Phone.start();
        int language = OptionsScreen.languageIndex;
        Phone.action(Canvas.DOWN);
        assertTrue(OptionsScreen.languageIndex == (language + 1) % 6);
        Phone.press(Application.keyCancel);
        Phone.waitFor("the main menu", () -> Phone.screen() instanceof MainMenuScreen);
        assertFalse(Application.soundManager.isEnabled());
        assertTrue(Phone.row((MainMenuScreen) Phone.screen(), 0, 0).equals(Phone.text("GAME_TYPE_CHAMPIONSHIPS")));
    }
}
