package dormerix.raldeno;

/**
 * Whether the kart is steered by the acceleration sensor instead of the keys.
 */
public final class SensorControl
{
    public static boolean enabled = false;
}
