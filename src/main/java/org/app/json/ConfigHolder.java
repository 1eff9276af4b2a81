package org.app.json;

import android.content.Context;

/**
 * Plain holder of public, mutable fields. Nothing is validated, and every field starts as null.
 */
public final class ConfigHolder {
    public String appId;
    public String appKey;
    public String appSecret;
    public Context context;
}
