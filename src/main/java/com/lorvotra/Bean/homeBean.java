/*
 * Holds one hot-subscription item for the home screen as seven String fields: id, two picture
 * strings (thumbnailUrl and matchPicture) and the four fields menuId, contentId, contentType and
 * link. Setters store values unchanged with no checks.
 */
package com.lorvotra.Bean;

//首页热门订阅
public class homeBean {

    private String id;
    private String thumbnailUrl;
    private String matchPicture;
    /**
     * menuId, contentId, contentType and link are the same four fields homelunboBean carries, so
     * code reading them can treat both home item types alike.
     */
    private String menuId;
    private String contentId;
    private String contentType;
    private String link;

    public void setId(String id) {
        this.id = id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getMatchPicture() {
        return matchPicture;
    }

    public void setMatchPicture(String matchPicture) {
        this.matchPicture = matchPicture;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
