package dormerix.raldeno;

/**
 * A kart\'s stats (x speed and acceleration, y turning, z grip) and its upgrade level in each
 * of the four categories, where -1 means none bought. The no-argument constructor leaves
 * upgradeLevels null.
 */
public class Point3
{
    public float x;
    public float y;
    public float z;
    public int[] upgradeLevels;

    public Point3(float x, float y, float z)
    {
        upgradeLevels = new int[] { -1, -1, -1, -1 };
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Point3()
    {
    }
}
