/*
 * Gives list rows an id and a display name for one profile entry.
 */
package com.dalberio.doctor.model.chat;

/**
 * 列表里显示的一项资料（群）的摘要
 */
public interface ProfileSummary {

    String getIdentify();

    String getName();
}
