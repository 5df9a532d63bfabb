/*
 * Runs each frame of the in-game view. update advances the menu manager, scrolls the stripe image
 * left at 25 pixels per unit of delta, and updates the camera only while a course is loaded. paint
 * renders the course in 3D into the area above the bottom 116 pixels. It then draws the 2D parts:
 * the footer bar, optional lines and scrolling stripes just above the panel, the footer image, and
 * last the menu manager's screens on top.
 */
package dormerix.raldeno;

import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

public final class SceneRenderer
{
    public static boolean showStripes = true;
    private float scrollOffset = 0.0f;

    public SceneRenderer()
    {
        CameraHolder.setMode(4);
    }

    public final void update(float delta)
    {
    	InputDispatcher gameScreen = Application.getMenuManager();
    	
        gameScreen.update(delta);
        
        scrollOffset -= 25.0f * delta;

        // Wraps the scroll once the offset passes minus the image width. Two copies are drawn one
        // screen width apart, so the pair keeps covering the row. For example, with a 240-pixel
        // image and screen, -241 becomes -1.
        if(scrollOffset < -Resources.stripeImage.image.getWidth()) 
        {
        	scrollOffset += Application.screenWidth;
        }
        
        if (Game.course != null) 
        {
        	CameraHolder.update();
        }
    }

    public final void paint(Graphics2 graphics)
    {
    	Graphics2 g2d = graphics;
    	
    	Graphics3D g3d = Graphics3D.getInstance();
    	
    	Camera camera = CameraHolder.getCamera();
    	Transform transform = CameraHolder.getTransform();
    	
    	g3d.setCamera(camera, transform);
    	g3d.bindTarget(graphics.graphics, true, 0);

        // The viewport leaves out the 12-pixel footer and the 104-pixel panel, so the 3D course
        // only fills the area above them.
        g3d.setViewport(0, 0, Application.screenWidth, (Application.screenHeight - 12) - 104);

        try
        {
            if (Game.course != null) 
            {
            	Game.course.render(g3d);
            }
        }
        catch (Exception exception)
        {
        }
        // In M3G, releaseTarget must follow bindTarget before the same Graphics is used for 2D
        // drawing. The empty catch above lets this call run even when course rendering throws.
        g3d.releaseTarget();
        graphics.setColor(-11842741);
        graphics.fillRect(0, Application.screenHeight - 12, Application.screenWidth, 12);
        int top = Application.screenHeight - 12 - 104;
        
        if (showStripes)
        {
	        graphics.setColor(-11842741);
	
	        for (int i1 = 1; i1 <= 10; i1++) 
	        {
	        	// Ten one-pixel lines placed 2 pixels apart, from top-2 up to top-20. This gives a
	        	// 20-pixel striped band that the stripe images are drawn over.
	        	graphics.drawLine(0, top - (i1 << 1), Application.screenWidth, top - (i1 << 1));
	        }
	        
	        graphics.drawImage(Resources.stripeImage, (int) scrollOffset, top - 20, 20);
	        graphics.drawImage(Resources.stripeImage, (int) (scrollOffset + Application.screenWidth), top - 20, 20);
        }
        
        graphics.drawImage(Resources.footerImage, Application.screenWidth / 2, Application.screenHeight, 33);

        InputDispatcher gameScreen = Application.getMenuManager();
        
        // The screens are drawn after everything else, so they appear on top of the 3D view and
        // the footer.
        gameScreen.render(g2d);
    }
}
