/*
 * Builds form parameters for the "post" module calls and hands each to BaseApi.request with a Gson
 * TypeToken that fixes how the JSON-RPC result is decoded. Every call carries the login token,
 * since needsToken is not overridden here. Listing, showing and moderation calls pass the caller's
 * callback straight through, so it receives the decoded result as an Object. Posting and replying
 * wrap it in an adapter that pulls an id out of a string map. Results arrive asynchronously
 * through Session on the main thread.
 */
package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.post.CommentInfo;
import cn.elmeto.forum.data.model.post.CommentReplyInfo;
import cn.elmeto.forum.data.model.post.LikerInfo;
import cn.elmeto.forum.data.model.post.PostInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 发帖回复的接口
 *
 */
public final class PostApi extends BaseApi {

    /**
     * These empty interfaces only name a use; each gets onSuccess with the decoded result as an
     * Object whose runtime type is set by the TypeToken the matching method passes.
     */
    public interface LikersCallback extends ApiCallback<Object> {

    }

    public interface BanResultCallback extends ApiCallback<Object> {

    }

    public interface ActionResultCallback extends ApiCallback<Object> {

    }

    public interface IdCallback extends ApiCallback<Object> {

    }

    public interface PidCallback extends ApiCallback<Object> {

    }

    public interface ReplyListCallback extends ApiCallback<Object> {

    }

    public interface CommentListCallback extends ApiCallback<Object> {

    }

    public interface PostListCallback extends ApiCallback<Object> {

    }

    /**
     * The module name becomes the c= query parameter that Session.send builds.
     */
    public PostApi() {
        super("post");
    }

    /**
     * 获取帖子列表
     *
     * @param tsNew    帖子列表新位置
     * @param tsOld    帖子列表旧位置
     * @param goodOnly 是否只查看精华帖子
     * @param callback 接口回调
     */
    public final void listPosts(long tsNew, long tsOld, boolean goodOnly, PostListCallback callback) {
        // Everything travels as form strings, so numbers go through String.valueOf and booleans
        // become "1" or "0".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tsNew", String.valueOf(tsNew));
        map.put("tsOld", String.valueOf(tsOld));
        map.put("goodOnly", goodOnly ? "1" : "0");
        // PostListType declares ArrayList<PostInfo>, which callers receive as the Object that the
        // callback is handed.
        request("List", map, callback, (new PostListType(this)).getType());
    }

    /**
     * 获取帖子评论详情
     *
     * @param postId   帖子id
     * @param tsNew    最新时间戳
     * @param tsOld    最旧时间戳
     * @param callback 接口回调
     */
    public final void showPost(String postId, long tsNew, long tsOld, CommentListCallback callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        // String.valueOf on a null postId yields the text "null" rather than throwing.
        map.put("pid", String.valueOf(postId));
        map.put("tsNew", String.valueOf(tsNew));
        map.put("tsOld", String.valueOf(tsOld));
        request("Show", map, callback, (new CommentListType(this)).getType());
    }

    /**
     * 获取评论的回复详情
     *
     * @param commentId 评论id
     * @param tsNew     最新时间戳
     * @param tsOld     最旧时间戳
     * @param callback  接口回调
     */
    public final void showReply(String commentId, long tsNew, long tsOld, ReplyListCallback callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Replies under a comment use key "rid" and method "Show2", and decode into
        // ArrayList<CommentReplyInfo>.
        map.put("rid", String.valueOf(commentId));
        map.put("tsNew", String.valueOf(tsNew));
        map.put("tsOld", String.valueOf(tsOld));
        request("Show2", map, callback, (new ReplyListType(this)).getType());
    }

    /**
     * 发帖
     *
     * @param post     帖子组成
     * @param callback 接口回调
     */
    public final void addPost(PostInfo post, PidCallback callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Concatenating with "" sends a null title or body as the text "null" instead of throwing.
        map.put("title", "" + post.title);
        map.put("body", "" + post.body);
        // Images become indexed keys in iteration order, for example two images give images[0] and
        // images[1]; a null or empty list adds no image keys.
        if (post.images != null && post.images.size() > 0) {
            int k = 0;
            String image;
            for (Iterator<String> iterator = post.images.iterator(); iterator.hasNext(); ) {
                image = iterator.next();
                map.put((new StringBuilder("images[")).append(k++).append("]").toString(), image);
            }

        }
        // AddPostCallback reduces the decoded map to its "pid" value before the caller sees it.
        request("Add", map, new AddPostCallback(this, callback), (new AddPostType(this)).getType());
    }

    /**
     * 回复帖子
     *
     * @param comment  评论组成
     * @param callback 接口回调
     */
    public final void replyToPost(CommentInfo comment, IdCallback callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pid", comment.pid);
        map.put("body", "" + comment.body);
        if (comment.images != null && comment.images.size() > 0) {
            int k = 0;
            String image;
            for (Iterator<String> iterator = comment.images.iterator(); iterator.hasNext(); ) {
                image = iterator.next();
                map.put((new StringBuilder("images[")).append(k++).append("]").toString(), image);
            }

        }
        // ReplyCallback hands the caller the "rid" value from the decoded map.
        request("Reply", map, new ReplyCallback(this, callback), (new ReplyType(this)).getType());
    }

    /**
     * pid names the post and rid comes from reply. Images in reply are not sent.
     */
    public final void replyToReply(String pid, CommentReplyInfo reply, IdCallback callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pid", pid);
        // Uses the same "Reply" method as replyToPost but adds "rid"; its adapter likewise returns
        // the "rid" from the result map.
        map.put("rid", reply.rid);
        map.put("body", "" + reply.body);
        request("Reply", map, new ReplyToReplyCallback(this, callback), (new ReplyToReplyType(this)).getType());
    }

    /**
     * Sent by ordinal: NONE 0, POST 1, REPLY1 2, REPLY2 3, so reordering or inserting constants
     * changes the numbers the server receives.
     */
    public static enum TargetType {
        NONE,
        POST,
        REPLY1,
        REPLY2
    }

    public final void deletePost(String postId, TargetType targetType, ActionResultCallback callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", postId);
        // For example, TargetType.POST is sent as "1".
        map.put("type", (new StringBuilder()).append(targetType.ordinal()).toString());
        request("delete", map, callback, (new DeleteResultType(this)).getType());
    }

    /**
     * Only "id" is sent, and the result decodes as an Integer.
     */
    public final void banPost(String pid, BanResultCallback callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", pid);
        request("ban", map, callback, (new BanResultType(this)).getType());
    }

    /**
     * The target is sent as id plus ordinal type, and isLike as "1" or "0"; the result is an
     * Integer.
     */
    public final void likePost(String id, TargetType targetType, boolean isLike, ActionResultCallback callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("type", (new StringBuilder()).append(targetType.ordinal()).toString());
        map.put("like", isLike ? "1" : "0");
        request("like", map, callback, (new LikeResultType(this)).getType());
    }

    /**
     * setTop and setGood share this shape: id plus a "1"/"0" flag, decoded as an Integer.
     */
    public final void setTop(String postId, boolean top, ActionResultCallback callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", postId);
        map.put("top", top ? "1" : "0");
        request("setTop", map, callback, (new SetTopResultType(this)).getType());
    }

    public final void setGood(String postId, boolean good, ActionResultCallback callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", postId);
        map.put("good", good ? "1" : "0");
        request("setGood", map, callback, (new SetGoodResultType(this)).getType());
    }

    /**
     * The target id is sent under "pid" whatever its type, lastId under "id_last"; results decode
     * as ArrayList<LikerInfo>.
     */
    public final void listLikers(String id, TargetType targetType, String lastId, LikersCallback callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pid", id);
        map.put("type", (new StringBuilder()).append(targetType.ordinal()).toString());
        map.put("id_last", lastId);
        request("ListLikers", map, callback, (new LikersType(this)).getType());
    }
}
