/*
 * Holds a loaded race track: its ordered sections plus three closed polylines in world XZ, built
 * once at load time. The polylines are the inner boundary, the outer boundary and the centre
 * points. These lists are static, so each load replaces them for every caller. Queries use them
 * for nearest-point lookup, progress along a segment, boundary crossing and heading alignment.
 * render finds the section that contains the player, tells Game about laps when section 0 is
 * passed, and marks a window of sections around the player visible before drawing them.
 */
package dormerix.raldeno;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

public final class Track
{
	/**
	 * Scratch buffer that render fills with the player position; it is shared by all instances.
	 */
	private static float[]     tmpPoint               = new float[3];
	private Vector             sections;                                  // vector of track sections
	public static Vector       trackPoints            = new Vector();     // vector of track points
	static Vector              innerBoundary          = new Vector();     // vector of track points
	static Vector              outerBoundary          = new Vector();     // vector of track points
	/**
	 * Index of the section the player was last found in. It starts at 0 and changes only in
	 * render.
	 */
	private int                currentSection         = 0;                // current track section
	private float[]            transformBuffer        = new float[16];    // transform buffer
	/**
	 * Set only by checkCrossing, and always in the range 0 to 1 after a crossing.
	 */
	private float              alignment              = 0.0f;             // direction alignment of car to track

	public Track()
	{
	}

	public static int getPointCount()
	{
		return trackPoints.size();
	}

	public final TrackSection getNextSection(int index)
	{
		// Wraps past the last section to 0, so the track forms a loop.
		return ((TrackSection) sections.elementAt((index + 1) % sections.size()));
	}

	public static TrackPoint getTrackPoint(int pointid)
	{
		return (TrackPoint) trackPoints.elementAt(pointid);
	}

	public final boolean isSectionVisible(int sectionid)
	{
		return (((TrackSection) sections.elementAt(sectionid))).isVisible();
	}

	public static Track load(DataInputStream dataInputStream) throws IOException
	{
		Track track = new Track();

		// Sections must all be read before the boundaries are built, because buildBoundary walks
		// the whole section list.
		int num_sections = dataInputStream.readInt();

		track.sections = new Vector();

		for (int i = 0; i < num_sections; i++)
		{
			track.sections.addElement(TrackSection.read(dataInputStream));
		}

		trackPoints = new Vector();

		innerBoundary = new Vector();
		outerBoundary = new Vector();

		// Both lists are built by the same section loop, so point i in each belongs to the same
		// section. The midpoint loop below relies on the two lists lining up point for point.
		track.buildBoundary(innerBoundary, true);
		track.buildBoundary(outerBoundary, false);

		for (int i = 0; i < innerBoundary.size(); i++)
		{
			TrackPoint inner = (TrackPoint) innerBoundary.elementAt(i);
			TrackPoint outer = (TrackPoint) outerBoundary.elementAt(i);

			// The centre point is the midpoint of the paired boundary points and takes the inner
			// point's section. For example, inner (0,0,0) and outer (4,0,2) give (2,0,1).
			TrackPoint trackPoint = new TrackPoint(inner.sectionIndex);
			trackPoint.position[0] = (inner.position[0] + outer.position[0]) * 0.5f;
			trackPoint.position[1] = (inner.position[1] + outer.position[1]) * 0.5f;
			trackPoint.position[2] = (inner.position[2] + outer.position[2]) * 0.5f;
			
			trackPoints.addElement(trackPoint);
		}

		return track;
	}

	private void buildBoundary(Vector points, boolean inner)
	{
		for (int sectionid = 0; sectionid < sections.size(); sectionid++)
		{
			TrackSection section = (TrackSection) sections.elementAt(sectionid);
			
			// Both passes write this. The outer pass runs second, so its value remains, and render
			// uses it as an index into trackPoints.
			section.firstPointIndex = points.size();
			
			String name = Scene.getNodeName(section.nodeIndex);
			
			int boundaryid = Resources.findBoundary(name);
			
			section.buildOutline(boundaryid);
			
			Vector boundary = null;
			
			// A reversed section (direction not 0) swaps the inner and outer source lists, because
			// walking a piece backwards swaps its left and right sides.
			if (inner == false)
			{
				boundary = (Vector)Resources.outerBoundaries.elementAt(boundaryid);
				
				if (section.direction != 0) 
				{
					boundary = (Vector)Resources.innerBoundaries.elementAt(boundaryid);
				}
			}
			else
			{
				boundary = (Vector)Resources.innerBoundaries.elementAt(boundaryid);
				
				if (section.direction != 0) 
				{
					boundary = (Vector)Resources.outerBoundaries.elementAt(boundaryid);
				}
			}
			
			// Forward sections take points 0 to n-2, and reversed sections take n-1 down to 1.
			// Either way each section adds n-1 points and leaves out the point at its far end in
			// travel order.
			if (section.direction == 0) 
			{
				for (int i1 = 0; i1 < boundary.size() - 1; i1++)
				{
					BoundaryPoint boundaryPoint = (BoundaryPoint)boundary.elementAt(i1);
					
					addBoundaryPoint(points, boundaryPoint, section, sectionid);
				}
			}
			else 
			{
				for (int i1 = boundary.size() - 1; i1 >= 1; i1--)
				{
					BoundaryPoint boundaryPoint = (BoundaryPoint)boundary.elementAt(i1);
					
					addBoundaryPoint(points, boundaryPoint, section, sectionid);
				}
			}
		}
	}
	
	private void addBoundaryPoint(Vector points, BoundaryPoint boundaryItem, TrackSection section, int sectionid)
	{
		// w is 1, so the section transform's translation applies. y is set to 0 before
		// transforming, so only the boundary's x and z are kept from the source.
		float[] newpoint = { boundaryItem.x, 0.0f, boundaryItem.z, 1.0f };
		
		Transform transform = section.getTransform();
		
		transform.transform(newpoint);
		transform.get(transformBuffer);

		TrackPoint trackPoint = new TrackPoint(sectionid);
		trackPoint.position[0] = newpoint[0];
		trackPoint.position[1] = newpoint[1];
		trackPoint.position[2] = newpoint[2];

		points.addElement(trackPoint);
	}

	/**
	 * Uses squared XZ distance. Point 0 is the first candidate even if its section is hidden, and
	 * later points count only if their section is visible. On a tie the lower index wins, because
	 * the test is strict. trackPoints must not be empty.
	 */
	public final int findNearestPoint(float x, float z)
	{
		int nearestPoint = 0;
		TrackPoint trackPoint = (TrackPoint) trackPoints.elementAt(0);
		
		float dx = trackPoint.position[0] - x;
		float dz = trackPoint.position[2] - z;
		
		float nearest = dx * dx + dz * dz;
		
		for (int point = 1; point < trackPoints.size(); ++point)
		{
			trackPoint = (TrackPoint) trackPoints.elementAt(point);
			
			if (isSectionVisible(trackPoint.sectionIndex)) 
			{
				dx = trackPoint.position[0] - x;
				dz = trackPoint.position[2] - z;
				
				float distance = dx * dx + dz * dz;
				
				if (distance < nearest) 
				{
					nearest = distance;
					nearestPoint = point;
				}
			}
		}

		return nearestPoint;
	}

	public final float getAlignment()
	{
		return alignment;
	}

	/**
	 * Projects (x, z) onto the outer-boundary segment from point to point+1, wrapping at the end.
	 * It divides the result by 4.5 and clamps it to 0..1; for example, 2.25 along the segment
	 * gives 0.5.
	 */
	public static float getSegmentProgress(int point, float x, float z)
	{
		Vector boundaryPoints = outerBoundary;
		
		int count = boundaryPoints.size();
		
		TrackPoint startPoint = (TrackPoint)boundaryPoints.elementAt(point);
		TrackPoint endPoint = (TrackPoint)boundaryPoints.elementAt((point + 1) % count);
		
		float position = Geometry.distanceAlongSegment(x, z, startPoint.position[0], startPoint.position[2], endPoint.position[0], endPoint.position[2]) / 4.5f;
		
		if (position < 0.0f) 
		{
			return 0.0f;	
		}
		else if (position > 1.0f) 
		{
			return 1.0f;
		}

		return position;
	}

	/**
	 * Tests the move from (x0,z0) to (x1,z1) against each edge of the closed boundary, with the
	 * last point joined to the first. At the first hit it stores the absolute cosine between the
	 * move and that edge. Moving along the edge gives 1 and crossing it at a right angle gives 0.
	 * With no hit it returns false and alignment keeps its old value.
	 */
	public final boolean checkCrossing(float x0, float z0, float x1, float z1, boolean outer)
	{
		Vector points = innerBoundary;
		
		if (outer) 
		{
			points = outerBoundary;
		}
		
		int totalPoints = points.size();
		
		for (int pointid = 0; pointid < totalPoints; ++pointid)
		{
			TrackPoint startPoint = (TrackPoint)points.elementAt(pointid);
			TrackPoint endPoint = (TrackPoint)points.elementAt((pointid + 1) % totalPoints);
			
			boolean crossing = Geometry.segmentsIntersect(x0, z0, x1, z1, startPoint.position[0], startPoint.position[2], endPoint.position[0], endPoint.position[2]);
			
			if (crossing) 
			{
				float dx0 = x1 - x0;
				float dx1 = endPoint.position[0] - startPoint.position[0];
				float dz0 = z1 - z0;
				float dz1 = endPoint.position[2] - startPoint.position[2];
				
				float length0 = (float) Math.sqrt(dx0 * dx0 + dz0 * dz0);
				float length1 = (float) Math.sqrt(dx1 * dx1 + dz1 * dz1);
				
				alignment = dx0 / length0 * (dx1 / length1) + dz0 / length0 * (dz1 / length1);
				
				if (alignment < 0.0f) 
				{
					alignment = -alignment;
				}
				
				return true;
			}
		}

		return false;
	}

	/**
	 * The result is the dot product of (cos, sin) of the heading in degrees with the unit
	 * direction to the next centre point: 0 degrees on a +x segment gives 1, on a +z segment
	 * gives 0.
	 */
	public static float getDirectionAlignment(float heading, int point)
	{
		TrackPoint startPoint = (TrackPoint) trackPoints.elementAt(point);
		
		// Wraps, so the last centre point pairs with the first.
		int nextPointID = (point + 1) % trackPoints.size();
		
		TrackPoint endPoint = (TrackPoint) trackPoints.elementAt(nextPointID);
		
		float dx = endPoint.position[0] - startPoint.position[0];
		float dz = endPoint.position[2] - startPoint.position[2];
		
		float length = (float) Math.sqrt(dx * dx + dz * dz);
		
		return (float) Math.cos(Math.toRadians(heading)) * (dx / length) + (float) Math.sin(Math.toRadians(heading)) * (dz / length);
	}

	private void clearSectionFlags()
	{
		for (int i = 0; i < sections.size(); ++i)
		{
			((TrackSection) sections.elementAt(i)).setVisible(false);
		}
	}

	public final void render(Graphics3D graphics3D)
	{
		int sectionCount = sections.size();

		// Copies the player position into the shared scratch buffer for the containment tests
		// below.
		Game.getInstance().copyPlayerPosition(tmpPoint);

		TrackSection currentSection = (TrackSection) sections.elementAt(this.currentSection);
		
		// Once the player has left the current section, the next section is tried, then the
		// previous one, and finally every section in turn. If none contains the player,
		// currentSection stays as it was.
		if (!currentSection.contains(tmpPoint))
		{
			currentSection = getNextSection(this.currentSection);
			
			if (currentSection.contains(tmpPoint))
			{
				this.currentSection = (this.currentSection + 1) % sectionCount;

				// For example, with 12 sections, moving on from 11 gives (11 + 1) % 12 = 0, which
				// counts as a completed lap.
				if (this.currentSection == 0)
				{
					Game.getInstance().onLapCompleted();
				}

				Game.getInstance().setCurrentSection(this.currentSection);
			}
			else
			{
				int count = sections.size();
				int currentSectionId = this.currentSection;
				
				int nextid = (currentSectionId + 1) % count;
				// Adding count keeps the index non-negative. From 0 with 12 sections it gives 11.
				int previd = (currentSectionId - 1 + count) % count;
				
				TrackSection nextSection = (TrackSection) sections.elementAt(nextid);
				
				if (nextSection.contains(tmpPoint))
				{
					this.currentSection = nextid;

					if (this.currentSection == 0) 
					{
						Game.getInstance().onLapCompleted();
					}

					Game.getInstance().setCurrentSection(this.currentSection);
				}
				else 
				{
					TrackSection prevSection = (TrackSection) sections.elementAt(previd);
					
					if (prevSection.contains(tmpPoint))
					{
						// Tested before currentSection is reassigned, so it checks the section
						// being left: stepping back out of section 0 undoes a lap.
						if (this.currentSection == 0) 
						{
							Game.getInstance().onLapUndone();
						}

						this.currentSection = previd;
						
						Game.getInstance().setCurrentSection(this.currentSection);
					}
					else 
					{
						for (int s = 0; s < sections.size(); s++)
						{
							TrackSection section = (TrackSection) sections.elementAt(s);
							
							if (section.contains(tmpPoint))
							{
								this.currentSection = s;

								// A full scan that lands on section 0 counts as a lap, whatever
								// direction the player came from.
								if (this.currentSection == 0) 
								{
									Game.getInstance().onLapCompleted();
								}

								Game.getInstance().setCurrentSection(this.currentSection);

								System.out.println(new StringBuffer().append("Found current track:").append(this.currentSection).append(" out of:").append(sections.size()).toString());
						
								break;
							}
						}
					}
				}
			}
		}

		// Every section is hidden first, so only the window chosen below is drawn this frame.
		clearSectionFlags();
		
		int startSection = this.currentSection;

		int renderLength = Layout.sectionsAhead;
		int renderedAhead = 0;
		// The window runs from the current section up to sectionsAhead sections forward; end is
		// exclusive.
		int end = this.currentSection + renderLength;

		currentSection = (TrackSection) sections.elementAt(this.currentSection);
		int firstPoint = currentSection.firstPointIndex;
		
		float[] avatarPosition = Game.getInstance().getPlayerPosition();
		TrackPoint trackPoint = (TrackPoint) Track.trackPoints.elementAt(firstPoint);
		
		// Squared XZ distance from the player to the first centre point of the current section.
		// 200 is about 14.1 units.
		float dx = avatarPosition[0] - trackPoint.position[0];
		float dz = avatarPosition[2] - trackPoint.position[2];

		// close to the section's first point: also draw the section behind
		if ((dx * dx + dz * dz) < 200.0F)
			startSection--;

		int k = 0;
		int directionSign = 0;
		// Once more than 3 sections have been marked (renderedAhead > 2), the rest are drawn
		// simplified. DebugFlags.simplifyAll simplifies all of them.
		int lastDetailedIndex = 2;

		for (int sectionid = startSection; sectionid < end; sectionid++)
		{			
			TrackSection section = (TrackSection) sections.elementAt((sectionid + sectionCount) % sectionCount);
			section.setVisible(true);
			
			section.setSimplified((renderedAhead > lastDetailedIndex) | DebugFlags.simplifyAll);
			
			// k is 1 right after a section of type 0 or 1. It drops to 0 after the start section
			// or a section of any other type, so only two such sections in a row are compared by
			// direction.
			if (sectionid <= startSection || (section.getType() != 0 && section.getType() != 1))
			{
				if (k > 0)
					k--;
			}
			else if (k == 0)
			{
				k++;
				
				if (section.direction == 0) 
				{
					directionSign = 1;
				}
				else 
				{
					directionSign = -1;
				}
			}
			else
			{
				int newDirectionSign;
				
				if (section.direction == 0) 
				{
					newDirectionSign = 1;
				}
				else 
				{
					newDirectionSign = -1;
				}
			
				// stop drawing ahead after a turn back in the same direction
				if (directionSign == newDirectionSign)
				{
					// This section was already marked visible above, so it is still drawn. Only
					// the sections after it are cut off.
					break;
				}
				 
				k = 1;
				directionSign = newDirectionSign;
			}

			// Counts every section marked so far, including the start and any section behind. When
			// the section behind is added, one fewer section ahead gets full detail.
			renderedAhead++;
		}

		// Visible sections are drawn in index order, not in the order the window walked them.
		for (int k1 = 0; k1 < sections.size(); k1++)
		{
			TrackSection section = (TrackSection) sections.elementAt(k1);
			
			if (section.isVisible())
			{
				section.render(graphics3D);
			}
		}
	}
}
