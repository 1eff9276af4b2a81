/*
 * Shows a seven-day sign-in dialog that marks the current day, greys earlier days, and runs an
 * optional action when a button is clicked. The constructor binds the layout, finds each day view
 * by an id built from its index, and loads the day icons once; showSignIn then refills the text
 * and marks on each call. Both buttons dismiss the dialog before running their action, and back
 * presses and outside touches are ignored, so a button is the only way out.
 */
package cn.elmeto.forum.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import cn.elmeto.forum.ForumUtils;
import cn.elmeto.forum.ForumResources;

public final class SignInDialog extends Dialog
{

    private View contentView;
    private View footerView;
    private Button cancelButton;
    private Button confirmButton;
    private TextView messageView;
    /**
     * Zero-saturation filter that draws earlier days' icons in greyscale; it is built once and
     * shared by all day icons.
     */
    private ColorMatrixColorFilter grayFilter;
    /**
     * Run by ConfirmClickListener after dismissal; showSignIn sets it to null on each call.
     */
    Runnable confirmAction;
    /**
     * Run by CancelClickListener after dismissal; set from showSignIn's onCancel argument.
     */
    Runnable cancelAction;
    /**
     * Index 0 to 6 holds days 1 to 7; an entry is null when the layout has no view with that id,
     * and both loops skip it.
     */
    private View dayViews[];

    public SignInDialog(Context context)
    {
        super(context);
        dayViews = new View[7];
        setContentView(ForumResources.Layouts.signInDialog);
        messageView = (TextView)findViewById(ForumResources.Id.signMessage);
        confirmButton = (Button)findViewById(ForumResources.Id.signConfirm);
        cancelButton = (Button)findViewById(ForumResources.Id.signCancel);
        contentView = findViewById(ForumResources.Id.signContent);
        footerView = findViewById(ForumResources.Id.signFooter);
        // Ids are looked up by name at runtime, view_forum_dlg_sign_day1 to
        // view_forum_dlg_sign_day7, so the layout must use exactly these ids.
        for (int i = 0; i < 7; i++)
            dayViews[i] = findViewById(getResId((new StringBuilder("view_forum_dlg_sign_day")).append(i + 1).toString(), "id"));

        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        ColorMatrix colormatrix = new ColorMatrix();
        colormatrix.setSaturation(0.0F);
        grayFilter = new ColorMatrixColorFilter(colormatrix);
        // A transparent window background lets the layout's own background show at its edges.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        loadDayIcons();
    }

    /**
     * Does nothing for a finishing Activity. dayLabels needs one label for each non-null day view,
     * up to seven. The highlighted index is dayCount - 1 when collected is set, otherwise dayCount,
     * capped at 6. Example: dayCount = 3 with collected set marks day 2 as current and done, and
     * greys days 0 and 1. dayCount = 0 with collected set highlights no day.
     */
    public final void showSignIn(String message, int dayCount, List<String> dayLabels, boolean collected, String confirmLabel, String cancelLabel, Runnable onCancel)
    {
        if ((getContext() instanceof Activity) && ((Activity)getContext()).isFinishing())
            return;
        // With confirmAction cleared, the confirm button only dismisses the dialog.
        confirmAction = null;
        cancelAction = onCancel;
        confirmButton.setText(confirmLabel);
        // An empty or null cancelLabel hides the cancel button, so onCancel cannot then be
        // triggered from it.
        if (TextUtils.isEmpty(cancelLabel))
        {
            cancelButton.setVisibility(View.GONE);
        } else
        {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelLabel);
        }
        messageView.setText(message);
        // Each day's text is a newline followed by its label from dayLabels, read by the same
        // index j.
        for (int j = 0; j < 7; j++)
        {
            View view = dayViews[j];
            if (view != null)
            {
                ((TextView)view.findViewById(ForumResources.Id.signDayText)).setText((new StringBuilder("\n")).append(dayLabels.get(j)).toString());
                int day;
                if (collected)
                    day = dayCount - 1;
                else
                    day = dayCount;
                if (day > 6)
                    day = 6;
                View currentMark = view.findViewById(ForumResources.Id.signDayCurrent);
                ImageView icon = (ImageView)view.findViewById(ForumResources.Id.signDayIcon);
                // Every mark and the filter are cleared first, so a dialog shown again keeps
                // nothing from an earlier call.
                currentMark.setVisibility(View.GONE);
                View doneMark = view.findViewById(ForumResources.Id.signDayDone);
                doneMark.setVisibility(View.GONE);
                icon.setColorFilter(null);
                if (j == day)
                {
                    currentMark.setVisibility(View.VISIBLE);
                    if (collected)
                        doneMark.setVisibility(View.VISIBLE);
                } else
                if (j < day)
                {
                    // Earlier days get the grey filter and the done mark but never the current
                    // mark.
                    icon.setColorFilter(grayFilter);
                    doneMark.setVisibility(View.VISIBLE);
                }
            }
        }

        contentView.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        messageView.setMinHeight((int)ForumUtils.dpToPx(getContext(), 0.0F));
        show();
    }

    /**
     * Sets each found day icon from the drawable named zr_forum_sign_day1 to zr_forum_sign_day7
     * matching its index.
     */
    private void loadDayIcons()
    {
        for (int i = 0; i < 7; i++)
        {
            View view = dayViews[i];
            if (view != null)
            {
                ImageView imageview = (ImageView)view.findViewById(ForumResources.Id.signDayIcon);
                imageview.setImageResource(getResId((new StringBuilder("zr_forum_sign_day")).append(i + 1).toString(), "drawable"));
            }
        }

    }

    /**
     * Looks up a resource id by name and type in the app's own package; getIdentifier returns 0
     * when nothing matches.
     */
    private int getResId(String name, String type)
    {
        return getContext().getResources().getIdentifier(name, type, getContext().getPackageName());
    }

}
