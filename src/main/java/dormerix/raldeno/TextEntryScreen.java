package dormerix.raldeno;

import javax.microedition.lcdui.Canvas;

/**
 * Abstract screen for text entry, using a touch grid of letters or multitap keys.
 */
public abstract class TextEntryScreen extends BaseScreen {
	
	/** Max lenght of input text. */
	private int maxLength = 8;
	
	/** Size of a grid cell. */
	private static int cellSize = 28;
	
	/** Entered text. */
	protected String text = "";
	
	/** Whether the grid letters were already converted. */
	private static boolean gridConverted = false;
	
	/** Chars grid matrix. */
	private static String[][] charGrid = {
		{"A", "B", "C", "D", "E", "F", "G"},
		{"H", "I", "J", "K", "L", "M", "N"},
		{"O", "P", "Q", "R", "S", "T", "U"},
		{"V", "W", "X", "Y", "Z", " ", "<"}
	};
	
	// Multitap text input modes
	/** Last key pressed. -1 if none. */
	private int lastKey = -1;
	
	/** Key index, used for multitap text input. */
	private int keyIndex = 0;
	
	/** Time of the last key press; after a timeout the pending letter is inserted. */
	private long lastKeyTime = 0;
	
	/** Label of last key pressed. */
	private String label = "";
	
	/** Blinking state (true: '.', false: ' '). */
	private boolean blink = true;
	
	
	/**
	 * Multitap letters for keys 2 to 9. keyChar picks one by press count modulo the array length,
	 * so each array's length must match the modulo used there.
	 */
	private static char[] keys2 = {'A', 'B', 'C'};
	private static char[] keys3 = {'D', 'E', 'F'};
	private static char[] keys4 = {'G', 'H', 'I'};
	private static char[] keys5 = {'J', 'K', 'L'};
	private static char[] keys6 = {'M', 'N', 'O'};
	private static char[] keys7 = {'P', 'Q', 'R', 'S'};
	private static char[] keys8 = {'T', 'U', 'V'};
	private static char[] keys9 = {'W', 'X', 'Y', 'Z'};
	
	
	public TextEntryScreen(String text) {
		this.text = text;

		// The grid is static and converted in place, so only the first instance converts it. A
		// second pass would convert strings that are already converted.
		if (!gridConverted) {
			gridConverted = true;
			// Convert grid letters
			for (int row = 0; row < 4; ++row)
				for (int col = 0; col < 7; ++col)
					charGrid[row][col] = Application.font.toGlyphString(charGrid[row][col]);
		}
	}
	
	
	public final void onEnter() {
		margin = 0;
		padding = 0;
		posX = width;
		posY = height;
	}
	
	public final void paintContent(Graphics2 g) {
		if (!Application.canvas.hasPointerEvents()) {
			final int fontHeight = Application.font.getLineHeight();
			// Centres one font line inside posY; e.g. posY 40 and font height 12 give an offset of
			// 14.
			final int centerOffset = (posY - fontHeight) / 2;
			g.setClip(0, originY, width, height);
			
			final int textY = originY + padding + centerOffset;
			BaseScreen.drawText(g, text, 0 + (width / 2), textY, 17, 0);
			
			final int labelX = BaseScreen.getTextWidth(text, 0);
			// The pending letter or blink dot sits one pixel past the right edge of the centred
			// text.
			BaseScreen.drawText(g, Application.font.toGlyphString(label), 1 + (labelX / 2) + (width / 2), textY, 20, 0);
			return;
		}
		
		// Draw grid background
		int gridX;
		final int gridY = originY + padding;

		// Centres the 7 columns; e.g. width 240 and cell size 28 give gridX 22.
		gridX = (width - (cellSize * 7)) / 2;
		g.setColor(0xFF4B4B4B);
		g.fillRect(gridX, gridY, 7 * cellSize, cellSize << 2);
		g.setColor(0xFF979797);
		// Draw grid lines
		for (int col = 0; col <= 7; col++) {
			// Eight vertical and five horizontal lines are drawn, so the outer border is closed
			// too.
			g.drawLine(gridX + col * cellSize, gridY, 
					   gridX + col * cellSize, gridY + (cellSize << 2));
		}
		for (int row = 0; row <= 4; row++) {
			g.drawLine(gridX, gridY + row * cellSize,
					   gridX + 7 * cellSize, gridY + row * cellSize);
		}
		// Draw grid characters
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 7; col++) {
				drawText(g, charGrid[row][col], 
						 gridX + col * cellSize + cellSize / 2, 
						 gridY + row * cellSize + cellSize / 2, 
						 3, 0);
			}
		}
		
		// Draw name field
		final int textY = originY + padding + (cellSize << 2) + (cellSize / 8);
		BaseScreen.drawText(g, text, 0 + (width / 2), textY, 17, 0);
		
		final int labelX = BaseScreen.getTextWidth(text, 0);
		BaseScreen.drawText(g, Application.font.toGlyphString(label), 1 + (labelX / 2) + (width / 2), textY, 20, 0);
	}
	
	public final void onTouch(PointerEvent event) {
		super.onTouch(event);
		if (event.consumed) return;
		// Didn't hit grid
		final int gridY = originY + padding;
		final int gridX = (width - (cellSize * 7)) / 2;
		// Rejecting misses first keeps row in 0..3 and col in 0..6 for the array lookup.
		if (!Geometry.isInside(event.x, event.y, gridX, gridY, gridX + 7 * cellSize, gridY + (cellSize << 2))) {
			return;
		}
		
		// Process grid hit
		final int row = (event.y - gridY) / cellSize;
		final int col = (event.x - gridX) / cellSize;
		
		// Delete pressed
		if (row == 3 && col == 6) {
			// Erase the last char
			if (text.length() > 0)
				text = text.substring(0, text.length() - 1);				
		} else {
			// Cell (3, 6) holds "<" and erases instead of appending.
			final String key = charGrid[row][col];
			
			if (text.length() < maxLength)
				text = text + key;
			else {
				// A full field replaces its last character, so the length never exceeds maxLength.
				text = text.substring(0, maxLength - 1) + key;
			}
		}
	}
	
	
	/** Appends the letter to input, replacing the last one when input is full. */
	private void appendKey(int lastKey, int keyIndex) {
		// -1 means no multitap key is pending.
		if (lastKey == -1) return;
		
		// Should add character to input
		char key = keyChar(lastKey, keyIndex);
		// Keys other than 2 to 9 map to '\0' and add nothing.
		if (key == '\0') return;
		
		if (text.length() < maxLength) {
			text += Application.font.toGlyphString(key + "");
		} else {
			text = text.substring(0, maxLength - 1) + 
			Application.font.toGlyphString(key + "");
		}
	}
	
	/** Returns appropiate character given key and its press count. */
	private static char keyChar(int lastKey, int keyIndex) {
		char key = '\0';
		
		switch (lastKey) {
		// Repeated presses cycle; e.g. keyIndex 3 on key 2 wraps back to 'A'.
		case Canvas.KEY_NUM2: key = keys2[(int) (keyIndex % 3)]; break;
		case Canvas.KEY_NUM3: key = keys3[(int) (keyIndex % 3)]; break;
		case Canvas.KEY_NUM4: key = keys4[(int) (keyIndex % 3)]; break;
		case Canvas.KEY_NUM5: key = keys5[(int) (keyIndex % 3)]; break;
		case Canvas.KEY_NUM6: key = keys6[(int) (keyIndex % 3)]; break;
		case Canvas.KEY_NUM7: key = keys7[(int) (keyIndex % 4)]; break;
		case Canvas.KEY_NUM8: key = keys8[(int) (keyIndex % 3)]; break;
		case Canvas.KEY_NUM9: key = keys9[(int) (keyIndex % 4)]; break;
		}
		return key;
	}
	
	public final void update(float dt) {
		// Adds character to text if last key doesn't change after some time
		long now = System.currentTimeMillis();
		// After 700 ms without a press the pending letter is committed, and clearing lastKey stops
		// it being committed twice. Before any press lastKey is -1, so nothing is added.
		if (now - lastKeyTime > 700L) {
			appendKey(lastKey, keyIndex);
			lastKey = -1;
			keyIndex = 0;
		}
		
		if (lastKey != -1) {
			char key = keyChar(lastKey, keyIndex);
			if (key == '\0') {
				label = "";
				return;
			}
			// The preview holds the raw letter; it is converted only when painted.
			label = new String(key + "");
		} else {
			// Blink while no key is pending
			blink = !blink;
			label = blink ? "." : " ";
		}
	}

	/**
	 * Drops the pending letter without committing it, then erases the last committed character.
	 */
	protected final void deleteLastChar() {
		lastKey = -1;
		keyIndex = 0;
		
		// Erase the last char
		if (text.length() > 0)
			text = text.substring(0, text.length() - 1);
	}

	protected final void onKeyDown(int keyCode) {
		// A different key commits the previous key's pending letter first; the same key only
		// advances its cycle.
		if (lastKey != keyCode) {
			appendKey(lastKey, keyIndex);
			lastKey = keyCode;
			keyIndex = 0;
		} else {
			keyIndex++;
		}
		// Every press restarts the 700 ms commit window.
		lastKeyTime = System.currentTimeMillis();
	}
}
