package com.huawei.agconnect.a.a;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for AGConnect's default config (obfuscated name kept from its caller): the asset
 * agconnect-services.json when the app ships one, then the app's "agc_" string resources (g).
 */
final class h implements c {
    private final c strings;
    private c json;

    h(Context context) {
        strings = new g(context);
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            json = new e(in);
        } catch (IOException ex) {
            json = null;
        }
    }

    @Override
    public String a(String path) {
        String value = json == null ? null : json.a(path);
        return value != null ? value : strings.a(path);
    }
}
