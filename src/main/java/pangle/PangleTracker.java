package pangle;

import com.nf.adapter.AdapterBase;
import com.nf.util.debug.NFDebug;

import org.json.JSONObject;

/**
 * Pangle's revenue tracking, looked up as the adapter "nf_pangle_track" by the apps that carry
 * Pangle and register it; each event is logged.
 */
public class PangleTracker extends AdapterBase {
    public void trackEvent(String eventName, JSONObject data) {
        NFDebug.LogD("nf_pangle", eventName, " ", String.valueOf(data));
    }
}
