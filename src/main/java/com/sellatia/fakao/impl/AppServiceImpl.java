/*
 * Implements the app module's side of the router's app-service interface, so other modules can
 * reach this module's features by asking ARouter for this path. It keeps small local stores in
 * MMKV for downloaded PDF paths, PDF URLs and a per-user topic setting, and controls course
 * playback and logout. Most remaining methods decode a loosely typed object or JSON string, then
 * either start an activity, show a dialog, or send a Retrofit request whose callback hands the
 * result back through the activity's commonAction. Three Call fields let a repeated request cancel
 * the one still in flight, and init must supply mContext before deleteLocalDrawTopicByCardId is
 * used.
 */
package com.sellatia.fakao.impl;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.sellatia.baidunetdisk.play.CoursePlayManager;
import com.sellatia.baidunetdisk.play.PlayerControlService;
import com.sellatia.base.BaseActivity;
import com.sellatia.cpa.widget.PlayVideoView;
import com.sellatia.dozer.Dozer;
import com.sellatia.fakao.ActivityCollector;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.activity.CollectionActivity;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.diary.DiaryActivity;
import com.sellatia.fakao.activity.diary.DiaryActivity1;
import com.sellatia.fakao.activity.forum.PublishActivity;
import com.sellatia.fakao.activity.handout.HandoutQuestionListActivity;
import com.sellatia.fakao.activity.memory.MemoryMainActivity;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.fakao.activity.shop.MyOrderActivity;
import com.sellatia.fakao.activity.shop.OrderDetailActivity;
import com.sellatia.fakao.activity.study.CommentCourseActivity;
import com.sellatia.fakao.activity.study.PracticeActivity;
import com.sellatia.fakao.activity.study.PracticeResultActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveListActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveResultActivity1;
import com.sellatia.fakao.dialog.GetCouponDialog;
import com.sellatia.fakao.dialog.GetPrizeDialog;
import com.sellatia.fakao.dialog.MockGameShareDialog;
import com.sellatia.fakao.dialog.MockPaperChooseDialog;
import com.sellatia.fakao.dialog.ShareDialog;
import com.sellatia.fakao.entry.Address;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.CommentCourseTemplate;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.entry.HomeData;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.fakao.entry.PlantBean;
import com.sellatia.fakao.entry.SmallCourse;
import com.sellatia.fakao.entry.StationMessage;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.fragment.forum.ForumCollectionFragment;
import com.sellatia.fakao.fragment.forum.MyArticleFragment;
import com.sellatia.fakao.fragment.forum.MyCommentFragment;
import com.sellatia.fakao.fragment.forum.MyQuestionAndAnswerFragment;
import com.sellatia.fakao.fragment.forum.MyXinqingFragment;
import com.sellatia.fakao.fragment.forum.SquareContentFragment;
import com.sellatia.fakao.net.AccountHelper;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.BbsTools;
import com.sellatia.fakao.net.CampTools;
import com.sellatia.fakao.net.FaqTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.main.bean.HomeRecommend;
import com.sellatia.plan.task.TaskActivity;
import com.sellatia.plan.taskhistorydetail.TaskHistoryDetailActivity;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.RouterApplication;
import com.sellatia.routercore.moduleinter.IAppService;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.MainRouterService;
import com.sellatia.routercore.moduleservice.NoticeRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.routercore.routermap.AppRouterMap;
import com.sellatia.shop.bean.Goods;
import com.sellatia.usercenter.common.data.UserCenterHttp;
import com.sellatia.usercenter.common.util.UserCacheHelper;
import com.sellatia.util.PermisionUtils;
import com.sellatia.widget.ShareBean;
import com.sellatia.widget.dialog.DialogHint;
import com.sellatia.widget.flowplay.FloatingView;
import com.ralnedex.player.widget.MyVideoManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ARouter registers this implementation under the app-service route path, so callers obtain it by
 * that path through the router.
 */
@Route(path = AppRouterMap.APP_SERVICE_MAP)
public class AppServiceImpl implements IAppService {

    /**
     * Latest mock-game request from getMokao. A new request cancels this one first, and a
     * cancelled call returns early in onFailure, so at most one navigation follows from repeated
     * taps.
     */
    Call<BaseResponse> getmock;
    /**
     * Latest home-plan request from getHomePlanToDiary; it is cancelled the same way before a new
     * one is sent.
     */
    Call<BaseResponse> getHomePlan;
    /**
     * Latest comment-template request from goToCommentCourse; it is cancelled the same way before
     * a new one is sent.
     */
    Call<BaseResponse> templateCall;
    /**
     * Set only by init. deleteLocalDrawTopicByCardId reads it, so that method depends on init
     * having run first; until then this field is null.
     */
    private Context mContext;

    /**
     * Holds no setup of its own; the context arrives later through init.
     */
    public AppServiceImpl() {

    }
    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void initApplication() {
        MyApplication.getMyApplication().initOther();
    }

    /**
     * Clears both PDF stores. The "downloadPdf_url" store maps user-and-card keys to URLs, and the
     * "downloadPdf" store maps course-card-title keys to local paths. Afterwards getPdfUrl and
     * getPdfPath return "" for every key, and getAllPdfPath returns an empty map.
     */
    @Override
    public void cleanPdf() {
        MMKV mmkvUrl = MMKV.mmkvWithID("downloadPdf_url");
        mmkvUrl.clearAll();
        MMKV mmkvPath = MMKV.mmkvWithID("downloadPdf");
        mmkvPath.clearAll();

    }

    /**
     * Copies every entry of the local PDF path store into a new map, keyed the way savePdf writes
     * them. Keys whose value is null or empty are skipped, so the map holds only usable paths.
     */
    @Override
    public Map<String, String> getAllPdfPath() {
        MMKV mmkvPath = MMKV.mmkvWithID("downloadPdf");
        Map<String, String> pdfPathMap = new HashMap<>(0);
        // The null check lets an empty or unreadable store yield an empty map rather than a loop
        // over nothing.
        String[] pdfkeys = mmkvPath.allKeys();
        if(pdfkeys != null) {
            for(String key : pdfkeys) {
                String path = mmkvPath.getString(key, null);
                if(!TextUtils.isEmpty(path)) {
                    pdfPathMap.put(key, path);
                }
            }
        }
        return pdfPathMap;
    }

    /**
     * The key must be the full composite key as stored, for example one taken from getAllPdfPath;
     * a key that is not present leaves the store unchanged.
     */
    @Override
    public void deletePdfPath(String key) {
        MMKV mmkvPath = MMKV.mmkvWithID("downloadPdf");
        mmkvPath.remove(key);
    }

    /**
     * Key format is courseId-cardId-title. For example, course 12, card 34 and title "Intro" give
     * "12-34-Intro". A missing entry returns "". Unlike the URL store, the key does not include
     * the user id, so paths are shared across accounts on the device.
     */
    @Override
    public String getPdfPath(int courseId, int cardId, String title) {
        MMKV mmkv = MMKV.mmkvWithID("downloadPdf");
        String key = courseId+"-"+cardId+"-"+title;
        return mmkv.getString(key, "");
    }

    /**
     * Writes with the same key format getPdfPath reads, so a second save for the same course, card
     * and title overwrites the earlier path.
     */
    @Override
    public void savePdf(int courseId, int cardId, String title, String path) {
        MMKV mmkv = MMKV.mmkvWithID("downloadPdf");
        String key = courseId+"-"+cardId+"-"+title;
        mmkv.putString(key, path);
    }

    /**
     * Key format is userId-cardId. For example, user 5 and card 34 give "5-34", so each user has a
     * separate URL per card. A missing entry returns "".
     */
    @Override
    public String getPdfUrl(int cardId) {
        MMKV mmkvUrl = MMKV.mmkvWithID("downloadPdf_url");
        String key = UserRouterService.getUserId()+"-"+cardId;
        return mmkvUrl.getString(key, "");
    }

    /**
     * Uses the same userId-cardId key as getPdfUrl, so the URL is saved for whichever user is
     * current at call time.
     */
    @Override
    public void savePdfUrl(int cardId, String url) {
        MMKV mmkvUrl = MMKV.mmkvWithID("downloadPdf_url");
        String key = UserRouterService.getUserId()+"-"+cardId;
        mmkvUrl.putString(key, url);
    }

    /**
     * Sends a WeChat authorization request using the id from getWechatAppKey. The method returns
     * at once; WeChat's answer does not come back through it but through the WeChat SDK's response
     * handling. When WeChat is missing or too old, only a toast is shown.
     */
    @Override
    public void wxLogin(Context context) {
        String APP_ID= getWechatAppKey();
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, APP_ID, true);
        // 注册appId
        wxapi.registerApp(APP_ID);
        // 判断手机是否有微信,或者说app的版本是否支持微信
        if (wxapi.isWXAppInstalled()) {
            //包装了发送的请求
            SendAuth.Req req = new SendAuth.Req();
            // 设置请求权限
            req.scope="snsapi_userinfo";
            // WeChat returns this state value in its response, so the receiver can tell that the
            // response belongs to this login request.
            req.state = "wechat_login";
            // 向微信发起请求
            wxapi.sendReq(req);
        } else {
            // Shown when isWXAppInstalled is false; no request is sent in that case.
            ToastUtils.showShort("请安装或升级微信到最新版本");
        }
    }

    /**
     * Returns the constant string embedded below, the same literal that getAliKey returns. The
     * emptiness check maps an empty value to "" rather than null.
     */
    @Override
    public String getFastLoginSecretKey() {
        String result = "zB7d3JWLKCp1aK4VxRnKjGyt24eZz4gS7IUBa5VRFrmxnxe3Sum4F/MuzkOaELGnHopWz81N45fmQH7B90i6sDvzYTUujbNpvqs+WEh+kf8q9A3bssvNuHwi3syoIFZIMuIva9PrdHaBtUgtlnA6mhLdY3BxGLzffMgJJ/4eCUiREvRX8h3/7E9yGLM+F3xKSTQyarqc2auk/a3Qm7g2B09z0gWcoi/V0nRXzJXpGbegcr6S5ewjDrJJhRRrRZvjLk9s609Ag/i+5C2Z3odUChkpWLSps3TR4kdzZ7TBHxjjyGsyALcrUw==";
        return TextUtils.isEmpty(result) ? "" : result;
    }

    /**
     * Does nothing unless the router application reports that playback is active. It then removes
     * the floating player view, pauses, stops and resets the shared course video manager, and
     * clears the playing flag. The player control service is stopped last.
     */
    @Override
    public void stopPlay() {
        if(AppRouterService.getRouterApplication().getPlaying()) {
            FloatingView.get().remove();
            CoursePlayManager.getInstance().getVideoManager().pause();
            CoursePlayManager.getInstance().getVideoManager().stop();
            CoursePlayManager.getInstance().getVideoManager().reset();
            AppRouterService.getRouterApplication().setPlaying(false);
            // The intent is built against the router application, so the service is stopped in the
            // application context, whatever screen is active.
            AppRouterService.getRouterApplication().stopService(new Intent(AppRouterService.getRouterApplication(), PlayerControlService.class));
        }
    }

    @Override
    public float getPlaySpeed() {
        // Reads the saved playback speed from shared preferences in the app context; setPlaySpeed
        // writes the same value.
        return SharedPreferencesUtil.getSpeedMode(AppRouterService.getAppContext());
    }

    /**
     * Returns early when the new speed equals the saved one, using exact float comparison, so no
     * request is sent for an unchanged value. Otherwise it saves the new speed locally before
     * sending it to the server. A later server error does not roll back the local value.
     */
    @Override
    public void setPlaySpeed(float speedMode) {
        float currentSpeed = SharedPreferencesUtil.getSpeedMode(AppRouterService.getAppContext());
        if(currentSpeed == speedMode) {
            return;
        }
        SharedPreferencesUtil.saveSpeedMode(AppRouterService.getAppContext(), speedMode);
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        // The speed goes into the JSON as the string produced by DeviceUtil.getFloatString, with
        // both digit arguments set to 2, next to the current user id.
        json.put("modeSpeed", DeviceUtil.getFloatString(speedMode,2, 2));
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json.toJSONString());
        // The request is asynchronous; a successful reply with code 0 has no further effect,
        // because the speed is already stored.
        RestClient.getUserApi().setGlobalSetting(body)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (response.isSuccessful()) {
                            BaseResponse payResult = response.body();
                            if (payResult != null) {
                                // A non-zero business code is handed to ResponseDeal, which
                                // decides how to report it; a null body is ignored.
                                if (payResult.getCode() != 0) {
                                    ResponseDeal.dealResponse(payResult);
                                    return;
                                }
                            }
                        } else {
                            // A non-2xx HTTP status is reported to ResponseDeal under the tag
                            // "globalSetting" together with the status code.
                            ResponseDeal.dealHttpResponse("globalSetting", response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // A cancelled call is not a network fault, so no toast or stack trace
                        // follows in that case.
                        if(call.isCanceled()){
                            return;
                        }
                        t.printStackTrace();
                        MyApplication.getMyApplication().toastNetFailure();
                    }
                });
    }

    /**
     * Returns at once when there is no stored token, so calling logout twice, or while logged out,
     * does nothing the second time. Otherwise it clears local login state, tells the server, and
     * then makes sure the main screen is on top.
     */
    @Override
    public void logout(Context context) {
        LogUtils.d("logout");
        if(TextUtils.isEmpty(UserRouterService.getUserToken())) {
            return;
        }
        // Order: clear the cached token, tell the server (its answer is not awaited), clear the
        // token and phone in the router, delete local drawn topics, reset the video, cancel
        // notifications, then unbind the push account.
        UserCacheHelper.clearLoginToken();
        // Both handlers are empty, so the server's answer and any error are dropped; local logout
        // goes ahead whatever the server does.
        UserCenterHttp.loginOut(context).subscribe(result -> { }, error -> { });
        UserRouterService.updateUserToken(null);
        UserRouterService.saveUserPhone(null, "");
        deleteLocalDrawTopic(context);
        //重设video
        resetVideo(context);
        //推送停止
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // Cancels every notification this app has posted, so messages meant for the old account do
        // not stay in the shade; a null manager is skipped.
        NotificationManager notificationManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager!=null){
            notificationManager.cancelAll();
        }
        // Both callbacks are empty; the outcome of unbinding the push account has no effect on the
        // rest of logout.
        pushService.unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(String s, String s1) {

            }
        });

        // Broadcasts an intent with this action to receivers registered for it, right after the
        // login state has been cleared.
        Intent intent = new Intent("com.sellatia.user.broadcast_login_success");
        context.sendBroadcast(intent);
        // Flag for whether to navigate to the main screen. It turns false only when the last entry
        // in the live-activity list is a MainActivity that is neither destroyed nor finishing. For
        // example, the list [MainActivity, CourseActivity] keeps it true, so navigation happens.
        boolean b = true;
        List<WeakReference<BaseActivity>> acts = MyApplication.getMyApplication().getLiveActs();
        if(acts!=null&&acts.size()>0){
            WeakReference<BaseActivity> act=acts.get(acts.size()-1);
            if(act!=null&&act.get()!=null&&!act.get().isDestroyed()&&!act.get().isFinishing()){
                if(act.get() instanceof MainActivity){
                    b=false;
                }
            }
        }
        if(b){
            // CLEAR_TOP together with SINGLE_TOP reuses an existing main activity and finishes the
            // activities above it. NEW_TASK lets the navigation start even when the context passed
            // in is not an activity.
            ARouter.getInstance().build("/APP/MAIN_ACT_MAP").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(context);
        }
    }

    /**
     * Scans all live-activity references and returns true on the first MainActivity that is not
     * finishing. Cleared references and finishing activities are skipped; destroyed state is not
     * checked here.
     */
    @Override
    public boolean isMainActivityLive() {
        for (WeakReference<BaseActivity> act : AppRouterService.getRouterApplication().getLiveActs()) {
            if (act == null || act.get() == null || act.get().isFinishing()) {
                continue;
            }
            if(act.get() instanceof MainActivity){
                return true;
            }
        }
        return false;
    }

    @Override
    public void deleteLocalDrawTopicByCardId(int id) {
        // Relies on mContext from init; the database manager receives that stored context, not one
        // from the caller.
        DBManager.getInstance().deleteLocalDrawTopicByCardId(mContext, id);
    }

    /**
     * Shows a loading view, then posts {"name": name} to selectByKey. On an HTTP success with a
     * body, it calls act.commonAction(action, map) with two entries: action mapped to the response
     * data, and "name" mapped to name. Any non-null body is passed on, whatever its business code.
     * The loading view is removed in both callbacks.
     */
    @Override
    public void loadStudyBaseData(BaseActivity act, String action, String name) {
        if(act!=null&&!act.isFinishing()&&!act.isDestroyed()){
            act.addLoading();
        }
        JSONObject json = new JSONObject();
        json.put("name", name);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json.toJSONString());
        RestClient.getUserApi().selectByKey(body)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                        // The activity can finish while the request is in flight, so each callback
                        // checks again that it is alive before touching its views.
                        if(act!=null&&!act.isFinishing()&&!act.isDestroyed()){
                            act.removeLoading();
                        }
                        if (response.isSuccessful()) {
                            BaseResponse result = response.body();
                            if (result != null) {
                                if(act!=null&&!act.isFinishing()&&!act.isDestroyed()){
                                    HashMap<String, Object> params2 = new HashMap<String, Object>(1);
                                    params2.put(action, result.getData());
                                    params2.put("name", name);
                                    act.commonAction(action, params2);
                                }
                            }
                        } else {
                            ResponseDeal.dealHttpResponse("selectByKey", response.code());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                        // On failure the loading view is removed as well, so it never stays on
                        // screen after an error.
                        if(act!=null&&!act.isFinishing()&&!act.isDestroyed()){
                            act.removeLoading();
                        }
                        MyApplication.getMyApplication().toastNetFailure();
                    }
                });
    }

    @Override
    public void getSubjective(BaseActivity act, String action, Integer id) {
        CompontHttpManager.getSubjective(act, action, id);
    }

    /**
     * Converts the untyped data into a Topic through Dozer. When the mapping yields null, the
     * method shows a toast and stops, so the dialog never receives a null topic.
     */
    @Override
    public void showTopicPreDialog(BaseActivity act, String json, Object data) {
        Topic topic = Dozer.mapping(data, Topic.class);
        if(topic==null){
            ToastUtils.showShort("数据异常，请重试");
            return;
        }
        CompontViewManager.showTopicPreDialog(act, json, topic);
    }

    @Override
    public void showNoLoginDialog(Context context) {
        CompontViewManager.showNoLoginDialog(context);
    }

    /**
     * Parses the goods JSON with Gson. If parsing yields null, for example for an empty string,
     * nothing is shown and the user gets no message.
     */
    @Override
    public void showCouponDialog(Context context, String goodsJson) {
        Goods data = GsonUtils.fromJson(goodsJson, Goods.class);
        if(data!=null){
            new GetCouponDialog(context, data).show();
        }
    }

    @Override
    public int getCurAppType() {
        return Config.getCurrentAppType();
    }

    @Override
    public Context getAppContext() {
        return MyApplication.getAppContext();
    }

    @Override
    public void deleteLocalDrawTopic(Context context) {
        DBManager.getInstance().deleteLocalDrawTopic(context);
    }

    /**
     * The parameter shadows the mContext field, so the video manager is looked up with the
     * caller's context, not the one from init. The video is paused before it is reset.
     */
    @Override
    public void resetVideo(Context mContext) {
        MyVideoManager.getInstance(mContext).pauseVideo();
        MyVideoManager.getInstance(mContext).reset();
    }

    /**
     * Finishes every activity that is alive and not already finishing. The list is cleared only
     * after the loop, so the iteration sees all entries first. ActivityCollector then finishes
     * whatever it tracks separately.
     */
    @Override
    public void finishAllAct() {
        for (WeakReference<BaseActivity> act : MyApplication.getMyApplication().getLiveActs()) {
            if (act == null || act.get() == null || act.get().isFinishing()) {
                continue;
            }
            act.get().finish();
        }
        MyApplication.getMyApplication().getLiveActs().clear();
        ActivityCollector.finishAct();
    }

    @Override
    public RouterApplication getRouterApplication() {
        return MyApplication.getMyApplication();
    }

    /**
     * Turns a station message into navigation. The branches are checked in order and the first one
     * that matches wins. Types 6, 9, 13, 16, 17, 19 and 20 require non-null params. Types 19 and
     * 20 also need a positive goods or game id, and type 7 needs a positive record id. Types 10
     * and 24 open the mock record page, type 10 only in app type 1. A message that matches nothing
     * falls through to the web page when it has content.
     */
    @Override
    public void dealNoticeMsgJson(BaseActivity act, Object json) {
        if(json==null){
            return;
        }
        // A null mapping result means the object could not be read as a StationMessage; the raw
        // object is logged as JSON for inspection.
        StationMessage stationMessage = Dozer.mapping(json, StationMessage.class);
        if(stationMessage==null){
            ToastUtils.showShort("数据异常");
            LogUtils.e("dealNoticeMsgJson 异常："+GsonUtils.toJson(json));
            return;
        }
        // The AutoCreateNet instance is created up front because the type 7 and type 17 branches
        // both use it.
        AutoCreateNet net = new AutoCreateNet(null);
        if(stationMessage.getType()==7&&stationMessage.getRecordId()>0) {
            net.getSubByRecordId(act, stationMessage.getRecordId(), 0, false);
        }else if(stationMessage.getType()==6&&stationMessage.getParams()!=null) {
            new BbsTools(act).getPostDetail(stationMessage.getParams().getPostId(), false);
        }else if(stationMessage.getType()==10) {
            //模考
            if(Config.getCurrentAppType()==1) {
                ARouter.getInstance().build("/MOCK/MOCK_MY_ACT_MAP").navigation();
            }
        }else if(stationMessage.getType()==9&&stationMessage.getParams()!=null) {
            new CampTools(act).getCampFinal(stationMessage.getParams().getGoodsId());
        }else if(stationMessage.getType()==13&&stationMessage.getParams()!=null) {
            new FaqTools(act).getComplainDetail(stationMessage.getParams().getFeedBackId());
        }else if(stationMessage.getType()==16&&stationMessage.getParams()!=null) {
            // Question type 1 opens the objective analysis, type 3 the subjective analysis, and
            // type 2 the handout question list; any other question type does nothing.
            if(stationMessage.getParams().getQuestionType()==1) {
                //去看题目解析
                getQuestionDetail(act, NoticeRouterService.getQuestionDetailAction(), stationMessage.getParams().getQuestionId());
            }else if(stationMessage.getParams().getQuestionType()==3) {
                //去看主观解析
                getSubjectiveQuestionDetail(act, NoticeRouterService.getSubjectiveQuestionDetailAction(), stationMessage.getParams().getQuestionId());
            }else if(stationMessage.getParams().getQuestionType()==2) {
                //去看讲义题目
                HandoutQuestionListActivity.startInstanceActivity(act, stationMessage.getParams().getQuestionId());
            }
        }else if(stationMessage.getType()==19&&stationMessage.getParams()!=null&&stationMessage.getParams().getGoodsId()>0) {
            //跳转商品详情
            CompontHttpManager.getGoodsDetail(act, NoticeRouterService.getGoodsDetailAction(), stationMessage.getParams().getGoodsId(), null, "");
        }else if(stationMessage.getType()==20&&stationMessage.getParams()!=null&&stationMessage.getParams().getGameId()>0) {
            //跳转模拟考试
            CompontHttpManager.getMokao(act, "", stationMessage.getParams().getGameId());
        }else if(stationMessage.getType()==17&&stationMessage.getParams()!=null) {
            // An exam id of 0 or less ends the branch without doing anything. For example, examId
            // 40 with examType 8 goes through getSubByExamId, and with examType 5 it goes through
            // getHybridRecord.
            if(stationMessage.getParams().getExamId()>0) {
                if(stationMessage.getParams().getExamType()==8) {
                    net.getSubByExamId(act, stationMessage.getParams().getExamId(), false, false, true);
                }else {
                    net.getHybridRecord(act, stationMessage.getParams().getExamId(), false);
                }
            }
        }else if(stationMessage.getType()==22) {
            //跳转每日任务
            if(UserRouterService.userGetIsVip()!=1&&(AppRouterService.getCurAppType()!=1||UserRouterService.getIsSubjectiveVip()!=1)){
                // Reached when the user is not a VIP and either the app type is not 1 or the user
                // lacks subjective VIP. For example, a non-VIP in app type 1 with subjective VIP
                // skips this toast and opens the task page.
                ToastUtils.showShort("每日任务为vip专属功能，非vip无法进入");
            }else{
                ARouter.getInstance().build("/PLAN/TASK_ACT_MAP").navigation();
            }
        }else if(stationMessage.getType()==23) {
            //跳转每日任务
            if(UserRouterService.userGetIsVip()!=1&&(AppRouterService.getCurAppType()!=1||UserRouterService.getIsSubjectiveVip()!=1)){
                // Same gate as type 22; both types lead to the same task page.
                ToastUtils.showShort("每日任务为vip专属功能，非vip无法进入");
            }else{
                ARouter.getInstance().build("/PLAN/TASK_ACT_MAP").navigation();
            }
        }else if(stationMessage.getType()==24) {
            //跳转考试记录
            ARouter.getInstance().build("/MOCK/MOCK_MY_ACT_MAP").navigation();
        }else if(!TextUtils.isEmpty(stationMessage.getContent())){
            // Reached only when no earlier branch matched, including a known type whose extra
            // condition failed, such as type 6 with null params. The whole message is serialized
            // with fastjson for the web activity.
            MessageWebActivity.startWebActivity(act, JSON.toJSONString(stationMessage));
        }
    }

    @Override
    public void getQuestionDetail(BaseActivity act, String action, int questionId) {
        CompontHttpManager.getQuestionDetail(act, action, questionId);
    }

    @Override
    public void getSubjectiveQuestionDetail(BaseActivity act, String action, int questionId) {
        CompontHttpManager.getSubjectiveQuestionDetail(act, action, questionId);
    }

    @Override
    public void dealComplainDetailAct(BaseActivity act, String json, int feedBackId) {
        new FaqTools(act).getComplainDetail(feedBackId);
    }

    /**
     * The fragment getters below let other modules get forum fragments without depending on these
     * fragment classes directly.
     */
    @Override
    public Fragment getForumCollectionFrag(int type) {
        return ForumCollectionFragment.getInstance(type);
    }

    @Override
    public Fragment getMyArticleFrag(int type) {
        return MyArticleFragment.getInstance(type);
    }

    @Override
    public Fragment getMyCommentFrag(int type) {
        return MyCommentFragment.getInstance();
    }

    @Override
    public Fragment getMyQuestionAndAnswerFrag(int type) {
        return MyQuestionAndAnswerFragment.getInstance(type);
    }

    @Override
    public Fragment getMyXinqingFrag(int type) {
        return MyXinqingFragment.getInstance(type);
    }

    @Override
    public void setApplicationUserLabel(String label) {
        MyApplication.getMyApplication().setUserLabel(label);
    }

    @Override
    public void BbsTools_follow(BaseActivity act, String action, int id, int type) {
        new BbsTools(act).follow(id, type);
    }

    @Override
    public void showShareByShareBean(BaseActivity act, ShareBean data) {
        new ShareDialog(act, data).show();
    }

    @Override
    public void showShareByShareBean(BaseActivity act, ShareBean data, boolean isGbShare) {
        new ShareDialog(act, data, isGbShare).show();
    }

    @Override
    public Fragment getSquareContentFragment(BaseActivity activity, Object bean) {
        // Dozer maps the untyped bean to PlantBean, and the result goes straight to the fragment
        // factory without a null check.
        PlantBean plantBean = Dozer.mapping(bean, PlantBean.class);
        return SquareContentFragment.getInstance(plantBean);
    }

    /**
     * Shows a paper picker. When a paper is picked and the activity is still alive, the choice is
     * routed as follows. In a mock game, a paper with examStatus 3 goes straight to commonAction.
     * Otherwise, a paper with a positive examId outside the mock module shows "grading" for status
     * 1. In task screens it offers to redo the paper or view the last result. Everything else
     * calls commonAction with the original object and the position.
     */
    @Override
    public void showMockPaperChooseDialog(BaseActivity act, String action, boolean isMockGame, boolean isMockModule, Object mokai) {
        // The mapping result is used without a null check, so the object passed in must map to a
        // MokaoBean.
        MokaoBean mokaoBean = Dozer.mapping(mokai, MokaoBean.class);
        new MockPaperChooseDialog(act, mokaoBean.getPapers(), position->{
            if(act!=null&&!act.isFinishing()&&!act.isDestroyed()){
                // The size and null checks on the papers list guard each lookup by position. For
                // example, position 2 with only two papers skips this branch and falls through to
                // the else part.
                if(isMockGame&&mokaoBean.getPapers()!=null&&mokaoBean.getPapers().size()>position&&mokaoBean.getPapers().get(position)!=null&&mokaoBean.getPapers().get(position).getExamStatus()==3) {
                    HashMap<String, Object> params2 = new HashMap<>(1);
                    params2.put(action, mokai);
                    params2.put("position", position);
                    act.commonAction(action, params2);
                }else {
                    if(mokaoBean.getPapers()!=null&&mokaoBean.getPapers().size()>position&&mokaoBean.getPapers().get(position)!=null&&mokaoBean.getPapers().get(position).getExamId()!=null&&mokaoBean.getPapers().get(position).getExamId()>0&&!isMockModule) {
                        if(mokaoBean.getPapers().get(position).getExamStatus()==1) {
                            ToastUtils.showShort("正在批改中");
                        }else {
                            if(act instanceof TaskActivity || act instanceof TaskHistoryDetailActivity) {
                                // Only task screens get this choice. For example, a paper with
                                // examId 88 and status 2 in TaskActivity offers "再做一次", which
                                // calls commonAction, or "查看上次结果", which loads the hybrid record
                                // for exam 88.
                                DialogHint.showDialog(act, "提示", "你已做过该试卷，你可以选择", "再做一次", "查看上次结果", () -> {
                                    HashMap<String, Object> params2 = new HashMap<String, Object>(1);
                                    params2.put(action, mokai);
                                    params2.put("position", position);
                                    act.commonAction(action, params2);
                                }, () -> {
                                    //查看上次结果
                                    new AutoCreateNet(null).getHybridRecord(act, mokaoBean.getPapers().get(position).getExamId(), false);
                                });
                            }else {
                                HashMap<String, Object> params2 = new HashMap<String, Object>(1);
                                params2.put(action, mokai);
                                params2.put("position", position);
                                act.commonAction(action, params2);
                            }
                        }
                    }else {
                        HashMap<String, Object> params2 = new HashMap<String, Object>(1);
                        params2.put(action, mokai);
                        params2.put("position", position);
                        act.commonAction(action, params2);
                    }
                }
            }
        }).show();
    }

    /**
     * Reads the paper at index and forwards its paper id, the game id, and its time multiplied by
     * 60; for example, 90 becomes 5400. The school id is fixed at 2 and the finish flag at false.
     * The index must be inside the papers list, and the object must map to a non-null MokaoBean.
     */
    @Override
    public void saveMockExam(BaseActivity act, String action, Object mokao, int index, boolean shouldFinish) {
        MokaoBean mokaoBean=Dozer.mapping(mokao, MokaoBean.class);
        saveMockExam(act, action, mokaoBean.getContent(), mokaoBean.getPapers().get(index).getPaperId(), mokaoBean.getId(), mokaoBean.getPapers().get(index).getTime()*60, 2, false);
    }

    @Override
    public void saveMockExam(BaseActivity act, String action, String content, int title, int gameId, long time, int schoolId, boolean shouldFinish) {
        // Forwards to AutoCreateNet with a fixed 2 as its second argument, while content, ids,
        // time, school id and finish flag pass through unchanged.
        new AutoCreateNet(null).saveMockExam(act, 2, content, title, gameId, time, schoolId, shouldFinish);
    }

    @Override
    public void getHybridRecord(BaseActivity act, String action, long examId, boolean showLoad) {
        // Only the activity, exam id and loading flag are forwarded; the action string does not
        // take part in the request.
        new AutoCreateNet(null).getHybridRecord(act, examId, showLoad);
    }

    @Override
    public void getHybridRecord(BaseActivity act, String action, long examId, boolean showLoad, boolean needDelay) {
        new AutoCreateNet(null).getHybridRecord(act, examId, showLoad, needDelay);
    }

    @Override
    public void getSubExamStatus(BaseActivity act, String action, List<Integer> subIds, int position, int examType) {
        CompontHttpManager.getSubExamStatus(act, action, subIds, position, examType);
    }

    /**
     * When the dialog fires its callback, commonAction receives the action with null params, and
     * only while the activity is alive.
     */
    @Override
    public void showMockGameShareDialog(BaseActivity act, String action, String dateTime) {
        new MockGameShareDialog(act, dateTime, () -> {
            if(act!=null&&!act.isFinishing()&&!act.isDestroyed()){
                act.commonAction(action, null);
            }
        }).show();
    }

    @Override
    public void goodsGetItemDetail(BaseActivity act, String action, Integer id, String type, String content) {
        // A null goods id returns early, so CompontHttpManager never receives one.
        if(id==null) {
            return;
        }
        CompontHttpManager.getGoodsDetail(act, action, id, type, content);
    }

    @Override
    public View createSimpleVideoView(BaseActivity act, String videoUrl, String audioUrl) {
        // The new view is paused before its URLs are set, so it does not start playing until the
        // caller starts it; the third setter argument is null.
        PlayVideoView videoView=new PlayVideoView(act);
        videoView.pauseVideo();
        videoView.setVideoAndAudioUrl(videoUrl, audioUrl, null);
        return videoView;
    }

    @Override
    public void simpleVideoViewPause(BaseActivity act, View view) {
        // Views that are not PlayVideoView are ignored, so callers may pass any view.
        if(view instanceof PlayVideoView) {
            ((PlayVideoView)view).pauseVideo();
        }
    }

    @Override
    public void simpleVideoViewReset(BaseActivity act, View view) {
        // The view is paused before release so that playback stops before its resources are freed;
        // other view types are ignored.
        if(view instanceof PlayVideoView) {
            ((PlayVideoView)view).pauseVideo();
            ((PlayVideoView)view).release();
        }
    }

    @Override
    public void checkCoursePackageByPlanDetail(BaseActivity act, String action, int goodId, Integer coursePackageId) {
        // The short form passes null for both course name and subject name.
        CompontHttpManager.checkCoursePkgByPlanDetail(act, action, goodId, coursePackageId, null,null);
    }

    @Override
    public void checkCoursePackageByPlanDetail(BaseActivity act, String action, int goodId, Integer coursePackageId, String courseName, String subjectName) {
        CompontHttpManager.checkCoursePkgByPlanDetail(act, action, goodId, coursePackageId, courseName, subjectName);
    }

    @Override
    public void getGoodsToCampByGoodsId(BaseActivity act, String json, int goodsId) {
        CompontHttpManager.toCamp(act, json, goodsId);
    }

    /**
     * Reads the "courseInfo" object from the course JSON and parses it, along with the card JSON.
     * The card's courseId is overwritten with the parsed course id before the card info is loaded.
     * The courseInfo key and the card JSON must both be present, because neither parse result is
     * null-checked before use.
     */
    @Override
    public void goCourseTopic(BaseActivity act, String courseJson, String cardJson) {
        JSONObject object= JSON.parseObject(courseJson);
        if(object!=null){
            JSONObject course1=object.getJSONObject("courseInfo");
            Course course = JSON.parseObject(course1.toString(), Course.class);
            Card card = JSON.parseObject(cardJson, Card.class);
            card.setCourseId(course.getId());
            new AutoCreateNet(null).getCardInfo(act, card, course);
        }
    }

    /**
     * Builds a minimal Course with only the id and a fixed type of 1, instead of parsing course
     * JSON.
     */
    @Override
    public void goCourseTopic(BaseActivity act, int courseId, String cardJson) {
        Course course = new Course();
        course.setId(courseId);
        course.setType(1);
        Card card = JSON.parseObject(cardJson, Card.class);
        card.setCourseId(course.getId());
        new AutoCreateNet(null).getCardInfo(act, card, course);
    }

    @Override
    public void goCoursePaper(BaseActivity act, Object json) {
        if(json==null){
            return;
        }
        // Dozer maps the object to SmallCourse; a null result starts nothing.
        SmallCourse smallCourse=Dozer.mapping(json, SmallCourse.class);
        if(smallCourse!=null){
            AutoCreateNet net = new AutoCreateNet(null);
            net.saveHybridExam(act, smallCourse);
        }
    }

    /**
     * Builds a card-type category, a course holding only its id, and a card linked to that course.
     * It then opens practice with a fixed 1 in the argument after the card.
     */
    @Override
    public void goCourseCardPractice(Activity act, String name, int courseId, int cardId, int totalNum, String cardTitle, int type) {
        Category category = new Category();
        category.setId(Category.categoryTypeCard);
        category.setName(name);
        Course course = new Course();
        course.setId(courseId);
        Card card = new Card();
        card.setId(cardId);
        card.setCourseId(courseId);
        PracticeActivity.startInstanceActivity(act, cardTitle, category, course, card, 1, type);
    }

    /**
     * Dispatches a home recommendation by its sub type, turned into a string for the switch. Type
     * 1 opens rich text, 2 opens publish, 4 opens a goods detail, 5 opens a mock game, and 6 opens
     * memory. Type 3 and any unlisted type do nothing. A null input or a failed mapping returns
     * early.
     */
    @Override
    public void homeJump(BaseActivity act, Object recommend) {
        if(recommend==null||act==null){
            return;
        }
        HomeRecommend recommend1= Dozer.mapping(recommend, HomeRecommend.class);
        if(recommend1==null){
            return;
        }
        switch (recommend1.getSubType()+"") {
            case "1":
                //富文本
                if(!TextUtils.isEmpty(recommend1.getContent())) {
                    MessageWebActivity.startWebActivity(act, recommend1.getContent(), null);
                }
                break;
            case "2":
                //跳转发布
                PublishActivity.startInstanceActivity(act, "200".equals(recommend1.getForwardCode())?2 : 1);
                break;
            case "3":
                break;
            case "4":
                //跳转到小课商品
                if(recommend1.getForwardCode()!=null&&recommend1.getForwardCode()!=null){
                    int goodsid = Integer.parseInt(recommend1.getForwardCode());
                    if(goodsid > 0) {
                        AppRouterService.goodsGetItemDetail(act, "", goodsid, null, null);
                    }
                }
                break;
            case "5":
                //模考
                getMokao(recommend1.getForwardCode());
                break;
            case "6":
                //记忆
                MemoryMainActivity.startInstanceActivity(act);
                break;
        }
    }

    /**
     * Same dispatch as the two-argument homeJump, plus sub types 7 to 10, which act only when the
     * current app type is 2. Exceptions in types 7, 8 and 9 are caught and dropped, so a failure
     * there leaves the user on the current screen. The type argument is passed through to the
     * recite check and the law study page.
     */
    @Override
    public void homeJump(BaseActivity act, Object recommend, int type) {
        if(recommend==null||act==null){
            return;
        }
        HomeRecommend recommend1 = Dozer.mapping(recommend, HomeRecommend.class);
        if(recommend1==null){
            return;
        }
        switch (recommend1.getSubType()+"") {
            case "1":
                //富文本
                if(!TextUtils.isEmpty(recommend1.getContent())) {
                    MessageWebActivity.startWebActivity(act, recommend1.getContent(), null);
                }
                break;
            case "2":
                //跳转发布
                PublishActivity.startInstanceActivity(act, "200".equals(recommend1.getForwardCode())?2 : 1);
                break;
            case "3":
                break;
            case "4":
                //跳转到小课商品
                if(recommend1.getForwardCode()!=null&&recommend1.getForwardCode()!=null){
                    int goodsid = Integer.parseInt(recommend1.getForwardCode());
                    if(goodsid > 0) {
                        AppRouterService.goodsGetItemDetail(act, "", goodsid, null, null);
                    }
                }
                break;
            case "5":
                //模考
                getMokao(recommend1.getForwardCode());
                break;
            case "6":
                //记忆
                MemoryMainActivity.startInstanceActivity(act);
                break;
            case "7":
                //记忆
                if(AppRouterService.getCurAppType()== 2) {
                    try {
                        MainRouterService.checkReciteAndGoto(act, "", type);
                    } catch(Exception ignore) {}
                }
                break;
            case "8":
                //选择学校
                if(AppRouterService.getCurAppType()== 2) {
                    try {
                        UserRouterService.openChooseSchool(act);
                    } catch(Exception ignore) {}
                }
                break;
            case "9":
                //主页处理
                if(AppRouterService.getCurAppType()== 2) {
                    try {
                        // An empty forward code opens main tab 2 with no sub index. "9001" gives
                        // sub index 0, "9002" gives sub index 1, and any other code falls back to
                        // the plain call.
                        if(TextUtils.isEmpty(recommend1.getForwardCode())) {
                            AppRouterService.openMain(act, 2);
                        }else if(recommend1.getForwardCode().equals("9001")) {
                            AppRouterService.openMain(act, 2, 0);
                        }else if(recommend1.getForwardCode().equals("9002")) {
                            AppRouterService.openMain(act, 2, 1);
                        }else {
                            AppRouterService.openMain(act, 2);
                        }
                    } catch(Exception ignore) {}
                }
                break;
            case "10":
                //法条学习数据
                if(AppRouterService.getCurAppType()== 2) {
                    int p = 0;
                    // A null forward code, like codes other than the three listed, leaves the
                    // tab at 0.
                    switch(recommend1.getForwardCode() == null ? "" : recommend1.getForwardCode()) {
                        case "10001":
                            p = 0;
                            break;
                        case "10002":
                            p = 1;
                            break;
                        case "10003":
                            p = 2;
                            break;
                    }
                    // For example, forward code "10003" opens the study data page with tabPosition
                    // 2, and lawType carries the type argument.
                    ARouter.getInstance().build("/REPORT/FASHUO_STUDY_DATA_ACT_MAP").withInt("lawType", type).withInt("tabPosition", p).navigation();
                }
                break;
        }
    }

    /**
     * Parses goods JSON with Gson and routes by goods type. Types 2 and 3 load camp or
     * small-course detail. Types 5 and 6 open main tab 0 index 0, type 7 opens the topic page, and
     * type 8 opens main tab 0 index 1. Type 9 checks the course package. A null parse result shows
     * a toast.
     */
    @Override
    public void goodsJump(BaseActivity act, String param) {
        Goods goods = GsonUtils.fromJson(param, Goods.class);
        if(goods == null){
            ToastUtils.showShort("商品详情有误");
            return;
        }
        ShopTools shopTools = new ShopTools(act);
        switch (goods.getType()) {
            case 2:
            case 3:
                shopTools.getCampOrSmallCourseDetail(goods, true);
                break;
            case 5:
            case 6:
                AppRouterService.openMain(act, 0, 0);
                break;
            case 7:
                ARouter.getInstance().build("/APP/TOPIC_ACT_MAP").navigation();
                break;
            case 8:
                AppRouterService.openMain(act, 0, 1);
                break;
            case 9:
                AppRouterService.checkCoursePackageByPlanDetail(act, "", goods.getCoursePackageId(), null);
                break;
            default:
                // For types not listed above, an order number opens that order's detail in the
                // done state; without one, the full order list opens.
                if (!TextUtils.isEmpty(goods.getOrderNumber())) {
                    shopTools.getOrderDetailByNumber(goods.getOrderNumber(), OrderDetailActivity.typeDone, false);
                } else {
                    MyOrderActivity.startInstanceActivity(act);
                }
                break;
        }
    }

    /**
     * Cancels any earlier mock request, then posts the game id as given, as a string. The user id
     * is added only when logged in, so anonymous users can still ask for a game.
     */
    private void getMokao(String gameId) {
        if(getmock!=null){
            getmock.cancel();
        }
        JSONObject json = new JSONObject();
        if(MyApplication.getMyApplication().checkIsLogin()) {
            json.put("ruserId", UserRouterService.getUserId());
        }
        json.put("gameId", gameId);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json.toJSONString());
        getmock= RestClient.getGameApi().getMockGame(body);
        getmock.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse layerListData = response.body();
                    if (layerListData != null) {
                        if (layerListData.getCode() == 0) {
                            MokaoBean mokaoBean = JSON.parseObject(layerListData.getData(), MokaoBean.class);
                            if(mokaoBean != null) {
                                // For example, currentTime 100 with showEndDay 200 is inside the
                                // display window. In that case gameStatus 1 opens the description
                                // page, marked as entered from home, and any other status opens
                                // the game page. Once currentTime reaches showEndDay, the user's
                                // mock record page opens instead.
                                if(mokaoBean.getCurrentTime() < mokaoBean.getShowEndDay()) {
                                    if(mokaoBean.getGameStatus() == 1) {
                                        mokaoBean.setHomeEnterDesc(true);
                                        ARouter.getInstance().build("/MOCK/MOCK_DESC_ACT_MAP").withString("mokaoBean", GsonUtils.toJson(mokaoBean)).navigation();
                                    }else {
                                        ARouter.getInstance().build("/MOCK/MOCK_GAME_ACT_MAP").withString("mokaoBean", GsonUtils.toJson(mokaoBean)).navigation();
                                    }
                                }else {
                                    ARouter.getInstance().build("/MOCK/MOCK_MY_ACT_MAP").withBoolean("mainEnter", false).withBoolean("hasMockGame", false).navigation();
                                }
                            }else {
                                // A code of 0 whose data does not parse into a MokaoBean produces
                                // this toast rather than a navigation.
                                MyApplication.getMyApplication().toast("获取数据异常，请稍后重试", Toast.LENGTH_SHORT);
                            }
                        }else {
                            ResponseDeal.dealResponse(layerListData);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMokao", response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                if(call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Walks the live activities. Each live MainActivity switches to tab pos and refreshes its
     * info, and every other live activity is finished, so only the main screen remains. Nothing is
     * started here; if no MainActivity is in the list, the live activities are simply finished.
     */
    @Override
    public void openMain(Context act, int pos) {
        List<WeakReference<BaseActivity>> list = AppRouterService.getRouterApplication().getLiveActs();
        if(list!=null){
            for (WeakReference<BaseActivity> act2:list
            ) {
                if(act2!=null){
                    BaseActivity act3 = act2.get();
                    if(act3!=null&&!act3.isFinishing()&&!act3.isDestroyed()){
                        if(act3 instanceof MainActivity){
                            MainActivity mainActivity =(MainActivity)act3;
                            mainActivity.showIndex(pos);
                            mainActivity.getMyInfo();
                        }else{
                            act3.finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Same walk as openMain(act, pos), but the main activity also moves to a sub page. Pos 0 opens
     * sub-main fragment index, and pos 1 opens source fragment index. Pos 2 in app type 2 stores
     * index in the static MainActivity.childType for the main activity to read. Other pos values
     * only switch the tab.
     */
    @Override
    public void openMain(Context act, int pos, int index) {
        List<WeakReference<BaseActivity>> list = AppRouterService.getRouterApplication().getLiveActs();
        if(list!=null){
            for (WeakReference<BaseActivity> act2:list
            ) {
                if(act2!=null){
                    BaseActivity act3 = act2.get();
                    if(act3!=null&&!act3.isFinishing()&&!act3.isDestroyed()){
                        if(act3 instanceof MainActivity){
                            MainActivity mainActivity =(MainActivity)act3;
                            mainActivity.showIndex(pos);
                            mainActivity.getMyInfo();
                            if(pos == 0) {
                                mainActivity.toSubMainFragment(index);
                            }else if(pos == 1) {
                                mainActivity.toSourceFragment(index);
                            }else if(pos == 2&&AppRouterService.getCurAppType()== 2) {
                                MainActivity.childType = index;
                            }
                        }else{
                            act3.finish();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void updateTabbar(List<String> text, List<String> iconChoose, List<String> iconNormal) {
        AppKv.updateTabbar(text, iconChoose, iconNormal);
    }

    @Override
    public void showHomeGuide(Activity act, int type) {
        // Only a MainActivity can show the guide; any other activity, or null, is ignored.
        if (act != null) {
            if(act instanceof MainActivity) {
                MainActivity mainact = (MainActivity) act;
                mainact.showGuid( type);
            }
        }
    }

    @Override
    public boolean checkPermission(Activity activity) {
        // Starts the storage permission request and returns true without waiting for the user's
        // answer; the three methods below do the same for their own permission.
        PermisionUtils.verifyStoragePermissions(activity);
        return true;
    }

    @Override
    public boolean checkStoragePermission(Activity activity) {
        PermisionUtils.verifyStoragePermission(activity);
        return true;
    }

    @Override
    public boolean checkCameraPermission(Activity activity) {
        PermisionUtils.verifyCameraPermission(activity);
        return true;
    }

    @Override
    public boolean checkLocationPermission(Activity activity) {
        PermisionUtils.verifyLocationPermission(activity);
        return true;
    }

    @Override
    public boolean checkSpecialPermission(Activity activity) {
        // Unlike the other check methods, this one returns whatever the special storage check
        // reports.
        return PermisionUtils.verifySpecialStoragePermission(activity);
    }

    /**
     * Does nothing when logged out. Otherwise it cancels any earlier request and fetches the home
     * plan for the user. On code 0 with non-empty data that has a day target, it opens
     * DiaryActivity1 in app type 2 and DiaryActivity in the other app types. A missing target
     * opens nothing and shows no message.
     */
    @Override
    public void getHomePlanToDiary(Context context) {
        if(!MyApplication.getMyApplication().checkIsLogin()){
            return;
        }
        if(getHomePlan!=null){
            getHomePlan.cancel();
        }
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json.toJSONString());
        getHomePlan= RestClient.getUserApi().getHomePlan(body);
        getHomePlan.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse layerListData = response.body();
                    if (layerListData != null) {
                        if (layerListData.getCode() == 0) {
                            if(!TextUtils.isEmpty(layerListData.getData())) {
                                HomeData.PlanInfoBean homeData = JSON.parseObject(layerListData.getData(), HomeData.PlanInfoBean.class);
                                if(homeData != null && homeData.getTheDayTarget() != null) {
                                    if(Config.getCurrentAppType() == 2) {
                                        DiaryActivity1.startInstanceActivity(context, homeData.getTheDayTarget());
                                    }else {
                                        DiaryActivity.startInstanceActivity(context, homeData.getTheDayTarget());
                                    }
                                }
                            }
                        }else {
                            ResponseDeal.dealResponse(layerListData);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getHomePlanToDiary", response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                if(call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Does nothing when logged out. Otherwise it cancels any earlier request and asks for the
     * comment template with only the user id. Only a template with a positive id opens the comment
     * screen for courseId; anything else shows a toast. The course id is used only locally, to
     * build the course passed to the screen.
     */
    @Override
    public void goToCommentCourse(BaseActivity act, int courseId) {
        if(!MyApplication.getMyApplication().checkIsLogin()){
            return;
        }
        if(templateCall!=null){
            templateCall.cancel();
        }
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json.toJSONString());
        templateCall= RestClient.getCourseApi().getTemplate(body);
        templateCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse layerListData = response.body();
                    if (layerListData != null) {
                        if (layerListData.getCode() == 0) {
                            CommentCourseTemplate courseTemplate = JSON.parseObject(layerListData.getData(), CommentCourseTemplate.class);
                            if(courseTemplate != null && courseTemplate.getId() > 0) {
                                Course course = new Course();
                                course.setId(courseId);
                                CommentCourseActivity.startInstanceActivity(act, course, courseTemplate);
                            }else {
                                MyApplication.getMyApplication().toast("当前不能评价", Toast.LENGTH_SHORT);
                            }
                        }else {
                            ResponseDeal.dealResponse(layerListData);
                        }
                    }else {
                        LogUtils.d("getTemplate result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getTemplate", response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                if(call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    public void toCamp(BaseActivity act, String action, int goodsId) {
        CompontHttpManager.toCamp(act, action, goodsId);
    }

    /**
     * Sends the same commonAction to every live activity, with a single entry in the params map
     * under the same key as the action. Activities that are finishing or destroyed are skipped.
     */
    @Override
    public void notifyAllAppBindWxState(BaseActivity activity, boolean isBind) {
        for (WeakReference<BaseActivity> actw:getRouterApplication().getLiveActs()) {
            if(actw.get()!=null&&!actw.get().isFinishing()&&!actw.get().isDestroyed()) {
                HashMap<String, Object> params2 = new HashMap<String, Object>(1);
                params2.put("ACTION_NOTIFY_ALLAPP_BIND_WX_STATE", isBind);
                actw.get().commonAction("ACTION_NOTIFY_ALLAPP_BIND_WX_STATE", params2);
            }
        }
    }

    @Override
    public void getActivationHelp(Activity activity) {
        new AccountHelper().getActivationHelp(activity);
    }

    @Override
    public void homeCheckHonor(Activity activity) {
        // Logged-out users skip the honor check, and only a MainActivity can fetch it.
        if(!UserRouterService.isUserLogin()){
            return;
        }
        if(activity instanceof MainActivity){
            ((MainActivity)activity).getUserHoner();
        }
    }

    @Override
    public boolean isMockIng(Activity activity, int type) {
        // Any activity other than MainActivity reports that no mock is running.
        if(activity instanceof MainActivity){
            return ((MainActivity)activity).isMockIng(type);
        }
        return  false;
    }

    @Override
    public void getAdvert(Activity activity, int id) {
        if(activity instanceof MainActivity){
            ((MainActivity)activity).getAdvert(id);
        }
    }

    @Override
    public int getTopicType() {
        // Settings live in a store named per user. For example, user 5 uses "5_app_topic_setting",
        // so switching accounts switches settings. The default topic type is 0.
        MMKV mmkvWithID = MMKV.mmkvWithID(UserRouterService.getUserId() + "_app_topic_setting");
        return mmkvWithID.getInt("topic_type", 0);
    }

    @Override
    public void updateTopicType(int type) {
        // Writes to the current user's store, so the value is read back only while the same user
        // id is active.
        MMKV mmkvWithID = MMKV.mmkvWithID(UserRouterService.getUserId() + "_app_topic_setting");
        mmkvWithID.putInt("topic_type", type);
    }

    @Override
    public void changeModeIsLaw(int modeIsLaw) {
        SubjectiveListActivity.changeModeIsLaw();
    }

    @Override
    public void getFastSubGoods(Activity activity, int from, boolean isLaw) {
        new ShopTools(activity).getFastSubGoods(from, isLaw);
    }

    @Override
    public void setSubResultEnterCount(int countEnter) {
        // Writes a static field on the result activity, so the count is shared by every instance
        // and lasts until it is next set.
        SubjectiveResultActivity1.countEnter = countEnter;
    }

    /**
     * Checks in order that the category maps, that the user is logged in, and that the topic count
     * is positive, and stops at the first failure with a message. A mapping exception is caught
     * and treated as a null category. A null or zero topic count ends with a toast.
     */
    @Override
    public void getTopicFor(Activity activity, Object category) {
        Category category1 = null;
        try {
            category1=Dozer.mapping(category, Category.class);
        }catch (Exception ignore){}
        if(category1==null){
            ToastUtils.showShort("章节信息有误，请刷新重试");
            return;
        }
        if(!UserRouterService.isUserLogin()) {
            DialogUtil.showNoLoginDialog(activity);
            return;
        }
        if (category1.getTopicNum() == null || category1.getTopicNum() == 0) {
            ToastUtils.showShort("当前章节下题目数量为0");
            return;
        }
        AutoCreateNet net = new AutoCreateNet(null);
        //1开始
        PracticeResultActivity.countEnter = 1;
        net.getPracticeTopic(activity, category1);
    }

    @Override
    public void practiceToPage(Activity activity, int pos) {
        // A logged-out user sees the login dialog and no page opens.
        if(!UserRouterService.isUserLogin()) {
            DialogUtil.showNoLoginDialog(activity);
            return;
        }
        // Pos 1 records a click event and opens memory, and pos 2 requests smart practice under a
        // built smart category. Pos 3 opens the collection page with type 3. Any other pos does
        // nothing.
        switch (pos) {
            case 1:
                //记忆
                SellaTiaCollect.$click(activity, "A0305");
                MemoryMainActivity.startInstanceActivity(activity);
                break;
            case 2:
                AutoCreateNet net = new AutoCreateNet(null);
                Category category = new Category();
                category.setId(Category.categoryIdSmart);
                category.setName("智能出题");
                net.getPracticeTopic(activity, category);
                break;
            case 3:
                //收藏
                CollectionActivity.startInstanceActivity(activity, 3);
                break;
        }
    }

    /**
     * Counts the locally drawn topics stored for the exam named in the key JSON. An empty string,
     * a failed parse or a null map from the database all give 0.
     */
    @Override
    public int getTopicMapSize(Activity activity, String keyJson) {
        if(TextUtils.isEmpty(keyJson)) {
            return 0;
        }
        LocalDrawTopic key = GsonUtils.fromJson(keyJson, LocalDrawTopic.class);
        if(key == null) {
            return 0;
        }
        Map<Integer, LocalDrawTopic> map = DBManager.getInstance().queryLocalDrawTopicMapByExamId(activity, key.getExamId());
        if(map != null) {
            return map.size();
        }
        return 0;
    }

    @Override
    public int getSmartPracticeSize(Activity mContext) {
        // Counts the ids saved under "smart_practice"; when nothing is saved the result is 0.
        List<Integer> list= SharedPreferencesUtil.getLastDrawListId(mContext, "smart_practice");
        if(list!=null){
            return list.size();
        }
        return 0;
    }

    /**
     * Builds the data for continuing a practice session. The result has four entries: the last
     * drawn topic record, the matching menu category, the saved id list, and a paper id. The first
     * three are serialized with Gson, including a JSON null. An empty or null content string is
     * read as an empty menu.
     */
    @Override
    public HashMap<String, Object> checkPracticeContinue(BaseActivity activity, String content) {
        //菜单中当前可练习的章节列表
        List<List<Category>> contents = GsonUtils.fromJson(TextUtils.isEmpty(content)?"[]":content, new TypeToken<List<List<Category>>>() {}.getType());;
        //历史考试题目信息
        LocalDrawTopic localDrawTopic = null;
        //当前正在练习的章节id
        int categoryId = DBManager.getInstance().queryLastDrawCategoryId(activity);
        // A category id of 0 or less means no recorded practice, so localDrawTopic stays null.
        if(categoryId > 0)
            localDrawTopic = DBManager.getInstance().queryExamIdByCategory(activity, categoryId);
        //历史考试题目信息对应的菜单章节信息
        Category category = null;
        // Scans the menu for the saved category id. A top-level match ends the inner loop at once.
        // Among children, the scan goes on, so the last matching child wins. The outer loop stops
        // after the first list that produced a match.
        for(List<Category> list : contents) {
            for(Category c : list) {
                if(c.getId() == categoryId) {
                    category = c;
                    break;
                }
                if(c.getChildren() != null) {
                    for(Category c2 : c.getChildren()) {
                        if(c2.getId() == categoryId) {
                            category = c2;
                        }
                    }
                }
            }
            if(category != null) {
                break;
            }
        }

        List<Integer> list= SharedPreferencesUtil.getLastDrawListId(activity, "practice");
        List<Integer> slist = SharedPreferencesUtil.getLastDrawListId(activity, "smart_practice");
        List<Integer> elist = SharedPreferencesUtil.getLastDrawListId(activity, "error");
        int paperId = 0;
        // Any saved wrong-answer ids set the paper id to the error marker, even if practice ids
        // exist. practiceTopicContinue later uses this marker to pick wrong-answer mode.
        if(elist != null && elist.size() > 0) {
            paperId = Category.categoryError;
        }
        // Saved smart-practice ids replace the category with a built smart category, and
        // localDrawTopic is queried again for the same category id.
        if(slist != null && slist.size() > 0) {
            localDrawTopic = DBManager.getInstance().queryExamIdByCategory(activity, categoryId);
            category = new Category();
            category.setId(Category.categoryIdSmart);
            category.setName("智能出题");
        }
        // The practice list has priority. Only when it is missing does the smart list stand in,
        // and only when both are missing does the error list. For example, practice null and smart
        // [3,7] return [3,7].
        if(list == null) {
            if(slist == null) {
                list = elist;
            }else {
                list = slist;
            }
        }
        HashMap<String, Object> maps = new HashMap<>();
        // When the activity is gone the map is returned empty, so callers must allow for absent
        // keys.
        if(activity!=null&&!activity.isFinishing()&&!activity.isDestroyed()){
            maps.put("localDrawTopic", GsonUtils.toJson(localDrawTopic));
            maps.put("category", GsonUtils.toJson(category));
            maps.put("ids",GsonUtils.toJson(list));
            maps.put("paperId", paperId);
        }
        return maps;
    }

    /**
     * Both strings must be non-empty, or a toast asks the user to pick a chapter. A paper id equal
     * to the error marker builds wrong-answer practice for examId. Any other paper id continues
     * the saved ids under the category.
     */
    @Override
    public void practiceTopicContinue(Activity activity, String category, String ids, int examId, int paperId) {
        if(TextUtils.isEmpty(category) || TextUtils.isEmpty(ids)) {
            ToastUtils.showShort("进入练习数据有误，请点击具体章节进行练习");
            return;
        }
        List<Integer> idlist = GsonUtils.fromJson(ids, new TypeToken<List<Integer>>(){}.getType());
        Category categoryBean = GsonUtils.fromJson(category, Category.class);
        AutoCreateNet net = new AutoCreateNet(null);
        if(paperId == Category.categoryError) {
            net.autoCreateByWrong(activity, categoryBean, examId);
        }else {
            net.getPracticeTopicContinue(activity, categoryBean, idlist, examId, paperId);
        }
    }

    /**
     * The one prize dialog this service owns. getAward replaces it, and updateAwardAddress changes
     * it only while it is showing.
     */
    private GetPrizeDialog mGetPrizeDialog;
    @Override
    public void getAward(BaseActivity activity, String type, String honorInfo, String allAddress) {
        DiaryData.HonorInfo honorInfoBean = GsonUtils.fromJson(honorInfo, DiaryData.HonorInfo.class);
        List<Address> list;
        Address address = null;
        if (!TextUtils.isEmpty(allAddress)) {
            list = GsonUtils.fromJson(allAddress, new TypeToken<List<Address>>() {
            }.getType());
            if (list != null && !list.isEmpty()) {
                //设置默认地址
                address = list.get(0);
            }
        }
        if (mGetPrizeDialog != null && mGetPrizeDialog.isShowing()) {
            mGetPrizeDialog.dismiss();
        }
        mGetPrizeDialog = new GetPrizeDialog(activity, honorInfoBean, address, type);
        mGetPrizeDialog.show();
    }

    @Override
    public void updateAwardAddress(BaseActivity activity, String type, String address) {
        // The new address is applied only while the dialog is showing; otherwise the call has no
        // effect.
        if (mGetPrizeDialog != null && mGetPrizeDialog.isShowing()) {
            Address addressBean = GsonUtils.fromJson(address,Address.class);
            mGetPrizeDialog.setAddress(addressBean);
        }
    }

    @Override
    public String getAppClientId() {
        return Config.getAppClientId();
    }

    @Override
    public String getAliKey() {
        // Returns the same constant string literal as getFastLoginSecretKey.
        return "zB7d3JWLKCp1aK4VxRnKjGyt24eZz4gS7IUBa5VRFrmxnxe3Sum4F/MuzkOaELGnHopWz81N45fmQH7B90i6sDvzYTUujbNpvqs+WEh+kf8q9A3bssvNuHwi3syoIFZIMuIva9PrdHaBtUgtlnA6mhLdY3BxGLzffMgJJ/4eCUiREvRX8h3/7E9yGLM+F3xKSTQyarqc2auk/a3Qm7g2B09z0gWcoi/V0nRXzJXpGbegcr6S5ewjDrJJhRRrRZvjLk9s609Ag/i+5C2Z3odUChkpWLSps3TR4kdzZ7TBHxjjyGsyALcrUw==";
    }

    @Override
    public long getMaxFileSize() {
        // 28 × 1024 × 1024 = 29,360,128 bytes. The product is computed in int, where it fits, and
        // then widened to long.
        return 28*1024*1024;
    }

    @Override
    public int getPhotoDeleteCode() {
        return 3210;
    }

    /**
     * Publish type codes from the three methods below: typeJingyan is 1, typeXinqing is 2 and
     * typeQuestion is 3.
     */
    @Override
    public int getPublishActivity_typeJingyan() {
        return 1;
    }

    @Override
    public int getPublishActivity_typeQuestion() {
        return 3;
    }

    @Override
    public int getPublishActivity_typeXinqing() {
        return 2;
    }

    /**
     * Share-image type codes from the four methods below: Mokao is 1, MyInfoInCamp is 2,
     * CampFinish is 3 and CampMission is 4.
     */
    @Override
    public int getShareImgActTypeCampFinish() {
        return 3;
    }

    @Override
    public int getShareImgActTypeCampMission() {
        return 4;
    }

    @Override
    public int getShareImgActTypeMokao() {
        return 1;
    }

    @Override
    public int getShareImgActTypeMyInfoInCamp() {
        return 2;
    }

    /**
     * Share type codes from the four methods below: Post is 1, Normal is 2, Pray is 3 and Img is
     * 4.
     */
    @Override
    public int getShareTypeImg() {
        return 4;
    }

    @Override
    public int getShareTypeNormal() {
        return 2;
    }

    @Override
    public int getShareTypePost() {
        return 1;
    }

    @Override
    public int getShareTypePray() {
        return 3;
    }

    /**
     * Returns the fixed string that wxLogin passes to both WXAPIFactory.createWXAPI and
     * registerApp.
     */
    @Override
    public String getWechatAppKey() {
        return "YOUR_WECHAT_APP_ID";
    }
}
