/*
 * Walks the track select screen. It checks wrap-around selection over 18 tracks and the 1 to 4 lap
 * range. A locked track shows a different preview and FIRE does not start it. Cancel goes back to
 * the main menu. Private fields are read through Phone.field, and the preview is sampled at its
 * top-left pixel. Finally the track file is loaded twice, once through a stream that gives at most
 * one byte per read, and both loads must give the same point count.
 */
package dormerix.raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class TrackSelectTest {

    private static int selected() throws Exception {
        return (Integer) Phone.field(Phone.screen(), "selectedIndex");
    }

    private static int previewColour() throws Exception {
        int[] pixel = new int[1];
        ((SpriteFrame) Phone.field(Phone.screen(), "trackPreview")).image.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        return pixel[0];
    }

    @Test
    public void tracksLapsLocksAndBack() throws Exception {
        Phone.startToMainMenu();
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.FIRE);
        Phone.waitFor("track select", () -> Phone.screen() instanceof TrackSelectScreen);

        // UP and DOWN go round the 18 tracks.
        Phone.action(Canvas.DOWN);
        // DOWN from track 0 wraps to 17, the last of 18.
        assertEquals(17, selected());
        Phone.action(Canvas.UP);
        Phone.action(Canvas.UP);
        // Two UPs from 17 go to 0, then to 1.
        assertEquals(1, selected());

        // LEFT and RIGHT set 1 to 4 laps.
        for (int i = 0; i < 5; i++) {
            Phone.action(Canvas.RIGHT);
        }
        assertEquals(4, TrackSelectScreen.lapCount);
        for (int i = 0; i < 5; i++) {
            Phone.action(Canvas.LEFT);
        }
        assertEquals(1, TrackSelectScreen.lapCount);

        // Track 3 is locked: its preview is the dimmed one and FIRE does not start it.
        int unlocked = previewColour();
        Phone.action(Canvas.UP);
        Phone.action(Canvas.UP);
        assertEquals(3, selected());
        assertNotEquals(unlocked, previewColour());
        Phone.action(Canvas.FIRE);
        // Nothing is expected to change, so a fixed pause stands in for a wait. The canvas state
        // stays 3, the same value StartTest sees on the main menu.
        Thread.sleep(300);
        assertTrue(Phone.screen() instanceof TrackSelectScreen);
        assertEquals(3, Application.canvas.state);

        Phone.press(Application.keyCancel);
        Phone.waitFor("the main menu", () -> Phone.screen() instanceof MainMenuScreen);

        // The course reads the same from a stream that gives one byte per read.
        Scene.load(new DataInputStream(getClass().getResourceAsStream("/track.bin")));
        int points = Track.trackPoints.size();
        // Each read returns at most one byte, so Scene.load passes only if it does not count on a
        // read filling its buffer.
        Scene.load(new DataInputStream(new FilterInputStream(getClass().getResourceAsStream("/track.bin")) {
            public int read(byte[] bytes, int offset, int length) throws IOException {
                return super.read(bytes, offset, Math.min(length, 1));
            }
        }));
        assertEquals(points, Track.trackPoints.size());
    }
}
