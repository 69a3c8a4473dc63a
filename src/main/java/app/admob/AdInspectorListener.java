/*
 * Handles the ad inspector closing for AdmobAdapter: when the inspector reports an error, it logs
 * the message and launches the mediation test suite on the adapter's activity instead, while a
 * close without error does nothing.
 */
package app.admob;

import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.nf.util.debug.NFDebug;

class AdInspectorListener implements OnAdInspectorClosedListener {

    final AdmobAdapter adapter;
    AdInspectorListener(AdmobAdapter admobAdapter) {
        this.adapter = admobAdapter;
    }

    @Override
    public void onAdInspectorClosed(AdInspectorError error) {
        if(error!=null) {
            NFDebug.LogD("nf_admob", "onAdInspectorClosed， ", error.getMessage());
            MediationTestSuite.launch(adapter.getActivity());
        }
    }
}
