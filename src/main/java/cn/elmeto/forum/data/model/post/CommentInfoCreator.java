/*
 * Rebuilds a CommentInfo from a parcel, reading id, pid, replyNum and body in exactly the order
 * CommentInfo.writeToParcel wrote them.
 */
package cn.elmeto.forum.data.model.post;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentInfoCreator implements Parcelable.Creator<CommentInfo> {

    @Override
    public CommentInfo createFromParcel(Parcel in) {
        // Every field not read below keeps its default value.
        CommentInfo cinfo = new CommentInfo();
        cinfo.id = in.readString();
        cinfo.pid = in.readString();
        cinfo.replyNum = in.readInt();
        cinfo.body = in.readString();
        return cinfo;
    }

    @Override
    public CommentInfo[] newArray(int size) {
        return new CommentInfo[size];
    }

}
