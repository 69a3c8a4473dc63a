package manager;

import com.nf.ad.base.AdSimpleBase;
import com.nf.adapter.AdapterBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter registry. An adapter registered while an activity is up starts on it at once;
 * the others start when the activity is created.
 */
public class AdapterHub {
    private final Map<String, AdapterBase> adapters = new LinkedHashMap<>();

    public synchronized void addAdapters(String name, AdapterBase adapter) {
        adapters.put(name, adapter);
        if (AdManager.getActivityMgr().getActivity() != null) {
            adapter.onActivityCreated(AdManager.getActivityMgr().getActivity());
        }
    }

    public synchronized AdapterBase getAdapter(String name) {
        return adapters.get(name);
    }

    public synchronized AdSimpleBase getAd(String name) {
        AdapterBase adapter = adapters.get(name);
        return adapter instanceof AdSimpleBase ? (AdSimpleBase) adapter : null;
    }

    synchronized List<AdapterBase> all() {
        return new ArrayList<>(adapters.values());
    }
}
