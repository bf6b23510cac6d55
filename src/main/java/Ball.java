/**
 * Holds a ball's position, velocity, drag and hit state, plus a table-free arctangent. atan
 * handles the sign, atanReduced picks one of three ranges, and atanRational evaluates a ratio of
 * polynomials in x squared, scaled by x.
 */
public class Ball {
    float x;
    float y;
    float vx;
    float vy;
    float drag = 0.06f;
    int frameCount = 0;
    int bounceCount;
    boolean hit;
    float size;

    public Ball(GameCanvas canvas) {
        x = -100f;
        y = -100f;
    }

    final void setPosition(float posX, float posY) {
        x = posX;
        y = posY;
        hit = false;
    }

    // Rational approximation of atan for small arguments
    private static double atanRational(double x) {
        double xSquared = x * x;
        return ((((xSquared * 16.15364129822302D + 268.42548195503974D) * xSquared + 1153.029351540485D) * xSquared
                + 1780.406316433197D) * xSquared + 896.7859740366387D)
                / (((((xSquared + 58.95697050844462D) * xSquared + 536.2653740312153D) * xSquared + 1666.7838148816338D)
                        * xSquared + 2079.33497444541D) * xSquared + 896.7859740366387D) * x;
    }

    private static double atanReduced(double x) {
        // 0.41421356 is tan(pi/8), so this branch only sees arguments below that bound.
        if (x < 0.41421356237309503D) {
            return atanRational(x);
        }
        if (x > 2.414213562373095D) {
            // Above tan(3pi/8), atan(x) = pi/2 - atan(1/x), which keeps the argument below about
            // 0.414; for x = 10 this evaluates atanRational(0.1).
            return 1.5707963267948966D - atanRational(1.0D / x);
        }
        // Between the two bounds, (x-1)/(x+1) stays within about ±0.414, and pi/4 is added back;
        // for x = 1 the argument is 0, giving pi/4.
        return 0.7853981633974483D + atanRational((x - 1.0D) / (x + 1.0D));
    }

    public static double atan(double x) {
        if (x > 0.0D) {
            return atanReduced(x);
        }
        // Zero and negative inputs land here; atan is odd, so negating the input and the result
        // gives the same value.
        return -atanReduced(-x);
    }
}
