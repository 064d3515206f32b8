/*
 * Holds one hot-news item for the home screen as four String fields: id, title, thumbnail address
 * and creation time, stored as set.
 */
package com.lorvotra.Bean;

//首页热门资讯
public class PagerBean {

    private String id;
    private String title;
    private String thumbnailUrl;
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The title accessors are spelled gettitle and settitle, lower case after get and set, so
     * callers must use that exact spelling.
     */
    public String gettitle() {
        return title;
    }

    public void settitle(String title) {
        this.title = title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
