/*
 * Decides whether the device appears to be in one of a set of places. It fetches a location page
 * for the phone number or the IP address and checks the text against keywords. setKeywords fills
 * the shared static array that both callbacks read, so it must be called before a query can ever
 * succeed. Until then every completed query reports error 0. extractFirstGroup is the regex step
 * both callbacks share.
 */
package cn.elmeto.auth.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.elmeto.client.RequestHelper;
import cn.elmeto.http.AsyncRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocationQuery {
    static String[] keywords;

    public static void setKeywords(String[] kws) {
        keywords = kws;
    }

    public static void queryPhoneLocation(Context context, RequestHelper.RequestCallback callback) {
        String phoneNumber = "";
        // Below API 23 the number is read directly. On newer versions it is read only if
        // READ_PHONE_STATE is granted; otherwise it stays empty and error 2 is reported without a
        // request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            phoneNumber = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            if (!TextUtils.isEmpty(phoneNumber)) {
                // Spaces and the +86 prefix are removed before the number is appended to the URL,
                // for example "+86 123 4567" becomes "1234567".
                phoneNumber = phoneNumber.replaceAll(" ", "");
                if (phoneNumber.startsWith("+86")) {
                    phoneNumber = phoneNumber.replace("+86", "");
                }
            }
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            callback.onError(2, "");
        } else {
            // A system property can override the base URL. The number is appended without
            // encoding.
            new AsyncRequest().start(context, new PhoneLocationCallback(callback),
                System.getProperty("elmeto.phone.location.url", "http://m.ip138.com/mobile.asp?mobile=") + phoneNumber);
        }
    }

    public static void queryIpLocation(Context context, RequestHelper.RequestCallback callback) {
        AsyncRequest request = new AsyncRequest();
        // The IP page is decoded as gb2312, while the phone request uses AsyncRequest's own
        // default charset.
        request.setCharset("gb2312");
        request.start(context, new IpLocationCallback(callback),
                System.getProperty("elmeto.ip.location.url", "http://www.ip138.com/ips138.asp"));
    }

    /**
     * Returns null for empty text or no match. Only the first capture group of the first match is
     * returned, so each pattern must put the wanted text in group 1.
     */
    static String extractFirstGroup(String text, String regex) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Matcher matcher = Pattern.compile(regex).matcher(text);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }
}
