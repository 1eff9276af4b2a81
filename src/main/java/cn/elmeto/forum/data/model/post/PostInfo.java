/*
 * Model of a top-level post that adds latest-reply details and pinned and featured flags to the
 * shared post fields. It is parceled through PostInfoCreator in a fixed field order, is equal to
 * another post by id alone, and sorts pinned posts first, then by latest reply.
 */
package cn.elmeto.forum.data.model.post;

import android.os.Parcel;
import android.os.Parcelable;

import cn.elmeto.forum.api.PostApi;

// 帖子内容
public class PostInfo extends PostInfoBase implements Parcelable {

    public String   last_uuid;      // post最新回复人uid
    public String   last_author;    // post最新回复人昵称
    public long    last_reply;     // 最新回复时间

    /**
     * compareTo compares this field numerically, so a value of 1 sorts ahead of 0.
     */
    public int      top;            // 是否置顶	(0/1)
    public int      good;           // 是否加精	(0/1)

    public PostInfo() { }

    /**
     * Only title and body are copied; the writer's pid and rid have no meaning for a new post.
     */
    public PostInfo(WriterInfo writerInfo) {
        this.title = writerInfo.title;
        this.body = writerInfo.body;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must mirror PostInfoCreator; top, good, like, liked and likers are not
        // written, so they come back as zero or null.
        dest.writeString(id);
        dest.writeString(uuid);
        dest.writeString(author);
        dest.writeString(avatar);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeInt(replyNum);
        dest.writeString(last_uuid);
        dest.writeString(last_author);
        dest.writeLong(last_reply);
        dest.writeLong(ctime);
        dest.writeList(images);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PostInfo> CREATOR = new PostInfoCreator();

    @Override
    public PostApi.TargetType getPostType() {
        return PostApi.TargetType.POST;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof PostInfo))
            return false;

        return id.equals(((PostInfo)o).id);
    }

    @Override
    public int compareTo(PostInfoBase other) {
        // Example: top 1 against top 0 gives 0 - 1 = -1, so this pinned post comes first; with
        // equal top, last_reply 500 sorts ahead of 300.
        if (other instanceof PostInfo) {
            PostInfo pinfo = (PostInfo)other;
            // 置顶的排在前面
            if (top != pinfo.top)
                return pinfo.top - top;
            // 最近有回复的排在前面
            return Long.compare(pinfo.last_reply, last_reply);
        }
        // Against a comment or reply, falls back to newest-creation-first order.
        return super.compareTo(other);
    }

}
