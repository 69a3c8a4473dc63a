package com.google.firebase.remoteconfig;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Firebase Remote Config (not served): a fetch reads the remote values from the JSON
 * object file that the system property "firebase.remoteconfig.file" names. Without the setting
 * or the file the fetch fails and the values stay as they were.
 */
public class FirebaseRemoteConfig {
    public static final String FILE_PROPERTY = "firebase.remoteconfig.file";
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> values = new TreeMap<>();

    public interface OnCompleteListener {
        void onComplete(boolean success);
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void fetchAndActivate(OnCompleteListener listener) {
        boolean success = false;
        String path = System.getProperty(FILE_PROPERTY);
        if (path != null && new File(path).isFile()) {
            try {
                JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
                synchronized (values) {
                    values.clear();
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        values.put(key, json.get(key).toString());
                    }
                }
                success = true;
            } catch (Exception e) {
                System.out.println("[FirebaseRemoteConfig] cannot read " + path + ": " + e);
            }
        }
        listener.onComplete(success);
    }

    public Map<String, String> getAll() {
        synchronized (values) {
            return new TreeMap<>(values);
        }
    }

    public String getString(String key) {
        synchronized (values) {
            String value = values.get(key);
            return value == null ? "" : value;
        }
    }

    /**
     * A missing or non-numeric value is 0.
     */
    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
