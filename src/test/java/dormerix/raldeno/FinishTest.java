package dormerix.raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FinishTest {

    private static ResultsMenu finish() throws Exception {
        Phone.waitFor("the race", () -> Game.running);
        Game.timeScale = 4.0F;
        Phone.waitFor("the results", () -> Phone.state() instanceof RaceScreen && Phone.field(Phone.state(), "resultsTable") != null);
        return (ResultsMenu) Phone.field(Phone.state(), "resultsTable");
    }

    @Test
    public void theResultsListEveryRacerAndTheirKeysRestartOrLeave() throws Exception {
        Phone.startToMainMenu();
        Phone.cheat("123");
        Phone.startRace(1);
        // At the results' fast forward the racers still follow the course: the first lap takes
        // race time as at normal speed.
        Game.timeScale = 20.0F;
        Phone.waitFor("a lap", () -> ((GameObject) Game.karts.elementAt(0)).lap >= 1);
        assertTrue(((GameObject) Game.karts.elementAt(0)).time < 30000);
        ResultsMenu results = finish();
        Phone.waitFor("every racer", () -> Phone.rows(results) == 4);
        boolean player = false;
        for (int row = 0; row < 4; row++) {
            player |= Phone.row(results, 1, row).equals(NameInputScreen.playerName);
            assertEquals(Phone.glyphs(Hud.formatTime(((GameObject) Game.karts.elementAt(row)).time)), Phone.row(results, 2, row));
        }
        assertTrue(player);

        // NEXT, at the right soft key, races again.
        Phone.tap(Application.screenWidth - 10, Application.screenHeight - 10);
        Phone.waitFor("the countdown", () -> Phone.state() instanceof TimedScreen);
        finish();
        // EXIT, at the left soft key, leaves for the main menu.
        Phone.press(Application.keyConfirm);
        Phone.waitFor("the main menu", () -> Phone.screen() instanceof MainMenuScreen && Application.canvas.state == 3);
    }
}
