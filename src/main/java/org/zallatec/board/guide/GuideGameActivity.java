/*
 * A screen that plays a guide level on a GuideBoardView and acts as its GuideListener, turning
 * game callbacks into on-screen help: tip text, a ring that steps over cells, a finger showing the
 * swipe, a pulsing undo button and a dialog. Hint and path animations run from delayed tasks
 * posted to the board, and pendingHint and pendingPath hold the current ones so a newer call can
 * cancel them first. The level comes from the "guide_level" intent extra and starts through a
 * GuideAdvanceTask posted to the board. Back and the exit button return to the splash screen.
 */
package org.zallatec.board.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.zallatec.board.Position;
import org.zallatec.move2048.BaseActivity;
import org.zallatec.move2048.R;
import org.zallatec.move2048.SplashScreen;
import org.zallatec.widget.PopLayerManager;

public class GuideGameActivity extends BaseActivity implements View.OnClickListener, GuideListener,
		PopLayerManager.LayerChangeListener {
	/**
	 * 闪动效果的百分比
	 */
	protected Interpolator inInterpolator;

	/**
	 * 隐藏效果百分比
	 */
	protected Interpolator outInterpolator;

	/**
	 * 棋盘控件
	 */
	protected GuideBoardView board;

	/**
	 * 关卡
	 */
	int guideLevel;

	/**
	 * Only the first tip gets the flip-in animation; later tips swap their text directly.
	 */
	private boolean firstTip = true;

	/**
	 * 显示路径任务
	 */
	Runnable pendingPath = null;
	/**
	 * 显示指示间隙
	 */
	Runnable pendingHint = null;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Opens the splash screen after the default back handling.
		exitToSplash();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		// Defaults to level 1 when the intent is null or lacks the extra.
		guideLevel = 1;

		if (intent != null) {
			guideLevel = intent.getIntExtra("guide_level", 1);
		}

		// Runs through the board's message queue rather than inline, so board must already be
		// bound; onCreate calls this last.
		board.post(new GuideAdvanceTask(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_game);

		layerManager = new PopLayerManager(this, handler, this);

		// 设置使用音乐音量设置键
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// 创建闪动效果
		inInterpolator = AnimationUtils.loadInterpolator(this, R.anim.interp_in);
		outInterpolator = AnimationUtils.loadInterpolator(this, R.anim.interp_out);

		// 设置按钮index
		bindClick(R.id.cb_audio);
		bindClick(R.id.btn_undo_icon);
		bindClick(R.id.btn_guide_exit);

		// 游戏棋盘
		board = (GuideBoardView) findViewById(R.id.board);
		board.setListener(this);

		// 设置静音选项按钮
		ToggleButton toggle = (ToggleButton) this.findViewById(R.id.cb_audio);
		// Checked means sound on, the inverse of isMuted.
		toggle.setChecked(!board.game.isMuted());

		handleIntent(getIntent());
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 绑定按钮index
	 * 
	 * @param id
	 */
	private void bindClick(int id) {
		findViewById(id).setOnClickListener(this);
	}

	@Override
	public void onClick(View btn) {
		// 点击太快
		if (isRapidClick()) {
			return;
		}

		int id = btn.getId();
		switch (id) {
		case R.id.cb_audio:
			ToggleButton toggle = (ToggleButton) this.findViewById(R.id.cb_audio);
			if (toggle.isChecked()) {
				board.setMuted(false);
			} else {
				board.setMuted(true);
			}

			break;
		case R.id.btn_undo_icon:
			// Undoes only when the game allows it; otherwise an error message is shown.
			if (board.game.canUndo()) {
				board.game.undo();
			} else {
				showError(getString(R.string.err_nothing_to_undo));
			}
			break;
		case R.id.btn_guide_exit:
			exitToSplash();
			break;
		}
	}

	void showPathNow(Position[] path, boolean rewind) {
		if (path != null && path.length > 0) {
			// A null or empty path only clears the ring.
			highlightCell(path, 0, rewind);
		} else {
			hideRing();
		}
	}

	/**
	 * 依次高亮路径上的格子
	 * 
	 * @param positions
	 *            坐标
	 * @param index
	 *            索引
	 * @param rewind
	 *            重复
	 */
	void highlightCell(Position[] positions, int index, boolean rewind) {
		// An index past the last position hides the ring and shows nothing more.
		if (positions == null || positions.length <= index) {
			hideRing();
			return;
		}

		if (isFinishing()) {
			return;
		}

		// Row is used as the horizontal index and column as the vertical one.
		int x = positions[index].getRow();
		int y = positions[index].getCol();

		View ring = findViewById(R.id.ring);
		if (ring == null) {
			return;
		}
		
		ring.getParent();

		int margin = board.cellGap;
		int width = board.cellSize;
		int height = board.cellSize;

		// 精确到一个像素
		int left = board.offsetX + x * width + (x + 1) * margin;
		int top = board.offsetY + y * height + (y + 1) * margin;

		// A non-positive cell size leaves the ring where it was.
		if (width <= 0 || height <= 0) {
			return;
		}

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		params.leftMargin = left;
		params.topMargin = top;
		ring.setLayoutParams(params);

		float mid = 1.1f;
		// Shrinks from 110% to full size around the cell centre.
		Animation scale = new ScaleAnimation(mid, 1f, mid, 1f, width / 2, height / 2);

		if (rewind) {
			// With rewind set, only the last position repeats, pulsing back and forth without end;
			// earlier positions play once for 300 ms.
			if (positions.length == index + 1) {
				// 单级闪回
				scale.setRepeatCount(Animation.INFINITE);
				scale.setRepeatMode(Animation.REVERSE);
			}
		}

		scale.setDuration(300);
		// The listener receives the ring, the whole array, the current index and the rewind flag.
		scale.setAnimationListener(new GuideChainAnimationListener(this, ring, positions, index, rewind));

		ring.setVisibility(View.VISIBLE);

		// 下一级
		ring.startAnimation(scale);

		board.playMove();
	}

	private void hideRing() {
		// 清除定时器
		if (pendingPath != null) {
			// Cancels a queued path task so it cannot show the ring again after this hides it.
			board.removeCallbacks(pendingPath);
			pendingPath = null;
		}

		View ring = findViewById(R.id.ring);
		if (ring == null) {
			return;
		}

		ring.setVisibility(View.GONE);
		ring.clearAnimation();
	}

	/**
	 * 设置关卡名字
	 * 
	 * @param title
	 */
	private void setTipTitle(String title) {
		TextView levelName = (TextView) findViewById(R.id.tv_tips_title);
		levelName.setText(title);

		// An empty title hides the label instead of leaving a blank line.
		if (TextUtils.isEmpty(title)) {
			levelName.setVisibility(View.GONE);
		} else {
			levelName.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void showTip(String tips) {
		// Clears the title, the swipe hint and the ring before the new tip appears.
		setTipTitle("");
		showHint(-1, false);
		
		// 清理掉矩形选框
		hideRing();
		
		// 小提示翻滚出来
		TextView tipView = (TextView) findViewById(R.id.tv_tips);
		View tipLayer = this.findViewById(R.id.layer_tips);
		if (firstTip) {
			firstTip = false;

			// 添加翻滚动画
			if (tipView != null) {
				int width = tipView.getWidth();
				int height = tipView.getHeight();

				// The view must have a size of at least 2 px. Otherwise the flip is skipped, and
				// because firstTip is already false, this first tip's text is not set.
				if (width >= 2 && height >= 2) {
					// Two halves of a flip about the view centre: 0 to 90 degrees out, then 270 to
					// 360 back in, 500 ms each; fill-after holds each end angle.
					FlipAnimation from = new FlipAnimation(0, 90, width / 2, height / 2);
					FlipAnimation to = new FlipAnimation(270, 360, width / 2, height / 2);

					from.setInterpolator(new AccelerateInterpolator());
					from.setDuration(500);
					to.setDuration(500);
					to.setInterpolator(new AccelerateDecelerateInterpolator());

					// 设置动画效果
					from.setFillEnabled(true);
					from.setFillAfter(true);
					to.setFillEnabled(true);
					to.setFillAfter(true);

					// The listener gets the new text, the layer and the second half of the flip,
					// and the first half is started on the layer.
					from.setAnimationListener(new GuideTextSwapListener(this, tipView, tips, tipLayer, to));
					tipLayer.startAnimation(from);
				}
			}
		} else {
			if (tipView != null) {
				tipLayer.clearAnimation();
				tipView.setText(tips);
				tipView.setTextColor(Color.WHITE);
			}
		}

		View undoButton = findViewById(R.id.btn_undo_icon);
		// Stops any undo-button pulse left by showUndoTip.
		undoButton.clearAnimation();
	}

	@Override
	public final void showUndoTip(String tip) {
		setTipTitle("请按【撤销】按钮回退");

		hideRing();

		// 清除提示
		showPathNow(null, false);
		// hideRing and showPathNow(null) both clear the ring, and showHint(-1) removes the finger
		// and any queued hint.
		showHint(-1, false);

		// 小提示翻滚出来
		TextView tipView = (TextView) findViewById(R.id.tv_tips);
		tipView.setText(tip);
		tipView.setTextColor(Color.RED);

		// 添加放大缩小的动画
		View undoButton = findViewById(R.id.btn_undo_icon);
		if (undoButton != null) {
			int width = undoButton.getWidth();
			int height = undoButton.getHeight();

			// A button smaller than 2 px gets the red text but no pulse.
			if (width < 2 || height < 2) {
				return;
			}

			// Grows to 130% around its centre over 800 ms and repeats without end;
			// CyclePauseInterpolator keeps each run still for its first half.
			float mid = 1.3f;
			Animation scale = new ScaleAnimation(1, mid, 1, mid, width / 2, height / 2);
			scale.setDuration(800);
			scale.setInterpolator(new CyclePauseInterpolator());
			scale.setRepeatCount(Animation.INFINITE);
			undoButton.startAnimation(scale);
		}
	}

	@Override
	public final void onFinished(String message, int nextLevel) {
		// The next-level listener is built now but handed to the delayed message task, which runs
		// 1500 ms later.
		GuideLevelClickListener next = new GuideLevelClickListener(this, nextLevel);
		// 显示恭喜了
		showTip("搞定");

		String title = getString(R.string.guide_finished_title);

		// 更新一下信息
		board.postDelayed(new GuideDelayedMessageTask(this, title, message, next), 1500);
	}

	final void exitToSplash() {
		this.startActivity(new Intent(this, SplashScreen.class));
		this.finish();
	}

	@Override
	public final void showBadMove() {
		TextView tipView = (TextView) findViewById(R.id.tv_tips);
		tipView.setText(R.string.guide_tips_bad_move);
		tipView.setTextColor(Color.RED);

		setTipTitle("请按提示的方向滑动");

		// 动画
		View tipLayer = this.findViewById(R.id.layer_tips);
		if (tipLayer != null) {
			int width = tipLayer.getWidth();
			int height = tipLayer.getHeight();

			if (width < 2 || height < 2) {
				return;
			}

			// Shakes sideways by a tenth of the layer width over 500 ms, with one of two
			// interpolators picked at random.
			Animation translate = new TranslateAnimation(0, width * 0.1f, 0, 0);
			translate.setDuration(500);

			if (Math.random() < 0.5f) {
				translate.setInterpolator(new CycleInterpolator(2));
			} else {
				translate.setInterpolator(new BounceInterpolator());
			}

			tipLayer.startAnimation(translate);
		}
	}

	@Override
	public final void showHint(int move, boolean delay) {
		// Cancels any queued hint and clears the finger first, so a move of -1 does nothing more
		// than clear.
		if (pendingHint != null) {
			board.removeCallbacks(pendingHint);
		}

		showFinger(-1);

		if (move == -1) {
			return;
		}

		// The repeating hint task first runs 1000 ms from now.
		pendingHint = new GuideRepeatingStepTask(this, move);
		board.postDelayed(pendingHint, 1000);
	}

	/**
	 * 显示手指位移提示
	 * 
	 * @param direction
	 *            方向 -1清除 1上 2下 3左 其他为右
	 */
	public final void showFinger(int direction) {
		ImageView finger = (ImageView) findViewById(R.id.iv_finger);
		if (finger == null) {
			return;
		}

		Animation anim;
		// Codes: -1 clears, 1 is up, 2 is down, 3 is left, and any other value is right.
		if (direction == -1) {
			// 清理掉
			finger.setVisibility(View.GONE);

			finger.clearAnimation();
			return;
		} else {
			int width = ((View) finger.getParent()).getWidth();
			int height = ((View) finger.getParent()).getHeight();

			// Moves a quarter of the parent size either side of its start; a parent height of 800
			// gives a move up from +200 to -200 px.
			if (width < 2 || height < 2) {
				return;
			}

			finger.setVisibility(View.VISIBLE);

			switch (direction) {
			case 1:
				anim = new TranslateAnimation(0, 0, height / 4, -height / 4);
				break;
			case 2:
				anim = new TranslateAnimation(0, 0, -height / 4, height / 4);
				break;
			case 3:
				anim = new TranslateAnimation(width / 4, -width / 4, 0, 0);
				break;
			case 0:
			default:
				anim = new TranslateAnimation(-width / 4, width / 4, 0, 0);
				break;
			}
		}

		anim.setDuration(1000);
		anim.setAnimationListener(new GuideHideViewListener(this, finger));
		finger.startAnimation(anim);
	}

	@Override
	public final void showPath(Position[] positions, boolean rewind) {
		// 清理掉以前的路径提示
		if (pendingPath != null) {
			// Only a queued path triggers the clear; hideRing cancels the task and hides the ring.
			hideRing();
		}

		if (positions == null) {
			return;
		}

		// 添加一个新的任务
		pendingPath = new GuideRepeatingAnimateTask(this, positions, rewind);
		// A new path waits 2000 ms before the ring appears.
		board.postDelayed(pendingPath, 2000);
	}

	public static void start(Activity activity, int level) {
		Intent intent = new Intent(activity, GuideGameActivity.class);
		// handleIntent reads this extra back.
		intent.putExtra("guide_level", level);
		activity.startActivity(intent);
	}

	@Override
	public final void showDialog(String title, String msg, Runnable action) {
		// The action is wrapped in GuideDismissClickListener, which becomes the dialog's OK
		// handler.
		View.OnClickListener listener = new GuideDismissClickListener(this, action);
		bindDialog(title, msg, listener);
	}

	/**
	 * 绑定对话框信息
	 * 
	 * @param title
	 *            标题
	 * @param msg
	 *            消息
	 * @param listener
	 *            处理
	 */
	void bindDialog(String title, String msg, View.OnClickListener listener) {
		// The guide layer is shown first and then filled in.
		layerManager.showGuideLayer();

		View titleView = findViewById(R.id.tv_guide_dlg_title);
		View messageView = findViewById(R.id.tv_guide_dlg_msg);
		View okButton = findViewById(R.id.btn_guide_dlg_ok);

		if (titleView == null || messageView == null || okButton == null) {
			// If any dialog view is missing, the listener is invoked at once with a null view
			// instead of waiting for a tap.
			listener.onClick(null);
			return;
		}

		TextView messageText = ((TextView) messageView);
		// Lets links in the HTML message respond to taps.
		messageText.setMovementMethod(LinkMovementMethod.getInstance());

		((TextView) titleView).setText(Html.fromHtml(title));
		messageText.setText(Html.fromHtml(msg));
		
		okButton.setOnClickListener(listener);
	}

	@Override
	public final void onLayerShown(int which) {
	}
}
