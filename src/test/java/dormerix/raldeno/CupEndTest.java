package dormerix.raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The last race of a cup decides it; cheat codes skip to the last race. */
public class CupEndTest {

    /** From the hub: races the current track, the player winning when the rivals are slowed. */
    private static void race(boolean win) throws Exception {
        Phone.press(Application.keyCancel);
        Phone.waitFor("the track info", () -> Phone.screen() instanceof TrackSelectScreen);
        Phone.action(Canvas.FIRE);
        Phone.waitFor("the countdown", () -> Phone.state() instanceof TimedScreen);
        for (int i = 1; win && i < Game.karts.size(); i++) {
            ((GameObject) Game.karts.elementAt(i)).strength = 0.3F;
        }
        Phone.waitFor("the race", () -> Game.running);
        Game.timeScale = 5.0F;
        Phone.waitFor("the results", () -> Phone.state() instanceof RaceScreen && Phone.field(Phone.state(), "hud") != null);
        Phone.press(Application.keyCancel);
        Phone.press(Application.keyCancel);
        Phone.waitFor("the standings", () -> Phone.screen() instanceof ResultsScreen && Application.canvas.state == 3);
    }

    private static void cheat(String code, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            Phone.cheat(code);
        }
    }

    @Test
    public void aCupIsReplayedWonAndTheLastOneEndsTheChampionship() throws Exception {
        Phone.startChampionship();

        // Cup 1 needs the top three; last place replays it.
        cheat("301", 4);
        assertEquals(4, GameProgress.currentRace);
        race(false);
        assertEquals(0, GameProgress.currentCup);
        assertEquals(0, GameProgress.currentRace);
        assertEquals(0, ((GameObject) Game.results.elementAt(0)).credits);

        // A won cup goes on to the next one and unlocks the next kart.
        cheat("301", 4);
        race(true);
        assertEquals(0, GameProgress.cupPlaces[0]);
        assertTrue(GameProgress.isUnlocked(1));
        assertEquals(1, GameProgress.currentCup);
        assertEquals(0, GameProgress.currentRace);

        // Winning the last race of the last cup ends the championship.
        cheat("307", 1);
        cheat("301", 6);
        race(true);
        assertTrue(GameProgress.isUnlocked(3));
        assertEquals(0, GameProgress.currentCup);
        Phone.press(Application.keyConfirm);
        Phone.waitFor("the main menu", () -> Phone.screen() instanceof MainMenuScreen);
    }
}
