/*
 * Callback that is handed an Android Message to handle.
 */
package callback;

import android.os.Message;

public interface MessageHandler {
    void handleMessage(Message message);
}
