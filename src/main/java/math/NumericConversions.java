/*
 * Static facade in which each conversion forwards unchanged to the same-named
 * BaseNumericConversions method. It adds no checks or rounding of its own, so results match the
 * base class exactly.
 */
package math;

public abstract class NumericConversions extends BaseNumericConversions {

    public static int toInt(int value) {
        return BaseNumericConversions.toInt(value);
    }

    public static int doubleToInt(double value) {
        return BaseNumericConversions.doubleToInt(value);
    }

    public static int floatToInt(float value) {
        return BaseNumericConversions.floatToInt(value);
    }

    public static long doubleToLong(double value) {
        return BaseNumericConversions.doubleToLong(value);
    }
}
