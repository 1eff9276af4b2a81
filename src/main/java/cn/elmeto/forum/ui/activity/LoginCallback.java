/*
 * Receives the login outcome for the home activity. On success it builds the action spinner with
 * an empty adapter, registers one page fragment per page key in the activity's shared map, and
 * opens the sign page. On failure it hides progress and closes the activity with a toast. Both
 * paths skip UI work once the activity is finishing.
 */
package cn.elmeto.forum.ui.activity;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import cn.elmeto.forum.ForumResources.Id;
import cn.elmeto.forum.api.PostApi;
import cn.elmeto.forum.api.UserApi;
import cn.elmeto.forum.ui.ZrForumPageFragment;
import cn.elmeto.forum.ui.fragment.Comment2Fragment;
import cn.elmeto.forum.ui.fragment.CommentFragment;
import cn.elmeto.forum.ui.fragment.ForumFrgment;
import cn.elmeto.forum.ui.fragment.LikersFragment;
import cn.elmeto.forum.ui.fragment.PostFragment;
import cn.elmeto.forum.ui.fragment.SignDetailsFragment;
import cn.elmeto.forum.ui.fragment.SignFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class LoginCallback implements UserApi.LoginCallback {
  final ZrForumActivityHome home;
  final UserApi api;

  LoginCallback(ZrForumActivityHome home, UserApi api) {
    this.home = home;
    this.api = api;
  }

  @Override
  public final void onLoginSuccess() {
    // Nothing is built for an activity that is already finishing, so pageFragments and the spinner
    // stay null then.
    if (!home.isFinishing()) {

      home.spinner = (Spinner) home.findViewById(Id.spinner);
      List<String> list = new ArrayList<String>();
      // The adapter must exist before onHostEvent below, since refreshPage calls updateSpinner,
      // which clears and refills it.
      home.spinnerAdapter = new ArrayAdapter<String>(home, android.R.layout.simple_spinner_item, list);
      home.spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      home.spinner.setAdapter(home.spinnerAdapter);
      home.spinner.setOnItemSelectedListener(new SpinnerSelectListener(home));

      // Keys here are the page names that onHostEvent, handleBack and the back stack entries use;
      // a page missing from this map cannot be shown.
      home.pageFragments = new HashMap<String, ZrForumPageFragment>();

      SignFragment signFragment = new SignFragment();
      home.pageFragments.put("sign", signFragment);

      // Sends the same command string that updateSpinner offers admins, before any page is shown.
      signFragment.handleCommand("释放管理员权限");

      PostApi postApi = new PostApi();
      ForumFrgment forumFrgment = new ForumFrgment();
      home.pageFragments.put("forum", forumFrgment);
      final PostFragment postFragment = new PostFragment();
      home.pageFragments.put("post", postFragment);

      CommentFragment commentFragment = new CommentFragment();
      home.pageFragments.put("comment", commentFragment);

      Comment2Fragment comment2Fragment = new Comment2Fragment();
      home.pageFragments.put("comment2", comment2Fragment);

      SignDetailsFragment signDetailsFragment = new SignDetailsFragment();
      home.pageFragments.put("sign_details", signDetailsFragment);

      LikersFragment likersFragment = new LikersFragment();
      home.pageFragments.put("likers", likersFragment);

      // Opens the first page; with an empty back stack it is added without hiding anything and
      // becomes the bottom entry, whose back press finishes the activity.
      home.onHostEvent("sign", null);
    }
  }

  @Override
  public final void onLoginFailure() {
    // Progress is hidden even when the activity is already finishing.
    home.hideProgressOnUi();
    if (!home.isFinishing())
      home.showToastAndFinish("登录签到系统失败");
  }
}
