/*
 * Runnable used as the confirm action of the store-instructions dialog; when run, it puts the
 * stored text on the system clipboard as plain text.
 */
package cn.elmeto.forum.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

final class CopyToClipboardTask implements Runnable {
  final ZrForumActivityHome home;
  final String text;

  CopyToClipboardTask(ZrForumActivityHome home, String text) {
    this.home = home;
    this.text = text;
  }

  @Override
  public final void run() {
    ClipboardManager cbManager = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
    cbManager.setPrimaryClip(ClipData.newPlainText(null, text));
  }
}
