/*
 * Holds one row of the user's order list as ten string fields, with plain accessors and no logic.
 */
package com.lorvotra.Bean.My;

//我的订单条目
public class AllPrderBean {

    private String id;
    /**
     * orderId is a separate field from id; each setter writes only its own field.
     */
    private String orderId;
    private String subject;
    private String payType;
    private String createTime;
    /**
     * totalAmount is text, so sums or comparisons require the caller to parse it first.
     */
    private String totalAmount;
    /**
     * payStatus and typeId are stored as strings, not numbers, so checks against them compare
     * text.
     */
    private String payStatus;
    private String typeId;
    private String qrCode;
    /**
     * eventOrganizer has both a getter and a setter and is independent of subject.
     */
    private String eventOrganizer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getEventOrganizer() {
        return eventOrganizer;
    }

    public void setEventOrganizer(String eventOrganizer) {
        this.eventOrganizer = eventOrganizer;
    }
}
