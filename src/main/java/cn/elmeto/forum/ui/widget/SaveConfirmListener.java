/*
 * Saves the viewer's current picture once the prompt is confirmed, handing its URL, the folder
 * name Download and a new file name to ImageSaver.SaveTask.
 */
package cn.elmeto.forum.ui.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.github.chrisbanes.photoview.ImageSaver;

final class SaveConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
    final PhotoLongClickListener owner;

    SaveConfirmListener(PhotoLongClickListener photolongclicklistener)
    {
        owner = photolongclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        Context context = owner.photoView.getContext();
        String url = owner.photoView.currentUrl;
        // The file name is the current time in milliseconds plus .jpg, so saves made at different
        // moments get different names whatever the image's real format.
        String fileName = (new StringBuilder()).append(System.currentTimeMillis()).append(".jpg").toString();
        new ImageSaver.SaveTask(context).execute(new String[] {
            url, "Download", fileName
        });
    }
}
