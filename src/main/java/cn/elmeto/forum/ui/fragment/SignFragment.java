/*
 * Shows the sign-in page: avatar and name, three stat rows, tabs, and a list that mixes per-app
 * sign-in rows with one bonus row. onCreateView loads a cached SignInfo from forum prefs and
 * requests fresh status with its ts, and SignInfoCallback, UserStatsCallback and
 * BonusClaimCallback take the replies. Static helpers that take the fragment as an argument update
 * its views and cache. The adapter and holders read signInfo directly, so its status, appInfo and
 * bonusInfo must be filled before rows are drawn. Action taps open a reused SignInDialog carrying
 * a Runnable that signs or launches the app.
 */
package cn.elmeto.forum.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.elmeto.forum.ForumSdk;
import cn.elmeto.forum.ForumUtils;
import cn.elmeto.forum.R;
import cn.elmeto.forum.api.SignApi;
import cn.elmeto.forum.api.Session;
import cn.elmeto.forum.api.UserApi;
import cn.elmeto.forum.data.model.sign.SignAppInfo;
import cn.elmeto.forum.data.model.sign.SignBonusInfo;
import cn.elmeto.forum.data.model.sign.SignInfo;
import cn.elmeto.forum.data.model.sign.SignStatusInfo;
import cn.elmeto.forum.ui.FragmentHost;
import cn.elmeto.forum.ui.ZrForumPageFragment;
import cn.elmeto.forum.ui.widget.SignInDialog;

import com.readystatesoftware.viewbadger.BadgeView;

import org.app.json.GsonHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SignFragment extends ZrForumPageFragment {
    /**
     * Value views of the three stat rows, returned by bindStat and written by showUserStats.
     */
    TextView pointsView;
    TextView coinsView;
    TextView signedView;
    SignApi signRequest;
    SignAdapter adapter;
    /**
     * The radio button that onPayloadUpdated clicks again; it is set to the mine tab when the view
     * is created.
     */
    private RadioButton checkedRadio;
    /**
     * Read by the adapter and both holders; it starts as the cached copy from prefs and is the
     * object that moveCurrentAppFirst reorders and caches.
     */
    SignInfo signInfo;
    /**
     * Created on the first action tap and reused after that; onDestroyView dismisses it and drops
     * it.
     */
    private SignInDialog dialog;
    /**
     * Starts empty; setUserName writes it only while it is empty, so the first non-empty name
     * sticks.
     */
    private String userName = "";
    private UserApi adLoader = new UserApi();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout._forum_fragment_sign, container, false);

        ImageView iconView = (ImageView) view.findViewById(R.id.zr_forum_id_avatar);
        iconView.setOnClickListener(new SignButtonClickListener(this));

        TextView nameView = (TextView) view.findViewById(R.id.zr_forum_id_name);
        ForumSdk.loadImage(iconView, Session.getInstance().getAvatar());
        nameView.setText(Session.getInstance().getDisplayName() + "");

        // statistics
        pointsView = bindStat(view, R.id.zr_forum_id_points, R.string.zr_forum_sign_points);
        coinsView = bindStat(view, R.id.zr_forum_id_coins, R.string.zr_forum_sign_coins);
        signedView = bindStat(view, R.id.zr_forum_id_signed, R.string.zr_forum_sign_duration);

        ListView listView = (ListView) view.findViewById(R.id.zr_forum_id_list_view);
        adapter = new SignAdapter(inflater);
        listView.setAdapter(adapter);

        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.zr_forum_id_radio_group);
        // The mine tab is checked before the listener is attached, so this initial check does not
        // reach SignTabCheckListener.
        radioGroup.check(R.id.zr_forum_id_mine);
        checkedRadio = (RadioButton) radioGroup.findViewById(R.id.zr_forum_id_mine);
        radioGroup.setOnCheckedChangeListener(new SignTabCheckListener(this));
        View trafficTabView = radioGroup.findViewById(R.id.zr_forum_id_traffic);
        View bannerView = view.findViewById(R.id.zr_forum_id_banner);
        View thirdPartyTabView = radioGroup.findViewById(R.id.zr_forum_id_thirdparty);
        // The banner and the traffic and third-party tabs appear only when the SDK flag is on, and
        // only then is the banner loaded.
        if (ForumSdk.isFlagOn()) {
            bannerView.setVisibility(View.VISIBLE);
            trafficTabView.setVisibility(View.VISIBLE);
            thirdPartyTabView.setVisibility(View.VISIBLE);
            loadBanner();
        }
        else {
            trafficTabView.setVisibility(View.GONE);
            bannerView.setVisibility(View.GONE);
            thirdPartyTabView.setVisibility(View.GONE);
        }

        signRequest = new SignApi();

        // On a first run this falls back to an empty JSON object, so Gson still yields a non-null
        // signInfo before loadSignInfo reads its ts.
        String signInfoString = getForumPrefs().getString("zr_forum_sign_info", "{}");
        signInfo = GsonHolder.getGson().fromJson(signInfoString, SignInfo.class);
        loadSignInfo();
        active = true;

        return view;
    }

    @Override
    public void onDestroyView() {
        // Dismisses the dialog so it does not outlive the view; the next action tap builds a new
        // one.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroyView();
    }

    private void loadBanner() {
        if (adLoader != null) {
            adLoader.getUserStats(new UserStatsCallback(this));
        }
    }

    public final void loadSignInfo() {
        // Needs signRequest and signInfo from onCreateView; the cached ts is sent with the device
        // id, and SignInfoCallback takes the reply.
        signRequest.getSignStatus(ForumSdk.getAndroidId(getActivity()), new SignInfoCallback(this), signInfo.ts);
    }

    /**
     * Each stat row shares one layout: text1 gets the label resource, and text2, which is
     * returned, holds the value.
     */
    private static TextView bindStat(View view, int id, int textId) {
        View item = view.findViewById(id);
        ((TextView) item.findViewById(R.id.zr_forum_id_text1)).setText(textId);
        return (TextView) item.findViewById(R.id.zr_forum_id_text2);
    }

    @Override
    public final String getTitleFor(Context context) {
        // Until setUserName runs, userName is empty, so the title is formatted with an empty name.
        return String.format(context.getString(R.string.zr_forum_format_user_sign), userName);
    }

    @Override
    public final void onPayloadUpdated(Object data) {
        checkedRadio.performClick();
        if (ForumSdk.isFlagOn()) {
            loadBanner();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only the first non-empty name is kept. It is also passed to ForumSdk, and when the activity
     * is a FragmentHost the new title is pushed to it.
     */
    final void setUserName(String name) {
        if (TextUtils.isEmpty(userName)) {
            ForumSdk.setUserName(name);
            userName = name;
            FragmentActivity host = getActivity();
            if (host instanceof FragmentHost) {
                // force host to update title
                ((FragmentHost) host).showHostCommand(getTitleFor(getActivity()));
            }
        }
    }

    /**
     * Proceeds only when askHost reports true for ignore_reward, the SDK is type zero, and askHost
     * reports false for read_reward. It then requests the reward for the first listed app that is
     * not the running app and for which askHost reports true on install_reward_ plus the app key.
     * It stops after that one request.
     */
    public final void checkRewards() {
        if (!askHost("ignore_reward")) {
            return;
        }
        if (!ForumSdk.isTypeZero() || askHost("read_reward")) {
            return;
        }
        // check for app sign rewards
        if (signInfo != null && signInfo.appInfo != null) {
            for (SignAppInfo appInfo : signInfo.appInfo) {
                if (!ForumSdk.matchesAppName(appInfo.app) && askHost("install_reward_" + appInfo.app)) {
                    requestSignReward(signRequest, appInfo.name, appInfo.packageName, appInfo.app);
                    return;
                }
            }
        }
    }

    /**
     * Writes points and coins as text, and sets the signed stat to a red 1.
     */
    static void showUserStats(SignFragment fragment, int points, int coins) {
        fragment.pointsView.setText(String.valueOf(points));
        fragment.coinsView.setText(String.valueOf(coins));
        fragment.signedView.setTextColor(Color.RED);
        fragment.signedView.setText("1");
    }

    /**
     * Moves the running app's entry to index 0 and keeps the others in order. For example, with
     * apps A,B,C and C running, add(0, C) gives C,A,B,C and remove(3) drops the old C, leaving
     * C,A,B. If no entry matches, index 0 stays first, and its name then goes to setUserName.
     */
    static void moveCurrentAppFirst(SignFragment fragment) {
        List<SignAppInfo> apps = fragment.signInfo.appInfo;
        // entry of the running app, the first one if there is none
        int current = 0;
        for (int index = 0; index < apps.size(); index++) {
            if (ForumSdk.matchesAppName(apps.get(index).app)) {
                current = index;
                break;
            }
        }
        if (current != 0) {
            apps.add(0, apps.get(current));
            // Inserting the copy shifted the old entry one place to the right, hence current + 1.
            apps.remove(current + 1);
        }
        fragment.setUserName(apps.get(0).name);

        // the per-app status is left out of the cached copy
        Map<String, SignStatusInfo> status = fragment.signInfo.status;
        // Status is set to null only while serializing and is put back right after, so the stored
        // JSON omits it but the adapter still sees it.
        fragment.signInfo.status = null;
        String signInfoString = GsonHolder.getGson().toJson(fragment.signInfo);
        fragment.getForumPrefs().edit().putString("zr_forum_sign_info", signInfoString).apply();
        fragment.signInfo.status = status;
    }

    /**
     * Shows progress and asks for one app's bonus; BonusClaimCallback receives the fragment and
     * the app key for the reply.
     */
    static void signApp(SignFragment fragment, String app) {
        fragment.showHomeProgress();
        fragment.signRequest.getBonus(ForumSdk.getAndroidId(fragment.getActivity()), app, new BonusClaimCallback(fragment, app));
    }

    /**
     * Does nothing when the activity is not a FragmentHost.
     */
    static void showSignResult(SignFragment fragment, String text, String detail, int value, int extra) {
        FragmentActivity host = fragment.getActivity();
        if (host instanceof FragmentHost) {
            ((FragmentHost) host).showBanner(text, detail, value, extra);
        }
    }

    @Override
    public final boolean isBackAllowed() {
        return false;
    }

    /**
     * Lists app rows plus one bonus row. Position 1 is always the bonus row and every other
     * position is an app, so getAppInfo shifts positions above 1 down by one.
     */
    public final class SignAdapter extends BaseAdapter {
        private final int appType = 0;
        private final int bonusType = 1;
        LayoutInflater inflater;

        public SignAdapter(LayoutInflater layoutInflater) {
            inflater = layoutInflater;
        }

        @Override
        public final int getCount() {
            // No rows until status exists, which keeps getView's status lookups from running on a
            // cache without status.
            if (signInfo == null || signInfo.status == null) {
                return 0;
            }
            // Type zero gives 2 rows (the first app plus the bonus row) when askHost reports true
            // for read_sign_details, and otherwise every app plus the bonus row, so 3 apps give 4
            // rows. Other types with apps give 2 rows for type three and only the first app row
            // otherwise, and with no apps there are no rows.
            if (ForumSdk.isTypeZero()) {
                if (askHost("read_sign_details")) {
                    return 2;
                }
                return signInfo.appInfo.size() + 1;
            }
            else if (signInfo.appInfo.size() > 0) {
                if (ForumSdk.isTypeThree()) {
                    return 2;
                }
                return 1;
            }
            return 0;
        }

        @Override
        public final Object getItem(int i) {
            return getAppInfo(i);
        }

        /**
         * Position 0 is app 0, position 1 is the bonus slot and returns null, and a position p
         * above 1 is app p-1, so position 3 gives app 2.
         */
        private final SignAppInfo getAppInfo(int i) {
            if (i == 1) {
                return null;
            }
            else if (signInfo != null && signInfo.appInfo != null) {
                if (i > 1) {
                    return signInfo.appInfo.get(i - 1);
                }
                else {
                    return signInfo.appInfo.get(i);
                }
            }
            return null;
        }

        @Override
        public final long getItemId(int i) {
            return i;
        }

        @Override
        public final View getView(int i, View v, ViewGroup parent) {
            int type = getItemViewType(i);
            if (type == bonusType) {
                BonusHolder holder;
                // A recycled view is reused only when its tag holds the right holder type, since
                // the two row layouts share one recycler.
                if (v != null && v.getTag() instanceof BonusHolder) {
                    holder = (BonusHolder) v.getTag();
                }
                else {
                    v = inflater.inflate(R.layout._forum_list_sign_bonus, parent, false);
                    holder = new BonusHolder(v);
                    v.setTag(holder);
                }
                String hintString;
                // The unlock hint with a badge shows only for type zero when askHost reports true
                // for read_sign_details. Otherwise info1 is formatted with the user name, and type
                // three appends the progress from getExtra when that is not empty.
                if (!askHost("read_sign_details") || !ForumSdk.isTypeZero()) {
                    hintString = formatAppText(signInfo.bonusInfo.info1, userName);
                    if (ForumSdk.isTypeThree() && !TextUtils.isEmpty(ForumSdk.getExtra())) {
                        hintString += "\n当前进度：" + ForumSdk.getExtra();
                    }
                    holder.infoText.setText(hintString);
                    holder.badge.hide();
                }
                else {
                    hintString = "你已达到交叉签到功能解锁条件，点击【详细说明】按钮，以解锁交叉签到功能";
                    holder.infoText.setText(hintString);
                    holder.badge.show();
                }
                // Shrinks hintText, not infoText; the holder also shrinks it once on its first
                // layout.
                ForumUtils.shrinkTextToFit(holder.hintText);
            }
            else {
                AppHolder holder;
                if (v != null && v.getTag() instanceof AppHolder) {
                    holder = (AppHolder) v.getTag();
                }
                else {
                    v = inflater.inflate(R.layout._forum_list_sign_app, parent, false);
                    holder = new AppHolder(v);
                    v.setTag(holder);
                }

                SignAppInfo appInfo = getAppInfo(i);
                holder.appInfo = appInfo;
                String app = appInfo.app;
                // Status is looked up by app key, so status needs an entry for every listed app.
                SignStatusInfo statusInfo = signInfo.status.get(app);
                int iconSize = (int) ForumUtils.dpToPx(getActivity(), 60);
                holder.nameText.setText(appInfo.name);
                ForumSdk.loadImageSized(holder.iconView, appInfo.icon, iconSize, iconSize);
                StringBuilder builder = new StringBuilder();
                // The running app's row sets the user name. Other rows add a slogan line and mark
                // the name as not installed when the host's checkPermission fails for the package.
                if (ForumSdk.matchesAppName(app)) {
                    setUserName(appInfo.name);
                }
                else {
                    if (!TextUtils.isEmpty(appInfo.slogan)) {
                        builder.append(appInfo.slogan).append("\n");
                    }
                    FragmentActivity host = getActivity();
                    if (host instanceof FragmentHost) {
                        if (!((FragmentHost) host).checkPermission(appInfo.packageName)) {
                            holder.nameText.setText(appInfo.name + " (未安装)");
                        }
                    }
                }
                builder.append("连续签到：").append(statusInfo.n).append("天");
                // n1 and n2 are 1-based days into the bonus list, so n1 = 3 shows bonus.get(2).
                builder.append("\n今日奖励：").append(signInfo.bonusInfo.bonus.get(statusInfo.n1 - 1).desc);
                builder.append("\n明日奖励：").append(signInfo.bonusInfo.bonus.get(statusInfo.n2 - 1).desc);
                holder.statusText.setText(builder.toString());
                // got 1 shows the collected label with no badge. Otherwise signed 1 shows the sign
                // label and any other signed value the install label, both with the badge.
                if (statusInfo.got == 1) {
                    holder.actionText.setText(R.string.zr_forum_label_sign_got);
                    holder.badge.hide();
                }
                else {
                    if (statusInfo.signed == 1) {
                        holder.actionText.setText(R.string.zr_forum_label_sign_sign);
                        holder.badge.show();
                    }
                    else {
                        holder.actionText.setText(R.string.zr_forum_label_sign_install);
                        holder.badge.show();
                    }
                }
                ForumUtils.shrinkTextToFit(holder.actionText);
            }

            return v;
        }

        @Override
        public int getItemViewType(int position) {
            // Must match getAppInfo's mapping, where position 1 holds no app.
            if (position == 1) {
                return bonusType;
            }
            return appType;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }

    /**
     * Holder for the bonus row: a click on its root opens details or a notice, and it shrinks the
     * hint once on its first layout.
     */
    public final class BonusHolder implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
        public TextView infoText;
        public View rootView;
        BadgeView badge;
        TextView hintText;

        public BonusHolder(View view) {
            // view is list item
            infoText = (TextView) view.findViewById(R.id.zr_forum_id_signing_info);
            rootView = view.findViewById(R.id.zr_forum_sign_bonus_root);
            badge = (BadgeView) rootView.findViewById(R.id.badge);
            hintText = (TextView) rootView.findViewById(R.id.zr_forum_id_sign_hint);
            // Reads signInfo.bonusInfo here, so that must be set before the first bonus row is
            // built.
            infoText.setText(formatAppText(signInfo.bonusInfo.info1, userName));

            badge.setTextSize(10);
            badge.applyBadgeStyle();
            badge.setText("1");
            rootView.setOnClickListener(this);
            hintText.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        @Override
        public final void onClick(View v) {
            // Only clicks on the row root are handled.
            if (v != rootView) {
                return;
            }
            adapter.notifyDataSetChanged();
            // Type three gets a notice dialog, and other types send sign_details with the whole
            // signInfo to the host.
            if (ForumSdk.isTypeThree()) {
                forwardMessageDialog("温馨提示", "你还没有达到交叉签到功能解锁条件，再接再厉！", "确认");
            }
            else {
                notifyHost("sign_details", signInfo);
            }
        }

        @Override
        public final void onGlobalLayout() {
            // The listener removes itself first so the shrink runs once; the removal method was
            // renamed in Jelly Bean, hence the version branch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                hintText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            else {
                hintText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ForumUtils.shrinkTextToFit(hintText);
        }
    }

    public final class AppHolder implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Set on every getView bind, so clicks act on the app the recycled row currently shows.
         */
        SignAppInfo appInfo;
        TextView nameText;
        TextView statusText;
        ImageView iconView;
        View actionView;
        TextView actionText;
        BadgeView badge;

        public AppHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.zr_forum_id_app_name);
            statusText = (TextView) view.findViewById(R.id.zr_forum_id_app_desc);
            iconView = (ImageView) view.findViewById(R.id.zr_forum_id_app_icon);
            actionView = view.findViewById(R.id.zr_forum_id_action);
            actionText = (TextView) actionView.findViewById(R.id.zr_forum_id_sign_hint);
            badge = (BadgeView) actionView.findViewById(R.id.badge);

            badge.setTextSize(10);
            badge.applyBadgeStyle();
            badge.setText("1");
            iconView.setOnClickListener(this);
            actionView.setOnClickListener(this);
            actionText.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        @Override
        public final void onClick(View v) {
            // Tapping the icon shows the icon value as a host toast, and tapping the action area
            // opens the sign-in dialog.
            if (v == iconView) {
                showHostToast(appInfo.icon);
            }
            else if (v == actionView) {
                if (dialog == null) {
                    dialog = new SignInDialog(getActivity());
                }
                SignStatusInfo statusInfo = signInfo.status.get(appInfo.app);
                List<String> bonuses = new ArrayList<String>();
                for (SignBonusInfo.BonusInfo info : signInfo.bonusInfo.bonus) {
                    bonuses.add(info.desc);
                }
                // Task choice: signed and not yet collected signs through SignAppInfoRunnable, and
                // not signed launches through LaunchAppRunnable. Signed with the reward collected
                // leaves no task and empty button text.
                Runnable signTask = null;
                String signText = "";
                if (statusInfo.signed == 1) {
                    if (statusInfo.got != 1) {
                        signText = getString(R.string.zr_forum_label_sign_sign);
                        signTask = new SignAppInfoRunnable(SignFragment.this, appInfo);
                    }
                }
                else {
                    signText = getString(R.string.zr_forum_label_sign_install);
                    signTask = new LaunchAppRunnable(SignFragment.this, appInfo);
                }
                String message;
                // The running app uses info3 and other apps use info2, each formatted with the app
                // name.
                if (ForumSdk.matchesAppName(appInfo.app)) {
                    message = signInfo.bonusInfo.info3;
                }
                else {
                    message = signInfo.bonusInfo.info2;
                }
                dialog.showSignIn(
                        formatAppText(message, appInfo.name),
                        statusInfo.n,
                        bonuses,
                        statusInfo.got == 1,
                        "取消",
                        signText,
                        signTask);
            }
        }

        @Override
        public final void onGlobalLayout() {
            // The same one-shot shrink as in BonusHolder, applied to the action label.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                actionText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            else {
                actionText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ForumUtils.shrinkTextToFit(actionText);
        }
    }
}
