/*
 * Restores a CommentReplyInfo by reading back the single body string its writeToParcel emits; id,
 * rid and author stay null.
 */
package cn.elmeto.forum.data.model.post;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentReplyInfoCreator implements Parcelable.Creator<CommentReplyInfo> {

    @Override
    public CommentReplyInfo createFromParcel(Parcel in) {
        CommentReplyInfo reply = new CommentReplyInfo();
        reply.body = in.readString();

        return reply;
    }

    @Override
    public CommentReplyInfo[] newArray(int size) {
        return new CommentReplyInfo[size];
    }

}
