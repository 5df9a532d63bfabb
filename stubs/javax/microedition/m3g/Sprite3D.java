/* Stand-in for JSR-184 (javax.microedition.m3g) Sprite3D: draws nothing, only keeps its state. */
package javax.microedition.m3g;

public class Sprite3D extends Node {
    private final boolean scaled;
    private final Image2D image;
    private final Appearance appearance;

    public Sprite3D(boolean scaled, Image2D image, Appearance appearance) {
        if (image == null) {
            throw new NullPointerException("image");
        }
        this.scaled = scaled;
        this.image = image;
        this.appearance = appearance;
    }
}
