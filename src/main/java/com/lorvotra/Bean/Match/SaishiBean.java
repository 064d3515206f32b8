package com.lorvotra.Bean.Match;

//赛事活动条目
public class SaishiBean {

    private String id;
    private String title;
    private String matchPicture;
    private String site;
    private String status;
    private String isPropagate;
    private String fixtureStime;
    private String contentFormat;
    private String cost;
    private String signNumber;
    private String number;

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

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsPropagate() {
        return isPropagate;
    }

    public void setIsPropagate(String isPropagate) {
        this.isPropagate = isPropagate;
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

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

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
}
