/*
 * Defines the fixed table of game levels and static helpers over it, all addressed by array
 * position. Pass and unlock state comes from a pluggable ValueStore that setStore installs; until
 * then every read falls back to 0 or false, so nothing counts as passed. isUnlocked combines the
 * table's prerequisite chain with stored flags. Rewards, odds and per-level tuning are read from
 * app config through MyApp under a key prefix plus the level index. getNextLevel and the basic and
 * bonus checks hard-code positions in the table, so its order must not change.
 */
package org.zallatec.board;

import android.content.Context;
import android.util.Log;

import org.zallatec.move2048.R;
import org.zallatec.utils.MyApp;

public final class Level {
    public int maxScore;
    public int cost;
    public int prerequisite = -1;
    public String passKey;
    public String unlockKey;
    public int markId;
    public int lockId;
    public int tier;

    /**
     * Reads persisted flags: getLong serves pass and unlock checks that compare against 1, while
     * getBoolean serves the key-based checks.
     */
    public interface ValueStore {
        long getLong(String key, long defaultVal);
        boolean getBoolean(String key);
    }

    /**
     * Static and shared by every caller; a null store makes getLong return defaultLong and
     * getBoolean return false.
     */
    public static ValueStore store;
    public static void setStore(ValueStore vs) { store = vs; }

    /**
     * Never assigned in this class, so it stays 0; an unset key therefore reads as not passed and
     * not unlocked.
     */
    private static long defaultLong;

    private static long getLong(String key) {
        if (store == null) return defaultLong;
        return store.getLong(key, defaultLong);
    }

    private static boolean getBoolean(String key) {
        if (store == null) return false;
        return store.getBoolean(key);
    }

    /**
     * Columns are maxScore, cost, passKey, unlockKey, markId, lockId, tier, prerequisite, where
     * prerequisite is another index into this array or -1 for none. Example: entry 12 requires
     * entry 8, and 13 requires 12.
     */
    private static Level[] levels = {
            new Level(512, 10, "pass_level0", "unlock_level0",
                    R.id.level_mark_0, -1, 1, -1),

            new Level(256, 20, "pass_level1", "unlock_level1",
                    R.id.level_mark_1, R.id.level_lock_1, 1, 0),
            new Level(256, 40, "pass_level2", "unlock_level2",
                    R.id.level_mark_2, R.id.level_lock_2, 1, 1),
            new Level(512, 80, "pass_level3", "unlock_level3",
                    R.id.level_mark_3, R.id.level_lock_3, 1, 2),
            new Level(1024, 160, "pass_level4", "unlock_level4",
                    R.id.level_mark_4, R.id.level_lock_4, 1, 3),
            new Level(2048, 320, "pass_level5", "unlock_level5",
                    R.id.level_mark_5, R.id.level_lock_5, 1, 4),
            new Level(4096, 320, "pass_level6", "unlock_level6",
                    R.id.level_mark_6, R.id.level_lock_6, 2, 5),
            new Level(8192, 320, "pass_level7", "unlock_level7",
                    R.id.level_mark_7, R.id.level_lock_7, 3, 6),
            new Level(16384, 320, "pass_level8", "unlock_level8",
                    R.id.level_mark_8, R.id.level_lock_8, 4, 7),
            new Level(Integer.MAX_VALUE, 320, "pass_level9", "unlock_level9",
                    R.id.level_mark_9, R.id.level_lock_9, 5, -1),

            // No mark or lock views; always unlocked
            new Level(Integer.MAX_VALUE, 0, "pass_level10", "unlock_level10",
                    -1, -1, 3, 9),
            new Level(Integer.MAX_VALUE, 0, "pass_level11", "unlock_level11",
                    -1, -1, 3, 10),

            new Level(32768, 320, "pass_level12", "unlock_level12",
                    R.id.level_mark_12, R.id.level_lock_12, 5, 8),
            new Level(65536, 320, "pass_level13", "unlock_level13",
                    R.id.level_mark_13, R.id.level_lock_13, 6, 12),
            new Level(131072, 320, "pass_level14", "unlock_level14",
                    R.id.level_mark_14, R.id.level_lock_14, 7, 13),

            // Bonus levels
            new Level(Integer.MAX_VALUE, 80, "pass_level15", "unlock_level15",
                    R.id.level_mark_15, R.id.level_lock_15, 2, 4),
            new Level(Integer.MAX_VALUE, 160, "pass_level16", "unlock_level16",
                    R.id.level_mark_16, R.id.level_lock_16, 3, 5),
            new Level(Integer.MAX_VALUE, 320, "pass_level17", "unlock_level17",
                    R.id.level_mark_17, R.id.level_lock_17, 4, 6),
            new Level(Integer.MAX_VALUE, 640, "pass_level18", "unlock_level18",
                    R.id.level_mark_18, R.id.level_lock_18, 4, 7),
    };

    /**
     * The argument order differs from the field order, with prerequisite coming last, so keep new
     * table rows in this order.
     */
    private Level(int maxScore, int cost, String passKey, String unlockKey,
                  int markId, int lockId, int tier, int prerequisite) {
        this.maxScore = maxScore;
        this.cost = cost;
        this.passKey = passKey;
        this.unlockKey = unlockKey;
        this.markId = markId;
        this.lockId = lockId;
        this.tier = tier;
        this.prerequisite = prerequisite;
    }

    public static boolean isBonusLevel(int index) { return index >= 15 && index <= 18; }
    /**
     * True for positions 0 to 8 and 12 to 14; it excludes 9 to 11 and the bonus positions 15 to
     * 18.
     */
    public static boolean isBasicLevel(int index) {
        return index == 0 || index == 1 || index == 2 || index == 3 || index == 4 ||
               index == 5 || index == 6 || index == 7 || index == 8 || index == 12 ||
               index == 13 || index == 14;
    }
    public static boolean isPassed(int index) {
        if (!isValidIndex(index)) return false;
        // Only a stored value of exactly 1 counts as passed; any other number does not.
        return getLong(getLevel(index).passKey) == 1L;
    }
    public static boolean isUnlocked(int index) {
        if (!isValidIndex(index)) return false;
        if (isPassed(index)) return true;
        Level l = getLevel(index);
        // A level with no lock view or no prerequisite is open. This covers 0 and 9 through the
        // prerequisite and 10 and 11 through the lock id.
        if (l.lockId < 0 || l.prerequisite == -1) return true;
        // Index 0 has already returned above, so this reduces to the prerequisite being passed.
        // For example, 4 opens once 3 is passed.
        if (index > 0 && isPassed(l.prerequisite)) return true;
        // Otherwise, the level is open only when its own unlock flag is stored as 1.
        return getLong(l.unlockKey) == 1L;
    }
    /**
     * Reads the same key as a boolean rather than as a long, so its answer can differ from
     * isUnlocked.
     */
    public static boolean isUnlockedByKey(int index) {
        Level l = getLevel(index);
        if (l == null) return false;
        return getBoolean(l.unlockKey);
    }
    public static boolean isPassFlagSet(int index) {
        Level l = getLevel(index);
        if (l == null) return false;
        return getBoolean(l.passKey);
    }
    public static double getBonusRatio() {
        int basePct = MyApp.getInstance().getConfigInt("levelBonus");
        int highest = 0;
        int count = levels.length;
        for (int i = 0; i < count; i++) {
            // This finds the highest passed position, not a count of passed levels.
            if (isPassed(i) && highest < i) highest = i;
        }
        // The arithmetic is integer before dividing. With levelBonus 5 and position 4 the highest
        // passed, (5*4+100)/100.0 gives 1.2. With nothing passed, or only position 0, it gives
        // 1.0.
        return (basePct * highest + 100) / 100.0;
    }
    public static long getPrice(int index) { return getPriceIfNotPassed(index); }
    /**
     * Gives -1 both for a passed level and for an invalid index, so -1 cannot tell those apart.
     * Levels 10 and 11 cost 0.
     */
    public static long getPriceIfNotPassed(int index) {
        if (isPassed(index)) return -1;
        Level l = getLevel(index);
        return l == null ? -1 : l.cost;
    }
    public static String getTitle(Context ctx, long score) {
        String[] titles = ctx.getResources().getStringArray(R.array.title_level);
        int i = 0;
        long exp = 1;
        // The loop stops at the first power of two at or above score. A score of 100 passes 2
        // through 64 and stops at 128 with i=6. Scores of 2 or less give 0, and scores above 65536
        // leave i at 16.
        for (i = 0; i < 16; i++) {
            exp *= 2;
            if (score <= exp) {
                break;
            }
        }
        // When i is past the end of the array, the fixed string "BEST" is returned instead.
        return i < titles.length ? titles[i] : "BEST";
    }
    public static String getLevelName(int index) {
        Context ctx = MyApp.getInstance();
        String[] names = ctx.getResources().getStringArray(R.array.game_levels);
        // This bound comes from the resource array, which need not match the size of the levels
        // table.
        if (index < 0 || index >= names.length) {
            return "";
        }
        return names[index];
    }
    public static int getLockIndex(int index) { return getLevel(index).prerequisite; }
    public static Level getLevel(int index) {
        return !isValidIndex(index) ? null : levels[index];
    }
    private static boolean isValidIndex(int index) {
        return index >= 0 && index < levels.length;
    }


    public static int getCount() { return levels.length; }
    public static Level[] getLevels() { return levels; }

    /**
     * Each of these reads an int from config under a prefix plus the level index. The ratio
     * variants divide by 100, so 150 becomes 1.5.
     */
    public static int getBestBlock(int levelIndex) { return MyApp.getInstance().getConfigInt("lbb_" + levelIndex); }
    public static double getBestRatio(int levelIndex, int blockIdx) { return MyApp.getInstance().getConfigInt("lbr_" + levelIndex + "_" + blockIdx) / 100.0; }
    public static double getCurrentRatio(int levelIndex, int blockIdx) { return MyApp.getInstance().getConfigInt("lcr_" + levelIndex + "_" + blockIdx) / 100.0; }
    public static int getCurrentMax(int levelIndex) { return MyApp.getInstance().getConfigInt("lcm_" + levelIndex); }
    /** The base reward of a bonus level, from the server config like the values above. */
    public static int getMaxScore(int levelIndex) { return MyApp.getInstance().getConfigInt("lms_" + levelIndex); }
    public static String getStoredString(int levelIndex) { return MyApp.getInstance().getConfigString("lst_" + levelIndex); }

    public static int rollInRange(int levelIndex) {
        MyApp app = MyApp.getInstance();
        int lo = app.getConfigInt("lsl_" + levelIndex);
        int hi = app.getConfigInt("lel_" + levelIndex);
        // This picks uniformly between the configured bounds and rounds the result. With lo=10,
        // hi=20 and a random 0.35, it computes 10+3.5=13.5, which rounds to 14.
        int val = (int) Math.round(lo + (hi - lo) * Math.random());
        Log.e("lq", lo + "-" + hi + ":" + val);
        return val;
    }

    public static int rollOutcome(int levelIndex) {
        MyApp app = MyApp.getInstance();
        double maxRatio = app.getConfigInt("lfma_" + levelIndex) / 100.0;
        double minRatio = app.getConfigInt("lfmi_" + levelIndex) / 100.0;
        // The two configured percentages split [0,1) into three bands. With lfmi 20 and lfma 10,
        // r<0.2 gives -1, r>0.9 gives 1, and the rest gives 0.
        double r = Math.random();
        if (r < minRatio) return -1;
        if (r > 1 - maxRatio) return 1;
        return 0;
    }

    /**
     * Steps 0 through 7 and 12 through 13 forward by one and sends 8 to 12. Every other index,
     * including 14, leads to 9.
     */
    public static int getNextLevel(int levelIndex) {
        if (levelIndex < 8) return levelIndex + 1;
        if (levelIndex == 8) return 12;
        if (levelIndex >= 12 && levelIndex < 14) return levelIndex + 1;
        return 9;
    }
}
