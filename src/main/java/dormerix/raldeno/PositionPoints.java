package dormerix.raldeno;

/**
 * Points by index: 5, 3, 1, then 0 at index 3.
 */
public final class PositionPoints
{
    public static final int[] points = new int[] { 5, 3, 1, 0 };
}
