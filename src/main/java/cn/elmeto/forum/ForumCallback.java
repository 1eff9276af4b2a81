package cn.elmeto.forum;

import android.widget.ImageView;

import java.util.Map;

/**
 * What the game supplies to the club: granting rewards (amounts by key, negative to take them
 * back), loading avatars, and masking sensitive words.
 */
public interface ForumCallback {
	boolean grantRewards(Map<String, Integer> rewards);

	void loadImage(ImageView view, String url);

	String processText(String text);
}
