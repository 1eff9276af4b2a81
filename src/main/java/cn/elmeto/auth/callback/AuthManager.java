/*
 * Drives identity verification and play-time protection for the app. create builds the singleton
 * and loads the cached or default config before refreshing it from the server, and setUid scopes
 * every preference key to the user. onResume and onPause check the cached status and open or close
 * a countdown session. Results arrive through onAuthStatusLoaded or onAuthEnd, which save status
 * and age and then end protection, start the countdown or show a blocking dialog. The daily
 * remainder and the unverified-play remainder live in preferences, so endProtect must close every
 * session that startProtect opens for elapsed time to be charged.
 */
package cn.elmeto.auth.callback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.elmeto.auth.api.AuthClient;
import cn.elmeto.auth.controller.AuthController;
import cn.elmeto.auth.util.AuthUtils;
import cn.elmeto.auth.widget.AdjustableTextView;
import cn.elmeto.auth.widget.MessageDialog;
import cn.elmeto.res.AppResources;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public final class AuthManager {
    /**
     * Set by create and replaced by each later call; getInstance and AuthSdk read it.
     */
    private static AuthManager instance;
    private static boolean firstLaunch = true;

    Context context;
    private WeakReference<Activity> activityRef;
    private AuthController delegate;
    private AuthClient cmdHelper;
    /**
     * The config consulted by every protection check; create always assigns it, and
     * AuthStatusCallback and IpLocationMatchCallback may change it later.
     */
    AuthStatus authStatus;
    /**
     * Shared with the button runnables, which dismiss it and clear it; each show method replaces
     * any dialog that is still open.
     */
    MessageDialog authDialog;
    private AdjustableTextView countdownView;

    AuthSdk.AuthListener callback;

    /**
     * Wall-clock start of the open countdown session; 0 means no session, which both startProtect
     * and endProtect test.
     */
    private long protectStartMillis;
    /**
     * Unverified-play time left when the session opened, or -1 when that limit was not applied in
     * this session, so endProtect leaves its stored value alone.
     */
    private long remainingMillis;

    private String uid;
    /**
     * Set when checkLocalStatus ran before a uid was known; setUid runs the check once a uid
     * arrives.
     */
    private boolean pendingStatusLoad;
    /**
     * True from startAuth until onAuthEnd; it blocks the onResume check and a second start.
     */
    private boolean authInProgress;
    private boolean statusLoading;
    /**
     * Marks a load requested to display status; it suppresses the cancel-time, countdown and
     * prompt reactions in onAuthStatusLoaded.
     */
    private boolean loadForShow;
    /**
     * Set by the re-auth buttons so a cancel result in onAuthEnd keeps the saved status; onAuthEnd
     * resets it afterwards.
     */
    boolean skipCacheSave;

    /**
     * Until setUid gets a uid these prefixes carry no user suffix; for uid "42" the status key
     * becomes "auth_status_42".
     */
    private String statusKeyPrefix;
    private String dayTsKeyPrefix;
    private String remainTsKeyPrefix;
    String configKey;
    private String cancelTsKeyPrefix;
    private String ageKeyPrefix;
    private String unauthGameTsKeyPrefix;

    private AuthManager() {
        protectStartMillis = 0;
        uid = null;
        pendingStatusLoad = false;
        authInProgress = false;
        statusLoading = false;
        loadForShow = false;
        skipCacheSave = false;
        remainingMillis = -1;
        statusKeyPrefix = "auth_status_";
        dayTsKeyPrefix = "auth_day_ts_";
        remainTsKeyPrefix = "auth_remain_ts_";
        configKey = "auth_config2";
        cancelTsKeyPrefix = "auth_cancel_ts_";
        ageKeyPrefix = "auth_age_";
        unauthGameTsKeyPrefix = "unauth_game_ts_";
    }

    /**
     * Publishes the new manager as the singleton before any config work and returns null only when
     * no controller is given. A controller that ignores verification gets state 0, and nothing is
     * read or fetched. Otherwise the cached config string is parsed, and if it is empty or
     * unparsable a default with state, checkState, minorFlag and limitFlag all set to 1 is used
     * until the asynchronous fetch replaces it.
     */
    static AuthManager create(Context context, AuthConfig config, AuthController controller) {
        if (controller == null) {
            return null;
        }

        AuthManager manager = new AuthManager();
        instance = manager;
        manager.context = context;
        manager.delegate = controller;
        manager.cmdHelper = new AuthClient(context, config);
        manager.delegate.setCmdHelper(manager.cmdHelper);

        if (manager.delegate != null && manager.delegate.isIgnoreZrAuth()) {
            AuthStatus status = new AuthStatus();
            status.state = 0;
            manager.authStatus = status;
            return instance;
        }

        String cachedConfig = AuthUtils.getStringPref(manager.context, manager.configKey, "");
        AuthStatus status = null;
        if (!TextUtils.isEmpty(cachedConfig)) {
            status = AuthClient.parseConfigString(cachedConfig);
        }

        if (status != null) {
            manager.authStatus = status;
        } else {
            status = new AuthStatus();
            manager.authStatus = status;
            status.state = 1;
            status.checkState = 1;
            status.minorFlag = 1;
            status.limitFlag = 1;
            status.keywords = null;
        }

        manager.cmdHelper.getConfig(new AuthStatusCallback(manager));
        return instance;
    }

    /**
     * The key prefixes are rebuilt only for a non-empty uid that differs from the previous one, so
     * an empty uid keeps the old keys.
     */
    public final void setUid(String userId) {
        cmdHelper.setUserId(userId);
        String previousUid = uid;
        uid = userId;
        if ((TextUtils.isEmpty(previousUid) || !previousUid.equals(uid)) && !TextUtils.isEmpty(uid)) {
            statusKeyPrefix = "auth_status_" + uid;
            dayTsKeyPrefix = "auth_day_ts_" + uid;
            remainTsKeyPrefix = "auth_remain_ts_" + uid;
            cancelTsKeyPrefix = "auth_cancel_ts_" + uid;
            ageKeyPrefix = "auth_age_" + uid;
            unauthGameTsKeyPrefix = "unauth_game_ts_" + uid;
        }
        if (pendingStatusLoad && !TextUtils.isEmpty(uid)) {
            checkLocalStatus();
            pendingStatusLoad = false;
        }
    }

    public static AuthManager getInstance() {
        return instance;
    }

    /**
     * endTimeMillis is an absolute wall-clock time; an existing view is hidden first so that only
     * one countdown is shown.
     */
    private void showCountdown(long endTimeMillis) {
        if (countdownView != null) {
            dismissCountdown();
        }

        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        countdownView = AdjustableTextView.showCountdown(activity, endTimeMillis);
    }

    private void dismissCountdown() {
        if (countdownView != null) {
            countdownView.hideCountdown();
            countdownView = null;
        }
    }

    /**
     * The activity is held weakly. The check is skipped while protection is disabled, an auth is
     * running or a load is pending, because those flows' result handlers decide what comes next.
     */
    public final void onResume(Activity activity) {
        AuthSdk.logDebug("on resume");
        activityRef = new WeakReference<>(activity);
        if (!authStatus.isEnabled() || authInProgress || statusLoading) {
            return;
        }
        checkLocalStatus();
    }

    /**
     * Closing the session here charges the time played so far to preferences before the app leaves
     * the foreground.
     */
    public final void onPause() {
        pendingStatusLoad = false;
        endProtect();
    }

    /**
     * Routes on the cached status: 0 or -2 goes to tryStartAuth using the cache; any other value
     * below 10 (-1 for none, 1 or 2) is refreshed from the server; 12 opens the countdown;
     * anything else (such as 11) ends protection. For example, a cached 2 triggers loadAuthStatus.
     */
    private void checkLocalStatus() {
        AuthSdk.logDebug("read local auth status");
        if (TextUtils.isEmpty(uid)) {
            pendingStatusLoad = true;
            AuthSdk.logDebug("bad uid");
            return;
        }

        if (getActivity() == null) {
            AuthSdk.logDebug("null activity");
            return;
        }

        int cachedStatus = getCachedStatus();
        if (cachedStatus == 0 || cachedStatus == -2) {
            AuthSdk.logDebug("local illegal or cancel");
            tryStartAuth(true);
            return;
        }

        if (cachedStatus < 10) {
            AuthSdk.logDebug("no valid cache, loadAuthStatus");
            loadAuthStatus();
        } else if (cachedStatus == 12) {
            AuthSdk.logDebug("cache, startProtect");
            startProtect();
        } else {
            AuthSdk.logDebug("cache, endProtect");
            endProtect();
        }
    }

    /**
     * The result arrives in onAuthStatusLoaded, which clears statusLoading; a call made before
     * that is ignored.
     */
    public final void loadAuthStatus() {
        AuthSdk.logDebug("load auth status");
        if (statusLoading) {
            return;
        }
        statusLoading = true;
        delegate.loadAuthStatus(getActivity());
    }

    /**
     * With useCache, a cancel recorded within the last 12 hours only resumes the countdown;
     * otherwise the first-auth dialog is shown. Without useCache, verification starts at once.
     */
    void tryStartAuth(boolean useCache) {
        if (getActivity() == null || authInProgress) {
            return;
        }

        if (useCache && isWithinCancelWindow()) {
            startProtect();
            return;
        }

        if (useCache) {
            showFirstAuthDialog();
            return;
        }

        startAuth();
    }

    /**
     * Ending protection first charges the countdown time and removes the view while the
     * controller's verification UI runs.
     */
    final void startAuth() {
        authInProgress = true;
        endProtect();
        AuthSdk.logDebug("start auth");
        delegate.startAuthentication(getActivity());
    }

    /**
     * Writes only values that changed; a missing status compares as -1 and a missing age as 0.
     */
    private void saveStatus(AuthClient.AuthResult result) {
        int status = result.status;
        if (AuthUtils.getIntPref(context, statusKeyPrefix, -1) != status) {
            AuthUtils.saveIntPref(context, statusKeyPrefix, status);
        }

        int age = result.age;
        if (AuthUtils.getIntPref(context, ageKeyPrefix, 0) != age) {
            AuthUtils.saveIntPref(context, ageKeyPrefix, age);
        }
    }

    /**
     * A stored non-zero age wins; otherwise statuses 1 or 11 report 18, statuses 2 or 12 report
     * 16, and anything else reports 0.
     */
    public final int getAuthState() {
        int age = AuthUtils.getIntPref(context, ageKeyPrefix, 0);
        if (age != 0) {
            return age;
        }

        int status = getCachedStatus();
        if (status == 11 || status == 1) {
            return 18;
        }
        if (status == 2 || status == 12) {
            return 16;
        }
        return age;
    }

    private int getCachedStatus() {
        return AuthUtils.getIntPref(context, statusKeyPrefix, -1);
    }

    /**
     * Returns early for statuses 1 or 11, shows the limit dialog when restricted at night, and
     * does nothing while a session is open. The duration is the daily remainder when hasTimeLimit,
     * the unverified remainder when isTimed and the status is outside the auth flow, or the
     * smaller of the two when both apply; with 30 minutes left today and 60 unverified it counts
     * down 30. If neither applies nothing is shown, and a zero duration shows the unverified
     * dialog.
     */
    private void startProtect() {
        long durationMillis;
        if (getActivity() == null || !authStatus.isEnabled()) {
            return;
        }

        int status = getCachedStatus();
        if (status == 1 || status == 11) {
            return;
        }

        if (authStatus.isRestricted() && isNightTime()) {
            showLimitDialog();
            return;
        }

        if (protectStartMillis != 0) {
            return;
        }

        remainingMillis = -1L;
        durationMillis = -1L;
        if (authStatus.hasTimeLimit()) {
            long remainingMs = AuthUtils.getLongPref(context, remainTsKeyPrefix, -1L);
            // The saved remainder is reused unless none exists or isDayStampStale
            // (AuthUtils.isDifferentDay on the day stamp) returns true. In either of those cases
            // the stamp is renewed and the full allowance restored.
            if (remainingMs != -1L && !isDayStampStale()) {
                durationMillis = remainingMs;
            } else {
                recordDayTimestamp();
                // Daily allowance of 90 minutes
                remainingMs = 5400000L;
                AuthUtils.saveLongPref(context, remainTsKeyPrefix, remainingMs);
                durationMillis = remainingMs;
            }
        }

        // In the auth flow the unverified limit is left out, and remainingMillis stays -1.
        if (authStatus.isTimed() && !isInAuthFlow(status)) {
            remainingMillis = loadUnauthGameTs();
            if (remainingMillis == -1L) {
                // One hour of play without authentication
                remainingMillis = 3600000L;
            }
            durationMillis = authStatus.hasTimeLimit()
                    ? Math.min(remainingMillis, durationMillis)
                    : remainingMillis;
        } else if (!authStatus.hasTimeLimit()) {
            return;
        }

        if (durationMillis == 0) {
            showUnauthDialog();
            return;
        }

        // The countdown ends at start plus duration; endProtect later subtracts the real elapsed
        // time.
        protectStartMillis = System.currentTimeMillis();
        showCountdown(protectStartMillis + durationMillis);
    }

    /**
     * Without a uid the session is dropped and nothing is written. The unverified remainder is
     * reduced only if it was used this session, and the daily remainder is reduced from its saved
     * value and clamped at 0; 5,400,000 saved minus 600,000 elapsed stores 4,800,000. A negative
     * elapsed time stores 0.
     */
    private void endProtect() {
        dismissCountdown();

        if (TextUtils.isEmpty(uid)) {
            protectStartMillis = 0;
            return;
        }

        if (protectStartMillis == 0) {
            return;
        }

        long cachedRemainMs = AuthUtils.getLongPref(context, remainTsKeyPrefix, -1L);
        long elapsedMs = System.currentTimeMillis() - protectStartMillis;

        if (remainingMillis >= 0 && authStatus.isTimed()) {
            remainingMillis -= elapsedMs;
            if (remainingMillis < 0) {
                remainingMillis = 0;
            }
            saveUnauthGameTs(remainingMillis);
        }

        long newRemainMs = cachedRemainMs - elapsedMs;
        if (elapsedMs < 0) {
            newRemainMs = 0;
        }
        if (newRemainMs < 0) {
            newRemainMs = 0;
        }

        AuthUtils.saveLongPref(context, remainTsKeyPrefix, newRemainMs);
        protectStartMillis = 0;
    }

    /**
     * isDayStampStale compares against this stamp to decide when to restore the full daily
     * allowance.
     */
    private void recordDayTimestamp() {
        AuthUtils.saveLongPref(context, dayTsKeyPrefix, System.currentTimeMillis());
    }

    private boolean isDayStampStale() {
        return AuthUtils.isDifferentDay(
                AuthUtils.getLongPref(context, dayTsKeyPrefix, -1L));
    }

    private long loadUnauthGameTs() {
        return AuthUtils.getLongPref(context, unauthGameTsKeyPrefix, -1L);
    }

    private void saveUnauthGameTs(long remainMs) {
        AuthUtils.saveLongPref(context, unauthGameTsKeyPrefix, remainMs);
    }

    /**
     * Charges the open session first, and picks the alternate message only when unverified play
     * time has run out.
     */
    public final void showUnauthDialog() {
        endProtect();
        int message = authStatus.isTimed() && remainingMillis == 0
                ? AppResources.Strings.UNAUTH_ALT_MESSAGE : AppResources.Strings.UNAUTH_MESSAGE;
        showAuthDialog(message);
    }

    /**
     * The countdown reached 0: the time is charged and the blocking dialog shown.
     */
    public final void showAllTimeElapse() {
        showUnauthDialog();
    }

    private void showLimitDialog() {
        endProtect();
        showAuthDialog(AppResources.Strings.TIME_LIMIT_MESSAGE);
    }

    /**
     * With a status in the auth flow and re-auth allowed, it offers re-auth (ForceAuthRunnable) or
     * exit. Without re-auth it shows the message, whose action exits. Outside the flow it offers
     * verification (DirectAuthRunnable) or exit (CancelAuthRunnable). Status 0 shows the
     * not-verified label instead of its statusText label.
     */
    private void showAuthDialog(int messageResId) {
        if (authDialog != null) {
            authDialog.dismiss();
            authDialog = null;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        authDialog = new MessageDialog(activity);
        int status = getCachedStatus();

        if (isInAuthFlow(status)) {
            if (delegate.canReAuth()) {
                String message = activity.getString(messageResId)
                        + "\n\n"
                        + "认证状态："
                        + (status == 0 ? "未认证" : statusText(status))
                        + "\n";
                authDialog.showConfirmWithCancel("实名认证", message,
                        new ForceAuthRunnable(this),
                        new DismissDialogRunnable(this),
                        "重新认证", "退出");
            } else {
                String message = activity.getString(messageResId);
                authDialog.showMessageWithAction(message, new ExitAuthRunnable(this));
            }
        } else {
            String message = activity.getString(messageResId)
                    + "\n\n"
                    + "认证状态："
                    + (status == 0 ? "未认证" : statusText(status))
                    + "\n";
            authDialog.showConfirmWithCancel("实名认证", message,
                    new DirectAuthRunnable(this),
                    new CancelAuthRunnable(this),
                    "去认证", "退出");
        }
    }

    /**
     * Confirming calls startAuth directly, and postponing sends a timeout result to onAuthEnd.
     */
    private void showFirstAuthDialog() {
        if (authDialog != null) {
            authDialog.dismiss();
            authDialog = null;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        authDialog = new MessageDialog(activity);
        String message = activity.getString(AppResources.Strings.FIRST_AUTH_MESSAGE);
        authDialog.showConfirmWithCancel("实名认证", message,
                new StartAuthenticationRunnable(this),
                new AuthLaterRunnable(this),
                "去认证", "以后再说");
    }

    /**
     * If a load is already running, its result is the one displayed; onAuthStatusLoaded clears the
     * flag unless an auth is in progress.
     */
    public final void requestStatusForShow() {
        loadForShow = true;
        loadAuthStatus();
    }

    /**
     * Counts only cancels from 0 to 12 hours ago: with no saved time the read gives 0, making the
     * elapsed time huge, and a timestamp in the future gives a negative value; both return false.
     */
    private boolean isWithinCancelWindow() {
        if (!delegate.isCancelable()) {
            return false;
        }
        long cancelTs = AuthUtils.getLongPref(context, cancelTsKeyPrefix, 0);
        long elapsedMs = System.currentTimeMillis() - cancelTs;
        // A cancellation is honoured for 12 hours
        return elapsedMs <= 43200000L && elapsedMs >= 0;
    }

    private void recordCancelTime() {
        AuthUtils.saveLongPref(context, cancelTsKeyPrefix, System.currentTimeMillis());
    }

    /**
     * A finishing activity also yields null, so callers treat null as having no UI to show.
     */
    public final Activity getActivity() {
        if (activityRef == null) {
            return null;
        }

        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    /**
     * -4 shows the unverified dialog, and -3 opens the countdown unless the cached status is 1 or
     * 11. -2 records the cancel time, saves the result unless skipCacheSave is set, and opens the
     * countdown. 0, 2 and 12 are saved and open the countdown, while 1 and 11 are saved and end
     * protection. Other codes only reach notifyStatus.
     */
    public final void onAuthEnd(AuthClient.AuthResult result) {
        AuthSdk.logDebug("on auth end");
        authInProgress = false;

        switch (result.status) {
            case -4:
                showUnauthDialog();
                break;
            case -3: {
                int cachedStatus = getCachedStatus();
                if (cachedStatus != 1 && cachedStatus != 11) {
                    startProtect();
                }
                break;
            }
            case -2:
                recordCancelTime();
                if (!skipCacheSave) {
                    saveStatus(result);
                }
                startProtect();
                break;
            case 0:
            case 2:
            case 12:
                saveStatus(result);
                startProtect();
                break;
            case 1:
            case 11:
                saveStatus(result);
                endProtect();
                break;
            default:
                break;
        }

        notifyStatus(result);
        skipCacheSave = false;
    }

    /**
     * While an auth is in progress, a loaded status counts as the auth's end, with 0 turned into
     * -2 (cancel). Otherwise the status dialog is shown when one was asked for. -3 and -4 are
     * handled without saving anything, and every other status is saved before the protection
     * reaction.
     */
    public final void onAuthStatusLoaded(AuthClient.AuthResult result) {
        AuthSdk.logDebug("on auth status load, isInAuth:" + authInProgress
                + ", isLoadStatusForShow:" + loadForShow);
        statusLoading = false;

        if (authInProgress) {
            if (result.status == 0) {
                result.status = -2;
            }
            onAuthEnd(result);
            return;
        }

        if (loadForShow) {
            if (authDialog != null) {
                authDialog.dismiss();
                authDialog = null;
            }

            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                // With an ID number on record, the dialog lists the masked name and ID; without
                // one it shows only the status label.
                boolean hasIdCard = !TextUtils.isEmpty(result.idNumber);
                boolean inAuthFlow = isInAuthFlow(result.status);
                StringBuilder message;

                if (inAuthFlow) {
                    message = new StringBuilder(activity.getString(AppResources.Strings.ADULT_STATUS_MESSAGE));
                } else {
                    message = new StringBuilder(activity.getString(AppResources.Strings.FIRST_AUTH_MESSAGE));
                }

                if (hasIdCard) {
                    message.append("\n\n");
                    message.append("姓    名：");
                    message.append(AuthUtils.maskName(result.name));
                    message.append("\n");
                    message.append("身份证：");
                    message.append(AuthUtils.maskIdCard(result.idNumber));
                    message.append("\n");
                    message.append("状    态：");
                    message.append(statusText(result.status));
                    message.append("\n");
                } else {
                    message.append("\n\n");
                    message.append("认证状态：");
                    message.append(result.status == 0 ? "未认证" : statusText(result.status));
                    message.append("\n");
                }

                authDialog = new MessageDialog(activity);

                // Controllers that start auth automatically get an information-only dialog with no
                // verify button.
                if (delegate.isAutoStartAuth()) {
                    authDialog.showMessage("实名认证", message.toString());
                } else if (inAuthFlow) {
                    if (delegate.canReAuth()) {
                        authDialog.showConfirm("实名认证", message.toString(),
                                new RetryAuthRunnable(this),
                                "重新认证", "取消");
                    } else {
                        authDialog.showMessage("实名认证", message.toString());
                    }
                } else {
                    authDialog.showConfirm("实名认证", message.toString(),
                            new StartAuthRunnable(this),
                            "去认证", "取消");
                }
            }
        }

        if (result.status == -3) {
            if (!loadForShow) {
                int cachedStatus = getCachedStatus();
                if (cachedStatus != 1 && cachedStatus != 11) {
                    startProtect();
                }
            }
            loadForShow = false;
            return;
        }

        if (result.status == -4) {
            if (!loadForShow) {
                if (delegate.isAutoStartAuth()) {
                    int cachedStatus = getCachedStatus();
                    // With no cached status, saving 0 makes a later checkLocalStatus treat the
                    // user as unverified.
                    if (cachedStatus == -1) {
                        AuthClient.AuthResult defaultResult = new AuthClient.AuthResult();
                        defaultResult.status = 0;
                        saveStatus(defaultResult);
                    }
                }
                showUnauthDialog();
            }
            loadForShow = false;
            return;
        }

        saveStatus(result);

        switch (result.status) {
            case -2:
                if (!loadForShow) {
                    recordCancelTime();
                    startProtect();
                }
                break;
            case 1:
            case 11:
                endProtect();
                break;
            case 2:
            case 12:
                startProtect();
                break;
            // Controllers that start auth automatically open the countdown instead of prompting.
            case 0:
                if (!loadForShow) {
                    if (delegate.isAutoStartAuth()) {
                        startProtect();
                    } else {
                        tryStartAuth(true);
                    }
                }
                break;
        }

        notifyStatus(result);
        loadForShow = false;
    }

    /**
     * Uses the device's local hour, so 22:00 to 07:59 counts as night.
     */
    private static boolean isNightTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour < 8 || hour >= 22;
    }

    /**
     * Binds the age only for statuses in the auth flow (1, 2, 11, 12), and never for the built-in
     * DefaultAuthDelegate.
     */
    private void notifyStatus(AuthClient.AuthResult result) {
        if (delegate instanceof DefaultAuthDelegate) {
            return;
        }
        switch (result.status) {
            case 1:
            case 2:
            case 11:
            case 12:
                cmdHelper.bindMarketId(result.age);
                break;
        }
    }

    /**
     * Codes without a case, such as -2 and -4, fall back to the not-verified label.
     */
    private static String statusText(int status) {
        switch (status) {
            case -3:
                return "获取认证状态失败";
            case 0:
                return "非法身份证号";
            case 1:
                return "已成年（审核中）";
            case 2:
                return "未成年（审核中）";
            case 11:
                return "已成年";
            case 12:
                return "未成年";
            default:
                return "未认证";
        }
    }

    /**
     * True for statuses that carry an age result, whether pending (1, 2) or final (11, 12).
     */
    private static boolean isInAuthFlow(int status) {
        return status == 11 || status == 1
                || status == 12 || status == 2;
    }
}
