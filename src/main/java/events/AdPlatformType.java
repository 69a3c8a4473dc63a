package events;

/**
 * The platforms that talk over NFNotification; each name is its event name.
 */
public enum AdPlatformType {
    AdmobMgr,
    CocosActivity,
    FBCrashlytics,
    Facebook_Get,
    Facebook_Logger,
    Facebook_Login,
    Facebook_Share,
    FirebaseEvent,
    GooglePlayCore
}
