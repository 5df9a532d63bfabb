/*
 * Runs the player's kart once per frame. It reads the selected kart's stats, steers from the tilt
 * sensor or the keys, and then accelerates or brakes. It updates the HUD and moves the kart along
 * its heading, unless another kart pushes it or a track wall stops it. Forward speed is negative
 * throughout. Boost charge refills while no boost runs, and a boost can start only at full charge
 * before the final lap; while it runs it drains the charge and raises acceleration and top speed.
 * chooseHeading lets any heading change go through the current segment's alignment test.
 */
package dormerix.raldeno;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Kart extends GameObject {
    /**
     * Indexed by GameProgress.selectedKart, the kart the player drives, which must stay within 0
     * to 3.
     */
    public static float[] brakeRates = { 1.0f, 1.6f, 1.8f, 2.2f };
    
    /**
     * Refills at 0.05 per unit of dt, so it takes 20 units from empty to full; it can overshoot 1
     * by one step before update clamps it back to exactly 1.0f.
     */
    private float boostCharge = 0;
    /**
     * Set by startBoost and cleared once boostCharge drains to 0 or below.
     */
    private boolean boosting = false;
    private float turnTime = 0;
    /**
     * Reset to 0 by any key turn; after 0.2 of no turning, the turn and brake sounds stop.
     */
    private float idleTime = 0;		// time since the player stopped steering

    static {
        float[] maxSpeedScales = { 0.3f, 0.3f, 0.3f, 0.3f };
    }

	/**
	 * Leaves boosting as it is; if a boost is running, the next update drains the zero charge
	 * below 0 and ends it.
	 */
	public final void resetBoost() {
		boostCharge = 0;
	}
	
	public final void startBoost() {
		// The exact equality test works because update clamps an overfilled charge to exactly
		// 1.0f.
		if (boostCharge == 1f && lap < Game.lapCount) {
            Application.soundManager.handleEvent(14, null);
            
            boosting = true;
        }
	}
	
	public final void update(final float dt) {
	    if (!Game.running)
	    	return ;
	    
		// Heading before this frame's steering; collisions and wall hits fall back to it through
		// chooseHeading.
		float oldDir = heading;
		preUpdate();
		float bckTime = dt;
	    
	    // Stat x sets top speed and acceleration, y sets turn rate and z sets grip, which also
	    // weights the boost.
	    final Point3 kartStats = GameProgress.getKart(GameProgress.selectedKart); 
		float topSpeed = GameProgress.speedFor(kartStats.x);
		float accel = GameProgress.accelFor(kartStats.x);
		float maxRot = GameProgress.turnFor(kartStats.y);
		float gripDelta = GameProgress.gripFor(kartStats.z);
		
		if (boosting) {
			// Boost scales acceleration by 1.2 to 3.0 and top speed by 1.2 to 1.6, blended by grip;
			// grip 0.5 gives 2.1 and 1.4.
			accel = accel * (gripDelta * 3.0f + (1 - gripDelta) * 1.2f);
			topSpeed = topSpeed * (gripDelta * 1.6f + (1 - gripDelta) * 1.2f);
		}
		// Forward speed is negative, so the top speed is this floor.
		float minSpeed = -topSpeed;
		
		float brakeRate = brakeRates[GameProgress.selectedKart];

	    // ------------------------------
        // steer kart
        // ------------------------------
            
        // figure out the turn
        float lastDir = heading;
        // The tilt offset from its calibrated base is scaled by 3.3, ignored within ±0.2, then
        // squared and capped at 2. An offset of -0.1 gives -0.33, squared 0.109, so heading grows
        // by 0.109·maxRot·dt; an offset of 0.5 gives 1.65, squared 2.72, capped to 2.
        if (SensorControl.enabled) {
            float rot = (Game.accelX - Game.accelBaseX);
        	rot *= 3.3f;
        	
        	if (rot < -0.2f) {
        		rot = rot * rot;
        		if (rot > 2.0f) rot = 2.0f;
            	heading += maxRot * rot * bckTime;
        	} else if (rot > 0.2f) {
        		rot = rot * rot;
        		if (rot > 2.0f) rot = 2.0f;
            	heading -= maxRot * rot * bckTime;
        	}
        } else if (Application.isLeftPressed()) {
        	turnTime += bckTime;
        	heading -= maxRot * bckTime;
        	idleTime = 0;
        } else if (Application.isRightPressed()) {
        	turnTime += bckTime;
        	heading += maxRot * bckTime;
        	idleTime = 0;
        } else {
        	idleTime += bckTime;
            if (idleTime > 0.2f) {
                turnTime = 0;
                Application.soundManager.stopSound(10);
                if (!Application.isBrakePressed()) {
                	Application.soundManager.stopSound(6);
                }
            }
        }
        
        // If the segment alignment test rejects the new heading, it reverts to lastDir and the
        // turn is undone.
        heading = chooseHeading(lastDir, heading, segment);
        
        // After the last lap the kart gets no throttle or brakes, and speed decays by a factor of
        // 1.1 per frame, whatever dt is.
        if (lap < Game.lapCount) {		// let the kart stop also at lap count
        	// ------------------------------
        	// update speed and make necessary sound
        	// ------------------------------
	        boolean applyBrakes = false;
	        // Key braking stops once speed reaches 0.1, and tilt braking once speed reaches 0, so
	        // braking slows the kart but does not reverse it.
	        if (!SensorControl.enabled && Application.isBrakePressed() && speed < 0.1f)
	        	applyBrakes = true;
	        if (SensorControl.enabled && speed < 0) {
	        	float p = Game.accelY - Game.accelBaseY;
		        if (p > 0.2f)
		        	applyBrakes = true;
	        }
	        if (!applyBrakes) {
	        	// Subtracting builds forward (negative) speed, clamped at minSpeed.
	        	speed -= accel * bckTime;
	        	if (speed < minSpeed) speed = minSpeed;
        	} else {
        		speed += brakeRate * bckTime;
        		Application.soundManager.handleEvent(10, null);
	        }
        	Hud.setSpeed(kmh());
        } else
        	speed /= 1.1f;
		Hud.addPositionSample(Game.getPosition(this));
		// The first value is the fraction of the current top speed, which boosting raises; the
		// second is speed relative to GameProgress.speedHigh.
		Hud.setSpeedBars(speed / minSpeed, -speed / GameProgress.speedHigh);
		// --------------------------------------------------------------------------
		// update race position
		// --------------------------------------------------------------------------
		Hud.addPositionSample(Game.karts.indexOf(Game.getPlayer()));
		// --------------------------------------------------------------------------
		// update lap
		// --------------------------------------------------------------------------
        Hud.setLap(lap, Game.lapCount);
		// --------------------------------------------------------------------------
		// update nitro
		// --------------------------------------------------------------------------
        Hud.setNitro(boostCharge);
		// --------------------------------------------------------------------------
		// find nearest track point and progress on its segment
		// --------------------------------------------------------------------------
        segment = Game.course.rootGroup.findNearestPoint(position[0], position[2]);
        // Slot 0 of the radar holds the player's nearest track point.
        Game.radar.racerPointIndices[0] = segment;
        segmentProgress = Track.getSegmentProgress(segment, position[0], position[2]);
        // ------------------------------
        // collision detection
        // ------------------------------
    	float cosAngle = (float)Math.cos(Math.toRadians(heading));
    	float sinAngle = (float)Math.sin(Math.toRadians(heading));
        // The step is 10·dt·speed along the heading, in x and z. With dt 0.05, speed -2 and
        // heading 0, newX becomes x - 1.0.
        float newX = position[0] + 10 * bckTime * speed * cosAngle;
        float newY = position[2] + 10 * bckTime * speed * sinAngle;
        float dx, dy;
        float minGap = 1.5f;
        
        // Each other kart is tested twice: once against the predicted position and once against
        // the current one.
        if (MainMenuScreen.gameMode != 1 && MainMenuScreen.gameMode != 5) {
            // no kart collisions in these states
	    	for (int j = 0; j < Game.karts.size(); j++) {
		    	GameObject obj;
		    	if ((obj = (GameObject) Game.karts.elementAt(j)) != this) {
		    		// push away from a kart overlapping the new position
	    		    dx = newX - obj.position[0];
	    		    dy = newY - obj.position[2];
	    		    float distSq = dx * dx + dy * dy;
                    // 2.25 is minGap squared: karts closer than 1.5 units are pushed apart along the
                    // line between them until 1.5 apart.
                    if (distSq < 2.25) {
                        float dist = (float)Math.sqrt(distSq);
                        // If the kart is moving away from the other kart (dot > 0), speed becomes
                        // the average of both plus 0.3: speeds -2 and -1 give -1.2.
                        float avgSpeed = (obj.speed + speed) / 2.0f;
                        dx = dx / dist;
                        dy = dy / dist;

                        float dot = (dx * cosAngle + dy * sinAngle);
                        if (dot > 0.0f) speed = avgSpeed + 0.3f;
                        
                        // The step is pushed out by the overlap; at distance 1.0 it moves 0.5
                        // along the unit vector from the other kart.
                        newX = newX + dx * (minGap - dist);
                        newY = newY + dy * (minGap - dist);

                        // The kart takes the other kart's heading, but only if the segment
                        // alignment test accepts it; otherwise it keeps oldDir.
                        heading = obj.heading;
                        heading = chooseHeading(oldDir, heading, segment);
                        Application.soundManager.handleEvent(7, null);
                    }

                    // push away from a kart overlapping the current position
	    		    dx = position[0] - obj.position[0];
	    		    dy = position[2] - obj.position[2];
	    		    distSq = dx * dx + dy * dy;
                    if (distSq < 2.25) {
                        float dist = (float)Math.sqrt(distSq);
                        float avgSpeed = (obj.speed + speed) / 2.0f;
                        dx = dx / dist;
                        dy = dy / dist;

                        float dot = (dx * cosAngle + dy * sinAngle);
                        if (dot > 0.0f) speed = avgSpeed + 0.3f;
                        
                        newX = newX + dx * (minGap - dist);
                        newY = newY + dy * (minGap - dist);

                        heading = obj.heading;
                        heading = chooseHeading(oldDir, heading, segment);
                        Application.soundManager.handleEvent(7, null);
                    }
		    	}
	    	}
        }
        
        // A stationary kart skips the wall test.
        if (speed != 0) {
	        // --------------------------------------------------------------------------
	        // Check collision with wall
	        // --------------------------------------------------------------------------
        	int wallSide = 0;
	        // The true side is tested first, and only if it shows no crossing is the false side
	        // tested.
	        if (Game.course.rootGroup.checkCrossing(position[0], position[2], newX, newY, true))
	        	wallSide = -1;
	        if (wallSide == 0 && Game.course.rootGroup.checkCrossing(position[0], position[2], newX, newY, false))
	        	wallSide = 1;
	        if (wallSide != 0) {
	           	// A wall hit divides speed by 10·(1.1 - alignment) and turns the heading by
	           	// 60·(1.1 - alignment) toward wallSide. An alignment of 0.6 gives speed/5 and ±30
	           	// degrees. The return skips the move, the boost update and the boost input for
	           	// this frame.
	           	float segAlignment = 1.1f - Game.course.rootGroup.getAlignment();
	            speed = speed / (10 * segAlignment);
	            heading += 60 * segAlignment * wallSide;
		        Application.vibrate(50);
		        heading = chooseHeading(oldDir, heading, segment);
		        Application.soundManager.handleEvent(8, null);
		        return;
	        }
        }
	        
        // ------------------------------
        // set new position
        // ------------------------------
        position[0] = newX;
        position[2] = newY;
        
        if (MainMenuScreen.gameMode == 1)
        	CameraHolder.follow(position[0], position[1], position[2], heading, distance + distanceOffset, speed);

		bckTime = dt;
		if (!boosting) {
			if (boostCharge > 1f) {
				if (lap < Game.lapCount)
					Application.soundManager.handleEvent(13, null);
				boostCharge = 1.0f;
			} else if (boostCharge < 1.0f) {
				boostCharge += 0.05f * bckTime;
			}
		} else { 
			// Drains 6 times faster than it fills, so a full charge lasts about 3.3 units of dt.
			boostCharge -= 0.3f * bckTime;
			if (boostCharge <= 0)
				boosting = false;
		}
		
		// Tilting accelY more than 0.2 below its base requests a boost, and startBoost still
		// checks the charge and the lap.
		if (SensorControl.enabled) {
		    float p = Game.accelY - Game.accelBaseY;
	        if (p < -0.2f)
	        	startBoost();
		} else if (Application.isBoostPressed()) {
        	startBoost();
        }
	}
	
	public final boolean isNitroUsed() {
		return boosting;
	}
	
	/**
	 * Returns newDir only if Track.getDirectionAlignment gives less than -0.5 for segment obj;
	 * -0.8 keeps newDir, while -0.3 returns oldDir.
	 */
	private static float chooseHeading(float oldDir, float newDir, int obj) {
		float segType = Track.getDirectionAlignment(newDir, obj);
		return (segType < -0.5f ? newDir : oldDir);
	}
	
	// --------------------------------------------------------------------------
	// File reading/writing
	// --------------------------------------------------------------------------

	// save/load code
	public final void writeState(final DataOutputStream d) throws IOException {
		d.writeInt(0);
		writeBase(d);
	}

	public final void readState(final DataInputStream d) throws IOException {
		readBase(d);
    }

	public final boolean canRace() {
    	// Racing is allowed in an active section or whenever gameMode is 4.
    	final boolean isCupRace = Game.course.rootGroup.isSectionVisible(sectionId) || MainMenuScreen.gameMode == 4;
    	return isCupRace;
	}
}
