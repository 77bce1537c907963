/*
 * Keeps one course player for the whole process and keeps three views of it in step: the floating
 * small window, the notification RemoteViews and the learning-time records. getVideoManager
 * creates the VideoManager and attaches a single event listener to it. That listener starts the
 * notification control service once the player is prepared, records learning time for card types 0
 * and 1 on start, pause, progress and completion, and switches the play icons. When a card
 * finishes with auto-play on, a handler message runs getNextCard, which finds the next playable
 * card and hands it to changePlay. These steps share coursePlayInfo, isChange and the temp
 * positions.
 */
package com.sellatia.baidunetdisk.play;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.Constant;
import com.sellatia.baidunetdisk.R;
import com.sellatia.bean.ChapterBean;
import com.sellatia.bean.ChapterCardsBean;
import com.sellatia.bean.CoursePlayInfo;
import com.sellatia.cpa.video.VideoManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.util.record.time.TimeRecordManager;
import com.sellatia.widget.CircleProgress;
import com.sellatia.widget.flowplay.FloatingView;

import java.util.List;

/**
 * 播放管理类
 */
public class CoursePlayManager {
    /**
     * Created lazily by getInstance; the private constructor stops other code from making a second
     * instance.
     */
    public static CoursePlayManager instance;
    private CoursePlayManager(){

    }
    //播放相关的布局
    View close,toBig;
    TextView nameTv,timeTv;
    RemoteViews remoteViews;
    private ImageView playStatusIv;
    CircleProgress progressView;

    /**
     * Decides how changePlay switches cards: it broadcasts to the course page when true, and loads
     * the URL itself when false.
     */
    boolean inCoursePage=false;
    public void setInCoursePage(boolean inCoursePage) {
        this.inCoursePage = inCoursePage;
    }

    /**
     * Read only in the onCompletion branch, and only for type 0 (card) playback.
     */
    boolean isAutoPlayNext=false;//是否自动播放下一节

    public void setAutoPlayNext(boolean autoPlayNext) {
        isAutoPlayNext = autoPlayNext;
    }

    /**
     * The second null check, made inside the class lock, stops two threads that both saw null from
     * each creating an instance.
     */
    public static CoursePlayManager getInstance(){
        if(instance==null){
            synchronized (CoursePlayManager.class){
                if(instance==null){
                    instance=new CoursePlayManager();
                }
            }
        }
        return instance;
    }


    /**
     * Stores the notification views, then fills them and the floating window from the current
     * player state.
     */
    public void bindRemoteViews(RemoteViews remoteViews){
        this.remoteViews=remoteViews;
        refreshRemoteView();
        refreshSmallPlayWindow();
    }

    //刷新自动播放通知栏遥控器
    private void refreshRemoteView(){
        // With no player, the notification is not changed at all.
        if(videoManager!=null){
            if (videoManager.isPlaying()) {
                remoteViews.setImageViewResource(R.id.play, R.drawable.video_pause);
                // Position and duration are shown only when the underlying player exists; the
                // paused branch leaves the time text as it was.
                long currentPosition = videoManager.getCurrentPosition();
                if(videoManager.getMAliPlayer()!=null){
                    long totalLength = videoManager.getTotalLength();
                    remoteViews.setTextViewText(R.id.time, String.format("%s/%s", DateUtil.formatMinutesAndSeconds(currentPosition),
                            DateUtil.formatMinutesAndSeconds(totalLength)));
                }else {
                    remoteViews.setTextViewText(R.id.time, "");
                }


            }else {
                remoteViews.setImageViewResource(R.id.play, R.drawable.video_play);
            }
            remoteViews.setTextViewText(R.id.name,coursePlayInfo.getName());
        }
    }
    /**
     * 刷新播放窗
     */
    public void refreshSmallPlayWindow() {
        // getCoursePlayInfo creates an empty info when none is set, so the value read here is not
        // null.
        CoursePlayManager instance1 = CoursePlayManager.getInstance();
        CoursePlayInfo coursePlayInfo = instance1.getCoursePlayInfo();
        if(coursePlayInfo==null){
            return;
        }
        // The view is null when no floating window is shown; then only the notification title
        // below is updated.
        View view = FloatingView.get().getView();
        if(view!=null){
            // The child views are looked up again on each refresh and the listeners below are set
            // again; Android's setOnClickListener replaces the earlier listener, so one tap still
            // runs one handler.
            nameTv= view.findViewById(R.id.name);
            timeTv= view.findViewById(R.id.time);
            close = view.findViewById(R.id.close);
            toBig=view.findViewById(R.id.to_big);
            playStatusIv=view.findViewById(R.id.play_status_iv);
            progressView=view.findViewById(R.id.progress);

            // Closing stops and resets the player, clears the app's playing flag, stops the
            // notification service and removes the floating window, in that order.
            close.setOnClickListener(v -> {
                videoManager.pause();
                videoManager.stop();
                videoManager.reset();
                //关闭播放窗之后，删除通知栏
                AppRouterService.getRouterApplication().setPlaying(false);
                AppRouterService.getRouterApplication().stopService(new Intent(AppRouterService.getRouterApplication(),PlayerControlService.class));
                FloatingView.get().remove();
            });
            // The circular progress view also works as the play/pause toggle.
            progressView.setOnClickListener(v -> {
                if(videoManager.isPlaying()){
                    videoManager.pause();
                }else{
                    videoManager.start();
                }
            });

            // Type 0 reopens the detail page by plan, package, course and card ids. Type 1 also
            // passes enterType 2 with the play URL and name. Any other type does nothing.
            toBig.setOnClickListener(v -> {
                if(coursePlayInfo!=null){
                    if(coursePlayInfo.getType()==0){
                        //是卡片
                        ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP")
                                .withInt("planId",coursePlayInfo.getPlanId())
                                .withInt("coursePkgId",coursePlayInfo.getCoursePkgId())
                                .withString("coursePkgName",coursePlayInfo.getCoursePkgName())
                                .withInt("courseId",coursePlayInfo.getCourseId())
                                .withInt("cardId",coursePlayInfo.getCardId())
                                .withBoolean("isSmallWindowEnter",true)
                                .navigation(context);
                    }else if(coursePlayInfo.getType()==1){
                        //是直接播放
                        ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP")
                                .withInt("enterType",2)
                                .withString("playUrl",coursePlayInfo.getUrl())
                                .withString("playName",coursePlayInfo.getName())
                                .withBoolean("isSmallWindowEnter",true)
                                .withInt("planId",coursePlayInfo.getPlanId())
                                .withInt("coursePkgId",coursePlayInfo.getCoursePkgId())
                                .withString("coursePkgName",coursePlayInfo.getCoursePkgName())
                                .withInt("courseId",coursePlayInfo.getCourseId())
                                .withInt("cardId",coursePlayInfo.getCardId())
                                .navigation(context);
                    }
                }
            });
            // With an empty course name, the app name is shown instead.
            if(!TextUtils.isEmpty(coursePlayInfo.getName())){
                nameTv.setText(coursePlayInfo.getName());
            }else{
                nameTv.setText(context.getResources().getString(R.string.app_name));
            }
            if(videoManager.isPlaying()){
                playStatusIv.setImageDrawable(context.getResources().getDrawable(R.drawable.small_window_pause));
                long currentPosition = videoManager.getCurrentPosition();
                if(videoManager.getMAliPlayer()!=null){
                    long totalLength = videoManager.getTotalLength();
                    timeTv.setText(String.format("%s/%s", com.sellatia.utils.DateUtil.formatMinutesAndSeconds(currentPosition),
                            com.sellatia.utils.DateUtil.formatMinutesAndSeconds(totalLength)));
                    // Percent of playback done, for example 45000 ms of 180000 ms gives
                    // 4500000/180000 = 25. The long multiply keeps the product from overflowing,
                    // and a zero length leaves the rate at 0 instead of dividing by zero.
                    int rate=0;
                    if(totalLength>0){
                        rate=(int) (currentPosition*100/totalLength);
                    }
                    progressView.setProgress(rate);
                }else{
                    timeTv.setText("");
                }

            }else {
                playStatusIv.setImageDrawable(context.getResources().getDrawable(R.drawable.small_window_play));
            }
        }
        if(remoteViews!=null&&coursePlayInfo!=null){
            //设置标题名称
            remoteViews.setTextViewText(R.id.name, TextUtils.isEmpty(coursePlayInfo.getName())?context.getResources().getString(R.string.app_name):coursePlayInfo.getName());
        }
    }

    /**
     * Taken from the router application when the singleton is built, so it is an application
     * context that outlives any activity.
     */
    Context context= AppRouterService.getRouterApplication();
    //播放信息
    CoursePlayInfo coursePlayInfo=new CoursePlayInfo();

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    PlayVideoInfo playInfo;

    public PlayVideoInfo getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(PlayVideoInfo playInfo) {
        this.playInfo = playInfo;
    }

    /**
     * Reports false when no player has been created yet.
     */
    public boolean isPlaying(){
        if(videoManager!=null){
            return videoManager.isPlaying();
        }
        return false;
    }

    //暂停播放
    public void pausePlay(){
        if(isPlaying()){
            videoManager.pause();
        }
    }

    /**
     * Read directly throughout the class, so code that calls it before getVideoManager or
     * setVideoManager meets null.
     */
    VideoManager videoManager;
    /**
     * Remembers which player already carries the listener, so swapping players through
     * setVideoManager leads to one new registration on the next getVideoManager call.
     */
    private VideoManager listenedVideoManager;

    /**
     * Creates the player on first use and marks it as course playback on every call. The listener
     * is added only when the current player differs from the one already listened to.
     */
    public VideoManager getVideoManager() {
        if(videoManager==null){
            videoManager = VideoManager.newInstance(context);
        }
        videoManager.setIsCoursePlay(true);

        // The listener is registered once per manager instance, so each event is handled once.
        if(listenedVideoManager!=videoManager){
        listenedVideoManager=videoManager;
        videoManager.addVideoEventListener((key, value) -> {
            switch (key) {
                case "onPrepared":
                    //准备完成，启动通知栏控制服务
                    AppRouterService.getRouterApplication().setPlaying(true);
                    // The card name goes to the service as an extra. From API 26 on, a background
                    // app has to use startForegroundService to start a service.
                    Intent intent=new Intent(AppRouterService.getRouterApplication(),PlayerControlService.class);
                    intent.putExtra("name",coursePlayInfo.getName());
                    if(Build.VERSION.SDK_INT>=26){
                        context.startForegroundService(intent);
                    }else{
                        context.startService(intent);
                    }
                    break;
                case "start":
                    // Opens a time record for the current card, with the total length turned from
                    // ms to seconds: 180000 ms becomes 180.
                    if(coursePlayInfo.getType()==0||coursePlayInfo.getType()==1){
                        //条卡片播放和 直接播放
                        TimeRecordManager.getInstance().start(coursePlayInfo.getPlanId(),coursePlayInfo.getCoursePkgId(),coursePlayInfo.getCoursePkgName(),coursePlayInfo.getCourseId(),coursePlayInfo.getCardId());
                        TimeRecordManager.getInstance().updateTotalTime((int) (videoManager.getTotalLength()/1000));
                    }

                    if(playStatusIv!=null) playStatusIv.setImageDrawable(context.getResources().getDrawable(R.drawable.small_window_pause));
                    break;

                case "pause":
                    if(coursePlayInfo.getType()==0||coursePlayInfo.getType()==1){
                        //条卡片播放和 直接播放
                        TimeRecordManager.getInstance().updateLearnTime((int) (videoManager.getCurrent()/1000));
                        TimeRecordManager.getInstance().end();
                    }
                    if(playStatusIv!=null) playStatusIv.setImageDrawable(context.getResources().getDrawable(R.drawable.small_window_play));
                    break;

                // Progress events mean playback is going on, so both icons are set to their pause
                // state and the learned time is refreshed.
                case "onProgress":
                    if(coursePlayInfo.getType()==0||coursePlayInfo.getType()==1){
                        //条卡片播放和 直接播放
                        TimeRecordManager.getInstance().updateLearnTime((int) (videoManager.getCurrent()/1000));
                    }
                    if(playStatusIv!=null) playStatusIv.setImageDrawable(context.getResources().getDrawable(R.drawable.small_window_pause));
                    if(remoteViews!=null) remoteViews.setImageViewResource(R.id.play, R.drawable.video_pause);
                    break;

                case "onCompletion":
                    if(coursePlayInfo.getType()==0||coursePlayInfo.getType()==1){
                        //条卡片播放和 直接播放
                        TimeRecordManager.getInstance().end();
                    }
                    //播放完成了
                    if(remoteViews!=null) remoteViews.setImageViewResource(R.id.play, R.drawable.video_play);
                    if(playStatusIv!=null) playStatusIv.setImageDrawable(context.getResources().getDrawable(R.drawable.small_window_play));
                    // isChange is set before the message is posted, so a second completion event
                    // cannot queue a second advance. getNextCard clears it on every path it ends
                    // on.
                    if(!isChange){
                        //判断是否自动播放
                        if(isAutoPlayNext&&coursePlayInfo.getType()==0){
                            isChange=true;
                            //回到当前播放节点，自动切换到下一个节点
                            handler.sendEmptyMessage(101100);
                        }

                    }
                    break;

            }
        });
        }
        return videoManager;
    }
    boolean isChange=false;
    /**
     * The callback runs on the Looper of the thread that built the singleton. Message 101100
     * starts the search from the stored current chapter and card.
     */
    Handler handler=new Handler(msg -> {
        if(msg.what==101100){
            getNextCard(coursePlayInfo.getCurParentPosition(),coursePlayInfo.getCurChildPosition());
        }
        return false;
    });

    /**
     * The target chosen by getNextCard. changePlay reads it, so both must be set before it is
     * called.
     */
    int tempChildPosition=-1;
    int tempParentPosition=-1;

    //开始切换播放课程
    private synchronized void changePlay() {
        // Both temp positions must be valid indexes. getNextCard only sets them after checking
        // that the card exists.
        ChapterCardsBean cardsBean=coursePlayInfo.getChapterList().get(tempParentPosition).getCardsBeanList().get(tempChildPosition);
        //设置当前播放的卷卡
        coursePlayInfo.setCurrCard(cardsBean.getId(),cardsBean.getName(),"");
        //设置当前播放位置
        coursePlayInfo.setCurPosition(tempParentPosition,tempChildPosition);
        //当前在详情页面
        if(inCoursePage){
            //在该播放状态下的切换
            Intent intent=new Intent(Constant.ACTION_COURSE_AUTO_CHANGE_CARD);
            intent.putExtra("parentPosition",tempParentPosition);
            intent.putExtra("childPosition",tempChildPosition);
            context.sendBroadcast(intent);
        }else {
            //在播放管理类中 播放，优先音频
            String playUrl="";
            // Local files come before remote URLs, and audio before video. For example, an empty
            // local audio with a set remote audio URL plays the remote audio, while a card with no
            // audio at all falls back to local video, then remote video.
            if(!TextUtils.isEmpty(cardsBean.getLocalAudioUrl())){
                playUrl=cardsBean.getLocalAudioUrl();
            }else {
                playUrl=cardsBean.getAudioUrl();
            }
            String videoUrl;
            if(!TextUtils.isEmpty(cardsBean.getLocalVideoUrl())){
                videoUrl=cardsBean.getLocalVideoUrl();
            }else {
                videoUrl=cardsBean.getVideoUrl();
            }
            // Going through getVideoManager makes sure the player exists and carries the event
            // listener before it starts.
            getVideoManager().setUrlSource(TextUtils.isEmpty(playUrl)?videoUrl:playUrl);
            getVideoManager().start();
        }

    }

    /**
     * Walks forward from the given card and recurses once for each card it skips. A card is
     * playable when its cardType is 1 and it has an audio or video URL. It may be played when the
     * course auth is 2 or the card allows audition. After the last card of a chapter, only the
     * first card of the next chapter is checked. For example, with three cards in chapter 0, a
     * start at (0,2) checks (1,0).
     */
    private synchronized void getNextCard(int parentPosition,int childPosition){
        CoursePlayInfo coursePlayInfo =getCoursePlayInfo();
        List<ChapterBean> chapterBeans =coursePlayInfo.getChapterList();
        // Any out-of-range position, a null chapter list or null cards ends the search. In that
        // case isChange is reset, so a later completion can auto-advance again.
        if(chapterBeans==null||parentPosition<0||(chapterBeans.size()<=parentPosition)||chapterBeans.get(parentPosition)==null||chapterBeans.get(parentPosition).getCardsBeanList()==null||childPosition>=chapterBeans.get(parentPosition).getCardsBeanList().size()||childPosition<0){
            isChange=false;
            return;
        }
        // Any card but the last of its chapter: look at the next card in the same chapter.
        if(childPosition<(chapterBeans.get(parentPosition).getCardsBeanList().size()-1)){
            //该节点数据不是最后一条节点数据
            //获取下一条节点数据进行判断
            ChapterCardsBean saveCard=chapterBeans.get(parentPosition).getCardsBeanList().get(childPosition+1);
            // A card that is playable but neither paid for nor open to audition is skipped like a
            // card with no media.
            if(saveCard.getCardType()==1&&(!TextUtils.isEmpty(saveCard.getAudioUrl())||!TextUtils.isEmpty(saveCard.getVideoUrl()))){
                //视频不试看和未付费的卡片不能跳
                if(coursePlayInfo.getAuth()==2||saveCard.getAbleAudition()==1){
                    tempChildPosition=childPosition+1;
                    tempParentPosition=parentPosition;
                    changePlay();
                    // Cleared after the switch, so the end of the new card can trigger auto-play
                    // again.
                    isChange=false;
                }else{
                    //取下一条数据
                    getNextCard(parentPosition,(childPosition+1));
                }

            }else{
                getNextCard(parentPosition,(childPosition+1));
            }
        }else{
            //当前章的最后一条数据了
            if(parentPosition<(chapterBeans.size()-1)){
                //还有下一章，自动播放下一章的第一节课
                if(chapterBeans.get(parentPosition+1)!=null&&chapterBeans.get(parentPosition+1).getCardsBeanList()!=null&&chapterBeans.get(parentPosition+1).getCardsBeanList().size()>0){
                    // Only index 0 is checked here; a card that fails is handled by recursing from
                    // (next chapter, 0), which goes on inside that chapter.
                    ChapterCardsBean saveCard=chapterBeans.get(parentPosition+1).getCardsBeanList().get(0);
                    if(saveCard.getCardType()==1&&(!TextUtils.isEmpty(saveCard.getAudioUrl())||!TextUtils.isEmpty(saveCard.getVideoUrl()))){
                        //视频不试看和未付费的卡片不能跳
                        if(coursePlayInfo.getAuth()==2||saveCard.getAbleAudition()==1){
                            tempChildPosition=0;
                            tempParentPosition=parentPosition+1;
                            changePlay();
                            isChange=false;
                        }else{
                            //取下一条数据
                            getNextCard(parentPosition+1,0);
                        }

                    }else{
                        getNextCard(parentPosition+1,0);
                    }
                }else{
                    // A null or empty next chapter stops auto-play, even if a later chapter has
                    // cards.
                    isChange=false;
                }

            }else{
                // Last card of the last chapter: the course is finished and nothing else plays.
                isChange=false;
            }
        }
    }

    /**
     * setIsCoursePlay is called on the player held before the assignment. The new player gets the
     * flag, and the listener if it is a different object, on the next getVideoManager call.
     */
    public void setVideoManager(VideoManager videoManager) {
        if(this.videoManager==null){
            this.videoManager=VideoManager.newInstance(context);
        }
        this.videoManager.setIsCoursePlay(true);

        this.videoManager = videoManager;
    }

    /**
     * Never returns null, so callers may use the result without a check.
     */
    public CoursePlayInfo getCoursePlayInfo() {
        if(coursePlayInfo==null){
            coursePlayInfo=new CoursePlayInfo();
        }
        return coursePlayInfo;
    }

    /**
     * Null is replaced with an empty info, so the field never holds null through this setter.
     */
    public void setCoursePlayInfo(CoursePlayInfo coursePlayInfo) {
        this.coursePlayInfo = coursePlayInfo==null?new CoursePlayInfo():coursePlayInfo;
    }

    public void setCurrPlayPosition(int parentP,int childP){
        if(coursePlayInfo==null) return;
        coursePlayInfo.setCurPosition(parentP,childP);
    }

    /**
     * Resets the position to (-1,-1), then finds the first card whose id matches, scanning chapter
     * by chapter. If no card matches, the position stays (-1,-1), and getNextCard then stops at
     * once. With isend set, the time record for card types 0 and 1 is also closed.
     */
    public void setCurrPlayCard(int cardId,boolean isend){
        if(coursePlayInfo==null) return;
        coursePlayInfo.setCurPosition(-1,-1);
        if(coursePlayInfo.getChapterList()!=null){
            boolean isFind=false;
            for (int i=0;i<coursePlayInfo.getChapterList().size();i++) {
                List<ChapterCardsBean> cardsBeans=coursePlayInfo.getChapterList().get(i).getCardsBeanList();
                if(cardsBeans!=null){
                    for(int m=0;m<cardsBeans.size();m++){
                        if(cardId==cardsBeans.get(m).getId()){
                            coursePlayInfo.setCurPosition(i,m);
                            isFind=true;
                            break;
                        }
                    }
                }

                // The inner break leaves only the card loop, so this flag also ends the chapter
                // loop at the first match.
                if(isFind) break;
            }
        }
        if (isend && coursePlayInfo != null && (coursePlayInfo.getType() == 0 || coursePlayInfo.getType() == 1)) {
            //条卡片播放和 直接播放
            TimeRecordManager.getInstance().end();
        }
    }

}
