/*
 * Starts the game with an extra JAD properties file, which gives the main menu a fifth row.
 * Choosing that row must close the midlet, clear the application instance and send a platform
 * request.
 */
package dormerix.raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.app.ui.Message;

public class LinkRowTest {

    @Test
    public void theLinkRowOpensTheUrlAndClosesTheGame() throws Exception {
        final List<String> requests = new Vector<String>();
        // Every message text MicroEmulator posts is collected into a Vector, which is
        // synchronized, so the test thread can poll it. The platform request is recognised by how
        // its text ends.
        Message.addListener((level, title, text, throwable) -> requests.add(text));
        Phone.startToMainMenu("--propertiesjad", LinkRowTest.class.getResource("/links.jad").getPath());
        MainMenuScreen menu = (MainMenuScreen) Phone.screen();
        assertEquals(5, Phone.rows(menu));
        assertEquals(Phone.glyphs("Plus de jeux"), Phone.row(menu, 0, 4));

        for (int i = 0; i < 4; i++) {
            Phone.action(Canvas.DOWN);
        }
        Phone.action(Canvas.FIRE);
        Phone.waitFor("the game to close", () -> Application.midlet == null);
        Phone.waitFor("the platform request", () -> !requests.isEmpty());
        assertTrue(requests.get(0).endsWith("http://localhost/games/fr"));
        assertNull(Application.getInstance());
    }
}
