/*
 * Builds and converts the guide-mode board state held in a GameRecord. Fixed 16-cell layouts are
 * kept in a static table keyed by level number. loadLevel wraps one of them in a board, and derive
 * reshuffles such a layout into a follow-up puzzle. The Game constructor copies a running game
 * into the record, linkCells records which cell a tile moved to, and writeTo pushes the record
 * back into a game, rebuilding its tiles, queuing move animations for linked cells and adding
 * merge score. parse and toString turn the record into text and back through GameRecord.
 */
package org.zallatec.board;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 引导游戏盘面
 * 
 */
@SuppressLint("UseSparseArrays") public final class LevelBoard {
	/**
	 * 预制关卡
	 */
	private static HashMap<Integer, int[]> levelTables = new HashMap<Integer, int[]>();

	/**
	 * 游戏状态
	 */
	public GameRecord state = new GameRecord();
	
	static {
		// 第一关
		levelTables.put(1, new int[] { //
				16, 0, 0, 0, //
						8, 32, 0, 0, //
						4, 64, 16, 0, //
						2, 4, 8, 32 });

		// 第二关
		levelTables.put(2, new int[] {//
				16, 0, 0, 0, //
						8, 64, 0, 0, //
						4, 128, 32, 0, //
						2, 4, 8, 16 //
				});

		// 第三关
		levelTables.put(3, new int[] {//
				16, 0, 0, 0, //
						8, 64, 0, 0, //
						4, 256, 16, 0, //
						2, 4, 8, 128 //
				});

		// 第四关
		levelTables.put(4, new int[] {//
				128, 0, 0, 0, //
						8, 32, 0, 0, //
						4, 512, 64, 0, //
						2, 4, 8, 16 //
				});
		
		// 第五关
		levelTables.put(5, new int[] {//
				16, 0, 0, 0, //
						8, 64, 0, 0, //
						4, 1024, 32, 0, //
						128, 32, 8, 256 //
				});

		// 第六关
		levelTables.put(6, new int[] {//
				256, 0, 0, 0, //
						2, 64, 0, 0, //
						128, 2048, 64, 0, //
						16, 128, 2, 256 //
				});

		// 第七关
		levelTables.put(7, new int[] {//
				8, 0, 0, 0, //
						128, 64, 0, 0, //
						256, 4096, 64, 0, //
						16, 256, 128, 512 //
				});

		// 第八关
		levelTables.put(8, new int[] { //
				16, 0, 0, 0, //
						32, 64, 0, 0, //
						8, 8192, 128, 0, //
						2048, 1024, 512, 256 //
				});

		// 第十二关
		levelTables.put(12, new int[] { //
				32, 0, 0, 0, //
						64, 128, 0, 0, //
						16, 16384, 256, 0, //
						4096, 2048, 1024, 512 //
				});

		// 第十三关
		levelTables.put(13, new int[] { //
				8, 0, 0, 0, //
						16, 32, 0, 0, //
						4, 32768, 64, 0, //
						1024, 512, 256, 128 //
				});

		// 第十四关
		levelTables.put(14, new int[] { //
				16, 0, 0, 0, //
						32, 64, 0, 0, //
						8, 65536, 128, 0, //
						2048, 1024, 512, 256 //
				});
	}

	/**
	 * 生成新关卡
	 * 
	 * @param level
	 *            当前的关卡
	 * @param direction
	 *            下一步滑动的方向
	 * @return 新关卡
	 */
	public static LevelBoard derive(int level, int direction) {
		// origin holds the table array of the level itself; derive only reads it and writes into
		// next.
		LevelBoard origin = loadLevel(level);
		LevelBoard next = new LevelBoard();

		// Only these ten cells take part, and cells 1, 2, 3, 6, 7 and 11 are not written here. In
		// every table, cell 9 holds that level's largest tile.
		int[] presetCells = new int[] { 0, 4, 5, 8, 9, 10, 12, 13, 14, 15 };
		List<Integer> freeCells = new ArrayList<>();
		if (direction == 1) { // 目标数字保持在第9格
			next.state.cellValues[9] = origin.state.cellValues[9];
		} else if (direction == -1) { // 目标数字放到第12格
			next.state.cellValues[12] = origin.state.cellValues[9];
		}

		// The goal is twice the tile at cell 9 for any direction; for level 1 that is 64 * 2 =
		// 128.
		next.state.winNumber = origin.state.cellValues[9] * 2;

		// 收集可随机放置数字的位置
		for (int i = 0; i < presetCells.length; i++) {
			// 排除已放置目标数字的第9格
			if (direction == 1 && presetCells[i] == 9) {
				continue;
			}

			// 排除已放置目标数字的第12格
			if (direction == -1 && presetCells[i] == 12) {
				continue;
			}

			// With direction 1 or -1 one target cell is already taken, so nine free cells remain
			// for nine values; for any other direction all ten cells stay free.
			freeCells.add(presetCells[i]);
		}

		// 把原始位置的数值随机放到剩余位置
		for (int i = 0; i < presetCells.length; i++) {
			// For 1 and -1, cell 9's value is already placed and is skipped. For -1, the value
			// from cell 12 is shuffled like the rest and may land in cell 9. For any other
			// direction, including 0, all ten values are shuffled, cell 9's among them.
			if (direction != 0) {
				// 目标数字已经放置
				if (presetCells[i] == 9) {
					continue;
				}
			}

			// Picks a uniform random index into the shrinking free list. Removing it means each
			// free cell is used once, and the counts above match, so the list is not empty when
			// read.
			int posIndex = (int) (freeCells.size() * Math.random());
			int cell = freeCells.get(posIndex);
			freeCells.remove(posIndex);

			next.state.cellValues[cell] = origin.state.cellValues[presetCells[i]];
		}

		return next;
	}

	/**
	 * 读取游戏数据
	 * 
	 * @return 游戏数据
	 */
	public static LevelBoard forLevel(int level) {
		return loadLevel(level);
	}

	/**
	 * 读取预先定义的关卡的游戏数据
	 * 
	 * @param level
	 *            关卡
	 * @return 游戏数据
	 */
	private static LevelBoard loadLevel(int level) {
		LevelBoard board = new LevelBoard();

		try {
			// Assigns the table array itself, not a copy, so the board shares it with levelTables.
			// A level with no entry, such as 9 to 11, makes get return null without throwing, and
			// cellValues becomes null.
			board.state.cellValues = levelTables.get(level);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return board;
	}

	/**
	 * 解析游戏记录
	 * 
	 * @param record
	 *            游戏记录
	 * @return 游戏数据
	 */
	public static LevelBoard parse(String record) {
		LevelBoard board = new LevelBoard();
		board.state = GameRecord.fromString(record);
		// Text that GameRecord cannot parse yields null rather than a board.
		if (board.state == null) {
			return null;
		}

		return board;
	}

	@Override
	public final String toString() {
		return state.toString();
	}

	public LevelBoard() {
	}

	/**
	 * 用游戏对象创建游戏记录
	 * 
	 * @param game
	 *            游戏对象
	 */
	public LevelBoard(Game game) {
		this();

		Grid grid = game.grid;

		// 游戏状态
		state.totalScore = game.score;
		// The record fields are paired with game fields exactly as written here, and writeTo reads
		// them back in the same pairing.
		state.elapsedTime = game.bestMerge;
		state.moves = game.moveCount;
		state.bestTile = game.getHeartCount();
		state.winNumber = game.targetLevel;

		// 盘面状态
		for (int y = 0; y < grid.cells.length; ++y) {
			for (int x = 0; x < grid.cells[0].length; ++x) {
				// Stores cells column by column as x * 4 + y, so grid.cells[1][2] goes to index 2
				// * 4 + 1 = 9.
				final int index = x * 4 + y;
				Tile tile = grid.cells[y][x];
				int value = tile != null ? tile.getValue() : 0;
				state.cellValues[index] = value;
				// -1 means the cell is linked to no other cell; linkCells overwrites it.
				state.cellMarks[index] = -1;
			}
		}
	}

	/**
	 * 绑定两个盘面格子
	 * 
	 * @param src
	 *            源
	 * @param dest
	 *            目标
	 */
	public final void linkCells(Position src, Position dest) {
		// Stores the destination index at the source index, both computed as row + col * 4. For
		// example, src (1,2) linked to dest (0,3) sets cellMarks[9] = 12.
		state.cellMarks[src.getRow() + src.getCol() * 4] = dest.getRow() + dest.getCol() * 4;
	}

	/**
	 * 应用游戏数据
	 * 
	 * @param game
	 */
	public final void writeTo(Game game) {
		Grid grid = game.grid;
		AnimationState animator = game.animator;

		// 游戏状态
		game.score = this.state.totalScore;
		game.bestMerge = this.state.elapsedTime;
		game.moveCount = this.state.moves;
		game.setHeartCount(this.state.bestTile);
		game.targetLevel = this.state.winNumber;

		// 盘面
		int[] value = this.state.cellValues;

		// 这里的标记代表是数值可能来自于多个合并过来的数值
		int[] mark = this.state.cellMarks;

		// 这里把所有的合并状态清理成初始状态,也就是把所有合并标记成没有合并
		int[] mergeCount = new int[mark.length];
		// Counts start at -1, so a destination that ends at exactly 1 had two contributors.
		for (int i = 0; i < mergeCount.length; ++i) {
			mergeCount[i] = -1;
		}

		// 找出所有有合并的位置
		for (int i = 0; i < mergeCount.length; ++i) {
			// A linked cell counts toward its destination, and an unlinked nonzero cell counts
			// toward itself. Example: cell 5 is linked to 6, and cell 6 is unlinked with value 4,
			// so mergeCount[6] = -1 + 1 + 1 = 1.
			if (mark[i] >= 0) {
				mergeCount[mark[i]]++;
			} else if (value[i] != 0) {
				mergeCount[i]++;
			}
		}

		// 单独恢复每个格子的值
		long score = 0;
		for (int x = 0; x < grid.cells.length; x++) {
			for (int y = 0; y < grid.cells[0].length; y++) {
				// Reads cells as x + y * 4, the same layout linkCells uses with row as x.
				final int index = x + y * 4;
				int tileV = this.state.cellValues[index];
				Position point = new Position(x, y);
				Tile tile = new Tile(point, tileV);

				if (tileV != 0) {
					// A zero value removes the tile, so every cell of the grid is rewritten from
					// the record.
					grid.setTile(tile);
				} else {
					grid.removeTile(tile);
				}

				if (mark[index] >= 0) {
					// Queues a move from each linked cell toward its destination, decoded as mark
					// % 4 and mark / 4; mark 6 gives (2, 1).
					animator.addAnimation(x, y, 0, 120000000, 0, new int[] { //
							mark[index] % 4, // x
							mark[index] / 4, // y
							0 //
					});
				}

				// 这里累计加分
				if ((mark[index] >= 0 && mergeCount[mark[index]] == 1) //
						|| (mark[index] < 0 && mergeCount[index] == 1)) {
					// Adds the value of every cell in a group whose count is 1, so in the example
					// above both cell 5 and cell 6 add their values. A lone tile (count 0) or a
					// group of three or more (count 2 or more) adds nothing.
					score += tileV;
				}
			}
		}

		if (score > 0) {
			// Only a positive total is passed to updateScore.
			game.updateScore(score);
		}
	}

	/**
	 * 明文设置数值
	 * 
	 * @param values
	 */
	public final void setValues(int[] values) {
		// Clones the array, so later changes to the caller's array do not reach the board.
		state.cellValues = values.clone();
	}
}
