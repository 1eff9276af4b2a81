/*
 * Builds the shop list from two parallel resource arrays, one button per product id, and starts a
 * payment with the tapped button's id. The diamond count is redrawn on each resume and whenever
 * orders are processed.
 */
package org.zallatec.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.zallatec.move2048.BaseActivity;
import org.zallatec.move2048.R;

import cn.elmeto.utils.pay.PayManager;
import cn.elmeto.utils.pay.PayRequest;
import cn.elmeto.utils.pay.order.PayStateListener;

/**
 * The shop: one button an item of ProductRegistry. A tap buys it through the pay channel; a paid
 * order is credited by BaseActivity (isAllowed, or the server's order check on resume).
 */
public class ProductActivity extends BaseActivity implements View.OnClickListener, PayStateListener {

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, ProductActivity.class));
	}

	private TextView diamondText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		setNavTitle(getString(R.string.shop_title));
		diamondText = (TextView) findViewById(R.id.tv_diamond);
		LinearLayout list = (LinearLayout) findViewById(R.id.ll_products);
		int[] ids = getResources().getIntArray(R.array.shop_product_ids);
		String[] names = getResources().getStringArray(R.array.shop_product_names);
		// The ids array drives the loop, so names needs at least as many entries or names[i]
		// throws.
		for (int i = 0; i < ids.length; i++) {
			Button item = (Button) getLayoutInflater().inflate(R.layout.shop_item, list, false);
			item.setText(names[i]);
			// The id is stored as a string tag, which onClick casts back to String for the pay
			// request.
			item.setTag(String.valueOf(ids[i]));
			item.setOnClickListener(this);
			list.addView(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the diamond count each time the screen comes back, not only after an order
		// check.
		onOrdersProcessed();
	}

	@Override
	protected void onOrdersProcessed() {
		diamondText.setText(getString(R.string.msg_current_diamond, userStore.getDiamondCount()));
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped, so one quick double press does not start two payments.
		if (isRapidClick()) {
			return;
		}
		PayManager.pay2(new PayRequest(this, apiClient.getUid(), (String) v.getTag(), this));
	}
}
