/*
 * Works the options screen, opened with RIGHT from the main menu. One game started in @BeforeClass
 * serves all three tests, with the device's vibrator wrapped to record each call. The rows used
 * are sound 0, graphics 1, vibration 2, reset data 3 and language 4. chooseOption moves the
 * selection down until it reaches the wanted row and presses FIRE.
 */
package dormerix.raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class OptionsTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.startToMainMenu();
        // The recorder must be in place before any vibration option is chosen, or those vibrations
        // go unseen.
        Phone.watchVibration();
        Phone.action(Canvas.RIGHT);
        Phone.waitFor("the options", () -> Phone.screen() instanceof OptionsScreen);
    }

    @Test
    public void soundGraphicsAndVibrationToggle() throws Exception {
        assertTrue(Application.soundManager.isEnabled());
        Phone.chooseOption(0);
        assertFalse(Application.soundManager.isEnabled());
        // Column 0, row 0 is the sound row, whose text changes with the setting.
        assertEquals(Phone.text("OPTIONS_SOUND_OFF"), Phone.row((OptionsScreen) Phone.screen(), 0, 0));
        Phone.chooseOption(0);
        assertTrue(Application.soundManager.isEnabled());

        boolean graphics = OptionsScreen.gfxEnabled;
        Phone.chooseOption(1);
        assertEquals(!graphics, OptionsScreen.gfxEnabled);

        // Turning vibration on plays one vibration. Turning it off plays none, so the count stays
        // at 1.
        Phone.vibrations.clear();
        Phone.chooseOption(2);
        assertTrue(OptionsScreen.vibrationEnabled);
        assertEquals(1, Phone.vibrations.size());
        Phone.chooseOption(2);
        assertFalse(OptionsScreen.vibrationEnabled);
        assertEquals(1, Phone.vibrations.size());
    }

    @Test
    public void noSensorRowWithoutASensorAndEachLanguagePressMovesOn() throws Exception {
        OptionsScreen options = (OptionsScreen) Phone.screen();
        assertEquals(5, Phone.rows(options));
        int language = OptionsScreen.languageIndex;
        String sound = Phone.row(options, 0, 0);
        Phone.chooseOption(4);
        // One language press advances the index by one, wrapping at six. The loaded text set
        // follows it, so the sound row's text changes. Five more presses make six in all and
        // return to the starting language.
        assertEquals((language + 1) % 6, OptionsScreen.languageIndex);
        assertEquals(OptionsScreen.languageIndex, TextLoader.loadedLanguage);
        assertNotEquals(sound, Phone.row(options, 0, 0));
        // The language row shows the ID_LANGUAGE label followed by the language name, so dropping
        // the label's length leaves the name.
        assertEquals(Phone.text(OptionsScreen.languageNames[OptionsScreen.languageIndex]),
                Phone.row(options, 0, 4).substring(Phone.text("ID_LANGUAGE").length()));
        for (int i = 1; i < 6; i++) {
            Phone.chooseOption(4);
        }
        assertEquals(language, OptionsScreen.languageIndex);
    }

    @Test
    public void resetDataAsksAndYesPutsEverythingBack() throws Exception {
        Phone.chooseOption(3);
        Phone.waitFor("the reset question", () -> Phone.screen() instanceof ResetDataScreen);
        // Cancel at the reset question goes back to options with nothing reset.
        Phone.press(Application.keyCancel);
        Phone.waitFor("the options", () -> Phone.screen() instanceof OptionsScreen);

        // Stores a best time, unlocks every track, sets a score and a name, saves the game and
        // turns vibration on. After YES, each of these can be checked as put back.
        Application.bestTimes.addScore(0, Phone.glyphs("X"), 60000);
        Application.bestTimes.save();
        BestTimeStore.unlockAll();
        GameProgress.score = 900;
        NameInputScreen.playerName = Phone.glyphs("ZED");
        Game.saveGame();
        Phone.chooseOption(2);
        assertTrue(OptionsScreen.vibrationEnabled);

        Phone.chooseOption(3);
        Phone.waitFor("the reset question", () -> Phone.screen() instanceof ResetDataScreen);
        Phone.press(Application.keyConfirm);
        Phone.waitFor("the options", () -> Phone.screen() instanceof OptionsScreen);
        assertFalse(OptionsScreen.vibrationEnabled);
        // After the reset the language index is 1, whatever language was chosen before.
        assertEquals(1, OptionsScreen.languageIndex);
        assertEquals(0, Application.bestTimes.getBestTime(0));
        assertFalse(BestTimeStore.unlockedTracks[3]);
        assertEquals(0, GameProgress.score);
        assertEquals(Phone.text("EDIT_PLAYERS_DEFAULT_PLAYER"), NameInputScreen.playerName);
        assertFalse(Game.hasProfile());
    }
}
