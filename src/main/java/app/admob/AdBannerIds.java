package app.admob;

import com.nf.admob.R;

/**
 * The native ad view's headline, body, call-to-action and icon view ids, taken from the generated
 * R class.
 */
public abstract class AdBannerIds {
    public static int iconViewId = R.id.admob_splas_ad_container;
    public static int bodyViewId = R.id.admob_collapsible_ad_container_bottom;
    public static int callToActionViewId = R.id.admob_collapsible_ad_container_top;
    public static int headlineViewId = R.id.admob_collapsible_ad_container_top_close;
}
