package callback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Facebook login results: the activity passes them on to the game.
 */
public interface FacebookLoginListener {
    /**
     * The profile: "id", "name" and "url" (the picture).
     */
    void onProfileLoaded(JSONObject data);

    void onUserId(String openId);

    void onLoginFailed();

    void onLoginSuccess();

    /**
     * The friends as the Graph API lists them, each with its "id".
     */
    void onFriendsLoaded(JSONArray data);

    /**
     * The cached access token changed (login or logout); the game is not told.
     */
    default void onAccessTokenChanged() {
    }
}
