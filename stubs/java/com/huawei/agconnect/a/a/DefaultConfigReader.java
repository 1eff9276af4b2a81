package com.huawei.agconnect.a.a;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for AGConnect's default config: the asset agconnect-services.json when the app ships one,
 * then the app's "agc_" string resources (ResourcesReader).
 */
final class DefaultConfigReader implements ConfigReader {
    private final ConfigReader strings;
    private ConfigReader json;

    DefaultConfigReader(Context context) {
        strings = new ResourcesReader(context);
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            json = new JsonConfigReader(in);
        } catch (IOException ex) {
            json = null;
        }
    }

    @Override
    public String getString(String path) {
        String value = json == null ? null : json.getString(path);
        return value != null ? value : strings.getString(path);
    }
}
