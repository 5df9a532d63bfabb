package dormerix.raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;

/** Which media players are made, started and stopped on the game's sound events. */
public class SoundTest {

    private static Player music() throws Exception {
        return (Player) Phone.field(Application.soundManager, "music");
    }

    private static Player effect(int index) throws Exception {
        return ((Player[]) Phone.field(Application.soundManager, "sfxPlayers"))[index];
    }

    /** Starts of the clip behind an effect player (0 bump, 1 nitro, 2 brake, 3 beep). */
    private static int starts(int index) throws Exception {
        return SilentSoundCard.starts(Phone.field(effect(index), "clip"));
    }

    @Test
    public void menusRacesEffectsAndSoundOff() throws Exception {
        System.setProperty("silent.soundcard", "on");
        System.setProperty("supports.mixing", "true");
        Phone.startToMainMenu();
        Player menuTune = music();
        assertEquals(Player.STARTED, menuTune.getState());

        // A race: the menu tune makes way for the track's, the effects are made, the countdown beeps.
        Phone.startRace(1);
        assertNotSame(menuTune, music());
        assertEquals(Player.CLOSED, menuTune.getState());
        assertEquals(Player.STARTED, music().getState());
        assertTrue(starts(3) >= 4);

        // Brake, nitro and a wall each start their effect.
        Phone.hold(Canvas.DOWN, true);
        Phone.waitFor("the brake sound", () -> starts(2) > 0);
        Phone.hold(Canvas.DOWN, false);
        Phone.hold(Canvas.UP, true);
        Phone.withFullNitro("the nitro sound", () -> starts(1) > 0);
        Phone.hold(Canvas.UP, false);
        Phone.hold(Canvas.RIGHT, true);
        Phone.waitFor("the wall sound", () -> starts(0) > 0);
        Phone.hold(Canvas.RIGHT, false);

        // Hidden, the music stops; shown, it plays on.
        Display display = Display.getDisplay(Application.getInstance());
        display.setCurrent(new Form("call"));
        Phone.waitFor("the music to stop", () -> music().getState() != Player.STARTED);
        display.setCurrent(Application.canvas);
        Phone.waitFor("the music again", () -> music().getState() == Player.STARTED);

        // Sound off in the options closes every player, and nothing plays until it is on again.
        Phone.press(Application.keyCancel);
        Phone.waitFor("the pause menu", () -> Phone.screen() instanceof PauseMenu);
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.DOWN);
        Phone.press(Application.keyConfirm);
        Phone.waitFor("the options", () -> Phone.screen() instanceof OptionsScreen);
        Phone.press(Application.keyConfirm);
        Phone.waitFor("sound off", () -> !Application.soundManager.isEnabled());
        assertNull(music());
        assertNull(effect(3));
        Application.soundManager.handleEvent(3, null);
        assertNull(effect(3));

        Phone.press(Application.keyConfirm);
        Phone.waitFor("the track's tune again", () -> music() != null && music().getState() == Player.STARTED);
        assertNotNull(effect(3));
    }
}
