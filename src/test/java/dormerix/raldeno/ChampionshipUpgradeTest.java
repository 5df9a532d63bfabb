package dormerix.raldeno;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The hub spends the score on upgrades of the chosen kart; Continue keeps them. */
public class ChampionshipUpgradeTest {

    @Test
    public void upgradesAreBoughtForTheChosenKartAndKept() throws Exception {
        Phone.startChampionship();

        // Too low a score buys nothing.
        Phone.chooseOption(4);
        assertEquals(0, GameProgress.score);
        assertEquals(-1, GameProgress.getUpgradeLevel(0, 1));

        // The engine's first level costs 300 and adds 0.08 to the kart's speed.
        Phone.cheat("300");
        Phone.chooseOption(4);
        assertEquals(4700, GameProgress.score);
        assertEquals(0, GameProgress.getUpgradeLevel(0, 1));
        assertEquals(0.38F, GameProgress.getKart(0).x, 0.0001F);
        assertEquals(Phone.text("ID_UPGRADE_1") + Phone.glyphs(" 1/4: ") + Phone.text("ID_UPGRADE_BUY") + Phone.glyphs(" 500"),
                Phone.row((CareerScreen) Phone.screen(), 0, 4));

        // The kart row steps through the unlocked karts only; the upgrades are the chosen kart's.
        GameProgress.unlocked[1] = true;
        Phone.chooseOption(2);
        assertEquals(1, GameProgress.selectedKart);
        Phone.chooseOption(2);
        assertEquals(0, GameProgress.selectedKart);
        Phone.chooseOption(2);
        Phone.chooseOption(6);
        assertEquals(4350, GameProgress.score);
        assertEquals(0, GameProgress.getUpgradeLevel(1, 3));

        // After a restart, CONTINUE brings back the score, the levels and the kart.
        GameProgress.resetAll();
        Game.results = null;
        Phone.continueChampionship();
        assertEquals(4350, GameProgress.score);
        assertEquals(0, GameProgress.getUpgradeLevel(0, 1));
        assertEquals(0, GameProgress.getUpgradeLevel(1, 3));
        assertEquals(0.38F, GameProgress.getKart(0).x, 0.0001F);
        assertEquals(1, GameProgress.selectedKart);
    }
}
