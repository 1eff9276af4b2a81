/*
 * Flattens the top-level keys of a JSON object string into a HashMap, reading every value with
 * getString.
 */
package cn.elmeto.utils.pay.http;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class JsonParser {

    public static HashMap<String, String> parseToMap(String jsonStr) {
        HashMap<String, String> map = new HashMap<String, String>();
        String k;
        String v;
        // Any parse or read failure is swallowed, so the caller gets the pairs added before it, or
        // an empty map for malformed input.
        try {
            JSONObject object = new JSONObject(jsonStr);
            Iterator iterator = object.keys();
            while (iterator.hasNext()) {
                k = (String) iterator.next();
                v = object.getString(k);
                map.put(k, v);
            }
        } catch (Exception e) {

        }
        return map;
    }

}
