/*
 * Checks the queue of completion sources held by the GameServiceLiteSession singleton. A test adds
 * sources to the session and marks it processing, then runs one GameServiceLiteTaskApiCall through
 * a base client. The call's own task and each queued source are expected to settle the same way,
 * and processing is expected to be false afterwards. A call with another method name fails with
 * 7001 and fails the queued source with that code. Both tests take the session from getInstance,
 * so they share one session.
 */
package com.huawei.hms.jos.games.gameservicelite;

import static com.huawei.hms.jos.games.HmsTasks.failureCode;
import static com.huawei.hms.jos.games.HmsTasks.result;
import static com.huawei.hms.jos.games.HmsTasks.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.huawei.c.a.OnSuccessListener;
import com.huawei.c.a.TaskCompletionSource;
import com.huawei.hms.jos.games.GamesBaseClientImpl;
import com.huawei.hms.jos.games.HmsTasks;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameServiceLiteTest {
    @After
    public void signOut() {
        HmsTasks.signOut();
    }

    @Test
    public void oneCallSettlesEveryQueuedTask() {
        GamesBaseClientImpl client = new GamesBaseClientImpl(RuntimeEnvironment.getApplication(), signIn("l-1"));
        GameServiceLiteSession session = GameServiceLiteSession.getInstance();
        TaskCompletionSource<Object> first = new TaskCompletionSource<>();
        TaskCompletionSource<Object> second = new TaskCompletionSource<>();
        session.addTaskCompletionSource(first);
        session.addTaskCompletionSource(second);
        // The processing flag is set by hand; the call below is expected to clear it.
        session.setProcessing(true);
        // One call settles its own task and both queued sources with null.
        assertNull(result(client.doGameServiceBusiness(new GameServiceLiteTaskApiCall("game.serviceLite", "{}", "t"))));
        assertNull(result(first.getTask()));
        assertNull(result(second.getTask()));
        assertFalse(session.isProcessing());

        TaskCompletionSource<Object> third = new TaskCompletionSource<>();
        session.addTaskCompletionSource(third);
        // third was queued while processing was false. The failing call still settles it, with the
        // same 7001.
        assertEquals(7001, failureCode(client.doGameServiceBusiness(new GameServiceLiteTaskApiCall("game.other", "{}", "t"))));
        assertEquals(7001, failureCode(third.getTask()));
    }

    @Test
    public void aTaskQueuedWhileTheQueueSettlesWaitsForTheNextCall() {
        GamesBaseClientImpl client = new GamesBaseClientImpl(RuntimeEnvironment.getApplication(), signIn("l-2"));
        final GameServiceLiteSession session = GameServiceLiteSession.getInstance();
        TaskCompletionSource<Object> first = new TaskCompletionSource<>();
        TaskCompletionSource<Object> second = new TaskCompletionSource<>();
        final TaskCompletionSource<Object> third = new TaskCompletionSource<>();
        // the first task's listener queues a new request while the call is still settling the queue
        first.getTask().addOnSuccessListener(new OnSuccessListener<Object>() {
            @Override
            public void onSuccess(Object ignored) {
                // This runs while first is being settled. The test expects third to be settled by
                // the second call below, not by the call that settles first.
                session.addTaskCompletionSource(third);
            }
        });
        session.addTaskCompletionSource(first);
        session.addTaskCompletionSource(second);
        session.setProcessing(true);
        assertNull(result(client.doGameServiceBusiness(new GameServiceLiteTaskApiCall("game.serviceLite", "{}", "t"))));
        // second, queued before the call, settles in that same call, and processing is cleared.
        assertNull(result(second.getTask()));
        assertFalse(session.isProcessing());
        // The next call picks up third, which was queued during the previous settling.
        assertNull(result(client.doGameServiceBusiness(new GameServiceLiteTaskApiCall("game.serviceLite", "{}", "t"))));
        assertNull(result(third.getTask()));
    }
}
