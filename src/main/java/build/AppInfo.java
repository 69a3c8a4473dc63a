package build;

/**
 * Facts fixed when the app is built.
 */
public class AppInfo {
    /**
     * The store channel's number, which remote config is fetched for.
     */
    public static final int channelId = 1;
}
