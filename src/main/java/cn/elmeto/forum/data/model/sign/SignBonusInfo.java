/*
 * Holds bonus data, and each BonusInfo pairs a description with a string-to-integer map that
 * InstallRewardCallback hands to ForumSdk.grantRewards.
 */
package cn.elmeto.forum.data.model.sign;

import java.util.List;
import java.util.Map;

public class SignBonusInfo {
	public static class BonusInfo {
		public String desc;
		public Map<String, Integer> data;
	}

	public String id, info1, info2, info3, info4, info5;
	public String app;
	public List<BonusInfo> bonus;
}
