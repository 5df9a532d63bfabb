/*
 * Checks that starting the game reaches the main menu, with championships as its first row and
 * canvas state 3.
 */
package dormerix.raldeno;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void theIntroLeadsToTheMainMenu() throws Exception {
        Phone.startToMainMenu();
        MainMenuScreen menu = (MainMenuScreen) Phone.screen();
        assertEquals(Phone.text("GAME_TYPE_CHAMPIONSHIPS"), Phone.row(menu, 0, 0));
        assertEquals(3, Application.canvas.state);
    }
}
