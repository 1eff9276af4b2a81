package cn.elmeto.auth.callback;

/**
 * The get_config2 switches: total (state), id_check_running (checkState), night (minorFlag) and
 * everyday (limitFlag), each on at 1, and the city keywords that may switch the checks on.
 */
public final class AuthStatus {
    public int state;
    public int checkState;
    public int minorFlag;
    public int limitFlag;
    public String[] keywords;

    /** Master switch: without it no check runs. */
    public boolean isEnabled() {
        return state == 1;
    }

    /** Non-adults may not play from 22:00 to 07:59. */
    public boolean isRestricted() {
        return minorFlag == 1;
    }

    /** Non-adults get a daily allowance of 90 minutes. */
    public boolean hasTimeLimit() {
        return limitFlag == 1;
    }

    /** Unverified players get a one-hour budget. */
    public boolean isTimed() {
        return checkState == 1;
    }
}
