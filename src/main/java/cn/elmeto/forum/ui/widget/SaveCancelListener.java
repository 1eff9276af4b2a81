/*
 * Closes the save prompt without saving when its negative button is pressed; the stored owner is
 * not used here.
 */
package cn.elmeto.forum.ui.widget;

import android.content.DialogInterface;

final class SaveCancelListener
    implements android.content.DialogInterface.OnClickListener
{
    final PhotoLongClickListener owner;

    SaveCancelListener(PhotoLongClickListener photolongclicklistener)
    {
        owner = photolongclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
