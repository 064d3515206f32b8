/*
 * Plain data holder with eleven String fields and a getter and setter for each. No method
 * validates, parses or copies anything, so number-like or time-like values stay as text. Every
 * field is null until its setter runs.
 */
package com.lorvotra.Bean.Campign;

public class CanfristBean {

    private String signNumber;
    private String number;
    /**
     * Held as text rather than a boolean, so any value given to the setter, null included, is kept
     * as it is.
     */
    private String isPropagate;
    private String status;
    private String id;
    private String title;
    private String matchPicture;
    private String hoturl;
    private String site;
    /**
     * Kept as raw text; nothing here parses it as a date or time, so its format depends only on
     * what the caller stores.
     */
    private String fixtureStime;
    private String contentFormat;

    public String getSignNumber() {
        return signNumber;
    }

    public void setSignNumber(String signNumber) {
        this.signNumber = signNumber;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getIsPropagate() {
        return isPropagate;
    }

    public void setIsPropagate(String isPropagate) {
        this.isPropagate = isPropagate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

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

    public String getMatchPicture() {
        return matchPicture;
    }

    public void setMatchPicture(String matchPicture) {
        this.matchPicture = matchPicture;
    }

    public String getHoturl() {
        return hoturl;
    }

    public void setHoturl(String hoturl) {
        this.hoturl = hoturl;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getFixtureStime() {
        return fixtureStime;
    }

    public void setFixtureStime(String fixtureStime) {
        this.fixtureStime = fixtureStime;
    }

    public String getContentFormat() {
        return contentFormat;
    }

    public void setContentFormat(String contentFormat) {
        this.contentFormat = contentFormat;
    }
}
