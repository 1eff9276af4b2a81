/*
 * Help menu: five title buttons each open HtmlActivity with a title and an HTML help string, and a
 * guide button starts GuideGameActivity with 2 when Prefs.hasReached128() is true, otherwise
 * showing an alert. Some help strings are formatted with drawable resource ids as arguments, so
 * those ids end up inside the HTML handed to HtmlActivity.
 */
package org.zallatec.settings;

import android.os.Bundle;
import android.view.View;

import org.zallatec.board.guide.GuideGameActivity;
import org.zallatec.move2048.BaseActivity;
import org.zallatec.move2048.R;
import org.zallatec.utils.Prefs;

public class HelpActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		setNavTitle(getString(R.string.action_help));

		findViewById(R.id.btn_help_title_1).setOnClickListener(this);
		findViewById(R.id.btn_help_title_2).setOnClickListener(this);
		findViewById(R.id.btn_help_title_3).setOnClickListener(this);
		findViewById(R.id.btn_help_title_4).setOnClickListener(this);
		findViewById(R.id.btn_help_title_5).setOnClickListener(this);
		
		View v=findViewById(R.id.btn_help_guide_1);
		v.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each title case sets both values; the guide case returns before they reach launch.
		int resId = -1;
		String contentHtml = "";
		switch (v.getId()) {
		case R.id.btn_help_title_1:
			resId = R.string.help_title_1;
			// Drawable ids fill the string's format placeholders, for example help_msg_1 takes the
			// two ids help_1_1 and help_1_2.
			contentHtml = getString(
					R.string.help_msg_1,
					R.drawable.help_1_1,
					R.drawable.help_1_2);
			break;
		
		case R.id.btn_help_title_2:
			resId = R.string.help_title_2;
			contentHtml = getString(
					R.string.help_msg_2,
					R.drawable.help_2_1);
			break;
		
		case R.id.btn_help_title_3:
			resId = R.string.help_title_3;
			contentHtml = getString(
					R.string.help_msg_3, 
					R.drawable.help_3_1,
					R.drawable.help_3_2,
					R.drawable.help_3_3);
			break;
		
		case R.id.btn_help_title_4:
			resId = R.string.help_title_4;
			contentHtml = getString(R.string.help_msg_4);
			break;
		
		case R.id.btn_help_title_5:
			resId = R.string.help_title_5;
			contentHtml = getString(R.string.help_msg_5);
			break;
		case R.id.btn_help_guide_1:
			if(Prefs.hasReached128()) {
				GuideGameActivity.start(this, 2);
			} else {
				showAlert("温馨提示", "至少合成128，才能查看更多技巧演示");
			}
			// Returning here skips the HtmlActivity launch below.
			return;
		}

		HtmlActivity.launch(this, contentHtml, getString(resId));
	}
}
