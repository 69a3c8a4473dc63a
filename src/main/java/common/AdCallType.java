package common;

/**
 * What happened to an ad; getStatus is the number the game receives.
 */
public enum AdCallType {
    CALL_SUCCESS(1),
    CALL_CANCEL(2),
    CALL_FAILED(3),
    CALL_CLOSE(4),
    CALL_AD_LOADED(5),
    CALL_AD_SHOW(6),
    CALL_AD_SHOWED(7),
    CALL_AD_IMPRESSION(8),
    CALL_Revenue(9);

    private final int status;

    AdCallType(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
