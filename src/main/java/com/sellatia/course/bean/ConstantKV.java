/*
 * String constants naming stored settings for background music, default video, autoplay, the
 * play-settings guide and lecture auto-open, usable as keys for CourseKV.
 */
package com.sellatia.course.bean;

public class ConstantKV {
    public static final String EXIT_PLAY_CONTINUE = "exit_play_continue_";//退出播放后是否继续播放背景音乐
    public static final String DEFAULT_PLAY_VIDEO = "default_play_video_";//默认播放视频还是背景音乐
    public static final String AUTO_PLAY_NEXT = "auto_play_next_";//是否自动播放下一个
    public static final String ENTER_AUTO_PLAY = "enter_auto_play_";//进入直接自动播放
    public static final String GUIDE_COURSE_PLAY_SETTING = "guide_course_play_setting";
    public static final String LECTURE_AUTO_OPEN = "lecture_auto_open_";
}
