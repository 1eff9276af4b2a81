/*
 * Drives the achievement task calls through a base client for a signed-in account and checks the
 * list built from them. req builds each call's JSON body from an achievement id and a step count.
 * reply skips the client: it hands one call a reply body directly through onResponse with a fresh
 * completion source, so a test can check how that call reads a given body. Each test signs in its
 * own player id, and the second test expects player a-2 to have no list at all.
 */
package com.huawei.hms.jos.games.achievement;

import static com.huawei.hms.jos.games.HmsTasks.failureCode;
import static com.huawei.hms.jos.games.HmsTasks.result;
import static com.huawei.hms.jos.games.HmsTasks.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.c.a.TaskCompletionSource;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.GamesBaseClientImpl;
import com.huawei.hms.jos.games.HmsTasks;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AchievementCallsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        HmsTasks.signOut();
    }

    /**
     * For example, req("merge", 3) gives {"achievementId":"merge","stepsNum":3}.
     */
    private static String req(String id, int steps) {
        return "{\"achievementId\":\"" + id + "\",\"stepsNum\":" + steps + "}";
    }

    // the stand-in client settles what a call leaves open, so this hands a call its reply as HMS Core does
    private <T> TaskCompletionSource<T> reply(TaskApiCall<GameHmsClient, T> call, String body) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        // Error code 0 with status 0 and an empty message puts the call on the success path; only
        // body varies between the tests that use this.
        call.onResponse(new GameHmsClient(context), new ResponseErrorCode(0, 0, ""), body, source);
        return source;
    }

    @Test
    public void reachedAndGrownAchievementsAreListed() {
        AuthHuaweiId account = signIn("a-1");
        GamesBaseClientImpl client = new GamesBaseClientImpl(context, account);
        // The void call's task is not awaited. merge grows by 3 here and by 1 in the next call,
        // giving the 4 steps asserted below. The later makeSteps of 2 leaves it at 4.
        client.doGameServiceBusiness(new GrowTaskApiCall("game.growAchievement", req("merge", 3), "t"));
        assertTrue(result(client.doGameServiceBusiness(
                new GrowWithResultTaskApiCall("game.growAchievement", req("merge", 1), "t"))));
        assertTrue(result(client.doGameServiceBusiness(
                new MakeStepsWithResultTaskApiCall("game.makeStepsAchievement", req("merge", 2), "t"))));
        // tiles is set to 8 steps and later reached, so the list is expected to show it reached
        // with 8 steps.
        client.doGameServiceBusiness(new MakeStepsTaskApiCall("game.makeStepsAchievement", req("tiles", 8), "t"));
        result(client.doGameServiceBusiness(new ReachWithResultTaskApiCall("game.reachAchievement", req("win", 0), "t")));
        client.doGameServiceBusiness(new ReachTaskApiCall("game.reachAchievement", req("tiles", 0), "t"));
        // secret is only visualized, so it is expected as revealed. Visualizing win after it was
        // reached leaves it reached.
        client.doGameServiceBusiness(new VisualizeTaskApiCall("game.visualizeAchievement", req("secret", 0), "t"));
        result(client.doGameServiceBusiness(
                new VisualizeWithResultTaskApiCall("game.visualizeAchievement", req("win", 0), "t")));

        List<Achievement> list = result(client.doGameServiceBusiness(
                new GetAchievementListTaskApiCall("game.loadAchievementList", "{}", context, account, "t")));
        // The expected order follows first use: merge, tiles, win, secret. merge stays hidden
        // although it has grown.
        assertEquals(4, list.size());
        assertEquals("merge", list.get(0).getId());
        assertEquals(4, list.get(0).getReachedSteps());
        assertEquals(Achievement.STATE_HIDDEN, list.get(0).getState());
        assertEquals(Achievement.STATE_REACHED, list.get(1).getState());
        assertEquals(8, list.get(1).getReachedSteps());
        assertEquals(Achievement.STATE_REACHED, list.get(2).getState());
        assertEquals(Achievement.STATE_REVEALED, list.get(3).getState());
        assertEquals("a-1", list.get(3).getGamePlayer().getPlayerId());
    }

    @Test
    public void emptyListAndRefusedStepsFail() {
        AuthHuaweiId account = signIn("a-2");
        GamesBaseClientImpl client = new GamesBaseClientImpl(context, account);
        // Player a-2 has recorded nothing, so loading the list is expected to fail with 7201
        // rather than return an empty list. A grow call whose body is the empty object "{}" is
        // expected to fail with 7001.
        assertEquals(7201, failureCode(client.doGameServiceBusiness(
                new GetAchievementListTaskApiCall("game.loadAchievementList", "{}", context, account, "t"))));
        assertEquals(7001, failureCode(client.doGameServiceBusiness(
                new GrowWithResultTaskApiCall("game.growAchievement", "{}", "t"))));
    }

    @Test
    public void successfulRepliesSettleTheCallsWithNoResult() {
        for (TaskApiCall<GameHmsClient, Void> call : Arrays.<TaskApiCall<GameHmsClient, Void>>asList(
                new GrowTaskApiCall("game.growAchievement", req("merge", 1), "t"),
                new MakeStepsTaskApiCall("game.makeStepsAchievement", req("merge", 2), "t"),
                new ReachTaskApiCall("game.reachAchievement", req("win", 0), "t"),
                new VisualizeTaskApiCall("game.visualizeAchievement", req("win", 0), "t"))) {
            // Each of the four void calls settles with a null result once given a reply whose
            // rspCode is 0.
            assertNull(result(reply(call, "{\"rspCode\":0}").getTask()));
        }
    }

    @Test
    public void unreadableSuccessfulRepliesFail() {
        // An empty body and a JSON array both arrive with success codes, yet each with-result call
        // is expected to fail with 7001.
        assertEquals(7001, failureCode(reply(
                new GrowWithResultTaskApiCall("game.growAchievement", req("merge", 1), "t"), "").getTask()));
        assertEquals(7001, failureCode(reply(
                new MakeStepsWithResultTaskApiCall("game.makeStepsAchievement", req("merge", 2), "t"), "[]").getTask()));
    }
}
