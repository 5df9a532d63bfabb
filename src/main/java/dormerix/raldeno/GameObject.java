package dormerix.raldeno;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A racer on the track: the player's Kart or a BotController. Positions lie in the x/z plane;
 * forward motion is a negative speed along (cos heading, sin heading).
 */
public abstract class GameObject
{
    public float[] position = new float[3];
    /** Facing in degrees; the kart travels opposite to it. */
    public float heading;
    public float speed;
    public int lap;
    /** Nearest centre-line point and the progress from it towards the next one. */
    public int segment;
    public float segmentProgress;
    public int sectionId;
    /** Race-order key: what is still to drive; smaller is ahead. */
    public float distance;
    public float distanceOffset;
    /** Line across the track: 1 the inner wall, 0 the outer one. */
    public float blend = 0.5F;
    public int waypoint;
    public int botIndex;
    public float paceSpeed;
    public float paceAccel;
    /** Bots: how much of a point's speed limit they drive. */
    public float strength = 1.0F;
    public long spawnTime;
    public int kartId;
    public int credits;
    /** Race time in milliseconds, stopped at the finish; best lap and start of the current lap. */
    public long time;
    public long bestLap;
    public long lapStart;

    public abstract void update(float dt);

    /**
     * Before the player's kart moves: its race-order distance, and its line across the track.
     */
    public void preUpdate()
    {
        TrackPoint inner = (TrackPoint) Track.innerBoundary.elementAt(segment);
        TrackPoint outer = (TrackPoint) Track.outerBoundary.elementAt(segment);
        float toInner = distanceTo(inner);
        float toOuter = distanceTo(outer);
        blend = toOuter / (toInner + toOuter);
        updateDistance();
    }

    /**
     * Before a bot moves: it is at the point before its waypoint.
     */
    public void scanAhead()
    {
        int count = Track.getPointCount();
        segment = (waypoint - 1 + count) % count;
        sectionId = Track.getTrackPoint(segment).sectionIndex;
        segmentProgress = Track.getSegmentProgress(segment, position[0], position[2]);
        updateDistance();
    }

    /**
     * A finished racer keeps its place by its finishing time, ahead of everyone still racing.
     */
    private void updateDistance()
    {
        if (lap < Game.lapCount)
        {
            distance = (Game.lapCount - lap) * Track.getPointCount() - segment - segmentProgress;
        }
        else
        {
            distance = time / 1000.0F - 100000.0F;
        }
    }

    private float distanceTo(TrackPoint point)
    {
        float dx = point.position[0] - position[0];
        float dz = point.position[2] - position[2];
        return (float) Math.sqrt(dx * dx + dz * dz);
    }

    /** The line across the track, for rivals that pass it. */
    public float getBlend()
    {
        return blend;
    }

    public void setSpeedLimit(float limit)
    {
        paceSpeed = -limit * strength;
    }

    public int kmh()
    {
        return (int) (-speed * 18.0F);
    }

    /**
     * Crossing the start line: one more lap, and the time of the lap just driven.
     */
    public void onLapComplete()
    {
        lap++;
        if (lap > 0 && (bestLap == 0 || time - lapStart < bestLap))
        {
            bestLap = time - lapStart;
        }
        lapStart = time;
    }

    public String getName()
    {
        if (kartId == 0)
        {
            return NameInputScreen.playerName;
        }
        return Application.texts.get(OptionsScreen.languageIndex, "RIDER_NAME_" + (kartId - 1));
    }

    public boolean isNitroUsed()
    {
        return false;
    }

    public void writeState(DataOutputStream d) throws IOException
    {
        writeBase(d);
    }

    public void readState(DataInputStream d) throws IOException
    {
        readBase(d);
    }

    /** What the championship keeps of a racer: who it is and its points. */
    public final void writeBase(DataOutputStream d) throws IOException
    {
        d.writeInt(kartId);
        d.writeInt(credits);
    }

    public final void readBase(DataInputStream d) throws IOException
    {
        kartId = d.readInt();
        credits = d.readInt();
    }
}
