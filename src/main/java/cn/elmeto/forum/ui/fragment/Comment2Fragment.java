/*
 * Shows the replies under one parent comment as a pull-to-refresh list. The parent CommentInfo
 * arrives through onPayloadReceived and must be set before loading, because loadComments reads its
 * id and onPayloadUpdated and removeComment change it. The fragment holds the reply list in
 * comments; CommentAdapter renders it, and CommentViewHolder turns row button clicks into
 * confirmation dialogs. Refresh and load-more ask PostApi.showReply for a creation-time window,
 * and Comment2LoadCallback receives the result.
 */
package cn.elmeto.forum.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.elmeto.forum.ForumUtils;
import cn.elmeto.forum.ForumResources;
import cn.elmeto.forum.api.PostApi;
import cn.elmeto.forum.api.Session;
import cn.elmeto.forum.data.model.post.CommentInfo;
import cn.elmeto.forum.data.model.post.CommentReplyInfo;
import cn.elmeto.forum.ui.ZrForumPageFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import me.maxwin.view.XListView;

public class Comment2Fragment extends ZrForumPageFragment {
	
	public final class CommentAdapter extends BaseAdapter {
		
		LayoutInflater inflater;
		
		public CommentAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}
		
		/**
		 * Returns null only when the list field itself is null; an out-of-range position still
		 * throws from List.get.
		 */
		private CommentReplyInfo getComment(int position) {
			if (comments != null) {
				return comments.get(position);
			}
			return null;
		}
		
		/**
		 * Recovers the reply bound to a row from its view tag, so listeners holding only a View
		 * can find it; views without a CommentViewHolder tag give null.
		 */
		public CommentReplyInfo getCommentOf(View v) {
			if (v != null) {
				if (v.getTag() instanceof CommentViewHolder) {
					CommentViewHolder cvh = (CommentViewHolder) v.getTag();
					return cvh.comment;
				}
			}
			return null;
		}
		
		@Override
		public int getCount() {
			return (comments != null) ? comments.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return getComment(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentViewHolder cvh = null;
			// A recycled view is reused only if it carries a holder; otherwise a fresh row is
			// inflated and tagged.
			if (convertView == null || !(convertView.getTag() instanceof CommentViewHolder)) {
				convertView = inflater.inflate(ForumResources.layout.zrforum_comment_item, null);
				cvh = new CommentViewHolder(convertView);
				convertView.setTag(cvh);
			}
			else {
				cvh = (CommentViewHolder) convertView.getTag();
			}
			
			CommentReplyInfo comment = getComment(position);
			cvh.comment = comment;
			
			// With the admin permission flag set, both buttons show on every row; otherwise only
			// the author of the reply sees delete, and ban is hidden.
			if (Comment2Fragment.hasAdminPermission) {
				cvh.deleteButton.setVisibility(View.VISIBLE);
				cvh.banButton.setVisibility(View.VISIBLE);
			}
			else {
				if (Session.getInstance().isCurrentUser(comment.uuid)) {
					cvh.deleteButton.setVisibility(View.VISIBLE);
				}
				else {
					cvh.deleteButton.setVisibility(View.GONE);
				}
				cvh.banButton.setVisibility(View.GONE);
			}
			
			// Builds "author：body    time" as one styled text.
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			String author = ForumUtils.firstLine(comment.author);
			String reltime = ForumUtils.formatRelativeTime(comment.ctime);
			ssb.append(author);
			ssb.append("：");
			ssb.append(comment.body);
			ssb.append("    ");
			ssb.append(reltime);
			
			int cblue = 0xFF1870BA;
			int cgray = 0xFF808080;
			ssb.setSpan(new ForegroundColorSpan(cblue), 0, author.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// The offset 5 is the one-character "：" plus the four spaces, so the span starts
			// exactly at the time text: author "Ann" and body "hi" give 3 + 5 + 2 = 10.
			ssb.setSpan(new RelativeSizeSpan(0.6f), (author.length() + 5 + comment.body.length()), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new ForegroundColorSpan(cgray), (author.length() + 5 + comment.body.length()), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			
			cvh.contentView.setText(ssb);
			
			return convertView;
		}
	}
	
	public final class CommentViewHolder implements View.OnClickListener {
		/**
		 * Keeps an explicit reference to the enclosing fragment for the runnables built in
		 * onClick.
		 */
		final Comment2Fragment fragment = Comment2Fragment.this;
		
		TextView contentView;
		ImageButton deleteButton;
		ImageButton banButton;
		CommentReplyInfo comment;
		
		public CommentViewHolder(View parent) {
			contentView = (TextView) parent.findViewById(ForumResources.id.zrforum_comment_item_content);
			deleteButton = (ImageButton) parent.findViewById(ForumResources.id.zrforum_comment_item_delete_btn);
			banButton = (ImageButton) parent.findViewById(ForumResources.id.zrforum_comment_item_ban_btn);
			deleteButton.setOnClickListener(this);
			banButton.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			// Each action only opens a confirmation dialog; the delete or ban work is in the
			// runnable, which gets this holder and so the bound reply.
			if (v == deleteButton) {
				forwardConfirmDialog("删帖", "确定要删除此条回复吗？删除后将不可恢复", 
						new DeleteReplyRunnable(this), null, "确认", "取消");
			}
			else if (v == banButton) {
				forwardConfirmDialog("禁言", "确定要禁止此玩家发言吗？禁言后此玩家将不能在游戏圈发表任何言论，且不可撤销", 
						new MuteUserRunnable(this), null, "确认", "取消");
			}
		}
	}
	
	CommentAdapter adapter;
	CommentInfo comment;
	List<CommentReplyInfo> comments;
	XListView listView;
	PostApi commentApi = new PostApi();
	
	/**
	 * Bounds of the most recent request: minCtime is set by refreshComments, maxCtime by
	 * loadMoreComments.
	 */
	long minCtime;
	long maxCtime;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(ForumResources.layout.zrforum_comment2_layout, container, false);
		
		// Every new view starts from an empty reply list, so replies from an earlier view are
		// dropped.
		if (comments != null) {
			comments.clear();
			comments = null;
		}
		comments = new ArrayList<CommentReplyInfo>();
		
		listView = (XListView) view.findViewById(ForumResources.id.zrforum_lv);
		listView.setDivider(null);
		adapter = new CommentAdapter(inflater);
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		
		view.findViewById(ForumResources.id.zrforum_comment2_writer).
			setOnClickListener(new WriterClickListener(this));
		listView.setOnItemClickListener(new Comment2ItemClickListener(this));
		listView.setXListViewListener(new Comment2RefreshListener(this));
		
		// Posting defers the first refresh until after onCreateView returns and the list is set
		// up.
		listView.post(new Comment2StartRefreshRunnable(this));
		
		active = true;
		return view;
	}
	
	@Override
	public void onActivated() {
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onPayloadReceived(Object payload) {
		if (payload instanceof CommentInfo) {
			comment = (CommentInfo) payload;
		}
	}

	@Override
	public void onPayloadUpdated(Object payload) {
		// Counts the new reply on the parent and keeps the parent's preview at two, newest first:
		// [A,B] plus N becomes [N,A,B], then index 2 is dropped, leaving [N,A].
		if (payload != null && payload instanceof CommentReplyInfo) {
			CommentReplyInfo newComment = (CommentReplyInfo) payload;
			comment.replyNum++;
			if (comment.replys == null) {
				comment.replys = new ArrayList<CommentReplyInfo>();
			}
			comment.replys.add(0, newComment);
			if (comment.replys.size() > 2) {
				comment.replys.remove(2);
			}
			comments.add(newComment);
			// Re-sort so the added reply takes its place by the ordering CommentReplyInfo defines.
			Collections.sort(comments);
		}
		// Runs for any payload, so the list redraws even when nothing was added.
		adapter.notifyDataSetChanged();
	}
	
	private void loadComments(long minCtime, long maxCtime) {
		commentApi.showReply(comment.id, minCtime, maxCtime, 
				new Comment2LoadCallback(this, maxCtime, minCtime));
	}
	
	void refreshComments() {
		// Uses the newest creation time among server-known replies as the lower bound, asking only
		// for newer ones; with no such reply it stays 0.
		minCtime = 0L;
		if (!comments.isEmpty()) {
			for (CommentReplyInfo info : comments) {
				// comments created only locally are skipped
				if (!info.localCreated && info.ctime > minCtime) {
					minCtime = info.ctime;
				}
			}
		}
		loadComments(minCtime, 0L);
	}
	
	void loadMoreComments() {
		maxCtime = 0L;
		if (!comments.isEmpty()) {
			// Takes the last row's creation time as the upper bound, which relies on the list kept
			// in sorted order.
			maxCtime = comments.get(comments.size() - 1).ctime;
		}
		loadComments(0L, maxCtime);
	}
	
	void stopLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	
	void appendComments(List<CommentReplyInfo> list) {
		mergeUnique(comments, list);
	}
	
	void removeComment(CommentReplyInfo removed) {
		// Removes only the first reply equal to the removed one.
		Iterator<CommentReplyInfo> iterator = comments.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().equals(removed)) {
				iterator.remove();
				break;
			}
		}
		if (comment.replys != null) {
			// the parent comment keeps at most two replies; refill them from the list
			for (int i = 0; i < 2 && comment.replys.size() > i; i++) {
				if (comment.replys.get(i).equals(removed)) {
					comment.replys.remove(i);
					// The refill is the list's second entry, taken after the removal above.
					if (comments.size() > 1) {
						comment.replys.add(comments.get(1));
					}
					return;
				}
			}
		}
	}

	@Override
	public String getTitleFor(Context appContext) {
		return appContext.getString(ForumResources.string.zrforum_comment2_title);
	}
}
