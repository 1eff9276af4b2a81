/*
 * Gets the ShareApi singleton for this activity, reads nothing from the launching intent and
 * finishes inside onCreate without setting any layout.
 */
package org.zallatec.move2048.wxapi;

import android.os.Bundle;

import org.zallatec.move2048.BaseActivity;
import org.zallatec.utils.ShareApi;

/**
 * 微信认证启动的界面
 */
public class WXEntryActivity extends BaseActivity {
	private ShareApi wxApi;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不处理回调内容，直接关闭
		wxApi = ShareApi.getInstance(this);
		getIntent();
		finish();
	}
}
