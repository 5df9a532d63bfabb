/*
 * Drives a two-player hot-seat race through the menus. The fourth main-menu row opens track
 * select, where three RIGHT presses reach four players and three LEFT presses come back to two.
 * Each player then races alone in turn, and turn returns that player's finishing time. The results
 * table must list both players fastest first, naming the winner by the default player text plus
 * its number.
 */
package dormerix.raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HotSeatTest {

    /**
     * player is 1-based, so the screen's playerIndex must be player - 1. The solo race runs at
     * five times speed until the kart's lap count reaches the race's lap total, and that moment's
     * race time is returned.
     */
    private static long turn(int player) throws Exception {
        Phone.waitFor("player " + player + " get ready", () -> Phone.state() instanceof GetReadyScreen);
        assertEquals(player - 1, PlayerScreen.playerIndex);
        Phone.action(Canvas.FIRE);
        Phone.waitFor("the race", () -> Game.running);
        assertEquals(1, Game.karts.size());
        Game.timeScale = 5.0F;
        Phone.waitFor("the finish", () -> Phone.player().lap == Game.lapCount);
        return Phone.player().time;
    }

    @Test
    public void playersRaceInTurnAndTheResultsListThemAll() throws Exception {
        Phone.startToMainMenu();
        Phone.cheat("123");
        for (int i = 0; i < 3; i++) {
            Phone.action(Canvas.DOWN);
        }
        Phone.action(Canvas.FIRE);
        Phone.waitFor("track select", () -> Phone.screen() instanceof TrackSelectScreen);
        Phone.action(Canvas.RIGHT);
        Phone.action(Canvas.RIGHT);
        Phone.action(Canvas.RIGHT);
        assertEquals(4, TrackSelectScreen.playerCount);
        Phone.action(Canvas.LEFT);
        Phone.action(Canvas.LEFT);
        Phone.action(Canvas.LEFT);
        assertEquals(2, TrackSelectScreen.playerCount);
        Phone.action(Canvas.FIRE);

        long first = turn(1);
        long second = turn(2);
        Phone.waitFor("the results", () -> Phone.state() instanceof PlayerScreen && Phone.field(Phone.state(), "table") != null);
        ResultsMenu table = (ResultsMenu) Phone.field(Phone.state(), "table");
        assertEquals(2, Phone.rows(table));
        // first <= second gives ties to player 1.
        int winner = first <= second ? 1 : 2;
        assertEquals(Phone.text("EDIT_PLAYERS_DEFAULT_PLAYER") + Phone.glyphs(" " + winner), Phone.row(table, 1, 0));
        assertEquals(GameScreen.formatTime(Math.min(first, second)), Phone.row(table, 2, 0));
        assertEquals(GameScreen.formatTime(Math.max(first, second)), Phone.row(table, 2, 1));

        Phone.press(Application.keyConfirm);
        Phone.waitFor("the main menu", () -> Phone.screen() instanceof MainMenuScreen && Application.canvas.state == 3);
        assertTrue(PlayerScreen.playerIndex == 2);
    }
}
