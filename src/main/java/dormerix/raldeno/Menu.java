package dormerix.raldeno;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The fullscreen menu. Supports possibility to add image and text.
 */
public abstract class Menu {

	/**
	 * Vector containing one-line texts. It's used to hold single lines of menu's items.
	 */
	private Vector items = new Vector();
	/**
	 * The title.
	 */
	private String title;
	/**
	 * Frames for animation.
	 */
	private SpriteFrame[] frames;
	/**
	 * Current animation frame.
	 */
	private SpriteFrame img = null;
	private SpriteFrame imgArrowLeft = null, imgArrowRight = null;

	private Timer timer;

	/**
	 * Captured at construction so the constructors can wrap text to this width; render refreshes
	 * both values.
	 */
	private int w = Application.canvas.getWidth(), h = Application.canvas.getHeight();

	/**
	 * Background color.
	 */
	private int backgroundFill, frameIndex = 0;
	private int dx = 0;

	private boolean running = false;
	
	/**
	 * Creates a new menu using animation, a title and item text.
	 *
	 * @param titleText The title.
	 * @param text Item text, split on '+' to fit the screen width.
	 * @param fillColor The background color.
	 * @param framesBase Path prefix of the frame images; the index and ".png" are appended.
	 * @param frameCount How many frames will your animation use?
	 * @param framePeriod Timer period in ms.
	 */
	public Menu(String titleText, String text, int fillColor, String framesBase,
			int frameCount, long framePeriod) {
		backgroundFill = fillColor;
		title = titleText;
		items = Geometry.splitText(text, "+", w, 0);

		frames = new SpriteFrame[frameCount];
		// If any frame fails to load, only frame 0 is retried in a one-element array. If that also
		// fails, the slot stays null and render skips the image.
		try {
			for (int i = 0; i < frameCount; i++) {
				frames[i] = Geometry.loadImage(framesBase + i + ".png");
			}
		} catch (Exception e) {
			try {
				frames = new SpriteFrame[1];
				frames[0] = Geometry.loadImage(framesBase + 0 + ".png");
			} catch (Exception e2) {
			}
		}

		timer = new Timer();
		// First tick after framePeriod ms, then every framePeriod ms, on the timer's own thread
		// until stopTimer.
		timer.schedule(new FrameTask(this), framePeriod, framePeriod);
		// From here the canvas sends key and pointer releases to this menu instead of the event
		// queues.
		Application.canvas.setMenu(this);
	}

	/**
	 * Creates a new menu using animation, a title, item text and an extra line,
	 * with arrows drawn at the sides.
	 *
	 * @param titleText The title.
	 * @param s Item text, split on '+' to fit the screen width.
	 * @param extraLine Extra line appended after the item text.
	 * @param fillColor The background color.
	 * @param framesBase Path prefix of the frame images; the index and ".png" are appended.
	 * @param frameCount How many frames will your animation use?
	 * @param framePeriod Timer period in ms.
	 */
	public Menu(String titleText, String s, String extraLine, int fillColor, String framesBase,
			int frameCount, long framePeriod) {
		backgroundFill = fillColor;
		title = titleText;
		items = Geometry.splitText(s, "+", w, 0);
		// The extra line is appended as its own line and is not wrapped.
		items.addElement(extraLine);

		frames = new SpriteFrame[frameCount];
		try {
			for (int i = 0; i < frameCount; i++) {
				frames[i] = Geometry.loadImage(framesBase + i + ".png");
			}
			// The arrows share the frames' try block. A failed frame leaves both arrows null, and
			// a failed arrow still replaces the frames with the one-frame fallback.
			imgArrowLeft = Geometry.loadImage("/main_menu_left.png");
			imgArrowRight = Geometry.loadImage("/main_menu_right.png");
		} catch (Exception e) {
			try {
				frames = new SpriteFrame[1];
				frames[0] = Geometry.loadImage(framesBase + 0 + ".png");
			} catch (Exception e2) {
			}
		}

		timer = new Timer();
		timer.schedule(new FrameTask(this), framePeriod, framePeriod);
		Application.canvas.setMenu(this);
	}
	
	/**
	 * Sets the title, the item text and the extra line.
	 */
	public final void setItems(String title, String s, String extraLine) {
		this.title = title;
		items = Geometry.splitText(s, "+", w, 0);
		items.addElement(extraLine);
	}

	/**
	 * Renders the menu item on the screen.
	 */
	public final void render(Graphics2 g) {
		w = Application.screenWidth = Application.canvas.getWidth();
		h = Application.screenHeight = Application.canvas.getHeight();

		if (frames != null) {
			// frameIndex is changed only through nextFrame, previousFrame and resetFrame and must
			// stay inside the frames array here.
			img = frames[frameIndex];
		}
		
		// backgroundFill is used as the fill colour.
		g.setColor(backgroundFill);
		g.fillRect(0, 0, w, h);

		// draw the title
		BaseScreen.drawText(g, title, w >> 1, 0,
				Graphics.HCENTER
				| Graphics.TOP, 0);

		int lineSpacing = Application.font.getLineHeight();
		// Centres the text lines plus the image vertically. Example: h=320, line height 20, 3
		// lines, image 80 high gives sy=90, lines at 90, 110, 130 and the image at 150.
		int sy = (h - lineSpacing * items.size() - (img != null ? img.image.getHeight()
				: 0)) / 2;
		// With no items this stays 0, so the image is drawn one line height below the top.
		int i2 = 0;

		for (int i = 0; i < items.size(); i++) {
			i2 = i * lineSpacing + sy;
			BaseScreen.drawText(g, ((String) items.elementAt(i)), (w >> 1), i2,
					Graphics.HCENTER | Graphics.TOP, 0);
		}

		if (img != null) {
			g.drawImage(img, w >> 1, i2 + lineSpacing, Graphics.HCENTER
					| Graphics.TOP);
		}

		if (imgArrowLeft != null) {
			// dx cycles 0 to 4, moving each arrow outward by one pixel per render before snapping
			// back. Example: w=240 gives dist=24.
			int dist = w / 10;
			g.drawImage(imgArrowLeft, dist + imgArrowLeft.image.getWidth()
					- (dx), h >> 1, Graphics.HCENTER | Graphics.TOP);
			g.drawImage(imgArrowRight, w - dist - imgArrowRight.image.getWidth()
					+ (dx), h >> 1, Graphics.HCENTER | Graphics.TOP);
			if (++dx >= 5) {
				dx = 0;
			}
		}

		ParticleEmitter.drawLabels(g, Application.texts.get(OptionsScreen.languageIndex, "ID_YES"),
				Application.texts.get(OptionsScreen.languageIndex, "ID_NO"));

		// flush graphics
		Application.canvas.flushGraphics();
	}
	
	/**
	 * Stops the timer.
	 */
	private void stopTimer() {
		// Safe to call repeatedly; later calls do nothing.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Handles pointer input by splitting the screen into regions
	 * for accept, cancel, previous and next.
	 *
	 * @param x X coordinate of the pointer's position.
	 * @param y Y coordinate of the pointer's position.
	 */
	public final void handlePointer(int x, int y) {
		// Halves of the screen. Points exactly on a boundary, such as x == w2 in portrait, match
		// no branch and are ignored.
		int w2 = Application.canvas.getWidth() >> 1, h2 = Application.canvas.getHeight() >> 1;

		if (ParticleEmitter.isLandscape()) { // landscape
			if (y < h2 && x > w2 + (w2 >> 1)) {
				handleAction(Application.keyCancel);
			} else if (y > h2 && x > w2 + (w2 >> 1)) {
				handleAction(Application.keyConfirm);
			} else if (y > h2 && x < w2 + (w2 >> 1)) {
				// handleAction(0) only reaches the up and down checks if 0 is not a confirm or
				// cancel key code. Those checks rely on the state set just before.
				Application.pressDown();
				handleAction(0);
			} else if (y < h2 && x < w2 + (w2 >> 1)) {
				Application.pressUp();
				handleAction(0);
			}

		} else if (x < w2 && y > h2 + (h2 >> 1)) { // portrait: left down
			handleAction(Application.keyConfirm);
		} else if (x > w2 && y > h2 + (h2 >> 1)) { // portrait: right down
			handleAction(Application.keyCancel);
		} else if (x > w2 && y < h2 + (h2 >> 1)) { // portrait: right up
			Application.pressDown();
			handleAction(0);
		} else if (x < w2 && y < h2 + (h2 >> 1)) { // portrait: left up
			Application.pressUp();
			handleAction(0);
		}
	}

	/**
	 * Handles key input.
	 *
	 * @param action The ID of the pressed key.
	 */
	protected final void handleAction(int action) {
		// The menu is cleared before the callback, so a new Menu built inside onAccept or onCancel
		// stays registered.
		if (Application.keyConfirm == action || Application.keyConfirmAlt == action) {
			Application.canvas.setMenu(null);
			stopTimer();
			onAccept();
		} else if (Application.keyCancel == action || Application.keyCancelAlt == action) {
			Application.canvas.setMenu(null);
			stopTimer();
			onCancel();
		} else if (Application.isUpPressed()) { // UP
			onSelectPrevious();
		} else if (Application.isDownPressed()) { // DOWN
			onSelectNext();
		}
	}

	/**
	 * What should we do when certain key is accepted?
	 */
	public abstract void onAccept();

	/**
	 * What should we do when certain key is cancelled?
	 */
	public abstract void onCancel();

	/**
	 * Operation - select previous.
	 */
	public abstract void onSelectPrevious();

	/**
	 * Operation - select next.
	 */
	public abstract void onSelectNext();

	/**
	 * Package-level accessors let code outside the instance drive the animation state.
	 */
	static boolean isRunning(Menu menu) {
		return menu.running;
	}

	static int nextFrame(Menu menu) {
		return ++menu.frameIndex;
	}

	static SpriteFrame[] getFrames(Menu menu) {
		return menu.frames;
	}

	static int previousFrame(Menu menu) {
		return --menu.frameIndex;
	}

	static boolean setRunning(Menu menu, boolean running) {
		menu.running = running;
		return running;
	}

	// always resets to the first frame
	static int resetFrame(Menu menu, int index) {
		menu.frameIndex = 0;
		return 0;
	}

}
