/*
 * Runs time-attack races at five times speed. It checks timing, best-time saving, unlocking of the
 * next track and the result screen's two exits. The shared race() helper waits for the race and
 * checks the field holds only the player and an active second kart. It then speeds the clock and
 * returns the result screen. The record is checked both in memory and in a freshly loaded
 * BestTimeStore.
 */
package dormerix.raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class TimeAttackTest {

    private static TimeAttackResultScreen race() throws Exception {
        Phone.waitFor("the race", () -> Game.running);
        assertEquals(2, Game.karts.size());
        assertTrue((Boolean) Phone.field(Game.karts.elementAt(1), "active"));
        // The radar marks the player and the ghost only.
        assertEquals(-1, Game.radar.racerPointIndices[2]);
        // Game time runs five times as fast, so the laps end sooner in real time.
        Game.timeScale = 5.0F;
        Phone.waitFor("the result", () -> Phone.screen() instanceof TimeAttackResultScreen);
        return (TimeAttackResultScreen) Phone.screen();
    }

    @Test
    public void aRunIsTimedSavedUnlocksTheNextTrackAndLeadsOn() throws Exception {
        Phone.startToMainMenu();
        Phone.cheat("123");
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.FIRE);
        Phone.waitFor("track select", () -> Phone.screen() instanceof TrackSelectScreen);
        // Track select starts at index 0 and UP raises it, so two presses choose track 2. The next
        // track, 3, is still locked.
        Phone.action(Canvas.UP);
        Phone.action(Canvas.UP);
        assertEquals(false, BestTimeStore.unlockedTracks[3]);
        Phone.action(Canvas.FIRE);

        TimeAttackResultScreen result = race();
        long total = Game.getPlayer().time;
        assertEquals(total, Application.bestTimes.getBestTime(2));
        assertTrue(BestTimeStore.unlockedTracks[3]);
        assertEquals(GameScreen.formatTime(total), Phone.field(result, "totalTimeText"));
        // On a new record, the lap-time field holds the new-record text.
        assertEquals(Phone.text("ID_TIME_ATTACK_NEW_RECORD"), Phone.field(result, "lapTimeText"));
        // A second store loaded from storage proves the time was written out, not only kept in
        // memory.
        BestTimeStore saved = new BestTimeStore();
        saved.load();
        assertEquals(total, saved.getBestTime(2));

        // Left: race again; right: back to the main menu.
        Phone.press(Application.keyConfirm);
        // The countdown state shows a second run of the same track began.
        Phone.waitFor("the countdown", () -> Phone.state() instanceof TimedScreen);
        assertEquals(2, Game.currentTrack);
        race();
        Phone.press(Application.keyCancel);
        Phone.waitFor("the main menu", () -> Phone.screen() instanceof MainMenuScreen);
    }
}
