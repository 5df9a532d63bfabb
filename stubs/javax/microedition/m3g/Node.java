/* Stand-in for JSR-184 (javax.microedition.m3g) Node: draws nothing, only keeps its state. */
package javax.microedition.m3g;

public abstract class Node extends Transformable {
    private float alphaFactor = 1.0f;

    protected Node() {
    }

    public void setAlphaFactor(float alphaFactor) {
        if (!(alphaFactor >= 0.0f && alphaFactor <= 1.0f)) {
            throw new IllegalArgumentException("alphaFactor must be in [0,1]: " + alphaFactor);
        }
        this.alphaFactor = alphaFactor;
    }

    public float getAlphaFactor() {
        return alphaFactor;
    }
}
