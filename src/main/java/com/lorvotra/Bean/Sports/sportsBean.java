/*
 * Plain holder for eight String fields with a getter and setter for each, and no logic. It shares
 * six field names (id, attachment, president, societyName, societyDetails, societyIntroduction)
 * with CVenueBean. Every field starts as null, and setters store whatever they are given.
 */
package com.lorvotra.Bean.Sports;

public class sportsBean {

    private String attachment;
    private String contentFormat;
    /**
     * Stored as text like every other field here, so comparing two ids means comparing strings.
     */
    private String id;
    private String president;
    private String societyDetails;
    private String societyIntroduction;
    private String societyName;
    /**
     * A String, not a number, so the bean neither parses nor range-checks it.
     */
    private String societyNum;

    public String getSocietyIntroduction() {
        return societyIntroduction;
    }

    public void setSocietyIntroduction(String societyIntroduction) {
        this.societyIntroduction = societyIntroduction;
    }

    public String getSocietyNum() {
        return societyNum;
    }

    public void setSocietyNum(String societyNum) {
        this.societyNum = societyNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContentFormat() {
        return contentFormat;
    }

    public void setContentFormat(String contentFormat) {
        this.contentFormat = contentFormat;
    }

    public String getSocietyName() {
        return societyName;
    }

    public void setSocietyName(String societyName) {
        this.societyName = societyName;
    }

    public String getPresident() {
        return president;
    }

    public void setPresident(String president) {
        this.president = president;
    }

    public String getSocietyDetails() {
        return societyDetails;
    }

    public void setSocietyDetails(String societyDetails) {
        this.societyDetails = societyDetails;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }
}
