/*
 * Offers to save the shown picture on a long press by opening a cancelable dialog whose buttons
 * are handled by SaveCancelListener and SaveConfirmListener.
 */
package cn.elmeto.forum.ui.widget;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

final class PhotoLongClickListener
    implements android.view.View.OnLongClickListener
{
    final ZrPhotoView photoView;

    PhotoLongClickListener(ZrPhotoView zrphotoview)
    {
        photoView = zrphotoview;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        // Only loadMode 0 loads through Picasso and sets currentUrl, so locally decoded images get
        // no prompt; returning false leaves the press unconsumed.
        if (photoView.loadMode == 0 && !TextUtils.isEmpty(photoView.currentUrl))
        {
            (new AlertDialog.Builder(photoView.getContext())).setMessage("\u662F\u5426\u5C06\u6B64\u56FE\u7247\u4FDD\u5B58\u5230SD\u5361\u4E2D\uFF1F\n\u5C06\u88AB\u4FDD\u5B58\u5230SD\u5361\u7684Download\u76EE\u5F55\u4E0B")

.setNegativeButton("\u53D6\u6D88", new SaveCancelListener(this)).setPositiveButton("\u4FDD\u5B58", new SaveConfirmListener(this))
.setCancelable(true).show();
            return true;
        } else
        {
            return false;
        }
    }
}
