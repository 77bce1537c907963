/*
 * Helpers bound to one Activity that ask the shop backend about goods and orders and then open the
 * matching screen, show a dialog or toast an error. The request methods build a JSON body with the
 * current user id plus their own keys, enqueue a Retrofit call kept in a field, and decide on the
 * callback. A server code of 0 means success; other codes go to ResponseDeal.dealResponse and
 * non-2xx HTTP statuses to dealHttpResponse. Cancelled calls also end in onFailure, which returns
 * at once so no failure toast appears. getTeacherImInfo instead uses the Tencent IM SDK to open a
 * chat.
 */
package com.sellatia.fakao.net;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.camp.CampActivity;
import com.sellatia.fakao.activity.camp.CampHandoutActivity;
import com.sellatia.fakao.activity.im.ChatActivity;
import com.sellatia.fakao.activity.shop.GoodsDetailActivity;
import com.sellatia.fakao.activity.shop.OrderDetailActivity;
import com.sellatia.fakao.activity.study.SmallCourseActivity;
import com.sellatia.fakao.dialog.BuyCaseVipDialog;
import com.sellatia.fakao.dialog.FastSubExpeDialog;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.widget.dialog.NormalDialog;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopTools {

    /**
     * Held by getOrderDetail, which cancels it before each new lookup so an earlier order query
     * still in flight is dropped.
     */
    Call<BaseResponse> checkOrder;
    /**
     * Shared by getCampOrSmallCourseDetail(Goods), getFastSubGoods and getDetail; the last two
     * cancel whatever it holds first, so starting either drops a request any of the three left in
     * flight.
     */
    Call<BaseResponse> getData;
    Call<BaseResponse> normalCall;
    /**
     * Used only by the getCampOrSmallCourseDetail overload that can finish the Activity, kept
     * apart from getData.
     */
    Call<BaseResponse> getData1;


    /**
     * Starts screens and builds dialogs, and is finished after navigation when a caller asks;
     * getFastSubGoods casts it to BaseActivity.
     */
    Activity context;
    RemindDialog remindDialog;

    /**
     * The loading dialog is created once here on the same Activity and reused by every getDetail
     * call.
     */
    public ShopTools(Activity context) {
        remindDialog = new RemindDialog(context);
        this.context = context;
    }

    /**
     * Stops the calls held in getData, checkOrder and normalCall and hides the loading dialog;
     * their callbacks then arrive in onFailure with isCanceled true and return silently.
     */
    public void cancel() {
        if (getData != null)
            getData.cancel();
        if (checkOrder != null)
            checkOrder.cancel();
        if (normalCall != null)
            normalCall.cancel();

        // Needed here because a cancelled getDetail call skips the dismiss in its own onFailure.
        if (remindDialog != null && remindDialog.isShowing())
            remindDialog.dismiss();
    }

    /**
     * Fetches the goods detail and opens the study screen if the user may study it; with
     * finishActivity true the Activity is finished after navigating, or after either button of the
     * not-yet-open dialog.
     */
    public void getCampOrSmallCourseDetail(final Goods goods, final boolean finishActivity) {

        JSONObject params = new JSONObject();
        params.put("ruserId", UserRouterService.getUserId());
        params.put("id", goods.getGoodsId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                params.toJSONString());
        getData1 = RestClient.getShopApi().getItemDetail(body);
        getData1.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            final Goods go = JSON.parseObject(baseResponse.getData(), Goods.class);
                            if (go != null) {
                                // isValid 2 marks the goods as expired, per the toast; nothing
                                // opens.
                                if (go.getIsValid() == 2) {
                                    MyApplication.getMyApplication().toast("商品已过期", Toast.LENGTH_SHORT);
                                    return;
                                }

                                // specialStatus below 2 means not bought or refunded, per the
                                // toast; 2 is a camp not yet open, higher opens the normal screen.
                                // For example, status 1 toasts, status 2 on a camp shows the
                                // handout dialog, status 3 opens CampActivity.
                                if (go.getSpecialStatus() < 2) {
                                    MyApplication.getMyApplication().toast("您还没有购买过此商品或者订单已退款，不能学习", Toast.LENGTH_SHORT);
                                    return;
                                }

                                // The reply can arrive after the user has left; starting a screen
                                // or dialog on a destroyed or finishing Activity is skipped.
                                if (!context.isDestroyed() && !context.isFinishing()) {
                                    // The type is read from the goods the caller passed, not from
                                    // the fetched one, so the caller's copy must carry it.
                                    if (goods.getType() == 3) {//小课
                                        SmallCourseActivity.startInstanceActivity(context, go);
                                        if (finishActivity)
                                            context.finish();
                                    } else {
                                        if (go.getSpecialStatus() == 2) {//训练营未开营
                                            // Offers the handouts instead: OK opens
                                            // CampHandoutActivity, Cancel only closes, and both
                                            // finish the Activity when requested.
                                            new NormalDialog.Builder(context)
                                                    .setContent("训练营暂未开营，下载讲义，抢先学习")
                                                    .setOkColor(context.getResources().getColor(R.color.theme_color))
                                                    .setOkText("下载讲义")
                                                    .setCancelText("取消")
                                                    .setOkClick(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            CampHandoutActivity.startInstanceActivity(context, go);
                                                            if (finishActivity)
                                                                context.finish();
                                                        }
                                                    })
                                                    .setCancelClick(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            if (finishActivity)
                                                                context.finish();
                                                        }
                                                    })
                                                    .build().show();

                                        } else {
                                            CampActivity.startInstanceActivity(context, go);
                                            if (finishActivity)
                                                context.finish();
                                        }
                                    }



                                }
                            }

                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getDetail", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                // Cancelled calls report here too; returning keeps cancel() from producing a
                // network-failure toast.
                if (call.isCanceled())
                    return;
                throwable.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Same checks and routing as the overload above, but it never finishes the Activity, stores
     * the call in the shared getData, and its not-opened dialog has no cancel action.
     */
    public void getCampOrSmallCourseDetail(final Goods goods) {
        JSONObject params = new JSONObject();
        params.put("ruserId", UserRouterService.getUserId());
        params.put("id", goods.getGoodsId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                params.toJSONString());
        getData = RestClient.getShopApi().getItemDetail(body);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            final Goods go = JSON.parseObject(baseResponse.getData(), Goods.class);
                            if (go != null) {
                                if (go.getIsValid() == 2) {
                                    MyApplication.getMyApplication().toast("商品已过期", Toast.LENGTH_SHORT);
                                    return;
                                }

                                if (go.getSpecialStatus() < 2) {
                                    MyApplication.getMyApplication().toast("您还没有购买过此商品或者订单已退款，不能学习", Toast.LENGTH_SHORT);
                                    return;
                                }

                                if (!context.isDestroyed() && !context.isFinishing()) {
                                    if (goods.getType() == 3) {//小课
                                        SmallCourseActivity.startInstanceActivity(context, go);
                                    } else {
                                        if (go.getSpecialStatus() == 2) {//训练营未开营
                                            new NormalDialog.Builder(context)
                                                    .setContent("训练营暂未开营，下载讲义，抢先学习")
                                                    .setOkColor(context.getResources().getColor(R.color.theme_color))
                                                    .setOkText("下载讲义")
                                                    .setCancelText("取消")
                                                    .setOkClick(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            CampHandoutActivity.startInstanceActivity(context, go);
                                                        }
                                                    })
                                                    .build().show();

                                        } else {
                                            CampActivity.startInstanceActivity(context, go);
                                        }
                                    }
                                }
                            }

                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getDetail", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                if (call.isCanceled())
                    return;
                throwable.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Looks an order up by number only; id 0 fails the id > 0 test below, so no id key is sent.
     */
    public void getOrderDetailByNumber(String orderNumber, int isPay, boolean finishActivity){
        getOrderDetail(orderNumber, 0, isPay, finishActivity);
    }

    /**
     * Looks an order up by id only; the null number fails the isEmpty test below, so no
     * orderNumber key is sent.
     */
    public void getOrderDetailById(int id, int isPay, boolean finishActivity){
        getOrderDetail(null, id, isPay, finishActivity);
    }

    /**
     * Queries orders by number and/or id and opens OrderDetailActivity for the first match; type
     * carries the isPay value from the wrappers and is handed to that screen unchanged.
     */
    public void getOrderDetail(String orderNumber, int id, final int type, final boolean finishActivity) {
        if (checkOrder != null)
            checkOrder.cancel();

        JSONObject params = new JSONObject();
        params.put("ruserId", UserRouterService.getUserId());
        if (!TextUtils.isEmpty(orderNumber))
            params.put("orderNumber", orderNumber);

        if (id > 0)
            params.put("id", id);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                params.toJSONString());

        checkOrder = RestClient.getShopApi().getMyOrder(body);
        checkOrder.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // The data is an object whose list array holds matching orders; only
                            // element 0 is used, parsed as Goods.
                            JSONObject resultObject = JSON.parseObject(baseResponse.getData());
                            if (resultObject != null) {
                                JSONArray listArray = resultObject.getJSONArray("list");
                                if(listArray != null && listArray.size() > 0){
                                    Goods go = JSON.parseArray(listArray.toString(), Goods.class).get(0);
                                    OrderDetailActivity.startInstanceActivity(context, go, type);
                                    if (finishActivity)
                                        context.finish();
                                    return;
                                }
                            }

                            // Reached when data parses to null or the list is missing or empty;
                            // the toast points the user to their order list.
                            MyApplication.getMyApplication().toast("未查到订单付款信息，请到我的订单中查看", Toast.LENGTH_SHORT);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCampList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                if (call.isCanceled())
                    return;
                throwable.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Asks the server for the goods to sell for the given type and routes to its detail; the
     * router call casts context to BaseActivity, so any other Activity throws ClassCastException.
     */
    public void getFastSubGoods(final int type, final boolean isShowOneYuanWhenClose) {
        if (getData != null)
            getData.cancel();

        JSONObject params = new JSONObject();
        params.put("ruserId", UserRouterService.getUserId());
        params.put("type", type);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                params.toJSONString());
        getData = RestClient.getShopApi().fastSubGoods(body);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {

                            Goods goods = JSON.parseObject(baseResponse.getData(), Goods.class);
                            // A null goods or an id of 0 or less ends silently, with no toast.
                            if(goods != null && goods.getId() > 0){

                                // For type 6 the goods is first offered through BuyCaseVipDialog
                                // instead of opening the detail directly, and SellaTiaCollect
                                // records the view.
                                if(type == 6) {//案例
                                    SellaTiaCollect.view_sample_all(MyApplication.getAppContext());
                                    new BuyCaseVipDialog(context, goods, new BuyCaseVipDialog.OnCaseVipBuyClickListener() {
                                        @Override
                                        public void onClick(boolean isClose) {
                                            // Any click other than close opens the goods detail; a
                                            // close shows FastSubExpeDialog, which receives this
                                            // ShopTools, only when isShowOneYuanWhenClose is true.
                                            if (!isClose) {
                                                AppRouterService.goodsGetItemDetail((BaseActivity) context,
                                                        "", goods.getGoodsId(), null, null);
                                            } else {
                                                if (isShowOneYuanWhenClose){
                                                    SellaTiaCollect.view_sample_one(MyApplication.getAppContext());
                                                    new FastSubExpeDialog(context, ShopTools.this).show();
                                                }
                                            }
                                        }
                                    }).show();

                                    // Returns so the direct detail navigation below runs only for
                                    // types other than 6.
                                    return;
                                }

                                AppRouterService.goodsGetItemDetail((BaseActivity) context,
                                        "", goods.getGoodsId(), null, null);
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCampList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                if (call.isCanceled())
                    return;
                throwable.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Fetches the full goods and opens its detail page; canNewOrder is passed on to that page.
     */
    public void getDetail(final Goods goods, final boolean canNewOrder) {
        // Cancelling first makes a quick second call replace the earlier lookup; showing only when
        // hidden keeps a single loading dialog up.
        if (getData != null)
            getData.cancel();
        if (!remindDialog.isShowing())
            remindDialog.show();

        JSONObject params = new JSONObject();
        params.put("ruserId", UserRouterService.getUserId());
        params.put("id", goods.getGoodsId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                params.toJSONString());
        getData = RestClient.getShopApi().getItemDetail(body);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Dismissed before any branch, so every delivered reply, success or error, closes
                // the loading dialog.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            Goods go = JSON.parseObject(baseResponse.getData(), Goods.class);
                            if (go != null && !context.isDestroyed() && !context.isFinishing()) {
                                GoodsDetailActivity.startInstanceActivity(context, go, canNewOrder);
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getDetail", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                if (call.isCanceled())
                    return;
                // Only real failures get here; a cancel from cancel() is dismissed there, and a
                // cancel from a newer getDetail leaves the dialog up for that newer call.
                remindDialog.dismiss();
                throwable.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Looks up the class teacher's IM profile and opens a one-to-one chat with them.
     */
    public void getTeacherImInfo(String teacherImId) {
        // The SDK takes a list, so the single id is wrapped; only the first returned profile is
        // used.
        List<String> ids = new ArrayList<>();
        ids.add(teacherImId);
        TIMFriendshipManager.getInstance().getUsersProfile(ids, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                // Every SDK error, whatever its code, is shown as a generic network failure.
                MyApplication.getMyApplication().toastNetFailure();
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                if (profiles.isEmpty() || context.isDestroyed() || context.isFinishing())
                    return;
                TIMUserProfile profile = profiles.get(0);
                // Opens a one-to-one C2C conversation using the identifier, nickname and avatar
                // URL from the returned profile.
                ChatActivity.startInstanceActivity(context, TIMConversationType.C2C, profile.getIdentifier(),
                        profile.getNickName(), profile.getFaceUrl());
            }
        });
    }

}
