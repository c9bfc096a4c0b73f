/*
 * Getter-only holder for one consultation group member. Nothing in the class assigns its fields,
 * so they are set from outside, typically by reflective deserialisation.
 */
package com.dalberio.doctor.model.bean;

/**
 * 咨询群成员（type "3" 为客户）
 */
public class ChatMemberBean {
    private String uid;
    private String uName;
    private String type;
    private String typeName;
    private String iconUrl;

    public String getUid() {
        return uid;
    }

    public String getUName() {
        return uName;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

}
