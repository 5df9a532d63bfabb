/*
 * Combines a fixed pool of sprite particles with static helpers that draw and hit-test on-screen
 * buttons. The pool's SpriteEffect objects share one Appearance. updateParticles advances the
 * active ones and revives inactive ones at a rate tied to frame time, render draws the active
 * ones, and reset deactivates all of them. The static helpers place buttons and labels by
 * isLandscape: in portrait along the bottom edge, in landscape down the right edge. hitTestButtons
 * rebuilds the same rectangles to map a touch to a button.
 */
package dormerix.raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

public class ParticleEmitter {
    private Vector particles;
    private Appearance appearance;
    /**
     * Starts at 0.2 in the constructor; nothing in this class changes it afterwards.
     */
    public float alpha;
    
    /**
     * Spawns per second; the constructor sets it to 20.
     */
    private int particleCount;

    public ParticleEmitter(int particleCount) {
        particles = new Vector();
        appearance = new Appearance();
        alpha = 0.2f;
        this.particleCount = 20;
        
        CompositingMode compositingMode;
        (compositingMode = new CompositingMode()).setBlending(CompositingMode.ALPHA);
        compositingMode.setDepthTestEnable(false);
        compositingMode.setDepthWriteEnable(false);
        
        appearance.setCompositingMode(compositingMode);

        // The pool holds ten particles and nothing here adds more, so at most ten are active at
        // once.
        for (int n = 0; n < 10; n++) {
            SpriteEffect spriteEffect = new SpriteEffect(this);
            particles.addElement(spriteEffect);
        }
    }

    public final Appearance getAppearance() {
        return appearance;
    }

    public final void updateParticles(float deltaTime,
            Transform startingPointTransform) {
        for (int n = 0; n < particles.size(); n++) {
            SpriteEffect spriteEffect;
            if ((spriteEffect = (SpriteEffect) particles.elementAt(n)).active) {
                spriteEffect.update(deltaTime);
            }
        }

        // Spawns this frame: at the rate of 20, a 0.1 s frame gives 2. Any frame shorter than 0.05
        // s truncates to 0, so nothing spawns on that frame.
        int spawnNew = (int) (deltaTime * particleCount);

        // Revives the first inactive particles in pool order at the given transform. If all are
        // active, the leftover count is dropped.
        for (int n = 0; n < particles.size() && spawnNew > 0; n++) {
            SpriteEffect spriteEffect;
            if (!(spriteEffect = ((SpriteEffect) particles.elementAt(n))).active) {
                spawnNew--;
                spriteEffect.spawn(startingPointTransform);
            }
        }
    }

    public final void reset() {
        for (int i = 0; i < particles.size(); i++) {
            ((SpriteEffect) particles.elementAt(i)).active = false;
        }
    }

    public final void render(Graphics3D g3d) {
        for (int i = 0; i < particles.size(); i++) {
            SpriteEffect effect;
            if ((effect = (SpriteEffect) particles.elementAt(i)).active) {
                effect.render(g3d);
            }
        }
    }

    public ParticleEmitter() {
        super();
    }

    /**
     * Returns if the view is landscape (i.e. width is greater than height)
     * 
     * @return if the view is landscape or not
     */
    public static boolean isLandscape() {
        return Application.screenWidth > Application.screenHeight;
    }

    /**
     * Renders two buttons
     * 
     * @param g
     *            the graphics instance
     * @param leftFrame
     *            the sprite frame for the left button
     * @param rightFrame
     *            the sprite frame for the right button
     */
    public static void drawButtons(Graphics2 g, SpriteFrame leftFrame,
            SpriteFrame rightFrame) {
        SpriteFrame localRightFrame = rightFrame;
        SpriteFrame localLeftFrame = leftFrame;

        // Clears the whole screen first, so each call replaces whatever was drawn before on this
        // Graphics2.
        g.clearRect(0, 0, Application.screenWidth, Application.screenHeight);

        if (leftFrame != null) {
            if (!isLandscape()) {
                // Portrait puts the left frame at the bottom-left margin. Landscape moves it to
                // the bottom-right corner and the right frame to the top-right, stacking both down
                // the right edge.
                g.drawImage(localLeftFrame, Layout.buttonMargin, Application.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                g.drawImage(localLeftFrame, Application.screenWidth - Layout.buttonMargin, Application.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }

        if (localRightFrame != null) {
            if (!isLandscape()) {
                g.drawImage(localRightFrame, Application.screenWidth - Layout.buttonMargin, Application.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            } else {
                g.drawImage(localRightFrame, Application.screenWidth - Layout.buttonMargin, 0, Graphics.TOP | Graphics.RIGHT);
            }
        }
    }

    /**
     * Renders a single button at the right edge of the view
     * 
     * @param g
     *            the graphics instance
     * @param topButton
     *            the sprite frame for the button
     * @param alternated
     *            indicates whether draw in the first or second slot
     */
    public static void drawButton(Graphics2 g, SpriteFrame topButton,
            boolean alternated) {
        SpriteFrame localTopButton = topButton;

        g.clearRect(0, 0, Application.screenWidth, Application.screenHeight);

        if (topButton != null) {
            // In portrait the alternated flag has no effect and the button sits bottom-right. In
            // landscape it hangs from topY or alternateTopY at the right margin.
            if (!isLandscape()) {
                g.drawImage(localTopButton, Application.screenWidth
                        - Layout.buttonMargin, Application.screenHeight,
                        Graphics.BOTTOM | Graphics.RIGHT);
            } else {
                g.drawImage(localTopButton, Application.screenWidth
                        - Layout.buttonMargin, 0
                        + (alternated ? Layout.alternateTopY : Layout.topY),
                        Graphics.TOP | Graphics.RIGHT);
            }
        }
    }

    /**
     * Checks which button rectangle contains a touch
     * 
     * @param xTouch
     *            the x coordinate of the touch
     * @param yTouch
     *            the y coordinate of the touch
     * @param leftFrame
     *            the sprite frame of the first button
     * @param rightFrame
     *            the sprite frame of the second button
     * @return 0 if the right button was hit, 1 if the left button was hit,
     *         -1 otherwise
     */
    public static int hitTestButtons(int xTouch, int yTouch,
            SpriteFrame leftFrame, SpriteFrame rightFrame) {
        int yMin = 0, xMin = 0, xMax = 0, yMax = 0, xMinB = 0, yMinB = 0, xMaxB = 0, yMaxB = 0;
        SpriteFrame localRightFrame = rightFrame;
        SpriteFrame localLeftFrame = leftFrame;
        // Each hit box is at least 34 by 34 pixels, even when the image is smaller.
        int minWidth = 34, minHeight = 34;
        int widthLeft = 0, heightLeft = 0, widthRight = 0, heightRight = 0;

        if (localLeftFrame != null) {
            widthLeft = Math.max(minWidth, localLeftFrame.image.getWidth());
            heightLeft = Math.max(minHeight, localLeftFrame.image.getHeight());
        }

        if (localRightFrame != null) {
            widthRight = Math.max(minWidth, localRightFrame.image.getWidth());
            heightRight = Math.max(minHeight, localRightFrame.image.getHeight());
        }

        if (leftFrame != null) {
            if (!isLandscape()) {
                xMin = Layout.buttonMargin;
                yMax = Application.screenHeight;
                yMin = yMax - heightLeft;
                xMax = xMin + widthLeft;
            } else {
                yMax = Application.screenHeight;
                yMin = yMax - heightLeft;
                xMax = Application.screenWidth - Layout.buttonMargin;
                xMin = xMax - widthLeft;
            }
        }

        if (rightFrame != null) {
            if (!isLandscape()) {
                // The portrait right box ends at the right margin and extends left by its width.
                // On a 240-wide screen with margin 5 and a 20-pixel image, the width becomes 34
                // and the box spans x 201 to 235.
                xMinB = xMaxB = Application.screenWidth - Layout.buttonMargin;
                yMaxB = Application.screenHeight;
                yMinB = yMaxB - heightRight;

                xMinB = xMinB - widthRight;
                xMaxB = xMinB + widthRight;
            } else {
                xMaxB = Application.screenWidth - Layout.buttonMargin;
                yMinB = 0;
                yMaxB = yMinB + heightRight;
                xMinB = xMaxB - widthRight;
            }
        }

        // The right box is tested first, so a touch inside both boxes returns 0. A null frame
        // leaves its box at all zeros.
        if (Geometry.isInside(xTouch, yTouch, xMinB, yMinB, xMaxB, yMaxB)) {
            return 0;
        } else if (Geometry.isInside(xTouch, yTouch, xMin, yMin, xMax, yMax)) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Renders two labels as buttons
     * 
     * @param g
     *            the graphics instance
     * @param left
     *            the text for the left button
     * @param right
     *            the text for the right button
     */
    public static void drawLabels(Graphics2 g, String left, String right) {
        String localRight = right;
        String localLeft = left;

        // Same anchors as drawButtons, with the text drawn through BaseScreen.drawText instead of
        // images.
        g.clearRect(0, 0, Application.screenWidth, Application.screenHeight);

        if (left != null) {
            if (!isLandscape()) {
                BaseScreen.drawText(g, localLeft, Layout.buttonMargin, Application.screenHeight, Graphics.BOTTOM | Graphics.LEFT, 0);
            } else {
                BaseScreen.drawText(g, localLeft, Application.screenWidth - Layout.buttonMargin, Application.screenHeight, Graphics.BOTTOM | Graphics.RIGHT, 0);
            }
        }

        if (localRight != null) {
            if (!isLandscape()) {
                BaseScreen.drawText(g, localRight, Application.screenWidth - Layout.buttonMargin, Application.screenHeight, Graphics.BOTTOM | Graphics.RIGHT, 0);
            } else {
                BaseScreen.drawText(g, localRight, Application.screenWidth - Layout.buttonMargin, 0, Graphics.TOP | Graphics.RIGHT, 0);
            }
        }
    }
}
