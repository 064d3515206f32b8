/*
 * Holds one venue course entry as four String fields: id, name, content and creation time. The
 * setters store values unchanged, null included, and nothing here is parsed.
 */
package com.lorvotra.Bean.Venue;

//场馆课程
public class classCenterListBean {

    private String id;
    private String name;
    private String content;
    private String createTime;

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

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
