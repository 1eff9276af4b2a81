/*
 * Shows one post and its comments in a pull-to-refresh list whose first row is the post header and
 * whose other rows are comments. The post arrives through onPayloadReceived before any loading,
 * because every request reads post.id. onCreateView builds a fresh list, adapter and listeners,
 * then queues a first refresh. Refresh and load-more compute a time cursor from the current list
 * and send it through commentApi with a callback holding this fragment. Rows bind through view
 * holders that send clicks either to PostApi like calls or to the host via notifyHost, and
 * onPayloadUpdated folds locally posted comments and replies into the same list.
 */
package cn.elmeto.forum.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elmeto.forum.ForumSdk;
import cn.elmeto.forum.ForumUtils;
import cn.elmeto.forum.ForumResources;
import cn.elmeto.forum.api.PostApi;
import cn.elmeto.forum.api.Session;
import cn.elmeto.forum.data.model.post.CommentInfo;
import cn.elmeto.forum.data.model.post.CommentReplyInfo;
import cn.elmeto.forum.data.model.post.PostInfo;
import cn.elmeto.forum.data.model.post.WriterInfo;
import cn.elmeto.forum.ui.ZrForumPageFragment;

import it.sephiroth.android.library.picasso.Picasso;
import it.sephiroth.android.library.picasso.Transformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import me.maxwin.view.XListView;

public class CommentFragment extends ZrForumPageFragment {
    PostInfo post;
    List<CommentInfo> comments;
    XListView listView;
    CommentAdapter adapter;
    /**
     * Both cursors are recomputed from the list on each refresh or load-more call, so their stored
     * values only reflect the most recent request.
     */
    long oldestTime = 0;
    long newestTime = 0;
    /**
     * A single instance is shared by every Picasso image load in every row.
     */
    private Transformation transformation;
    PostApi commentApi;

    public CommentFragment() {
        // The transformation gets a reference to this fragment, and one PostApi instance serves
        // every like and load request this fragment makes.
        transformation = new MaxWidthTransformation(this);
        commentApi = new PostApi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(ForumResources.Layouts.comment_fragment, container, false);

        // A list kept from an earlier view creation is emptied and replaced, so a recreated view
        // starts with no comments and the adapter shows only the post header row.
        if (comments != null) {
            comments.clear();
            comments = null;
        }
        comments = new ArrayList<>();

        listView = (XListView) root.findViewById(ForumResources.Id.comment_list);
        adapter = new CommentAdapter(inflater);
        // The load-more footer starts disabled, so only pull-to-refresh is available from this
        // method.
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);

        View toolbar = root.findViewById(ForumResources.Id.reply_button);
        toolbar.setOnClickListener(new PostReplyClickListener(this));

        listView.setXListViewListener(new CommentRefreshListener(this));

        // The first refresh is queued on the list view rather than run inline, so it starts only
        // after onCreateView has returned the root.
        listView.post(new CommentStartRefreshRunnable(this));

        active = true;
        return root;
    }

    /**
     * The two callers fill one cursor each: refreshComments passes (newestTime, 0) and
     * loadMoreComments passes (0, oldestTime). The callback receives the same values so it can
     * tell which kind of request finished. post must already be set.
     */
    private void loadComments(long lastId, long lastTime) {
        commentApi.showPost(post.id, lastId, lastTime,
                new CommentLoadCallback(this, lastTime, lastId));
    }

    // loads comments newer than the newest one fetched from the server
    void refreshComments() {
        // Locally created comments are skipped so they do not push the cursor past items the
        // server has not sent yet. Example: server ctime 100 and local ctime 150 give newestTime
        // 100. An empty list gives 0.
        newestTime = 0;
        if (!comments.isEmpty()) {
            for (CommentInfo comment : comments) {
                if (!comment.localCreated && comment.ctime > newestTime) {
                    newestTime = comment.ctime;
                }
            }
        }
        loadComments(newestTime, 0);
    }

    // loads comments older than the last one in the list
    void loadMoreComments() {
        // The last element is taken as the oldest, which relies on the list's sort order. Example:
        // a last ctime of 80 requests loadComments(0, 80). An empty list sends 0.
        oldestTime = 0;
        if (!comments.isEmpty()) {
            oldestTime = comments.get(comments.size() - 1).ctime;
        }
        loadComments(0, oldestTime);
    }

    void stopRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * Loaded items go through mergeUnique into the same list object the adapter reads, so nothing
     * needs to be handed to the adapter.
     */
    void mergeComments(List<CommentInfo> loaded) {
        mergeUnique(comments, loaded);
    }

    /**
     * Only the first element equal to the argument is removed, and nothing happens if none
     * matches. The adapter is not notified here.
     */
    void removeComment(CommentInfo comment) {
        Iterator<CommentInfo> iterator = comments.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(comment)) {
                iterator.remove();
                return;
            }
        }
    }

    @Override
    public final String getTitleFor(Context context) {
        return context.getString(ForumResources.Strings.comment_title);
    }

    @Override
    public final void onActivated() {
        // Rebinding every visible row when the page becomes active picks up counts or likes
        // changed while it was hidden.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onPayloadReceived(Object data) {
        // Payloads of any other type are ignored, leaving the previous post in place.
        if (data instanceof PostInfo) {
            post = (PostInfo) data;
        }
    }

    @Override
    public final void onPayloadUpdated(Object data) {
        // A new comment is appended and then the whole list is sorted with CommentInfo's natural
        // order. The post's reply count and last_reply (current time in whole seconds) change to
        // match.
        if (data != null && data instanceof CommentInfo) {
            CommentInfo newComment = (CommentInfo) data;
            comments.add(newComment);
            post.replyNum++;
            post.last_reply = System.currentTimeMillis() / 1000;
            Collections.sort(comments);
        } else if (data != null && data instanceof CommentReplyInfo) {
            post.replyNum++;
            post.last_reply = System.currentTimeMillis() / 1000;
            CommentReplyInfo reply = (CommentReplyInfo) data;
            // find the comment this reply belongs to and update its reply preview
            for (CommentInfo comment : comments) {
                // A comment's replys list works as a preview of at most two entries with the
                // newest first. Example: [A, B] plus new C becomes [C, A, B], and removing index 2
                // leaves [C, A].
                if (comment.id.equals(reply.rid)) {
                    comment.replyNum++;
                    if (comment.replys == null) {
                        comment.replys = new ArrayList<>();
                    }
                    comment.replys.add(0, reply);
                    if (comment.replys.size() > 2) {
                        comment.replys.remove(2);
                    }

                    break;
                }

            }
        }
        // The adapter is notified for every payload, including null or unrecognised ones.
        adapter.notifyDataSetChanged();
    }

    /**
     * Holds the avatar, header and body views shared by both row kinds. replyCount is declared
     * here but each subclass points it at a different view. The holder is the click listener for
     * the avatar and for every image it adds, and onClick tells them apart by identity.
     */
    public abstract class BaseViewHolder implements View.OnClickListener {
        ImageView avatar;
        TextView nameView;
        TextView timeView;
        TextView bodyView;
        TextView replyCount;
        LinearLayout imageContainer;

        public BaseViewHolder(View view) {
            imageContainer = (LinearLayout) view.findViewById(ForumResources.Id.image_container);
            avatar = (ImageView) view.findViewById(ForumResources.Id.avatar);
            nameView = (TextView) view.findViewById(ForumResources.Id.author_name);
            timeView = (TextView) view.findViewById(ForumResources.Id.post_time);
            bodyView = (TextView) view.findViewById(ForumResources.Id.body);
            avatar.setOnClickListener(this);
        }

        public final void bindHeader(String name, long timestamp, String avatarString) {
            // Only the first line of the name is shown.
            nameView.setText(ForumUtils.firstLine(name));
            timeView.setText(ForumUtils.formatRelativeTime(timestamp));
            ForumSdk.loadImage(avatar, avatarString);
        }

        public final void bindContent(String body, List<String> images) {
            // A null body becomes empty so the recycled TextView never keeps text from another
            // item.
            if (body == null) {
                body = "";
            }

            bodyView.setText(body);
            // The container is emptied on every bind so a recycled row does not keep image views
            // from the item it showed before.
            imageContainer.removeAllViews();
            if (images != null && !images.isEmpty()) {
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // One LayoutParams object with a 3dp top margin is shared by every image view
                // added in this loop.
                params.setMargins(0, (int) ForumUtils.dpToPx(getActivity(), 3.0F), 0, 0);
                for (String image : images) {
                    ImageView iv = new ImageView(getActivity());
                    iv.setLayoutParams(params);
                    iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageContainer.addView(iv);
                    Picasso.with(getActivity())
                            .load(image)
                            .placeholder(ForumResources.Drawables.image_placeholder)
                            .transform(transformation)
                            .into(iv);
                    // Each image view reports to this holder, and onClick finds which image was
                    // tapped from its child index.
                    iv.setOnClickListener(this);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Avatar taps stop here. Otherwise the tapped view is searched for among the image
            // children. Example: tapping the third image calls showPhotos with index 2. Any other
            // view goes to onExtraClick.
            if (avatar == v) {
                showHostToast(getAvatar());
                return;
            }
            boolean isPhoto = false;
            for (int i = 0; i < imageContainer.getChildCount(); i++) {
                View view = imageContainer.getChildAt(i);
                if (v == view) {
                    showPhotos(getImages(), i);
                    isPhoto = true;
                    break;
                }
            }

            if (!isPhoto) {
                onExtraClick(v);
            }
        }

        /**
         * By default, clicks that are neither avatar nor image do nothing.
         */
        protected void onExtraClick(View v) {
        }

        protected abstract List<String> getImages();

        protected abstract String getAvatar();
    }

    public final class PostViewHolder extends BaseViewHolder {
        TextView titleView;
        TextView tagView;
        TextView likersView;
        TextView likeView;
        ImageButton likeButton;
        /**
         * Set by the adapter on each bind; getImages, getAvatar and the like toggle all read this
         * field.
         */
        PostInfo post;

        public PostViewHolder(View view) {
            super(view);

            titleView = (TextView) view.findViewById(ForumResources.Id.post_title);
            replyCount = (TextView) view.findViewById(ForumResources.Id.all_replies);
            tagView = (TextView) view.findViewById(ForumResources.Id.post_tags);
            likersView = (TextView) view.findViewById(ForumResources.Id.post_likers);
            likeView = (TextView) view.findViewById(ForumResources.Id.post_like_text);
            likeButton = (ImageButton) view.findViewById(ForumResources.Id.like_button);

            likeView.setOnClickListener(this);
            likersView.setOnClickListener(this);
            likeButton.setOnClickListener(this);
        }

        @Override
        protected final List<String> getImages() {
            return post.images;
        }

        @Override
        protected final String getAvatar() {
            return post.avatar;
        }

        @Override
        protected final void onExtraClick(View v) {
            if (v == likeButton) {
                // liked != 1 means the request likes the post, so liked 0 sends true and liked 1
                // sends false. The progress indicator is shown before the call, and the callback
                // receives this post so it can update it.
                boolean isLike = post.liked != 1;
                showHomeProgress();
                commentApi.likePost(post.id, post.getPostType(), isLike,
                        new LikeToggleCallback(CommentFragment.this, post));
                return;
            }
            if (v == likeView || v == likersView) {
                // The likers page opens only when the post has at least one like.
                if (post.like > 0) {
                    notifyHost("likers", CommentFragment.this.post);
                }
            }
        }
    }

    public final class CommentViewHolder extends BaseViewHolder {
        /**
         * Keeps a reference to the enclosing fragment for code that receives this holder, such as
         * the block and delete tasks.
         */
        final CommentFragment fragment = CommentFragment.this;
        TextView likeCountView;
        TextView replyCountView;
        TextView firstReply;
        TextView secondReply;
        View replyContainer;
        ImageButton deleteButton;
        ImageButton banButton;
        TextView likersView;

        CommentInfo comment;

        public CommentViewHolder(View view) {
            super(view);

            replyCount = (TextView) view.findViewById(ForumResources.Id.more_replies);
            firstReply = (TextView) view.findViewById(ForumResources.Id.first_reply);
            secondReply = (TextView) view.findViewById(ForumResources.Id.second_reply);
            replyContainer = view.findViewById(ForumResources.Id.reply_container);
            likeCountView = (TextView) view.findViewById(ForumResources.Id.like_count);
            replyCountView = (TextView) view.findViewById(ForumResources.Id.reply_count);
            deleteButton = (ImageButton) view.findViewById(ForumResources.Id.delete_button);
            banButton = (ImageButton) view.findViewById(ForumResources.Id.ban_button);
            likersView = (TextView) view.findViewById(ForumResources.Id.comment_likers);

            deleteButton.setOnClickListener(this);
            banButton.setOnClickListener(this);
            likeCountView.setOnClickListener(this);
            replyCountView.setOnClickListener(this);
            replyCount.setOnClickListener(this);
            firstReply.setOnClickListener(this);
            secondReply.setOnClickListener(this);
            replyContainer.setOnClickListener(this);
            likersView.setOnClickListener(this);
        }

        public final void bind(CommentInfo comment) {
            this.comment = comment;

            // Admins see delete and ban on every comment. Other users see delete only on their own
            // comments and never see ban.
            if (hasAdminPermission) {
                deleteButton.setVisibility(View.VISIBLE);
                banButton.setVisibility(View.VISIBLE);
            } else {
                boolean currentUser = Session.getInstance().isCurrentUser(comment.uuid);
                // show delete button only for current user;
                deleteButton.setVisibility(currentUser ? View.VISIBLE : View.GONE);
                // do not show ban button otherwise
                banButton.setVisibility(View.GONE);
            }

            // set header
            bindHeader(comment.author, comment.ctime, comment.avatar);

            // set body
            bindContent(comment.body, comment.images);

            // update reply count button
            if (comment.replyNum > 0) {
                replyContainer.setVisibility(View.VISIBLE);
                // Example: replyNum 5 uses the first format with 3, the replies beyond the two
                // previews. replyNum 2 uses the second format with the total, 2.
                if (comment.replyNum > 2) {
                    replyCount.setText(String.format("还有%d条回复", comment.replyNum - 2));
                } else {
                    replyCount.setText(String.format("全部%d条回复", comment.replyNum));
                }
                if (comment.replys != null && !comment.replys.isEmpty()) {
                    CommentReplyInfo reply = comment.replys.get(0);
                    final String author = ForumUtils.firstLine(reply.author);
                    SpannableStringBuilder content = new SpannableStringBuilder(author);
                    content.append("：").append(reply.body);
                    // Only the author name is coloured: the span covers indices 0 to
                    // author.length(), so for an author of length 3 it ends before the separator
                    // and body. INCLUSIVE_EXCLUSIVE means text inserted at the start would join
                    // the span and text appended at its end would not.
                    content.setSpan(new ForegroundColorSpan(0xFF1870BA), 0, author.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    firstReply.setText(content);
                    // The second preview line appears only when a second reply exists, and is
                    // hidden again on recycled rows otherwise.
                    if (comment.replys.size() > 1) {
                        secondReply.setVisibility(View.VISIBLE);
                        reply = comment.replys.get(1);
                        final String author2 = ForumUtils.firstLine(reply.author);
                        SpannableStringBuilder content2 = new SpannableStringBuilder(author2);
                        content2.append("：").append(reply.body);
                        content2.setSpan(new ForegroundColorSpan(0xFF1870BA), 0, author2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        secondReply.setText(content2);
                    } else {
                        secondReply.setVisibility(View.GONE);
                    }
                } else {
                    // no previews: clear what a recycled row showed for another comment
                    firstReply.setText("");
                    secondReply.setVisibility(View.GONE);
                }
            } else {
                replyContainer.setVisibility(View.GONE);
            }

            replyCountView.setText(comment.replyNum + "");
            likeCountView.setText(comment.like + "");
            // The layout is expected to give likeCountView a left compound drawable. Its level is
            // set to the liked value, so the icon follows the like state.
            likeCountView.getCompoundDrawables()[0].setLevel(comment.liked);

            if (comment.likers == null || comment.likers.isEmpty()) {
                likersView.setVisibility(View.GONE);
            } else {
                StringBuilder sb = new StringBuilder();
                // Names are joined with the separator and cut after the third when like exceeds 3,
                // adding a suffix. Example: likers [a, b, c, d] with like 10 show a, b, c, the
                // suffix, then 10. With like 3 or fewer, every name in the list is shown.
                for (int i = 0; i < comment.likers.size(); i++) {
                    if (i > 0) {
                        sb.append("、");
                    }
                    sb.append(ForumUtils.firstLine(comment.likers.get(i)));
                    if (i == 2 && comment.like > 3) {
                        sb.append(" 等");
                        break;
                    }
                }
                sb.append(comment.like).append("位玩家觉得很赞");
                likersView.setVisibility(View.VISIBLE);
                likersView.setText(sb);
            }
        }

        @Override
        protected final String getAvatar() {
            return comment.avatar;
        }

        @Override
        protected final List<String> getImages() {
            return comment.images;
        }

        @Override
        public final void onExtraClick(View v) {
            if (v == likeCountView) {
                // Same toggle rule as the post row: liked 1 unlikes and any other value likes. The
                // callback receives this comment.
                boolean isLike = comment.liked != 1;
                showHomeProgress();
                commentApi.likePost(comment.id, comment.getPostType(), isLike,
                        new LikeToggleCallback(CommentFragment.this, comment));
            } else if (v == replyCountView) {
                notifyHost("post", new WriterInfo(comment));
            } else if (v == replyCount || v == replyContainer) {
                notifyHost("comment2", comment);
            } else if (v == banButton) {
                // The confirm action runs UserBlockRunnable with this holder, and null is given
                // for the cancel action.
                forwardConfirmDialog("禁言", "确定要禁止此玩家发言吗？禁言后此玩家将不能在游戏圈发表任何言论，且不可撤销",
                        new UserBlockRunnable(this), null, "确认", "取消");
            } else if (v == deleteButton) {
                forwardConfirmDialog("删帖",
                        "确定要删除此条评论吗？删除后将不可恢复",
                        new DeleteCommentTask(this),
                        null,
                        "确认",
                        "取消");
            } else if (v == firstReply) {
                // The size checks keep a tap on an empty or missing preview line from indexing
                // past the replys list.
                if (comment.replys != null && comment.replys.size() > 0) {
                    notifyHost("post", new WriterInfo(comment.pid, comment.replys.get(0)));
                }
            } else if (v == secondReply) {
                if (comment.replys != null && comment.replys.size() > 1) {
                    notifyHost("post", new WriterInfo(comment.pid, comment.replys.get(1)));
                }
            } else if (v == likersView) {
                if (comment.like > 0) {
                    notifyHost("likers", comment);
                }
            }
        }
    }

    /**
     * Position 0 is always the post header and every later position maps to comments.get(position
     * - 1). The two view types stop a recycled header view from being reused for a comment row.
     */
    public final class CommentAdapter extends BaseAdapter {
        final int commentType = 0;
        final int postType = 1;

        private LayoutInflater inflater;

        public CommentAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public final int getViewTypeCount() {
            return 2;
        }

        @Override
        public final int getItemViewType(int position) {
            return position == 0 ? postType : commentType;
        }

        @Override
        public final int getCount() {
            // The extra row is the post header. Before onCreateView sets comments, the count is 0
            // and the header is not shown either.
            return comments != null ? comments.size() + 1 : 0;
        }

        @Override
        public final Object getItem(int position) {
            if (position == 0) {
                return post;
            }
            return comments != null ? comments.get(position - 1) : null;
        }

        @Override
        public final long getItemId(int position) {
            // Ids are just positions, so they change whenever comments are inserted or removed.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            CommentViewHolder holder;
            PostViewHolder postViewHolder;

            switch (getItemViewType(position)) {
                case commentType:
                    // The tag check makes a fresh view whenever the recycled one belongs to the
                    // other row kind.
                    if (convertView == null || !(convertView.getTag() instanceof CommentViewHolder)) {
                        convertView = inflater.inflate(ForumResources.Layouts.comment_item, null);
                        holder = new CommentViewHolder(convertView);
                        convertView.setTag(holder);
                    } else {
                        holder = (CommentViewHolder) convertView.getTag();
                    }
                    CommentInfo item = (CommentInfo) getItem(position);
                    holder.bind(item);
                    break;
                case postType:
                    if (convertView == null || !(convertView.getTag() instanceof PostViewHolder)) {
                        convertView = inflater.inflate(ForumResources.Layouts.comment_post_header, null);
                        postViewHolder = new PostViewHolder(convertView);
                        convertView.setTag(postViewHolder);
                    } else {
                        postViewHolder = (PostViewHolder) convertView.getTag();
                    }

                    PostInfo postInfo = (PostInfo) getItem(position);
                    // The holder's post field must be set before binding, because its click
                    // handlers and getImages read it.
                    postViewHolder.post = postInfo;
                    if (TextUtils.isEmpty(postInfo.title)) {
                        postViewHolder.titleView.setVisibility(View.GONE);
                    } else {
                        postViewHolder.titleView.setVisibility(View.VISIBLE);
                        postViewHolder.titleView.setText(postInfo.title);
                    }
                    String tag = "";
                    // Both markers can appear together, in the order shown. When neither flag is
                    // 1, the empty string clears the previous tag text.
                    if (postInfo.good == 1) {
                        tag += "[精]";
                    }
                    if (postInfo.top == 1) {
                        tag += "[置顶]";
                    }

                    postViewHolder.tagView.setText(tag);

                    // header = author & time
                    postViewHolder.bindHeader(postInfo.author, postInfo.ctime, postInfo.avatar);

                    // content = body & image
                    postViewHolder.bindContent(postInfo.body, postInfo.images);

                    postViewHolder.replyCount.setText(String.format("全部回复(%d)", postInfo.replyNum));
                    postViewHolder.likeButton.setImageLevel(postInfo.liked);
                    // With at least one like, the like text uses the active colour and the likers
                    // line is shown. If likers is null, that line is cleared instead of keeping a
                    // previous row's names. Unlike comment rows, the like count goes into
                    // likeView, not after the names.
                    if (postViewHolder.post.like > 0) {
                        postViewHolder.likeView.setTextColor(ContextCompat.getColor(getActivity(), ForumResources.Colors.like_active));
                        postViewHolder.likersView.setVisibility(View.VISIBLE);
                        if (postViewHolder.post.likers != null) {
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < postViewHolder.post.likers.size(); i++) {
                                if (i > 0) {
                                    sb.append("、");
                                }
                                sb.append(ForumUtils.firstLine(postViewHolder.post.likers.get(i)));
                                // The cutoff works as in comment rows: after the third name, the
                                // suffix is added only when like is above 3.
                                if (i == 2 && postViewHolder.post.like > 3) {
                                    sb.append(" 等");
                                    break;
                                }
                            }
                            postViewHolder.likersView.setText(sb.toString());
                        } else {
                            postViewHolder.likersView.setText("");
                        }
                        postViewHolder.likeView.setText(postViewHolder.post.like + " 位玩家觉得很赞");
                    } else {
                        // With no likes, the likers line is hidden and likeView shows a fixed
                        // prompt in the inactive colour.
                        postViewHolder.likeView.setTextColor(ContextCompat.getColor(getActivity(), ForumResources.Colors.like_inactive));
                        postViewHolder.likersView.setVisibility(View.GONE);
                        postViewHolder.likeView.setText("快来给我点赞吧！");
                    }

                    break;
            }

            return convertView;
        }
    }
}
