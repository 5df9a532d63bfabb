/*
 * onShow runs at each player's finish. It stores that player's time at playerIndex and advances
 * the index. It then either restarts the race for the next player or, after the last player,
 * builds the ResultsMenu. paint, onKey and onPointerPressed act only once that table exists.
 * playerIndex and times are static and outlive a round, so reset sets the index back to 0 for a
 * new one.
 */
package dormerix.raldeno;

import java.util.Vector;

/**
 * Hot seat: keeps whose turn it is and each player's time. At a player's finish the next player
 * races the same track; after the last one it shows every player's time, fastest first, and
 * either soft key returns to the main menu.
 */
public final class PlayerScreen implements GameState
{
    public static int playerIndex = 0;
    /**
     * There is one slot per player in turn order, with room for four.
     */
    private static long[] times = new long[4];
    private ResultsMenu table = null;

    public static void reset()
    {
        playerIndex = 0;
    }

    public void onShow()
    {
        times[playerIndex] = Game.getPlayer().time;
        if (++playerIndex < TrackSelectScreen.playerCount)
        {
            Game.getInstance().start();
            return;
        }
        Vector names = new Vector();
        Vector results = new Vector();
        // Each row takes the fastest player not yet listed. Only a strictly smaller time replaces
        // the current pick, so a tie goes to the lower index: times 50, 30, 30 list players 2, 3,
        // 1.
        boolean[] listed = new boolean[playerIndex];
        for (int row = 0; row < playerIndex; row++)
        {
            int fastest = -1;
            for (int i = 0; i < playerIndex; i++)
            {
                if (!listed[i] && (fastest < 0 || times[i] < times[fastest]))
                {
                    fastest = i;
                }
            }
            listed[fastest] = true;
            // The label is the localized default player name plus the 1-based player number,
            // encoded for the bitmap font.
            names.addElement(Application.texts.get(OptionsScreen.languageIndex, "EDIT_PLAYERS_DEFAULT_PLAYER")
                    + Application.font.toGlyphString(" " + (fastest + 1)));
            results.addElement(GameScreen.formatTime(times[fastest]));
        }
        table = new ResultsMenu();
        table.onEnter();
        table.fillResults(names, results);
    }

    public void onHide()
    {
    }

    public void update(float delta)
    {
    }

    public void paint(Graphics2 g)
    {
        if (table != null)
        {
            ParticleEmitter.drawButtons(g, Resources.leftButton, Resources.rightButton);
            table.paint(g);
        }
    }

    public void onKey(int key)
    {
        // Input is ignored until the table is built. After that, either soft key ends the round.
        if (table != null && (key == Application.keyConfirm || key == Application.keyCancel))
        {
            Game.quitToMainMenu();
        }
    }

    public boolean onPointerPressed(int x, int y)
    {
        if (table != null && ParticleEmitter.hitTestButtons(x, y, Resources.touchButton, Resources.touchButton) >= 0)
        {
            Game.quitToMainMenu();
            return true;
        }
        return false;
    }
}
