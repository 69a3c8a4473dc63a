/*
 * Loads a whole app asset into a string.
 */
package helper;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetTextReader {
    /**
     * The whole asset as UTF-8 text; a missing asset throws IOException.
     */
    public static String read(Context context, String assetName) throws IOException {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end, which ends the loop; each chunk of up to 8192 bytes is
            // appended.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end keeps a UTF-8 character that is split across two chunks
            // intact.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
