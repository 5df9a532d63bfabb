/*
 * Holds the shared behaviour of a screen drawn in a 104-pixel panel that ends 12 pixels above the
 * bottom of the display. layout works out the panel rectangle and moves its top down by the
 * overlay's height when an overlay is set. It runs at construction, in setOverlay and on every
 * paint. paint fills the panel, draws the overlay, draws bobbing arrows when highlighted, and then
 * draws the subclass's paintContent. paintText draws the labels and icon buttons on its own,
 * chosen by drawFlags. The static helpers choose one of three application fonts by id, to measure
 * or draw text.
 */
package dormerix.raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public abstract class BaseScreen
{
    /**
     * Bit 1 turns on the two text labels and bit 2 turns on the icon buttons in paintText. The
     * starting value 2 draws only the buttons, and nothing in this class changes it.
     */
    private int drawFlags = 2;
    public boolean enabled = false;
    protected float time = 0.0f;
    protected int originX;
    protected int originY;
    protected int width;
    protected int height;
    protected int margin;
    protected int padding;
    protected int posX;
    protected int posY;
    protected boolean highlighted = false;
    private boolean initialized = false;
    protected int offsetY = 0;
    protected Overlay overlay = null;
    protected Canvas canvas = null;
    /**
     * Vertical pixel offsets for the highlight arrows. Over eight steps they rise from 0 to 4 and
     * fall back.
     */
    private int[] bobTable = { 0, 1, 2, 3, 4, 3, 2, 1};

    private String textLine1;
    private String textLine2;
    
    private SpriteFrame icon1;
    private SpriteFrame icon2;

    public final void setOverlay(Overlay overlay)
    {
        this.overlay = overlay;
        // Layout has to run again here because the panel's origin and height depend on the
        // overlay's height.
        layout();
    }

    public final void setCanvas(Canvas canvas)
    {
        this.canvas = canvas;
    }

    public final int getWidth()
    {
        return width;
    }

    public final void setHighlighted(boolean highlighted)
    {
        this.highlighted = highlighted;
    }

    public final void setText(String line1, String line2)
    {
        textLine1 = line1;
        textLine2 = line2;
    }

    public final void setIcons(SpriteFrame icon1, SpriteFrame icon2)
    {
        this.icon1 = icon1;
        this.icon2 = icon2;
    }

    protected abstract void onKeyDown(int i);

    protected abstract void onKeyUp(int i);

    public abstract void paintContent(Graphics2 graphics);

    public abstract void onEnter();

    protected abstract void onCancel();

    protected abstract void onConfirm();

    protected void onResize()
    {
    }

    /**
     * The overlay, when set, sees the touch first. Only an unhandled touch is hit-tested against the
     * icons: the left one (1) confirms, the right one (0) cancels.
     */
    public void onTouch(PointerEvent pointerEvent)
    {
        if (overlay != null)
            overlay.onPointer(pointerEvent);
        
        if (!pointerEvent.consumed) 
        {
            int button;
            
            if ((button = ParticleEmitter.hitTestButtons(pointerEvent.x, pointerEvent.y, icon1, icon2)) == 1) 
            {
                onConfirm();
            }
            else if (button == 0) 
            {
                onCancel();
            }
        }
    }

    public final void paint(Graphics2 g2d)
    {
        // Top edge of the panel. For example, on a 320-pixel-high screen the panel covers y 204 to
        // 307, and the 12-pixel band below it is left to other code.
        int top = Application.screenHeight - 12 - 104;
        g2d.setColor(-6842473);
        g2d.fillRect(0, top, Application.screenWidth, 104);

        if (overlay != null)
            overlay.paint(g2d);

        // Runs on every frame, so originY and height follow any change in the overlay's height
        // after setOverlay.
        layout();

        if (highlighted)
        {
            // time grows by 3 per unit of delta (see update), so the index moves 12 steps per unit
            // of delta. For example, time 2.3 gives (int) 9.2 = 9, 9 % 8 = 1, and an offset of 1.
            int bob = bobTable[(int) (time * 4.0F) % bobTable.length];
            // The up arrow sits a fifth of the way down the content area and moves up by bob. The
            // down arrow sits at three fifths and moves down by bob, so the pair spreads apart and
            // closes together. Both use the up arrow's width for x.
            g2d.drawImage(Resources.arrowUp, Application.screenWidth - Resources.arrowUp.image.getWidth() / 2, originY + height / 5 - bob + offsetY, 24);
            g2d.drawImage(Resources.arrowDown, Application.screenWidth - Resources.arrowUp.image.getWidth() / 2, originY + 3 * height / 5 + bob + offsetY, 24);
        }

        paintContent(g2d);
    }

    public final void paintText(Graphics2 g2d)
    {
        if ((drawFlags & 1) != 0)
        {
            ParticleEmitter.drawLabels(g2d, textLine1, textLine2);
        }

        if ((drawFlags & 2) != 0)
        {
            ParticleEmitter.drawButtons(g2d, icon1, icon2);
        }
    }

    public void update(float delta)
    {
        // The overlay is passed the raw delta, not the scaled one.
        time += 3.0f * delta;

        if (overlay != null)
        {
            overlay.update(delta);
        }
    }

    public void onSelect(int i)
    {
    }

    public BaseScreen()
    {
        // Runs while overlay is still null, so a new screen starts with the full 104-pixel content
        // area until setOverlay is called.
        layout();
        GameView.clearPointerEvents();
    }

    private void layout()
    {
        int top = Application.screenHeight - 12 - 104;
        originX = 0;
        originY = top;
        width = Application.screenWidth;
        height = 104;

        if (overlay != null)
        {
            // The overlay takes the top of the panel. For example, a 30-pixel overlay with top 204
            // leaves content starting at 234 with a height of 74.
            originY += overlay.getHeight();
            height -= overlay.getHeight();
        }
    }

    /**
     * Font id 1 chooses alternateFont and 2 chooses titleFont. Any other id, 0 included, keeps
     * Application.font.
     */
    public static int getTextWidth(String text, int fontId)
    {
        BitmapFont font = Application.font;

        switch (fontId)
        {
	        case 1: 
	        {
	            font = Application.alternateFont;
	            break;
	        }
	        case 2:
	        {
	            font = Application.titleFont;
	            break;
	        }
        }

        return font.getStringWidth(text);
    }

    public static void drawTime(Graphics2 graphics2, long number, int x, int y, int anchor, int fontId)
    {
        BitmapFont font = Application.font;
        font.drawTime(graphics2, number, x, y, anchor);
    }

    public static void drawText(Graphics2 graphics2, String text, int x, int y, int anchor, int fontId)
    {
        BitmapFont font = Application.font;

        switch (fontId)
        {
	        case 1:
	        {
	            font = Application.alternateFont;
	            break;
	        }
        	case 2:
            {
	            font = Application.titleFont;
	            break;
            }
        }

        font.drawString(graphics2, text, x, y, anchor);
    }

    public static void drawLines(Graphics2 graphics2, Vector texts, int x, int y, int anchor, int fontId)
    {
        BitmapFont font = Application.font;

        switch (fontId)
        {
	        case 1:
	        {
	            font = Application.alternateFont;
	            break;
	        }
	        case 2:
	        {
	            font = Application.titleFont;
	            break;
	        }
        }

        int lineHeight = font.getLineHeight();

        // Lines are laid out upward from y in reverse order, so the last line sits at y. For
        // example, three lines with line height 10 are drawn at y, y-10 and y-20.
        if ((anchor & 32) != 0)
        {
            int j1 = 0;
            
            for (int l1 = texts.size() - 1; l1 >= 0; j1++)
            {
                font.drawString(graphics2, (String) texts.elementAt(l1), x, y - j1 * lineHeight, anchor);
                l1--;
            }
        }
        else if ((anchor & 2) != 0)
        {
            // Centres the block on y. For example, three lines with height 10 give k1 = 15, so
            // lines go at y-15, y-5 and y+5.
            int k1 = lineHeight * texts.size() / 2;

            for (int i2 = 0; i2 < texts.size(); i2++)
            {
                font.drawString(graphics2, (String) texts.elementAt(i2), x, y + i2 * lineHeight - k1, anchor);
            }
        }
        else
        {
            // Default case: the first line is at y and the following lines go downward one line
            // height apart.
            for (int j2 = 0; j2 < texts.size(); j2++)
            {
                font.drawString(graphics2, (String) texts.elementAt(j2), x, y + j2 * lineHeight, anchor);
            }
        }
    }
}
