/*
 * Model of a reply to a post that can hold its own nested replies. Only id, pid, replyNum and body
 * travel through a parcel, read back by CommentInfoCreator, and two comments are equal only when
 * both id and pid match.
 */
package cn.elmeto.forum.data.model.post;

import android.os.Parcel;
import android.os.Parcelable;

import cn.elmeto.forum.api.PostApi;

import java.util.List;

// 回帖
public class CommentInfo extends PostInfoBase implements Parcelable {

    public String                   pid;        // 所回帖子的id
    public List<CommentReplyInfo>       replys;     // 回帖的回复

    public CommentInfo() { }

    /**
     * Builds a local comment from editor input, copying only body and the parent post id; id stays
     * null until set elsewhere.
     */
    public CommentInfo(WriterInfo writerInfo) {
        this.body = writerInfo.body;
        this.pid = writerInfo.pid;
    }

    public CommentReplyInfo getReply(int index) {
        // Yields null when the list is null or the index is at or past its end; with 2 replies,
        // index 2 gives null rather than an exception.
        return replys == null ? null : (replys.size() <= index ? null : replys.get(index));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match CommentInfoCreator's reads; replys, author and the other base
        // fields are not written, so they come back null or zero.
        dest.writeString(id);
        dest.writeString(pid);
        dest.writeInt(replyNum);
        dest.writeString(body);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CommentInfo> CREATOR = new CommentInfoCreator();

    @Override
    public PostApi.TargetType getPostType() {
        return PostApi.TargetType.REPLY1;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof CommentInfo))
            return false;

        CommentInfo cinfo = (CommentInfo)o;
        // Both ids must match; a matching id under a different parent post is a different comment.
        return id.equals(cinfo.id) && pid.equals(cinfo.pid);
    }

}
