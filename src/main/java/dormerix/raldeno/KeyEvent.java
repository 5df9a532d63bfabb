package dormerix.raldeno;

/**
 * A queued key press or release.
 */
final class KeyEvent
{
	public int keyCode;
    public boolean pressed;
    
    KeyEvent(GameView gameView, int keyCode, boolean pressed)
    {
        this.keyCode = keyCode;
        this.pressed = pressed;
    }
}
