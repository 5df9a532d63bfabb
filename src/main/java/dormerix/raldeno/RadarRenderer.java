/*
 * Draws a small track map around the player inside a frame image, turned with the player's
 * heading. The constructor fills the racer slots with -1 and projects the track points into a 48
 * by 48 box. paint walks the track live from the player's segment, 30 steps ahead and 15 behind,
 * drawing each step at half the world distance between neighbouring points. Markers appear where a
 * point index matches a slot in racerPointIndices, and an animated player sprite sits at the
 * centre. After hide, nothing in the class turns drawing back on.
 */
package dormerix.raldeno;

import java.util.Vector;

public final class RadarRenderer
{
    /**
     * Counts painted frames and drives the four-frame player animation.
     */
    private int frameCounter = 0;
    private float mapWidth = 48.0F;
    private float mapHeight = 48.0F;
    /**
     * Row 0 holds x and row 1 holds z for each track point, first in world units and then, after
     * the constructor's second loop, scaled into the box.
     */
    private int[][] points = null;
    private int pointCount;
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;
    private float scaleX;
    private float scaleY;
    private int offsetX;
    private int offsetY;
    /**
     * Each entry is a track point index or -1; paint compares the entries with wrapped point
     * indices.
     */
    int[] racerPointIndices;

    private boolean visible = true;
    public final void hide()
    {
        visible = false;
    }

    public RadarRenderer(int racerCount, Vector trackPoints)
    {
        racerPointIndices = new int[racerCount];
        // A slot that no racer fills (hot seat has no bots, time attack one ghost) stays -1 and
        // shows no marker.
        for (int i = 0; i < racerCount; i++)
        {
            racerPointIndices[i] = -1;
        }
        // Start values for the bounding box; the first point within plus or minus 65535 replaces
        // them.
        minY = 65535;
        minX = 65535;
        maxY = -65535;
        maxX = -65535;
        pointCount = trackPoints.size();
        points = new int[2][pointCount];

        for (int i = 0; i < pointCount; i++)
        {
            TrackPoint point = (TrackPoint)trackPoints.elementAt(i);
            int worldX = (int)point.position[0];
            int worldZ = (int)point.position[2];
            points[0][i] = worldX;
            points[1][i] = worldZ;

            if (worldX < minX)
            {
                minX = worldX;
            }

            if (worldZ < minY)
            {
                minY = worldZ;
            }

            if (worldX > maxX)
            {
                maxX = worldX;
            }

            if (worldZ > maxY)
            {
                maxY = worldZ;
            }
        }

        // Example: x from -100 to 140 gives offsetX 100, rangeX 240 and scaleX 0.2, so a point at
        // x = 20 shifts to 120 and maps to 24 in the 48-wide box.
        offsetX = -minX;
        offsetY = -minY;
        int rangeX = maxX - minX;
        int rangeY = maxY - minY;
        scaleX = mapWidth / rangeX;
        scaleY = mapHeight / rangeY;

        for (int i = 0; i < pointCount; i++)
        {
            int[] xs = points[0];
            int[] ys = points[1];
            int shiftedX = xs[i] + offsetX;
            int shiftedY = ys[i] + offsetY;
            xs[i] = (int)(shiftedX * scaleX);
            ys[i] = (int)(shiftedY * scaleY);
        }
    }

    public final void paint(Graphics2 g)
    {
        if (!visible)
        {
            return;
        }
        // World distances times 0.5 become radar pixels.
        float halfStep = 0.5F;
        // The clip is saved here and restored at the end, so the inset clip set below does not cut
        // later drawing.
        int savedClipX = g.graphics.getClipX();
        int savedClipY = g.graphics.getClipY();
        int savedClipWidth = g.graphics.getClipWidth();
        int savedClipHeight = g.graphics.getClipHeight();
        int backgroundX = 0;
        // The frame is drawn at y 45, which is why every line and marker below adds 45 to its y;
        // the clip inside it is inset by 3 px on each side.
        int backgroundY = 45;
        g.drawImage(Resources.radarFrame, backgroundX, backgroundY, 20);
        int innerX = backgroundX + 3;
        int innerY = backgroundY + 3;
        int innerWidth = Resources.radarFrame.image.getWidth() - 6;
        int innerHeight = Resources.radarFrame.image.getHeight() - 6;
        g.setClip(innerX, innerY, innerWidth, innerHeight);
        g.setColor(-1);
        int currentIndex = Game.getPlayer().segment;
        // (25, 25) is the player's place in radar space; both walks start here and draw outwards.
        float currentX = 25;
        float currentY = 25;
        // Rotating by heading minus 90 degrees turns the map with the player. At a heading of 90
        // the angle is 0 and the points are drawn unrotated.
        float playerAngle = Game.getPlayer().heading - 90.0F;
        int trackSize = Track.trackPoints.size();
        frameCounter++;

        // Track ahead of the player
        for (int i = currentIndex; i < currentIndex + 30; i++)
        {
            int wrappedIndex = i;

            // Covers a negative segment index, while running past the last point is wrapped by the
            // modulo. Example: with 100 points and segment 90 the loop visits 90 to 99 and then 0
            // to 19.
            if (i < 0)
            {
                wrappedIndex += trackSize;
            }

            TrackPoint currentPoint = Track.getTrackPoint(wrappedIndex % trackSize);
            TrackPoint nextPoint = Track.getTrackPoint((wrappedIndex + 1) % trackSize);
            // World x and z become the radar's x and y; position[1] is not used.
            float dx = nextPoint.position[0] - currentPoint.position[0];
            float dy = nextPoint.position[2] - currentPoint.position[2];
            float nextX = currentX + dx * halfStep;
            float nextY = currentY + dy * halfStep;
            float centerOffsetCurrentX = currentX - 25;
            float centerOffsetCurrentY = currentY - 25;
            // Both ends are rotated about (25, 25) by the same angle, so consecutive segments stay
            // joined.
            float rotatedCurrentX = centerOffsetCurrentX * (float)Math.cos(Math.toRadians(playerAngle)) + centerOffsetCurrentY * (float)Math.sin(Math.toRadians(playerAngle));
            float rotatedCurrentY = -centerOffsetCurrentX * (float)Math.sin(Math.toRadians(playerAngle)) + centerOffsetCurrentY * (float)Math.cos(Math.toRadians(playerAngle));
            float centerOffsetNextX = nextX - 25;
            float centerOffsetNextY = nextY - 25;
            float rotatedNextX = centerOffsetNextX * (float)Math.cos(Math.toRadians(playerAngle)) + centerOffsetNextY * (float)Math.sin(Math.toRadians(playerAngle));
            float rotatedNextY = -centerOffsetNextX * (float)Math.sin(Math.toRadians(playerAngle)) + centerOffsetNextY * (float)Math.cos(Math.toRadians(playerAngle));
            float drawCurrentX = rotatedCurrentX + 25;
            float drawCurrentY = rotatedCurrentY + 25;
            float drawNextX = rotatedNextX + 25;
            float drawNextY = rotatedNextY + 25;
            g.drawLine((int)drawCurrentX, (int)drawCurrentY + 45, (int)drawNextX, (int)drawNextY + 45);

            for (int j = 0; j < racerPointIndices.length; j++)
            {
                // Each racer whose slot equals this point gets a marker at the segment's start.
                if (racerPointIndices[j] == wrappedIndex % trackSize)
                {
                    g.drawImage(Resources.checkpointMarker, (int)drawCurrentX, (int)drawCurrentY + 45, 3);
                }
            }

            // The unrotated end is carried forward so the next segment starts where this one
            // ended.
            currentX = nextX;
            currentY = nextY;
        }

        // The behind walk restarts from the centre, so the two polylines meet at the player.
        currentX = 25;
        currentY = 25;

        // Track behind the player
        for (int i = currentIndex; i > currentIndex - 15; i--)
        {
            int wrappedIndex = i;

            if (i < 0)
            {
                wrappedIndex += trackSize;
            }

            TrackPoint currentPoint = Track.getTrackPoint(wrappedIndex % trackSize);

            // Steps to the previous point, wrapping 0 to trackSize - 1.
            if (--wrappedIndex < 0)
            {
                wrappedIndex += trackSize;
            }

            TrackPoint nextPoint = Track.getTrackPoint(wrappedIndex % trackSize);
            float dx = nextPoint.position[0] - currentPoint.position[0];
            float dy = nextPoint.position[2] - currentPoint.position[2];
            float nextX = currentX + dx * halfStep;
            float nextY = currentY + dy * halfStep;
            float centerOffsetCurrentX = currentX - 25;
            float centerOffsetCurrentY = currentY - 25;
            float rotatedCurrentX = centerOffsetCurrentX * (float)Math.cos(Math.toRadians(playerAngle)) + centerOffsetCurrentY * (float)Math.sin(Math.toRadians(playerAngle));
            float rotatedCurrentY = -centerOffsetCurrentX * (float)Math.sin(Math.toRadians(playerAngle)) + centerOffsetCurrentY * (float)Math.cos(Math.toRadians(playerAngle));
            float centerOffsetNextX = nextX - 25;
            float centerOffsetNextY = nextY - 25;
            float rotatedNextX = centerOffsetNextX * (float)Math.cos(Math.toRadians(playerAngle)) + centerOffsetNextY * (float)Math.sin(Math.toRadians(playerAngle));
            float rotatedNextY = -centerOffsetNextX * (float)Math.sin(Math.toRadians(playerAngle)) + centerOffsetNextY * (float)Math.cos(Math.toRadians(playerAngle));
            float drawCurrentX = rotatedCurrentX + 25;
            float drawCurrentY = rotatedCurrentY + 25;
            float drawNextX = rotatedNextX + 25;
            float drawNextY = rotatedNextY + 25;
            g.drawLine((int)drawCurrentX, (int)drawCurrentY + 45, (int)drawNextX, (int)drawNextY + 45);

            // wrappedIndex now names the next point; the marker belongs to the current one.
            for (int j = 0; j < racerPointIndices.length; j++)
            {
                if (racerPointIndices[j] == (wrappedIndex + 1) % trackSize)
                {
                    g.drawImage(Resources.checkpointMarker, (int)drawCurrentX, (int)drawCurrentY + 45, 3);
                }
            }

            currentX = nextX;
            currentY = nextY;
        }

        // (frameCounter / 2) % 4 shows each of the four frames for two paints; (25, 70) is the
        // centre (25, 25) moved down by 45.
        g.drawImage(Resources.playerMarker[(frameCounter / 2) % 4], 25, 70, 3);
        g.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
    }
}
