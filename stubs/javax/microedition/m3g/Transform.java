/* Stand-in for JSR-184 (javax.microedition.m3g) Transform: a real 4x4 matrix, computes for real. */
package javax.microedition.m3g;

public class Transform {
    /** Row-major: element (row, col) is m[row * 4 + col]; vectors are columns, v' = M * v. */
    private final float[] m = new float[16];

    public Transform() {
        setIdentity();
    }

    public Transform(Transform other) {
        set(other);
    }

    public void setIdentity() {
        for (int i = 0; i < 16; i++) {
            m[i] = (i % 5 == 0) ? 1.0f : 0.0f;
        }
    }

    public void set(Transform other) {
        if (other == null) {
            throw new NullPointerException("transform");
        }
        System.arraycopy(other.m, 0, m, 0, 16);
    }

    public void set(float[] matrix) {
        if (matrix == null) {
            throw new NullPointerException("matrix");
        }
        if (matrix.length < 16) {
            throw new IllegalArgumentException("matrix length < 16");
        }
        System.arraycopy(matrix, 0, m, 0, 16);
    }

    public void get(float[] matrix) {
        if (matrix == null) {
            throw new NullPointerException("matrix");
        }
        if (matrix.length < 16) {
            throw new IllegalArgumentException("matrix length < 16");
        }
        System.arraycopy(m, 0, matrix, 0, 16);
    }

    /** this = this * other */
    public void postMultiply(Transform other) {
        if (other == null) {
            throw new NullPointerException("transform");
        }
        multiplyRight(other.m);
    }

    public void postTranslate(float tx, float ty, float tz) {
        float[] t = identity();
        t[3] = tx;
        t[7] = ty;
        t[11] = tz;
        multiplyRight(t);
    }

    public void postScale(float sx, float sy, float sz) {
        float[] s = identity();
        s[0] = sx;
        s[5] = sy;
        s[10] = sz;
        multiplyRight(s);
    }

    /** Right-hand-rule rotation of angle degrees about the (normalised) axis, multiplied on the right. */
    public void postRotate(float angle, float ax, float ay, float az) {
        if (angle == 0.0f) {
            return;
        }
        double len = Math.sqrt((double) ax * ax + (double) ay * ay + (double) az * az);
        if (len == 0.0) {
            throw new IllegalArgumentException("zero rotation axis");
        }
        double x = ax / len, y = ay / len, z = az / len;
        double rad = Math.toRadians(angle);
        double c = Math.cos(rad), s = Math.sin(rad), k = 1.0 - c;
        float[] r = identity();
        r[0] = (float) (x * x * k + c);
        r[1] = (float) (x * y * k - z * s);
        r[2] = (float) (x * z * k + y * s);
        r[4] = (float) (y * x * k + z * s);
        r[5] = (float) (y * y * k + c);
        r[6] = (float) (y * z * k - x * s);
        r[8] = (float) (z * x * k - y * s);
        r[9] = (float) (z * y * k + x * s);
        r[10] = (float) (z * z * k + c);
        multiplyRight(r);
    }

    /** Gauss-Jordan inversion with partial pivoting; ArithmeticException if singular. */
    public void invert() {
        double[] a = new double[16];
        double[] inv = new double[16];
        for (int i = 0; i < 16; i++) {
            a[i] = m[i];
            inv[i] = (i % 5 == 0) ? 1.0 : 0.0;
        }
        for (int col = 0; col < 4; col++) {
            int pivot = col;
            for (int row = col + 1; row < 4; row++) {
                if (Math.abs(a[row * 4 + col]) > Math.abs(a[pivot * 4 + col])) {
                    pivot = row;
                }
            }
            double p = a[pivot * 4 + col];
            if (p == 0.0 || Double.isNaN(p)) {
                throw new ArithmeticException("transform is not invertible");
            }
            if (pivot != col) {
                for (int j = 0; j < 4; j++) {
                    double t = a[col * 4 + j];
                    a[col * 4 + j] = a[pivot * 4 + j];
                    a[pivot * 4 + j] = t;
                    t = inv[col * 4 + j];
                    inv[col * 4 + j] = inv[pivot * 4 + j];
                    inv[pivot * 4 + j] = t;
                }
            }
            for (int j = 0; j < 4; j++) {
                a[col * 4 + j] /= p;
                inv[col * 4 + j] /= p;
            }
            for (int row = 0; row < 4; row++) {
                if (row != col) {
                    double f = a[row * 4 + col];
                    if (f != 0.0) {
                        for (int j = 0; j < 4; j++) {
                            a[row * 4 + j] -= f * a[col * 4 + j];
                            inv[row * 4 + j] -= f * inv[col * 4 + j];
                        }
                    }
                }
            }
        }
        for (int i = 0; i < 16; i++) {
            m[i] = (float) inv[i];
        }
    }

    /** Replaces each consecutive (x, y, z, w) column vector in the array by M * v. */
    public void transform(float[] vectors) {
        if (vectors == null) {
            throw new NullPointerException("vectors");
        }
        if (vectors.length % 4 != 0) {
            throw new IllegalArgumentException("length must be a multiple of 4");
        }
        for (int i = 0; i < vectors.length; i += 4) {
            float x = vectors[i], y = vectors[i + 1], z = vectors[i + 2], w = vectors[i + 3];
            for (int row = 0; row < 4; row++) {
                vectors[i + row] = m[row * 4] * x + m[row * 4 + 1] * y
                        + m[row * 4 + 2] * z + m[row * 4 + 3] * w;
            }
        }
    }

    private static float[] identity() {
        float[] r = new float[16];
        r[0] = r[5] = r[10] = r[15] = 1.0f;
        return r;
    }

    /** m = m * b */
    private void multiplyRight(float[] b) {
        float[] r = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                float sum = 0.0f;
                for (int k = 0; k < 4; k++) {
                    sum += m[row * 4 + k] * b[k * 4 + col];
                }
                r[row * 4 + col] = sum;
            }
        }
        System.arraycopy(r, 0, m, 0, 16);
    }
}
