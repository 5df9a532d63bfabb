/*
 * Checks that options are kept in a record store. Values changed on the options screen are
 * written, and readSettingsRecord restores them into the static fields after the test has reset
 * those fields by hand. destroyApp must write the current values as well.
 */
package dormerix.raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SettingsKeptTest {

    @Test
    public void settingsAreWrittenWhenTheyChangeAndReadAtStart() throws Exception {
        System.setProperty("sensor.acceleration", "0,0,9.81");
        Phone.startToMainMenu();
        // A first start, with no Configuration store, runs on the defaults.
        assertFalse(OptionsScreen.gfxEnabled);
        assertFalse(OptionsScreen.vibrationEnabled);
        // The default language index is 1.
        assertEquals(1, OptionsScreen.languageIndex);

        Phone.action(Canvas.RIGHT);
        Phone.waitFor("the options", () -> Phone.screen() instanceof OptionsScreen);
        // Rows 1 and 2 switch graphics and vibration on. Row 5 moves the language from 1 to 2. Row
        // 4 opens the sensor set-up, where OK turns the sensor on.
        Phone.chooseOption(1);
        Phone.chooseOption(2);
        Phone.chooseOption(5);
        Phone.chooseOption(4);
        Phone.waitFor("the sensor set-up", () -> Phone.screen() instanceof SensorSetupScreen);
        Phone.press(Application.keyConfirm);
        Phone.waitFor("the options", () -> Phone.screen() instanceof OptionsScreen);
        String name = NameInputScreen.playerName;

        // What a new start reads back from the store.
        OptionsScreen.gfxEnabled = false;
        // Each field now differs from what was saved, so only readSettingsRecord can bring back
        // the checked values.
        OptionsScreen.vibrationEnabled = false;
        OptionsScreen.languageIndex = 0;
        NameInputScreen.playerName = null;
        SensorControl.enabled = false;
        OptionsScreen.readSettingsRecord();
        assertTrue(OptionsScreen.gfxEnabled);
        assertTrue(OptionsScreen.vibrationEnabled);
        assertEquals(2, OptionsScreen.languageIndex);
        assertEquals(name, NameInputScreen.playerName);
        assertTrue(SensorControl.enabled);

        // Closing the game writes them too.
        OptionsScreen.gfxEnabled = false;
        Application.getInstance().destroyApp(true);
        // Set to true after closing, so reading back false proves that destroyApp wrote the false
        // value.
        OptionsScreen.gfxEnabled = true;
        OptionsScreen.readSettingsRecord();
        assertFalse(OptionsScreen.gfxEnabled);
    }
}
