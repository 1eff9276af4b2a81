/*
 * Restores a WriterInfo by reading pid, rid, title and body in the order writeToParcel wrote them;
 * getType depends on pid and rid, so that order must hold.
 */
package cn.elmeto.forum.data.model.post;

import android.os.Parcel;
import android.os.Parcelable;

final class WriterInfoCreator implements Parcelable.Creator<WriterInfo> {

    @Override
    public WriterInfo createFromParcel(Parcel in) {
        WriterInfo writerInfo = new WriterInfo();
        writerInfo.pid = in.readString();
        writerInfo.rid = in.readString();
        writerInfo.title = in.readString();
        writerInfo.body = in.readString();

        return writerInfo;
    }

    @Override
    public WriterInfo[] newArray(int size) {
        return new WriterInfo[size];
    }

}
