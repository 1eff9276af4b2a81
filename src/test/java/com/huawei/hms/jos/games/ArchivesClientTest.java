/*
 * Exercises ArchivesClientImpl for a player signed in through HmsTasks.signIn, where
 * HmsTasks.result unwraps a successful task and failureCode reads the code of a failed one. Each
 * test gets a new activity and client, and the player is signed out afterwards. The tests cover an
 * archive's whole life (add, list, thumbnail, load, update, remove), filling a summary from a
 * bundle, the size limits and the selection-screen intent, and the failure codes returned for bad
 * input.
 */
package com.huawei.hms.jos.games;

import static com.huawei.hms.jos.games.HmsTasks.failureCode;
import static com.huawei.hms.jos.games.HmsTasks.result;
import static com.huawei.hms.jos.games.HmsTasks.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.hms.jos.games.archive.ArchiveDetails;
import com.huawei.hms.jos.games.archive.ArchiveSummary;
import com.huawei.hms.jos.games.archive.ArchiveSummaryUpdate;
import com.huawei.hms.jos.games.archive.OperationResult;

import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArchivesClientTest {
    private Activity activity;
    private ArchivesClientImpl client;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The player id "ar-1" is what parsedSummaryCarriesThePlayer later expects on a parsed
        // summary.
        client = new ArchivesClientImpl(activity, signIn("ar-1"));
    }

    @After
    public void signOut() {
        HmsTasks.signOut();
    }

    private static ArchiveSummaryUpdate update(String desc, long progress, String mimeType) {
        // Each update carries a 4x4 thumbnail; the tests vary the MIME type string and its case
        // ("png", "JPG", "JPEG").
        return new ArchiveSummaryUpdate.Builder().setDescInfo(desc).setCurrentProgress(progress).setActiveTime(60000)
                .setThumbnail(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)).setThumbnailMimeType(mimeType).build();
    }

    @Test
    public void addedArchiveIsListedOpenedUpdatedAndDeleted() {
        byte[] save = {2, 0, 4, 8};
        ArchiveSummary added = result(client.addArchive(new ArchiveDetails(save), update("第一关", 10, "png"), false));
        assertEquals("第一关", added.getDescInfo());
        List<ArchiveSummary> listed = result(client.getArchiveSummaryList(true));
        assertEquals(1, listed.size());
        assertEquals(added.getId(), listed.get(0).getId());
        assertNotNull(result(client.getThumbnail(added.getId())));
        OperationResult opened = result(client.loadArchiveDetails(added));
        assertArrayEquals(save, read(opened.getArchive().getDetails()));

        byte[] next = {2, 0, 4, 8, 16};
        // The update replaces both the summary (progress 10 becomes 20) and the saved bytes, which
        // the reload below must return.
        OperationResult updated = result(client.updateArchive(added.getId(), update("第二关", 20, "JPG"), new ArchiveDetails(next)));
        assertEquals(20, updated.getArchive().getSummary().getCurrentProgress());
        assertArrayEquals(next, read(result(client.loadArchiveDetails(added.getId())).getArchive().getDetails()));

        // removeArchive answers with the id of the archive it removed.
        assertEquals(added.getId(), result(client.removeArchive(added)));
        assertEquals(0, result(client.getArchiveSummaryList(false)).size());
        // After removal, loading the same id fails with code 7005.
        assertEquals(7005, failureCode(client.loadArchiveDetails(added.getId(), 1)));
    }

    /**
     * Turns the checked IOException into an AssertionError, so a failed read fails the test with
     * its cause.
     */
    private static byte[] read(ArchiveDetails details) {
        try {
            return details.get();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void parsedSummaryCarriesThePlayer() {
        Bundle bundle = new Bundle();
        // The JSON holds only the id and description; the player and the game name must come from
        // the client, not from the bundle.
        bundle.putString(ArchiveSummary.BUNDLE_KEY, "{\"archiveId\":\"x1\",\"description\":\"存档\"}");
        ArchiveSummary summary = result(client.parseSummary(bundle));
        assertEquals("x1", summary.getId());
        assertEquals("ar-1", summary.getGamePlayer().getPlayerId());
        assertEquals("合成2048", summary.getGameSummary().getGameName());
    }

    @Test
    public void limitsAndSelectionScreen() {
        // The details limit is 3 MiB, that is 3 * 1024 * 1024 = 3145728 bytes.
        assertEquals(3 * 1024 * 1024, (int) result(client.getLimitDetailsSize()));
        assertTrue(result(client.getLimitThumbnailSize()) > 0);
        assertEquals("存档", result(client.getShowArchiveListIntent("存档", true, false, 5)).getStringExtra("title"));
        // The same call with a last argument of 0 instead of 5 fails with 7005 instead of
        // returning an intent.
        assertEquals(7005, failureCode(client.getShowArchiveListIntent("存档", true, false, 0)));
    }

    @Test
    public void badInputFailsTheTask() {
        assertEquals(7216, failureCode(client.addArchive(new ArchiveDetails(new byte[1]), update("d", 1, "JPEG"), false)));
        // A null archive id and an unknown id both fail with 7005 before any details are read.
        assertEquals(7005, failureCode(client.updateArchive(null, update("d", 1, "png"), null)));
        assertEquals(7005, failureCode(client.updateArchive("no-such", null, null)));
        ArchiveDetails unreadable = new ArchiveDetails(new byte[0]) {
            @Override
            public byte[] get() throws IOException {
                throw new IOException("disk");
            }
        };
        // "any" is not an archive, yet the expected code is 7001 rather than 7005, so the
        // unreadable details fail the task before the id is looked up.
        assertEquals(7001, failureCode(client.updateArchive("any", null, unreadable)));
    }
}
