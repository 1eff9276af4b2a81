package org.zallatec.settings;

import android.graphics.drawable.Drawable;
import android.text.Html;

/** An img src in the help pages is a drawable id; the picture is scaled to the screen's width. */
final class HtmlImageGetter implements Html.ImageGetter {
	final HtmlActivity activity;

	HtmlImageGetter(HtmlActivity activity) {
		this.activity = activity;
	}

	@Override
	public Drawable getDrawable(String source) {
		try {
			Drawable d = activity.getResources().getDrawable(Integer.parseInt(source));
			int w = activity.screenWidth > 0 ? activity.screenWidth : d.getIntrinsicWidth();
			int h = d.getIntrinsicWidth() > 0 ? d.getIntrinsicHeight() * w / d.getIntrinsicWidth() : d.getIntrinsicHeight();
			d.setBounds(0, 0, w, h);
			return d;
		} catch (Exception e) {
			return null;
		}
	}
}
