/*
 * Declares the ranking calls. Each returns a task except the two submitRankingScore overloads,
 * which return nothing; RankingScores holds one page as the reply gave it.
 */
package com.huawei.hms.jos.games;

import android.content.Intent;

import com.huawei.c.a.Task;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.jos.games.ranking.RankingScore;
import com.huawei.hms.jos.games.ranking.ScoreSubmissionInfo;

import java.util.List;

/** Stand-in for the games SDK's RankingsClient interface, with its page of scores. */
public interface RankingsClient {
    Task<Intent> getTotalRankingsIntent();

    Task<Intent> getRankingIntent(String rankingId, int timeDimension);

    Task<Intent> getRankingIntent(String rankingId);

    Task<RankingScores> getRankingTopScores(String rankingId, int timeDimension, int maxResults, long playerRank,
            int pageDirection);

    Task<RankingScores> getRankingTopScores(String rankingId, int timeDimension, int maxResults, boolean isRealTime);

    void submitRankingScore(String rankingId, long score, String tips);

    void submitRankingScore(String rankingId, long score);

    Task<ScoreSubmissionInfo> submitScoreWithResult(String rankingId, long score, String tips);

    Task<ScoreSubmissionInfo> submitScoreWithResult(String rankingId, long score);

    Task<Integer> getRankingSwitchStatus();

    Task<Integer> setRankingSwitchStatus(int status);

    Task<RankingScore> getCurrentPlayerRankingScore(String rankingId, int timeDimension);

    Task<List<Ranking>> getRankingSummary(boolean isRealTime);

    Task<Ranking> getRankingSummary(String rankingId, boolean isRealTime);

    Task<RankingScores> getMoreRankingScores(String rankingId, long rank, int maxResults, int pageDirection,
            int timeDimension);

    Task<RankingScores> getPlayerCenteredRankingScores(String rankingId, int timeDimension, int maxResults,
            boolean near);

    Task<RankingScores> getPlayerCenteredRankingScores(String rankingId, int timeDimension, int maxResults,
            long playerRank, int pageDirection);

    /** One page of a ranking: the ranking and its scores in rank order. */
    final class RankingScores {
        private final Ranking ranking;
        private final List<RankingScore> rankingScores;

        public RankingScores(Ranking ranking, List<RankingScore> rankingScores) {
            this.ranking = ranking;
            this.rankingScores = rankingScores;
        }

        public Ranking getRanking() {
            return ranking;
        }

        public List<RankingScore> getRankingScores() {
            return rankingScores;
        }
    }
}
