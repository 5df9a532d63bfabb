package dormerix.raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The standings after the last race of a cup decide it; cheat codes skip to the last race. */
public class CupEndTest {

    /**
     * From the hub or the standings: races the current track, the player winning when the rivals
     * are slowed, up to the standings.
     */
    private static void race(boolean win) throws Exception {
        if (Phone.screen() instanceof ResultsScreen) {
            Phone.press(Application.keyConfirm);
            Phone.waitFor("the hub", () -> Phone.screen() instanceof CareerScreen);
        }
        Phone.action(Canvas.FIRE);
        Phone.waitFor("the track info", () -> Phone.screen() instanceof TrackSelectScreen);
        Phone.action(Canvas.FIRE);
        Phone.waitFor("the countdown", () -> Phone.state() instanceof TimedScreen);
        for (int i = 1; win && i < Game.karts.size(); i++) {
            ((GameObject) Game.karts.elementAt(i)).strength = 0.3F;
        }
        Phone.waitFor("the race", () -> Game.running);
        Game.timeScale = 5.0F;
        Phone.waitFor("the results", () -> Phone.state() instanceof RaceScreen && Phone.field(Phone.state(), "resultsTable") != null);
        Phone.press(Application.keyCancel);
        Phone.press(Application.keyCancel);
        Phone.waitFor("the standings", () -> Phone.screen() instanceof ResultsScreen && Application.canvas.state == 3);
    }

    /** Gives the racers of the standings points: the player, or the rivals. */
    private static void lead(boolean player) {
        for (int i = 0; i < Game.results.size(); i++) {
            GameObject standing = (GameObject) Game.results.elementAt(i);
            if ((standing.kartId == 0) == player) {
                standing.credits += 100;
            }
        }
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
        // The standings shown list the cup's final points; the restarted cup's are back at 0.
        assertEquals(Phone.glyphs("5"), Phone.row((SelectorMenu) Phone.screen(), 2, 0));
        assertEquals(0, ((GameObject) Game.results.elementAt(0)).credits);

        // Winning the last race does not qualify when the standings put the player last.
        cheat("301", 4);
        lead(false);
        race(true);
        assertEquals(0, Game.getPosition(Game.getPlayer()));
        assertEquals(0, GameProgress.currentCup);
        assertEquals(0, GameProgress.currentRace);

        // Leading the standings wins the cup, even after a lost last race: the next cup and the next
        // kart.
        cheat("301", 4);
        lead(true);
        race(false);
        assertEquals(3, Game.getPosition(Game.getPlayer()));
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
