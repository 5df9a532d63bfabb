package dormerix.raldeno;

/**
 * Plain holder pairing an index with a flag.
 */
final class Marker
{
	public int index;
    public boolean flagged;
    
    Marker(GameView gameView, int index, boolean flagged)
    {
        this.index = index;
        this.flagged = flagged;
    }
}
