/*
 * Throttled handler that pauses the game and shows a custom dialog holding a QR code of the share
 * index URL. The dialog's cancel button is wired to ActivityDismissClick and its OK button to
 * ActivityCloseClick. Both get the same dialog instance so they can dismiss it.
 */
package org.zallatec.move2048;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import org.zallatec.utils.ShareUrls;
import org.zallatec.utils.qrcode.QrEncoder;

/** Pauses the game and shows the download share dialog with a QR code. */
final class ShareQrDialogAction extends BaseActivity.ThrottledClickListener {
    final HomeView homeView;

    ShareQrDialogAction(HomeView view) {
        homeView = view;
    }

    @Override
    public void onThrottledClick() {
        HomeView.recordClick();

        homeView.setPaused(true);
        HomeView activity = homeView;
        View view = View.inflate(activity, R.layout.share_dlg_download, null);

        ImageView codeImage = (ImageView) view.findViewById(R.id.img_code);
        Bitmap bm = QrEncoder.encode(ShareUrls.getShareIndexUrl(), "UTF-8", "H", "2");
        codeImage.setImageBitmap(bm);

        // The layout was inflated with no parent, so it becomes this dialog's whole content under
        // the CustomDialog style.
        Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setContentView(view);

        view.findViewById(R.id.dlg_btn_cancel).setOnClickListener(
                new ActivityDismissClick(activity, dialog));
        view.findViewById(R.id.dlg_btn_ok).setOnClickListener(
                new ActivityCloseClick(activity, dialog));

        dialog.show();
    }
}
