package cn.elmeto.forum.data.model.post;

import cn.elmeto.forum.api.PostApi;

import java.util.List;

public abstract class PostInfoBase implements Comparable<PostInfoBase> {

    public String   id;         // 本POST的本地唯一ID
    public String   uuid;       // 作者UID
    public String   title;      // 帖子标题
    public String   author;     // 作者昵称
    public String   avatar;     // 作者头像
    public String   body;       // 贴子主体
    public int      replyNum;   // 回帖数

    public List<String> images;

    public long    ctime;      // 创建时间

    public List<String> likers; // 点赞ID
    public int      like;       // 点赞数
    public int      liked;      // 当前用户是否点赞过

    /**
     * transient keeps this flag out of Java serialization; it is not parceled either.
     */
    public transient boolean localCreated;

    public static PostApi.TargetType postType;

    // 按创建时间排序，新的在前
    @Override
    public int compareTo(PostInfoBase pbase2) {
        // Newer first: for ctimes 200 and 100 this gives -1, so the 200 item sorts ahead.
        return Long.compare(pbase2.ctime, ctime);
    }

    public abstract PostApi.TargetType getPostType();

}
