package tools;

import android.app.Application;

import com.nf.util.debug.NFDebug;

/**
 * Process start: logs which process of the app is starting.
 */
public class ProcessInit {
    public static void init(Application app) {
        NFDebug.LogI("nf_common", "process start ", Application.getProcessName(), " of ", app.getPackageName());
    }
}
