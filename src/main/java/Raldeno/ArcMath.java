/*
 * Static arctangent and arccosine built on a rational approximation: atan splits off the sign,
 * atanReduce folds the magnitude into a small range, and atanApprox evaluates a ratio of two
 * polynomials in the squared argument. Instances only carry an index and an enabled flag.
 */
package Raldeno;

public class ArcMath {
    public int index;
    public boolean enabled;

    ArcMath(EventQueue queue, int index, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
    }

    private static double atanApprox(double arg) {
        double squared = arg * arg;
        double numerator = ((squared * 16.15364129822302 + 268.42548195503974) * squared + 1153.029351540485) * squared + 1780.406316433197;
        numerator = numerator * squared + 896.7859740366387;
        double denominator = ((((squared + 58.95697050844462) * squared + 536.2653740312153) * squared + 1666.7838148816338) * squared + 2079.33497444541) * squared;
        denominator += 896.7859740366387;
        double result = numerator / denominator;
        result *= arg;
        return result;
    }

    private static double atanReduce(double arg) {
        // Below tan(pi/8) the approximation is used directly; above tan(3pi/8) the identity
        // atan(a) = pi/2 - atan(1/a) applies; between them atan(a) = pi/4 + atan((a-1)/(a+1)), so
        // the argument passed on always stays small.
        if (arg < 0.41421356237309503) {
            return atanApprox(arg);
        }
        if (arg > 2.414213562373095) {
            double reciprocal = 1.0 / arg;
            double approx = atanApprox(reciprocal);
            return 1.5707963267948966 - approx;
        }
        double reduced = (arg - 1.0) / (arg + 1.0);
        double approx = atanApprox(reduced);
        return 0.7853981633974483 + approx;
    }

    public static double atan(double x) {
        double result;
        if (x > 0.0) {
            double pos = x;
            result = atanReduce(pos);
        } else {
            double neg = -x;
            result = atanReduce(neg);
            result = -result;
        }
        return result;
    }

    public static double acos(double x) {
        double angle;
        if (x > 1.0 || x < -1.0) {
            angle = Double.NaN;
        } else {
            double abs = x;
            int sign = 0;
            if (abs < 0.0) {
                abs = -abs;
                sign++;
            }
            if (abs > 1.0) {
                angle = Double.NaN;
            } else {
                double sqrt = Math.sqrt(1.0 - abs * abs);
                // Computes asin(|x|) as atan(|x| / sqrt(1 - x^2)), switching to the reciprocal
                // form above 0.7 so the divisor stays at least about 0.7. Example: x = 0.5 gives
                // atan(0.577) ≈ 0.5236, then acos = pi/2 - 0.5236 ≈ 1.0472.
                if (abs > 0.7) {
                    double ratio = sqrt / abs;
                    angle = atan(ratio);
                    angle = 1.5707963267948966 - angle;
                } else {
                    double ratio = abs / sqrt;
                    angle = atan(ratio);
                }
                if (sign > 0) {
                    angle = -angle;
                }
            }
            angle = 1.5707963267948966 - angle;
        }
        return angle;
    }

    public ArcMath() {}
}
