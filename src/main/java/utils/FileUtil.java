package utils;

import android.content.Context;

import java.io.File;

public class FileUtil {
    /**
     * A full path is returned as it is; a bare file name is looked up in the app's files folder,
     * where the game writes its files.
     */
    public static String getFilePath(Context context, String name, boolean fullPath) {
        return fullPath ? name : new File(context.getFilesDir(), name).getPath();
    }
}
