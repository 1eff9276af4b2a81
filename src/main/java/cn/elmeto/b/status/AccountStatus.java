/*
 * Maps integer account status codes to named constants: codes 0 to 6 cover normal login and
 * binding outcomes, codes from 1000 cover errors, and -1 marks an unmatched code.
 */
package cn.elmeto.b.status;

public enum AccountStatus {

    STATUS_ERROR_UNDEFINED (-1),
    //0-正常
    STATUS_LOGIN_NEW (0),
    STATUS_LOGIN_OLD (1),
    STATUS_BIND_NEW (2),
    STATUS_BIND_OLD (3),
    STATUS_BIND_UID_CHANGED (4),
    STATUS_BIND_OPENID_CHANGED(5),
    STATUS_BIND_BOTH_CHANGED(6),

    //1000 + -异常
    STATUS_ERROR_UNKNOWN (1000),
    STATUS_ERROR_CHECK_FAILED (1001),
    STATUS_ERROR_UID_BINDED (1004),
    STATUS_ERROR_OPENID_BINDED (1005),
    STATUS_ERROR_BOTH_BINDED(1006);

    private int code;

    AccountStatus(int code) {
        this.code = code;
    }

    /**
     * Searches every constant in turn; a code with no match, such as 7, yields
     * STATUS_ERROR_UNDEFINED rather than null.
     */
    public static AccountStatus fromCode(int status) {
        for (int i = 0; i < values().length; i++) {
            AccountStatus entry = values()[i];
            if (entry.code == status) {
                return entry;
            }
        }
        return STATUS_ERROR_UNDEFINED;
    }

    /**
     * Renders as name plus code, for example STATUS_BIND_OLD(3).
     */
    @Override
    public final String toString() {
        return (name() + "(" + code + ")");
    }
}
