/*
 * Shared helpers for the auth UI: duration formatting, guarded toasts, a dp-based width, typed
 * preference reads and writes, a calendar-day check, and masking of names and ID numbers. Every
 * preference helper uses the file auth_pref with MODE_MULTI_PROCESS and commits synchronously, so
 * a value written by one setter is readable at once by the matching getter.
 */
package cn.elmeto.auth.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Calendar;

public final class AuthUtils {
    public static int MS_PER_DAY = 86400000;
    public static int MS_PER_HOUR = 3600000;
    public static int MS_PER_MINUTE = 60000;
    public static int MS_PER_SECOND = 1000;
    static final int[] ID_CHECK_CODES = {1, 0, 10, 9, 8, 7, 6, 5, 4, 3, 2};
    public static int colorDark = -1702967296;
    public static int colorLight = 1039228928;
    static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * Under 24 hours the result is HH:MM:SS, for example 3723000 ms gives "01:02:03". From 24
     * hours on it switches to days and hours and drops the minutes, for example 90000000 ms gives
     * "1天 1小时".
     */
    public static String formatDuration(long milliSeconds) {
        int hours = (int) (milliSeconds / MS_PER_HOUR);
        if (hours < 24) {
            int minutes = (int) ((milliSeconds % MS_PER_HOUR) / MS_PER_MINUTE);
            int seconds = (int) ((milliSeconds % MS_PER_MINUTE) / MS_PER_SECOND);
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        int days = (int) (milliSeconds / MS_PER_DAY);
        int extraHours = (int) ((milliSeconds % MS_PER_DAY) / MS_PER_HOUR);
        return String.format("%d天 %d小时", days, extraHours);
    }

    public static void showToast(Context context, String text) {
        // Toasts are skipped for an activity that is finishing; any other context always shows the
        // toast.
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static float singleButtonWidth(Context context) {
        // Converts 200 dp to pixels, plus 0.5 so that a caller's truncation rounds. Example:
        // density 2.0 gives 400.5, which truncates to 400.
        return ((context.getResources().getDisplayMetrics().density * 200.0f) + 0.5f);
    }

    public static void saveIntPref(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("auth_pref", Context.MODE_MULTI_PROCESS).edit();
        editor.putInt(key, value);
        // commit writes to disk on the calling thread before returning.
        editor.commit();
    }

    public static int getIntPref(Context context, String key, int defValue) {
        return context.getSharedPreferences("auth_pref", Context.MODE_MULTI_PROCESS).getInt(key, defValue);
    }

    public static void saveLongPref(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("auth_pref", Context.MODE_MULTI_PROCESS).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLongPref(Context context, String key, long defValue) {
        return context.getSharedPreferences("auth_pref", Context.MODE_MULTI_PROCESS).getLong(key, defValue);
    }

    public static void saveStringPref(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("auth_pref", Context.MODE_MULTI_PROCESS).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getStringPref(Context context, String key, String defValue) {
        return context.getSharedPreferences("auth_pref", Context.MODE_MULTI_PROCESS).getString(key, defValue);
    }

    /**
     * Compares the year and day of year of the timestamp with now, in the default time zone. A
     * zero or negative timestamp counts as a different day. 23:59 and 00:01 of the next day differ
     * even though they are two minutes apart.
     */
    public static boolean isDifferentDay(long timestamp) {
        if (timestamp <= 0) {
            return true;
        }
        // The current day and year must be read before setTimeInMillis overwrites the same
        // Calendar.
        Calendar calendar1 = Calendar.getInstance();
        int day1 = calendar1.get(Calendar.DAY_OF_YEAR);
        int year1 = calendar1.get(Calendar.YEAR);
        calendar1.setTimeInMillis(timestamp);
        int day2 = calendar1.get(Calendar.DAY_OF_YEAR);
        int year2 = calendar1.get(Calendar.YEAR);
        return day2 != day1 || year2 != year1;
    }

    public static String maskIdCard(String idCard) {
        // Keeps up to the first three and the last three characters around twelve asterisks,
        // whatever the length. "12345" becomes "123************45", and "12" becomes
        // "12************".
        return TextUtils.isEmpty(idCard) ? "" : idCard.substring(0, Math.min(3, idCard.length())) + "************" + idCard.substring(Math.max(3, idCard.length() - 3));
    }

    /**
     * A single character is returned unchanged. Two characters mask the first ("AB" becomes "*B").
     * Longer names keep only the first and last characters ("ABCD" becomes "A**D").
     */
    public static String maskName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String result = name;
        if (name.length() == 2) {
            result = "*" + name.substring(1);
        } else if (name.length() > 2) {
            String temp = name;
            for (int i = 1; i < temp.length() - 1; i++) {
                temp = temp.substring(0, i) + '*' + temp.substring(i + 1);
            }
            result = temp;
        }
        return result;
    }
}
