/*
 * Runs a four-second start countdown before a race. update counts whole seconds since
 * construction, sends a sound event each time the second changes and, at four seconds, hands
 * control to a new GameScreen. paint shows a button, a badge set from the current second and the
 * HUD, and the cancel keys pause the game.
 */
package dormerix.raldeno;

public final class TimedScreen implements GameState
{
    private long startTime;
    /**
     * Last whole second seen; it starts at 0, so no event fires during the first second.
     */
    private int lastSecond = 0;
    private int trackIndex;

    public TimedScreen(int trackIndex)
    {
        this.trackIndex = trackIndex;
        Game.timeScale = 1.0F;
        Hud.reset();
        // The track is selected only when gameMode is 3 and the index is positive.
        if (MainMenuScreen.gameMode == 3 && trackIndex > 0)
        {
            Game.getInstance().selectTrack(trackIndex);
        }

        startTime = System.currentTimeMillis();
    }
    /**
     * Leaves trackIndex at 0 and neither resets Game.timeScale nor selects a track.
     */
    public TimedScreen()
    {
        startTime = System.currentTimeMillis();
        Hud.reset();
    }

    public final void update(float deltaTime)
    {
        CameraHolder.setTilt(0.0F);
        int secondsElapsed;

        // Example: 2.5 s after construction gives 2. If lastSecond was 1, event 3 is sent once. At
        // 4 s event 4 is sent, and the switch below happens in the same call.
        if ((secondsElapsed = (int)((System.currentTimeMillis() - startTime) / 1000L)) != lastSecond)
        {
            lastSecond = secondsElapsed;

            if (lastSecond < 4)
            {
                Application.soundManager.handleEvent(3, null);
            }
            else
            {
                Application.soundManager.handleEvent(4, null);
            }
        }

        if (lastSecond >= 4)
        {
            Game.getInstance().setHandler(new GameScreen());
        }
    }

    public final void paint(Graphics2 g)
    {
        if (!Game.getInstance().isInTransition())
        {
            SpriteFrame upsideDown = Resources.iconMenu;
            ParticleEmitter.drawButton(g, upsideDown, (Game.getPlayer().lap > 0));
            // The badge is set from the current second minus one, so it changes once per second.
            PositionBadge.setPosition(lastSecond - 1);
            PositionBadge.drawPositionBadge(g);

            if (!Game.getInstance().isInTransition())
            {
                Hud.paint(g);
            }
        }
    }

    public final void onKey(int keyCode)
    {
        if (keyCode == Application.keyCancel || keyCode == Application.keyCancelAlt)
        {
            Game.pause();
        }
    }

    public final boolean onPointerPressed(int x, int y)
    {
        int buttonIndex = ParticleEmitter.hitTestButtons(x, y, Resources.iconMenu, Resources.iconMenu);

        if (buttonIndex == 0)
        {
            onKey(Application.keyCancel);
        }
        else if (buttonIndex == 1)
        {
            onKey(Application.keyConfirm);
        }
        else
        {
            return false;
        }

        return true;
    }

    public final void onShow()
    {
        Application.soundManager.handleEvent(2, new Integer(trackIndex));
        CameraHolder.setMode(0);
        // The HUD starts at lap 0 out of Game.lapCount.
        Hud.setLap(0, Game.lapCount);
    }

    public final void onHide()
    {
    }
}
