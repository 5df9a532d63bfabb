/* Stand-in for JSR-184 (javax.microedition.m3g) Image2D: draws nothing, keeps only format and size. */
package javax.microedition.m3g;

public class Image2D extends Object3D {
    public static final int ALPHA = 96;
    public static final int LUMINANCE = 97;
    public static final int LUMINANCE_ALPHA = 98;
    public static final int RGB = 99;
    public static final int RGBA = 100;

    private final int format;
    private final int width;
    private final int height;

    public Image2D(int format, Object image) {
        if (image == null) {
            throw new NullPointerException("image");
        }
        if (format < ALPHA || format > RGBA) {
            throw new IllegalArgumentException("unknown format: " + format);
        }
        if (!(image instanceof javax.microedition.lcdui.Image)) {
            throw new IllegalArgumentException("image must be a javax.microedition.lcdui.Image");
        }
        // The image's pixels are never read or copied here, unlike JSR-184, whose constructor
        // copies them into the new Image2D.
        javax.microedition.lcdui.Image img = (javax.microedition.lcdui.Image) image;
        this.format = format;
        this.width = img.getWidth();
        this.height = img.getHeight();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFormat() {
        return format;
    }
}
