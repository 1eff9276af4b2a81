/*
 * Shows an HTML string in a TextView with clickable links. launch passes the HTML and the title as
 * intent extras; onCreate reads them back, stores the display width and renders the HTML through
 * Html.fromHtml with imageGetter.
 */
package org.zallatec.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import org.zallatec.move2048.BaseActivity;
import org.zallatec.move2048.R;

public class HtmlActivity extends BaseActivity {
	private TextView contentView;

	public static void launch(Activity c, String htmlString, String titleString) {
		Intent intent = new Intent(c, HtmlActivity.class);
		// These keys must match the ones read back in onCreate.
		intent.putExtra("EXT_STRING_ID", htmlString);
		intent.putExtra("EXT_TITLE_ID", titleString);
		c.startActivity(intent);
	}
	
	// 按屏幕宽度加载 html 中的图片
	final Html.ImageGetter imageGetter = new HtmlImageGetter(this);
	
	/**
	 * Set in onCreate before Html.fromHtml runs, so images requested during rendering can use it.
	 */
	int screenWidth;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_html);
		
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		
		String htmlString = getIntent().getStringExtra("EXT_STRING_ID");
		String titleString = getIntent().getStringExtra("EXT_TITLE_ID");

		contentView = (TextView) findViewById(R.id.tvHtml);
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
		// fromHtml calls imageGetter for each img tag while building the text; the
		// LinkMovementMethod set above makes links respond to taps.
		contentView.setText(Html.fromHtml(htmlString, imageGetter, null));

		setNavTitle(titleString);
	}
}
