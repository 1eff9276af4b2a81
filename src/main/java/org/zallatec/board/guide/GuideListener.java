package org.zallatec.board.guide;

import org.zallatec.board.Position;

/**
 * Callbacks a guide game uses to drive its screen. In GuideGameActivity, showHint with -1 only
 * clears the finger, and showPath with null only cancels a pending path.
 */
public interface GuideListener {
	/**
	 * 显示提示
	 * 
	 * @param tips
	 *            提示
	 */
	void showTip(String tips);

	/**
	 * 显示撤销提示
	 * 
	 * @param tips
	 */
	void showUndoTip(String tips);

	/**
	 * 游戏结束
	 * 
	 * @param message
	 *            详细信息
	 * @param nextLevel
	 *            下一关的ID
	 */
	void onFinished(String message, int nextLevel);

	/**
	 * 错误的移动
	 */
	void showBadMove();

	/**
	 * 显示一个滑动提示
	 * 
	 * @param direction
	 *            方向
	 * @param rewind
	 *            闪回
	 */
	void showHint(int direction, boolean rewind);

	/**
	 * 显示一个路径
	 * 
	 * @param path
	 *            坐标
	 * @param rewind
	 *            闪回
	 */
	void showPath(Position[] path, boolean rewind);

	/**
	 * 显示一个对话框
	 * 
	 * @param title
	 *            标题
	 * @param msg
	 *            消息
	 * @param action
	 *            动作
	 */
	void showDialog(String title, String msg, Runnable action);
}
