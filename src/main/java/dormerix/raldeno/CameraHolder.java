package dormerix.raldeno;

import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Transform;

/**
 * The 3-D camera. Mode 0 swings round the player before the start, mode 4 circles the track
 * behind the menus, mode 5 circles the player over the results; any other mode chases the player.
 */
public final class CameraHolder
{
    private static Camera camera = new Camera();
    private static Transform transform = new Transform();
    private static int mode = 0;
    private static float progress = 0.0F;
    private static float tilt = 0.0F;
    private static float speed = 0.0F;

    static
    {
        camera.setPerspective(60.0F, 176.0F / 104.0F, 0.5F, 500.0F);
    }

    public static Camera getCamera()
    {
        return camera;
    }

    public static Transform getTransform()
    {
        return transform;
    }

    public static void setMode(int newMode)
    {
        mode = newMode;
    }

    public static void setProgress(float newProgress)
    {
        progress = newProgress;
    }

    public static void setTilt(float newTilt)
    {
        tilt = newTilt;
    }

    public static void setSpeed(float newSpeed)
    {
        speed = newSpeed;
    }

    public static void reset(int newMode)
    {
        mode = newMode;
        progress = 0.0F;
        tilt = 0.0F;
        speed = 0.0F;
    }

    /**
     * Places the camera behind a kart at (x, y, z) travelling opposite to heading, further back
     * the faster it goes.
     */
    public static void follow(float x, float y, float z, float heading, float distance, float kartSpeed)
    {
        speed = kartSpeed;
        place(x, y, z, heading + 180.0F, 6.0F - 2.0F * kartSpeed);
    }

    public static void update()
    {
        GameObject player = Game.getPlayer();
        if (mode == 4 || player == null)
        {
            progress += 0.002F;
            place(0.0F, 0.0F, -17.0F, progress * 360.0F, 40.0F);
        }
        else if (mode == 0 || mode == 5)
        {
            progress += 0.005F;
            place(player.position[0], player.position[1], player.position[2], player.heading + 180.0F + progress * 360.0F, 8.0F);
        }
        else
        {
            follow(player.position[0], player.position[1], player.position[2], player.heading, player.distance, player.speed);
        }
    }

    /**
     * Looks at (x, y, z) from back units behind it along the given direction, 3 units up,
     * rolled by the tilt.
     */
    private static void place(float x, float y, float z, float direction, float back)
    {
        float radians = (float) Math.toRadians(direction);
        transform.setIdentity();
        transform.postTranslate(x - back * (float) Math.cos(radians), y + 3.0F, z - back * (float) Math.sin(radians));
        // The camera looks down its -z axis; turn it to face the direction of travel.
        transform.postRotate(-90.0F - direction, 0.0F, 1.0F, 0.0F);
        transform.postRotate(tilt, 0.0F, 0.0F, 1.0F);
    }
}
