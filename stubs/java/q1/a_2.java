package q1;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's app-link helper (a sign-in service; obfuscated name kept): reads
 * the app-link data ("al_applink_data") that a link into the app carries.
 */
public class a_2 {
    public static Bundle a(Intent intent) {
        return intent.getBundleExtra("al_applink_data");
    }

    /**
     * The link's "target_url", or null when the intent carries none.
     */
    public static Uri b(Context context, Intent intent) {
        Bundle data = a(intent);
        String url = data == null ? null : data.getString("target_url");
        return url == null ? null : Uri.parse(url);
    }
}
