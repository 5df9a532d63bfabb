/*
 * Base for menu screens drawn over a 165 px grey band that sits just above an 18 px soft-key bar.
 * paint fills the band, draws an optional Panel and re-runs layout, which places the content area
 * below the panel. While animating it then draws bobbing up and down arrows, and finally calls the
 * subclass's paintContent. update advances phase at three times dt and forwards dt to the panel.
 * handleInput gives the panel the first chance at each pointer event, and unhandled taps on the
 * soft keys become onCancel or onFinish. The static text helpers choose the small, medium or large
 * font from size codes 0, 1 and 2.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseScreen {

	// 1: soft key labels, 2: soft key images
	private int drawFlags = 2;

	// Track state for this screen
	public boolean active  = false;

	// Basic animations
	protected float phase = 0f;

	protected int width, height, x, y;
	protected int titleSize, itemSpacing, marginX, marginY;
	protected boolean animating = false;
	private boolean paused = false;
	protected int offsetY = 0;

	protected abstract void onCancel();
	protected abstract void onFinish();
	protected abstract void onAction(int selection);
	protected abstract void onSelect(int id);
	public abstract void paintContent( Graphics graphics );
    public abstract void onShow();
	protected void onResume() { }
	public void onKey(int keyCode) {};

	// Panel
	protected Panel panel = null;
	public final void setPanel( Panel panel1 ) { panel = panel1; layout(); }
	protected Canvas canvas = null;
	public final void setCanvas( Canvas canvas ) { this.canvas = canvas; }
	public final void setAnimating( boolean status ) { animating = status; }

	/**
	 * Needs a panel to be set before any input arrives. A hit result of 0 calls onCancel, 1 calls
	 * onFinish, and any other result is ignored.
	 */
	public void handleInput(PointerEvent e) {
		// Panel
		panel.handleInput(e);

		// Soft key taps
		if( !e.handled) {
			int touchedSoftkey = InfoBar.hitSoftKeys( e.x, e.y, imageLeft, imageRight );
			if( touchedSoftkey==0 )
			{
				onCancel();
			}
			else if( touchedSoftkey == 1 )
			{
				onFinish();
			}
		}
	}

	// Title
	private String title, subtitle;
	public final void setTitles( String left, String right ) { title = left; subtitle = right; }
	private Image imageLeft, imageRight;
	public final void setImages( Image left, Image right ) { imageLeft = left; imageRight = right; }

	// Arrows
	private int[] bobOffsets = { 0, 1, 2, 3, 4, 3, 2, 1 };

	public final void paint( Graphics graphics )
	{
		//background: 18 px soft key bar, 165 px panel area
		final int panelBottom = Application_kart.screenHeight - 18 - 165;
		graphics.setColor( 0x979797 );
		graphics.fillRect( 0, panelBottom, Application_kart.screenWidth, 165 );

		if( panel != null )
		{
			panel.paint(graphics);
		}

		// Arrows if animating
		this.layout();
		if( animating )
		{
			// The index is (int)(phase * 4) mod 8, so at 3 phase units per second it advances 12
			// steps a second; phase 1.0 gives index 4 and offset 4. The up arrow sits at a fifth
			// of the area's height and rises by the offset, while the down arrow sits at three
			// fifths and drops by it. Both take their x from arrowUp's width.
			graphics.drawImage( Assets.arrowUp, Application_kart.screenWidth - Assets.arrowUp.getWidth() / 2, y + height / 5 -  bobOffsets[ (int) (phase * 4f) % bobOffsets.length ] + offsetY, Graphics.TOP | Graphics.RIGHT );
			graphics.drawImage( Assets.arrowDown, Application_kart.screenWidth - Assets.arrowUp.getWidth() / 2, y + 3 * height / 5 +  bobOffsets[ (int) (phase * 4f) % bobOffsets.length ] + offsetY, Graphics.TOP | Graphics.RIGHT );
		}

		paintContent(graphics);
	}

	public final void paintTitles( Graphics graphics )
	{
		if( (drawFlags & 1) != 0 )
		{
			InfoBar.drawSoftLabels(graphics, title, subtitle);
		}

		if( (drawFlags & 2) != 0 )
		{
			InfoBar.drawSoftKeys( graphics, imageLeft, imageRight );
		}
	}

	public void update(float dt) {
		phase += 3f * dt;

		// Panel
		if( panel!=null ) panel.update(dt);
	}

    /**
     * layout runs before any panel exists, so the area starts as the full band; clearing
     * EventQueue drops events queued before this screen.
     */
    public BaseScreen() {
        layout();
        EventQueue.clear();
    }

	// Calculate parameters for this screen
	private void layout()
	{
        // Calculate parameters
        width = Application_kart.screenWidth ;
        height = 165 ;

        final int panelBottom = Application_kart.screenHeight - 18 - 165;
        x = 0;
        y = panelBottom ;
        if( panel != null )
    	{
    		y += panel.getHeight();
    		height -= panel.getHeight();
    	}
	}

    public static int stringWidth(String text, int fontSize)
    {
        BitmapFont font = Application_kart.fontSmall;
        switch( fontSize )
        {
        case 1: font = Application_kart.fontMedium; break;
        case 2: font = Application_kart.fontLarge; break;
        }
		return font.stringWidth( text );
	}

    /**
     * Always uses the small font at top-left; alignment and fontSize play no part.
     */
    public static void drawNumber( Graphics graphics, long number, int x, int y, int alignment, int fontSize ) {
        BitmapFont font = Application_kart.fontSmall;
        font.drawNumber( graphics, number, x, y, Graphics.TOP | Graphics.LEFT );
    }

	public static void drawText( Graphics graphics, String text, int x, int y, int alignment, int fontSize )
	{
        BitmapFont font = Application_kart.fontSmall;
        switch( fontSize )
        {
        case 1: font = Application_kart.fontMedium; break;
        case 2: font = Application_kart.fontLarge; break;
        }
		font.drawString( graphics, text, x, y, alignment );
	}

    public static void drawLines( Graphics graphics, Vector lines, int x, int y, int alignment, int fontSize ) {
        BitmapFont font = Application_kart.fontSmall;
        switch( fontSize )
        {
        case 1: font = Application_kart.fontMedium; break;
        case 2: font = Application_kart.fontLarge; break;
        }

        int lineHeight = font.getHeight();

        // Bottom
        if( (alignment & 32) != 0 )
        {
            int lineId = 0;
            for( int i=lines.size()-1; i>=0; --i )
            {
	            font.drawString( graphics, (String)lines.elementAt(i), x, y - lineId * lineHeight, alignment );
	            ++lineId;
	        }
	        return;
        }

        // Vertical centering
        if( (alignment & Graphics.VCENTER) != 0 )
        {
            // Half the block's height; e.g. 3 lines of 12 px give 18, so the first line is drawn
            // at y - 18.
            final int offset = (lineHeight * lines.size()) / 2;
            for( int i=0; i<lines.size(); ++i )
            {
	            font.drawString( graphics, (String)lines.elementAt(i), x, y + i * lineHeight - offset, alignment );
	        }
	        return;
        }

        for( int i=0; i<lines.size(); ++i )
        {
            font.drawString( graphics, (String)lines.elementAt(i), x, y + i * lineHeight, alignment );
        }
    }

}
