/* Stand-in for JSR-184 (javax.microedition.m3g) Graphics3D: draws no 3-D content; each viewport
   set on a bound lcdui Graphics is filled with one flat colour, the blank picture of the world. */
package javax.microedition.m3g;

public class Graphics3D {
    private static Graphics3D instance;

    private Object target;

    private Graphics3D() {
    }

    public static synchronized Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    /**
     * depthBuffer and hints are ignored here, unlike JSR-184, where they set depth buffering and
     * rendering hints.
     */
    public void bindTarget(Object target, boolean depthBuffer, int hints) {
        if (target == null) {
            throw new NullPointerException("target");
        }
        if (this.target != null) {
            throw new IllegalStateException("a target is already bound");
        }
        this.target = target;
    }

    public void releaseTarget() {
        target = null;
    }

    public void setViewport(int x, int y, int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("viewport width and height must be positive");
        }
        if (target instanceof javax.microedition.lcdui.Graphics) {
            javax.microedition.lcdui.Graphics g = (javax.microedition.lcdui.Graphics) target;
            g.setColor(0x5a7f9a);
            g.fillRect(x, y, width, height);
        }
    }

    /**
     * Empty in this stub; JSR-184 keeps the camera and transform for later render calls.
     */
    public void setCamera(Camera camera, Transform transform) {
    }

    public void render(Node node, Transform transform) {
        if (node == null) {
            throw new NullPointerException("node");
        }
        if (target == null) {
            throw new IllegalStateException("no target is bound");
        }
    }
}
