/*
 * Backs the forum's callback interface: rewards go to PopMenuActivity.applyUserRewards, avatars
 * load through Picasso using the owner's activity context, and text passes through the
 * sensitive-word masker. The owner must already hold an activity when loadImage runs.
 */
package org.zallatec.widget;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.elmeto.forum.ForumCallback;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.Map;

import org.app.json.SensitiveWordFilter;
import org.zallatec.move2048.R;

/**
 * Supplies avatar loading, reward granting and text masking to the forum, using the owner's
 * activity for the Picasso context.
 */
final class PicassoImageLoader implements ForumCallback {

	final TokenCallback owner;

    PicassoImageLoader(TokenCallback owner) {
		this.owner = owner;
	}

	@Override
    public final boolean grantRewards(Map<String, Integer> rewards) {
        return PopMenuActivity.applyUserRewards(rewards);
    }

	@Override
    public final void loadImage(ImageView avatarView, String url) {
		// A null or empty URL shows the bundled avatar drawable unrounded. A real URL shows that
		// drawable as a placeholder, then the downloaded image rounded with radius 128.
		if (TextUtils.isEmpty(url)) {
			Picasso.with(owner.activity.getApplicationContext())
					.load(R.drawable.avatar)
					.into(avatarView);
		} else {
			Picasso.with(owner.activity.getApplicationContext())
					.load(url)
					.placeholder(R.drawable.avatar)
					.transform(new RoundedTransformation(128))
					.into(avatarView);
		}
    }

	@Override
    public final String processText(String text) {
		text = SensitiveWordFilter.maskSensitiveWords(text);
        return text;
    }
}
