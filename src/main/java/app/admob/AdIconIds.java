/*
 * Holds a single fixed integer in the static field nativeAdViewLayout.
 */
package app.admob;

public abstract class AdIconIds {
    public static int nativeAdViewLayout = 2131558436;
}
