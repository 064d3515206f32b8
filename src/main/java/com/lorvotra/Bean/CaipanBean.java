/*
 * Holds one referee's profile as plain string fields, each with a getter and setter that store and
 * return the value unchanged. No field is checked, converted or derived from another, so callers
 * read back exactly what was set, and null for anything never assigned.
 */
package com.lorvotra.Bean;

//裁判详情
public class CaipanBean {

    private String name;
    private String sex;
    /**
     * Age is kept as a string like the other fields, so any numeric use needs parsing by the
     * caller.
     */
    private String age;
    private String nation;
    private String cultureLevel;
    /**
     * createTime is stored as text, in whatever format the caller supplies.
     */
    private String createTime;
    /**
     * The identity card number is stored exactly as given; nothing here masks or checks it.
     */
    private String idCard;
    private String registeredProject;
    private String registered;
    /**
     * refereeType, refereeLevel and refereeCertificate are three independent strings; setting one
     * never changes another.
     */
    private String refereeType;
    private String refereeLevel;
    private String refereeCertificate;
    private String politicalFace;
    private String societyNum;
    /**
     * clothingNum and shoeNum are strings as well, so sizes stay as text.
     */
    private String clothingNum;
    private String shoeNum;
    /**
     * Height and weight carry no unit here; whatever text is set is returned as is.
     */
    private String height;
    private String weight;
    /**
     * contactInformation is one free-form string, not split into parts.
     */
    private String contactInformation;
    private String workUnit;
    private String foreignLanguage;
    /**
     * languageLevel is independent of foreignLanguage; either can be set without the other.
     */
    private String languageLevel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getCultureLevel() {
        return cultureLevel;
    }

    public void setCultureLevel(String cultureLevel) {
        this.cultureLevel = cultureLevel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getRegisteredProject() {
        return registeredProject;
    }

    public void setRegisteredProject(String registeredProject) {
        this.registeredProject = registeredProject;
    }

    public String getRegistered() {
        return registered;
    }

    public void setRegistered(String registered) {
        this.registered = registered;
    }

    public String getRefereeType() {
        return refereeType;
    }

    public void setRefereeType(String refereeType) {
        this.refereeType = refereeType;
    }

    public String getRefereeLevel() {
        return refereeLevel;
    }

    public void setRefereeLevel(String refereeLevel) {
        this.refereeLevel = refereeLevel;
    }

    public String getRefereeCertificate() {
        return refereeCertificate;
    }

    public void setRefereeCertificate(String refereeCertificate) {
        this.refereeCertificate = refereeCertificate;
    }

    public String getPoliticalFace() {
        return politicalFace;
    }

    public void setPoliticalFace(String politicalFace) {
        this.politicalFace = politicalFace;
    }

    public String getSocietyNum() {
        return societyNum;
    }

    public void setSocietyNum(String societyNum) {
        this.societyNum = societyNum;
    }

    public String getClothingNum() {
        return clothingNum;
    }

    public void setClothingNum(String clothingNum) {
        this.clothingNum = clothingNum;
    }

    public String getShoeNum() {
        return shoeNum;
    }

    public void setShoeNum(String shoeNum) {
        this.shoeNum = shoeNum;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getContactInformation() {
        return contactInformation;
    }

    public void setContactInformation(String contactInformation) {
        this.contactInformation = contactInformation;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    public String getForeignLanguage() {
        return foreignLanguage;
    }

    public void setForeignLanguage(String foreignLanguage) {
        this.foreignLanguage = foreignLanguage;
    }

    public String getLanguageLevel() {
        return languageLevel;
    }

    public void setLanguageLevel(String languageLevel) {
        this.languageLevel = languageLevel;
    }
}
