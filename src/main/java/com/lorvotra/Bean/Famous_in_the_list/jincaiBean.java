/*
 * Holds one ranked entry's name, address, ntime, phone, listPicture and picture as strings, the
 * same six fields as the other list beans in this package.
 */
package com.lorvotra.Bean.Famous_in_the_list;

//榜上有名 竞彩
public class jincaiBean {

    private String name;
    private String address;
    private String ntime;
    private String phone;
    /**
     * listPicture and picture are separate fields; setPicture writes only picture and leaves
     * listPicture as it was.
     */
    private String listPicture;
    private String picture;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setNtime(String ntime) {
        this.ntime = ntime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getListPicture() {
        return listPicture;
    }

    public void setListPicture(String listPicture) {
        this.listPicture = listPicture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
