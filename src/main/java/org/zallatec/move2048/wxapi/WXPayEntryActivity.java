/*
 * Mirrors WXEntryActivity: gets the ShareApi singleton, ignores the intent's contents and finishes
 * during onCreate, so no screen content is ever shown.
 */
package org.zallatec.move2048.wxapi;

import android.os.Bundle;

import org.zallatec.move2048.BaseActivity;
import org.zallatec.utils.ShareApi;

public class WXPayEntryActivity extends BaseActivity {
	private ShareApi wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不处理回调内容，直接关闭
		wxApi = ShareApi.getInstance(this);
		getIntent();
		finish();
	}
}
