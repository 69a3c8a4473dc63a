/*
 * Holds resource ids from the generated R class for the banner and native ad containers, a
 * dialog's title, message and buttons, and a screen with a title, back button and item list.
 */
package app.ids;

import com.nf.admob.R;

/**
 * View ids taken from the generated R class.
 */
public abstract class ViewIds {
    /**
     * These fields are static but not final, so code can assign them other ids at runtime.
     */
    public static int topBannerLayout = R.id.top_banner_layout;
    public static int bottomBannerLayout = R.id.bottom_banner_layout;
    public static int bottomBannerContainer = R.id.bottom_banner_container;
    public static int outerContainerId = R.id.native_outer_container;
    public static int adContainerId = R.id.native_ad_container;
    public static int nativeTopContainerId = R.id.native_top_container;

    public static int title = R.id.dialog_title;
    public static int message = R.id.dialog_message;
    public static int confirmButton = R.id.dialog_confirm;
    public static int confirmAloneButton = R.id.dialog_confirm_alone;
    public static int cancelButton = R.id.dialog_cancel;

    public static int root_layout = R.id.root_layout;
    public static int title_text = R.id.title_text;
    public static int back_button = R.id.back_button;
    public static int item_list = R.id.item_list;
}
