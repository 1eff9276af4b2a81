package cn.elmeto.forum.data.model.post;

import android.os.Parcel;
import android.os.Parcelable;

import cn.elmeto.forum.api.PostApi;

// 回帖的回复
public class CommentInfo2 extends PostInfoBase implements Parcelable {

    public String    rid;        // 所回回帖的id

    public CommentInfo2() { }

    /**
     * rid is copied from the editor, so the reply keeps the id of the comment it answers.
     */
    public CommentInfo2(WriterInfo writerInfo) {
        this.body = writerInfo.body;
        this.rid = writerInfo.rid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only body is parceled; CommentInfo2Creator reads just this one string.
        dest.writeString(body);
    }

    public static final Parcelable.Creator<CommentInfo2> CREATOR = new CommentInfo2Creator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public PostApi.TargetType getPostType() {
        return PostApi.TargetType.REPLY2;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof CommentInfo2))
            return false;

        CommentInfo2 cinfo2 = (CommentInfo2)o;
        // Equal when both id and rid match; this object's id and rid must be non-null.
        return id.equals(cinfo2.id) && rid.equals(cinfo2.rid);
    }

}
