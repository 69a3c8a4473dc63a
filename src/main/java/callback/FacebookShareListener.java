package callback;

/**
 * Facebook share results: the activity passes them on to the game.
 */
public interface FacebookShareListener {
    void onShareFailed();

    void onShareSuccess();
}
