package dormerix.raldeno;

/**
 * Time attack: the best run of the session as a ghost on the radar. While the player races it
 * records the player's place on the track every tenth of a second, and it stands where the best
 * run was at the same time.
 */
public final class Checkpoint extends GameObject
{
    /** Centre-line points of the best run, one per 100 ms; null before any run. */
    private static short[] best = null;
    private short[] run = new short[3000];
    private int samples = 0;
    private boolean active = false;

    public static void reset()
    {
        best = null;
    }

    public final void activate()
    {
        active = true;
    }

    /** The run just finished becomes the one to beat. */
    public final void keep()
    {
        best = new short[samples];
        System.arraycopy(run, 0, best, 0, samples);
    }

    public final void update(float dt)
    {
        if (!active)
        {
            return;
        }
        // The ghost races nobody: it stays behind the player in the race order.
        distance = Float.MAX_VALUE;
        GameObject player = Game.getPlayer();
        int sample = (int) (player.time / 100);
        while (samples <= sample && samples < run.length)
        {
            run[samples++] = (short) player.segment;
        }
        segment = best != null && best.length > 0 ? best[Math.min(sample, best.length - 1)] : player.segment;
        Game.radar.racerPointIndices[1] = segment;
    }
}
