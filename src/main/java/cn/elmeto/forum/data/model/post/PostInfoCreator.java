/*
 * Rebuilds a PostInfo from a parcel, reading fields in exactly the order PostInfo.writeToParcel
 * wrote them; reading out of order would shift every later value.
 */
package cn.elmeto.forum.data.model.post;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class PostInfoCreator implements Parcelable.Creator<PostInfo> {

    @Override
    public PostInfo createFromParcel(Parcel in) {
        PostInfo pinfo = new PostInfo();
        pinfo.id = in.readString();
        pinfo.uuid = in.readString();
        pinfo.author = in.readString();
        pinfo.avatar = in.readString();
        pinfo.title = in.readString();
        pinfo.body = in.readString();
        pinfo.replyNum = in.readInt();
        pinfo.last_uuid = in.readString();
        pinfo.last_author = in.readString();
        pinfo.last_reply = in.readLong();
        pinfo.ctime = in.readLong();
        // A null images list written by writeList comes back as an empty list, because readList
        // fills this fresh list.
        ArrayList<String> images = new ArrayList<>();
        // The null class loader is enough here because the list holds only Strings.
        in.readList(images, null);
        pinfo.images = images;

        return pinfo;
    }

    @Override
    public PostInfo[] newArray(int size) {
        return new PostInfo[size];
    }

}
