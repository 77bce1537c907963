package com.sellatia.livecourse.http;

/**
 * Values match the liveStatus field of CourseInfo; 0 there means the status was absent.
 */
public interface LiveStatus {
    int STATUS_ING = 1;//直播中
    int STATUS_WAIT = 2;//直播未开始
    int STATUS_END = 3;//直播已结束
}
