/*
 * Carries one news-style entry as seven String fields: an id, a title, a creation time, body
 * content, a thumbnail address and two media fields, video and vpicture. Setters store each value
 * unchanged, null included, and no field is parsed or validated.
 */
package com.lorvotra.Bean.NewBean;

//体彩动态/派奖活动条目
public class BodycolordBean {

    private String id;
    private String title;
    /**
     * createTime is kept as text, so any date formatting or ordering is left to the code that
     * reads it.
     */
    private String createTime;
    private String content;
    private String thumbnailUrl;
    private String video;
    private String vpicture;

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

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVpicture() {
        return vpicture;
    }

    public void setVpicture(String vpicture) {
        this.vpicture = vpicture;
    }
}
