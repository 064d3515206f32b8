/*
 * Holds one search result: an id, an image string, a title, a type and a search field. Values are
 * stored as given by the setters, with no checks.
 */
package com.lorvotra.Bean.Search;

import android.text.SpannableString;

//搜索结果
public class SearchBean {

    private String id;
    private String img;
    /**
     * search is a SpannableString rather than a String, so it can carry styling spans over parts
     * of its text, not just the characters.
     */
    private SpannableString search;
    private String title;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public SpannableString getSearch() {
        return search;
    }

    public void setSearch(SpannableString search) {
        this.search = search;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
