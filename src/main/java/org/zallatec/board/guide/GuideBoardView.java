/*
 * A board view that runs a GuideBoard and relays each GuideListener callback to an outer listener,
 * dropping the callback when no listener is set. The game is built with this view as its listener,
 * so game events flow from the game to this view and then to whatever was passed to setListener.
 */
package org.zallatec.board.guide;

import android.content.Context;
import android.util.AttributeSet;

import org.zallatec.board.BoardView;
import org.zallatec.board.Position;

public class GuideBoardView extends BoardView implements GuideListener {
	private GuideListener listener;

	public GuideBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		game = new GuideBoard(context, this);
	}

	/**
	 * 开始指定的引导关卡
	 */
	public final void playSound(int level) {
		// Replaces the game with a fresh GuideBoard before starting the level, so no state carries
		// over from the previous game.
		game = new GuideBoard(context, this);
		// 创建游戏对象
		game.startLevel(level);
	}

	public final void setListener(GuideListener listener) {
		this.listener = listener;
	}

	@Override
	public final void showTip(String string) {
		if (listener != null) {
			listener.showTip(string);
		}
	}

	@Override
	public final void showUndoTip(String string) {
		if (listener != null) {
			listener.showUndoTip(string);
		}
	}

	@Override
	public final void onFinished(String message, int nextLevel) {
		if (listener != null) {
			listener.onFinished(message, nextLevel);
		}
	}

	@Override
	public final void showBadMove() {
		if (listener != null) {
			listener.showBadMove();
		}
	}

	@Override
	public final void showHint(int direction, boolean rewind) {
		if (listener != null) {
			listener.showHint(direction, rewind);
		}
	}

	@Override
	public final void showPath(Position[] local, boolean rewind) {
		if (listener != null) {
			listener.showPath(local, rewind);
		}
	}

	@Override
	public final void showDialog(String title, String msg, Runnable action) {
		if (listener != null) {
			listener.showDialog(title, msg, action);
		}
	}
}
