/*
 * Builds a closed racing track as a linked list of TrackNode points from pieces read off a stream,
 * places roadside objects along it, and each frame turns nodes and objects into camera-relative
 * view coordinates. readTrack must run first: it converts straight, curve and spline pieces into
 * nodes with cumulative distance, links the path back into a loop at startNode, picks quarter
 * nodes as search starting points, computes a signed per-node gradient and adds guardrails before
 * sharp curves. locateNode maps a distance along the track plus a sideways offset to a world
 * position and direction, and the populate methods, positionObjects and getFriction all build on
 * it. heading carries the smoothed view direction between positionObjects calls.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

final class TrackGenerator
{
	/**
	 * locateNode multiplies its sideways offset by this, so an offset of 1.0 lands 150 units from
	 * the centre line.
	 */
	public static int		trackWidth = 150;

	private Vector			visiblePieces			= new Vector(3, 2);
	private Rotation2		rotator					= new Rotation2();
	private Vector2			scratch					= new Vector2();
	private Vector2			offset					= new Vector2();

	/**
	 * Curve pieces get one node per this many degrees of turn; smaller values give more, shorter
	 * segments.
	 */
	private static float	arcStep					= 2; // 2 degrees

	public TrackNode		startNode;
	/**
	 * Set at the end of readTrack so locateNode can start its forward walk near the target
	 * distance instead of at startNode.
	 */
	private TrackNode		quarterNode, halfNode, threeQuarterNode;
	public float			totalLength;

	private TrackPiece[] 	pieces;
	public Vector			drawList				= new Vector(3, 2);
	/**
	 * Smoothed view direction kept between positionObjects calls; an x below -10 means no previous
	 * heading.
	 */
	public Vector2			heading					= new Vector2();

	public TrackGenerator()
	{
		startNode = null;
	}

	/**
	 * Finds the node whose segment holds distance distal, then writes into direction that
	 * segment's unit vector and into position the point on it shifted sideways by distance track
	 * widths. With no starting node it picks startNode or a quarter node by comparing distal with
	 * each quarter mark plus a 50-unit margin.
	 */
	private TrackNode locateNode(float distal,float distance,TrackNode startingNode,Vector2 position,Vector2 direction)
	{
		TrackNode sourceNode;
		// locate segment matching the distance
		if (startingNode==null) {
			if (distal<(totalLength/4.0f+50.0f))
				startingNode = startNode;
			else {
				if (distal<(totalLength/2.0f+50.0f))
					startingNode = quarterNode;
				else {
					if (distal<(((totalLength*3.0f)/4.0f)+50.0f))
						startingNode = halfNode;
					else
						startingNode = threeQuarterNode;
				}
			}
		}

		sourceNode = startingNode;
		while (true) {
			if (sourceNode.distance > distal) {
				sourceNode = sourceNode.prev;
				break;
			}
			// Stopping when the next distance does not grow halts the walk at the node that links
			// back to startNode (distance 0), so the closed loop is never walked endlessly.
			if ((sourceNode.next != null)&&(sourceNode.next.distance > sourceNode.distance))
				sourceNode = sourceNode.next;
			else
				break;
		}

		if (sourceNode == null)
			return null;

		// impact is how far past the segment's first node the point lies; the lines below need
		// sourceNode.next to exist.
		float	impact = distal - sourceNode.distance;

		// locate angle matching impact point
		direction.x = sourceNode.next.x - sourceNode.x;
		direction.y = sourceNode.next.y - sourceNode.y;
		direction.normalize();

		position.x = sourceNode.x;
		position.x += (impact*direction.x);
		position.y = sourceNode.y;
		position.y += (impact*direction.y);

		// The shift runs along (dir.y, -dir.x): for direction (0, 1) and distance 1 the point
		// moves +150 in x.
		position.x += (distance * trackWidth * direction.y);
		position.y += (distance * trackWidth * -direction.x);

		return sourceNode;
	}

	/**
	 * Places the viewer through locateNode, smooths the view direction, then walks the nodes from
	 * one behind the viewer until past viewDistance or a full lap, giving each node view
	 * coordinates and collecting each piece it meets. drawList then receives the given items
	 * followed by every object of those pieces, all transformed into the same view space. Returns
	 * the viewer's segment node, or null.
	 */
	public final TrackNode positionObjects(float distal,float distance,TrackNode startingNode,float viewDistance,Vector2 position,Vector2 direction,TrackObject[] items,int itemCount)
	{
		TrackNode	sourceNode,
				workingNode;
		float	workingDistance;
		TrackPiece 		currentItem;

		sourceNode = locateNode(distal,distance,null,position,direction);
		if (sourceNode == null)
			return null;

		// heading interpolation
			if (heading.x	> -	10)	{
				direction.x = 0.5f*((0.3f*direction.x) + (1.7f*heading.x));
				direction.y = 0.5f*((0.3f*direction.y) + (1.7f*heading.y));
				direction.normalize();
			}

		heading.x = direction.x;
		heading.y = direction.y;

		// position all track pieces in the vicinity
		visiblePieces.removeAllElements();

		// establish rotation for track objects positioning
		Rotation2.fromDirection(direction,rotator);

		// position track pieces
		workingNode = sourceNode;
		// Starting one node behind gives the viewer's own segment start, and the piece before it,
		// view coordinates too.
		if (workingNode.prev != null)
			workingNode = workingNode.prev;

		visiblePieces.addElement(workingNode.piece);
		currentItem = workingNode.piece;

		workingDistance = 0.0f;
		// beginMarker ends the walk after one full lap of the closed loop.
		TrackNode	 beginMarker = workingNode;
		while (true) {
			scratch.x = workingNode.x - position.x;
			scratch.y = workingNode.y - position.y;
			rotator.transform(scratch,offset);

			workingNode.viewX = offset.x;
			workingNode.viewY = offset.y;

			// scan visible objects so we can disable invisible items
			if (workingNode.piece != currentItem) {
				visiblePieces.addElement(workingNode.piece);
				currentItem = workingNode.piece;
			}

			// visibility test ends track pieces and only positions complete track set
			if ((workingNode.viewY > viewDistance)||(workingDistance > viewDistance))
				break;

			if ((workingNode.next == null)||(workingNode.next == beginMarker))
				break;

			workingNode = workingNode.next;
			// workingDistance sums segment lengths from the first node, so the walk also ends when
			// viewY never passes viewDistance.
			workingDistance += workingNode.length;
		}

		// merge given items and track piece items into the draw list
		drawList.removeAllElements();

		for (int i=0;i<itemCount;i++)
			drawList.addElement(items[i]);

		// add all track items which compose track pieces
		itemCount = visiblePieces.size();
		for (int i=0;i<itemCount;i++) {
			int j = ((TrackPiece)visiblePieces.elementAt(i)).objectCount();
			for (int k=0;k<j;k++) {
				drawList.addElement(((TrackPiece)visiblePieces.elementAt(i)).objectAt(k));
			}
		}

		itemCount = drawList.size();
		for (int i=0;i<itemCount;i++) {
			TrackObject	item;
			item = (TrackObject)drawList.elementAt(i);
			// Objects keep their ground position in x and z, and z pairs with the track's y axis.
			scratch.x = item.x - position.x;
			scratch.y = item.z - position.y;
			rotator.transform(scratch,offset);
			item.viewX = offset.x;
			item.viewY = offset.y;
		}
		return sourceNode;
	}

	/**
	 * Averages the gradient of the segment node at distal and the next three nodes, returning 1.0
	 * when no node is found; the three next links are followed unchecked, so this relies on the
	 * closed loop.
	 */
	public final float getFriction(float distal,float distance,TrackNode startingNode,Vector2 position,Vector2 direction)
	{
		TrackNode sourceNode;
		sourceNode = locateNode(distal,distance,startingNode,position,direction);
		if (sourceNode == null)
			return 1.0f;

		return (sourceNode.gradient + sourceNode.next.gradient + sourceNode.next.next.gradient + sourceNode.next.next.next.gradient)/4.0f;
	}

	/**
	 * Walks forward from startingNode, giving up with null after 60 steps, to the first node whose
	 * viewY passes height, then interpolates viewX between it and its predecessor at viewY ==
	 * height into output.x. Example: predecessor (10, 0), node (30, 20), height 5 gives 10 +
	 * 20*5/20 = 15. It needs view coordinates set by positionObjects.
	 */
	public static TrackNode locateByHeight(float height,TrackNode startingNode,Vector2 output)
	{
		TrackNode node;
		int ttl = 0;
		node = startingNode;
		while (!(node.viewY > height)) {
			node = node.next;
			if (++ttl > 60)
				return null;
		}

		float ln0, lv0;
		float ln1, lv1;
		ln0 = node.prev.viewX;
		lv0 = node.prev.viewY;
		ln1 = node.viewX;
		lv1 = node.viewY;

		// linear interpolate
		output.x = ((ln1-ln0)*(height - lv0) + ln0*(lv1-lv0))/(lv1-lv0);

		return node.prev;
	}

	/**
	 * Starts a fresh one-node list and resets totalLength; heading is set to -100 as the
	 * no-previous-heading marker tested in positionObjects.
	 */
	private void initPath(float axis,float ortho,TrackPiece item)
	{
		startNode = new TrackNode();
		startNode.x = axis;
		startNode.y = ortho;
		startNode.distance = 0.0f;
		startNode.next = null;
		startNode.prev = null;
		startNode.piece = item;
		startNode.gradient = 1.0f;

		totalLength = 0;

		heading.x = -100;
		heading.y = -100;
	}

	/**
	 * Stops at a null link or at the link back to startNode, so it counts both open and closed
	 * lists.
	 */
	private int countNodes()
	{
		if (startNode == null)
			return 0;

		int		count = 1;
		TrackNode		node = startNode;

		while ((node.next != null)&&(node.next != startNode)) {
			node = node.next;
			count++;
		}

		return count;
	}

	/**
	 * Follows ptr next links from startNode and returns null if the list ends first.
	 */
	private TrackNode nodeAt(int ptr)
	{
		if (startNode == null)
			return null;

		TrackNode		node = startNode;

		for (int i=0;i!=ptr;i++) {
			node = node.next;
			if (node == null)
				return null;
		}

		return node;
	}

	/**
	 * Walks to a null next, so it only works before the list is closed. The gap to the new point
	 * becomes its length and is added to the running distance: a last node at (0, 0) with distance
	 * 100 and a new point (3, 4) give length 5 and distance 105.
	 */
	private TrackNode appendNode(float axis,float ortho)
	{
		TrackNode		last = startNode;
		float	distance;

		while (last.next != null)
			last = last.next;

		distance = (float)Math.sqrt((axis-last.x)*(axis-last.x)+(ortho-last.y)*(ortho-last.y));
		last.next = new TrackNode();
		last.next.x = axis;
		last.next.y = ortho;
		last.next.gradient = 1.0f;
		last.next.distance = last.distance + distance;
		last.next.length = distance;
		last.next.next = null;
		last.next.prev = last;

		totalLength = last.next.distance;
		return last.next;
	}

	// first node that belongs to the given piece
	private TrackNode searchPiece(TrackPiece piece)
	{
		if (startNode == null)
			return null;

		TrackNode		node = startNode;
		do {
			if (node.piece == piece)
				return node;
		} while ((node = node.next) != null);

		return null;
	}

	/**
	 * Marks distance 200 with a type-1 object, then scatters random objects from distance 50
	 * onward until the next distance passes totalLength. Types 2 and 3 fill 4 of the 8 table slots
	 * and sit 2 widths out, and types 4 to 7 sit 1.10 to 2.09 widths out.
	 */
	public final void populateBasic()
	{
		Vector2		position = new Vector2();
		Vector2		angle = new Vector2();

		TrackNode		whichNode;

		// make a place for start and finish lines
		whichNode = locateNode(200.0f,0.0f,null,position,angle);
		if (whichNode != null) {
			TrackObject obj = TrackObject.create(1, 0, 0, 200);
			obj.distance = 200.0f;
			whichNode.piece.addObject(obj);
		}

		Random r = new Random();
		float cd = 50;
		float pv = 1.0f;
		int [] asset = new int[]{
			2, 3, 2, 3, 4, 5, 6, 7
		};
		int as;
		while (true) {
			as = asset[Math.abs(r.nextInt())%asset.length];
			if ((as==2)||(as==3)) {
				pv = 2.0f;
			} else {
				if ((as>=4)&&(as<=7))
					pv = 1.1f + (float)(Math.abs(r.nextInt())%100)/100.0f;
			}

			float distance = 1.0f;

			// Values 51 to 99 pick the negative side, so that side is chosen slightly less often
			// than the positive one.
			if (Math.abs(r.nextInt())%100 > 50)
				distance = -1.0f;

			whichNode = locateNode(cd,distance*pv,null,position,angle);

			if (whichNode != null) {
				TrackObject obj = TrackObject.create(as, position.x, 0, position.y);
				obj.distance = cd;
				whichNode.piece.addObject(obj);
			}

			// Each gap is 70 to 139 units.
			cd += 70.0f + (float)(Math.abs(r.nextInt())%70); // obstacle density

			if (cd > totalLength)
				break;
		}
	}

	/**
	 * Same scheme as populateBasic with a different mix: types 10 and 11 fill 6 of 10 slots and
	 * sit 1.20 to 2.19 widths out, and types 4 to 7 sit 1.10 to 2.09 out.
	 */
	public final void populateMid()
	{
		Vector2		position = new Vector2();
		Vector2		angle = new Vector2();

		TrackNode		whichNode;

		// make a place for start and finish lines
		whichNode = locateNode(200.0f,0.0f,null,position,angle);
		if (whichNode != null) {
			TrackObject obj = TrackObject.create(1, 0, 0, 200);
			obj.distance = 200.0f;
			whichNode.piece.addObject(obj);
		}

		Random r = new Random();
		float cd = 50;
		float pv = 1.0f;
		int [] asset = new int[]{
			10, 11, 10, 11, 10, 11, 4, 5, 6, 7
		};
		int as;
		while (true) {
			as = asset[Math.abs(r.nextInt())%asset.length];
			if ((as==10)||(as==11)) {
				pv = 1.2f + (float)(Math.abs(r.nextInt())%100)/100.0f;
			} else {
				if ((as>=4)&&(as<=7))
					pv = 1.1f + (float)(Math.abs(r.nextInt())%100)/100.0f;
			}

			float distance = 1.0f;

			if (Math.abs(r.nextInt())%100 > 50)
				distance = -1.0f;

			whichNode = locateNode(cd,distance*pv,null,position,angle);

			if (whichNode != null) {
				TrackObject obj = TrackObject.create(as, position.x, 0, position.y);
				obj.distance = cd;
				whichNode.piece.addObject(obj);
			}

			cd += 70.0f + (float)(Math.abs(r.nextInt())%70);

			if (cd > totalLength)
				break;
		}
	}

	/**
	 * Places types 12 and 13 at 2.00 to 2.99 widths out, 300 to 499 units apart. A second pass
	 * then adds type 14 at +1.1 widths and type 15 at -1.1 widths 100 units further on, every 250
	 * units from 300; for totalLength 1000 the pairs fall at 300/400 and 550/650.
	 */
	public final void populateFinal()
	{
		Random r = new Random();
		Vector2		position = new Vector2();
		Vector2		angle = new Vector2();

		TrackNode		whichNode;

		// make a place for start and finish lines
		whichNode = locateNode(200.0f,0.0f,null,position,angle);
		if (whichNode != null) {
			TrackObject obj = TrackObject.create(1, 0, 0, 200);
			obj.distance = 200.0f;
			whichNode.piece.addObject(obj);
		}

		float cd = 50;
		float pv = 1.0f;
		int [] asset = new int[]{
			12, 13
		};
		int as;
		while (true) {
			as = asset[Math.abs(r.nextInt())%asset.length];
			if ((as==12)||(as==13)) {
				pv = 2.0f + (float)(Math.abs(r.nextInt())%100)/100.0f;
			}

			float distance = 1.0f;

			if (Math.abs(r.nextInt())%100 > 50)
				distance = -1.0f;

			whichNode = locateNode(cd,distance*pv,null,position,angle);

			if (whichNode != null) {
				TrackObject obj = TrackObject.create(as, position.x, 0, position.y);
				obj.distance = cd;
				whichNode.piece.addObject(obj);
			}

			cd += 300.0f + (float)(Math.abs(r.nextInt())%200);

			if (cd > totalLength)
				break;
		}

		cd = 300;
		while (true) {
			whichNode = locateNode(cd,1.1f,null,position,angle);
			if (whichNode != null) {
				TrackObject obj = TrackObject.create(14, position.x, 0, position.y);
				obj.distance = cd;
				whichNode.piece.addObject(obj);
			}

			whichNode = locateNode(cd+100.0f,-1.1f,null,position,angle);
			if (whichNode != null) {
				TrackObject obj = TrackObject.create(15, position.x, 0, position.y);
				obj.distance = cd+100.0f;
				whichNode.piece.addObject(obj);
			}

			if ((cd+=250.0f)>(totalLength-350.0f))
				break;
		}
	}

	/**
	 * Reads a byte count and that many pieces, then turns them into nodes in order, each piece
	 * continuing from the direction of the last segment; whichever piece brings the path back near
	 * startNode links the list into a loop. Afterwards it recomputes totalLength, picks the
	 * quarter nodes, sets gradients and adds guardrails.
	 */
	public final void readTrack(DataInputStream i)
		throws IOException
	{
		// read segments
		byte		count;
		count = i.readByte();
		pieces = new TrackPiece[count];
		for (int q=0;q<count;q++) {
			pieces[q] = new TrackPiece();
			pieces[q].read(i);
		}

		// rebuild nodelist
		float	segmentLength;
		TrackNode		node;
		int		nodeCount;
		Vector2		direction;
		float	delta;
		float	angle;

		startNode = null;
		for (int i0 = 0,j0 = pieces.length;i0<j0;i0++) {
			if (pieces[i0].type == 0) {
				// straight
				segmentLength = pieces[i0].length;
				nodeCount = countNodes();
				if (nodeCount == 0) {
					// initial node
					initPath(0,0,pieces[i0]);
					nodeCount = 1;
				}

				// With only the start node there is no direction yet, so the first straight runs
				// along +y from (0, 0) with a midpoint node; length 400 gives nodes at y 200 and
				// 400.
				if (nodeCount == 1) {
					// creates two nodes along Z axis
					node = appendNode(0,segmentLength/2.0f);
					node.piece = pieces[i0];
					node = appendNode(0,segmentLength);
					node.piece = pieces[i0];
				} else {
					// the nodes
					TrackNode prevPrevNode = nodeAt(nodeCount-2);
					TrackNode prevNode = nodeAt(nodeCount-1);
					// extrapolated pitch vector
					direction = new Vector2();
					direction.x = prevNode.x - prevPrevNode.x;
					direction.y = prevNode.y - prevPrevNode.y;
					direction.normalize();
					// add two segments
					node = appendNode(prevNode.x + (segmentLength/2.0f)*direction.x,prevNode.y + (segmentLength/2.0f)*direction.y);
					node.piece = pieces[i0];
					// make looped track segments
					if ((Math.abs(prevNode.x + segmentLength*direction.x - startNode.x) < 0.2f)&&(Math.abs(prevNode.y + segmentLength*direction.y - startNode.y) < 0.2f)) {
						// looped startNode, we reuse our initial startNode
						node.next = startNode;
						// Closing the loop: when the end would fall within 0.2 of startNode, the
						// midpoint links straight back to it instead of adding a duplicate end
						// node.
						startNode.prev = node; // reconnect to current loop point and set correct lengths
						segmentLength = (float)Math.sqrt((startNode.x-node.x)*(startNode.x-node.x)+(startNode.y-node.y)*(startNode.y-node.y));
						totalLength = node.distance+segmentLength;
					} else {
						node = appendNode(prevNode.x + segmentLength*direction.x,prevNode.y + segmentLength*direction.y);
						node.piece = pieces[i0];
					}
				}
				continue;
			}

			if (pieces[i0].type == TrackPiece.TYPE_CURVE) {
				// curved
				angle = pieces[i0].angle;
				delta = pieces[i0].length;
				// curve
				float	stepDistance;
				float	angleDirection;

				// Arc length split over the number of steps, e.g. angle 90 and length 450 give
				// 450/45 = 10 units per node.
				stepDistance = (float)Math.abs(delta/(angle/arcStep));
				TrackNode baseNode, prevNode;
				// get node count, if none, create initial
				nodeCount = countNodes();
				angleDirection = 0.0f;
				if (nodeCount==0) {
					initPath(0,0,pieces[i0]);
					nodeCount = 1;
				}
				if (nodeCount != 1) {
					// extrapolate angle of current final segment
					prevNode = nodeAt(nodeCount-2);
					baseNode = nodeAt(nodeCount-1);
					direction = new Vector2();
					direction.x = baseNode.x - prevNode.x;
					direction.y = baseNode.y - prevNode.y;
					direction.normalize();

					// The last segment's heading, negated, becomes the starting angle; with only
					// the start node it stays 0.
					angleDirection = -Vector2.angleOf(direction);
				}

				Rotation2 rotator;
				Vector2		platform;
				float	angleTarget;

				angleTarget = angleDirection + angle;
				baseNode = nodeAt(nodeCount-1);
				// Each pass turns by arcStep toward angleTarget and stops once it overshoots, so
				// an angle of 10 from 0 yields nodes at 2, 4, 6, 8 and 10 degrees.
				while (true) {
					if (angle > 0) {
						angleDirection += arcStep;
						if (angleDirection > angleTarget)
							break;
					} else {
						angleDirection -= arcStep;
						if (angleDirection < angleTarget)
							break;
					}

					// create position
					platform = new Vector2();
 					Vector2 localHeading = new Vector2();
					localHeading.x = 0.0f;
					localHeading.y = 1.0f;

					// 3.1415 stands in for pi to turn degrees into radians.
					float pi = (float)Math.sin(3.1415f*angleDirection/180.0f);
					float co = (float)Math.cos(3.1415f*angleDirection/180.0f);

					// create rotation matrix
					rotator = new Rotation2();
					rotator.setSinCos(pi,co);

					rotator.transform(localHeading,platform);

					// Each new node lies stepDistance from the previous one along the rotated unit
					// vector.
					node = appendNode(baseNode.x+platform.x*stepDistance,baseNode.y+platform.y*stepDistance);
					node.piece = pieces[i0];
					// A node within 0.2 of the start in both axes is dropped by linking its
					// predecessor to startNode, and the curve ends there.
					if ((Math.abs(node.x-startNode.x) < 0.2f)&&(Math.abs(node.y-startNode.y) < 0.2f)) {
						prevNode = node.prev;
						prevNode.next = startNode;
						startNode.prev = prevNode;
						segmentLength = (float)Math.sqrt((prevNode.x-startNode.x)*(prevNode.x-startNode.x)+(prevNode.y-startNode.y)*(prevNode.y-startNode.y));
						totalLength = prevNode.distance + segmentLength;
						break;
					}
					baseNode = node;
				}
				continue;
			}

			// Closes the track with a cubic Bezier from the last node to startNode. The inner
			// control points sit 0.4 times the gap along the last segment's direction and back
			// along the first segment's, so both ends join tangentially. It needs at least two
			// nodes.
			if (pieces[i0].type == TrackPiece.TYPE_SPLINE) {
				// spline
				int		steps;
				float	ot;

				steps = pieces[i0].steps;

				float x1, xp, y1, yp, d;
				nodeCount = countNodes();
				if (nodeCount < 2)
					continue;

				// extrapolate first control point
				TrackNode source = startNode;
				while ((source.next != null)&&(source.next != startNode))
					source = source.next;

				Vector2 bz0 = new Vector2(), bz1 = new Vector2(), bz2 = new Vector2(), bz3 = new Vector2();

				bz0.x = source.x;
				bz0.y = source.y;

				bz3.x = startNode.x;
				bz3.y = startNode.y;

				bz1.x = bz3.x - bz0.x;
				bz1.y = bz3.y - bz0.y;
				d = bz1.normalize();

				bz1.x = source.x - source.prev.x;
				bz1.y = source.y - source.prev.y;
				bz1.normalize();

				bz1.x *= 0.4f*d;
				bz1.y *= 0.4f*d;
				bz1.x += source.x;
				bz1.y += source.y;

				bz2.x = startNode.x - startNode.next.x;
				bz2.y = startNode.y - startNode.next.y;
				bz2.normalize();
				bz2.x *= 0.4f*d;
				bz2.y *= 0.4f*d;
				bz2.x += bz3.x;
				bz2.y += bz3.y;

				x1 = source.x;
				y1 = source.y;

				// decompose
				ot = 1/(float)steps;
				// Half a step of slack, so float sums just over 1 still reach the last point.
				for (float t=ot;t<=1+ot/2;t+=ot)
				{
					float t2 = t*t;
					float t3 = t*t2;
					float mt = 1 - t;
					float mt2 = mt * mt;
					float mt3 = mt * mt2;

					xp=x1;
					yp=y1;

					// Bezier weights are (1-t)^3, 3t(1-t)^2, 3t^2(1-t) and t^3; t = 0.5 gives 1/8,
					// 3/8, 3/8 and 1/8.
					x1 = mt3*bz0.x + 3*t*mt2*bz1.x + 3*t2*mt*bz2.x + t3*bz3.x;
					y1 = mt3*bz0.y + 3*t*mt2*bz1.y + 3*t2*mt*bz2.y + t3*bz3.y;
					Math.sqrt((x1-xp)*(x1-xp)+(y1-yp)*(y1-yp));

					// create straight segment approximation
					node = appendNode(x1,y1);
					node.piece = pieces[i0];
					d = (float)Math.sqrt((node.x-startNode.x)*(node.x-startNode.x)+(node.y-startNode.y)*(node.y-startNode.y));
					// The first sample within 50 units of startNode is dropped and its predecessor
					// links to startNode, with startNode.length set to the closing gap; near t = 1
					// the curve reaches startNode, so the loop closes by then.
					if (d <= 50.0f) {
						// bend back
						source = node.prev;
						delta = (float)Math.sqrt((source.x-startNode.x)*(source.x-startNode.x)+(source.y-startNode.y)*(source.y-startNode.y));
						totalLength = source.distance + delta;
						source.next = startNode;
						startNode.prev = source;
						startNode.length = delta;
						break;
					}
				}
			}
		}

		// fix total length
		totalLength = startNode.prev.distance + (float)Math.sqrt((startNode.x-startNode.prev.x)*(startNode.x-startNode.prev.x)+(startNode.y-startNode.prev.y)*(startNode.y-startNode.prev.y));

		// create quarter, half and 3/4 path points
		quarterNode = null;
		halfNode = null;
		threeQuarterNode = null;

		// Each quarter node is taken three nodes before the first node past its mark, so it lies
		// at or before the mark; with locateNode's 50-unit margin its walk starts before the
		// target.
		node = startNode;
		while (true) {
			// lastNode is computed before advancing so the node that links back to startNode is
			// processed once and then the loop ends.
			boolean lastNode = (node.next == null)||(node.next == startNode);

			if (quarterNode == null) {
				if (node.distance>(totalLength/4.0f)) {
					quarterNode = node.prev.prev.prev;
				}
			}

			if (halfNode == null) {
				if (node.distance>(totalLength/2.0f)) {
					halfNode = node.prev.prev.prev;
				}
			}

			if (threeQuarterNode == null) {
				if (node.distance>((totalLength*3.0f)/4.0f)) {
					threeQuarterNode = node.prev.prev.prev;
				}
			}

			// gradient calculation
			if ((node.prev != null)&&(node.next != null)) {
				float c1,c2;
				Vector2 d0,d1;
				d0 = new Vector2();
				d0.x = node.x - node.prev.x;
				d0.y = node.y - node.prev.y;
				d0.normalize();
				d1 = new Vector2();
				d1.x = node.next.x - node.x;
				d1.y = node.next.y - node.y;
				c1 = d1.normalize();
				// The bend angle in degrees, from MathUtil.acos of the two directions' dot
				// product, times 4 over the outgoing segment length, clamped to 0 to 0.99; a
				// 2-degree bend before a 10-unit segment gives 8/10 = 0.8.
				delta = (float)(57.29746936176985*MathUtil.acos(d0.x*d1.x + d0.y*d1.y)) * 4.0f;
				delta = (float)Math.abs(delta)/c1;
				if (delta>0.99f)
					delta = 0.99f;
				if (delta<0.0f)
					delta = 0;

				c1 = Vector2.angleOf(d0);
				c2 = Vector2.angleOf(d1);

				// The sign follows which way the heading angle changes, so gradients carry the
				// turn direction into getFriction's average.
				if (c2<c1)
					delta = -delta;

				node.gradient = delta;
			}

			if (lastNode)
				break;

			node = node.next;
		}

		// find all turns and make guardrails visible
		Vector2 position = new Vector2();
		Vector2 facing = new Vector2();

		// Before each curve piece turning at least 0.09 degrees per unit length (e.g. 90 degrees
		// over 1000 units), a guardrail goes 100 units before its first node, 1.2 widths out: type
		// 8 on the positive side for positive angles, else type 9 on the negative side.
		for (int i0 = 0,j0 = pieces.length;i0<j0-1;i0++) {
			if ((pieces[i0+1].type == TrackPiece.TYPE_CURVE)&&(Math.abs(pieces[i0+1].angle/pieces[i0+1].length)>=0.09f)) {
				TrackNode	node0;

				node0 = searchPiece(pieces[i0+1]);
				if (node0 == null)
					continue;

				float distance = node0.distance - 100;

				if (pieces[i0+1].angle>0) {
					node0 = locateNode(distance,1.2f,null,position,facing);
					TrackObject obj = TrackObject.create(8, position.x, 0, position.y);
					obj.distance = distance;
					node0.piece.addObject(obj);
				} else {
					node0 = locateNode(distance,-1.2f,null,position,facing);
					TrackObject obj = TrackObject.create(9, position.x, 0, position.y);
					obj.distance = distance;
					node0.piece.addObject(obj);
				}
			}
		}
	}
}
