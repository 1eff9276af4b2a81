/*
 * Holds the built-in tutorial levels of a 2048-style game and hands them out on demand. A static
 * initializer builds five levels once, when the class loads, and registers them under keys 1 to 5
 * in the shared levels map. Each level has a 16-entry starting board, an ordered list of steps, a
 * goal number and end text. Each step keeps an array of StepHint objects, where flagged hints
 * carry warning text. getLevel resets a stored level's progress and step states before returning
 * it, getStep reads one step by index, and createBoard turns the level's board array into a
 * LevelBoard.
 */
package org.zallatec.board.guide;

import android.util.SparseArray;

import java.util.ArrayList;

import org.zallatec.board.LevelBoard;
import org.zallatec.board.Position;
import org.zallatec.move2048.R;
import org.zallatec.utils.MyApp;

/**
 * 教程关卡
 */
public class TutorialLevel {
	
	/**
	 * Shared registry keyed by level number. getLevel returns these same instances, not copies, so
	 * state left on a level by one caller is seen by the next.
	 */
	public static SparseArray<TutorialLevel> levels = new SparseArray<>();
	/**
	 * Hint values in the order TutorialStep fills its hints array; the value-based constructors
	 * match a step's value against these entries.
	 */
	public static final int[] stepValues = new int[] {1, 2, 3, 4};
	/**
	 * Set to -1 by levels 1 and 5; levels 2, 3 and 4 set 3, 4 and 5.
	 */
	int goal = -1;
	/**
	 * Sixteen cell values written as four rows of four; createBoard passes this array unchanged to
	 * LevelBoard.setValues.
	 */
	int[] board;
	/**
	 * getLevel resets this to 0, but lastStep and completed are not reset there, so they keep
	 * whatever an earlier use left.
	 */
	int progress = 0;
	int lastStep = -1;
	boolean completed = false;
	String endTips;
	ArrayList<TutorialStep> steps = new ArrayList<TutorialStep>();
	public String title = "";
	String description = "";
	
	/**
	 * 新手教程步骤
	 */
	public final static class TutorialStep {
		/**
		 * Gives hints one unflagged, empty-text hint per stepValues entry, so every chained
		 * constructor starts from a full array of four.
		 */
		public TutorialStep() {
			hints = new StepHint[stepValues.length];
			StepHint hint;
			for (int i = 0; i < stepValues.length; i++) {
				hints[i] = hint = new StepHint();
				hint.value = stepValues[i];
			}
		}
		
		/**
		 * The default hints built by this() are discarded and the caller's array is used as given,
		 * so its length and values decide what getHint and nextValue can find.
		 */
		public TutorialStep(String prompt, String message, StepHint[] hints) {
			this();
			this.prompt = prompt;
			this.message = message;
			this.hints = hints;
		}
		
		public TutorialStep(String prompt, String message, int value, String tips, Position[] placements, boolean locked) {
			this(prompt, message, value, tips);
			this.placements = placements;
			this.locked = locked;
		}
		
		/**
		 * Rebuilds every hint: the one whose value equals value is unflagged with empty text, and
		 * the rest are flagged and carry tips. For value 3 the flags come out true, true, false,
		 * true for values 1 to 4. A value not in stepValues leaves all four hints flagged.
		 */
		public TutorialStep(String prompt, String message, int value, String tips) {
			this();
			this.prompt = prompt;
			this.message = message;
			for (int i = 0; i < stepValues.length; i++) {
				if(stepValues[i] == value) {
					hints[i] = new StepHint();
				} else {
					hints[i] = new StepHint(tips);
				}
				hints[i].value = stepValues[i];
			}
		}
		
		/**
		 * Delegates to the positioned constructor, then adds placements and the locked setting.
		 */
		public TutorialStep(String prompt, String message, int value, Position position, String tips, Position[] placements, boolean locked) {
			this(prompt, message, value, position, tips);
			this.placements = placements;
			this.locked = locked;
		}
		
		/**
		 * Builds the same hints as the four-argument form and also stores position on the hint
		 * whose value matches; the other hints keep a null position.
		 */
		public TutorialStep(String prompt, String message, int value, Position position, String tips) {
			this(prompt, message, value, tips);
			for(int i = 0; i < stepValues.length; i++) {
				if(stepValues[i] == value) {
					hints[i].position = position;
				}
				hints[i].value = stepValues[i];
			}
		}
		
		public final StepHint getHint(int i) {
			// Index i is remapped through {2, 3, 1, 4}, so getHint(0) looks for value 2 and
			// getHint(2) looks for value 1. An i outside 0..3 throws
			// ArrayIndexOutOfBoundsException, and null is returned when no hint has the mapped
			// value.
			int value = new int[] {2, 3, 1, (4)}[i];
			for (StepHint hint : hints) {
				if(hint.value == value) return hint;
			}
			return null;
		}
		
		/**
		 * Returns the first unflagged value in array order. For a step built with value 4 and
		 * tips, indices 0 to 2 are flagged, so the result is 4. When every hint is flagged it
		 * falls back to hints[0].value.
		 */
		public final int nextValue() {
			for (StepHint hint : hints) {
				if(!hint.flagged) return hint.value;
			}
			return hints[0].value;
		}
		
		/**
		 * state starts at 0 and getLevel sets it back to 0.
		 */
		public final boolean isComplete() {
			return this.state == 0;
		}
		
		/**
		 * Stays null unless a placements constructor supplies it; level 5 passes one shared array
		 * to five of its steps.
		 */
		Position[] placements = null;
		boolean locked = false;
		public String prompt;
		String message;
		StepHint[] hints;
		int state;
	}
	
	public final static class StepHint {
		boolean flagged = false;
		int value;
		String text;
		Position position;
		/**
		 * No constructor changes this, so every hint keeps the value 2.
		 */
		int weight = 2;
		
		public StepHint() {
			this.text = "";
			flagged = false;
		}
		
		public StepHint(String text) {
			this();
			this.text = text;
			flagged = true;
		}
		
		public StepHint(int value, Position position, String text) {
			flagged = true;
			this.value = value;
			this.position = position;
			this.text = text;
		}
		
		/**
		 * Does not chain to this(), so text stays null rather than the empty string the
		 * no-argument form sets.
		 */
		public StepHint(int value, Position position) {
			flagged = false;
			this.value = value;
			this.position = position;
		}
	}
	
	static {
		
		/* 新手教程第一关 */
		TutorialLevel level = new TutorialLevel();
		level.completed = false;
		level.title = "一分钟合成1024";
		level.description = "体验教程：一分钟合成1024";
		level.endTips = "恭喜！你已经合成了一个1024，请继续游戏吧！";
		level.goal = -1;

		level.board = new int[] {
			0, 0, 0, 0, 
			2, 0, 0, 2, 
			4, 8, 16, 32, 
			512, 256, 128, 64
		};
		
		// If Position takes column then row over the row-major board, these ten placements walk
		// the cells holding 2, 2, 4, 8, 16, 32, 64, 128, 256, 512 in that order. Only this first
		// step is unlocked; the eight steps that follow are locked and have no placements.
		level.steps.add(new TutorialStep(
				"2048其实很简单，让我们花一分钟的时间来体验一下。请从队尾开始，沿着蛇形排队的队尾方向滑动手指，以最快的速度合并出1024",
				"请沿着蛇形排队的队尾方向逐步合并数字", 3,
				"请沿着蛇形排队的队尾方向，以最快的速度合出1024，按【撤销】按钮回退到上一步",
				new Position[] {
						new Position(3, 1), new Position(0, 1), new Position(0, 2), new Position(1, 2), 
						new Position(2, 2), new Position(3, 2), new Position(3, 3), new Position(2, 3), 
						new Position(1, 3), new Position(0, 3)
				}, false
		));
		
		level.steps.add(new TutorialStep(
				null,
				"请继续沿着蛇形排队的队尾方向逐步合并数字，尽快合并出1024",
				2,
				"请沿着蛇形排队的队尾方向，以最快的速度合出1024，按【撤销】按钮回退到上一步",
				null,
				true
		));
		
		level.steps.add(new TutorialStep(
				null,
				"请继续沿着蛇形排队的队尾方向逐步合并数字，尽快合并出1024",
				4,
				"请沿着蛇形排队的队尾方向，以最快的速度合出1024，按【撤销】按钮回退到上一步",
				null,
				true
		));
		
		level.steps.add(new TutorialStep(
				null,
				"请继续沿着蛇形排队的队尾方向逐步合并数字，尽快合并出1024",
				4,
				"请沿着蛇形排队的队尾方向，以最快的速度合出1024，按【撤销】按钮回退到上一步",
				null,
				true
		));
		
		level.steps.add(new TutorialStep(
				null,
				"请继续沿着蛇形排队的队尾方向逐步合并数字，尽快合并出1024",
				4,
				"请沿着蛇形排队的队尾方向，以最快的速度合出1024，按【撤销】按钮回退到上一步",
				null,
				true
		));
		
		level.steps.add(new TutorialStep(
				null,
				"请继续沿着蛇形排队的队尾方向逐步合并数字，尽快合并出1024",
				2,
				"请沿着蛇形排队的队尾方向，以最快的速度合出1024，按【撤销】按钮回退到上一步",
				null,
				true
		));
		
		level.steps.add(new TutorialStep(
				null,
				"请继续沿着蛇形排队的队尾方向逐步合并数字，尽快合并出1024",
				3,
				"请沿着蛇形排队的队尾方向，以最快的速度合出1024，按【撤销】按钮回退到上一步",
				null,
				true
		));
		
		level.steps.add(new TutorialStep(
				null,
				"请继续沿着蛇形排队的队尾方向逐步合并数字，尽快合并出1024",
				3,
				"请沿着蛇形排队的队尾方向，以最快的速度合出1024，按【撤销】按钮回退到上一步",
				null,
				true
		));
		
		level.steps.add(new TutorialStep(
				null,
				"请继续沿着蛇形排队的队尾方向逐步合并数字，尽快合并出1024",
				3,
				"请沿着蛇形排队的队尾方向，以最快的速度合出1024，按【撤销】按钮回退到上一步",
				null,
				true
		));
		
		
		levels.put(1, level);
		
		/* 新手教程第二关 */
		
		// 同一组提示既交给关卡，也用作第二步的提示
		StepHint[] forcedMoveHints = new StepHint[] {
				new StepHint(1, new Position(0, 3), "如果不得已需要移动最大数，又恰巧出了一个2在这个角落，建议果断【撤销】，重来一次"),
				new StepHint(2, new Position(0, 3), "如果不得已需要移动最大数，又恰巧出了一个2在这个角落，建议果断【撤销】，重来一次"),
				new StepHint(3, new Position(0, 3), "如果不得已需要移动最大数，又恰巧出了一个2在这个角落，建议果断【撤销】，重来一次"),
				new StepHint(4, new Position(0, 3), "如果不得已需要移动最大数，又恰巧出了一个2在这个角落，建议果断【撤销】，重来一次")
		};
		
		// A GuideStepFilter is built from the forced-move hints plus a second hint set. Because it
		// is stored in level, the fields below are filled just as for the other levels.
		level = new GuideStepFilter( 
				forcedMoveHints, 
				new StepHint[] {
						new StepHint(1, new Position(3, 3)),
						new StepHint(2, new Position(3, 3)),
						new StepHint(3, new Position(3, 3)),
						new StepHint(4, new Position(0, 0)),
				});
		level.title = "基本技巧一";
		level.description = "基本技巧一：将最大数固定在角落";
		level.endTips = "太棒了！【基本技巧一】已完成，看看下一个技巧吧";
		level.goal = 3;
		level.board = new int[] {
			0, 0, 0, 0, 
			16, 4, 0, 0, 
			64, 0, 0, 0, 
			1024, 128, 32, 0
		};
		
		// Only the hint for value 2 is unflagged; values 1, 3 and 4 carry the warning, so
		// nextValue returns 2.
		level.steps.add(new TutorialStep(
				"最基本的技巧就是：把最大的数字固定在角落，尽量不移动它",
				"请尽量将最大的数字固定在角落",
				new StepHint[]{
						new StepHint(1, new Position(0, 3), "最大的数字已离开角落，请按【撤销】按钮返回上一步"),
						new StepHint(2, new Position(1, 1)),
						new StepHint(3, new Position(0, 3), "最大的数字已离开角落，请按【撤销】按钮返回上一步"),
						new StepHint(4, new Position(0, 3), "最大的数字已离开角落，请按【撤销】按钮返回上一步"),
				}
		));
		
		// All four forcedMoveHints are flagged, so nextValue falls back to hints[0].value, which
		// is 1.
		level.steps.add(new TutorialStep(
				null,
				"如果出现了必须移动最大数字的情况，那就只好碰运气了，试试吧",
				forcedMoveHints
		));
		
		// Every hint here is flagged, so nextValue again falls back to 1.
		level.steps.add(new TutorialStep(
				null,
				"这次运气不错，赶快把最大数移回角落吧",
				new StepHint[]{
						new StepHint(1, new Position(0, 3), "请尽快把最大数放回角落位置，请按【撤销】按钮返回上一步"),
						new StepHint(2, new Position(0, 3), "请尽快把最大数放回角落位置，请按【撤销】按钮返回上一步"),
						new StepHint(3, new Position(0, 3), "请尽快把最大数放回角落位置，请按【撤销】按钮返回上一步"),
						new StepHint(4, new Position(0, 3), "请尽快把最大数放回角落位置，请按【撤销】按钮返回上一步"),
				}
		));
		
		levels.put(2, level);
		
		level = new TutorialLevel();
		level.title = "基本技巧二";
		level.description = "基本技巧二：由大到小，依次排列，并尽快填满最底下一行";
		level.endTips = "太棒了！【基本技巧二】就是这样，简单的说，就是尽快填满底边";
		level.goal = 4;
		level.board = new int[] {
				0, 0, 0, 2, 
				0, 0, 0, 0, 
				0, 0, 0, 2, 
				128, 32, 4, 0
		};
		
		level.steps.add(new TutorialStep(
				"由大到小，依次排列，并尽快填满最底下一行",
				"由大到小，依次排列，并尽快填满最底下一行",
				2,
				"建议尽快填满底边，请【撤销】重来"
		));
		
		// Only hint 3 is unflagged, and only that hint gets Position(2, 1).
		level.steps.add(new TutorialStep(
				null,
				"请沿底边方向，按由小到大的顺序合并数字",
				3, new Position(2, 1), "建议先合并底边数字，请【撤销】重来"
		));
		
		// Values 2 and 3 are unflagged; nextValue returns 2 because it comes first in the array.
		level.steps.add(new TutorialStep(
				null,
				"选择可以保持最大数不动的移动方向，等待新的数字出现在最右边",
				new StepHint[]{
						new StepHint(1, new Position(0, 3), "建议先合并底边数字，请【撤销】重来"),
						new StepHint(2, new Position(3, 0)),
						new StepHint(3, new Position(3, 0)),
						new StepHint(4, new Position(0, 3), "建议先合并底边数字，请【撤销】重来"),
				}
		));
		
		level.steps.add(new TutorialStep(
				null,
				"请尽快填满底边",
				2,
				"建议尽快填满底边，请【撤销】重来"
		));
		
		levels.put(3, level);
		
		
		level = new TutorialLevel();
		level.title = "基本技巧三";
		level.description = "基本技巧三：蛇形排队。要合成大数，必须按照由大到小的顺序，依次排列数字，形成S状的蛇形排队，然后顺着蛇尾的方向依次合并";
		// The end text is read from a string resource when the class loads, not written inline.
		level.endTips = MyApp.getStringRes(R.string.guide_level_3_end_tips, new Object[0]);
		level.goal = 5;
		level.board = new int[] {
				0, 0, 0, 0, 
				0, 0, 0, 2, 
				2, 4, 8, 16, 
				512, 256, 64, 32
		};
		
		// Read as column then row, these eight placements walk the cells holding 2, 4, 8, 16, 32,
		// 64, 256, 512 on this board.
		level.steps.add(new TutorialStep(
				"蛇形排队，并沿队尾方向合并数字，才能合成超级大数",
				"请沿蛇形排队的队尾方向合并数字",
				3,
				new Position(3, 0), "请沿蛇形排队的队尾方向合并数字，请【撤销】重来",
				new Position[] {
						new Position(0, 2), new Position(1, 2), new Position(2, 2), new Position(3, 2),
						new Position(3, 3), new Position(2, 3), new Position(1, 3), new Position(0, 3)
				}, false
		));
		
		level.steps.add(new TutorialStep(
				null,
				"请沿蛇形排队的队尾方向合并数字",
				2 , new Position(3, 0), "请沿蛇形排队的队尾方向合并数字，请【撤销】重来"
		));
		
		level.steps.add(new TutorialStep(
				null,
				"请沿蛇形排队的队尾方向合并数字",
				4 , new Position(2, 1), "请沿蛇形排队的队尾方向合并数字，请【撤销】重来"
		));
		
		level.steps.add(new TutorialStep(
				null,
				"请沿蛇形排队的队尾方向合并数字",
				4 , new Position(1, 1), "请沿蛇形排队的队尾方向合并数字，请【撤销】重来"
		));
		
		level.steps.add(new TutorialStep(
				null,
				"请沿蛇形排队的队尾方向合并数字",
				4 , new Position(2, 0), "请沿蛇形排队的队尾方向合并数字，请【撤销】重来"
		));
		
		level.steps.add(new TutorialStep(
				null, 
				"请沿蛇形排队的队尾方向合并数字",
				2, new Position(1, 2), "请沿蛇形排队的队尾方向合并数字，请【撤销】重来"
		));
		
		// Only value 3 is unflagged, so nextValue returns 3.
		level.steps.add(new TutorialStep(
				null,
				"请沿蛇形排队的队尾方向合并数字",
				new StepHint[] {
						new StepHint(1, new Position(0, 3), "请沿蛇形排队的队尾方向合并数字，请【撤销】重来"),
						new StepHint(2, new Position(0, 0), "请沿蛇形排队的队尾方向合并数字，请【撤销】重来"),
						new StepHint(3, new Position(2, 0)),
						new StepHint(4, new Position(0, 3), "请沿蛇形排队的队尾方向合并数字，请【撤销】重来"),
						
				}
		));
		
		level.steps.add(new TutorialStep(
				null,
				"选择可以保持最大数不动的移动方向，等待新的数字出现在最右边",
				new StepHint[]{
						new StepHint(1, new Position(0, 0), "尽量不要移动最大数，请【撤销】重来"),
						new StepHint(2, new Position(3, 0)),
						new StepHint(3, new Position(3, 0)),
						new StepHint(4, new Position(0, 0), "尽量不要移动最大数，请【撤销】重来"),
				}
		));
		
		level.steps.add(new TutorialStep(
				null,
				"请尽快填满底边",
				2,
				"建议尽快填满底边，请【撤销】重来"
		));
		
		levels.put(4, level);
		
		/* 断点修复 */
		level = new TutorialLevel();
		level.title = "基本技巧四";
		level.description = "基本技巧四：断点修复。当蛇形排队被打乱时，要优先修复断点";
		level.endTips = MyApp.getStringRes(R.string.guide_level_4_end_tips, new Object[0]);
		level.goal = -1;
		level.board = new int[] {
				2, 2, 0, 0,
				2, 8, 4, 0,
				8, 16, 32, 16,
				2048, 1024, 512, 64
		};
		
		// The same array object is passed to the first five steps below.
		Position[] breakPoint = new Position[] { new Position(3, 2) };
		
		level.steps.add(new TutorialStep(
				"当蛇形排队被打乱时，要优先修复断点",
				"当前的首要目标是把右下角的16变成64",
				4,
				new Position(0, 0),
				"请【撤销】重来，按提示操作，尽快修复断点",
				breakPoint, true
		));
		
		level.steps.add(new TutorialStep(
				null,
				"当前的首要目标是把右下角的16变成64",
				2,
				new Position(0, 0),
				"请【撤销】重来，按提示操作，尽快修复断点",
				breakPoint, true
		));
		
		level.steps.add(new TutorialStep(
				null,
				"当前的首要目标是把右下角的16变成64",
				4,
				new Position(0, 0),
				"请【撤销】重来，按提示操作，尽快修复断点",
				breakPoint, true
		));
		
		level.steps.add(new TutorialStep(
				null,
				"当前的首要目标是把右下角的16变成64",
				2,
				new Position(0, 0),
				"请【撤销】重来，按提示操作，尽快修复断点",
				breakPoint, true
		));
		
		level.steps.add(new TutorialStep(
				null,
				"当前的首要目标是把右下角的16变成64",
				4,
				new Position(0, 0),
				"请【撤销】重来，按提示操作，尽快修复断点",
				breakPoint, true
		));
		
		// Unlike the five steps before it, this final step has no placements and stays unlocked.
		level.steps.add(new TutorialStep(
				null,
				"当前的首要目标是把右下角的16变成64",
				2,
				new Position(0, 0),
				"请【撤销】重来，按提示操作，尽快修复断点"
		));
		
		levels.put(5, level);
		
	}
	
	/**
	 * 获取新手教程等级
	 */
	public static TutorialLevel getLevel(int i) {
		// A missing key makes levels.get return null, and the resulting NullPointerException is
		// caught so the method returns null. Only progress and step states are reset here; hint
		// flags, lastStep and completed keep their earlier values.
		try {
			TutorialLevel level = levels.get(i);
			level.progress = 0;
			for (TutorialStep step : level.steps) {
				step.state = 0;
			}
			return level;
		} catch(Exception e) {
			return null;
		}
	}
	
	/**
	 * 获取指定步骤
	 */
	public TutorialStep getStep(int i) {
		// Out-of-range indices, negative ones included, return null instead of throwing.
		if(i >= 0 && i < steps.size()) {
			return steps.get(i);
		}
		return null;
	}
	
	public final LevelBoard createBoard() {
		LevelBoard levelBoard = new LevelBoard();
		// If setValues throws, the error is only printed and the LevelBoard is still returned.
		try {
			levelBoard.setValues(board);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return levelBoard;
	}
}
