/*
 * Shows a forum post list in an XListView, with the leading top-flagged posts collapsed into one
 * first row that hosts a nested ListView. onCreateView builds a fresh posts list, wires the outer
 * adapter and listeners, and queues a start-refresh runnable. loadNewPosts and loadMorePosts
 * derive time cursors from posts and pass them through loadPosts to PostApi.listPosts. Both
 * adapters and every holder read the same posts list, which mergePosts, removePost,
 * onPayloadUpdated and tab switches change. countTopPosts relies on top posts sitting at the head
 * of posts.
 */
package cn.elmeto.forum.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.elmeto.forum.ForumSdk;
import cn.elmeto.forum.ForumUtils;
import cn.elmeto.forum.ForumResources;
import cn.elmeto.forum.api.PostApi;
import cn.elmeto.forum.api.Session;
import cn.elmeto.forum.data.model.post.PostInfo;
import cn.elmeto.forum.ui.ZrForumPageFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import me.maxwin.view.XListView;

public class ForumFrgment extends ZrForumPageFragment {
    PostApi postService = new PostApi();
    private List<String> tabTitles;
    PostAdapter adapter;
    XListView listView;
    List<PostInfo> posts;
    private final int pageSize = 3;
    /**
     * Time cursors for paging: latestPostTime bounds the newer side for refreshes and
     * oldestReplyTime the older side for loading more, and each load passes 0 for the other one.
     */
    long oldestReplyTime = 0, latestPostTime = 0;
    /**
     * When true, loadPosts asks listPosts for essence posts only; the tab commands toggle it
     * through setAdminPermission, and it is reset to false whenever the view is rebuilt.
     */
    private boolean essenceOnly = false;

    public ForumFrgment() {
        // These two titles are returned by getPendingNames, and onCommand matches incoming names
        // against the same exact strings, so editing one here needs the same edit there.
        tabTitles = new ArrayList<String>();
        tabTitles.add("全部话题");
        tabTitles.add("精华帖");
    }

    @Override
    public final List<String> getPendingNames() {
        return tabTitles;
    }

    @Override
    protected final void onCommand(String name) {
        // The first tab turns essence filtering off and the second turns it on; any other name is
        // ignored.
        if ("全部话题".equals(name)) {
            setAdminPermission(false);
        } else if ("精华帖".equals(name)) {
            setAdminPermission(true);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(ForumResources.Layouts.list_page, container, false);
        // Drops posts left from an earlier view so a recreated view starts empty, and clears the
        // essence filter to match the first tab.
        if (posts != null) {
            posts.clear();
            posts = null;
        }
        essenceOnly = false;
        posts = new ArrayList<PostInfo>();

        listView = (XListView) contentView.findViewById(ForumResources.Id.list_view);
        adapter = new PostAdapter(inflater);
        // Pull-to-load-more starts disabled; ForumRefreshListener receives refresh events, and
        // ForumStartRefreshRunnable runs once the list is attached, starting the first load.
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ForumItemClickListener(
                this));
        contentView.findViewById(ForumResources.Id.new_post_button)
                .setOnClickListener(
                        new NewPostClickListener(this));
        listView.setXListViewListener(new ForumRefreshListener(this));
        listView.post(new ForumStartRefreshRunnable(this));
        // Marks the view as built; setAdminPermission checks this before clearing posts and
        // reloading.
        active = true;
        return contentView;
    }

    @Override
    public final String getTitleFor(Context context) {
        // Fills the forum_title format string with the current user name from ForumSdk.
        return String.format(context.getString(ForumResources.Strings.forum_title),
                ForumSdk.getUserName());
    }

    public final class PostAdapter extends BaseAdapter {
        final ForumFrgment fragment = ForumFrgment.this;
        LayoutInflater inflater;
        public final int VIEW_TYPE_TOP = 1;
        public final int VIEW_TYPE_POST = 0;

        public PostAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        // All top posts share the first row of the list.
        @Override
        public final int getCount() {
            // Worked example: 10 posts with 3 top posts give 10 - 3 + 1 = 8 rows, and the first
            // row holds all the top posts; with no top posts, every post is its own row.
            if (posts != null) {
                int ntops = countTopPosts();
                return ntops > 0 ? (posts.size() - ntops + 1) : posts
                        .size();
            }
            return 0;
        }

        private PostInfo getPost(int position) {
            if (posts != null) {
                int ntops = countTopPosts();
                // Maps a row to an index in posts by skipping the extra top posts: with 3 top
                // posts, row 1 maps to index 3, the first ordinary post, and row 7 maps to index
                // 9. Row 0 maps to index 0, but getView does not bind that row through getPost
                // while top posts exist.
                int real = (ntops > 0) ? (position > 0 ? position + ntops - 1
                        : position) : position;
                return posts.get(real);
            }
            return null;
        }

        @Override
        public final Object getItem(int position) {
            return getPost(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        /**
         * Returns the post bound to a row view whose tag is a PostHolder, or null for the
         * top-posts row or any other view.
         */
        public final static PostInfo getPostOf(final View view) {
            if (view != null && view.getTag() instanceof PostHolder) {
                return ((PostHolder) view.getTag()).post;
            }
            return null;
        }

        @Override
        public final View getView(int position, View convertView,
                                  ViewGroup parent) {
            int vtype = getItemViewType(position);
            // A row view is recycled only when its tag matches the holder type needed; a
            // mismatched convertView, such as a top-posts row offered for a post row, is replaced
            // by a fresh inflation.
            if (vtype != VIEW_TYPE_TOP) {
                PostHolder holder = null;
                if (convertView != null && convertView.getTag() instanceof PostHolder) {
                    holder = (PostHolder) convertView.getTag();
                } else {
                    convertView = inflater.inflate(ForumResources.Layouts.post_item, null);
                    holder = new PostHolder(convertView);
                    convertView.setTag(holder);
                }
                holder.bind(getPost(position));
            } else {
                TopPostsHolder holder = null;
                if (convertView != null
                        && convertView.getTag() instanceof TopPostsHolder) {
                    holder = (TopPostsHolder) convertView.getTag();
                } else {
                    convertView = inflater.inflate(
                            ForumResources.Layouts.top_posts_item, null);
                    holder = new TopPostsHolder();
                    holder.listView = (ListView) convertView
                            .findViewById(ForumResources.Id.top_posts_list);
                    // Keeps the nested list so onActivated can re-fit its height later.
                    topPostsList = holder.listView;
                    TopPostsAdapter adapter = new TopPostsAdapter(inflater);
                    holder.listView.setAdapter(adapter);
                    // Sizes the nested list to its rows once its adapter is set, since it sits
                    // inside another list.
                    ForumUtils.fitListViewHeight(holder.listView);
                    holder.listView
                            .setOnItemClickListener(new PostItemClickListener(
                                    this));
                    convertView.setTag(holder);
                }
                TopPostsAdapter adapter = (TopPostsAdapter) holder.listView
                        .getAdapter();
                // The nested adapter reads posts directly, so notifying it on every bind refreshes
                // the top rows after posts change.
                adapter.notifyDataSetChanged();
            }
            return convertView;
        }

        @Override
        public final int getViewTypeCount() {
            return 2;
        }

        @Override
        public final int getItemViewType(int position) {
            // Only row 0 uses the top layout, and only while at least one top post exists; this
            // must agree with getCount and getPost.
            if (position == 0 && countTopPosts() > 0) {
                return VIEW_TYPE_TOP;
            }
            return VIEW_TYPE_POST;
        }
    }

    public final class TopPostsHolder {
        ListView listView;
    }

    public final class TopPostsAdapter extends BaseAdapter {
        final ForumFrgment fragment = ForumFrgment.this;
        LayoutInflater inflater;
        /**
         * Whether all top posts are shown instead of the first three; getCount forces it back to
         * false whenever there are three or fewer.
         */
        boolean inTopMode = false;

        public TopPostsAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        // Shows at most three top posts unless expanded.
        @Override
        public final int getCount() {
            // Example: with 5 top posts the nested list shows 3 rows until inTopMode is set, then
            // 5; with 2 top posts it shows 2.
            int ntops = countTopPosts();
            if (ntops <= 3) {
                inTopMode = false;
                return ntops;
            } else {
                if (inTopMode) {
                    return ntops;
                } else {
                    return 3;
                }
            }
        }

        private PostInfo getPost(int position) {
            if (posts != null) {
                // Positions index posts directly, which works because top posts lead the list and
                // getCount never exceeds their number.
                return posts.get(position);
            }
            return null;
        }

        @Override
        public final Object getItem(int position) {
            return getPost(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView,
                                  ViewGroup parent) {
            ModeratorPostHolder holder = null;
            if (convertView != null
                    && convertView.getTag() instanceof ModeratorPostHolder) {
                holder = (ModeratorPostHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(
                        ForumResources.Layouts.top_post_item, null);
                holder = new ModeratorPostHolder(convertView);
                // The ExpandClickListener is attached only when the row is inflated, and recycled
                // rows keep it.
                holder.moderateButton.setOnClickListener(new ExpandClickListener(this));
                convertView.setTag(holder);
            }
            // The expand button shows only on the third row and only when more than three top
            // posts exist, so with 5 top posts it appears at position 2 whether or not the list is
            // expanded.
            boolean expandButtonVisible = countTopPosts() > 3 && position == 2;
            PostInfo dat = getPost(position);
            holder.bindModeratorButton(dat, expandButtonVisible);
            return convertView;
        }
    }

    /**
     * Binds an ordinary post row on top of the shared title and action bar from BasePostHolder:
     * author, avatar, relative time, an essence tag, up to three images and the latest-reply line.
     */
    public final class PostHolder extends BasePostHolder {
        ImageView avatarView, singleImageView, firstImageView, secondImageView,
                thirdImageView;
        View imagesContainer;
        TextView authorView, timeView, lastReplyView, essenceTagView;

        public PostHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView
                    .findViewById(ForumResources.Id.avatar);
            singleImageView = (ImageView) itemView
                    .findViewById(ForumResources.Id.single_image);
            firstImageView = (ImageView) itemView
                    .findViewById(ForumResources.Id.first_image);
            secondImageView = (ImageView) itemView
                    .findViewById(ForumResources.Id.second_image);
            thirdImageView = (ImageView) itemView
                    .findViewById(ForumResources.Id.third_image);
            imagesContainer = itemView
                    .findViewById(ForumResources.Id.images_container);
            authorView = (TextView) itemView
                    .findViewById(ForumResources.Id.author);
            timeView = (TextView) itemView.findViewById(ForumResources.Id.post_time);
            essenceTagView = (TextView) itemView.findViewById(ForumResources.Id.essence_tag);
            lastReplyView = (TextView) itemView
                    .findViewById(ForumResources.Id.last_reply);
            singleImageView.setOnClickListener(this);
            firstImageView.setOnClickListener(this);
            secondImageView.setOnClickListener(this);
            thirdImageView.setOnClickListener(this);
            avatarView.setOnClickListener(this);
        }

        @Override
        public final void onExtraClick(View v) {
            // The single image and the first grid image both open the photos at index 0; the
            // avatar instead shows a host toast with the avatar value.
            if (v == singleImageView || v == firstImageView) {
                showPhotos(post.images, 0);
            } else if (v == secondImageView) {
                showPhotos(post.images, 1);
            } else if (v == thirdImageView) {
                showPhotos(post.images, 2);
            } else if (v == avatarView) {
                showHostToast(post.avatar);
            }
        }

        @Override
        public final void bind(final PostInfo post) {
            super.bind(post);
            ForumSdk
                    .loadImage(avatarView, post.avatar);
            authorView.setText(ForumUtils.firstLine(post.author));
            timeView.setText(ForumUtils.formatRelativeTime(post.ctime));
            // The tag text stays empty unless good equals 1, so a recycled row never keeps an old
            // tag.
            String essenseTag = "";
            if (post.good == 1) {
                essenseTag += "[精]";
            }
            essenceTagView.setText(essenseTag);
            // Images are laid out by count. With none, both the grid and the single view are
            // hidden. One image uses the single view, sized with screenWidth and cardWidth. Two
            // images fill the first two grid cells and leave the third INVISIBLE, so the grid
            // keeps its spacing. Three or more show only the first three, and the third cell is
            // set VISIBLE again because a recycled row may have left it INVISIBLE.
            if (post.images == null || post.images.isEmpty()) {
                imagesContainer.setVisibility(View.GONE);
                singleImageView.setVisibility(View.GONE);
            } else {
                if (post.images.size() == 1) {
                    imagesContainer.setVisibility(View.GONE);
                    singleImageView.setVisibility(View.VISIBLE);
                    ForumSdk
                            .loadImageSized(singleImageView,
                                    post.images.get(0), screenWidth, cardWidth);
                } else if (post.images.size() == 2) {
                    imagesContainer.setVisibility(View.VISIBLE);

                    singleImageView.setVisibility(View.GONE);
                    ForumSdk.loadImageSized(firstImageView,
                            post.images.get(0), columnWidth, columnWidth);
                    ForumSdk.loadImageSized(secondImageView,
                            post.images.get(1), columnWidth, columnWidth);
                    thirdImageView.setVisibility(View.INVISIBLE);
                } else {
                    imagesContainer.setVisibility(View.VISIBLE);
                    singleImageView.setVisibility(View.GONE);
                    ForumSdk.loadImageSized(firstImageView,
                            post.images.get(0), columnWidth, columnWidth);
                    ForumSdk.loadImageSized(secondImageView,
                            post.images.get(1), columnWidth, columnWidth);
                    thirdImageView.setVisibility(View.VISIBLE);
                    ForumSdk.loadImageSized(thirdImageView,
                            post.images.get(2), columnWidth, columnWidth);
                }
            }
            // The latest-reply line appears only when the post has replies; otherwise it is
            // removed from the layout so no stale text from a recycled row is shown.
            if (post.replyNum > 0) {
                lastReplyView.setVisibility(View.VISIBLE);
                String lastReplytext = String.format("最新回复 by %s %s",
                        ForumUtils.firstLine(post.last_author),
                        ForumUtils.formatRelativeTime(post.last_reply));
                lastReplyView.setText(lastReplytext);
            } else {
                lastReplyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row logic shared by ordinary and top posts: it holds the bound post, the title, the like and
     * reply counters and four moderation buttons, and routes their clicks to PostApi calls or
     * confirmation dialogs; subclasses receive any other click through onExtraClick.
     */
    public class BasePostHolder implements View.OnClickListener {
        final ForumFrgment fragment = ForumFrgment.this;
        PostInfo post;
        TextView titleView;
        TextView likeButtonView;
        TextView replyCountView;
        ImageButton topButton, essenceButton, deleteButton, banButton;
        View topBadgeView;
        protected void onExtraClick(View v) {

        }

        public BasePostHolder(View itemView) {
            titleView = (TextView) itemView.findViewById(ForumResources.Id.title);
            likeButtonView = (TextView) itemView.findViewById(ForumResources.Id.like_count);
            replyCountView = (TextView) itemView.findViewById(ForumResources.Id.reply_count);
            topButton = (ImageButton) itemView.findViewById(ForumResources.Id.top_button);
            essenceButton = (ImageButton) itemView.findViewById(ForumResources.Id.essence_button);
            deleteButton = (ImageButton) itemView.findViewById(ForumResources.Id.delete_button);
            banButton = (ImageButton) itemView.findViewById(ForumResources.Id.ban_button);
            topBadgeView = itemView.findViewById(ForumResources.Id.post_actions);
            likeButtonView.setOnClickListener(this);
            replyCountView.setOnClickListener(this);
            topButton.setOnClickListener(this);
            essenceButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            banButton.setOnClickListener(this);
        }

        public void bind(final PostInfo post) {
            this.post = post;
            // The action bar is hidden only for a top post seen without admin permission. Admins
            // see all four buttons, while other users see only the delete button, and only on
            // posts that Session.isCurrentUser reports as their own.
            if (post.top != 1 || hasAdminPermission) {
                topBadgeView.setVisibility(View.VISIBLE);
                if (hasAdminPermission) {
                    topButton.setVisibility(View.VISIBLE);
                    essenceButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    banButton.setVisibility(View.VISIBLE);
                } else {
                    topButton.setVisibility(View.GONE);
                    essenceButton.setVisibility(View.GONE);
                    if (Session.getInstance().isCurrentUser(post.uuid)) {
                        deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        deleteButton.setVisibility(View.GONE);
                    }
                    banButton.setVisibility(View.GONE);
                }
                likeButtonView.setText("" + post.like);
                replyCountView
                        .setText("" + post.replyNum);
                // Index 0 is the left compound drawable of the like counter, and its level is set
                // to post.liked, so the layout must supply a drawable there.
                Drawable[] ds = likeButtonView.getCompoundDrawables();
                ds[0].setLevel(post.liked);
            } else {
                topBadgeView.setVisibility(View.GONE);
            }

            // An empty or null title falls back to the post body.
            if (!TextUtils.isEmpty(post.title)) {
                titleView.setText(post.title);
            } else {
                titleView.setText(post.body);
            }
        }

        @Override
        public void onClick(View v) {
            if (v == likeButtonView) {
                // Each action sends the opposite of the current state: liked equal to 1 sends
                // false and any other value sends true, and topping and essence work the same way
                // with top and good. A progress indicator is shown first, and each callback
                // receives this holder.
                boolean liked = !(post.liked == 1);
                showHomeProgress();
                postService.likePost(post.id, PostApi.TargetType.POST, liked, new PostLikeCallback(this));
            } else if (v == replyCountView) {
                openComments(post);
            } else if (v == topButton) {
                showHomeProgress();
                boolean up = !(post.top == 1);
                postService.setTop(post.id, up, new TopCallback(this));
            } else if (v == essenceButton) {
                showHomeProgress();
                boolean ess = !(post.good == 1);
                postService.setGood(post.id, ess, new GoodCallback(this));
            } else if (v == banButton) {
                // Banning and deleting are not sent directly; each opens a confirmation dialog
                // whose confirm action is a MuteTask or DeleteTask bound to this holder.
                forwardConfirmDialog("禁言",
                        "确定要禁止此玩家发言吗？禁言后此玩家将不能在游戏圈发表任何言论，且不可撤销",
                        new MuteTask(this),
                        null, "确认", "取消");
            } else if (v == deleteButton) {
                forwardConfirmDialog("删帖",
                        "确定要删除此帖吗？删除后将不可恢复",
                        new DeleteTask(this),
                        null, "确认", "取消");
            } else {
                onExtraClick(v);
            }
        }
    }

    /**
     * Row holder for the nested top-posts list; it adds the expand button, whose visibility
     * bindModeratorButton sets on each bind.
     */
    public final class ModeratorPostHolder extends BasePostHolder {
        ImageButton moderateButton;

        public ModeratorPostHolder(View itemView) {
            super(itemView);
            moderateButton = (ImageButton) itemView.findViewById(ForumResources.Id.expand_button);
        }

        public final void bindModeratorButton(final PostInfo post, final boolean buttonShown) {
            super.bind(post);
            if (buttonShown) {
                moderateButton.setVisibility(View.VISIBLE);
            } else {
                // Any animation left on the button from an earlier bind is cleared before the
                // button is hidden.
                moderateButton.clearAnimation();
                moderateButton.setVisibility(View.GONE);
            }
        }
    }

    // Top posts are at the head of the list.
    private int countTopPosts() {
        // Counts only the run of top posts at the start, so [top, top, ordinary, top] gives 2.
        // posts must be non-null here.
        int n = 0;
        for (PostInfo post : posts) {
            if (post.top == 1) {
                n++;
            } else {
                break;
            }
        }
        return n;
    }

    private void loadPosts(long newer, long older) {
        // The callback receives older before newer, which reverses this method's parameter order.
        postService.listPosts(newer, older, essenceOnly, new ForumLoadCallback(this, older, newer));
    }

    ListView topPostsList;

    @Override
    public final void onActivated() {
        adapter.notifyDataSetChanged();
        // Refreshes rows on return to this page and, when the nested top-posts list is on screen,
        // re-fits its height because its row count may have changed.
        if (topPostsList != null && topPostsList.isShown()) {
            ForumUtils.fitListViewHeight(topPostsList);
        }
    }

    private void setAdminPermission(boolean access) {
        // Acts only on a real change. Once the view is built, it clears posts, notifies the
        // adapter so the empty list shows, zeroes both cursors and reloads with the new filter.
        // Before that, only the flag changes, and onCreateView later resets it to false.
        if (essenceOnly != access) {
            essenceOnly = access;
            if (active) {
                posts.clear();
                adapter.notifyDataSetChanged();
                oldestReplyTime = 0;
                latestPostTime = 0;
                loadPosts(latestPostTime, oldestReplyTime);
            }
        }
    }

    @Override
    public final void onPayloadUpdated(Object payload) {
        // A received PostInfo is added and posts is re-sorted by PostInfo's own ordering; the
        // adapter is notified even when the payload is something else.
        if (payload != null && payload instanceof PostInfo) {
            posts.add((PostInfo) payload);
            Collections.sort(posts);
        }
        adapter.notifyDataSetChanged();
    }

    void openComments(PostInfo post) {
        if (post != null) {
            // Passes the post to the host under the comment key; a null post is ignored.
            notifyHost("comment", post);
        }
    }

    // Loads posts newer than the latest one that did not originate locally.
    void loadNewPosts() {
        // Takes the newest ctime among posts not created locally: ctimes of 100 (local), 90 and 80
        // give 90. With no such post the cursor stays 0.
        latestPostTime = 0;
        if (!posts.isEmpty()) {
            for (PostInfo post : posts) {
                if (!post.localCreated && post.ctime > latestPostTime) {
                    latestPostTime = post.ctime;
                }
            }
        }
        loadPosts(latestPostTime, 0);
    }

    void loadMorePosts() {
        oldestReplyTime = 0;
        if (!posts.isEmpty()) {
            // The last post's last_reply becomes the older cursor, and an empty list leaves it at
            // 0.
            oldestReplyTime = posts.get(posts.size() - 1).last_reply;
        }
        loadPosts(0, oldestReplyTime);
    }

    void stopLoading() {
        // Ends both the pull-refresh and the load-more indicators, whichever one is running.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    void mergePosts(List<PostInfo> list) {
        // Adds a loaded page into the shared posts list through mergeUnique.
        mergeUnique(posts, list);
    }

    void removePost(PostInfo post) {
        // Removes only the first post that equals the given one according to PostInfo.equals.
        Iterator<PostInfo> iterator = posts.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(post)) {
                iterator.remove();
                return;
            }
        }
    }
}
