/*
 * Keeps dimension resource ids as public static ints on an abstract class, read directly as
 * DimenIds.dimenIdN. Each value is a fixed literal, so it does not follow changes to the build's
 * generated resource table.
 */
package app.ids;

/**
 * Dimension resource ids.
 */
public abstract class DimenIds {

    /**
     * The four Alt ids are listed first but hold larger values than every dimenId field, so
     * declaration order says nothing about numeric order.
     */
    public static int dimenIdAlt1 = 2131165613;
    public static int dimenIdAlt2 = 2131165621;
    public static int dimenIdAlt3 = 2131165622;
    public static int dimenIdAlt4 = 2131165623;

    /**
     * dimenId1 to dimenId26 rise in value with their number, though with gaps between neighbours.
     */
    public static int dimenId1 = 2131165308;
    public static int dimenId2 = 2131165322;
    public static int dimenId3 = 2131165332;
    public static int dimenId4 = 2131165346;
    public static int dimenId5 = 2131165347;
    public static int dimenId6 = 2131165350;
    public static int dimenId7 = 2131165352;
    public static int dimenId8 = 2131165353;
    public static int dimenId9 = 2131165488;
    public static int dimenId10 = 2131165489;
    public static int dimenId11 = 2131165490;
    public static int dimenId12 = 2131165491;
    public static int dimenId13 = 2131165493;
    public static int dimenId14 = 2131165524;
    public static int dimenId15 = 2131165525;
    public static int dimenId16 = 2131165527;
    public static int dimenId17 = 2131165531;
    public static int dimenId18 = 2131165532;
    public static int dimenId19 = 2131165533;
    public static int dimenId20 = 2131165545;
    public static int dimenId21 = 2131165546;
    public static int dimenId22 = 2131165547;
    public static int dimenId23 = 2131165548;
    public static int dimenId24 = 2131165549;
    public static int dimenId25 = 2131165571;
    public static int dimenId26 = 2131165573;
}
