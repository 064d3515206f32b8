/*
 * Holds one registrant's name, phone number and avatar for the order-details list.
 */
package com.lorvotra.Bean.My;

//活动报名人
public class MyactivityBean {

    private String userName;
    private String phonenumber;
    /**
     * MyactivitydetalsActivity stores the avatar here already joined to the reply's address
     * prefix, so it is ready to load.
     */
    private String avatar;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
