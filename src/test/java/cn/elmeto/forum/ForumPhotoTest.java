/*
 * Drives the forum's picture features through the activity that ForumTestBase starts. The tests
 * cover picking images for a new post, paging and deleting them in the full-screen viewer,
 * uploading them with the post, decoding a tall image at a reduced height, and saving a post image
 * on long press. The pictures are real JPEG files written to external storage. The picker is
 * answered by handing back their paths as an activity result.
 */
package cn.elmeto.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ForumPhotoTest extends ForumTestBase {

	private View viewer() {
		return home.findViewById(ForumResources.Id.photoView);
	}

	private String counter() {
		return ((TextView) home.findViewById(ForumResources.Id.photoCounter)).getText().toString();
	}

	private static File picture(String name) throws Exception {
		return picture(name, 64, 48);
	}

	/**
	 * Writes a width-by-height all-black JPEG into the public Pictures directory, creating the
	 * directory first, and returns the file; the one-argument form uses 64 by 48.
	 */
	private static File picture(String name, int width, int height) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File f = new File(dir, name);
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f;
	}

	/** Opens the post editor from the forum page and picks these pictures; returns the editor. */
	private View editorWithPictures(File... pictures) {
		page("forum").getView().findViewById(ForumResources.Id.new_post_button).performClick();
		until(() -> page("post") != null && page("post").getView() != null);
		View editor = page("post").getView();
		editor.findViewById(ForumResources.Id.imageButton).performClick();
		// The image button starts an activity for result. Its intent is taken here and answered
		// below with RESULT_OK and the paths under select_result, as a picker would answer.
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		ArrayList<String> paths = new ArrayList<>();
		for (File f : pictures)
			paths.add(f.getPath());
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
		return editor;
	}

	@Test
	public void pickedImagesAreViewedPagedDeletedAndUploadedWithThePost() throws Exception {
		// Before the forum opens, another player leaves an earlier post with no images on the
		// server.
		post(login("game-token-2"));
		open("game-token-1", "0");
		openForum();
		View editor = editorWithPictures(picture("a.jpg"), picture("b.jpg"));
		GridView grid = editor.findViewById(ForumResources.Id.imageGrid);
		assertEquals(2, grid.getAdapter().getCount());

		// Clicking the first grid cell opens the viewer on picture 1 of 2.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals(View.VISIBLE, viewer().getVisibility());
		assertEquals("1/2", counter());
		PhotoView photo = home.findViewById(ForumResources.Id.photoImage);
		long t = SystemClock.uptimeMillis();
		// A leftward drag of 400 pixels within 20 ms pages the viewer to the second picture.
		photo.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 300, 0));
		photo.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 300, 0));
		photo.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300, 0));
		assertEquals("2/2", counter());
		// Deleting in the viewer also removes the shown picture from the editor's grid, leaving
		// 1/1 and one cell.
		home.findViewById(ForumResources.Id.photoDelete).performClick();
		assertEquals("1/1", counter());
		assertEquals(1, grid.getAdapter().getCount());
		// A plain tap on the photo closes the viewer.
		photo.performClick();
		assertEquals(View.GONE, viewer().getVisibility());

		((EditText) editor.findViewById(ForumResources.Id.titleInput)).setText("带图的帖");
		editor.findViewById(ForumResources.Id.sendButton).performClick();
		until(() -> "forum".equals(currentPage()));
		// The first listed post is the new one. Its first image URL must point into the server's
		// image store under a name beginning image_u1_, and fetching it must return 200.
		JsonObject saved = api(login("game-token-2"), "post/List", "tsNew", "0", "tsOld", "0", "goodOnly", "0")
				.getAsJsonArray().get(0).getAsJsonObject();
		String url = saved.get("images").getAsJsonArray().get(0).getAsString();
		assertTrue(url.startsWith(server.baseUrl() + "/forum/images/image_u1_"));
		assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
	}

	@Test
	public void aTallPickedImageIsDecodedNoTallerThanTheScreenNeeds() throws Exception {
		post(login("game-token-2"));
		open("game-token-1", "0");
		openForum();
		// The picture is 40 pixels wide and 4000 tall. The decoded bitmap must stay under twice
		// the screen height, so the viewer cannot be holding it at full size.
		GridView grid = editorWithPictures(picture("tall.jpg", 40, 4000)).findViewById(ForumResources.Id.imageGrid);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		PhotoView photo = home.findViewById(ForumResources.Id.photoImage);
		int screen = home.getResources().getDisplayMetrics().heightPixels;
		assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight() < 2 * screen);
	}

	@Test
	public void aPostImageIsShownAndSavedOnLongPress() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String u2 = login("game-token-2");
		// The token from user/getQiniuToken authorizes a raw upload of four bytes to the test
		// server under key k1.jpg; the post then refers to that file's URL.
		String token = api(u2, "user/getQiniuToken").getAsString();
		HttpURLConnection up = (HttpURLConnection) new URL(server.baseUrl() + "/forum/upload?key=k1.jpg&token=" + token).openConnection();
		up.setDoOutput(true);
		up.getOutputStream().write(new byte[] {1, 2, 3, 4});
		assertEquals(200, up.getResponseCode());
		String url = server.baseUrl() + "/forum/images/k1.jpg";
		api(u2, "post/Add", "title", "风景", "body", "", "images[0]", url);
		open("game-token-1", "0");
		// Tapping the post's single image opens the same full-screen viewer the editor uses.
		item(openForum(), 0).findViewById(ForumResources.Id.single_image).performClick();
		assertEquals(View.VISIBLE, viewer().getVisibility());

		// A long press offers to save the image, and the positive button starts the download.
		home.findViewById(ForumResources.Id.photoImage).performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The success toast ends with the saved path. The file there must hold the four uploaded
		// bytes and sit in a folder named Download.
		until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("图片成功保存至："));
		File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片成功保存至：".length()));
		assertEquals(4, saved.length());
		assertTrue(saved.getParentFile().getName().equals("Download"));
	}

	private void post(String session) {
		api(session, "post/Add", "title", "旧帖", "body", "");
	}
}
