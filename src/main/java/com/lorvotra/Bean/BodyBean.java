/*
 * Holds one list entry's content, creation time, id, thumbnail URL and title as strings, with a
 * getter and setter per field and no other logic.
 */
package com.lorvotra.Bean;

//体彩列表条目
public class BodyBean {

    /**
     * Setters store values as given, null included, and nothing here parses the time or the id.
     */
    private String content;
    private String createTime;
    private String id;
    private String thumbnailUrl;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
