/*
 * Plain holder for nine String fields with a getter and setter for each; nothing is computed or
 * checked. Six of its fields share names with sportsBean; waterTm, humidity and roomTm are found
 * only here. Every field is null until set.
 */
package com.lorvotra.Bean.Venue;

public class CVenueBean {

    private String id;
    private String attachment;
    /**
     * These three readings are kept as text, with no unit or number parsing, so any format the
     * caller stores is returned unchanged.
     */
    private String waterTm;
    private String humidity;
    private String roomTm;
    private String president;
    private String societyName;
    private String societyDetails;
    private String societyIntroduction;

    public String getSocietyDetails() {
        return societyDetails;
    }

    public void setSocietyDetails(String societyDetails) {
        this.societyDetails = societyDetails;
    }

    public String getSocietyIntroduction() {
        return societyIntroduction;
    }

    public void setSocietyIntroduction(String societyIntroduction) {
        this.societyIntroduction = societyIntroduction;
    }

    public String getPresident() {
        return president;
    }

    public void setPresident(String president) {
        this.president = president;
    }

    public String getSocietyName() {
        return societyName;
    }

    public void setSocietyName(String societyName) {
        this.societyName = societyName;
    }

    /**
     * The setters and getters for these fields are in a different order from the field list, but
     * each one reads or writes only its own field.
     */
    public void setRoomTm(String roomTm) {
        this.roomTm = roomTm;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setWaterTm(String waterTm) {
        this.waterTm = waterTm;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getId() {
        return id;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getWaterTm() {
        return waterTm;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getRoomTm() {
        return roomTm;
    }
}
