/*
 * Lists the users who liked a post and pages through them with PostApi.listLikers. The post must
 * arrive through onPayloadReceived before any load, because loadLikers reads its id and type.
 * onCreateView resets the likers list, hides the new-post button, wires RefreshListener and queues
 * StartRefreshTask. refresh starts from version "0", loadMore continues from the id of the last
 * loaded liker, and LoadCallback receives the version that was requested.
 */
package cn.elmeto.forum.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elmeto.forum.ForumSdk;
import cn.elmeto.forum.ForumUtils;
import cn.elmeto.forum.ForumResources;
import cn.elmeto.forum.api.PostApi;
import cn.elmeto.forum.data.model.post.LikerInfo;
import cn.elmeto.forum.data.model.post.PostInfoBase;
import cn.elmeto.forum.ui.ZrForumPageFragment;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class LikersFragment extends ZrForumPageFragment {
    XListView listView;
    LikersAdapter adapter;
    /**
     * Shared by the adapter and the paging methods; it is recreated empty each time the view is
     * built.
     */
    List<LikerInfo> likers;
    private PostInfoBase post;
    private PostApi postService = new PostApi();

    @Override
    public final String getTitleFor(Context context) {
        return context.getString(ForumResources.Strings.likers_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(ForumResources.Layouts.list_page,
                container, false);
        // Drops likers from an earlier view so a rebuilt view starts empty.
        if (likers != null) {
            likers.clear();
            likers = null;
        }
        likers = new ArrayList<LikerInfo>();
        listView = (XListView) contentView.findViewById(ForumResources.Id.list_view);
        listView.setDivider(null);
        adapter = new LikersAdapter(inflater);
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        contentView.findViewById(ForumResources.Id.new_post_button)
                .setVisibility(View.GONE);
        // Pull-to-load-more starts disabled; RefreshListener handles list gestures, and
        // StartRefreshTask runs once the list is attached.
        listView.setXListViewListener(new RefreshListener(this));
        listView.post(new StartRefreshTask(this));
        active = true;
        return contentView;
    }

    public final class LikersAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public LikersAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public final int getCount() {
            if (likers != null) {
                return likers.size();
            }
            return 0;
        }

        private LikerInfo getLiker(int position) {
            // There is no null check, because onCreateView sets likers before the adapter can be
            // asked for rows.
            LikerInfo liker = likers.get(position);
            return liker;
        }

        @Override
        public final Object getItem(int position) {
            return getLiker(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView,
                                  ViewGroup parent) {
            LikerHolder holder = null;
            if (convertView != null && convertView.getTag() instanceof LikerHolder) {
                holder = (LikerHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(
                        ForumResources.Layouts.liker_item, null);
                holder = new LikerHolder(convertView);
                convertView.setTag(holder);
            }
            LikerInfo dat = getLiker(position);
            // The holder's liker is replaced on every bind, so a click on a recycled row refers to
            // the liker now shown.
            holder.liker = dat;
            ForumSdk.loadImage(holder.avatarView, dat.avatar);
            holder.nameView.setText(ForumUtils.firstLine(dat.name));
            return convertView;
        }
    }

    @Override
    public final void onPayloadReceived(Object payload) {
        // A payload of any other type leaves the current post unchanged.
        if (payload instanceof PostInfoBase) {
            this.post = (PostInfoBase) payload;
        }
    }

    final void loadLikers(String loadVersion) {
        // The version string is also given to LoadCallback along with this fragment.
        postService.listLikers(post.id, post.getPostType(), loadVersion, new LoadCallback(this, loadVersion));
    }

    void refresh() {
        loadLikers("0");
    }

    // Continues after the last loaded liker, or starts over when none are loaded.
    void loadMore() {
        // An empty list restarts from version "0"; otherwise the last liker's id, for example that
        // of the tenth of ten loaded likers, becomes the version for the next page.
        if (likers.isEmpty()) {
            loadLikers("0");
            return;
        }
        loadLikers(likers.get(likers.size() - 1).id);
    }

    void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    public final class LikerHolder implements View.OnClickListener {
        TextView nameView;
        ImageView avatarView;
        LikerInfo liker;

        public LikerHolder(View itemView) {
            nameView = (TextView) itemView.findViewById(ForumResources.Id.liker_name);
            avatarView = (ImageView) itemView.findViewById(ForumResources.Id.liker_avatar);
            avatarView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            if (v == avatarView) {
                // Shows a host toast with the bound liker's avatar value.
                showHostToast(liker.avatar);
            }
        }
    }
}
