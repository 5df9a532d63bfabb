/*
 * Checks that a wall hit vibrates only when the option is on. In time attack with vibration off, a
 * wall hit records no vibration. With vibration set on, a second hit must record a vibration of
 * 50. Wall hits are detected by the bump clip's start count on the silent sound card.
 */
package dormerix.raldeno;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

public class VibrationTest {

    @Test
    public void aWallHitVibratesOnlyWithVibrationOn() throws Exception {
        System.setProperty("silent.soundcard", "on");
        System.setProperty("supports.mixing", "true");
        Phone.startToMainMenu();
        Phone.watchVibration();
        // Time attack: no rivals, so the bump effect (0) sounds only at walls.
        Phone.startRace(2);
        Player bump = ((Player[]) Phone.field(Application.soundManager, "sfxPlayers"))[0];
        Object clip = Phone.field(bump, "clip");
        Phone.hold(Canvas.RIGHT, true);
        Phone.waitFor("a wall", () -> SilentSoundCard.starts(clip) > 0);
        Phone.hold(Canvas.RIGHT, false);
        assertTrue(Phone.vibrations.isEmpty());

        // Set directly rather than through the options screen.
        OptionsScreen.vibrationEnabled = true;
        // Counted before steering left, so only a new wall hit raises it.
        int walls = SilentSoundCard.starts(clip);
        Phone.hold(Canvas.LEFT, true);
        Phone.waitFor("another wall", () -> SilentSoundCard.starts(clip) > walls);
        Phone.hold(Canvas.LEFT, false);
        Phone.waitFor("the vibration", () -> Phone.vibrations.contains(50));
    }
}
