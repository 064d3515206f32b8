/*
 * Holds one star-rating news entry as five String fields: id, title, creation time, content and
 * thumbnail address. Setters store each value unchanged, null included, and nothing is parsed, so
 * the creation time stays text and any date handling belongs to the reader.
 */
package com.lorvotra.Bean.StarNetwork;

//星级动态
public class DtBean {

    private String id;
    private String title;
    private String createTime;
    private String content;
    private String thumbnailUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
