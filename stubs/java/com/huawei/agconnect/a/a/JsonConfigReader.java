/*
 * Parses the stream once; a path walks nested objects and gives null when a step or the last key
 * is missing.
 */
package com.huawei.agconnect.a.a;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for AGConnect's JSON config reader: reads the whole stream as JSON and answers a path
 * such as "/client/app_id" by walking its objects.
 */
final class JsonConfigReader implements ConfigReader {
    private JSONObject root = new JSONObject();

    JsonConfigReader(InputStream stream) {
        try {
            StringWriter text = new StringWriter();
            IOUtils.copy(new InputStreamReader(stream, StandardCharsets.UTF_8), text, new char[1024]);
            root = new JSONObject(text.toString());
        } catch (IOException | JSONException | RuntimeException ex) {
            Log.e("AGConnect", "config stream is not JSON");
        }
    }

    @Override
    public String getString(String path) {
        JSONObject node = root;
        String[] parts = path.substring(1).split("/");
        for (int k = 0; k < parts.length - 1 && node != null; k++) {
            node = node.optJSONObject(parts[k]);
        }
        return node == null || !node.has(parts[parts.length - 1]) ? null : node.optString(parts[parts.length - 1]);
    }
}
