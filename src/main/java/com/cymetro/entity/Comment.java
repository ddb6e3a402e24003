/*
 * Data class for one comment, with ids as ints and names and content as strings, mirroring the
 * sample keys. There are no setters, so every value comes from the parsed data.
 */
package com.cymetro.entity;

/**
 * 评论 实体
 *
 */
public class Comment {

    /**
     * CommentId : 0
     * ParentId : 0
     * UserId : 0
     * NickName : string
     * ToNickName : string
     * Content : string
     */

    private int CommentId;
    private int ParentId;
    private int UserId;
    private String NickName;
    private String ToNickName;
    private String Content;

    public int getCommentId() {
        return CommentId;
    }

    public int getParentId() {
        return ParentId;
    }

    public int getUserId() {
        return UserId;
    }

    public String getNickName() {
        return NickName;
    }

    public String getToNickName() {
        return ToNickName;
    }

    public String getContent() {
        return Content;
    }
}
