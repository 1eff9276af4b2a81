/*
 * Checks the rankings client for several players on one ranking. A fresh activity is built before
 * each test. client(id) signs in that id and wraps it in a new client. players renders a page as
 * id#rank=score strings, so whole pages compare as one string. Scores from three players come back
 * ranked by score in top, player-centered and follow-on pages. The switch status and intents
 * follow the signed-in client, and a client with no account is refused. ALL_TIME is the time
 * dimension value passed throughout.
 */
package com.huawei.hms.jos.games.ranking;

import static com.huawei.hms.jos.games.HmsTasks.failureCode;
import static com.huawei.hms.jos.games.HmsTasks.result;
import static com.huawei.hms.jos.games.HmsTasks.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.jos.games.HmsTasks;
import com.huawei.hms.jos.games.RankingsClient.RankingScores;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankingsClientTest {
    private static final int ALL_TIME = 2;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void signOut() {
        HmsTasks.signOut();
    }

    private RankingsClientImpl client(String playerId) {
        return new RankingsClientImpl(activity, signIn(playerId));
    }

    private static List<String> players(RankingScores page) {
        List<String> ids = new ArrayList<>();
        for (RankingScore score : page.getRankingScores()) {
            // For example, player r-b at rank 1 with 300 becomes "r-b#1=300".
            ids.add(score.getPlayerId() + "#" + score.getPlayerRank() + "=" + score.getPlayerRawScore());
        }
        return ids;
    }

    @Test
    public void submittedScoresComeBackInPages() {
        client("r-a").submitRankingScore("speed", 100);
        // 300 is the highest of 100, 300 and 200, so r-b's all-time result is expected to be
        // marked best. The tip passed with the score comes back from the result for dimension 0.
        ScoreSubmissionInfo best = result(client("r-b").submitScoreWithResult("speed", 300, "快"));
        client("r-c").submitRankingScore("speed", 200, "稳");
        assertTrue(best.getSubmissionScoreResult(ALL_TIME).isBest);
        assertEquals("快", best.getSubmissionScoreResult(0).scoreTips);

        RankingsClientImpl c = client("r-c");
        // The top two scores are r-b and r-c. With 2L and 0, the expected page holds only the
        // third, r-a.
        assertEquals("[r-b#1=300, r-c#2=200]", players(result(c.getRankingTopScores("speed", ALL_TIME, 2, false))).toString());
        assertEquals("[r-a#3=100]", players(result(c.getRankingTopScores("speed", ALL_TIME, 2, 2L, 0))).toString());
        // Centered on r-c with size 1, the page is just r-c. With 2L and 1 it is just r-b.
        assertEquals("[r-c#2=200]", players(result(c.getPlayerCenteredRankingScores("speed", ALL_TIME, 1, true))).toString());
        assertEquals("[r-b#1=300]", players(result(c.getPlayerCenteredRankingScores("speed", ALL_TIME, 5, 2L, 1))).toString());
        // Starting from 1L, the page is expected to hold ranks 2 and 3, and the ranking to count
        // all three scores.
        RankingScores more = result(c.getMoreRankingScores("speed", 1L, 5, 0, ALL_TIME));
        assertEquals("[r-c#2=200, r-a#3=100]", players(more).toString());
        assertEquals(3, more.getRanking().getScoreCount());

        RankingScore mine = result(c.getCurrentPlayerRankingScore("speed", ALL_TIME));
        assertEquals(2, mine.getPlayerRank());
        assertEquals(ALL_TIME, mine.getTimeDimension());
        // The summary counts 3, one score per submitting player.
        assertEquals(3, result(c.getRankingSummary("speed", true)).getScoreCount());
        boolean listed = false;
        for (Ranking ranking : result(c.getRankingSummary(true))) {
            listed |= "speed".equals(ranking.getRankingId());
        }
        assertTrue(listed);
    }

    @Test
    public void switchStatusAndIntents() {
        RankingsClientImpl e = client("r-e");
        // The status starts at 0, setting 1 returns 1, and a later read returns 1.
        assertEquals(0, (int) result(e.getRankingSwitchStatus()));
        assertEquals(1, (int) result(e.setRankingSwitchStatus(1)));
        assertEquals(1, (int) result(e.getRankingSwitchStatus()));
        Intent intent = result(e.getRankingIntent("speed", 1));
        assertEquals("speed", intent.getStringExtra("rankingId"));
        assertEquals("1", intent.getStringExtra("timeDimension"));
        // The total rankings intent is expected to share the single-ranking intent's action.
        assertEquals(intent.getAction(), result(e.getTotalRankingsIntent()).getAction());
    }

    @Test
    public void refusedAndEmptyCalls() {
        RankingsClientImpl nobody = new RankingsClientImpl(activity, null);
        // A client built with a null account is refused with 7018.
        assertEquals(7018, failureCode(nobody.getRankingSwitchStatus()));
        // a void call without access is dropped
        nobody.submitRankingScore("dropped", 9);
        RankingsClientImpl f = client("r-f");
        // The refused submit left nothing behind, so a top page for "dropped" is expected to be
        // empty.
        assertEquals(0, result(f.getRankingTopScores("dropped", ALL_TIME, 5, false)).getRankingScores().size());
        // no score of the player: 7215, not a null score
        assertEquals(7215, failureCode(f.getCurrentPlayerRankingScore("dropped", ALL_TIME)));
    }
}
