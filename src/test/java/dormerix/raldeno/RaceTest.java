/*
 * Starts a competition race, main menu row 1, once in @BeforeClass, with vibration on and each
 * vibration recorded. The tests then run in name order on that same race: countdown, key driving,
 * touch driving, walls and bumps, and laps. Each test carries on from the kart's current state and
 * releases every key and touch it holds.
 */
package dormerix.raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A competition race: countdown, driving by keys and touch, walls, bumps, bots and laps. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RaceTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.startToMainMenu();
        Phone.watchVibration();
        OptionsScreen.vibrationEnabled = true;
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.FIRE);
        Phone.waitFor("track select", () -> Phone.screen() instanceof TrackSelectScreen);
        Phone.action(Canvas.FIRE);
    }

    @Test
    public void countdownShowsTheLightsThenTheRaceStarts() throws Exception {
        Phone.waitFor("the countdown", () -> Phone.state() instanceof TimedScreen);
        assertFalse(Game.running);
        // During the countdown the race has not started, yet all four karts already exist.
        assertEquals(4, Game.karts.size());
        Phone.waitFor("the second light", () -> (Integer) Phone.field(new PositionBadge(), "position") == 1);
        Phone.waitFor("the race", () -> Phone.state() instanceof GameScreen && Game.running);
    }

    @Test
    public void drivingByKeysSteersBrakesAndBoosts() throws Exception {
        Kart kart = Phone.player();
        // Forward speed is negative here. The wait is for speed below -1, and braking brings it
        // back above -0.3.
        Phone.waitFor("speed", () -> kart.speed < -1.0F);
        float heading = kart.heading;
        Phone.hold(Canvas.LEFT, true);
        // Steering left lowers heading, and a drop of more than 3 counts as a turn.
        Phone.waitFor("a left turn", () -> kart.heading < heading - 3);
        Phone.hold(Canvas.LEFT, false);

        Phone.hold(Canvas.DOWN, true);
        Phone.waitFor("the brake", () -> kart.speed > -0.3F);
        Phone.hold(Canvas.DOWN, false);

        Phone.hold(Canvas.UP, true);
        Phone.withFullNitro("the boost", () -> kart.isNitroUsed());
        Phone.hold(Canvas.UP, false);
    }

    @Test
    public void drivingByTouchSteersAndBoosts() throws Exception {
        Kart kart = Phone.player();
        // The boost from the previous test must end first, or isNitroUsed would already be true.
        Phone.waitFor("no boost", () -> !kart.isNitroUsed());
        float heading = kart.heading;
        // A held touch at the left edge, halfway down the screen, steers left like the LEFT key.
        Phone.touch(5, Application.screenHeight / 2, true);
        Phone.waitFor("a left turn", () -> kart.heading < heading - 3);
        Phone.touch(5, Application.screenHeight / 2, false);

        int boostSize = Resources.boostButton.image.getWidth();
        Phone.withFullNitro("the boost", () -> {
            // The tap lands one and a half button widths from the left edge, 5 pixels above the
            // bottom. It repeats on every poll, each time with a full charge, until the boost
            // starts.
            Phone.tap(boostSize + boostSize / 2, Application.screenHeight - 5);
            return kart.isNitroUsed();
        });
    }

    @Test
    public void wallsSlowAndTurnAndKartsBump() throws Exception {
        Kart kart = Phone.player();
        Phone.vibrations.clear();
        Phone.hold(Canvas.RIGHT, true);
        // Vibration is on, so the first vibration recorded after clearing marks the kart hitting a
        // wall while it steers right.
        Phone.waitFor("a wall", () -> !Phone.vibrations.isEmpty());
        Phone.hold(Canvas.RIGHT, false);

        // The rival is kart 1 if the player is kart 0, otherwise kart 0. It is set 0.5 ahead on z,
        // and the wait ends once the bump has pushed the two at least 1.5 apart. The squared
        // distance must reach 2.25 - 0.01 = 2.24, the 0.01 allowing for float rounding.
        GameObject rival = (GameObject) Game.karts.elementAt(Game.karts.indexOf(kart) == 0 ? 1 : 0);
        rival.position[0] = kart.position[0];
        rival.position[2] = kart.position[2] + 0.5F;
        Phone.waitFor("the bump", () -> {
            float dx = rival.position[0] - kart.position[0];
            float dz = rival.position[2] - kart.position[2];
            return dx * dx + dz * dz >= 1.5F * 1.5F - 0.01F;
        });
    }

    @Test
    public void lapsCountForBotsAndThePlayer() throws Exception {
        // Four times speed shortens the wait for a bot's lap and then the player's. The HUD text
        // is compared in glyph form, and the speed goes back to normal afterwards.
        Game.timeScale = 4.0F;
        Phone.waitFor("a bot's lap", () -> ((GameObject) Game.karts.elementAt(0)).lap >= 1);
        Phone.waitFor("the player's lap", () -> Phone.player().lap >= 1);
        Phone.waitFor("the HUD's second lap", () -> Phone.field(new Hud(), "positionText").equals(Phone.glyphs("2/2")));
        Game.timeScale = 1.0F;
    }
}
