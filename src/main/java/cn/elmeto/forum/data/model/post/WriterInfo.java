/*
 * Carries the input for writing a new post or a reply: parent post id, target comment id, title
 * and body. getType works out the kind of submission from which ids are set, and each constructor
 * presets those ids, plus a quote prefix, for its case.
 */
package cn.elmeto.forum.data.model.post;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.elmeto.forum.ForumUtils;

public class WriterInfo implements Parcelable {

    public final static int TYPE_NEW_POST = 1;
    public final static int TYPE_REPLY_POST = 2;
    public final static int TYPE_REPLY_COMMENT = 3;
    public String   pid;        // 所回帖子的id
    public String   rid;        // 所回评论的id
    public String   title;      // 帖子主题
    public String   body;       // 帖子内容

    public int getType() {
        int type;
        // rid is checked first, so an object with both ids set counts as a comment reply; isEmpty
        // treats null and empty strings alike.
        if (!TextUtils.isEmpty(rid))
            type = TYPE_REPLY_COMMENT;
        else if (!TextUtils.isEmpty(pid))
           type = TYPE_REPLY_POST;
        else
            type = TYPE_NEW_POST;

        return type;
    }

    public WriterInfo() {

    }

    public WriterInfo(String pid, CommentReplyInfo cinfo) {
        //回复LS : xxxx
        this.body = "回复 " + ForumUtils.firstLine(cinfo.author) + " : ";
        // Takes the reply's rid, so the target is the parent comment rather than the reply itself.
        this.rid = cinfo.rid;
        this.pid = pid;
    }

    public WriterInfo(CommentInfo cinfo) {
        this.pid = cinfo.pid;
        // The comment's own id becomes rid, so getType returns TYPE_REPLY_COMMENT.
        this.rid = cinfo.id;
    }

    public WriterInfo(PostInfo pinfo) {
        // Only pid is set, so getType returns TYPE_REPLY_POST.
        this.pid = pinfo.id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeString(rid);
        dest.writeString(title);
        dest.writeString(body);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<WriterInfo> CREATOR = new WriterInfoCreator();

}
