/*
 * Hosts a forum child fragment below the status bar and, once its view is built, asks the server
 * for a popup advert for the logged-in user. If the first advert has an image, it is shown in a
 * dialog and marked read, and a tap on the image routes the user according to the advert's forward
 * type. The mock-exam route first fetches the exam state and then picks a screen from its time
 * window and status. The advert and mock-exam calls live in static fields shared by all instances,
 * so each new request cancels the pending one, and cancelled calls are dropped in onFailure.
 */
package com.sellatia.fakao.activity.forum;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.memory.MemoryMainActivity;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.fakao.dialog.PrayDialog;
import com.sellatia.fakao.entry.AdvertBean;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.fakao.fragment.forum.ForumFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.MainRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainForumFragment extends BaseFragment {

    /**
     * Passed to ForumFragment.getInstance when the child fragment is added; nothing in this class
     * changes it from 0.
     */
    int position = 0;
    /**
     * Static, so it is shared across fragment instances; getMokao cancels whatever call is stored
     * here before issuing a new one.
     */
    static Call<BaseResponse> getmock; //获取模考状态

    private View mView;
    /**
     * Static like getmock; getAdvert cancels the stored call before replacing it, so at most one
     * advert request from this class is in flight.
     */
    static Call<BaseResponse> getAdvert; //获取广告弹窗
    /**
     * Blocks the host with a loading view, which requires the host activity to be a BaseActivity
     * because of the cast; the response callback then navigates to one of three mock-exam screens.
     */
    private void getMokao(final String gameId){
        LogSaveManager.getInstance().record(4, "/MainForumFragment", "method:getMokao");
        MonitorTime.start();

        ((BaseActivity)getActivity()).addLoading();
        // Cancelling stops an older, still-pending request from navigating a second time; its
        // onFailure sees isCanceled and returns.
        if(getmock != null){
            getmock.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        // ruserId is only sent when logged in, so the request still goes out for anonymous users
        // with just gameId.
        if(MyApplication.getMyApplication().checkIsLogin()){
            jsonObject.put("ruserId", UserRouterService.getUserId());

        }
        jsonObject.put("gameId", gameId);

        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getmock = RestClient.getGameApi().getMockGame(requestBody);
        getmock.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The fragment may be detached by the time the callback runs, in which case
                // getActivity is null and the cast would fail.
                if (getActivity() != null) {
                    ((BaseActivity)getActivity()).removeLoading();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            MokaoBean mokaoBean = JSON.parseObject(baseResponse.getData(),MokaoBean.class);
                            if(mokaoBean != null){
                                // Inside the show window the status picks the screen: for example
                                // currentTime 100 and showEndDay 200 with status 1 opens the
                                // description page, and any other status opens the game page. At
                                // or after showEndDay, the "my mock" page opens with hasMockGame
                                // false.
                                if(mokaoBean.getCurrentTime()< mokaoBean.getShowEndDay()){
                                    if(mokaoBean.getGameStatus() == 1){
                                        // The flag is set before serialization so it travels
                                        // inside the JSON string handed to the next screen.
                                        mokaoBean.setHomeEnterDesc(true);
                                        ARouter.getInstance().build("/MOCK/MOCK_DESC_ACT_MAP")
                                                .withString("mokaoBean", GsonUtils.toJson(mokaoBean))
                                                        .navigation();
                                    }else {
                                        ARouter.getInstance().build("/MOCK/MOCK_GAME_ACT_MAP")
                                                .withString("mokaoBean", GsonUtils.toJson(mokaoBean))
                                                        .navigation();
                                    }

                                }else {
                                    ARouter.getInstance().build("/MOCK/MOCK_MY_ACT_MAP").withBoolean("mainEnter",false)
                                            .withBoolean("hasMockGame",false).navigation();
                                }

                            }else {
                                // Reached when the data field parses to null, so the user gets a
                                // retry message instead of a navigation.
                                MyApplication.getMyApplication().toast("获取数据异常，请稍后重试",0);
                            }

                        } else {
                            // A non-zero business code is handed to the shared handler, which
                            // decides what the user sees.
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMokao", response.code());
                }
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call has been replaced by a newer request, so it is dropped without
                // a network-failure toast.
                if(call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                if (getActivity() != null) {
                    ((BaseActivity)getActivity()).removeLoading();
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        // end is called right after enqueue, so the timed span covers only building the request,
        // not the network round trip.
        MonitorTime.end("com/sellatia/fakao/activity/forum/MainForumFragment", "method:getMokao");
    }
    /**
     * Plain factory: no arguments bundle is set, so position keeps its default of 0.
     */
    public static MainForumFragment getInstance() {
        LogSaveManager.getInstance().record(4, "/MainForumFragment", "method:getInstance");
        MonitorTime.start();
        MainForumFragment fragment = new MainForumFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MainForumFragment", "method:onCreateView");
        MonitorTime.start();
        mView = inflater.inflate(R.layout.fragment_main_forum, container, false);
        // The forum list is then added as a child fragment into R.id.root, using this fragment's
        // child FragmentManager.
        ButterKnife.bind(this, mView);

        //添加在不同的分类下的论坛fragemnt
        getChildFragmentManager().beginTransaction().add(R.id.root, ForumFragment.getInstance(position, false)).commit();

        // On API 23 and above, top padding equal to the status bar height keeps the content from
        // starting under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        }
        // The advert request starts with every view creation, so a recreated view can show the
        // popup again; 2 is the position value sent to the server.
        getAdvert(2); //获取广告弹窗
        return mView;
    }

    /**
     * Set by getAdvert's response and read by startJumpAction when the dialog image is tapped; it
     * stays null until an advert arrives.
     */
    AdvertBean advertBean;
    private void startJumpAction(){
        LogSaveManager.getInstance().record(4, "/MainForumFragment", "method:startJumpAction");
        MonitorTime.start();
        if(advertBean == null){
            MonitorTime.end("com/sellatia/fakao/activity/forum/MainForumFragment", "method:startJumpAction");
            return;
        }
        // The forward type is turned into text so the switch can match string cases; any value not
        // listed, such as 3, does nothing.
        switch (advertBean.getForwardType()+""){
            case "1": //跳转网页
                if(!TextUtils.isEmpty(advertBean.getUrl())){
                    MessageWebActivity.startWebActivity(getContext(), advertBean.getUrl(), null);

                }
                break;
            case "2": //跳转到发帖页
                // A forwardCode of "200" opens the publish page in mode 2 and anything else, null
                // included, opens it in mode 1; calling equals on the literal avoids a null
                // dereference.
                PublishActivity.startInstanceActivity(getContext(),"200".equals(advertBean.getForwardCode()) ?2:1);
                break;
            case "4": //跳转到商品详情
                if (advertBean.getForwardCode() != null) {
                    int goodsId = Integer.parseInt(advertBean.getForwardCode());
                    // Only a positive id opens the goods detail, so 0 or a negative code is
                    // ignored.
                    if (goodsId > 0) {

                        AppRouterService.goodsGetItemDetail(getParentAct(),"",goodsId,null,null);

                    }
                }
                break;
            case "5": //跳转模考
                // The advert's forwardCode doubles as the gameId for the mock-exam lookup.
                getMokao(advertBean.getForwardCode());
                break;
            case "6": //跳转记忆
                MemoryMainActivity.startInstanceActivity(getContext());
                break;
            case "7"://法硕-提醒背诵
                // Cases 7 to 10 act only when the current app type is 2; for other app types the
                // tap does nothing.
                if(AppRouterService.getCurAppType() == 2){

                    try {
                        // A mode of 0 is replaced by 2 as the default, so 0 becomes 2 while 1
                        // stays 1; the same rule applies in case 10.
                        int lawType = UserRouterService.getModeIsLaw();
                        if(lawType == 0){
                            lawType =2;
                        }
                        // Any exception from the router call is swallowed, and the tap simply has
                        // no effect.
                        MainRouterService.checkReciteAndGoto(getParentAct(),"",lawType);
                    }catch (Exception e){

                    }

                }
                break;
            case "8"://法硕-选择院校
                if(AppRouterService.getCurAppType() == 2){
                    try {
                        UserRouterService.openChooseSchool(getParentAct());
                    }catch (Exception e){

                    }
                }
                break;
            case "9"://法硕-打开主页
                if(AppRouterService.getCurAppType() == 2){
                    try {
                        // An empty code opens the main page without a tab argument, "9001" passes
                        // 0, "9002" passes 1, and any other code behaves like the empty case.
                        if(TextUtils.isEmpty(advertBean.getForwardCode())){
                            AppRouterService.openMain(getContext(),2);
                        }else {
                            if(advertBean.getForwardCode().equals("9001")){
                                AppRouterService.openMain(getContext(),2,0);
                            }else if(advertBean.getForwardCode().equals("9002")){
                                AppRouterService.openMain(getContext(),2,1);
                            }else {
                                AppRouterService.openMain(getContext(),2);
                            }
                        }
                    }catch (Exception e){

                    }
                }
                break;
            case "10": //法硕-学习数据报告
                if(AppRouterService.getCurAppType() == 2) {
                    int lawType = UserRouterService.getModeIsLaw();
                    if (lawType == 0) {
                        lawType = 2;
                    }

                    int tabPosition = 0;
                    // Null is mapped to an empty string because a string switch on null throws
                    // NullPointerException; unknown codes keep tabPosition 0, while for example
                    // "10003" gives 2.
                    switch (advertBean.getForwardCode() == null ? "" : advertBean.getForwardCode()) {
                        case "10001":
                            tabPosition = 0;
                            break;
                        case "10002":
                            tabPosition = 1;
                            break;
                        case "10003":
                            tabPosition = 2;
                            break;
                    }

                    ARouter.getInstance().build("/REPORT/FASHUO_STUDY_DATA_ACT_MAP")
                            .withInt("lawType", lawType)
                            .withInt("tabPosition",tabPosition)
                            .navigation();
                }
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/MainForumFragment", "method:startJumpAction");
    }
    /**
     * Sends the user id and postPos; on success only the first advert in the returned list is
     * used.
     */
    public void getAdvert(int postPos) {
        LogSaveManager.getInstance().record(4, "/MainForumFragment", "method:getAdvert");
        MonitorTime.start();
        if (getAdvert != null) {
            getAdvert.cancel();
        }
        // Cancellation happens before this check, so a logged-out call still drops any pending
        // request and then sends nothing.
        if(!MyApplication.getMyApplication().checkIsLogin()){
            MonitorTime.end("com/sellatia/fakao/activity/forum/MainForumFragment", "method:getAdvert");
            return;
        }
        getAdvert = RestClient.getUserApi().advert(UserRouterService.getUserId(), postPos);
        getAdvert.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {

                            List<AdvertBean> data = JSON.parseArray(baseResponse.getData(), AdvertBean.class);
                            // An empty or null list leaves advertBean holding the advert from any
                            // previous response.
                            if(data != null && data.size() >0){
                                advertBean = data.get(0);
                                // The field is replaced even when there is no image and no dialog
                                // is shown; a dialog appears only when the image URL is non-empty.
                                if(advertBean != null && !TextUtils.isEmpty(advertBean.getImageUrl())){
                                    PrayDialog prayDialog = new PrayDialog(getContext(),true,advertBean.getImageUrl());
                                    prayDialog.show();
                                    prayDialog.setOnClickImgListener(new PrayDialog.OnClickImgListener() {
                                        @Override
                                        public void onClick() {
                                            startJumpAction();
                                        }
                                    });
                                    // The advert is marked read as soon as the dialog is shown,
                                    // not when the user taps it.
                                    setRead(advertBean.getId());
                                }

                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listCourseGroupByTag", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled by a newer getAdvert call, so no failure toast is shown.
                if(call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/forum/MainForumFragment", "method:getAdvert");
    }
    //消息变已读
    public void setRead(int id) {
        // Sends the advert id under the gameId key together with ruserId; within this class it is
        // reached only from getAdvert, after that method's login check.
        LogSaveManager.getInstance().record(4, "/MainForumFragment", "method:setRead");
        MonitorTime.start();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("gameId", id);

        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // This call is not kept in a field, so nothing can cancel it; a code of 0 is silent, and a
        // non-successful HTTP response is not acted on.
        RestClient.getUserApi().setGameRead(requestBody).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null && baseResponse.getCode() != 0) {
                        ResponseDeal.dealResponse(baseResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The call is never cancelled from this class, so this check only matters if
                // OkHttp cancels it elsewhere.
                if(call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/forum/MainForumFragment", "method:setRead");
    }

}
