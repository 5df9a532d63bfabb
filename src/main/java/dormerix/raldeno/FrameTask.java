package dormerix.raldeno;

import java.util.TimerTask;

/**
 * Timer task of a full-screen Menu: steps its animation to the next frame and draws it.
 */
public final class FrameTask extends TimerTask
{
    private Menu menu;

    public FrameTask(Menu menu)
    {
        this.menu = menu;
    }

    public final void run()
    {
        // A frame still being drawn is not started again.
        if (Menu.isRunning(menu))
        {
            return;
        }
        Menu.setRunning(menu, true);
        if (Menu.nextFrame(menu) >= Menu.getFrames(menu).length)
        {
            Menu.resetFrame(menu, 0);
        }
        menu.render(Application.canvas.getScreenGraphics());
        Menu.setRunning(menu, false);
    }
}
