package dormerix.raldeno;

/**
 * One queued touch: where it was, and whether the finger was lifted.
 */
public final class PointerEvent
{
    public int x;
    public int y;
    public boolean released;
    /** Set by a handler that used the touch, so later handlers leave it alone. */
    public boolean consumed = false;

    public PointerEvent(int x, int y, boolean pressed)
    {
        this.x = x;
        this.y = y;
        this.released = !pressed;
    }
}
