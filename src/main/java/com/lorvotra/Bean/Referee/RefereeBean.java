/*
 * Holds one referee list entry as seven String fields: id, name, age, sex, certificate, registered
 * project and level. Each has a getter and a setter that store the value unchanged, so no field is
 * checked against allowed values.
 */
package com.lorvotra.Bean.Referee;

//裁判列表条目
public class RefereeBean {

    private String id;
    private String name;
    /**
     * age is text, not a number, so arithmetic or numeric sorting needs an explicit parse, and
     * Integer.parseInt would throw on non-digit text.
     */
    private String age;
    private String sex;
    private String refereeCertificate;
    private String registeredProject;
    private String refereeLevel;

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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getRefereeCertificate() {
        return refereeCertificate;
    }

    public void setRefereeCertificate(String refereeCertificate) {
        this.refereeCertificate = refereeCertificate;
    }

    public String getRegisteredProject() {
        return registeredProject;
    }

    public void setRegisteredProject(String registeredProject) {
        this.registeredProject = registeredProject;
    }

    public String getRefereeLevel() {
        return refereeLevel;
    }

    public void setRefereeLevel(String refereeLevel) {
        this.refereeLevel = refereeLevel;
    }
}
