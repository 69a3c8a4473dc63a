/*
 * Groups five color resource ids as mutable static ints that hold literal numbers rather than
 * references.
 */
package app.ids;

/**
 * Color resource ids.
 */
public abstract class ColorIds {

    public static int colorId1 = 2131099786;
    public static int colorId2 = 2131099974;
    public static int colorId3 = 2131099992;
    public static int colorId4 = 2131099993;
    public static int colorId5 = 2131099996;
}
