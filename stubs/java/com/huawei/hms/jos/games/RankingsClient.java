package com.huawei.hms.jos.games;

import android.content.Intent;

import com.huawei.c.a.f;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.jos.games.ranking.RankingScore;
import com.huawei.hms.jos.games.ranking.ScoreSubmissionInfo;

import java.util.List;

/** Stand-in for the games SDK's RankingsClient interface, with its page of scores. */
public interface RankingsClient {
    f<Intent> getTotalRankingsIntent();

    f<Intent> getRankingIntent(String rankingId, int timeDimension);

    f<Intent> getRankingIntent(String rankingId);

    f<RankingScores> getRankingTopScores(String rankingId, int timeDimension, int maxResults, long playerRank,
            int pageDirection);

    f<RankingScores> getRankingTopScores(String rankingId, int timeDimension, int maxResults, boolean isRealTime);

    void submitRankingScore(String rankingId, long score, String tips);

    void submitRankingScore(String rankingId, long score);

    f<ScoreSubmissionInfo> submitScoreWithResult(String rankingId, long score, String tips);

    f<ScoreSubmissionInfo> submitScoreWithResult(String rankingId, long score);

    f<Integer> getRankingSwitchStatus();

    f<Integer> setRankingSwitchStatus(int status);

    f<RankingScore> getCurrentPlayerRankingScore(String rankingId, int timeDimension);

    f<List<Ranking>> getRankingSummary(boolean isRealTime);

    f<Ranking> getRankingSummary(String rankingId, boolean isRealTime);

    f<RankingScores> getMoreRankingScores(String rankingId, long rank, int maxResults, int pageDirection,
            int timeDimension);

    f<RankingScores> getPlayerCenteredRankingScores(String rankingId, int timeDimension, int maxResults,
            boolean near);

    f<RankingScores> getPlayerCenteredRankingScores(String rankingId, int timeDimension, int maxResults,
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
