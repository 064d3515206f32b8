/*
 * Holds one saved-favorite entry: id, nid, title, ctime, img, type and menuId.
 */
package com.lorvotra.Bean.My;

//我的收藏条目
public class CollectionBean {

    /**
     * Only getters exist and the class never assigns a field, so a plain new instance returns null
     * from each of them.
     */
    private String id;
    private String nid;
    private String title;
    private String ctime;
    private String img;
    private String type;
    private String menuId;

    public String getId() {
        return id;
    }

    public String getNid() {
        return nid;
    }

    public String getTitle() {
        return title;
    }

    public String getCtime() {
        return ctime;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public String getMenuId() {
        return menuId;
    }
}
