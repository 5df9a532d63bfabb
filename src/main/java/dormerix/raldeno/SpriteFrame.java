package dormerix.raldeno;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One loaded picture.
 */
public final class SpriteFrame
{
    public Image image;

    public SpriteFrame(Image image)
    {
        this.image = image;
    }

    public final int getHeight()
    {
        return image.getHeight();
    }

    /**
     * Draws only the leftmost width pixels of the picture, as a bar that grows to the right.
     */
    public final void draw(Graphics2 g, int width, int x, int y, int anchor)
    {
        Graphics graphics = g.graphics;
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        int top = (anchor & Graphics.BOTTOM) != 0 ? y - image.getHeight() : y;
        graphics.clipRect(x, top, width, image.getHeight());
        graphics.drawImage(image, x, top, Graphics.TOP | Graphics.LEFT);
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
