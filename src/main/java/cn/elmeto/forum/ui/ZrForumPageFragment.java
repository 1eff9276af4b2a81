/*
 * Base fragment for forum pages that forwards UI requests, such as progress, toasts, dialogs,
 * events and photo views, to its host activity after checking the activity's type and state.
 * Static fields shared by all pages hold layout widths measured from the first created view and an
 * admin flag that text commands toggle. Subclasses override onActivated and onCommand, which run
 * only while active is true. The class also supplies a list-merge helper, placeholder
 * substitution, a private preferences store and a permission-gated install-bonus request.
 */
package cn.elmeto.forum.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.elmeto.forum.ForumSdk;
import cn.elmeto.forum.api.SignApi;
import cn.elmeto.forum.ui.activity.ZrForumActivityHome;
import com.notice.toast.ToastConstants;
import com.notice.toast.Toaster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ZrForumPageFragment extends Fragment {
	
	/**
	 * Gates onActivated and onCommand; it is cleared whenever the view is created or destroyed.
	 */
	public boolean active;
	
	/**
	 * Computed once per process in onViewCreated; for example, a 1080-pixel screen gives a
	 * columnWidth of 360 and a cardWidth of 540.
	 */
	public static int screenWidth, columnWidth, cardWidth;
	
	/**
	 * Static, so a grant or release through any page applies to every page.
	 */
	protected static boolean hasAdminPermission;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		active = false;
		
		return null;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Zero means not yet measured; later pages reuse the first values even if the screen width
		// changes.
		if (screenWidth == 0) {
			screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
			columnWidth = screenWidth / 3;
			cardWidth = (int) (columnWidth * 1.5);
		}
		
		getArguments();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	/**
	 * True only for a live ZrForumActivityHome, so the progress and toast helpers below do nothing
	 * for any other host.
	 */
	private static boolean isHomeActivity(FragmentActivity activity) {
		return activity != null && !activity.isFinishing()
				&& activity instanceof ZrForumActivityHome;
	}
	
	public final void showHomeProgress() {
		FragmentActivity activity = getActivity();
		if (isHomeActivity(activity))
			((ZrForumActivityBase) activity).showDefaultProgress();
	}
	
	public final void hideHomeProgress() {
		FragmentActivity activity = getActivity();
		if (isHomeActivity(activity))
			((ZrForumActivityBase) activity).hideProgressOnUi();
	}
	
	public final void showToast(String message) {
		FragmentActivity activity = getActivity();
		if (isHomeActivity(activity))
			Toaster.show((ZrForumActivityBase) activity, message);
	}
	
	public final void showToastLong(String message) {
		FragmentActivity activity = getActivity();
		if (isHomeActivity(activity))
			Toaster.showWithDuration((ZrForumActivityBase) activity, message, ToastConstants.TOAST_LONG);
	}
	
	public String getTitleFor(Context context) {
		return null;
	}
	
	@Override
	public void onDestroyView() {
		active = false;
		super.onDestroyView();
	}

	public final void notifyHost(String event, Object data) {
		Activity activity = getActivity();
		// Events are dropped while the activity is finishing, and a host that is not a
		// FragmentHost is skipped silently.
		if (activity.isFinishing())
			return;

		if (activity instanceof FragmentHost)
			((FragmentHost) activity).onHostEvent(event, data);
	}

	public void onPayloadReceived(Object data) {
	}

	public void onPayloadUpdated(Object data) {
	}
	
	private void setAdminPermission(boolean value) {
		// Only a real change triggers onActivated, and only on an active page, so a repeated grant
		// or release has no effect.
		if (hasAdminPermission != value) {
			hasAdminPermission = value;
			if (active)
				onActivated();
		}
	}
	
	public boolean isBackAllowed() {
		return true;
	}
	
	public final void forwardConfirmDialog(String titleText, String bodyText,
			Runnable positiveAction, Runnable negativeAction,
			String positionButtonText, String negativeButtonText) {
		Activity activity = getActivity();
		// Same rules as notifyHost: nothing is shown while finishing or on a host that is not a
		// FragmentHost.
		if (activity.isFinishing())
			return;

		if (activity instanceof FragmentHost)
			((FragmentHost) activity).showConfirmDialog(titleText, bodyText,
					positiveAction, negativeAction, positionButtonText,
					negativeButtonText);
	}
	
	protected final void forwardMessageDialog(String titleText, String bodyText,
			String buttonText) {
		Activity activity = getActivity();
		// A detached fragment with a null activity gets no dialog, which matters for callbacks
		// such as InstallRewardCallback that can arrive late.
		if (activity == null || activity.isFinishing())
			return;

		if (activity instanceof FragmentHost)
			((FragmentHost) activity).showMessageDialog(titleText, bodyText,
					buttonText);
	}
	
	protected void onActivated() {
	}
	
	// Admin grant/release commands toggle the shared flag; other commands go to the active page.
	public final void handleCommand(String action) {
		if ("获取管理员权限".equals(action))
			setAdminPermission(true);
		else if ("释放管理员权限".equals(action))
			setAdminPermission(false);
		else if (active)
			onCommand(action);
	}
	
	protected void onCommand(String action) {
	}
	
	/**
	 * Each new item removes at most one equal element from list, then all new items are appended
	 * and the result is sorted. For example, [1,3] merged with [3,2] first drops 3, giving [1],
	 * then becomes [1,3,2] and sorts to [1,2,3]. An empty list just receives newList unsorted, and
	 * duplicates inside newList are kept.
	 */
	public static <T extends Comparable<? super T>> void mergeUnique(
			List<T> list, List<T> newList) {
		if (list == null)
			list = new ArrayList<>();
		if (list.isEmpty())
			list.addAll(newList);
		else {
			for (T newItem : newList) {
				for (Iterator<T> iter = list.iterator(); iter.hasNext();) {
					if (newItem.equals(iter.next())) {
						iter.remove();
						break;
					}
				}
			}
			list.addAll(newList);
			Collections.sort(list);
		}
	}
	
	public final boolean askHost(String message) {
		// A host that is not a FragmentHost counts as a refusal.
		if (getActivity() instanceof FragmentHost)
			return ((FragmentHost) getActivity()).confirmAction(message);

		return false;
	}

	public final void notifyHostText(String text) {
		if (getActivity() instanceof FragmentHost)
			((FragmentHost) getActivity()).logEvent(text);
	}
	
	public List<String> getPendingNames() {
		return null;
	}

	public final SharedPreferences getForumPrefs() {
		// The application context makes the zr_forum file the same for all pages; getContext()
		// needs the fragment to be attached.
		return getContext().getApplicationContext().getSharedPreferences(
				"zr_forum", Context.MODE_PRIVATE);
	}

	protected final void showPhotos(List<String> photos, int index) {
		FragmentActivity activity = getActivity();

		// Opened read-only, with no clear listener and action 0.
		if (activity instanceof PhotoViewHost)
			((PhotoViewHost) activity).showPhotos(photos, index, false, null, 0);
	}
	
	/**
	 * Null or empty text gives "", and a null name becomes "". For example, "Hi %APP%, try %APP2%"
	 * with user name U and name N gives "Hi U, try N".
	 */
	protected static String formatAppText(String str, String name) {
		return TextUtils.isEmpty(str) ? "" : str.replace("%APP%",
				ForumSdk.getUserName()).replace("%APP2%", name == null ? "" : name);
	}

	public final void requestSignReward(SignApi api, String name,
			String bonus, String id) {
		boolean ok = false;
		// The reward is requested only when the host is a FragmentHost and approves bonus;
		// otherwise nothing is sent.
		if (getActivity() instanceof FragmentHost)
			ok = ((FragmentHost) getActivity()).checkPermission(bonus);

		if (!ok)
			return;

		// id serves both as the request key and as the suffix of the callback's logged event.
		api.getInstallBonus(id, new InstallRewardCallback(this, id, name));
	}
	
	public final void showHostToast(String msg) {
		FragmentActivity activity = getActivity();
		// The toast goes only to a PhotoViewHost activity; other hosts drop the message.
		if (activity instanceof PhotoViewHost)
			((PhotoViewHost) activity).showToast(msg);
	}
}
