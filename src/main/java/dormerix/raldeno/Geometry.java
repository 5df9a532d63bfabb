/*
 * Text goes from splitText, which cuts it at a delimiter, to wrapLines, which packs words greedily
 * up to a pixel width measured by BaseScreen.getTextWidth. scaleImage reads the source pixels with
 * getRGB, resamples them into a new ARGB buffer and wraps the result with createRGBImage. The
 * track functions work in the x/z plane, and project maps a world point to pixels using the
 * camera's projection and CameraHolder's transform.
 */
package dormerix.raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Transform;

/**
 * Static helpers: hit tests, image loading and scaling, text splitting, and the plane geometry of
 * the track.
 */
public class Geometry
{
    /**
     * The bounds are exclusive: with left 0 and right 10, both x = 0 and x = 10 fail.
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

    /**
     * A source already at the target size is returned as the same frame; failure to read its
     * pixels yields null.
     */
    public static SpriteFrame scaleImage(SpriteFrame frame, int newWidth, int newHeight, boolean flag)
    {
        Image image = frame.image;
    	int[] newBuffer = new int[newWidth * newHeight];

        int[] oldBuffer = new int[image.getWidth() * image.getHeight()];
        if (image.getWidth() == newWidth && image.getHeight() == newHeight)
        {
            return frame;
        }
        try {
            image.getRGB(oldBuffer, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        }
        catch (Exception e)
        {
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
                // Neighbours are clamped to the last column and row, so samples at the edge reuse
                // the edge pixel.
                int x1 = (x0 + 1) >= oldWidth ? x0 : x0 + 1;
                int y1 = (y0 + 1) >= oldHeight ? y0 : y0 + 1;

                int p00 = oldBuffer[x0 + y0 * oldWidth];
                int p10 = oldBuffer[x1 + y0 * oldWidth];
                int p01 = oldBuffer[x0 + y1 * oldWidth];
                int p11 = oldBuffer[x1 + y1 * oldWidth];

                float blue00 = p00 & 0xff;
                float green00 = p00 >> 8 & 0xff;
                float red00 = p00 >> 16 & 0xff;
                // The arithmetic shift keeps the sign, so an alpha byte of 0xFF becomes -1;
                // shifting (int)-1 left by 24 below puts 0xFF back in the top byte.
                float alpha = p00 >> 24;
                float blue10 = p10 & 0xff;
                float green10 = p10 >> 8 & 0xff;
                float red10 = p10 >> 16 & 0xff;
                float blue11 = p11 & 0xff;
                float green11 = p11 >> 8 & 0xff;
                float red11 = p11 >> 16 & 0xff;

                // The four corners are weighted invX*invY, fracX*invY, invX*fracY and fracX*fracY;
                // with both fractions at 0.5, each corner contributes a quarter.
                int blue = (int) ((blue00 * invX + blue10 * fracX) * invY
                        + ((p01 & 0xff) * invX + blue11 * fracX) * fracY);
                int green = (int) ((green00 * invX + green10 * fracX) * invY
                        + ((p01 >> 8 & 0xff) * invX + green11 * fracX) * fracY);
                int red = (int) ((red00 * invX + red10 * fracX) * invY
                        + ((p01 >> 16 & 0xff) * invX + red11 * fracX) * fracY);
                newBuffer[x + y * newWidth] = blue + (green << 8) + (red << 16) + ((int) alpha << 24);
            }
        }
        return new SpriteFrame(Image.createRGBImage(newBuffer, newWidth, newHeight, true));
    }

    public static Vector splitText(String text, String delim, int width, int font)
    {

        Vector split = new Vector();
        int i = 0;
        // The delimiter is converted with the font's toGlyphString before the search, so the text
        // must be in the same glyph form.
        String newDelim = Application.font.toGlyphString(delim);
        for (int delInd = text.indexOf(newDelim, i); delInd != -1; delInd = text.indexOf(newDelim, i)) {
            split.addElement(text.substring(i, delInd));
            i = delInd + 1;
        }
        return wrapLines(split, width, font);

    }

    /**
     * Each word, together with its trailing space, joins the current line while the result stays
     * narrower than width. When it would reach width, the line is emitted and the word starts a
     * new one, and a word wider than width is never broken. Example at width 50 with 20 px words:
     * "ab cd " measures 40 and stays together, but "ab cd ef" at 60 ends as the two lines "ab cd "
     * and "ef".
     */
    public static Vector wrapLines(Vector wraplines, int width, int font)
    {
        Vector wrapVector = new Vector();
        String spaceChar = Application.font.toGlyphString(" ");
        String wrappedString = new String();
        int stringPosition = 0;
        for (int i = 0; i < wraplines.size(); ) {
            String temp = (String)wraplines.elementAt(i);
            stringPosition = 0;
            wrappedString = new String();
            int spaceIndex;
            for (spaceIndex = temp.indexOf(spaceChar, stringPosition); spaceIndex != -1; spaceIndex = temp.indexOf(spaceChar, stringPosition)) {
                String candidate = new StringBuffer().append(wrappedString).append(temp.substring(stringPosition, spaceIndex + 1)).toString();
                if (BaseScreen.getTextWidth(candidate, font) >= width) {
                    wrapVector.addElement(wrappedString);
                    wrappedString = temp.substring(stringPosition, spaceIndex + 1);
                } else {
                    wrappedString = new StringBuffer().append(wrappedString).append(temp.substring(stringPosition, spaceIndex + 1)).toString();
                }
                stringPosition = spaceIndex + 1;
            }
        	if (BaseScreen.getTextWidth(new StringBuffer().append(wrappedString).append(temp.substring(stringPosition)).toString(), font) >= width) {
                wrapVector.addElement(wrappedString);
                wrapVector.addElement(temp.substring(stringPosition));
            } else {
                wrapVector.addElement(new StringBuffer().append(wrappedString).append(temp.substring(stringPosition)).toString());
            }
            i++;
        }
        return wrapVector;
    }

    /**
     * Any exception from createImage, such as a missing resource, gives null.
     */
    public static SpriteFrame loadImage(String url)
    {
    	try
        {
            return new SpriteFrame(Image.createImage(url));
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     * Signed distance of (x, z) along the segment from (x0, z0) towards (x1, z1): its projection on
     * the segment's direction, 0 at the start and the segment's length at its end.
     */
    public static float distanceAlongSegment(float x, float z, float x0, float z0, float x1, float z1)
    {
        float dx = x1 - x0;
        float dz = z1 - z0;
        // E.g. segment (0,0)-(4,0) and point (2,5): the dot product is 8 and the length 4, giving
        // 2.
        float length = (float) Math.sqrt(dx * dx + dz * dz);
        if (length == 0.0F)
        {
            return 0.0F;
        }
        return ((x - x0) * dx + (z - z0) * dz) / length;
    }

    /**
     * True when the segments (x0, z0)-(x1, z1) and (x2, z2)-(x3, z3) cross or touch; parallel
     * segments never count.
     */
    public static boolean segmentsIntersect(float x0, float z0, float x1, float z1, float x2, float z2, float x3, float z3)
    {
        // d is the cross product of the two directions; t and u are the crossing's positions along
        // each segment, and both must lie in 0..1. E.g. (0,0)-(2,0) against (1,-1)-(1,1): d = 4, t
        // = 0.5, u = 0.5, so they cross.
        float d = (x1 - x0) * (z3 - z2) - (z1 - z0) * (x3 - x2);
        if (d == 0.0F)
        {
            return false;
        }
        float t = ((x2 - x0) * (z3 - z2) - (z2 - z0) * (x3 - x2)) / d;
        float u = ((x2 - x0) * (z1 - z0) - (z2 - z0) * (x1 - x0)) / d;
        return t >= 0.0F && t <= 1.0F && u >= 0.0F && u <= 1.0F;
    }

    /**
     * Projects the world point v (x, y, z, 1) through the camera placed by CameraHolder onto a
     * width x height screen. On return v[0], v[1] hold the screen position; false when the point is
     * behind the camera or off the screen.
     */
    public static boolean project(Camera camera, int width, int height, float[] v)
    {
        // Inverting the camera's world transform gives the view transform; projection times view
        // is then applied to v in place, leaving clip w in v[3].
        Transform view = new Transform(CameraHolder.getTransform());
        view.invert();
        Transform projection = new Transform();
        camera.getProjection(projection);
        projection.postMultiply(view);
        projection.transform(v);
        if (v[3] <= 0.0F)
        {
            return false;
        }
        // Dividing by w gives coordinates in -1..1; x maps to 0..width, and y is flipped so +1
        // lands at the top. E.g. x = 0 maps to width / 2. v keeps these values even when the
        // method returns false.
        v[0] = (v[0] / v[3] + 1.0F) * 0.5F * width;
        v[1] = (1.0F - v[1] / v[3]) * 0.5F * height;
        return v[0] >= 0 && v[0] < width && v[1] >= 0 && v[1] < height;
    }
}
