/*
 * Holds two public int counts, for posts and likes, with no logic.
 */
package cn.elmeto.forum.data.model.user;

public class UserStatsInfo {
	public int postNum, likeNum;
}
