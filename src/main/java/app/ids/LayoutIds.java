/*
 * Mixes two literal layout ids with three taken from the imported R class, whose values follow
 * each build.
 */
package app.ids;

import com.nf.admob.R;

/**
 * Resource ids of the 0x7f0c type.
 */
public abstract class LayoutIds {

    public static int layoutId1 = 2131427330;
    public static int layoutId2 = 2131427349;
    public static int dialogLayout = R.layout.dialog_layout;
    public static int activity_splash_list = R.layout.activity_splash_list;
    public static int adContainers = R.layout.ad_containers;
}
