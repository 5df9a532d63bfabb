package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class TextUtils
{
    public String text;
    public long timestamp;
    public boolean ready;

    public TextUtils(Loader loader) {
        ready = false;
    }

    public TextUtils() {}

    /**
     * Edges are exclusive: a point exactly on any border counts as outside.
     */
    public static boolean isInside(int x, int y, int left, int top, int right, int bottom) {
        if(x > left && x < right && y > top && y < bottom)
        {
            return true;
        } else
        {
            return false;
        }
    }

    public static Image scaleImage(Image image, int newWidth, int newHeight, boolean flag)
    {
    	int[] newBuffer = new int[newWidth * newHeight];

        int[] oldBuffer = new int[image.getWidth() * image.getHeight()];
        // Same size returns the original image itself rather than a copy.
        if (image.getWidth() == newWidth && image.getHeight() == newHeight)
        {
            return image;
        }
        try {
            image.getRGB(oldBuffer, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        }
        catch (Exception e)
        {
            // A failed pixel read makes the whole scale fail with null, so callers must check.
            return null;
        }

        int oldWidth = image.getWidth();
        int oldHeight = image.getHeight();

        // Bilinear filtering of each colour channel; alpha comes from the nearest source pixel
        float xRatio = (float) oldWidth / newWidth;
        float yRatio = (float) oldHeight / newHeight;
        for (int x = 0; x < newWidth; x++)
        {
            for (int y = 0; y < newHeight; y++)
            {
                float srcX = x * xRatio;
                float srcY = y * yRatio;
                int x0 = (int) srcX;
                int y0 = (int) srcY;
                float fracX = srcX - x0;
                float fracY = srcY - y0;
                float invX = 1.0F - fracX;
                float invY = 1.0F - fracY;
                // At the right and bottom edges the neighbour is clamped to the same pixel, so
                // indexes stay within the source.
                int x1 = (x0 + 1) >= oldWidth ? x0 : x0 + 1;
                int y1 = (y0 + 1) >= oldHeight ? y0 : y0 + 1;

                int p00 = oldBuffer[x0 + y0 * oldWidth];
                int p10 = oldBuffer[x1 + y0 * oldWidth];
                int p01 = oldBuffer[x0 + y1 * oldWidth];
                int p11 = oldBuffer[x1 + y1 * oldWidth];

                float blue00 = p00 & 0xff;
                float green00 = p00 >> 8 & 0xff;
                float red00 = p00 >> 16 & 0xff;
                // Arithmetic shift keeps the alpha sign bit, but shifting back by 24 restores the
                // same top byte.
                float alpha = p00 >> 24;
                float blue10 = p10 & 0xff;
                float green10 = p10 >> 8 & 0xff;
                float red10 = p10 >> 16 & 0xff;
                float blue11 = p11 & 0xff;
                float green11 = p11 >> 8 & 0xff;
                float red11 = p11 >> 16 & 0xff;

                int blue = (int) ((blue00 * invX + blue10 * fracX) * invY
                        + ((p01 & 0xff) * invX + blue11 * fracX) * fracY);
                int green = (int) ((green00 * invX + green10 * fracX) * invY
                        + ((p01 >> 8 & 0xff) * invX + green11 * fracX) * fracY);
                int red = (int) ((red00 * invX + red10 * fracX) * invY
                        + ((p01 >> 16 & 0xff) * invX + red11 * fracX) * fracY);
                newBuffer[x + y * newWidth] = blue + (green << 8) + (red << 16) + ((int) alpha << 24);
            }
        }
        return Image.createRGBImage(newBuffer, newWidth, newHeight, true);
    }

    public static Vector splitText(String text, String delim, int width, int font)
    {

        Vector split = new Vector();
        int i = 0;
        String newDelim = Application_kart.fontSmall.encode(delim);
        // The delimiter is encoded the same way as the bitmap font text, so the search matches
        // encoded strings; a piece after the last delimiter is not kept.
        for (int delInd = text.indexOf(newDelim, i); delInd != -1; delInd = text.indexOf(newDelim, i)) {
            split.addElement(text.substring(i, delInd));
            // Skips exactly one character, so the delimiter is assumed to encode to a single char.
            i = delInd + 1;
        }
        return wrapLines(split, width, font);

    }

    public static Vector wrapLines(Vector wraplines, int width, int font)
    {
        Vector wrapVector = new Vector();
        String spaceChar = Application_kart.fontSmall.encode(" ");
        String wrappedString = new String();
        int stringPosition = 0;
        for (int i = 0; i < wraplines.size(); ) {
            String temp = (String)wraplines.elementAt(i);
            stringPosition = 0;
            wrappedString = new String();
            int spaceIndex;
            for (spaceIndex = temp.indexOf(spaceChar, stringPosition); spaceIndex != -1; spaceIndex = temp.indexOf(spaceChar, stringPosition)) {
                String copyString = new StringBuffer().append(wrappedString).append(temp.substring(stringPosition, spaceIndex + 1)).toString();
                // A word that would reach the width starts a new line; the line before it is kept
                // with its trailing space.
                if (BaseScreen.stringWidth(copyString, font) >= width) {
                    wrapVector.addElement(wrappedString);
                    wrappedString = temp.substring(stringPosition, spaceIndex + 1);
                } else {
                    wrappedString = new StringBuffer().append(wrappedString).append(temp.substring(stringPosition, spaceIndex + 1)).toString();
                }
                stringPosition = spaceIndex + 1;
            }
        	// The tail after the last space is checked the same way; a single word wider than the
        	// width still lands on its own line unbroken.
        	if (BaseScreen.stringWidth(new StringBuffer().append(wrappedString).append(temp.substring(stringPosition)).toString(), font) >= width) {
                wrapVector.addElement(wrappedString);
                wrapVector.addElement(temp.substring(stringPosition));
            } else {
                wrapVector.addElement(new StringBuffer().append(wrappedString).append(temp.substring(stringPosition)).toString());
            }
            i++;
        }
        return wrapVector;
    }

    public static Image loadImage(String url)
    {
    	try
        {
            return SpriteLoader.getSprite(url);
        }
        catch(Exception e)
        {
            return null;
        }
    }
}
