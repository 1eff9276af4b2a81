/*
 * Drives the avatar flow through Robolectric shadows: the game screen's avatar opens
 * SetAvatarActivity, whose camera and gallery buttons start intents that the test answers by hand,
 * each answer leading to a crop intent, and whose upload button sends the cropped picture to the
 * test server. The result intent's avatar_url is handed back to the game screen, which keeps it in
 * Prefs and passes it on the next avatar tap, and the leaderboard then enlarges an avatar on tap.
 * A stopped server checks the failure notice.
 */
package org.zallatec.widget.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.app.json.TopScoreActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.zallatec.move2048.HomeView;
import org.zallatec.move2048.R;
import org.zallatec.start.ScreensFromLauncher;
import org.zallatec.utils.Prefs;

/** The avatar from the game screen: camera or gallery, the crop, the upload, the new avatar shown and enlarged. */
public class SetAvatarJobsTest extends ScreensFromLauncher {

    @Test
    public void anAvatarFromTheCameraOrGalleryIsCroppedUploadedAndShownOnTheGameScreenAndTheLeaderboard() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeView home = toBoard();
        home.findViewById(R.id.iv_myavatar).performClick();
        // Peeking leaves the request in the shadow's queue; its intent is kept so that the avatar
        // screen's result can be handed back to this request at the end.
        Intent toAvatar = shadowOf(home).peekNextStartedActivityForResult().intent;
        SetAvatarActivity avatar = next(home, SetAvatarActivity.class);
        ShadowActivity screen = shadowOf(avatar);

        // Uploading before any picture was picked and cropped must set no result.
        tap(avatar, R.id.btn_setavatar_upload);
        assertEquals(null, screen.getResultIntent());
        tap(avatar, R.id.btn_setavatar_camera);
        Intent camera = screen.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(photo.getPath().endsWith("temp_photo.jpg"));
        // The camera answers RESULT_OK with no data, so the crop that follows has to read the uri
        // that was passed as EXTRA_OUTPUT.
        screen.receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(photo, crop(screen).getData());

        // The camera's crop is left unanswered; the gallery path supplies the cropped bitmap that
        // the upload uses.
        fromGallery(avatar);

        tap(avatar, R.id.btn_setavatar_upload);
        // The upload answers asynchronously, so the result is polled for.
        waitFor(() -> screen.getResultIntent() != null);
        String url = screen.getResultIntent().getStringExtra("avatar_url");
        // The url must sit under the server's /forum/images/ as "av", the user id and an
        // underscore, e.g. /forum/images/av42_ for user 42.
        assertTrue(url, url.startsWith(server.baseUrl() + "/forum/images/av" + api.getUid() + "_"));
        avatar.onBackPressed();
        // The shadow does not deliver a finished screen's result by itself, so it is passed to the
        // game screen's pending request by hand.
        shadowOf(home).receiveResult(toAvatar, screen.getResultCode(), screen.getResultIntent());
        assertEquals(url, Prefs.getString("url_my_avatar"));
        home.findViewById(R.id.iv_myavatar).performClick();
        assertEquals("the game screen's avatar is the new one", url,
                shadowOf(home).getNextStartedActivityForResult().intent.getStringExtra("avatar_url"));

        // A score is submitted first so this user has an entry of their own when the leaderboard
        // opens.
        call(r -> api.updateScore(1, 64, 600, r));
        home.findViewById(R.id.btn_top_icon).performClick();
        TopScoreActivity top = next(home, TopScoreActivity.class);
        // The leaderboard's avatar gets its click listener asynchronously, so the test waits for
        // it before clicking.
        waitFor(() -> top.findViewById(R.id.iv_myavatar).hasOnClickListeners());
        top.findViewById(R.id.iv_myavatar).performClick();
        AlertDialog big = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(big.findViewById(R.id.large_image));
    }

    @Test
    public void aPhotoCancelledInTheCameraIsNotCropped() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeView home = toBoard();
        home.findViewById(R.id.iv_myavatar).performClick();
        SetAvatarActivity avatar = next(home, SetAvatarActivity.class);
        ShadowActivity screen = shadowOf(avatar);
        tap(avatar, R.id.btn_setavatar_camera);
        screen.receiveResult(screen.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // Every activity still queued is drained and checked, so no crop may have started after
        // the cancel.
        for (Intent next; (next = screen.getNextStartedActivity()) != null; ) {
            assertNotEquals("com.android.camera.action.CROP", next.getAction());
        }
    }

    /** A picture picked in the gallery, cropped. */
    private static void fromGallery(SetAvatarActivity avatar) throws Exception {
        ShadowActivity screen = shadowOf(avatar);
        tap(avatar, R.id.btn_setavatar_gallery);
        Intent gallery = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Any content uri does; the crop only has to be started with the same uri.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        screen.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = crop(screen);
        assertEquals(picked, crop.getData());
        // The crop answers with a 250 by 250 bitmap in the "data" extra, matching the outputX and
        // return-data that crop() requires.
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void anUploadThatCannotReachTheServerSaysWhyAndReturnsNothing() throws Exception {
        HomeView home = toBoard();
        home.findViewById(R.id.iv_myavatar).performClick();
        SetAvatarActivity avatar = next(home, SetAvatarActivity.class);
        fromGallery(avatar);
        // Stopping the server only after the picture is ready makes the upload the one step that
        // fails.
        server.stop();
        tap(avatar, R.id.btn_setavatar_upload);
        // The failure is awaited as the notice text set_avatar_error formatted with 1.
        waitFor(() -> app.getString(R.string.set_avatar_error, 1).equals(notice()));
        assertEquals(null, shadowOf(avatar).getResultIntent());
    }

    /**
     * Takes the next started activity and requires a crop asking for 250 px wide output returned
     * as data; camera and gallery both go through it.
     */
    private static Intent crop(ShadowActivity screen) {
        Intent crop = screen.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(250, crop.getIntExtra("outputX", 0));
        assertTrue(crop.getBooleanExtra("return-data", false));
        return crop;
    }
}
