/*
 * Reads a text asset as UTF-8 and returns its lines joined by newlines, with no trailing newline.
 * Any failure, including a missing file, is swallowed and returns whatever was read so far, which
 * may be an empty string.
 */
package cn.elmeto.c.agreement;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AssetReader {
    public static String readAsset(String fileName, Context context) {
        StringBuilder builder = new StringBuilder();
        InputStream stream = null;
        InputStreamReader reader = null;
        BufferedReader br = null;
        try {
            stream = context.getAssets().open(fileName);
            reader = new InputStreamReader(stream, "UTF-8");
            br = new BufferedReader(reader);
            String line = null;
            while (((line = br.readLine()) != null) ) {
                builder.append(line);
                builder.append("\n");
            }
            // Each line had a newline appended, so removing the last character drops only the
            // final separator; an empty file leaves the builder empty and skips this.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }

        } catch (Exception e) {
        } finally {
            try {
                if (reader != null) { reader.close(); }
                if (stream != null) { stream.close(); }
                if (br != null) { br.close(); }
            } catch (Exception e) {}
        }
        return builder.toString();
    }
}
