/*
 * Paints a splash frame. It clears the whole canvas to black, centres the splash image on the
 * canvas, and then passes drawText a null string anchored at the bottom middle of the application
 * screen in the default font.
 */
package dormerix.raldeno;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Canvas
{
    public static int backgroundColor = -5323541;

    public MainCanvas()
    {
    }

    public final void paint(Graphics graphics)
    {
    	Graphics2 g2 = new Graphics2(graphics);
    	
        g2.graphics = graphics;
        g2.setColor(0);

        g2.fillRect(0, 0, getWidth(), getHeight());
        
        g2.drawImage(Resources.splashImage, getWidth() >> 1, getHeight() >> 1, 33);
        
        BaseScreen.drawText(g2, null, Application.screenWidth >> 1, Application.screenHeight, 33, 0);
    }
}
