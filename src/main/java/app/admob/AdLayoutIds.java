/*
 * Holds a single fixed integer in the static field nativeBannerHeight.
 */
package app.admob;

public abstract class AdLayoutIds {
    public static int nativeBannerHeight = 2131427343;
}
