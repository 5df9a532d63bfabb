package dormerix.raldeno;

/**
 * Layout constants in pixels, and how many track sections are drawn ahead of the kart.
 */
public final class Layout
{
    public static int buttonMargin = 2;
    public static int topY = 2;
    public static int alternateTopY = 24;
    public static int textMarginX = 4;
    public static int sectionsAhead = 8;
}
