package manager;

import utils.GaidLoader;

/**
 * Starts the app-wide tools once the application is attached.
 */
public class ToolMgr {
    public void init() {
        GaidLoader.load();
    }
}
