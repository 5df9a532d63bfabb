/*
 * Plays one whole championship race at five times normal speed and then checks the points, the
 * progress and what is saved. Once every kart has finished, two NEXT presses show first the points
 * column and then the standings. The player's points follow PositionPoints by place, and the score
 * follows a per-place table for the first cup. The in-memory results and progress are then
 * cleared, and CONTINUE must bring all three back.
 */
package dormerix.raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ChampionshipRaceTest {

    /**
     * Kart id 0 is the player here. A missing standing throws AssertionError, which fails the test
     * and names the kart.
     */
    private static int pointsOf(int kartId) {
        for (int i = 0; i < Game.results.size(); i++) {
            GameObject standing = (GameObject) Game.results.elementAt(i);
            if (standing.kartId == kartId) {
                return standing.credits;
            }
        }
        throw new AssertionError("no standing for kart " + kartId);
    }

    @Test
    public void aRaceGivesPointsMovesOnIsSavedAndContinues() throws Exception {
        Phone.startChampionship();
        Phone.action(Canvas.FIRE);
        Phone.waitFor("the track info", () -> Phone.screen() instanceof TrackSelectScreen);
        Phone.action(Canvas.FIRE);
        Phone.waitFor("the race", () -> Game.running);
        Game.timeScale = 5.0F;
        Phone.waitFor("the results", () -> Phone.state() instanceof RaceScreen && Phone.field(Phone.state(), "resultsTable") != null);
        // Waiting until the last kart has completed all laps makes the player's place final before
        // it is read.
        Phone.waitFor("every finish", () -> ((GameObject) Game.karts.lastElement()).lap == Game.lapCount);
        // place starts at 0 for first place and indexes both PositionPoints.points and
        // cupOnePoints.
        int place = Game.getPosition(Game.getPlayer());

        // The first NEXT shows the points column, the second goes on.
        ResultsMenu table = (ResultsMenu) Phone.field(Phone.state(), "resultsTable");
        Phone.press(Application.keyCancel);
        assertTrue(table.isShowingCredits());
        Phone.waitFor("the points", () -> Phone.row(table, 2, 0).equals(Phone.glyphs("5")));
        Phone.press(Application.keyCancel);
        Phone.waitFor("the standings", () -> Phone.screen() instanceof ResultsScreen && Application.canvas.state == 3);

        assertEquals(PositionPoints.points[place], pointsOf(0));
        assertEquals(1, GameProgress.currentRace);
        // Indexed by the player's place: for example, second place (place 1) must add 180 to the
        // score, and fourth place adds nothing.
        int[] cupOnePoints = {250, 180, 150, 0};
        assertEquals(cupOnePoints[place], GameProgress.score);
        ResultsScreen standings = (ResultsScreen) Phone.screen();
        // The top row of the standings shows the credits of the first entry in Game.results.
        assertEquals(Phone.glyphs(String.valueOf(((GameObject) Game.results.elementAt(0)).credits)),
                Phone.row(standings, 2, 0));

        // What a closed game has lost comes back with CONTINUE.
        int points = pointsOf(0);
        // Clearing the results and the progress stands in for closing the game, so CONTINUE has to
        // restore them.
        Game.results = null;
        GameProgress.resetProgress();
        Phone.press(Application.keyConfirm);
        Phone.waitFor("the hub", () -> Phone.screen() instanceof CareerScreen);
        Phone.continueChampionship();
        assertEquals(1, GameProgress.currentRace);
        assertEquals(cupOnePoints[place], GameProgress.score);
        assertEquals(points, pointsOf(0));
        Phone.action(Canvas.FIRE);
        Phone.waitFor("the track info", () -> Phone.screen() instanceof TrackSelectScreen);
        // After one race, the track info opens at race index 1, the second race of the cup.
        assertEquals(1, Phone.field(Phone.screen(), "selectedIndex"));
    }
}
