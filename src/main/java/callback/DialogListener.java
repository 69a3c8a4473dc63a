package callback;

/**
 * The taps on DialogHelper's buttons: confirm is positive, cancel negative.
 */
public interface DialogListener {
    void onPositive();

    void onNegative();
}
