/*
 * Forwards clicks on the attached view to the home activity's back handling, so photo dismissal
 * applies there too.
 */
package cn.elmeto.forum.ui.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
  final ZrForumActivityHome home;

  BackClickListener(ZrForumActivityHome home) {
    this.home = home;
  }

  @Override
  public final void onClick(View view) {
    home.onBackPressed();
  }
}
