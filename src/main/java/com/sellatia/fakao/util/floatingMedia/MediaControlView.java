/*
 * A floating mini-player control that mirrors the shared player from MyVideoManager: it shows the
 * card name, the remaining time, a circular progress value and a play, pause or loading icon, and
 * it counts study seconds. setData stores the course and card context and starts timeRunnable,
 * which ticks once a second, saves learning records and may post a card-completion request. The
 * player calls back into onInfo, onPrepared and onStateChanged; a broadcast receiver handles
 * media-button and 15-second seek actions; touch handling drags the view and, in recite mode,
 * collapses it to a side handle. setListener(false) undoes what initView set up: it stops the
 * timer, unregisters the receiver, detaches the callbacks and cancels the pending request.
 */
package com.sellatia.fakao.util.floatingMedia;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.bean.InfoBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.LearnRecord;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.CardInfoGet;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.CustomPhoneStateListener;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.CircleProgress;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.ralnedex.player.widget.MyVideoManager;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the player callbacks itself, so one instance is both the on-screen control and the
 * listener that setListener(true) registers with the manager.
 */
public class MediaControlView extends FrameLayout implements View.OnClickListener, MyVideoManager.OnInfoListener, MyVideoManager.OnPreparedListener, MyVideoManager.OnStateChangedListener {

    ImageView start;
    TextView name;
    CircleProgress progress;
    TextView time;
    GifImageView playGifLeft;
    GifImageView playGifRight;
    View close,toBig;

    View bigLayout,smallLayout;

    Course course;
    Card card;
    List<Card> chapters;
    /**
     * Selects the isRecommend flag in the update requests: -1 sends 1, any other value sends 2.
     */
    int courseType;
    Card localCard;
    /**
     * Entry type that chooses the reporting path: 5 posts completion through updateCard(Card,int),
     * 1 sends records from saveRecord and updateCard().
     */
    int inType;
    /**
     * Seconds counted by timeRunnable, but only while the player is playing or loading; converted
     * to whole minutes (at least 1) for useTime.
     */
    long inActivityTime;
    MyVideoManager manager;
    /**
     * Last known position in milliseconds, fed by onInfo or refreshProgress; it is the resume
     * point for startPlay and the base for the 15-second seeks.
     */
    long currentPosition;

    AliPlayer aliPlayer;
    /**
     * Custom state value sent through manager.onStateChanged to show the loading icon;
     * onStateChanged matches it in its default branch.
     */
    final int customerStatusLoading = -50;
    /**
     * True while a request from updateCard(Card,int) is in flight, so timeRunnable does not send a
     * second one each second.
     */
    boolean isloading;
    CustomPhoneStateListener customPhoneStateListener;
    SmallMediaWindow.OnMediaClickListener listener;
    /**
     * The most recent update request; it is cancelled by setListener(false) and before a new
     * updateCard(Card,int) is sent.
     */
    Call<BaseResponse> unlockCard;
    Handler handler = new Handler();
    boolean isReceiverRegister = false;


    public MediaControlView(Context context) {
        super(context);
        initView();
    }


    public MediaControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MediaControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Requires a non-null card because its name is set at once. Removing any queued timeRunnable
     * first stops repeated calls from stacking several runnables, each of which would add a second
     * per tick.
     */
    public void setData(Course course,Card card,int inType,List<Card> chapters,int courseType,Card localCard,long inActivityTime){
        this.course = course;
        this.card = card;
        this.localCard = localCard;
        this.inType = inType;
        this.chapters = chapters;
        this.courseType = courseType;
        this.inActivityTime = inActivityTime;
        name.setText(card.getName());
        if(handler != null)handler.removeCallbacks(timeRunnable);
        handler.postDelayed(timeRunnable,1000);
    }

    private Activity currentActivity;

    public void setCurrentActivity(Activity currentActivity){
        this.currentActivity = currentActivity;
    }

    /**
     * Turns on recite mode, which enables the side-handle collapse in the touch handling and the
     * recite branch of to_big.
     */
    public void initReciteActivity(Activity currentActivity){
        isRecite = true;
        this.currentActivity = currentActivity;
    }

    /**
     * Copies the position only while paused, because during playback onInfo keeps it current.
     * Example: duration 300000 ms and position 120000 ms give a remaining time of 180000 ms and
     * progress 40. Passing null afterwards also clears currentActivity.
     */
    public void refreshProgress(long currentPosition, Card card){
        if (!manager.isPlayingOrLoading()) {
            this.currentPosition = currentPosition;
            if (manager.getDuration() > 0) {
                time.setText(DateUtil.formatMinutesAndSeconds(manager.getDuration() - currentPosition));
                progress.setProgress((int) (currentPosition * 100 / manager.getDuration()));
            }
        }
        initRecitePlayView(null,card);
    }

    /**
     * Glide loads the gifs asynchronously, so after 200 ms the drawables are checked and each
     * animates only if playback is running. A drawable that is not yet a GifDrawable is skipped.
     */
    public void initRecitePlayView(Activity currentActivity,Card card){
        isRecite = true;
        this.currentActivity = currentActivity;
        this.card = card;
        close.setVisibility(View.GONE);
        toBig.setVisibility(View.VISIBLE);
        name.setText(card.getName());
        Glide.with(getContext()).asGif().load(R.mipmap.play_gif_right).into(playGifRight);
        Glide.with(getContext()).asGif().load(R.mipmap.play_gif_left).into(playGifLeft);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(playGifRight.getDrawable() instanceof GifDrawable){
                    GifDrawable drawable = (GifDrawable) playGifRight.getDrawable();
                    if(manager.isPlayingOrLoading()){
                        drawable.start();
                    }else{
                        drawable.stop();
                    }
                }
                if(playGifLeft.getDrawable() instanceof GifDrawable){
                    GifDrawable drawable1 = (GifDrawable) playGifLeft.getDrawable();
                    if(manager.isPlayingOrLoading()){
                        drawable1.start();
                    }else{
                        drawable1.stop();
                    }
                }
            }
        },200);
    }

    /**
     * The media button behaves exactly like tapping the start icon; the seek actions only act
     * while the player is playing or loading.
     */
    private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null){
                if(Constant.ACTION_MEDIA_BUTTON.equals(intent.getAction())){
                    if(start != null)start.callOnClick();
                }else if(Constant.ACTION_FORWARD15.equals(intent.getAction())){
                    if(manager != null && aliPlayer != null && manager.isPlayingOrLoading()){
                        // Clamped to one second before the end. Example: position 290000 ms and
                        // duration 300000 ms give 305000, which becomes 299000.
                        long targetPosition = currentPosition + 15 * 1000;
                        if (targetPosition >= aliPlayer.getDuration()) {
                            targetPosition = aliPlayer.getDuration() - 1000;
                        }
                        aliPlayer.seekTo(targetPosition);//快进到seek位置播放
                    }
                }else if(Constant.ACTION_BACK15.equals(intent.getAction())){
                    if(manager != null && aliPlayer != null && manager.isPlayingOrLoading()){
                        // Example: position 10000 ms gives -5000, which is clamped to 0.
                        long targetPosition = currentPosition - 15 * 1000;
                        if (targetPosition < 0) {
                            targetPosition = 0;
                        }
                        aliPlayer.seekTo(targetPosition);//快退到seek位置播放
                    }
                }
            }
        }
    };

    /**
     * Reposts itself every second until setListener(false) or the close button removes it, so it
     * runs as long as the view keeps reporting.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if(manager.isPlayingOrLoading())inActivityTime++;
            if(handler != null)handler.postDelayed(timeRunnable,1000);
            // A record is saved whenever the counted seconds are a whole multiple of 60.
            if(inActivityTime % 60 == 0 && manager != null && aliPlayer != null){
                saveRecord();
            }
            // && binds tighter than ||, so the card is reported after more than 300 seconds, or
            // after more than half the duration in seconds when the duration is known. Example:
            // duration 240000 ms gives a 120-second threshold, and at 121 seconds useTime is 2.
            // Once a request succeeds the status becomes 2 and the check stops matching.
            if(inType == 5 && card.getStatus() != 2 && (inActivityTime > 5 * 60 || aliPlayer.getDuration() > 0 && inActivityTime > aliPlayer.getDuration() / 1000 / 2) && !isloading) {
                updateCard(card,inActivityTime > 60 ? (int) (inActivityTime / 60) : 1);
            }
        }
    };

    /**
     * Runs from every constructor: it binds the child views, takes the shared player, attaches the
     * callbacks and registers the receiver.
     */
    private void initView() {
        View.inflate(getContext(),R.layout.item_media_control_view,this);
        close = findViewById(R.id.close);
        toBig = findViewById(R.id.to_big);
        bigLayout = findViewById(R.id.big_layout);
        smallLayout = findViewById(R.id.small_layout);
        playGifLeft = findViewById(R.id.play_gif_left_iv);
        playGifRight = findViewById(R.id.play_gif_right_iv);
        start = findViewById(R.id.start);
        progress = findViewById(R.id.progress);
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        customPhoneStateListener = new CustomPhoneStateListener(getContext());
        if(card != null)name.setText(card.getName());
        progress.setColorAndRadius(R.color.graybbb,R.color.white,18,1);
        progress.setProgress(0);
        close.setOnClickListener(this);
        toBig.setOnClickListener(this);
        start.setOnClickListener(this);
        manager = MyVideoManager.getInstance(getContext());
        aliPlayer = manager.getPlayer();
        start.setOnClickListener(this);
        setListener(true);
        IntentFilter mediaButtonFilter = new IntentFilter(Constant.ACTION_MEDIA_BUTTON);
        mediaButtonFilter.addAction(Constant.ACTION_FORWARD15);
        mediaButtonFilter.addAction(Constant.ACTION_BACK15);
        // Registered on the application context, so the registration outlives this view until
        // setListener(false) unregisters it.
        MyApplication.getMyApplication().registerReceiver(mediaReceiver,mediaButtonFilter);
        isReceiverRegister = true;
    }

    public void setListener(SmallMediaWindow.OnMediaClickListener listener){
        this.listener = listener;
    }

    /**
     * true attaches this view to the player and to phone-state events; false reverses every
     * registration made in initView and here.
     */
    public void setListener(boolean isbindService){
        if(isbindService){
            manager.setOnInfoListener(this,this);
            manager.setOnPreparedListener(this,this);
            manager.setOnStateChangedListener(this,this);
            CustomPhoneStateListener.registerPhoneStateListener(getContext(),customPhoneStateListener);
        }else{
            if(handler != null)handler.removeCallbacks(timeRunnable);
            // The condition guards only the try block; the catch absorbs the exception a second
            // unregister of the same receiver would throw.
            if(mediaReceiver != null && getContext() != null && isReceiverRegister)
            try{
                MyApplication.getMyApplication().unregisterReceiver(mediaReceiver);
            }catch (Exception e){
                e.printStackTrace();
            }
            manager.setOnInfoListener(this,null);
            manager.setOnPreparedListener(this,null);
            manager.setOnStateChangedListener(this,null);
            if(unlockCard != null)unlockCard.cancel();
            CustomPhoneStateListener.unregisterPhoneStateListener(getContext(), customPhoneStateListener);
        }
    }

    /**
     * Replays the current player state so the icon is right when the view is added again. Loading
     * is checked first because isPlayingOrLoading is also true while loading; 3 is the state
     * onStateChanged shows as the pause icon.
     */
    @Override
    protected void onAttachedToWindow() {
        if(manager != null){
            if(manager.isLoading()){
                manager.onStateChanged(customerStatusLoading);
            }else if(manager.isPlayingOrLoading()){
                manager.onStateChanged(3);
            }
        }
        super.onAttachedToWindow();
    }

    /**
     * Play positions are converted from milliseconds to seconds before storage. The preference
     * record is written only for cards being studied or in recite mode.
     */
    public void saveCurTime(){
        if(localCard != null){
            localCard.setLocalStudyTime(inActivityTime);
            localCard.setLocalPlayTime(MyVideoManager.getInstance(getContext()).getCurrentPosition() / 1000);
            DBManager.getInstance().saveCardTime(getContext(),localCard,course.getId());
        }
        if(card != null && (card.getStatus() == Card.studying || isRecite)){
            SharedPreferencesUtil.saveLastStudyTime(getContext(),card.getId(),inActivityTime,MyVideoManager.getInstance(getContext()).getCurrentPosition() / 1000 ,1);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // In recite mode with a collapsed side handle, touches outside the handle's strip are not
        // handled here. Example: a 60 px left handle ignores a touch at rawX 100.
        if(isRecite && smallLayout.getVisibility() == View.VISIBLE
                && (playGifLeft.getVisibility() == View.VISIBLE && ev.getRawX() > playGifLeft.getWidth()
                || playGifRight.getVisibility() == View.VISIBLE && ev.getRawX() < mScreenWidth - playGifRight.getWidth())){ //处理点击事件冲突
            return false;
        }else{
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Returning true for every action keeps the whole gesture here: down records the origin, move
     * drags, and a quick up counts as a click.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                changeOriginalTouchParams(event);
                updateSize();
                break;
            case MotionEvent.ACTION_UP:
                moveToEdge();
                if (isOnClickEvent()) {
                    dealClickEvent();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition(event);
                break;
        }
        return true;
    }

    /**
     * Uses the down point, not the up point: a click that began on the visible handle expands the
     * big layout and hides the handles.
     */
    protected void dealClickEvent() {
        if(isRecite && bigLayout.getVisibility() != View.VISIBLE
                && (playGifLeft.getVisibility() == View.VISIBLE && mOriginalRawX <= playGifLeft.getWidth()
                || playGifRight.getVisibility() == View.VISIBLE && mOriginalRawX >= mScreenWidth - playGifRight.getWidth())){
            smallLayout.setVisibility(View.GONE);
            playGifRight.setVisibility(View.GONE);
            playGifLeft.setVisibility(View.GONE);
            bigLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A gesture whose up arrives within 150 ms of its down counts as a click, however far the
     * finger moved.
     */
    private static final int TOUCH_TIME_THRESHOLD = 150;
    protected int mScreenWidth;
    private int mScreenHeight;
    private int mStatusBarHeight;
    private float mOriginalRawX;
    private float mOriginalRawY;
    private float mOriginalX;
    private float mOriginalY;
    private long mLastTouchDownTime;
    protected boolean isOnClickEvent() {
        return System.currentTimeMillis() - mLastTouchDownTime < TOUCH_TIME_THRESHOLD;
    }

    boolean isRecite = false;
    float moveY = 0;
    /**
     * Y follows the finger offset, clamped between the status bar height and the screen height
     * minus the view height. Example: screen 1920, view 200, target 1800 gives 1720.
     */
    private void updateViewPosition(MotionEvent event) {
        float desY = mOriginalY + (event.getRawY() - mOriginalRawY);
        desY = desY < mStatusBarHeight ? mStatusBarHeight : desY;
        setY(desY > mScreenHeight - getHeight() ? mScreenHeight - getHeight() : desY);
        if(isRecite){
            // In recite mode a horizontal drag of over 200 px that ends more than 50 px past the
            // middle snaps to that edge as a collapsed handle. Example: on a 1080 px screen the
            // right snap needs rawX above 590.
            if((event.getRawX() - mOriginalRawX) > 200 && event.getRawX() > mScreenWidth / 2 + 50){
                float moveX = mScreenWidth - getWidth();
                smallLayout.setVisibility(View.VISIBLE);
                playGifRight.setVisibility(View.VISIBLE);
                playGifLeft.setVisibility(View.GONE);
                bigLayout.setVisibility(View.GONE);
                if(playGifRight.getDrawable() instanceof GifDrawable){
                    GifDrawable drawable = (GifDrawable) playGifRight.getDrawable();
                    if(manager.isPlayingOrLoading()){
                        drawable.start();
                    }else{
                        drawable.stop();
                    }
                }
                setX(moveX);
            }else if((event.getRawX() - mOriginalRawX) < -200 && event.getRawX() < mScreenWidth / 2 - 50){
                smallLayout.setVisibility(View.VISIBLE);
                playGifRight.setVisibility(View.GONE);
                playGifLeft.setVisibility(View.VISIBLE);
                bigLayout.setVisibility(View.GONE);
                if(playGifLeft.getDrawable() instanceof GifDrawable){
                    GifDrawable drawable = (GifDrawable) playGifLeft.getDrawable();
                    if(manager.isPlayingOrLoading()){
                        drawable.start();
                    }else{
                        drawable.stop();
                    }
                }
                setX(0);
            }
        }
    }

    private void changeOriginalTouchParams(MotionEvent event) {
        mOriginalX = getX();
        mOriginalY = getY();
        mOriginalRawX = event.getRawX();
        mOriginalRawY = event.getRawY();
        mLastTouchDownTime = System.currentTimeMillis();
    }

    /**
     * Refreshed on every touch-down and collapse, so the clamps use the current screen size.
     */
    protected void updateSize() {
        mScreenWidth = DeviceUtil.getScreenWidth(getContext());
        mScreenHeight = DeviceUtil.getScreenHeight(getContext());
        mStatusBarHeight = DeviceUtil.getStatusHeight(getContext());
    }

    public void moveToEdge(){
        
    }

    /**
     * If the top edge lies within 1.5 view heights of the bottom, the view is lifted to two
     * heights above it, clamped like a drag. Example: screen 1920, height 200 gives threshold 1620
     * and new Y 1520.
     */
    public void collapsePlayWindow(){
        updateSize();
        int[] point = new int[2];
        getLocationOnScreen(point);
        if(point[1] >= mScreenHeight - getHeight() * 3/2){
            float endY = mScreenHeight - getHeight() * 2;
            endY = endY < mStatusBarHeight ? mStatusBarHeight : endY;
            endY = endY > mScreenHeight - getHeight() ? mScreenHeight - getHeight() : endY;
            setY(endY);
        }
        if(bigLayout.getVisibility() == VISIBLE){
            smallLayout.setVisibility(View.VISIBLE);
            playGifRight.setVisibility(View.VISIBLE);
            playGifLeft.setVisibility(View.GONE);
            bigLayout.setVisibility(View.GONE);
            if(playGifRight.getDrawable() instanceof GifDrawable){
                GifDrawable drawable = (GifDrawable) playGifRight.getDrawable();
                if(manager.isPlayingOrLoading()){
                    drawable.start();
                }else{
                    drawable.stop();
                }
            }
        }
    }

    public void isRecite(boolean isRecite){
        this.isRecite = isRecite;
    }

    /**
     * Compares the view's left edge with half of the width stored by the last updateSize call.
     */
    protected boolean isNearestLeft(){
        float limit = mScreenWidth / 2;
        return getX() < limit;
    }

    /**
     * Runs the same toggle path as tapping the start icon, including its null check on the player.
     */
    public void clickPlayButton(){
        start.callOnClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                // Stops the timer before teardown so no tick saves or reports while the player is
                // being reset.
                if(handler != null)handler.removeCallbacks(timeRunnable);
                if (card.getIsLock() == 2 && inActivityTime > 30) {
                    updatePlanCard();
                }
                // Both saves read player state, so they run before pauseVideo and reset.
                saveCurTime();
                saveRecord();
                manager.pauseVideo();
                MyVideoManager.getInstance(getContext()).reset();
                SmallMediaWindow.get().remove();
                // For type 5 the completion is sent on close only when the status is already 2;
                // the timer's check skips that status.
                if(inType == 5){
                    if(card.getStatus() == 2){
                        updateCard(card,inActivityTime > 60 ? (int) (inActivityTime / 60) : 1);
                    }
                }else if(inType == 1 && card.getIsLock() == 2 && inActivityTime > 30){
                    updateCard();
                }
                break;
            // Pausing saves a record first; playing resumes from currentPosition and then notifies
            // the listener set by setListener.
            case R.id.start:
                if(manager == null || aliPlayer == null){
                    MyApplication.getMyApplication().toast("播放器初始化失败，请重新打开页面",0);
                    return;
                }
                if(manager.isPlayingOrLoading()){
                    if(card != null)saveRecord();
                    manager.pauseVideo();
                }else{
                    manager.startPlay(currentPosition);
                    if(listener != null){
                        listener.onClick();
                    }
                }
                break;
            case R.id.to_big:
                // Recite mode opens CardStudyActivity with an empty Course and type 6, and only
                // when the stored activity is still alive.
                if(isRecite){
                    saveCurTime();
                    if(currentActivity != null && !currentActivity.isDestroyed() && !currentActivity.isFinishing())CardStudyActivity.startInstanceActivity(currentActivity,new Course(),card,6,null);
                }else {
                    // Copies the position in seconds and the use time in minutes into the card's
                    // record, creating one if absent, before the card is handed to the full page.
                    if (card.getCardRecord() == null) card.setCardRecord(new LearnRecord());
                    card.getCardRecord().setLearnTime((int) (currentPosition / 1000));
                    card.getCardRecord().setUseTime(inActivityTime > 60 ? (int) (inActivityTime / 60) : 1);
                    if (card.getIsLock() == 2 && inActivityTime > 30) {
                        updateCard();
                    }
                    // Falls back to the view's own context when the stored activity is missing or
                    // finishing.
                    if (currentActivity != null && !currentActivity.isDestroyed() && !currentActivity.isFinishing()) {
                        CardStudyActivity.startInstanceActivity(currentActivity, course, card, inType, chapters, courseType);
                    } else {
                        CardStudyActivity.startInstanceActivity(getContext(), course, card, inType, chapters, courseType);
                    }
                }
                break;
        }
    }

    /**
     * Cards already done report useTime 0; others report minutes with a minimum of 1. Only type 1
     * sends, with the position, duration and maximum played time converted to seconds, e.g. 125500
     * ms becomes 125.
     */
    private void saveRecord(){
        int useTime = 0;
        if(card.getStatus() != Card.doneStudy){
            useTime = inActivityTime > 60 ? (int) (inActivityTime / 60) : 1;
        }
        if(inType == 1) CardInfoGet.saveCardRecord(course.getId(), card.getId(), useTime, (int) (currentPosition / 1000), (int) (aliPlayer.getDuration() / 1000),(int) (manager.getMaxTime() / 1000));
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        switch (infoBean.getCode()) {
            case CurrentPosition:
                // Zero or negative values are ignored, so the stored position never moves back to
                // zero here. The progress is a whole percent: 45000 of 180000 ms gives 25.
                if(infoBean.getExtraValue() > 0){
                    currentPosition = infoBean.getExtraValue();
                    if(aliPlayer.getDuration() > 0){
                        time.setText(DateUtil.formatMinutesAndSeconds(aliPlayer.getDuration() - currentPosition));
                        progress.setProgress((int)(currentPosition * 100 / aliPlayer.getDuration()));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPrepared() {
        Glide.with(getContext()).load(R.drawable.small_window_play).into(start);
    }

    @Override
    public void onStateChanged(int newState) {
        // 0, 4, 5 and 6 show the play icon, 3 shows pause, and the custom loading value shows the
        // spinner; any other state leaves the icon as it is.
        switch (newState) {
            case 0:
            case 4:
            case 5:
            case 6:
                if(getContext() != null){
                    Glide.with(getContext()).load(R.drawable.small_window_play).into(start);
                }
                break;
            case 3:
                if(getContext() != null){
                    Glide.with(getContext()).load(R.drawable.small_window_pause).into(start);
                }
                break;
            default:
                if (newState == customerStatusLoading) {
                    if(getContext() != null){
                        Glide.with(getContext()).load(R.drawable.small_window_loading).into(start);
                    }
                }
                break;
        }
    }

    /**
     * Posts to the course API with learnPercent fixed at 1 and isForce 1; the response is not
     * examined. The call is kept in unlockCard so it can be cancelled.
     */
    public void updatePlanCard() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("cardId",card.getId());
        jsonObject.put("courseId",course.getId());
        jsonObject.put("useTime", inActivityTime > 60 ? inActivityTime / 60 : 1);
        jsonObject.put("isRecommend",courseType == -1 ? 1 : 2);
        jsonObject.put("isForce", 1);
        jsonObject.put("learnPercent", 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        unlockCard = RestClient.getCourseApi().updateCard(body);
        unlockCard.enqueue(new Callback<BaseResponse>(){
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Posts to the shop API; any earlier request is cancelled first, so only the latest one can
     * update the status.
     */
    public void updateCard(Card card, int useTime){
        isloading = true;
        if(unlockCard != null)unlockCard.cancel();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("cardId",card.getId());
        jsonObject.put("useTime", useTime);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        unlockCard = RestClient.getShopApi().updateCard(body);
        unlockCard.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isloading = false;
                if(!response.isSuccessful()){
                    ResponseDeal.dealHttpResponse("getCardInfo",response.code());
                    return;
                }
                BaseResponse body = response.body();
                // A non-zero code is passed to ResponseDeal but does not stop the status change
                // and broadcast below.
                if(body != null && body.getCode() != 0){
                    ResponseDeal.dealResponse(body);
                }
                // Marks the view's own card field, not the parameter, so timeRunnable stops
                // sending for it; missionStatus stays 0 when the data carries none.
                MediaControlView.this.card.setStatus(2);
                JSONObject json = JSON.parseObject(body.getData());
                int missionStatus = 0;
                if(json != null)missionStatus = json.getIntValue("missionStatus");
                if(getContext() != null){
                    Intent intent = new Intent(Constant.ACTION_UNLOCK_CAMP_VIDEO);
                    intent.putExtra("cardId",MediaControlView.this.card.getId());
                    intent.putExtra("missionStatus",missionStatus);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isloading = false;
                // Cancelled calls end silently, though isloading is still cleared so later ticks
                // may send again.
                if(call.isCanceled())return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Skips the request when the duration is unknown or zero, because the percent divides by it.
     */
    public void updateCard(){
        if(aliPlayer == null || manager == null)return;
        long duration = aliPlayer.getDuration();
        if (duration <= 0) return;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("cardId",card.getId());
        jsonObject.put("courseId",course.getId());
        jsonObject.put("useTime", inActivityTime > 60 ? inActivityTime / 60 : 1);
        jsonObject.put("isRecommend",courseType == -1 ? 1 : 2);
        jsonObject.put("isForce", 1);
        // Maximum played time over duration, capped at 1 and passed to DeviceUtil.getFloatString
        // with 2. Example: 90000 of 120000 ms gives 0.75.
        double percent = (double) manager.getMaxTime() / (double) duration;
        if (percent > 1) percent = 1;
        jsonObject.put("learnPercent", DeviceUtil.getFloatString(percent, 2));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        unlockCard = RestClient.getCourseApi().updateCard(body);
        unlockCard.enqueue(new Callback<BaseResponse>(){
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) { }
        });
    }
}
