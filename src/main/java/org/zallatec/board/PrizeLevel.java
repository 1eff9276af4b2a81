/*
 * Keeps six prize levels, each tied to a product id, a button, a price label, an icon and two
 * preference keys. sync parses a JSON listing, stores each known product's price and progress in
 * Prefs, and then sets the "wmsync" flag. refreshViews reads those values back to show the layer
 * and update each button, so the layer stays hidden until a sync has completed. The static
 * accessors address entries by their position in the array, highest level first.
 */
package org.zallatec.board;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.app.json.GsonHolder;
import org.zallatec.json.model.JsonModel;
import org.zallatec.move2048.R;
import org.zallatec.utils.Prefs;

/**
 * 奖励关卡
 * 
 */
public final class PrizeLevel {
	private PrizeLevel(int level, int id, int buttonId, int priceViewId, int imageRes, String winKey, String priceKey) {
		this.level = level;
		this.id = id;
		this.buttonId = buttonId;
		this.priceViewId = priceViewId;
		this.imageRes = imageRes;
		this.winKey = winKey;
		this.priceKey = priceKey;
	}

	/**
	 * 奖励关卡
	 */
	private static PrizeLevel[] levels = new PrizeLevel[] { //
			new PrizeLevel(14, 100106, R.id.wm_65536, R.id.wm_price_65536, R.drawable.wm65536, "wml6", "wmp6"), //
			new PrizeLevel(13, 100105, R.id.wm_32768, R.id.wm_price_32768, R.drawable.wm32768, "wml5", "wmp5"), //
			new PrizeLevel(12, 100104, R.id.wm_16384, R.id.wm_price_16384, R.drawable.wm16384, "wml4", "wmp4"), //
			new PrizeLevel(8, 100103, R.id.wm_8192, R.id.wm_price_8192, R.drawable.wm8192, "wml3", "wmp3"), //
			new PrizeLevel(7, 100102, R.id.wm_4096, R.id.wm_price_4096, R.drawable.wm4096, "wml2", "wmp2"), //
			new PrizeLevel(6, 100101, R.id.wm_2048, R.id.wm_price_2048, R.drawable.wm2048, "wml1", "wmp1"), //
	};

	/**
	 * 关卡达成成就的KEY
	 */
	String winKey;

	/**
	 * 关卡价格的KEY
	 */
	public String priceKey;

	/**
	 * 商品ID
	 */
	int id;

	/**
	 * 关卡
	 */
	int level;

	/**
	 * 关卡按钮
	 */
	int buttonId;

	/**
	 * 关卡价格
	 */
	int priceViewId;

	/**
	 * 关卡表示图标
	 */
	int imageRes;

	/**
	 * 同步奖励关卡的信息
	 * 
	 * @param settings
	 *            目前达到的关卡信息以及价格
	 */
	public static void sync(String settings) {
		try {
			// A parse error, or a missing rows list, lands in the catch and leaves wmsync unset.
			JsonModel.LoadWmListResponseData rsp = GsonHolder.getGson().fromJson(settings, //
					JsonModel.LoadWmListResponseData.class);

			// Gson returns null for null or empty input, which leaves the stored values untouched.
			if (rsp == null) {
				return;
			}

			for (int i = 0; i < rsp.rows.size(); i++) {
				JsonModel.WmLevelStatus status = rsp.rows.get(i);

				int id = status.pid;
				// 查找目标关卡
				PrizeLevel prizeLevel = null;
				// Linear search by product id; rows with an unknown id are skipped.
				for (int m = 0; m < levels.length; m++) {
					if (levels[m].id == id) {
						prizeLevel = levels[m];
						break;
					}
				}

				if (prizeLevel != null) {
					Prefs.putLong(prizeLevel.priceKey, status.price);
					Prefs.putLong(prizeLevel.winKey, status.n);
				}
			}

			// Reached only after every row is stored, so a failure part way through leaves the
			// flag as it was.
			Prefs.putLong("wmsync", 1L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示
	 * 
	 * @param activity
	 */
	public static void refreshViews(Activity activity) {
		View layer = activity.findViewById(R.id.layer_levels_vip);
		if (layer == null) {
			return;
		}

		// 没有同步数据
		if (Prefs.getLongOrZero("wmsync") != 1) {
			// Without a completed sync the whole layer stays hidden.
			layer.setVisibility(View.GONE);
			return;
		}

		layer.setVisibility(View.VISIBLE);

		for (PrizeLevel level : levels) {
			// 用户是否达成目标关卡
			if (Prefs.getLongOrZero(level.winKey) > 0) {
				level.updateButton(activity, true);
			} else {
				level.updateButton(activity, false);
			}
		}
	}

	/**
	 * 更新按钮显示
	 * 
	 * @param activity
	 *            Activity
	 * @param isWin
	 *            是否已经过关
	 */
	private void updateButton(Activity activity, boolean isWin) {
		ImageButton button = (ImageButton) activity.findViewById(buttonId);
		TextView price = (TextView) activity.findViewById(priceViewId);
		long priceInt = Prefs.getLongOrZero(priceKey);
		// A won level shows its own icon and no price. Otherwise the shared image is shown, with a
		// price only when one above zero is stored.
		if (isWin) {
			button.setImageResource(imageRes);
			price.setVisibility(View.GONE);
		} else {
			button.setImageResource(R.drawable.wm);
			if (priceInt > 0) {
				price.setText(formatPrice());
				price.setVisibility(View.VISIBLE);
			} else {
				price.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 格式化价格
	 * 
	 * @return 格式化
	 */
	@SuppressLint("DefaultLocale") private String formatPrice() {
		long p = Prefs.getLongOrZero(priceKey);
		// Prices are stored in hundredths. Below 100, two decimals are kept (50 shows 0.50￥); from
		// 100 up, the value is shown whole (600 shows 6￥).
		if (p < 100) {
			return String.format("%.2f￥", p / 100.0f);
		} else {
			return String.format("%.0f￥", p / 100.0f);
		}
	}

	/**
	 * 当前关卡进度
	 * 
	 * @param index
	 *            关卡索引
	 * @return 大于0为达成关卡，0为没有达成关卡
	 */
	public static long getProgress(int index) {
		// An out-of-range index reads as not reached.
		if (index >= levels.length || index < 0) {
			return 0;
		}

		return Prefs.getLongOrZero(levels[index].winKey);
	}

	/**
	 * 查找按钮ID所对应的关卡
	 * 
	 * @param buttonId
	 *            按钮ID
	 * @return 索引
	 */
	public static int indexOfButton(int buttonId) {
		// Returns -1 when no prize level owns the button; getProgress and levelAt both accept that
		// value.
		int index = -1;
		for (int i = 0; i < levels.length; i++) {
			if (levels[i].buttonId == buttonId) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * 获取指定索引的关卡
	 * 
	 * @param index
	 *            索引
	 * @return 关卡
	 */
	public static PrizeLevel levelAt(int index) {
		// Returns null for an out-of-range index.
		if (index >= 0 && index < levels.length) {
			return levels[index];
		}

		return null;
	}

	/**
	 * 商品ID
	 * 
	 * @return 商品ID
	 */
	public final String getIdText() {
		// Decimal text of the product id, for example "100106".
		return id + "";
	}

  /**
   * 获得关卡值
   * @return 关卡值
   */
  public final int getLevel() {
    return level;
  }
}
