package flags;

/**
 * Whether the remote features are on: off while remote config is being fetched, on once the
 * fetched values are active.
 */
public class FeatureFlags {
    private static volatile boolean enabled = false;

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
