/*
 * Holds one outlet entry as six String fields: id, name, creation time, list picture, phone and
 * the address text zaddress. SIXINBean and WUXINBean declare the identical field set and
 * accessors, so code copying between them can map field for field.
 */
package com.lorvotra.Bean.StarNetwork;

//三星网点
public class SANXINBean {

    private String id;
    private String name;
    private String createTime;
    private String listPicture;
    /**
     * phone is stored as text, which keeps leading zeros or symbols that a numeric type would
     * drop.
     */
    private String phone;
    private String zaddress;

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

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getListPicture() {
        return listPicture;
    }

    public void setListPicture(String listPicture) {
        this.listPicture = listPicture;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getZaddress() {
        return zaddress;
    }

    public void setZaddress(String zaddress) {
        this.zaddress = zaddress;
    }
}
