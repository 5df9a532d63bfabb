package dormerix.raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ChampionshipStartTest {

    @Test
    public void aNameFirstThenTheHubTrackInfoAndANewStartThatAsks() throws Exception {
        Phone.startToMainMenu();
        GameProgress.score = 700;
        // No profile: the championship row asks for a name first, then shows the hub.
        Phone.action(Canvas.FIRE);
        Phone.waitFor("name entry", () -> Phone.screen() instanceof NameInputScreen);
        Phone.press(Application.keyConfirm);
        Phone.waitFor("the hub", () -> Phone.screen() instanceof CareerScreen);
        assertTrue(Game.hasProfile());

        // The standings open from the hub and lead back to it.
        BaseScreen hub = Phone.screen();
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.FIRE);
        Phone.waitFor("the standings", () -> Phone.screen() instanceof ResultsScreen);
        Phone.press(Application.keyConfirm);
        Phone.waitFor("the hub", () -> Phone.screen() == hub);

        // Next race: the track info of the current race, two laps, and back to the hub.
        Phone.action(Canvas.UP);
        Phone.action(Canvas.FIRE);
        Phone.waitFor("the track info", () -> Phone.screen() instanceof TrackSelectScreen);
        assertEquals(GameProgress.getCurrentTrack(), Phone.field(Phone.screen(), "selectedIndex"));
        assertEquals(2, TrackSelectScreen.lapCount);
        Phone.press(Application.keyCancel);
        Phone.waitFor("the hub", () -> Phone.screen() instanceof CareerScreen);
        Phone.press(Application.keyCancel);
        Phone.waitFor("the main menu", () -> Phone.screen() instanceof MainMenuScreen);

        // With a profile the row opens the championship menu; START asks, NO returns.
        Phone.action(Canvas.FIRE);
        Phone.waitFor("the championship menu", () -> Phone.screen() instanceof ChampionshipMenuScreen);
        Phone.press(Application.keyConfirm);
        Phone.waitFor("the question", () -> Phone.screen() instanceof ResetConfirmScreen);
        Phone.press(Application.keyCancel);
        Phone.waitFor("the main menu", () -> Phone.screen() instanceof MainMenuScreen);
        assertEquals(700, GameProgress.score);

        // YES clears the progress and asks for the name.
        Phone.action(Canvas.FIRE);
        Phone.waitFor("the championship menu", () -> Phone.screen() instanceof ChampionshipMenuScreen);
        Phone.press(Application.keyConfirm);
        Phone.waitFor("the question", () -> Phone.screen() instanceof ResetConfirmScreen);
        Phone.press(Application.keyConfirm);
        Phone.waitFor("name entry", () -> Phone.screen() instanceof NameInputScreen);
        assertEquals(0, GameProgress.score);
    }
}
