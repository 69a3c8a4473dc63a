package common;

/**
 * Remote config keys and event names of the Google Play and AdMob parts.
 */
public class GooglePlayConstants {
    public static final String remoteConfigKey = "admob_unit_ids";
    public static final String APP_UPDATE_KEY = "app_update";
    public static final String UPDATE_FLEXIBLE = "updateFlexible";
    public static final String OPEN_STORE_SUCCESS = "open_store_success";
    public static final String OPEN_STORE_FAIL = "open_store_fail";
}
