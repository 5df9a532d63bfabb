/*
 * Menu item that paints one string through BaseScreen and reports its width with font 0.
 */
package dormerix.raldeno;

public final class TextItem extends MenuItem {
	// --------------------------------------------------------------------------
	// protected section
	// --------------------------------------------------------------------------

    private String text;
    
    // --------------------------------------------------------------------------
	// public section
	// --------------------------------------------------------------------------

    // constructor(s)
    public TextItem(final String str) {
        text = str;
    }
    
    public final void paint(final Graphics2 g, final int x, final int y, final int width, final int align) {
    	// Align 1 centres the text on x + width/2 with anchor 17; any other value draws it from x
    	// with anchor 20.
    	if (align == 1) {
            BaseScreen.drawText(g, text, x + width / 2, y, 17, 0);
    	} else {
            BaseScreen.drawText(g, text, x, y, 20, 0);
    	}
    }

    // get item's dimensions
	public final int getWidth() {
		// A null text measures 0 wide.
		return (text != null ? BaseScreen.getTextWidth(text, 0) : 0);
	}
}
