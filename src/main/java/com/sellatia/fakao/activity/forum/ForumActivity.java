/*
 * Hosts the forum screen and, for a logged-in user, may show a pop-up advert that leads to a
 * follow-up action. onCreate adds a ForumFragment for the tab position passed by
 * startInstanceActivity, then calls getAdvert(2). If the server returns an advert whose image URL
 * is non-empty, it appears in a PrayDialog and is reported read through setRead. Tapping the image
 * runs startJumpAction, which dispatches on the advert's forward type; type 5 goes through
 * getMokao, which picks one of three mock-exam routes. advertBean carries the chosen advert from
 * getAdvert to startJumpAction.
 */
package com.sellatia.fakao.activity.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.base.BaseActivity;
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
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 论坛
 */
public class ForumActivity extends BaseActivity {
    /**
     * Tab index taken from the "position" extra, defaulting to 0, and handed to the fragment.
     */
    int position = 0;

    /**
     * Static, so these fields are shared by every instance of the screen. A getAdvert or getMokao
     * from any instance cancels the other instance's pending call of the same kind.
     */
    static Call<BaseResponse> getAdvert;

    static Call<BaseResponse> getmock;

    /**
     * Set only by getAdvert's callback. It stays null until an advert arrives, and startJumpAction
     * returns early while it is null.
     */
    AdvertBean advertBean;

    /**
     * Fetches the mock game with the given id and routes to a screen based on its time window and
     * status. It is called only from the type 5 advert jump, which passes the advert's forward
     * code.
     */
    private void getMokao(String gameId) {
        LogSaveManager.getInstance().record(4,"/ForumActivity","method:getMokao");
        MonitorTime.start();
        addLoading();
        if (getmock != null) {
            getmock.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        // A logged-out user sends only gameId; ruserId is added just when a login is present.
        if (MyApplication.getMyApplication().checkIsLogin()) {
            jsonObject.put("ruserId", UserRouterService.getUserId());
        }
        jsonObject.put("gameId", gameId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getmock = RestClient.getGameApi().getMockGame(body);
        getmock.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            MokaoBean mokaoBean = JSON.parseObject(baseResponse.getData(), MokaoBean.class);
                            if (mokaoBean != null) {
                                // While getCurrentTime is still below getShowEndDay, the game is
                                // in its display window. Status 1 then leads to the description
                                // screen and any other status to the game screen. For example,
                                // with current time 100 and end 200, status 1 opens the
                                // description and status 2 the game. Once the current time reaches
                                // or passes the end, the user lands on the "my mock" screen with
                                // both flags false.
                                if (mokaoBean.getCurrentTime() < mokaoBean.getShowEndDay()) {
                                    if (mokaoBean.getGameStatus() == 1) {
                                        // The flag is set before serialising, so the description
                                        // screen receives it inside the JSON string.
                                        mokaoBean.setHomeEnterDesc(true);
                                        ARouter.getInstance().build("/MOCK/MOCK_DESC_ACT_MAP")
                                                .withString("mokaoBean", GsonUtils.toJson(mokaoBean))
                                                .navigation();

                                    } else {
                                        ARouter.getInstance().build("/MOCK/MOCK_GAME_ACT_MAP")
                                                .withString("mokaoBean", GsonUtils.toJson(mokaoBean))
                                                .navigation();

                                    }
                                } else {
                                    ARouter.getInstance().build("/MOCK/MOCK_MY_ACT_MAP")
                                            .withBoolean("mainEnter", false)
                                            .withBoolean("hasMockGame", false)
                                            .navigation();
                                }
                            } else {
                                // A success code whose data parses to null is reported as a data
                                // error instead of navigating.
                                MyApplication.getMyApplication().toast("获取数据异常，请稍后重试", 0);
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMokao", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                e.printStackTrace();
                removeLoading();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/forum/ForumActivity","method:getMokao");
    }

    /**
     * Uses a plain startActivity, so nothing is returned to the caller.
     */
    public static void startInstanceActivity(Context context, int position) {
        LogSaveManager.getInstance().record(4,"/ForumActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, ForumActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/forum/ForumActivity","method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/ForumActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum);
        position = getIntent().getIntExtra("position", 0);
        getSupportFragmentManager().beginTransaction().add(R.id.root,
                ForumFragment.getInstance(position, true)).commit();
        // Checks for an advert of type 2 right after the fragment is added.
        getAdvert(2);
        MonitorTime.end("com/sellatia/fakao/activity/forum/ForumActivity","method:onCreate");
    }

    /**
     * Requests adverts of the given type and shows the first one as a dialog.
     */
    public void getAdvert(int type) {
        LogSaveManager.getInstance().record(4,"/ForumActivity","method:getAdvert");
        MonitorTime.start();
        // Cancelling happens before the login check, so even a logged-out call clears a pending
        // advert request.
        if (getAdvert != null) {
            getAdvert.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/forum/ForumActivity","method:getAdvert");
            return;
        }
        getAdvert = RestClient.getUserApi().advert(UserRouterService.getUserId(), type);
        getAdvert.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // Only the first advert is used; a null or empty list leaves
                            // advertBean unchanged and shows nothing.
                            List<AdvertBean> hasReadList = JSON.parseArray(baseResponse.getData(), AdvertBean.class);
                            if (hasReadList != null && hasReadList.size() > 0) {
                                advertBean = hasReadList.get(0);
                                // The dialog is only shown when the image URL is non-empty and the
                                // screen is still open, and the advert is marked read only then.
                                if (advertBean != null && !TextUtils.isEmpty(advertBean.getImageUrl()) && !isFinishing() && !isDestroyed()) {
                                    PrayDialog builder = new PrayDialog(ForumActivity.this,
                                            true, advertBean.getImageUrl
                                            ());
                                    builder.show();
                                    // The tap listener is attached after show. It acts on the
                                    // field advertBean, so it jumps using whatever advert was
                                    // stored last.
                                    builder.setOnClickImgListener(new PrayDialog.OnClickImgListener() {
                                        @Override
                                        public void onClick() {
                                            startJumpAction();
                                        }
                                    });
                                    // The advert is marked read as soon as the dialog is shown,
                                    // not when it is tapped.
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
            public void onFailure(Call<BaseResponse> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                e.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/forum/ForumActivity","method:getAdvert");
    }
    /**
     * Reports an advert as read by posting the user id and the given id under the key "gameId".
     * The call is not stored, so it cannot be cancelled. An HTTP failure status is ignored, and
     * only a non-zero server code is passed to ResponseDeal.
     */
    public void setRead(int id) {
        LogSaveManager.getInstance().record(4,"/ForumActivity","method:setRead");
        MonitorTime.start();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("gameId", id);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        RestClient.getUserApi().setGameRead(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                e.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/forum/ForumActivity","method:setRead");
    }
    /**
     * Carries out the stored advert's action on an image tap. It converts the forward type to a
     * string to switch on it; for example, forward type 4 becomes "4".
     */
    private void startJumpAction() {
        LogSaveManager.getInstance().record(4,"/ForumActivity","method:startJumpAction");
        MonitorTime.start();
        if (advertBean == null) {
            MonitorTime.end("com/sellatia/fakao/activity/forum/ForumActivity","method:startJumpAction");
            return;
        }
        switch (advertBean.getForwardType() + "") {
            case "1":
//                    跳转到普通链接
                if (!TextUtils.isEmpty(advertBean.getUrl())) {
                    MessageWebActivity.startWebActivity(this, advertBean.getUrl(), null);
                }
                break;
            case "2":
//                    跳转到发帖页
                PublishActivity.startInstanceActivity(this,!"200".equals(advertBean.getForwardCode()) ? 1 : 2);
                break;
            case "3":
//                    去除课程跳转
                break;
            case "4":
//                跳转到商品详情
                if (advertBean.getForwardCode() != null) {
                    // The forward code is read as a goods id, and only a positive id opens the
                    // item detail. For example, "57" opens item 57, while "0" does nothing.
                    int goodId = Integer.parseInt(advertBean.getForwardCode());
                    if (goodId > 0) {
                        AppRouterService.goodsGetItemDetail(this, "",
                                goodId, null,
                                null);
                    }
                }
                break;
            case "5":
//                    模考
                getMokao(advertBean.getForwardCode());
                break;
            case "6":
                // Opens the memory screen without using the advert's URL or code.
                MemoryMainActivity.startInstanceActivity(this);
                break;
            // Type 3 and unknown types fall through with no action.
            default:
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/ForumActivity","method:startJumpAction");
    }
}
