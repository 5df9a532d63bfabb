package dormerix.raldeno;

/**
 * An entry of a SelectorMenu column.
 */
public abstract class MenuItem
{
    public abstract void paint(Graphics2 g, int x, int y, int width, int align);

    public abstract int getWidth();

    public boolean isVisible()
    {
        return true;
    }
}
