/*
 * Plain data holder with four public string fields describing one liker; it has no behavior.
 */
package cn.elmeto.forum.data.model.post;

public class LikerInfo {

    public String       uid;
    public String       id;
    public String       name;
    public String       avatar;

}
