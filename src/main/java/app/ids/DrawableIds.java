/*
 * Stores seven drawable resource ids as non-final static ints, so any code may overwrite them at
 * runtime.
 */
package app.ids;

/**
 * Drawable resource ids.
 */
public abstract class DrawableIds {

    public static int drawableId1 = 2131230972;
    public static int drawableId2 = 2131231117;
    public static int drawableId3 = 2131231125;
    public static int drawableId4 = 2131231320;
    public static int drawableId5 = 2131231321;
    public static int drawableId6 = 2131231323;
    public static int drawableId7 = 2131231329;
}
