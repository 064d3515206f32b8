/*
 * Holds one entry of the user's message list as seven String fields, each with a getter and a
 * setter. Nothing is parsed, checked or converted, so values such as updateTime and isread stay in
 * whatever text form they were given, and null is stored as is.
 */
package com.lorvotra.Bean.My;

//我的消息条目
public class MymsgBean {

    private String myMsgId;
    private String id;
    private String type;
    private String alert;
    private String replyContent;
    private String updateTime;
    /**
     * isread is a String, not a boolean, so callers compare its text rather than test it as a
     * flag.
     */
    private String isread;

    public String getMyMsgId() {
        return myMsgId;
    }

    public void setMyMsgId(String myMsgId) {
        this.myMsgId = myMsgId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }
}
