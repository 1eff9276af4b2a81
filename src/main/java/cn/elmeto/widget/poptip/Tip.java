/*
 * Holds a static list of tips parsed from a JSON payload carrying a version "v" and a "tips"
 * array, and picks which tip to show on each tick. parseTips replaces the list while carrying over
 * shown counts by id, toJson writes it back with the same keys so it can be cached and parsed
 * again, and nextTip advances a shared tick counter on every call. The list, version and counter
 * are static, so all callers share them.
 */
package cn.elmeto.widget.poptip;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Tip {

    /**
     * Null until the first parseTips call; nextTip treats null and empty the same way.
     */
    public static ArrayList<Tip> tips;
    private static String version;
    /**
     * Counts nextTip calls since the list was last seen empty, so the first call with tips uses
     * tick 1.
     */
    private static long tickCount;
    String message;
    int displaySeconds;
    int shownCount;
    /**
     * 0 means unlimited; otherwise a tip is skipped once shownCount reaches this value.
     */
    int maxShows;
    int id;
    /**
     * A tip is due when tickCount % frequency == offset, and frequency 0 disables it: with
     * frequency 5 and offset 2 it is due on ticks 2, 7, 12, while an offset of 5 or more never
     * matches.
     */
    int frequency;
    int offset;

    private Tip(int id, String message, int freq, int offset, int displaySeconds, int maxShows, int shownCount) {
        this.id = id;
        this.message = message;
        frequency = freq;
        this.offset = offset;
        this.displaySeconds = displaySeconds;
        this.maxShows = maxShows;
        this.shownCount = shownCount;
    }

    /**
     * Returns the first tip in list order that is under its show limit and due on the new tick,
     * after incrementing its shownCount; earlier tips win when several are due, and null means
     * none is due.
     */
    public static Tip nextTip() {
        if (tips == null || tips.size() == 0) {
            // Resetting here makes the cycle restart from tick 1 once tips arrive again.
            tickCount = 0L;
            return null;
        }
        tickCount++;
        Iterator<Tip> iterator = tips.iterator();
        do {
            Tip tip;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                tip = iterator.next();
            } while (tip.maxShows != 0 && tip.shownCount >= tip.maxShows);
            if (tip.frequency != 0 && tickCount % tip.frequency == tip.offset) {
                tip.shownCount++;
                return tip;
            }
        } while (true);
    }

    /**
     * Missing or non-integer keys read as 0, which for freq disables the tip and for n removes the
     * show limit.
     */
    private static int readInt(JSONObject json, String key) {
        int value = 0;
        try {
            value = json.getInt(key);
        } catch (Exception exception) {

        }
        return value;
    }

    /**
     * Missing or unreadable keys give null.
     */
    private static String readString(JSONObject json, String key) {
        String value = null;
        try {
            value = json.getString(key);
        } catch (Exception exception) {

        }
        return value;
    }

    /**
     * Returns the version when at least one tip parsed and otherwise null, leaving the current
     * list untouched. A failure partway through the array keeps the tips read before it, and the
     * version is already updated before the loop, so an empty tips array changes version yet
     * returns null.
     */
    public static String parseTips(String json) {
        // Creates the list even when this call parses nothing, so toJson and mergeWithCurrent have
        // a list to work on.
        if (tips == null) {
            tips = new ArrayList<Tip>();
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ArrayList<Tip> newTips = new ArrayList<Tip>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.getJSONArray("tips");
            version = jsonObject.getString("v");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject1 = array.getJSONObject(i);
                String message = readString(jsonObject1, "msg");
                int freq = readInt(jsonObject1, "freq");
                int offset = readInt(jsonObject1, "offset");
                int displaySeconds = readInt(jsonObject1, "d");
                int id = readInt(jsonObject1, "id");
                int maxShown = readInt(jsonObject1, "n");
                int shown = readInt(jsonObject1, "u");
                Tip tip = new Tip(id, message, freq, offset, displaySeconds, maxShown, shown);
                newTips.add(tip);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (newTips.size() == 0) {
            return null;
        }
        mergeWithCurrent(newTips);
        return version;
    }

    /**
     * Copies shownCount from each old tip onto the new tip with the same id, so show limits
     * survive a refresh and the in-memory count overrides the payload's u; old tips absent from
     * the new payload are dropped.
     */
    private static void mergeWithCurrent(ArrayList<Tip> newTips) {
        Iterator<Tip> iterator = tips.iterator();
        while (iterator.hasNext()) {
            Tip tip = iterator.next();
            Iterator<Tip> newIterator = newTips.iterator();
            while (newIterator.hasNext()) {
                Tip newTip = newIterator.next();
                if (newTip.id == tip.id) {
                    newTip.shownCount = tip.shownCount;
                    break;
                }
            }
        }
        tips = newTips;
    }

    /**
     * Uses the same keys parseTips reads, so toJson output parses back into equal tips.
     */
    public final String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("msg", message);
            jsonObject.put("freq", frequency);
            jsonObject.put("offset", offset);
            jsonObject.put("d", displaySeconds);
            jsonObject.put("n", maxShows);
            jsonObject.put("u", shownCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Each tip is rebuilt from its toString text. Returns null if tips is null or anything fails;
     * an empty list gives an empty array.
     */
    public static String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray array = new JSONArray();
            for (Tip tip : tips){
                JSONObject json = new JSONObject(tip.toString());
                array.put(json);
            }
            jsonObject.put("tips",array);
            jsonObject.put("v", version);
            return jsonObject.toString();
        } catch (Exception exception) {
        }
        return null;
    }
}
