/*
 * Runnable used as the confirm action of the download prompt; it opens the store-instructions
 * dialog for the stored app name.
 */
package cn.elmeto.forum.ui.activity;

final class ShowCopyAppNameTask implements Runnable {
  final ZrForumActivityHome home;
  final String appName;

  ShowCopyAppNameTask(ZrForumActivityHome home, String appName) {
    this.home = home;
    this.appName = appName;
  }

  @Override
  public final void run() {
    home.showHostToast(appName);
  }
}
