/*
 * Keeps seventeen style resource ids as non-final public static ints on an abstract class.
 */
package app.ids;

/**
 * Style resource ids.
 */
public abstract class StyleIds {

    public static int styleId1 = 2131951992;
    public static int styleId2 = 2131952053;
    public static int styleId3 = 2131952054;
    public static int styleId4 = 2131952277;
    public static int styleId5 = 2131952279;
    public static int styleId6 = 2131952285;
    public static int styleId7 = 2131952286;
    public static int styleId8 = 2131952298;
    public static int styleId9 = 2131952299;
    public static int styleId10 = 2131952307;
    public static int styleId11 = 2131952325;
    /**
     * Values are not in ascending order here: styleId12 is smaller than styleId11, so a higher
     * suffix does not mean a higher id.
     */
    public static int styleId12 = 2131952321;
    public static int styleId13 = 2131952326;
    public static int styleId14 = 2131952327;
    public static int styleId15 = 2131952330;
    public static int styleId16 = 2131952334;
    public static int styleId17 = 2131952375;
}
