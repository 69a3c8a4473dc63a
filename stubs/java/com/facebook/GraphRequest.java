package com.facebook;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the Facebook SDK's GraphRequest (a sign-in service; the Graph server is not
 * reached): the JSON object file that the system property "facebook.graph.file" names maps each
 * Graph path ("me", "me/friends") to its answer, e.g. {"me/friends": {"data": [{"id": "7"}]}}.
 * A request without an access token, a path missing from the file or an unreadable file answers
 * with an error and a null object.
 */
public class GraphRequest {
    public static final String FILE_PROPERTY = "facebook.graph.file";

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken token;
    private final String path;
    private final GraphJSONObjectCallback objectCallback;
    private final GraphJSONArrayCallback arrayCallback;

    private GraphRequest(AccessToken token, String path, GraphJSONObjectCallback objectCallback, GraphJSONArrayCallback arrayCallback) {
        this.token = token;
        this.path = path;
        this.objectCallback = objectCallback;
        this.arrayCallback = arrayCallback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, "me", callback, null);
    }

    /**
     * The callback gets the "data" array of the answer.
     */
    public static GraphRequest newMyFriendsRequest(AccessToken token, GraphJSONArrayCallback callback) {
        return new GraphRequest(token, "me/friends", null, callback);
    }

    void executeAndWait() {
        JSONObject answer = null;
        String error = null;
        String file = System.getProperty(FILE_PROPERTY);
        try {
            if (token == null) {
                error = "An active access token must be used";
            } else if (file == null) {
                error = "no " + FILE_PROPERTY + " setting";
            } else {
                answer = new JSONObject(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8)).optJSONObject(path);
                if (answer == null) {
                    error = "unknown path " + path;
                }
            }
        } catch (Exception e) {
            error = e.toString();
        }
        if (objectCallback != null) {
            objectCallback.onCompleted(answer, new GraphResponse(answer, error));
        } else {
            JSONArray data = answer == null ? null : answer.optJSONArray("data");
            arrayCallback.onCompleted(data, new GraphResponse(data, error));
        }
    }
}
