package dormerix.raldeno;

import javax.microedition.lcdui.Graphics;

/**
 * Wraps an lcdui Graphics for the game's drawing: colours, shapes, the clip, and sprite frames.
 */
public final class Graphics2
{
    public Graphics graphics;

    public Graphics2(Graphics graphics)
    {
        this.graphics = graphics;
    }

    public final void setColor(int color)
    {
        graphics.setColor(color);
    }

    public final void fillRect(int x, int y, int width, int height)
    {
        graphics.fillRect(x, y, width, height);
    }

    public final void drawLine(int x1, int y1, int x2, int y2)
    {
        graphics.drawLine(x1, y1, x2, y2);
    }

    public final void setClip(int x, int y, int width, int height)
    {
        graphics.setClip(x, y, width, height);
    }

    /**
     * Raw platform text, used only by the debug overlay.
     */
    public final void drawString(String text, int x, int y, int anchor)
    {
        graphics.drawString(text, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }

    /**
     * Opens the given area for drawing again; nothing already drawn is erased.
     */
    public final void clearRect(int x, int y, int width, int height)
    {
        graphics.setClip(x, y, width, height);
    }

    /**
     * Draws a frame with an lcdui anchor; 0 means TOP | LEFT. A missing frame draws nothing.
     */
    public final void drawImage(SpriteFrame frame, int x, int y, int anchor)
    {
        if (frame != null && frame.image != null)
        {
            graphics.drawImage(frame.image, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
        }
    }
}
