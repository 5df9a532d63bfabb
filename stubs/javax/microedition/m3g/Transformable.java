/* Stand-in for JSR-184 (javax.microedition.m3g) Transformable: draws nothing, but the composite transform computes for real. */
package javax.microedition.m3g;

public abstract class Transformable extends Object3D {
    private float tx, ty, tz;
    private float angle, ax, ay, az;

    protected Transformable() {
    }

    public void setTranslation(float tx, float ty, float tz) {
        this.tx = tx;
        this.ty = ty;
        this.tz = tz;
    }

    public void setOrientation(float angle, float ax, float ay, float az) {
        if (angle != 0.0f && ax == 0.0f && ay == 0.0f && az == 0.0f) {
            throw new IllegalArgumentException("zero rotation axis");
        }
        this.angle = angle;
        this.ax = ax;
        this.ay = ay;
        this.az = az;
    }

    /** Writes T * R (translation, then orientation; unit scale) into the given transform. */
    public void getCompositeTransform(Transform transform) {
        if (transform == null) {
            throw new NullPointerException("transform");
        }
        transform.setIdentity();
        transform.postTranslate(tx, ty, tz);
        transform.postRotate(angle, ax, ay, az);
    }
}
