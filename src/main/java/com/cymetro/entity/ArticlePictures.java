/*
 * Serializable record of one picture attached to an article: its own Id, an ArticleId, a path and
 * a remark. Plain getters and setters; no field is checked.
 */
package com.cymetro.entity;

import java.io.Serializable;

/**
 * 文章插图 实体
 *
 */
public class ArticlePictures implements Serializable {

    /**
     * ArticleId : 0
     * Id : 0
     * PicPath : string
     * Remark : string
     */



    private int ArticleId;
    /**
     * Id and ArticleId are ints, so an unset one reads as 0.
     */
    private int Id;
    private String PicPath;
    private String Remark;

    public void setArticleId(int ArticleId) {
        this.ArticleId = ArticleId;
    }

    public int getArticleId() {
        return ArticleId;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getId() {
        return Id;
    }

    public void setPicPath(String PicPath) {
        this.PicPath = PicPath;
    }

    public String getPicPath() {
        return PicPath;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getRemark() {
        return Remark;
    }
}
