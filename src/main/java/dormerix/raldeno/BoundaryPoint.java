package dormerix.raldeno;

/**
 * A point of a track piece's wall shape, or a direction vector.
 */
public final class BoundaryPoint
{
    public float x;
    public float y;
    public float z;

    public final float length()
    {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }
}
