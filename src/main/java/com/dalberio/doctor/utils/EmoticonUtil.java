/*
 * Shared emoticon labels; valid emoticon numbers run from 0 to emoticonData.length - 1.
 */
package com.dalberio.doctor.utils;

/**
 * 表情：下标即表情序号，对应 assets/emoticon/<序号>.gif，文字用于消息摘要
 */
public class EmoticonUtil {

    public static String[] emoticonData = {"[微笑]", "[大笑]", "[害羞]", "[惊讶]", "[难过]", "[生气]", "[再见]", "[赞]",
            "[握手]", "[鼓掌]", "[OK]", "[谢谢]", "[玫瑰]", "[爱心]", "[加油]", "[抱拳]"};
}
