package dormerix.raldeno;

/**
 * After a championship race: the racers' points go into the standings, the player's place into
 * the cup, the cup end is judged on the standings, the championship is saved and the standings are
 * shown, leading back to the hub.
 */
public final class PostRaceScreen implements GameState
{
    public void onShow()
    {
        for (int i = 0; i < Game.karts.size(); i++)
        {
            int kartId = ((GameObject) Game.karts.elementAt(i)).kartId;
            for (int j = 0; j < Game.results.size(); j++)
            {
                GameObject standing = (GameObject) Game.results.elementAt(j);
                if (standing.kartId == kartId)
                {
                    standing.credits += PositionPoints.points[i];
                }
            }
        }
        Game.results.sort();
        GameProgress.addRaceResult(Game.getPosition(Game.getPlayer()));
        // Built before the cup end, which clears the points, so that it lists the cup's final ones.
        BaseScreen next = new ResultsScreen(new CareerScreen());
        if (GameProgress.isCupFinished())
        {
            if (!GameProgress.hasQualified())
            {
                GameProgress.restartCup();
            }
            else if (GameProgress.checkCupWin() && GameProgress.isGameFinished())
            {
                // The last cup is won: the championship is over and its progress starts again.
                next = new ResultsScreen(new MainMenuScreen());
                GameProgress.resetProgress();
                Game.results = null;
            }
            else
            {
                GameProgress.nextCup();
            }
        }
        Game.saveGame();
        Game.getInstance().end();
        Application.getMenuManager().setScreen(next);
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
