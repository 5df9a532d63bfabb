/*
 * Draws a sun lens flare. loadFlareImages loads three sprite frames, and drawLensFlare projects
 * the sun through the current camera and draws seven sprites along a line through the screen
 * centre. Nothing is drawn when graphics are off, gameMode is 4, the images are missing or the sun
 * projects off-screen. screenPos is a shared buffer overwritten on every draw.
 */
package dormerix.raldeno;

import javax.microedition.m3g.Camera;

public final class LensFlare {
    /**
     * Homogeneous x, y, z, w buffer; w is set to 1 before each projection, and Geometry.project
     * writes screen coordinates back into it.
     */
    private static float[] screenPos = new float[4];

	private static SpriteFrame[] flareImages = null;

    // --------------------------------------------------------------------------
    // public section
    // --------------------------------------------------------------------------

    public static void loadFlareImages() {
		try {
			SpriteFrame img = Geometry.loadImage("/flare1.png");
			// If the first image is null or loading throws, flareImages stays null and
			// drawLensFlare returns early.
			if (img != null) {
				flareImages = new SpriteFrame[3];
				flareImages[0] = img;
				flareImages[1] = Geometry.loadImage("/flare2.png");
				flareImages[2] = Geometry.loadImage("/flare3.png");
			}
		} catch (Exception exc) {
			Logger.log(1, "Lens image loading failed!");
		}
	}
    
	public static void drawLensFlare(Graphics2 g) {
		int x, y;

		if (!OptionsScreen.gfxEnabled || MainMenuScreen.gameMode == 4)
			return;

		if (flareImages == null)
			return;

		// get projected sun position
		screenPos[0] = Resources.sunPosition[0];
		screenPos[1] = Resources.sunPosition[1];
		screenPos[2] = Resources.sunPosition[2];
		screenPos[3] = 1f;

		// return if outside screen
		Camera camera = CameraHolder.getCamera();
		if (!Geometry.project(camera, Application.screenWidth, Application.screenHeight, screenPos))
			return ;

		// offset from the projected sun to the screen centre
		float sx = Application.screenWidth / 2 - screenPos[0];
		float sy = Application.screenHeight / 2 - screenPos[1];

		float len = (float)Math.sqrt(sx * sx + sy * sy);
		float dx = sx / len;
		float dy = sy / len;

		// keep the flares above the screen centre
		if(dy>0) dy=-dy;

		int anchorPoint = 3;

		// flares placed along the line through the screen centre
		x = (int)(dx * len + Application.screenWidth / 2);
		y = (int)(dy * len + Application.screenHeight / 2);
	
		g.drawImage(
			flareImages[0],
			x,
			y,
			anchorPoint);
	
		x = (int)(dx * len / 2.0f + Application.screenWidth / 2);
		y = (int)(dy * len / 2.0f + Application.screenHeight / 2);
	
		g.drawImage(
			flareImages[1],
			x,
			y,
			anchorPoint);
	
		x = (int)(dx * len / 3.0f + Application.screenWidth / 2);
		y = (int)(dy * len / 3.0f + Application.screenHeight / 2);
	
		g.drawImage(
			flareImages[2],
			x,
			y,
			anchorPoint);
		
		x = (int)(dx * len / 8.0f + Application.screenWidth / 2);
		y = (int)(dy * len / 8.0f + Application.screenHeight / 2);
	
		g.drawImage(
			flareImages[0],
			x,
			y,
			anchorPoint);
		
		// Negative divisors place sprites between the centre and the sun, not on the mirrored
		// side.
		x = (int)(dx * len / -2.0f + Application.screenWidth / 2);
		y = (int)(dy * len / -2.0f + Application.screenHeight / 2);
	
		g.drawImage(
			flareImages[2],
			x,
			y,
			anchorPoint);

		x = (int)(dx * len / -4.0f + Application.screenWidth / 2);
		y = (int)(dy * len / -4.0f + Application.screenHeight / 2);
	
		g.drawImage(
			flareImages[0],
			x,
			y,
			anchorPoint);
		
		x = (int)(dx * len / -5.5 + Application.screenWidth / 2);
		y = (int)(dy * len / -5.5 + Application.screenHeight / 2);
	
		g.drawImage(
			flareImages[1],
			x,
			y,
			anchorPoint);

	}
}
