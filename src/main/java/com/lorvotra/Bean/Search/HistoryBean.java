/*
 * Holds one search-history record: an id, the searched content and a creation time, all kept as
 * Strings exactly as set.
 */
package com.lorvotra.Bean.Search;

//搜索历史
public class HistoryBean {

    private String id;
    private String content;
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
