package app.admob;

import com.nf.admob.R;

/**
 * Container and close-button view ids taken from the generated R class.
 */
public abstract class AdBannerIds {
    public static int splashContainerId = R.id.admob_splas_ad_container;
    public static int bannerContainerId = R.id.admob_collapsible_ad_container_bottom;
    public static int topContainerId = R.id.admob_collapsible_ad_container_top;
    public static int closeButtonId = R.id.admob_collapsible_ad_container_top_close;
}
