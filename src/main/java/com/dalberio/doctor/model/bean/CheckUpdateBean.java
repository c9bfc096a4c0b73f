/*
 * Plain holder of version data: a description, a version code kept as text, a numeric status, an
 * upgrade URL, an int version and a numeric id. It has no logic beyond accessors and toString.
 */
package com.dalberio.doctor.model.bean;

public class CheckUpdateBean {

    /**
     * id and versionStatus are doubles, so a whole number such as 1 reads back as 1.0 and prints
     * that way in toString.
     */
    private double id;
    private String versionDescribe;
    private String versionCode;
    private double versionStatus;
    private String versionUpgradeUrl;
    /**
     * version is an int while versionCode is text, so comparing the two needs a parse first.
     * Unset, version reads 0 and versionCode null.
     */
    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public double getId() {
        return id;
    }

    public void setId(double id) {
        this.id = id;
    }

    public String getVersionDescribe() {
        return versionDescribe;
    }

    public void setVersionDescribe(String versionDescribe) {
        this.versionDescribe = versionDescribe;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public double getVersionStatus() {
        return versionStatus;
    }

    public void setVersionStatus(double versionStatus) {
        this.versionStatus = versionStatus;
    }

    public String getVersionUpgradeUrl() {
        return versionUpgradeUrl;
    }

    public void setVersionUpgradeUrl(String versionUpgradeUrl) {
        this.versionUpgradeUrl = versionUpgradeUrl;
    }

    @Override
    public String toString() {
        // The text leaves out version.
        return "CheckUpdateBean{" +
                "id=" + id +
                ", versionDescribe='" + versionDescribe + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", versionStatus=" + versionStatus +
                ", versionUpgradeUrl='" + versionUpgradeUrl + '\'' +
                '}';
    }
}
