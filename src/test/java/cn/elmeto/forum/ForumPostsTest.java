/*
 * Exercises the forum's post list, comment pages, editor and moderation against the server that
 * ForumTestBase provides. Each test first seeds posts, comments, likes or flags through api calls
 * as other players. It then opens the club as game-token-1 or the admin, acts on the views, and
 * waits for the screen and the server's lists to show the result. Rows are counted without list
 * headers, and pull imitates the drags that refresh or extend a list.
 */
package cn.elmeto.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Test;

public class ForumPostsTest extends ForumTestBase {

	/** A post by the player with this session; returns its id. */
	private String post(String session, String title) {
		// Each body is the title followed by 的内容. The server's pid is returned so replies, flags
		// and likes can refer to the post.
		return api(session, "post/Add", "title", title, "body", title + "的内容").getAsJsonObject().get("pid").getAsString();
	}

	/** Drags the list by dy pixels: down refreshes, up loads more. */
	private static void pull(ListView list, float dy) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400 + dy, 0));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int rows(ListView list) {
		// Header views are included in the adapter's count, so they are subtracted to count data
		// rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	private JsonArray serverPosts(String session) {
		// All three post/List arguments are 0 here; the tests read the newest post at index 0 of
		// the returned array.
		return api(session, "post/List", "tsNew", "0", "tsOld", "0", "goodOnly", "0").getAsJsonArray();
	}

	@Test
	public void thePostListRefreshesLoadsMoreGroupsTopPostsAndFiltersEssence() {
		String u2 = login("game-token-2"), admin = login("game-token-admin");
		// Sixteen posts are created. 帖子0 to 帖子3 are set top, and 帖子9 is made essence.
		for (int i = 0; i < 16; i++) {
			String id = post(u2, "帖子" + i);
			if (i < 4)
				api(admin, "post/setTop", "id", id, "top", "1");
			if (i == 9)
				api(admin, "post/setGood", "id", id, "good", "1");
		}
		open("game-token-1", "0");
		ListView posts = openForum();
		// the four top posts share the first row, collapsed to three; then ten posts, newest first
		assertEquals(11, rows(posts));
		assertEquals(3, ((ListView) item(posts, 0).findViewById(ForumResources.Id.top_posts_list)).getAdapter().getCount());
		// The twelve other posts are 帖子4 to 帖子15. The first page holds ten of them, 帖子15 down to
		// 帖子6. One top row plus ten gives 11 rows, with 帖子15 at index 1.
		assertEquals("帖子15", text(item(posts, 1), ForumResources.Id.title));
		// Dragging up loads the remaining two, 帖子5 and 帖子4, for 13 rows with 帖子4 last at index 12.
		// A further drag finds nothing and shows the toast.
		pull(posts, -300);
		until(() -> rows(posts) == 13);
		assertEquals("帖子4", text(item(posts, 12), ForumResources.Id.title));
		pull(posts, -300);
		until(() -> "没有更多内容了。".equals(lastToast()));

		// A post added after loading appears only after a downward refresh. It lands just below
		// the top row, making 14 rows.
		post(u2, "新帖");
		pull(posts, 300);
		until(() -> rows(posts) == 14);
		assertEquals("新帖", text(item(posts, 1), ForumResources.Id.title));

		// The essence filter leaves one row, 帖子9, at index 0 with no top row before it, marked
		// [精].
		choose("精华帖");
		until(() -> rows(posts) == 1);
		assertEquals("[精]", text(item(posts, 0), ForumResources.Id.essence_tag));
	}

	@Test
	public void aPostShowsItsCommentsAndACommentItsReplies() {
		String u2 = login("game-token-2");
		String pid = post(u2, "问题");
		// Two comments are added, then three replies to the first; the replies carry rid as well
		// as pid.
		String first = api(u2, "post/Reply", "pid", pid, "body", "评论一").getAsJsonObject().get("rid").getAsString();
		api(u2, "post/Reply", "pid", pid, "body", "评论二");
		for (int i = 1; i <= 3; i++)
			api(u2, "post/Reply", "pid", pid, "rid", first, "body", "回复" + i);
		open("game-token-1", "0");
		clickItem(openForum(), 0);
		until(() -> page("comment") != null && page("comment").getView() != null);
		ListView comments = list(page("comment"), ForumResources.Id.comment_list);
		until(() -> rows(comments) == 3);
		// Index 0 is the post itself. Comments come newest first, so 评论一 sits at index 2 below
		// 评论二.
		assertEquals("问题", text(item(comments, 0), ForumResources.Id.post_title));
		View c1 = item(comments, 2);
		assertEquals("评论一", text(c1, ForumResources.Id.body));
		assertEquals("还有1条回复", text(c1, ForumResources.Id.more_replies));
		// The comment row previews its newest reply, 回复3, prefixed with the author's name, and its
		// more_replies text reads 还有1条回复.
		assertEquals("玩家二：回复3", text(c1, ForumResources.Id.first_reply));

		c1.findViewById(ForumResources.Id.more_replies).performClick();
		until(() -> page("comment2") != null && page("comment2").getView() != null);
		ListView replies = list(page("comment2"), ForumResources.id.zrforum_lv);
		// The reply page lists all three replies newest first, so 回复1 is at index 2.
		until(() -> rows(replies) == 3);
		assertTrue(text(item(replies, 2), ForumResources.id.zrforum_comment_item_content).contains("回复1"));
	}

	@Test
	public void postsAndCommentsStayNewestFirstWhenTheirTimesAreFarApart() {
		String u2 = login("game-token-2");
		String pid = post(u2, "早帖");
		api(u2, "post/Reply", "pid", pid, "body", "早评论");
		open("game-token-1", "0");
		ListView posts = openForum();
		// the server's clock moves on by more seconds than an int holds
		server.forum.dayOffset = 24856;
		post(u2, "晚帖");
		pull(posts, 300);
		until(() -> rows(posts) == 2);
		// After the refresh, the later post must come first.
		assertEquals("晚帖", text(item(posts, 0), ForumResources.Id.title));

		clickItem(posts, 1);
		until(() -> page("comment") != null && page("comment").getView() != null);
		ListView comments = list(page("comment"), ForumResources.Id.comment_list);
		until(() -> rows(comments) == 2);
		api(u2, "post/Reply", "pid", pid, "body", "晚评论");
		// The comment list keeps the same order: the late comment lands at index 1, just under the
		// post and above the early comment.
		pull(comments, 300);
		until(() -> rows(comments) == 3);
		assertEquals("晚评论", text(item(comments, 1), ForumResources.Id.body));
	}

	@Test
	public void writingAPostChecksLengthsAndMasksWords() throws InterruptedException {
		post(login("game-token-2"), "旧帖");
		// times are in seconds: the old post is a second older than the new one
		Thread.sleep(1100);
		open("game-token-1", "0");
		openForum();
		page("forum").getView().findViewById(ForumResources.Id.new_post_button).performClick();
		until(() -> page("post") != null && page("post").getView() != null);
		View editor = page("post").getView();
		EditText title = editor.findViewById(ForumResources.Id.titleInput), body = editor.findViewById(ForumResources.Id.contentInput);
		View send = editor.findViewById(ForumResources.Id.sendButton);
		// The checks run in this order, and each blocks the send with its own toast. First both
		// fields empty, then a 31-character title (limit 30), then a 2001-character body (limit
		// 2000).
		send.performClick();
		assertEquals("标题或内容至少填写一个！", lastToast());
		title.setText("长".repeat(31));
		send.performClick();
		assertEquals("标题不能超过30字", lastToast());
		title.setText("标题");
		body.setText("字".repeat(2001));
		send.performClick();
		assertEquals("话题内容不能超过2000字", lastToast());

		title.setText("有坏词的标题");
		body.setText("正文");
		send.performClick();
		// The title must have reached masked. The server's copy then shows the word replaced, so
		// 有坏词的标题 becomes 有**的标题.
		assertTrue(masked.contains("有坏词的标题"));
		String reader = login("game-token-2");
		until(() -> "有**的标题".equals(serverPosts(reader).get(0).getAsJsonObject().get("title").getAsString()));
		// the new post stands first in the list
		until(() -> "forum".equals(currentPage())
				&& "有**的标题".equals(text(item(list(page("forum"), ForumResources.Id.list_view), 0), ForumResources.Id.title)));
	}

	@Test
	public void commentsAndRepliesAreWrittenAndShown() {
		String pid = post(login("game-token-2"), "讨论");
		open("game-token-1", "0");
		clickItem(openForum(), 0);
		until(() -> page("comment") != null && page("comment").getView() != null);
		// The same post page serves for comments. Sending with an empty body gives its own toast.
		// After a send the club returns to the comment page with the new comment at index 1, below
		// the post.
		page("comment").getView().findViewById(ForumResources.Id.reply_button).performClick();
		until(() -> "post".equals(currentPage()));
		page("post").getView().findViewById(ForumResources.Id.sendButton).performClick();
		assertEquals("评论内容不能为空", lastToast());
		((EditText) page("post").getView().findViewById(ForumResources.Id.contentInput)).setText("我的评论");
		page("post").getView().findViewById(ForumResources.Id.sendButton).performClick();
		until(() -> "comment".equals(currentPage()));
		ListView comments = list(page("comment"), ForumResources.Id.comment_list);
		assertEquals("我的评论", text(item(comments, 1), ForumResources.Id.body));

		// a reply to that comment, from its reply button
		item(comments, 1).findViewById(ForumResources.Id.reply_count).performClick();
		until(() -> "post".equals(currentPage()));
		((EditText) page("post").getView().findViewById(ForumResources.Id.contentInput)).setText("我的回复");
		page("post").getView().findViewById(ForumResources.Id.sendButton).performClick();
		until(() -> "comment".equals(currentPage()));
		// The reply shows on the comment row as its first reply, prefixed with the writer's name,
		// 玩家一.
		assertEquals("玩家一：我的回复", text(item(comments, 1), ForumResources.Id.first_reply));
		// On the server, post/Show finds the first comment of the post, and post/Show2 finds its
		// replies by that comment's id.
		String rid = api(login("game-token-2"), "post/Show", "pid", pid, "tsNew", "0", "tsOld", "0")
				.getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
		JsonArray replies = api(login("game-token-2"), "post/Show2", "rid", rid, "tsNew", "0", "tsOld", "0").getAsJsonArray();
		assertEquals("我的回复", replies.get(0).getAsJsonObject().get("body").getAsString());
	}

	@Test
	public void aPostIsLikedAndUnliked() {
		post(login("game-token-2"), "好帖");
		open("game-token-1", "0");
		ListView posts = openForum();
		// Tapping the like count toggles the like. The first tap gives 1, with liked set for this
		// player on the server. The second tap goes back to 0, which another player also sees in
		// like.
		item(posts, 0).findViewById(ForumResources.Id.like_count).performClick();
		until(() -> "1".equals(text(item(posts, 0), ForumResources.Id.like_count)));
		assertEquals(1, serverPosts(login("game-token-1")).get(0).getAsJsonObject().get("liked").getAsInt());
		item(posts, 0).findViewById(ForumResources.Id.like_count).performClick();
		until(() -> "0".equals(text(item(posts, 0), ForumResources.Id.like_count)));
		assertEquals(0, serverPosts(login("game-token-2")).get(0).getAsJsonObject().get("like").getAsInt());
	}

	@Test
	public void theLikersOfAPostAreListed() {
		String u2 = login("game-token-2");
		String pid = post(u2, "人气帖");
		// Two likes of type 1 go on the post, the admin's last. The likers page lists the later
		// one first.
		api(u2, "post/like", "id", pid, "type", "1", "like", "1");
		api(login("game-token-admin"), "post/like", "id", pid, "type", "1", "like", "1");
		open("game-token-1", "0");
		clickItem(openForum(), 0);
		until(() -> page("comment") != null && page("comment").getView() != null);
		ListView comments = list(page("comment"), ForumResources.Id.comment_list);
		until(() -> rows(comments) == 1);
		item(comments, 0).findViewById(ForumResources.Id.post_likers).performClick();
		until(() -> page("likers") != null && page("likers").getView() != null);
		ListView likers = list(page("likers"), ForumResources.Id.list_view);
		until(() -> rows(likers) == 2);
		assertEquals("管理员", text(item(likers, 0), ForumResources.Id.liker_name));
		assertEquals("玩家二", text(item(likers, 1), ForumResources.Id.liker_name));
	}

	@Test
	public void onlyOnesOwnPostCanBeDeleted() {
		post(login("game-token-2"), "别人的帖");
		post(login("game-token-1"), "我的帖");
		open("game-token-1", "0");
		ListView posts = openForum();
		// The other player's post, at index 1, has no delete button. The player's own post is
		// newest, at index 0, and has one.
		assertEquals(View.GONE, item(posts, 1).findViewById(ForumResources.Id.delete_button).getVisibility());
		item(posts, 0).findViewById(ForumResources.Id.delete_button).performClick();
		// Deletion waits for the 删帖 dialog's confirmation; afterwards the server also holds only
		// one post.
		press("删帖", AlertDialog.BUTTON_POSITIVE);
		until(() -> rows(posts) == 1);
		assertEquals("别人的帖", text(item(posts, 0), ForumResources.Id.title));
		assertEquals(1, serverPosts(login("game-token-2")).size());
	}

	@Test
	public void onlyAdminsModerate() {
		String u2 = login("game-token-2");
		post(u2, "普通帖");
		open("game-token-1", "0");
		ListView posts = openForum();
		// An ordinary player sees no top button. The first activity is then shut down before the
		// admin's session opens a new one.
		assertEquals(View.GONE, item(posts, 0).findViewById(ForumResources.Id.top_button).getVisibility());
		controller.pause().stop().destroy();

		open("game-token-admin", "0");
		ListView adminPosts = openForum();
		// Admin buttons show only after this menu choice. Each button's effect is then awaited on
		// the server: top 1, good 1, and after the ban, the author's next post/Add returns an
		// object with err.
		choose("获取管理员权限");
		View row = item(adminPosts, 0);
		assertEquals(View.VISIBLE, row.findViewById(ForumResources.Id.top_button).getVisibility());
		row.findViewById(ForumResources.Id.top_button).performClick();
		until(() -> serverPosts(u2).get(0).getAsJsonObject().get("top").getAsInt() == 1);
		row.findViewById(ForumResources.Id.essence_button).performClick();
		until(() -> serverPosts(u2).get(0).getAsJsonObject().get("good").getAsInt() == 1);
		row.findViewById(ForumResources.Id.ban_button).performClick();
		press("禁言", AlertDialog.BUTTON_POSITIVE);
		until(() -> api(u2, "post/Add", "title", "还能发吗", "body", "").getAsJsonObject().has("err"));
	}
}
