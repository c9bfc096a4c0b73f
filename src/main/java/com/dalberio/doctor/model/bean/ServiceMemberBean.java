/*
 * Plain holder of twenty-five values describing one service member: seventeen String fields, five
 * int fields and three Object fields. Each field has a getter and setter pair that stores or
 * returns the reference as is, with no checks. toString prints every field. No method reads
 * another field, so setters may be called in any order, and a fresh instance holds nulls and zeros
 * until populated.
 */
package com.dalberio.doctor.model.bean;

/**
 * No equals or hashCode is defined here, so two beans with the same serverId are separate entries
 * in a list or set, and lookups match only the same instance.
 */
public class ServiceMemberBean {
    private String serverId;
    /**
     * serverType, serverProfession, serverOffice, serverGender and serverStatus are ints that read
     * 0 until set, so a stored 0 cannot be told apart from a value that was never set.
     */
    private int serverType;
    private String serverTitle;
    private int serverProfession;
    private int serverOffice;
    private String serverRank;
    private String serverSkill;
    private String serverBrief;
    /**
     * serverPhoto and serverIcon are independent String fields; setting one leaves the other
     * unchanged.
     */
    private String serverPhoto;
    private String channelCode;
    private String serverPhone;
    private String serverName;
    private int serverGender;
    /**
     * serverBirth, like createTime and modTime, is typed Object. It holds whatever value was
     * assigned, so callers must check its runtime type before casting.
     */
    private Object serverBirth;
    private String serverDept;
    private String tenantId;
    private String centerDept;
    private String createPerson;
    private Object createTime;
    private String channel;
    private int serverStatus;
    private String serverFunction;
    private String modId;
    private Object modTime;
    private String serverIcon;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getServerType() {
        return serverType;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    public String getServerTitle() {
        return serverTitle;
    }

    public void setServerTitle(String serverTitle) {
        this.serverTitle = serverTitle;
    }

    public int getServerProfession() {
        return serverProfession;
    }

    public void setServerProfession(int serverProfession) {
        this.serverProfession = serverProfession;
    }

    public int getServerOffice() {
        return serverOffice;
    }

    public void setServerOffice(int serverOffice) {
        this.serverOffice = serverOffice;
    }

    public String getServerRank() {
        return serverRank;
    }

    public void setServerRank(String serverRank) {
        this.serverRank = serverRank;
    }

    public String getServerSkill() {
        return serverSkill;
    }

    public void setServerSkill(String serverSkill) {
        this.serverSkill = serverSkill;
    }

    public String getServerBrief() {
        return serverBrief;
    }

    public void setServerBrief(String serverBrief) {
        this.serverBrief = serverBrief;
    }

    public String getServerPhoto() {
        return serverPhoto;
    }

    public void setServerPhoto(String serverPhoto) {
        this.serverPhoto = serverPhoto;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getServerPhone() {
        return serverPhone;
    }

    public void setServerPhone(String serverPhone) {
        this.serverPhone = serverPhone;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getServerGender() {
        return serverGender;
    }

    public void setServerGender(int serverGender) {
        this.serverGender = serverGender;
    }

    /**
     * Returns the stored Object as is. A caller expecting a date, number or string has to test and
     * cast it.
     */
    public Object getServerBirth() {
        return serverBirth;
    }

    public void setServerBirth(Object serverBirth) {
        this.serverBirth = serverBirth;
    }

    public String getServerDept() {
        return serverDept;
    }

    public void setServerDept(String serverDept) {
        this.serverDept = serverDept;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getCenterDept() {
        return centerDept;
    }

    public void setCenterDept(String centerDept) {
        this.centerDept = centerDept;
    }

    public String getCreatePerson() {
        return createPerson;
    }

    public void setCreatePerson(String createPerson) {
        this.createPerson = createPerson;
    }

    /**
     * Same as serverBirth: the value comes back untyped, so it needs a type check before use.
     */
    public Object getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getServerStatus() {
        return serverStatus;
    }

    public void setServerStatus(int serverStatus) {
        this.serverStatus = serverStatus;
    }

    public String getServerFunction() {
        return serverFunction;
    }

    public void setServerFunction(String serverFunction) {
        this.serverFunction = serverFunction;
    }

    public String getModId() {
        return modId;
    }

    public void setModId(String modId) {
        this.modId = modId;
    }

    /**
     * Same untyped return as createTime; the two are separate fields with no ordering enforced
     * between them.
     */
    public Object getModTime() {
        return modTime;
    }

    public void setModTime(Object modTime) {
        this.modTime = modTime;
    }

    public String getServerIcon() {
        return serverIcon;
    }

    public void setServerIcon(String serverIcon) {
        this.serverIcon = serverIcon;
    }

    @Override
    public String toString() {
        // Object fields go through String.valueOf, so a null prints as null and any other value
        // prints its own toString. String fields are wrapped in single quotes and ints are not.
        // For example, an unset serverName shows as serverName='null'.
        return "ServiceMemberBean{" +
                "serverId='" + serverId + '\'' +
                ", serverType=" + serverType +
                ", serverTitle='" + serverTitle + '\'' +
                ", serverProfession=" + serverProfession +
                ", serverOffice=" + serverOffice +
                ", serverRank='" + serverRank + '\'' +
                ", serverSkill='" + serverSkill + '\'' +
                ", serverBrief='" + serverBrief + '\'' +
                ", serverPhoto='" + serverPhoto + '\'' +
                ", channelCode='" + channelCode + '\'' +
                ", serverPhone='" + serverPhone + '\'' +
                ", serverName='" + serverName + '\'' +
                ", serverGender=" + serverGender +
                ", serverBirth=" + serverBirth +
                ", serverDept='" + serverDept + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", centerDept='" + centerDept + '\'' +
                ", createPerson='" + createPerson + '\'' +
                ", createTime=" + createTime +
                ", channel='" + channel + '\'' +
                ", serverStatus=" + serverStatus +
                ", serverFunction='" + serverFunction + '\'' +
                ", modId='" + modId + '\'' +
                ", modTime=" + modTime +
                ", serverIcon='" + serverIcon + '\'' +
                '}';
    }
}
