package org.zallatec.move2048.wxapi;

import android.os.Bundle;

import org.zallatec.move2048.BaseActivity;
import org.zallatec.utils.SingletonHelper;

public class WXPayEntryActivity extends BaseActivity {
	private SingletonHelper wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不处理回调内容，直接关闭
		wxApi = SingletonHelper.getInstance(this);
		getIntent();
		finish();
	}
}
