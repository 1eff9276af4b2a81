/*
 * Lists sign-in reward apps from a SignInfo payload and routes taps on them to the host activity
 * or to a bonus request. The adapter reads info on every call, so onPayloadReceived must deliver a
 * SignInfo before onCreateView. Row 0 is a text header built from the bonus info and the next
 * app's name; every later row is an app card whose holder wires its own click and layout
 * listeners. Several branches consult the host through askHost("read_reward") and checkPermission,
 * and requestReadBonus sends a SignApi call whose callback keeps the tapped app's details.
 */
package cn.elmeto.forum.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.elmeto.forum.ForumSdk;
import cn.elmeto.forum.ForumUtils;
import cn.elmeto.forum.ForumResources;
import cn.elmeto.forum.api.SignApi;
import cn.elmeto.forum.data.model.sign.SignAppInfo;
import cn.elmeto.forum.data.model.sign.SignInfo;
import cn.elmeto.forum.ui.FragmentHost;
import cn.elmeto.forum.ui.ZrForumPageFragment;

import com.readystatesoftware.viewbadger.BadgeView;

public class SignDetailsFragment extends ZrForumPageFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        // Dividers are removed and their height reused as 5 dp spacing between rows; padding is 5
        // dp on the sides and bottom, none on top.
        listView.setDivider(null);
        int padding = (int) ForumUtils.dpToPx(getActivity(), 5);
        listView.setDividerHeight(padding);
        listView.setPadding(padding, 0, padding, padding);

        adapter = new SignAdapter(inflater);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Tells the host the details were opened each time the view is built.
        notifyHostText("read_sign_details");
        return listView;
    }

    public final class SignAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public SignAdapter(LayoutInflater _inflater) {
            this.inflater = _inflater;
        }

        @Override
        public final int getCount() {
            // The row count equals the appInfo size, and row 0 shows the header in place of
            // appInfo entry 0, so app cards start from entry 1.
            return info.appInfo.size();
        }

        @Override
        public final Object getItem(int position) {
            if (position == 0) {
                return info.bonusInfo.info5;
            } else {
                return info.appInfo.get(position);
            }
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final int getViewTypeCount() {
            return 2;
        }

        @Override
        public final int getItemViewType(int position) {
            if (position == 0) {
                return headerType;
            }
            return appType;
        }

        public final int headerType = 1;
        public final int appType = 0;

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            AppViewHolder holder;
            switch (getItemViewType(position)) {
                default:
                // Any other view type falls through to the header branch.
                case headerType:
                    // The header text is set only when a new TextView is made; a recycled TextView
                    // keeps its text.
                    if ((convertView == null) || (!(convertView instanceof TextView))) {
                        convertView = new TextView(getActivity());
                        int padding = (int) ForumUtils.dpToPx(getActivity(), 5);
                        convertView.setPadding(padding, padding, padding, padding);
                        int count = getCount();
                        // The header names the next row's app, or uses an empty string when there
                        // is no second row, as with a count of 1.
                        String next = ((count <= (position + 1)) ? "" : ((SignAppInfo) getItem(position + 1)).name);
                        ((TextView) convertView).setText(formatAppText((String) getItem(position), next));
                        ((TextView) convertView).setLineSpacing(0, 1.5f);
                        ((TextView) convertView).setTextColor(ContextCompat.getColor(getActivity(), ForumResources.Color.primaryText));
                    }
                    break;
                case appType:
                    // A recycled view is reused only if it carries an AppViewHolder; otherwise a
                    // new card is inflated and tagged.
                    if (convertView != null) {
                        if (convertView.getTag() instanceof AppViewHolder) {
                            holder = (AppViewHolder) convertView.getTag();
                        } else {
                            convertView = inflater.inflate(ForumResources.Layouts.appItem, null);
                            holder = new AppViewHolder(convertView);
                            convertView.setTag(holder);
                        }
                    } else {
                        convertView = inflater.inflate(ForumResources.Layouts.appItem, null);
                        holder = new AppViewHolder(convertView);
                        convertView.setTag(holder);
                    }

                    SignAppInfo app = (SignAppInfo) getItem(position);
                    // The holder keeps the row's app so its click handler acts on the app
                    // currently shown.
                    holder.app = app;
                    int iconSize = (int) ForumUtils.dpToPx(getActivity(), 60);
                    ForumSdk.loadImageSized(holder.iconView, app.icon, iconSize, iconSize);

                    // The title is the app name, followed by the slogan on a second line when one
                    // exists.
                    String slogan = app.name;
                    if (!TextUtils.isEmpty(app.slogan)) {
                        slogan += "\n" + app.slogan;
                    }
                    holder.titleView.setText(slogan);

                    // The ready label appears only when the activity is a FragmentHost, its
                    // checkPermission passes for the package, and askHost("read_reward") is false;
                    // otherwise the default label is shown.
                    boolean isPackageInstalled = ((getActivity() instanceof FragmentHost))
                            && ((FragmentHost) getActivity()).checkPermission(app.packageName);
                    if ((askHost("read_reward") || !isPackageInstalled)) {
                        holder.statusLabel.setText(ForumResources.Strings.rewardDefault);
                    } else {
                        holder.statusLabel.setText(ForumResources.Strings.rewardReady);
                    }
                    ForumUtils.shrinkTextToFit(holder.statusLabel);
                    ForumUtils.shrinkTextToFit(holder.rewardButton);

                    // The badge stays visible until this app's status entry has got set to 1.
                    if (info.status.get(app.app).got != 1) {
                        holder.badge.show();
                    } else {
                        holder.badge.hide();
                    }
                    break;
            }
            return convertView;
        }
    }

    /**
     * Binds one app card and handles taps on its icon, reward button and body.
     */
    public final class AppViewHolder implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public final void onClick(View view) {
            // Icon taps only show a host toast with the icon value.
            if (view == iconView) {
                showHostToast(app.icon);
                return;
            }

            if (view == rewardButton) {
                // The reward button always notifies the host first; then it either requests the
                // bonus, marked as coming from the button, or closes this page through
                // handleBack(null).
                notifyHostText("ignore_reward");
                if (SignDetailsFragment.this.askHost("read_reward")) {
                    requestReadBonus(app.name, app.packageName, app.app, true);
                    return;
                }
                FragmentActivity activity = getActivity();
                if (activity instanceof FragmentHost) {
                    ((FragmentHost) activity).handleBack(null);
                }
                return;
            }

            if (view == container) {
                // A tap on the card requests the bonus when the host answers read_reward;
                // otherwise it shows a toast with the app name if the host check fails, or asks
                // the host for a banner with the app's version fields.
                if (SignDetailsFragment.this.askHost("read_reward")) {
                    requestReadBonus(app.name, app.packageName, app.app, false);
                    return;
                }
                if (getActivity() instanceof FragmentHost) {
                    if (!((FragmentHost) getActivity()).checkPermission(app.packageName)) {
                        ((FragmentHost) getActivity()).showHostToast(app.name);
                        return;
                    }
                    ((FragmentHost) getActivity()).showBanner(app.packageName, app.name, app.odd_version, app.even_version);
                }
            }
        }

        public TextView titleView;
        public ImageView iconView;
        public View container;
        public Button rewardButton;
        SignAppInfo app;
        TextView statusLabel;
        BadgeView badge;

        @Override
        public final void onGlobalLayout() {
            // The listener removes itself first, so it runs once, after the first layout, when the
            // views have sizes for shrinkTextToFit; before Jelly Bean the older method name is
            // used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                statusLabel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                statusLabel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ForumUtils.shrinkTextToFit(statusLabel);
            ForumUtils.shrinkTextToFit(rewardButton);
        }

        public AppViewHolder(View view) {
            this.titleView = ((TextView) view.findViewById(ForumResources.Id.title));
            this.iconView = ((ImageView) view.findViewById(ForumResources.Id.icon));
            this.container = view.findViewById(ForumResources.Id.container);
            this.rewardButton = ((Button) view.findViewById(ForumResources.Id.rewardButton));
            // statusLabel and badge are looked up inside container, so the layout must nest them
            // there.
            statusLabel = (TextView) container.findViewById(ForumResources.Id.statusLabel);
            statusLabel.setText(ForumResources.Strings.rewardDefault);

            badge = (BadgeView) container.findViewById(ForumResources.Id.badge);
            badge.setTextSize(10);
            badge.applyBadgeStyle();
            // The badge text is fixed at 1; getView only shows or hides it.
            badge.setText("1");

            rewardButton.setOnClickListener(this);
            container.setOnClickListener(this);
            iconView.setOnClickListener(this);
            statusLabel.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    private SignInfo info;
    SignAdapter adapter;
    SignApi signApi = new SignApi();

    @Override
    public final String getTitleFor(Context context) {
        return context.getString(ForumResources.Strings.signTitle);
    }

    @Override
    public final void onPayloadReceived(Object payload) {
        // A payload that is not a SignInfo leaves the previous info in place.
        if (payload instanceof SignInfo) {
            info = (SignInfo) payload;
        }
    }

    void requestReadBonus(String name, String packageName, String app, boolean fromButton) {
        // Progress is shown before the request; the callback gets whether the tap came from the
        // button, along with the app's name, package and id.
        showHomeProgress();
        signApi.getReadBonus(0, new SignBonusCallback(this, fromButton, name, packageName, app));
    }
}
