/*
 * start opens this screen from any activity; onCreate only sets the story layout and the
 * navigation title, so the page content comes from the layout resource.
 */
package org.zallatec.story;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.zallatec.move2048.BaseActivity;
import org.zallatec.move2048.R;

/** The game's story, one page of text. */
public class StoryActivity extends BaseActivity {

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, StoryActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_story);
		setNavTitle(getString(R.string.story_title));
	}
}
