/*
 * Opens the image at imageUrl in a dialog on each click. A new AlertDialog is built from
 * dialog_big_img, and Picasso loads the image into large_image with the avatar drawable as
 * placeholder. Clicks on the content go to a DismissClickListener given this listener and the
 * dialog.
 */
package org.app.json;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import it.sephiroth.android.library.picasso.Picasso;

import org.zallatec.move2048.R;

final class BigImageClickListener implements View.OnClickListener {
    final TopScoreActivity activity;
    final String imageUrl;

    BigImageClickListener(TopScoreActivity topScoreActivity, String imageUrl) {
        this.activity = topScoreActivity;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        View content = View.inflate(this.activity, R.layout.dialog_big_img, null);
        AlertDialog dialog = builder.create();
        // Zero spacing on every side lets the inflated content fill the dialog frame.
        dialog.setView(content, 0, 0, 0, 0);
        ImageView imageView = (ImageView) content.findViewById(R.id.large_image);
        content.setOnClickListener(new DismissClickListener(this, dialog));
        Picasso.with(this.activity).load(this.imageUrl).placeholder(R.drawable.avatar).into(imageView);
        dialog.show();
    }
}
