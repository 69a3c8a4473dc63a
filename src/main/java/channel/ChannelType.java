package channel;

/**
 * The store channels whose names the code compares.
 */
public enum ChannelType {
    GP("GooglePlay"),
    TapTap("TapTap");

    private final String value;

    ChannelType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
