/*
 * Holds thirteen menu-type resource ids as mutable static ints, split by blank lines into three
 * groups of nearby values.
 */
package app.ids;

/**
 * Resource ids of the 0x7f0e type.
 */
public abstract class MenuIds {

    public static int menuId1 = 2131558452;
    public static int menuId2 = 2131558453;

    public static int menuId3 = 2131558460;
    public static int menuId4 = 2131558461;
    public static int menuId5 = 2131558462;

    /**
     * menuId6 to menuId13 skip numbers, so neighbouring fields can differ by more than one.
     */
    public static int menuId6 = 2131558587;
    public static int menuId7 = 2131558588;
    public static int menuId8 = 2131558590;
    public static int menuId9 = 2131558592;
    public static int menuId10 = 2131558595;
    public static int menuId11 = 2131558596;
    public static int menuId12 = 2131558600;
    public static int menuId13 = 2131558601;
}
