/*
 * Pairs a coach name, name1, with an attachment string, attachment1; both are Strings stored as
 * set with no checks.
 */
package com.lorvotra.Bean.Venue;

//课程教练
public class CoachBean {

    private String name1;
    private String attachment1;

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getAttachment1() {
        return attachment1;
    }

    public void setAttachment1(String attachment1) {
        this.attachment1 = attachment1;
    }
}
