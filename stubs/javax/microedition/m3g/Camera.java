/* Stand-in for JSR-184 (javax.microedition.m3g) Camera: draws nothing, but the perspective projection computes for real. */
package javax.microedition.m3g;

public class Camera extends Node {
    public static final int GENERIC = 48;
    public static final int PARALLEL = 49;
    public static final int PERSPECTIVE = 50;

    private int projectionType = GENERIC;
    private final Transform projection = new Transform();

    public Camera() {
    }

    /**
     * Sets the perspective matrix of the JSR-184 spec (column vectors, clip z in [-1,1]):
     * h = tan(fovy/2), w = aspectRatio * h, d = far - near;
     * [1/w 0 0 0; 0 1/h 0 0; 0 0 -(near+far)/d -2*near*far/d; 0 0 -1 0].
     */
    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
        if (!(fovy > 0.0f && fovy < 180.0f) || !(aspectRatio > 0.0f)
                || !(near > 0.0f) || !(far > 0.0f) || near == far) {
            throw new IllegalArgumentException("invalid perspective parameters");
        }
        double h = Math.tan(Math.toRadians(fovy) * 0.5);
        double w = aspectRatio * h;
        double d = (double) far - (double) near;
        float[] m = new float[16];
        m[0] = (float) (1.0 / w);
        m[5] = (float) (1.0 / h);
        m[10] = (float) (-((double) near + (double) far) / d);
        m[11] = (float) (-2.0 * near * far / d);
        m[14] = -1.0f;
        projection.set(m);
        projectionType = PERSPECTIVE;
    }

    public int getProjection(Transform transform) {
        if (transform != null) {
            transform.set(projection);
        }
        return projectionType;
    }
}
