package cn.elmeto.forum.data.model.post;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentInfo2Creator implements Parcelable.Creator<CommentInfo2> {

    @Override
    public CommentInfo2 createFromParcel(Parcel in) {
        CommentInfo2 cinfo2 = new CommentInfo2();
        // Mirrors writeToParcel, which writes only body; all other fields stay at defaults.
        cinfo2.body = in.readString();

        return cinfo2;
    }

    @Override
    public CommentInfo2[] newArray(int size) {
        return new CommentInfo2[size];
    }

}
