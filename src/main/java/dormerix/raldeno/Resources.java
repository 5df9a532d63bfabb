/*
 * load fills every static picture field, then reads the wall shapes; other classes read these
 * fields directly afterwards. Single pictures come through frame and numbered sets through frames,
 * which both leave null where Geometry.loadImage fails. The wall shapes go into three parallel
 * Vectors of names, inner and outer points, appended in file order, so one index from findBoundary
 * addresses all three. findNode hands out a fresh empty Group for any name, and findFallbackNode
 * hands out none.
 */
package dormerix.raldeno;

import java.util.Vector;

import javax.microedition.m3g.Group;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Node;

/**
 * The game's pictures, each loaded from "/" + its name + ".png" (arrays add the index), and the
 * wall shapes of the track pieces from /boundaries.txt. Scene nodes are plain groups: no .m3g
 * scenes are shipped.
 */
public final class Resources
{
    /**
     * Arrays hold numbered sets: menuBar is read from /menuBar0.png through /menuBar4.png.
     */
    public static SpriteFrame[] menuBar, arrows, bannerSegments, pulseFrames, playerMarker;
    public static SpriteFrame menuStrip, menuCaption, dotActive, dotInactive, bannerTile, arrowUp, arrowDown;
    public static SpriteFrame iconOk, backIcon, cancelIcon, iconNext, iconMenu, confirmIcon, selectIcon;
    public static SpriteFrame softLeftIcon, softRightIcon, leftIcon, rightIcon, touchButton, buttonSprite;
    public static SpriteFrame stripTile, sideBox, selectorTile, leftArrow, centerArrow, rightArrow;
    public static SpriteFrame separator, splashImage, finishSign, leftButton, rightButton, bottomButton, boostButton;
    public static SpriteFrame positionBase, positionOverlay, nitroBarSprite, nitroCap, nitroIcon;
    public static SpriteFrame stripeImage, footerImage, selectionBar, radarFrame, checkpointMarker;
    /**
     * This is the M3G form of particleImage.png, for drawing in the 3D scene.
     */
    public static Image2D particleImage;
    /** Where the lens flare's sun stands in the world. */
    public static float[] sunPosition = { 200.0F, 80.0F, -300.0F };
    /** Wall shapes, one Vector of BoundaryPoint per piece name, inner and outer. */
    public static Vector innerBoundaries = new Vector();
    public static Vector outerBoundaries = new Vector();
    /**
     * Piece names are kept in file order; a name's index is also its index in innerBoundaries and
     * outerBoundaries.
     */
    private static Vector boundaryNames = new Vector();

    public static void load()
    {
        menuBar = frames("menuBar", 5);
        arrows = frames("arrows", 2);
        bannerSegments = frames("bannerSegments", 2);
        pulseFrames = frames("pulseFrames", 2);
        playerMarker = frames("playerMarker", 4);
        menuStrip = frame("menuStrip");
        menuCaption = frame("menuCaption");
        dotActive = frame("dotActive");
        dotInactive = frame("dotInactive");
        bannerTile = frame("bannerTile");
        arrowUp = frame("arrowUp");
        arrowDown = frame("arrowDown");
        iconOk = frame("iconOk");
        backIcon = frame("backIcon");
        cancelIcon = frame("cancelIcon");
        iconNext = frame("iconNext");
        iconMenu = frame("iconMenu");
        confirmIcon = frame("confirmIcon");
        selectIcon = frame("selectIcon");
        softLeftIcon = frame("softLeftIcon");
        softRightIcon = frame("softRightIcon");
        leftIcon = frame("leftIcon");
        rightIcon = frame("rightIcon");
        touchButton = frame("touchButton");
        buttonSprite = frame("buttonSprite");
        stripTile = frame("stripTile");
        sideBox = frame("sideBox");
        selectorTile = frame("selectorTile");
        leftArrow = frame("leftArrow");
        centerArrow = frame("centerArrow");
        rightArrow = frame("rightArrow");
        separator = frame("separator");
        splashImage = frame("splashImage");
        finishSign = frame("finishSign");
        leftButton = frame("leftButton");
        rightButton = frame("rightButton");
        bottomButton = frame("bottomButton");
        boostButton = frame("boostButton");
        positionBase = frame("positionBase");
        positionOverlay = frame("positionOverlay");
        nitroBarSprite = frame("nitroBarSprite");
        nitroCap = frame("nitroCap");
        nitroIcon = frame("nitroIcon");
        stripeImage = frame("stripeImage");
        footerImage = frame("footerImage");
        selectionBar = frame("selectionBar");
        radarFrame = frame("radarFrame");
        checkpointMarker = frame("checkpointMarker");
        // The lcdui image is converted at once, so this picture has to load for load() to get past
        // this line.
        particleImage = new Image2D(Image2D.RGBA, frame("particleImage").image);
        loadBoundaries("/boundaries.txt");
    }

    private static SpriteFrame frame(String name)
    {
        // For example, "menuStrip" reads "/menuStrip.png".
        return Geometry.loadImage("/" + name + ".png");
    }

    private static SpriteFrame[] frames(String name, int count)
    {
        SpriteFrame[] frames = new SpriteFrame[count];
        for (int i = 0; i < count; i++)
        {
            // The index is appended with no padding: "arrows" with count 2 gives arrows0 and
            // arrows1.
            frames[i] = frame(name + i);
        }
        return frames;
    }

    /**
     * Each line: piece name; inner points; outer points, each point "x,z" in the piece's own
     * plane, points separated by spaces. Lines starting with '#' are comments.
     */
    private static void loadBoundaries(String path)
    {
        Vector lines = TextLoader.readLines(path);
        for (int i = 0; i < lines.size(); i++)
        {
            // Trimming first means indented comment lines and lines of only spaces are skipped
            // too.
            String text = ((String) lines.elementAt(i)).trim();
            if (text.length() == 0 || text.charAt(0) == '#')
            {
                continue;
            }
            // For "curve;1,2 3,4;5,6", the name is "curve", the inner text is "1,2 3,4" and the
            // outer text is "5,6".
            int first = text.indexOf(';');
            int second = text.indexOf(';', first + 1);
            // Exactly three appends per line keep the Vectors aligned by index.
            boundaryNames.addElement(text.substring(0, first));
            innerBoundaries.addElement(parsePoints(text.substring(first + 1, second)));
            outerBoundaries.addElement(parsePoints(text.substring(second + 1)));
        }
    }

    private static Vector parsePoints(String text)
    {
        Vector points = new Vector();
        // Trimming keeps leading and trailing spaces from yielding empty pairs. For "1,2 3,4" the
        // first pair ends at the space (index 3); the second has no space after it, so it ends at
        // the text's length.
        text = text.trim();
        int start = 0;
        while (start < text.length())
        {
            int end = text.indexOf(' ', start);
            if (end < 0)
            {
                end = text.length();
            }
            String pair = text.substring(start, end);
            int comma = pair.indexOf(',');
            BoundaryPoint point = new BoundaryPoint();
            // The split is at the first comma: "1.5,-2" gives x 1.5 and z -2.
            point.x = Float.parseFloat(pair.substring(0, comma));
            point.z = Float.parseFloat(pair.substring(comma + 1));
            points.addElement(point);
            start = end + 1;
        }
        return points;
    }

    /** Index of the piece's wall shapes in innerBoundaries and outerBoundaries, -1 if unknown. */
    public static int findBoundary(String name)
    {
        // Vector.indexOf compares with equals, so the name must match exactly; with duplicate
        // names, the first is found.
        return boundaryNames.indexOf(name);
    }

    public static Node findNode(String name)
    {
        // The name is not looked up; each call returns a new, distinct empty Group.
        return new Group();
    }

    /** No lower-detail nodes exist, so the scene uses the primary node. */
    public static Node findFallbackNode(String name)
    {
        return null;
    }
}
