/*
 * Callback that gets a request code and a message string.
 */
package callback;

public interface ActivityHost {
    void onCallBack(int requestCode, String msg);
}
