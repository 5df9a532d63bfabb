/*
 * Enters each cheat code from the main menu and checks the state that code changes. The codes run
 * in sequence on shared state, so each check sees the effects of the earlier ones.
 */
package dormerix.raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CheatCodeTest {

    @Test
    public void cheatCodesReachTheirEffects() throws Exception {
        Phone.startToMainMenu();
        Phone.cheat("123");
        assertEquals(1, TrackSelectScreen.lapCount);
        Phone.cheat("300");
        assertEquals(5000, GameProgress.score);
        Phone.cheat("888");
        // Code 888 must unlock every track entry from 0 to 17.
        for (int i = 0; i < 18; i++) {
            assertTrue(BestTimeStore.unlockedTracks[i]);
        }
        Phone.cheat("302");
        assertEquals(1, GameProgress.getRaceResult(0, 0));
        Phone.cheat("305");
        assertEquals(1, GameProgress.cupPlaces[0]);
        Phone.cheat("307");
        assertEquals(1, GameProgress.currentCup);
        Phone.cheat("999");
        // Reads the debug flag through a new DebugFlags instance and its field showDebugText.
        assertTrue((Boolean) Phone.field(new DebugFlags(), "showDebugText"));
        Phone.cheat("777");
        assertTrue((Boolean) Phone.field(new DebugFlags(), "showMemoryBar"));
    }
}
