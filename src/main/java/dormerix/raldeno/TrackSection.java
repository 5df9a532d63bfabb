package dormerix.raldeno;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

/**
 * One piece of the track: a node of the scene placed by a translation and a turn about the
 * vertical axis. Its record in the track file (big-endian): byte nodeIndex, int type, int
 * direction, float x, float y, float z, float angle in degrees.
 */
public final class TrackSection
{
    public byte nodeIndex;
    public int type;
    public int direction;
    public int firstPointIndex;
    private Transform transform = new Transform();
    private boolean visible = false;
    private boolean simplified = false;
    /** The piece's outline in world x/z: inner wall forward, then outer wall backward. */
    private float[] outlineX;
    private float[] outlineZ;

    public static TrackSection read(DataInputStream stream) throws IOException
    {
        TrackSection section = new TrackSection();
        section.nodeIndex = stream.readByte();
        section.type = stream.readInt();
        section.direction = stream.readInt();
        float x = stream.readFloat();
        float y = stream.readFloat();
        float z = stream.readFloat();
        section.transform.postTranslate(x, y, z);
        section.transform.postRotate(stream.readFloat(), 0.0F, 1.0F, 0.0F);
        return section;
    }

    public final Transform getTransform()
    {
        return transform;
    }

    /**
     * Builds the outline from the piece's wall shapes.
     */
    public final void buildOutline(int boundaryIndex)
    {
        Vector inner = (Vector) Resources.innerBoundaries.elementAt(boundaryIndex);
        Vector outer = (Vector) Resources.outerBoundaries.elementAt(boundaryIndex);
        int count = inner.size() + outer.size();
        outlineX = new float[count];
        outlineZ = new float[count];
        for (int i = 0; i < count; i++)
        {
            BoundaryPoint point = (BoundaryPoint) (i < inner.size() ? inner.elementAt(i) : outer.elementAt(count - 1 - i));
            float[] v = { point.x, 0.0F, point.z, 1.0F };
            transform.transform(v);
            outlineX[i] = v[0];
            outlineZ[i] = v[2];
        }
    }

    /**
     * Whether the point's x/z lies inside the piece's outline (even-odd rule).
     */
    public final boolean contains(float[] point)
    {
        boolean inside = false;
        for (int i = 0, j = outlineX.length - 1; i < outlineX.length; j = i++)
        {
            if ((outlineZ[i] > point[2]) != (outlineZ[j] > point[2])
                    && point[0] < (outlineX[j] - outlineX[i]) * (point[2] - outlineZ[i]) / (outlineZ[j] - outlineZ[i]) + outlineX[i])
            {
                inside = !inside;
            }
        }
        return inside;
    }

    public final boolean isVisible()
    {
        return visible;
    }

    public final void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public final void setSimplified(boolean simplified)
    {
        this.simplified = simplified;
    }

    public final int getType()
    {
        return type;
    }

    public final void render(Graphics3D graphics3D)
    {
        graphics3D.render(simplified ? Scene.getFallbackNode(nodeIndex) : Scene.getNode(nodeIndex), transform);
    }
}
