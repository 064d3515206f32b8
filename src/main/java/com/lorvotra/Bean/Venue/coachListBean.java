/*
 * Holds one venue coach entry as eight String fields: name, phone, sex, high, weight, idCard,
 * attachment and userId. The setters store each value unchanged, with no format checks on any of
 * them.
 */
package com.lorvotra.Bean.Venue;

//场馆教练
public class coachListBean {

    private String name;
    private String phone;
    private String sex;
    /**
     * high and weight are text, so any unit handling or numeric check is up to the caller.
     */
    private String high;
    private String weight;
    private String idCard;
    private String attachment;
    private String userId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
