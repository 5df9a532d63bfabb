package dormerix.raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The game canvas.
 * Queues key and pointer events and dispatches rendering
 * to the current state of the game.
 */
public final class GameView extends GameCanvas {

	/**
	 * Both queues are static, so events from any instance share them. Each poll removes and
	 * returns only the oldest entry.
	 */
	private static Vector keyEvents = new Vector();
	private static Vector pointerEvents = new Vector();

	public int state = 3; // current state of the game
	
	public static long fps = 0, fpsSum = 0, frameCount = 0;
	private static long lastFrameTime = 0;

	private Menu menu = null;
	private boolean firstShow = true;
	private boolean resumeOnShow = false; // hiding paused a running race
	private Graphics2 screenGraphics; // wrapper

	/**
	 * Constructor
	 */
	public GameView() {
		// Passing false keeps keyPressed and keyReleased delivered to this canvas even though
		// GameCanvas key-state polling is available.
		super(false);
		setFullScreenMode(true);
		// Cached right after switching to full screen; renderFrame and showLoading re-read the
		// size, so later changes are picked up.
		Application.screenHeight = getHeight();
		Application.screenWidth = getWidth();
		screenGraphics = new Graphics2(getGraphics());
	}

////////////////////////////////////////////////////////////////////////////
/////                            GAME DISPATCHER
////////////////////////////////////////////////////////////////////////////

	/**
	 * @return The graphics wrapper, clipped to the whole screen.
	 */
	public final Graphics2 getScreenGraphics() {
		// The wrapper is reused, so a clip narrowed by earlier drawing would otherwise carry over
		// into the next caller.
		screenGraphics.setClip(0, 0, Application.screenWidth, Application.screenHeight);
		return screenGraphics;
	}

	/**
	 * Switches the game to a new state.
	 */
	public final void setState(int newState) {
		// renderFrame draws the menu screen for 3, the game screen for 4, and nothing for 0 to 2
		// or any other value.
		state = newState;
		Application.stateChanged = true;
	}

	// called when the canvas is hidden
	protected final void hideNotify() {
		// A race (state 4) is paused while hidden; showNotify resumes it unless the player had
		// paused it already.
		resumeOnShow = state == 4 && !Game.getInstance().isPaused();
		if (state == 4)
		{
			Game.pause();
		}
		if (Application.soundManager != null) {
			Application.soundManager.stopMusic();
		}
	}

	// called when the canvas is shown again
	protected final void showNotify() {
		if (state == 4 && resumeOnShow) // resuming the game
		{
			Game.resume();
		}
		// Skipped on the first show because no hide has paused the player yet.
		if (Application.soundManager != null && !firstShow) {
			Application.soundManager.resumeMusic();
		}
		if (firstShow) // app just opened
		{
			// Built once, on first show; the reference is discarded, so any work happens in the
			// constructor.
			new IntroScreen();
		}
		firstShow = false;
	}

////////////////////////////////////////////////////////////////////////////
/////                              EVENT DISPATCHER
////////////////////////////////////////////////////////////////////////////

	// messy polling mechanism for processing keys and pointer events

	/**
	 * Retrieves the next key from the key queue.
	 */
	public static KeyEvent pollKeyEvent() {
		// Returns null when the queue is empty.
		if (keyEvents.size() > 0) {
			KeyEvent e = (KeyEvent) keyEvents.elementAt(0);
			keyEvents.removeElementAt(0);
			return e;
		}
		return null;
	}

	/**
	 * Retrieves the next touch from the touch queue.
	 */
	public static PointerEvent pollPointerEvent() {
		if (pointerEvents.size() > 0) {
			PointerEvent e = (PointerEvent) pointerEvents.elementAt(0);
			pointerEvents.removeElementAt(0);
			return e;
		}
		return null;
	}

	/**
	 * Saves the start of a key event.
	 */
	public final void keyPressed(int keyCode) {
		queueKeyEvent(keyCode, true);
		Application.setKeyState(keyCode, true);

		DebugFlags.handleCheatKey(keyCode);
	}

	/**
	 * Saves the end of a key event. If a menu is active, execute the appropriate action.
	 */
	public final void keyReleased(int keyCode) {
		// The press was already queued by keyPressed, so with a menu active the queue can hold a
		// press with no matching release.
		if (menu != null) {
			menu.handleAction(keyCode);
		} else {
			queueKeyEvent(keyCode, false);
		}
		// Key state is cleared whether or not a menu consumed the release.
		Application.setKeyState(keyCode, false);
	}

	/**
	 * Used to queue keys.
	 */
	private void queueKeyEvent(int key, boolean pressed) {
		keyEvents.addElement(new KeyEvent(this, key, pressed));
	}

	/**
	 * Saves the start of a touch (down) event.
	 */
	protected final void pointerPressed(int x, int y) {
		// Top and bottom quarters are tested before x, so corners count as up or down. Example:
		// height 320 gives up for y < 80 and down for y > 240.
		int w2 = Application.screenWidth, h2 = Application.screenHeight;
		if (y < h2 / 4) {
			Game.touchUp = true;
		} else if (y > 3 * (h2 / 4)) {
			Game.touchDown = true;
		} else if (x < w2 / 4) {
			Game.touchLeft = true;
		} else if (x > 3 * (w2 / 4)) {
			Game.touchRight = true;
		}
		pointerEvents.addElement(new PointerEvent(x, y, true));
	}

	/**
	 * Saves the end of a touch (release) event. If a menu is active, execute the appropriate action.
	 */
	protected final void pointerReleased(int x, int y) {
		if (menu != null) {
			menu.handlePointer(x, y);
		} else {
			pointerEvents.addElement(new PointerEvent(x, y, false));
		}
		// Any release clears all four touch directions, not just the one set by the press.
		Game.touchRight = Game.touchLeft = Game.touchDown = Game.touchUp = false;
	}

	/**
	 * Saves a touch (drag) event.
	 */
	protected final void pointerDragged(int x, int y) {
		// Drags are queued as pressed events and always bypass an active menu.
		pointerEvents.addElement(new PointerEvent(x, y, true));
	}

	/**
	 * Clears all accumulated pointer events.
	 */
	public static void clearPointerEvents() {
		pointerEvents.removeAllElements();
	}

	/**
	 * Renders the current frame, depending on the game state.
	 */
	public final void renderFrame() {
		Graphics2 g = getScreenGraphics();
		try {
			Application.screenWidth = getWidth();
			Application.screenHeight = getHeight();

			// Calculation of FPS.
			if (lastFrameTime > 0) {
				long time = System.currentTimeMillis();
				long delta = time - lastFrameTime;
				lastFrameTime = time;
				if (delta > 0) {
					fps = 1000 / delta;
					fpsSum += fps;
				}
			} else {
				lastFrameTime = System.currentTimeMillis();
			}

			// Counted on every frame, including those without an fps sample, so fpsSum /
			// frameCount slightly underestimates the average.
			frameCount++;

			switch (state) {
				case 0:
				case 1:
				case 2:
					//do nothing
					break;
				case 3:
					Application.menuScreen.paint(g);
					break;
				case 4:
					Game.getInstance().render(g);
					break;
				default:
					break;
			} //switch
			DebugFlags.drawDebugOverlay(g);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the currently active menu object. Null means no active menu.
	 *
	 * @param menu The menu to set as active.
	 */
	public final void setMenu(Menu menu) {
		this.menu = menu;
	}

	/**
	 * Shows an intermediate loading screen, with an optional background
	 * picture and an optional text string.
	 *
	 * @param image   The background picture to load. NULL means no picture.
	 * @param bgColor The color to use for all background.
	 * @param text    The text string to draw, NULL for none.
	 */
	public final void showLoading(String image, int bgColor, String text) {
		Application.screenHeight = getHeight();
		Application.screenWidth = getWidth();
		Graphics2 g = getScreenGraphics();

		SpriteFrame img = null;
		if (image != null) {
			img = Geometry.loadImage(image);
		}

		// When stretching, the image is scaled to exactly the screen size unless it already
		// matches; otherwise it is drawn centred at its own size.
		if (img != null && Application.stretchImages) {
			if (img.image.getWidth() == getWidth()
					&& img.image.getHeight() == getHeight()) {
				// already fits the screen
			} else {
				img = Geometry.scaleImage(img, getWidth(), getHeight(), false);
			}
		}
		g.setColor(bgColor);
		g.fillRect(0, 0, getWidth(), getHeight());

		if (img != null) {
			if (Application.stretchImages) {
				g.drawImage(img, 0, 0, Graphics.TOP
						| Graphics.LEFT);
			} else {
				g.drawImage(img, getWidth() >> 1, getHeight() >> 1,
						Graphics.HCENTER | Graphics.VCENTER);
			}
		}

		if (text != null) {
			// Anchored to the bottom edge of the screen, centred horizontally.
			BaseScreen.drawText(g, text, Application.screenWidth >> 1, Application.screenHeight,
					Graphics.BOTTOM | Graphics.HCENTER,
					0);
		}

		// Nothing drawn on the GameCanvas buffer appears until this flush.
		flushGraphics();
	}

}
