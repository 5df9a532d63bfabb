package dormerix.raldeno;

/**
 * Time attack finish: the run's total time goes into the track's best times, which are saved;
 * the next track is unlocked; the fastest run of the session becomes the ghost; then the result
 * screen shows the total, the best lap or a new record.
 */
public final class CarLoader implements GameState
{
    /** Fastest total of this time-attack session, 0 before any. */
    private static long sessionBest = 0;

    public static void reset()
    {
        sessionBest = 0;
    }

    public void onShow()
    {
        GameObject player = Game.getPlayer();
        long total = player.time;
        long best = Application.bestTimes.getBestTime(Game.currentTrack);
        Application.bestTimes.addScore(Game.currentTrack, NameInputScreen.playerName, total);
        boolean record = best == 0 || total < best;
        BestTimeStore.unlockTrack(Game.currentTrack);
        Application.bestTimes.save();
        if (sessionBest == 0 || total < sessionBest)
        {
            sessionBest = total;
            for (int i = 0; i < Game.karts.size(); i++)
            {
                if (Game.karts.elementAt(i) instanceof Checkpoint)
                {
                    ((Checkpoint) Game.karts.elementAt(i)).keep();
                }
            }
        }
        Game.getInstance().end();
        Application.getMenuManager().setScreen(new TimeAttackResultScreen(total, record ? total : player.bestLap));
    }

    public void onHide()
    {
    }

    public void update(float delta)
    {
    }

    public void paint(Graphics2 graphics2D)
    {
    }

    public void onKey(int key)
    {
    }

    public boolean onPointerPressed(int x, int y)
    {
        return false;
    }
}
