package com.dalberio.doctor.videocall.base;

/**
 * 视频视图基础接口
 */

public interface IVideoCallBase {

}
