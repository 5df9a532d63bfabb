package dormerix.raldeno;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * AI-controlled opponent in races.
 * Steers toward a point blended between the inner and outer track boundaries,
 * shifting that blend when other competitors are close.
 */
public final class BotController extends GameObject {
    
    /**
     * Allocated once and reused each frame; after normalisation it holds a unit direction.
     */
    private BoundaryPoint direction;          // Direction vector toward target point
    /**
     * blend 1 targets the inner boundary, 0 the outer, and 0.5 the middle line.
     */
    private float blendTarget;           // Desired boundary blend
    /**
     * Units of blend per second.
     */
    private float blendRate;             // How fast to ramp between targets
    
    public BotController() {
        this.direction      = new BoundaryPoint();
        this.blendTarget = 0.5F;
        this.blendRate   = 0.1F;
    }
    
    public final void setBlend(float target) {
        // Sets blend and target together, so the new value takes effect without a ramp.
        blend = target;
        blendTarget = target;
    }
    
    public final void update(final float dt) {
        // A step longer than a frame, as in the results' 20 times fast forward, runs as two
        // halves, so the bot still turns to each waypoint before it has driven past it.
        if (dt > 0.05F) {
            update(dt / 2.0F);
            update(dt / 2.0F);
            return;
        }
        int numPoints = Track.trackPoints.size();
        
        if (Game.running) {
            scanAhead();
            
            // Avoidance: find the nearest competitor with a negative forward projection
            BotController self = this;
            GameObject bot = this;
            float bestDistSq = Float.MAX_VALUE;
            GameObject ahead = null;
            
            // The bot itself projects to zero and never passes the fwd < 0 test.
            for (int i = 0; i < Game.karts.size(); i++) {
                GameObject other = (GameObject) Game.karts.elementAt(i);
                float dX = other.position[0] - bot.position[0];
                float dZ = other.position[2] - bot.position[2];
                
                float fwd = dX * (float) Math.cos(Math.toRadians(bot.heading))
                          + dZ * (float) Math.sin(Math.toRadians(bot.heading));
                float distSq = dX * dX + dZ * dZ;
                
                // Only competitors with a negative projection onto the facing direction (cos, sin
                // of angle) count.
                if (fwd < 0.0F && distSq < bestDistSq) {
                    ahead = other;
                    bestDistSq = distSq;
                }
            }

            // Within 10 units (100 squared); when no competitor qualifies, bestDistSq stays at
            // MAX_VALUE and this branch is skipped, so ahead is non-null here.
            if (bestDistSq < 100.0F) {
                // Competitor close — pick a side based on its line
                float otherBlend = ahead.getBlend();
                // A line below 0.4 sends the bot to 0.9 and above 0.6 to 0.1; in between it
                // moves to the side it is already on.
                if (otherBlend < 0.4F) {
                    self.blendTarget = 0.9F;
                } else if (otherBlend > 0.6F) {
                    self.blendTarget = 0.1F;
                } else if (self.blend < 0.5F) {
                    self.blendTarget = 0.1F;
                } else {
                    self.blendTarget = 0.9F;
                }
                // A faster ramp while avoiding.
                self.blendRate = 0.4F;
            } else {
                // Otherwise return to the middle line when no vehicle is near
                GameObject targetCar = self;
                float nearestDistSq = Float.MAX_VALUE;

                // The nearest competitor in any direction.
                for (int i = 0; i < Game.karts.size(); i++) {
                    GameObject other = (GameObject) Game.karts.elementAt(i);
                    if (other != targetCar) {
                        float dX = other.position[0] - targetCar.position[0];
                        float dZ = other.position[2] - targetCar.position[2];
                        float distSq = dX * dX + dZ * dZ;
                        if (distSq < nearestDistSq) {
                            nearestDistSq = distSq;
                        }
                    }
                }

                // Beyond about 7.07 units (50 squared); between that and 10 units the previous
                // target and rate are kept.
                if (nearestDistSq > 50.0F) {
                    self.blendTarget = 0.5F;
                    self.blendRate = 0.2F;
                }
            }

            // Ramp blend toward target
            if (self.blend < self.blendTarget) {
                self.blend += self.blendRate * dt;
                if (self.blend > self.blendTarget) {
                    self.blend = self.blendTarget;
                }
            } else if (self.blend > self.blendTarget) {
                self.blend -= self.blendRate * dt;
                if (self.blend < self.blendTarget) {
                    self.blend = self.blendTarget;
                }
            }
            
            // Pace control from previous waypoint
            this.waypoint = this.waypoint % numPoints;
            // Adding numPoints keeps the index non-negative: waypoint 0 of 20 gives 19.
            int prevWaypoint = (this.waypoint - 1 + numPoints) % numPoints;
            setSpeedLimit(((TrackPoint) Track.trackPoints.elementAt(prevWaypoint)).speedLimit);
            
            // Blend between inner and outer boundary based on avoidance factor
            TrackPoint innerPt = (TrackPoint) Track.innerBoundary.elementAt(this.waypoint);
            TrackPoint outerPt = (TrackPoint) Track.outerBoundary.elementAt(this.waypoint);
            // blend 0.25 takes a quarter of the inner point and three quarters of the outer.
            float targetX = innerPt.position[0] * blend + outerPt.position[0] * (1.0F - blend);
            float targetZ = innerPt.position[2] * blend + outerPt.position[2] * (1.0F - blend);
            
            // Normalize direction to target
            BoundaryPoint hVector = this.direction;
            float x0 = targetX - this.position[0];
            float z0 = targetZ - this.position[2];
            hVector.x = x0;
            hVector.y = 0.0F;
            hVector.z = z0;
            // Distance is taken before normalising and is used for the arrival test below.
            float dToTarget = this.direction.length();
            
            BoundaryPoint hNorm = this.direction;
            x0 = 1.0F / this.direction.length();
            hNorm.x = this.direction.x * x0;
            hNorm.y = this.direction.y * x0;
            hNorm.z = this.direction.z * x0;
            
            // Steering — cross product gives turning direction
            float cosH = (float) Math.cos(Math.toRadians(heading));
            float sinH = (float) Math.sin(Math.toRadians(heading));
            // crossZ is the sine of the angle from facing to target; the turn is up to 25 degrees
            // per call and is not scaled by dt.
            float crossZ = cosH * this.direction.z - sinH * this.direction.x;
            heading -= 25.0F * crossZ;
            
            // Throttle / brake
            if (this.lap < Game.lapCount) {
                if (this.speed > paceSpeed) {
                    this.speed -= paceAccel * dt;
                }
            } else if (this.speed != 0.0F) {
                if (this.speed > 0.0F) {
                    this.speed = 0.0F;
                } else {
                    this.speed += 0.5F * dt;
                }
            }

            // 10 world units per second per unit of speed.
            this.position[0] += 10.0F * dt * this.speed * (float) Math.cos(Math.toRadians(heading));
            this.position[2] += 10.0F * dt * this.speed * (float) Math.sin(Math.toRadians(heading));
            
            // Within 4 units counts as reached; moving from waypoint 0 to 1 completes a lap.
            if (dToTarget < 4.0F) {
                this.waypoint++;
                if (this.waypoint == 1) {
                    onLapComplete();
                }
            }
            
            // Record the current waypoint for this bot
            // Radar slots are indexed by botIndex.
            Game.radar.racerPointIndices[this.botIndex] = this.waypoint;
        }
    }
    
    public final void save(DataOutputStream out) throws IOException {
        // Field order must match load: state, then waypoint; the leading 1 comes before both.
        out.writeInt(1);
        writeState(out);
        out.writeInt(this.waypoint);
    }
    
    public final void load(DataInputStream in) throws IOException {
        readState(in);
        this.waypoint = in.readInt();
    }
    
    /**
     * Queries the current track for this object's section.
     */
    public final boolean isInVisibleSection() {
        return Game.course.rootGroup.isSectionVisible(sectionId);
    }
}
