package dormerix.raldeno;

/**
 * Pre-race countdown. It plays a sound once per elapsed second and, after 4 seconds, replaces
 * itself with GameScreen.
 */
public final class TimedScreen implements GameState
{
    private long startTime;
    private int lastSecond = 0;
    private int trackIndex;

    public TimedScreen(int trackIndex)
    {
        this.trackIndex = trackIndex;
        Game.speedFactor = 1.0F;
        HudRenderer.reset();
        // The track is selected only when nextAction is 3 and the index is positive.
        if (MainMenuScreen.nextAction == 3 && trackIndex > 0)
        {
            Application.raceSetup.selectTrack(trackIndex);
        }

        startTime = System.currentTimeMillis();
    }
    public TimedScreen()
    {
        startTime = System.currentTimeMillis();
        HudRenderer.reset();
    }

    public final void update(float deltaTime)
    {
        CameraHolder.setTilt(0.0F);
        int secondsElapsed;

        // Compares whole seconds, so the sound fires once per second rather than once per frame.
        if ((secondsElapsed = (int)((System.currentTimeMillis() - startTime) / 1000L)) != lastSecond)
        {
            lastSecond = secondsElapsed;

            // Seconds 1 to 3 play sound 3. Second 4 and later play sound 4.
            if (lastSecond < 4)
            {
                Application.sound.play(3, null);
            }
            else
            {
                Application.sound.play(4, null);
            }
        }

        // Keeps requesting GameScreen on every update from second 4 until the state changes.
        if (lastSecond >= 4)
        {
            Application.getStateManager().setState(new GameScreen());
        }
    }

    public final void paint(Graphics2 g)
    {
        if (!Application.getStateManager().isTransitioning())
        {
            SpriteFrame upsideDown = Sprites.hudButton;
            ParticleEmitter.drawButton(g, upsideDown, (Game.getPlayer().itemCount > 0));
            // The badge receives lastSecond - 1, which is -1 during the first second.
            PositionBadge.setPosition(lastSecond - 1);
            PositionBadge.drawPositionBadge(g);

            if (!Application.getStateManager().isTransitioning())
            {
                HudRenderer.paint(g);
            }
        }
    }

    public final void onKey(int keyCode)
    {
        if (keyCode == Application.pauseKeyCode || keyCode == Application.backKeyCode)
        {
            Game.pause();
        }
    }

    public final boolean onPointerPressed(int x, int y)
    {
        int buttonIndex = ParticleEmitter.hitTestButtons(x, y, Sprites.hudButton, Sprites.hudButton);

        if (buttonIndex == 0)
        {
            onKey(Application.pauseKeyCode);
        }
        else if (buttonIndex == 1)
        {
            onKey(Application.selectKeyCode);
        }
        else
        {
            return false;
        }

        return true;
    }

    public final void onShow()
    {
        Application.sound.play(2, new Integer(trackIndex));
        CameraHolder.setMode(0);
        HudRenderer.setLap(0, Game.lapCount);
    }

    public final void onHide()
    {
    }
}
