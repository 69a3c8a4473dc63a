/*
 * Callback that gets one untyped result, which the receiver must cast.
 */
package callback;

public interface ResultCallback {
    void onResult(Object o);
}
