package com.qiniu.android.d;

import com.qiniu.android.c.p;

import org.json.JSONObject;

/** Stand-in for Qiniu's upload completion handler: key, result, and the server's JSON reply. */
public interface m {
    void a(String key, p info, JSONObject response);
}
