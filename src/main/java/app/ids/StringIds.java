/*
 * Holds string resource ids: seventeen literal values plus cancel and confirm, which are read from
 * the imported R class.
 */
package app.ids;

import com.nf.admob.R;

/**
 * String resource ids.
 */
public abstract class StringIds {

    public static int stringId1 = 2131886139;
    public static int stringId2 = 2131886140;
    public static int stringId3 = 2131886141;
    public static int stringId4 = 2131886143;
    public static int stringId5 = 2131886217;
    public static int stringId6 = 2131886272;
    public static int stringId7 = 2131886481;
    public static int stringId8 = 2131886482;
    public static int stringId9 = 2131886483;
    public static int stringId10 = 2131886486;
    public static int stringId11 = 2131886492;
    public static int stringId12 = 2131886497;
    public static int stringId13 = 2131886511;
    public static int stringId14 = 2131886512;
    public static int stringId15 = 2131886513;
    public static int stringId16 = 2131886514;
    public static int stringId17 = 2131886546;
    /**
     * Unlike the literal fields above, cancel and confirm take whatever value the R class holds
     * when this class is initialized, so they follow resource changes.
     */
    public static int cancel = R.string.cancel;
    public static int confirm = R.string.confirm;
}
