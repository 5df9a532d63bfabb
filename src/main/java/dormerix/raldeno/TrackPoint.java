package dormerix.raldeno;

/**
 * A point of the track in world space and the section it belongs to.
 */
public final class TrackPoint
{
    public float[] position = new float[3];
    public int sectionIndex;
    /** The pace bots hold after passing this point; the track file gives none, so all are equal. */
    public float speedLimit = 1.3F;

    public TrackPoint(int sectionIndex)
    {
        this.sectionIndex = sectionIndex;
    }
}
