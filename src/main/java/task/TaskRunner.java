package task;

import manager.AdManager;

public class TaskRunner {
    /**
     * Schedules the named setup task on the main thread, after what is already queued there.
     */
    public static void run(String name, Runnable task) {
        AdManager.getInstance().post(task);
    }
}
