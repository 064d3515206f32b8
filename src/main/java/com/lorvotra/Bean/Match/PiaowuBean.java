/*
 * Holds one ticket entry's id, name, site, start time, status, price, content and thumbnail URL,
 * all strings with plain accessors.
 */
package com.lorvotra.Bean.Match;

//票务条目
public class PiaowuBean {

    private String id;
    private String name;
    private String site;
    private String startTime;
    /**
     * status is stored as text, not as a number or enum, so code that checks it must compare
     * strings.
     */
    private String status;
    /**
     * price is text too; no currency or decimal handling happens here.
     */
    private String price;
    private String content;
    private String thumbnailUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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
