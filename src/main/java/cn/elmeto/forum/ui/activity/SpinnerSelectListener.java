/*
 * Turns a spinner selection into a command: the selected item's text is passed to handleCommand of
 * the fragment for the page at the top of the back stack.
 */
package cn.elmeto.forum.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.elmeto.forum.ui.ZrForumPageFragment;

final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
  final ZrForumActivityHome home;

  SpinnerSelectListener(ZrForumActivityHome home) {
    this.home = home;
  }

  @Override
  public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    String action = home.spinnerAdapter.getItem(position);
    String pageName = home.currentPageName();
    // The page name is null when the back stack is empty, so a selection then is ignored.
    if (!TextUtils.isEmpty(pageName)) {
      home.pageFragments.get(pageName).handleCommand(action);
    }
  }

  @Override
  public final void onNothingSelected(AdapterView<?> adapterView) {
  }
}
