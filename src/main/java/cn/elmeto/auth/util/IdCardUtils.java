package cn.elmeto.auth.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks an 18-character resident ID: 17 digits, a birth date yyyyMMdd at 6..13 that is not in
 * the future, and the check character of the weighted sum mod 11 (10 is 'X').
 */
public final class IdCardUtils {

    public static boolean isValidIdCard(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            Date birth = format.parse(idCard.substring(6, 14));
            if (birth.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * AuthUtils.ID_WEIGHTS[i];
        }
        int code = AuthUtils.ID_CHECK_CODES[sum % 11];
        char last = Character.toUpperCase(idCard.charAt(17));
        return code == 10 ? last == 'X' : last == (char) ('0' + code);
    }
}
