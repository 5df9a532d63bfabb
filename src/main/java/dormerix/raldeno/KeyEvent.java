package dormerix.raldeno;

/**
 * A queued key press or release.
 */
final class KeyEvent
{
	public int code;
    public boolean pressed;
    
    KeyEvent(GameView gameView, int code, boolean pressed)
    {
        this.code = code;
        this.pressed = pressed;
    }
}
