/*
 * Model of a reply to a comment; it parcels only its body, and two replies are equal only when
 * both id and rid match.
 */
package cn.elmeto.forum.data.model.post;

import android.os.Parcel;
import android.os.Parcelable;

import cn.elmeto.forum.api.PostApi;

// 回帖的回复
public class CommentReplyInfo extends PostInfoBase implements Parcelable {

    public String    rid;        // 所回回帖的id

    public CommentReplyInfo() { }

    /**
     * Builds a local reply from editor input, taking the body and the target comment id from the
     * WriterInfo.
     */
    public CommentReplyInfo(WriterInfo writerInfo) {
        this.body = writerInfo.body;
        this.rid = writerInfo.rid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only body is parceled; CommentReplyInfoCreator reads just this one string.
        dest.writeString(body);
    }

    public static final Parcelable.Creator<CommentReplyInfo> CREATOR = new CommentReplyInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public PostApi.TargetType getPostType() {
        // Sets replies to comments apart from comments, which return REPLY1, and from posts, which
        // return POST.
        return PostApi.TargetType.REPLY2;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof CommentReplyInfo))
            return false;

        CommentReplyInfo reply = (CommentReplyInfo)o;
        // A reply restored from a parcel has neither id nor rid set, since only body is parceled.
        return id.equals(reply.id) && rid.equals(reply.rid);
    }

}
