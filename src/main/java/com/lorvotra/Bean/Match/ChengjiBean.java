/*
 * Holds one result entry's id, title, content and thumbnail URL as strings, each assigned directly
 * by its setter.
 */
package com.lorvotra.Bean.Match;

//成绩查询条目
public class ChengjiBean {

    /**
     * Setters store values unchanged, and a field that was never set reads back as null.
     */
    private String id;
    private String title;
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
