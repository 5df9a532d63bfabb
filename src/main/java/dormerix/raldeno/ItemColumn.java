package dormerix.raldeno;

import java.util.Vector;

/**
 * One column of a SelectorMenu: its share of the width, its alignment and its items.
 */
public final class ItemColumn
{
    public Vector visibleItems = new Vector();
    public float fraction;
    public int alignment;

    public ItemColumn(float fraction, int alignment)
    {
        this.fraction = fraction;
        this.alignment = alignment;
    }
}
