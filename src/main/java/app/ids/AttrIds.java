/*
 * Holds Android attribute resource ids as public static ints on an abstract class, read directly
 * as AttrIds.attrIdN. None is final, so any code can reassign one and later reads see the new
 * value.
 */
package app.ids;

/**
 * Attribute resource ids.
 */
public abstract class AttrIds {

    /**
     * The three Alt ids hold larger values than every attrId field below, despite being declared
     * first.
     */
    public static int attrIdAlt1 = 2130969528;
    public static int attrIdAlt2 = 2130969539;
    public static int attrIdAlt3 = 2130969564;

    /**
     * Being non-final, these cannot be switch case labels; branch on them with if comparisons.
     */
    public static int attrId1 = 2130968638;
    public static int attrId2 = 2130968665;
    public static int attrId3 = 2130968691;
    public static int attrId4 = 2130968741;
    public static int attrId5 = 2130968752;
    public static int attrId6 = 2130968767;
    public static int attrId7 = 2130968794;
    public static int attrId8 = 2130968795;
    public static int attrId9 = 2130968803;
    public static int attrId10 = 2130968804;
    public static int attrId11 = 2130968807;
    public static int attrId12 = 2130968811;
    public static int attrId13 = 2130968935;
    public static int attrId14 = 2130968937;
    public static int attrId15 = 2130968938;
    public static int attrId16 = 2130969065;
    public static int attrId17 = 2130969209;
    public static int attrId18 = 2130969219;
    public static int attrId19 = 2130969222;
    public static int attrId20 = 2130969340;
    public static int attrId21 = 2130969437;
    public static int attrId22 = 2130969438;
    public static int attrId23 = 2130969440;
    public static int attrId24 = 2130969441;
    public static int attrId25 = 2130969488;
    public static int attrId26 = 2130969508;
}
