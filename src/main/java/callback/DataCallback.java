/*
 * Callback that gets an NFList, which renders itself as JSON text.
 */
package callback;

import com.nf.model.NFList;

public interface DataCallback {
    void onResult(NFList list);
}
