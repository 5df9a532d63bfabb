package dormerix.raldeno;

/**
 * Point with four neighbour indices, where -1 means none. The no-argument constructor leaves
 * neighbors null.
 */
public class Point3
{
    public float x;
    public float y;
    public float z;
    public int[] neighbors;

    public Point3(float x, float y, float z)
    {
        neighbors = new int[] { -1, -1, -1, -1 };
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Point3()
    {
    }
}
