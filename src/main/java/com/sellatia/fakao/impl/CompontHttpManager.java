/*
 * Static helpers that send asynchronous Retrofit requests with a JSON body or call arguments
 * carrying the current user id. While each request runs, they show a loading indicator on the
 * calling BaseActivity. When a reply arrives, they either hand the payload to the activity's
 * commonAction, open another screen through ARouter, or show a toast. The goods-detail and
 * course-package methods call each other: type 9 goods lead to a course-package lookup, and a
 * package whose auth status is 0 leads back to the seven-argument getGoodsDetail with the package
 * JSON attached. Every onResponse checks HTTP success, then a null body, then a nonzero business
 * code, which goes to ResponseDeal before any payload is parsed.
 */
package com.sellatia.fakao.impl;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.bean.CoursePackageDetailResp;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.activity.study.TopicQuestionDetailActivity;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Has no fields. Every method is static and captures its activity and arguments in its own
 * anonymous callback, so nothing is shared between two requests that are in flight.
 */
public class CompontHttpManager {

    /**
     * Shows the activity's loading indicator only when there is a live activity. A null activity,
     * or one that is finishing or destroyed, is ignored without error.
     */
    private static void addLoading(BaseActivity activity) {
        if (null == activity) {
            return;
        }
        // A request can start while the screen is already closing, and touching the views of a
        // torn-down activity is avoided by returning here.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.addLoading();
    }

    /**
     * Counterpart of addLoading, called from network callbacks that may arrive after the user has
     * left the screen. That is why the lifecycle check is repeated here instead of relying on the
     * activity's state when the request began.
     */
    private static void removeLoading(BaseActivity activity) {
        if (null == activity) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.removeLoading();
    }

    /**
     * 查询问题详情
     */
    public static void getQuestionDetail(final BaseActivity activity, final String key, Integer questionId) {
        // The spinner appears before the request body is built. Every path in both callbacks below
        // removes it again.
        addLoading(activity);
        // The request body is a JSON object with questionId and ruserId, the same two keys
        // getSubjectiveQuestionDetail sends.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("questionId", questionId);
        jsonObject.put("ruserId", UserRouterService.getUserId());
        // The body is sent as UTF-8 JSON so the server reads the fastjson string with the declared
        // charset.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // enqueue returns at once. The result comes back later in onResponse or onFailure, which
        // Retrofit on Android runs on the main thread by default, so toasts and navigation there
        // are allowed.
        RestClient.getFaqApi().getQuestionDetail(requestBody).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                LogUtils.d("getQuestionDetail Status Code = " + response.code());
                // Loading is removed before any branch runs, so the early returns below never
                // leave the spinner showing.
                CompontHttpManager.removeLoading(activity);

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A nonzero code is a business error. It is handed to ResponseDeal and no
                        // topic screen is opened.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        LogUtils.d("getQuestionDetail response = " + JSON.toJSONString(result));
                        // An empty data string means no matching topic, so the user gets a
                        // not-found toast instead of a parse attempt.
                        if (TextUtils.isEmpty(result.getData())) {
                            MyApplication.getMyApplication().toast("没有查询到对应的题目", Toast.LENGTH_SHORT);
                            return;
                        }

                        List<Topic> topics = new ArrayList<>();
                        // Data may be a single object or an array. "{...}" yields one Topic,
                        // "[{...},{...}]" yields two. Data starting with any other character
                        // leaves the list empty and reaches the toast at the else branch.
                        if (result.getData().startsWith("{")) {
                            topics.add(JSON.parseObject(result.getData(), Topic.class));
                        } else if (result.getData().startsWith("[")) {
                            JSONArray array = JSON.parseArray(result.getData());
                            for (int i = 0; i < array.size(); i++) {
                                topics.add(JSON.toJavaObject(array.getJSONObject(i), Topic.class));
                            }
                        }
                        // Only the first parsed topic is opened, even when the array held several.
                        if (topics.size() > 0) {
                            TopicQuestionDetailActivity.startInstanceActivity(activity, topics.get(0));
                        } else {
                            MyApplication.getMyApplication().toast("没有查询到对应的题目", Toast.LENGTH_SHORT);
                        }
                    } else {
                        LogUtils.d("getQuestionDetail searchTopic result == null");
                    }
                } else {
                    // HTTP-level failures such as a 500 status are reported through ResponseDeal
                    // under the tag "searchTopic".
                    ResponseDeal.dealHttpResponse("searchTopic", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                LogUtils.e("getQuestionDetail onFailure");
                CompontHttpManager.removeLoading(activity);
                // A cancelled call ends quietly. The loading indicator has already been removed
                // just above.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 查询问题详情
     */
    public static void getSubjectiveQuestionDetail(final BaseActivity activity, final String key, Integer questionId) {
        // Same request shape as getQuestionDetail, but sent to the subjective-question endpoint of
        // the FAQ API.
        addLoading(activity);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("questionId", questionId);
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        RestClient.getFaqApi().getSubjectiveQuestionDetail(requestBody).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                LogUtils.d("getSubjectiveQuestionDetail Status Code = " + response.code());
                CompontHttpManager.removeLoading(activity);

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A nonzero business code stops here after ResponseDeal handles it.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        LogUtils.d("getSubjectiveQuestionDetail response = " + JSON.toJSONString(result));
                        // An empty payload shows the same not-found toast used by
                        // getQuestionDetail.
                        if (TextUtils.isEmpty(result.getData())) {
                            MyApplication.getMyApplication().toast("没有查询到对应的题目", Toast.LENGTH_SHORT);
                            return;
                        }

                        // The payload is always parsed as one Subjective object. Unlike
                        // getQuestionDetail, no array form is accepted. The result goes to the
                        // Subjective overload of startInstanceActivity.
                        Subjective subjective = JSON.parseObject(result.getData(), Subjective.class);
                        TopicQuestionDetailActivity.startInstanceActivity(activity, subjective);
                    } else {
                        LogUtils.d("getSubjectiveQuestionDetail searchTopic result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("searchTopic", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Loading is removed before the cancel check, so a cancelled call still clears the
                // spinner.
                CompontHttpManager.removeLoading(activity);
                LogUtils.d("getSubjectiveQuestionDetail onFailure");
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 商品详情获取
     */
    public static void getGoodsDetail(BaseActivity act, final String action, int itemId, String commodity_type, String view_from) {
        // A user who is not logged in gets the login dialog. No loading indicator is added and no
        // request is sent.
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(act);
            return;
        }

        // Body keys are ruserId and id (the item id). The same shape is used by toCamp and the
        // seven-argument overload.
        addLoading(act);
        JSONObject map = new JSONObject();
        map.put("ruserId", UserRouterService.getUserId());
        map.put("id", itemId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), map.toJSONString());
        // Unlike the question lookups, this callback removes loading at its end rather than first.
        // The spinner therefore stays up until any follow-up course-package request or navigation
        // has been started.
        RestClient.getShopApi().getItemDetail(body).enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        // Loading is removed explicitly here because the return skips the removal
                        // at the end of onResponse.
                        if (body.getCode() != 0) {
                            CompontHttpManager.removeLoading(act);
                            ResponseDeal.dealResponse(body);
                            return;
                        } else {
                            // The payload is parsed as Goods. If parsing yields null, nothing is
                            // opened and control falls through to the final removeLoading.
                            Goods goods = JSON.parseObject(body.getData(), Goods.class);
                            if (goods != null) {
                                // Goods of type 9 go through a course-package lookup. All other
                                // types open the goods detail page directly.
                                if (goods.getType() == 9) {
                                    // The group-buy path needs all four conditions: a positive
                                    // gbType, a group-buy record with a positive id, a non-VIP
                                    // user, and group-buy status 3. For example, gbType 1 and id 5
                                    // with status 2 fails and falls to checkCoursePkgByPlanDetail.
                                    if ((goods.getGbType() > 0)
                                            && goods.getGroupBuy() != null && goods.getGroupBuy().getId() > 0 && !goods.isVip()
                                            && goods.getGroupBuy().getStatus() == 3) {
                                        // The Goods object is passed along so its group-buy user
                                        // list can reach the package screen. The null plan id
                                        // makes the package request send 0.
                                        CompontHttpManager.getGbCoursePkgDetail(act, action, goods.getCoursePackageId(), goods, null, commodity_type, view_from);
                                    } else {
                                        CompontHttpManager.checkCoursePkgByPlanDetail(act, action, goods.getCoursePackageId(), null, commodity_type, view_from);
                                    }
                                } else {
                                    // The analytics event is recorded only when both
                                    // commodity_type and view_from are non-empty. Navigation below
                                    // happens either way.
                                    if (!TextUtils.isEmpty(commodity_type) && !TextUtils.isEmpty(view_from)) {
                                        String c_t = commodity_type;
                                        // A commodity_type containing any of the three
                                        // practice-related labels anywhere, even with a prefix, is
                                        // replaced by the single shared label. Any other text is
                                        // reported unchanged.
                                        if (commodity_type.contains("题库包") || commodity_type.contains("案例速练") || commodity_type.contains("全题库")) {
                                            c_t = "练习包";
                                        }
                                        // Course-package name and id are reported as null on this
                                        // path because non-type-9 goods have no package attached
                                        // here.
                                        SellaTiaCollect.commodity_detail(act, goods.getName(), goods.getGoodsId() + "", null, null, c_t, view_from);
                                    }
                                    // The raw data string is forwarded rather than the parsed
                                    // Goods, so the goods detail screen receives the server JSON
                                    // and parses it itself.
                                    ARouter.getInstance().build("/SHOP/GOODS_DETAIL_ACT_MAP").withString("view_from", view_from).withString("goods", body.getData()).navigation();
                                }
                            }
                        }
                    }
                } else {
                    // HTTP errors from this item-detail call are reported under the tag
                    // "getGetAddressList", shared by all three goods methods.
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
                // Reached after every branch except the business-error return, which already
                // removed loading.
                CompontHttpManager.removeLoading(act);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns here before the stack trace and toast.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                CompontHttpManager.removeLoading(act);
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 商品详情获取
     */
    public static void toCamp(BaseActivity act, final String action, int itemId) {
        // Same login gate and item-detail request as getGoodsDetail. The parsed goods are handed
        // to ShopTools regardless of type, with no analytics and no type-9 branching.
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(act);
            return;
        }

        addLoading(act);
        JSONObject map = new JSONObject();
        map.put("ruserId", UserRouterService.getUserId());
        map.put("id", itemId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), map.toJSONString());
        RestClient.getShopApi().getItemDetail(body).enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Loading is removed first, so ShopTools starts its own work without this
                // request's spinner still showing.
                CompontHttpManager.removeLoading(act);
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() != 0) {
                            // Unlike getGoodsDetail there is no early return here. Loading was
                            // already removed at the top, so falling through is harmless.
                            ResponseDeal.dealResponse(body);
                        } else {
                            Goods goods = JSON.parseObject(body.getData(), Goods.class);
                            if (goods != null) {
                                // A new ShopTools is built for each call around the calling
                                // activity and decides the next screen from the goods.
                                new ShopTools(act).getCampOrSmallCourseDetail(goods);
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                CompontHttpManager.removeLoading(act);
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 商品详情获取
     */
    public static void getGoodsDetail(BaseActivity act, final String action, int itemId, String coursePkgStr, Integer planId, String commodity_type, String view_from) {
        // Overload reached from the course-package lookups. coursePkgStr is the raw package JSON
        // from that earlier call, and planId is the optional plan id to pass to the goods page.
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(act);
            return;
        }

        addLoading(act);
        JSONObject map = new JSONObject();
        map.put("ruserId", UserRouterService.getUserId());
        map.put("id", itemId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), map.toJSONString());
        RestClient.getShopApi().getItemDetail(body).enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The outer flow matches the five-argument overload. Only the type-9 branch
                // differs: it carries package data and plan id to the goods page.
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() != 0) {
                            CompontHttpManager.removeLoading(act);
                            ResponseDeal.dealResponse(body);
                            return;
                        } else {
                            Goods goods = JSON.parseObject(body.getData(), Goods.class);
                            if (goods != null) {
                                // For type 9 goods this overload opens the goods page directly,
                                // since the course package has already been fetched by the caller.
                                if (goods.getType() == 9) {
                                    if (!TextUtils.isEmpty(commodity_type) && !TextUtils.isEmpty(view_from)) {
                                        CoursePackageDetailResp course = null;
                                        // The package name defaults to a generic study-pack label.
                                        // It is overwritten only when coursePkgStr is non-empty
                                        // and Gson parses it to a non-null object.
                                        String name = "学习包";
                                        // The assignment inside the condition means Gson parsing
                                        // is attempted only for a non-empty string. An empty
                                        // coursePkgStr keeps course null and the default name.
                                        if (!TextUtils.isEmpty(coursePkgStr) && (course = GsonUtils.fromJson(coursePkgStr, CoursePackageDetailResp.class)) != null) {
                                            name = course.getPackageName();
                                        }
                                        String c_t = commodity_type;
                                        // Same label normalisation as the other goods paths, so
                                        // all three report practice goods under one label.
                                        if (commodity_type.contains("题库包") || commodity_type.contains("案例速练") || commodity_type.contains("全题库")) {
                                            c_t = "练习包";
                                        }
                                        // Unlike the non-type-9 path, package name and package id
                                        // are reported, with the id taken from the goods and
                                        // converted to a string.
                                        SellaTiaCollect.commodity_detail(act, goods.getName(), goods.getGoodsId() + "", name, goods.getCoursePackageId() + "", c_t, view_from);
                                    }

                                    // The extras carry the package JSON, the plan id (null becomes
                                    // 0, so 0 means no plan), the goods id, the entry source and
                                    // the goods JSON.
                                    ARouter.getInstance().build("/SHOP/GOODS_DETAIL_ACT_MAP")
                                            .withString("data", coursePkgStr)
                                            .withInt("planId", planId == null ? 0 : planId)
                                            .withInt("goodsId", goods.getId())
                                            .withString("view_from", view_from)
                                            .withString("goods", body.getData()).navigation();
                                } else {
                                    // Non-type-9 goods follow exactly the same steps as in the
                                    // five-argument overload.
                                    if (!TextUtils.isEmpty(commodity_type) && !TextUtils.isEmpty(view_from)) {
                                        String c_t = commodity_type;
                                        if (commodity_type.contains("题库包") || commodity_type.contains("案例速练") || commodity_type.contains("全题库")) {
                                            c_t = "练习包";
                                        }
                                        SellaTiaCollect.commodity_detail(act, goods.getName(), goods.getGoodsId() + "", null, null, c_t, view_from);
                                    }
                                    ARouter.getInstance().build("/SHOP/GOODS_DETAIL_ACT_MAP").withString("view_from", view_from).withString("goods", body.getData()).navigation();
                                }
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
                // Final spinner removal for every branch except the business-error return.
                CompontHttpManager.removeLoading(act);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // This overload clears loading before the cancel check, so cancelled calls also
                // clear the spinner.
                CompontHttpManager.removeLoading(act);
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * There is no login check. The lifecycle guard is written inline instead of using addLoading,
     * with the same effect.
     */
    public static void getSubjective(BaseActivity activity, final String action, Integer subjectiveDayId) {
        if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.addLoading();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        // The request sends the subjective day id under the key topicId to the study API's
        // subject-list endpoint.
        jsonObject.put("topicId", subjectiveDayId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        RestClient.getNewStudyApi().getSubjectListById(requestBody).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                LogUtils.d("getSubjective Status Code = " + response.code());
                // Loading is cleared first so every return below leaves no spinner.
                if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.removeLoading();
                }
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        // Only data that both starts with "[" and ends with "]" is parsed. "{...}"
                        // or an empty string skips straight to the not-found toast.
                        if (!TextUtils.isEmpty(result.getData()) && result.getData().startsWith("[") && result.getData().endsWith("]")) {
                            JSONArray array = JSON.parseArray(result.getData());
                            // An empty array such as "[]" also falls through to the not-found
                            // toast.
                            if (array != null && array.size() > 0) {
                                // The map holds two entries keyed by the caller's action. For
                                // action "sub", the keys are "sub" (the first element as a JSON
                                // string) and "sub_topicId" (the requested id).
                                HashMap<String, Object> map = new HashMap<>(0);
                                JSONObject jsonObject = array.getJSONObject(0);
                                map.put(action, jsonObject.toString());
                                map.put(action + "_topicId", subjectiveDayId);
                                // The result is delivered through the activity's commonAction
                                // under the same action string the caller passed in, so the
                                // activity tells apart replies by that string.
                                activity.commonAction(action, map);
                                return;
                            }
                        }
                        // Reached for any successful reply that did not yield at least one array
                        // element.
                        MyApplication.getMyApplication().toast("未找到相关题目", Toast.LENGTH_SHORT);
                    } else {
                        LogUtils.d("getSubjective result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjective", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                LogUtils.d("getSubjective onFailure");
                // The stack trace is printed before the cancel check, so cancelled calls are
                // logged too, but only non-cancelled ones show the network-failure toast.
                t.printStackTrace();
                if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.removeLoading();
                }
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 查询模考
     */
    public static void getMokao(BaseActivity activity, String action, int gameId) {
        // Looks up a mock game by gameId. The action parameter is not used in the reply handling
        // shown here.
        if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.addLoading();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("gameId", gameId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        RestClient.getGameApi().getMockGame(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.removeLoading();
                }
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        // The payload is parsed with fastjson into MokaoBean. A null result shows
                        // a generic retry toast.
                        MokaoBean mokaoBean = JSON.parseObject(result.getData(), MokaoBean.class);
                        if (mokaoBean != null) {
                            // Both times come from the same bean, so the check compares
                            // server-supplied values. With currentTime 100 and showEndDay 200 the
                            // analysis screen opens. When they are equal or currentTime is later,
                            // the contest-ended toast is shown.
                            if (mokaoBean.getCurrentTime() < mokaoBean.getShowEndDay()) {
                                // The bean is re-serialised with Gson for the extra, and
                                // isMainEnter is passed as false.
                                ARouter.getInstance().build("/MOCK/MOCK_ANALYZE_ACT_MAP")
                                        .withString("mokaoBean", GsonUtils.toJson(mokaoBean))
                                        .withBoolean("isMainEnter", false)
                                        .navigation();
                            } else {
                                MyApplication.getMyApplication().toast("模考大赛已经结束", Toast.LENGTH_SHORT);
                            }
                        } else {
                            MyApplication.getMyApplication().toast("获取数据异常，请稍后重试", Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMokao", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Loading is cleared before the cancel check, as in the other study methods.
                if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.removeLoading();
                }
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 获取听课模考试卷状态
     */
    public static void getSubExamStatus(BaseActivity activity, String action, List<Integer> examIdList, int gType, int userId) {
        // The user id comes from the userId argument rather than UserRouterService, so the caller
        // chooses whose exam status is queried.
        if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.addLoading();
        }
        JSONObject jsonObject = new JSONObject();
        // fastjson serialises the Integer list as a JSON array under examIdList.
        jsonObject.put("examIdList", examIdList);
        jsonObject.put("ruserId", userId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        RestClient.getNewStudyApi().getSubExamStatus(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.removeLoading();
                }

                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() != 0) {
                            ResponseDeal.dealResponse(body);
                            return;
                        }
                        // The raw data string is stored under the action key, and the caller's
                        // gType under "gameType", so the activity receives the game type back with
                        // the result.
                        HashMap<String, Object> map = new HashMap<>(1);
                        map.put(action, body.getData());
                        map.put("gameType", gType);
                        // The activity is called only when the body is non-null and the code is 0.
                        // A null body ends silently.
                        activity.commonAction(action, map);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubExamStatus", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.removeLoading();
                }

                // The stack trace is printed before the cancel check, so cancelled calls are
                // logged as well.
                t.printStackTrace();
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 查询学习包内容
     * 进入 学习包
     */
    public static void checkCoursePkgByPlanDetail(BaseActivity act, final String action, int packageId, Integer planCoursePkgId, String commodity_type, String view_from) {
        // Package id, current user id and plan id are passed as call arguments, not a JSON body. A
        // null planCoursePkgId is sent as 0.
        addLoading(act);
        RestClient.getShopApi().getCoursePkgDetail(packageId, UserRouterService.getUserId(), (planCoursePkgId == null ? 0 : planCoursePkgId)).enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        // Loading is removed before returning because the return skips the removal
                        // at the end of onResponse.
                        if (body.getCode() != 0) {
                            CompontHttpManager.removeLoading(act);
                            ResponseDeal.dealResponse(body);
                            return;
                        } else {
                            // An empty payload shows a no-content toast and opens nothing.
                            if (TextUtils.isEmpty(body.getData())) {
                                CompontHttpManager.removeLoading(act);
                                ToastUtils.showShort("暂无内容");
                                return;
                            }
                            // Gson parses the package JSON. Its auth record decides between the
                            // goods page and the package screen.
                            CoursePackageDetailResp coursePkg = GsonUtils.fromJson(body.getData(), CoursePackageDetailResp.class);
                            // An auth record with status 0 sends the user to the goods detail for
                            // that package's goods id. A missing auth record or any other status
                            // opens the package screen directly.
                            if (coursePkg.getPackAuthDto() != null && coursePkg.getPackAuthDto().getStatus() == 0) {
                                // A status-0 auth without a goods id ends silently after clearing
                                // loading.
                                if (coursePkg.getPackAuthDto().getGoodsId() == null) {
                                    CompontHttpManager.removeLoading(act);
                                    return;
                                }
                                // Chains into the seven-argument getGoodsDetail with the raw
                                // package JSON and the plan id, which opens the goods page with
                                // both attached.
                                CompontHttpManager.getGoodsDetail(act, action, coursePkg.getPackAuthDto().getGoodsId(), body.getData(), planCoursePkgId, commodity_type, view_from);
                            } else {
                                // The planId extra is added only when a plan id was given. With
                                // null, the package screen receives only the data and coursePkgId.
                                if (planCoursePkgId == null) {
                                    ARouter.getInstance().build("/COURSE/PACKAGE_ACT_MAP")
                                            .withString("data", body.getData())
                                            .withInt("coursePkgId", packageId)
                                            .navigation(act);
                                } else {
                                    ARouter.getInstance().build("/COURSE/PACKAGE_ACT_MAP")
                                            .withString("data", body.getData())
                                            .withInt("coursePkgId", packageId)
                                            .withInt("planId", planCoursePkgId)
                                            .navigation(act);
                                }
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCoursePackageDetail", response.code());
                }
                // Final spinner removal, reached from every branch that did not return early.
                CompontHttpManager.removeLoading(act);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Loading is cleared before the cancel check so a cancelled lookup never leaves
                // the spinner up.
                CompontHttpManager.removeLoading(act);
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 查询学习包内容
     * 进入 学习包
     */
    public static void getGbCoursePkgDetail(BaseActivity act, final String action, int packageId, Goods g, Integer planCoursePkgId, String commodity_type, String view_from) {
        // Same lookup and branching as checkCoursePkgByPlanDetail, but the Goods object is carried
        // along so the package screen can show its group-buy users.
        addLoading(act);
        RestClient.getShopApi().getCoursePkgDetail(packageId, UserRouterService.getUserId(), (planCoursePkgId == null ? 0 : planCoursePkgId)).enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() != 0) {
                            CompontHttpManager.removeLoading(act);
                            ResponseDeal.dealResponse(body);
                            return;
                        } else {
                            if (TextUtils.isEmpty(body.getData())) {
                                CompontHttpManager.removeLoading(act);
                                ToastUtils.showShort("暂无内容");
                                return;
                            }
                            CoursePackageDetailResp coursePkg = GsonUtils.fromJson(body.getData(), CoursePackageDetailResp.class);
                            // The same auth-status rule applies: status 0 leads back to the goods
                            // detail, and anything else opens the package screen.
                            if (coursePkg.getPackAuthDto() != null && coursePkg.getPackAuthDto().getStatus() == 0) {
                                if (coursePkg.getPackAuthDto().getGoodsId() == null) {
                                    CompontHttpManager.removeLoading(act);
                                    return;
                                }
                                // The Goods object is not forwarded here. The seven-argument
                                // overload fetches the goods again by id.
                                CompontHttpManager.getGoodsDetail(act, action, coursePkg.getPackAuthDto().getGoodsId(), body.getData(), planCoursePkgId, commodity_type, view_from);
                            } else {
                                if (planCoursePkgId == null) {
                                    // When there is no plan id, the group-buy users of g are
                                    // passed as Gson JSON under gbUserList. The call from
                                    // getGoodsDetail always passes a null plan id, so that caller
                                    // takes this branch.
                                    ARouter.getInstance().build("/COURSE/PACKAGE_ACT_MAP")
                                            .withString("data", body.getData())
                                            .withInt("coursePkgId", packageId)
                                            .withString("gbUserList", GsonUtils.toJson(g.getGroupBuyUsers()))
                                            .navigation(act);
                                } else {
                                    // With a plan id, this branch builds the same extras as
                                    // checkCoursePkgByPlanDetail and adds no group-buy list.
                                    ARouter.getInstance().build("/COURSE/PACKAGE_ACT_MAP")
                                            .withString("data", body.getData())
                                            .withInt("coursePkgId", packageId)
                                            .withInt("planId", planCoursePkgId)
                                            .navigation(act);
                                }
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCoursePackageDetail", response.code());
                }
                // Shared final spinner removal for the branches that did not return early.
                CompontHttpManager.removeLoading(act);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Loading is cleared before the cancel check, matching checkCoursePkgByPlanDetail.
                CompontHttpManager.removeLoading(act);
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
