/*
 * Holds one venue electronic card entry as five String fields: id, name, creation time, stateValue
 * and content, stored as set.
 */
package com.lorvotra.Bean.Venue;

//场馆电子卡
public class electronicCardListBean {

    private String id;
    private String name;
    private String createTime;
    /**
     * stateValue is kept as raw text; this class defines no set of allowed states.
     */
    private String stateValue;
    private String content;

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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setStateValue(String stateValue) {
        this.stateValue = stateValue;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
