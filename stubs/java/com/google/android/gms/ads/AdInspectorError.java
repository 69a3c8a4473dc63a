package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad inspector error.
 */
public class AdInspectorError extends AdError {
    public static final int ERROR_CODE_NOT_IN_TEST_MODE = 2;

    public AdInspectorError(int code, String message) {
        super(code, message);
    }
}
