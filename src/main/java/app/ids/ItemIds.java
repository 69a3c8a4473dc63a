/*
 * Lists view item resource ids, itemId1 to itemId23, as mutable public static ints.
 */
package app.ids;

/**
 * Item (view) resource ids.
 */
public abstract class ItemIds {

    /**
     * These are not compile-time constants, so they cannot be switch case labels; code that
     * branches on one of them must use if comparisons.
     */
    public static int itemId1 = 2131361973;
    public static int itemId2 = 2131362011;
    public static int itemId3 = 2131362043;
    public static int itemId4 = 2131362044;
    public static int itemId5 = 2131362474;
    public static int itemId6 = 2131362476;
    public static int itemId7 = 2131362477;
    public static int itemId8 = 2131362478;
    public static int itemId9 = 2131362479;
    public static int itemId10 = 2131362485;
    public static int itemId11 = 2131362486;
    public static int itemId12 = 2131362487;
    public static int itemId13 = 2131362488;
    public static int itemId14 = 2131362489;
    public static int itemId15 = 2131362492;
    public static int itemId16 = 2131362498;
    public static int itemId17 = 2131362500;
    public static int itemId18 = 2131362504;
    /**
     * Values rise with the index but skip numbers: itemId18 to itemId19 jumps from 2131362504 to
     * 2131362632, so an id cannot be found by adding one to its neighbour.
     */
    public static int itemId19 = 2131362632;
    public static int itemId20 = 2131362633;
    public static int itemId21 = 2131362695;
    public static int itemId22 = 2131362696;
    public static int itemId23 = 2131362697;
}
