/*
 * Wraps one player from the Aliyun player SDK in a process-wide singleton that registers itself as
 * the player's listener for its events. Setting a PlayInfo picks a URL by type and at once loads
 * and prepares it on the shared player. The playback controls are private pass-throughs that check
 * for a null player, so outside code controls playback through getAliPlayer. Most callbacks are
 * empty; onInfo only logs.
 */
package com.sellatia.liveplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.blankj.utilcode.util.LogUtils;
import com.sellatia.liveplayer.bean.PlayInfo;

public class LivePlayerManager implements
        IPlayer.OnCompletionListener,
        IPlayer.OnErrorListener,
        IPlayer.OnPreparedListener,
        IPlayer.OnLoadingStatusListener,
        IPlayer.OnStateChangedListener,
        IPlayer.OnInfoListener,
        IPlayer.OnTrackReadyListener,
        IPlayer.OnSeekCompleteListener,
        IPlayer.OnRenderingStartListener,
        IPlayer.OnSnapShotListener,
        IPlayer.OnTrackChangedListener,
        IPlayer.OnSubtitleDisplayListener,
        IPlayer.OnVideoSizeChangedListener
{
    /**
     * Singleton holder; the Context from the first getInstance call is the one kept, and later
     * contexts are ignored.
     */
    private static LivePlayerManager manager;
    private Context context;
    private AliPlayer aliPlayer;
    private PlayInfo playInfo;

    /**
     * Only the first call builds the manager and its player; later calls return the same manager
     * whatever context they pass.
     */
    public static LivePlayerManager getInstance(Context context){
        if (manager==null){
            synchronized (LivePlayerManager.class){
                if (manager==null){
                    manager=new LivePlayerManager(context);
                }
            }
        }
        return manager;
    }

    /**
     * The constructor is public, so direct construction creates a separate player with its own
     * listener registrations, outside the singleton.
     */
    public LivePlayerManager(Context context){
        this.context = context;
        init();
    }

    public AliPlayer getAliPlayer() {
        return aliPlayer;
    }

    private void init(){
        // One player is created per manager and reused for every PlayInfo set later.
        aliPlayer = AliPlayerFactory.createAliPlayer(context);
        setListener();
    }

    private void setListener() {

        // 获取播放器配置信息
        final PlayerConfig config = aliPlayer.getConfig();
        // Asks the player to report playback position once every 1000 ms.
        config.mPositionTimerIntervalMs = 1000;
        // 需要调用setConfig接口，把配置信息给传递进去
        aliPlayer.setConfig(config);

        // Each listener is this manager, so the registered events arrive at the callbacks below.
        aliPlayer.setOnCompletionListener(this);
        aliPlayer.setOnErrorListener(this);
        aliPlayer.setOnPreparedListener(this);
        aliPlayer.setOnVideoSizeChangedListener(this);
        aliPlayer.setOnRenderingStartListener(this);
        aliPlayer.setOnInfoListener(this);
        aliPlayer.setOnLoadingStatusListener(this);
        aliPlayer.setOnSeekCompleteListener(this);
        aliPlayer.setOnSubtitleDisplayListener(this);
        aliPlayer.setOnTrackChangedListener(this);
        aliPlayer.setOnStateChangedListener(this);
        aliPlayer.setOnSnapShotListener(this);
    }

    /**
     * Never returns null: with no info set it returns a fresh empty PlayInfo, which is not stored.
     */
    public PlayInfo getPlayInfo() {
        return playInfo==null?new PlayInfo():playInfo;
    }

    /**
     * Stores the info first, then loads a source. A null info only clears the stored value and
     * leaves the current source loaded; a non-null info must have a non-null type, since equals is
     * called on it.
     */
    public void setPlayInfo(PlayInfo playInfo) {
        this.playInfo = playInfo;
        if (playInfo!=null){
            // Live uses liveUrl; any other type prefers videoUrl and falls back to audioUrl when
            // the video URL is null or empty, e.g. a non-live info with an empty video URL and an
            // audio URL set plays the audio.
            if (playInfo.getType().equals("TYPE_LIVE")){
                setDataSource(playInfo.getLiveUrl());
            }else {
                if (!TextUtils.isEmpty(playInfo.getVideoUrl())){
                    setDataSource(playInfo.getVideoUrl());
                }else {
                    setDataSource(playInfo.getAudioUrl());
                }
            }
        }

    }

    /**
     * Builds a URL source and prepares it at once. start is not called here, so whether playback
     * begins depends on the player's autoplay setting.
     */
    private void setDataSource(String url){
        UrlSource source = new UrlSource();
        source.setUri(url);
        if (aliPlayer!=null){
            aliPlayer.setDataSource(source);
            prepare();
        }
    }

    /**
     * Each helper below returns early when there is no player; getSpeed reports 0 in that case.
     */
    private void prepare(){
        if (aliPlayer==null) return;
        aliPlayer.prepare();
    }

    private void setAutoPlay(boolean autoPlay){
        if (aliPlayer==null) return;
        aliPlayer.setAutoPlay(autoPlay);
    }

    private void start(){
        if (aliPlayer==null) return;
        aliPlayer.start();
    }

    private void pause(){
        if (aliPlayer==null) return;
        aliPlayer.pause();
    }

    private void stop(){
        if (aliPlayer==null) return;
        aliPlayer.stop();
    }

    private void seekTo(long playTime){
        if (aliPlayer==null) return;
        aliPlayer.seekTo(playTime);
    }

    private void reset(){
        if (aliPlayer==null) return;
        aliPlayer.reset();
    }

    private void release(){
        if (aliPlayer==null) return;
        aliPlayer.release();
    }

    private void setSpeed(float speed){
        if (aliPlayer==null) return;
        aliPlayer.setSpeed(speed);
    }

    private float getSpeed(){
        if (aliPlayer==null) return 0;
        return aliPlayer.getSpeed();
    }

    /**
     * The empty callbacks receive events but do nothing with them, errors included.
     */
    @Override
    public void onError(ErrorInfo errorInfo) {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onTrackReady(MediaInfo mediaInfo) {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onChangedSuccess(TrackInfo trackInfo) {

    }

    @Override
    public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onLoadingBegin() {

    }

    @Override
    public void onLoadingProgress(int i, float v) {

    }

    @Override
    public void onLoadingEnd() {

    }

    @Override
    public void onInfo(InfoBean infoBean) {
        // Logs each info event at error level as code:extraValue:extraMsg.
        LogUtils.e(infoBean.getCode()+":"+infoBean.getExtraValue()+":"+infoBean.getExtraMsg());
    }

    @Override
    public void onStateChanged(int i) {

    }

    @Override
    public void onVideoSizeChanged(int i, int i1) {

    }

    @Override
    public void onRenderingStart() {


    }

    @Override
    public void onSnapShot(Bitmap bitmap, int i, int i1) {

    }

    @Override
    public void onSubtitleExtAdded(int i, String s) {

    }

    @Override
    public void onSubtitleShow(int i, long l, String s) {

    }

    @Override
    public void onSubtitleHide(int i, long l) {

    }
}
