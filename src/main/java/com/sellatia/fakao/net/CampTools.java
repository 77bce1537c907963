/*
 * Drives training-camp screens from shop API responses, using one shared RemindDialog as the
 * loading indicator. Starting practice is a chain: createRecord gets a record id, stores it in the
 * CampCard and calls getExam, which caches the topics in TempData and opens CampPracticeActivity.
 * getCampFinal checks login, loads the goods and then calls getCampFinalResult to open the
 * certificate screen. getRecord loads a saved record with its topics and answers and opens either
 * the practice screen or the result screen. Calls are kept in fields so that cancel() can stop
 * them.
 */
package com.sellatia.fakao.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.activity.camp.CampCertActivity;
import com.sellatia.fakao.activity.camp.CampPracticeActivity;
import com.sellatia.fakao.activity.camp.CampPracticeResultActivity;
import com.sellatia.fakao.entry.CampCard;
import com.sellatia.fakao.entry.CampResult;
import com.sellatia.fakao.entry.CardRecord;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CampTools {
    /**
     * The context may be any Context. Only the paths that finish the current screen check whether
     * it is an Activity.
     */
    Context context;
    RemindDialog dialog;
    /**
     * Shared by getCampFinal, getCampFinalResult and getRecord. Each assignment replaces the
     * reference, so cancel() reaches only the most recent of these calls.
     */
    Call<BaseResponse> getCampDetail;
    /**
     * Holds either the createRecord call or the getExam call, depending on which was started last.
     */
    Call<BaseResponse> createRecordId;
    Call<BaseResponse> getrecord;
    /**
     * The dialog is created once here and reused as the loading indicator by every request.
     */
    public CampTools(Context context) {
        this.context = context;
        dialog = new RemindDialog(context);
    }

    /**
     * Stops pending calls but leaves the dialog as it is.
     */
    public void cancel(){
        if (getCampDetail != null){
            getCampDetail.cancel();
        }
        if (getrecord != null){
            getrecord.cancel();
        }
        if (createRecordId != null){
            createRecordId.cancel();
        }
    }


    /**
     * Only this entry point checks login. When logged out it shows the login dialog and sends no
     * request.
     */
    public void getCampFinal(int id){
        if (!MyApplication.getMyApplication().checkIsLogin()){
            DialogUtil.showNoLoginDialog(context);
            return;
        }
        if (!dialog.isShowing()){
            dialog.show();
        }

        JSONObject baseJson = new JSONObject();
        baseJson.put("ruserId", UserRouterService.getUserId());
        baseJson.put("id", id);


            /*
             * 构造参数
             */
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , baseJson.toJSONString());
        // The goods detail is fetched first so that getCampFinalResult receives a full Goods
        // object.
        getCampDetail = RestClient.getShopApi().getItemDetail(requestBody);
        getCampDetail.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                dialog.dismiss();
                if (response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null){
                        if (baseResponse.getCode() != 0){
                            ResponseDeal.dealResponse(baseResponse);
                        }else{
                            Goods goods = JSON.parseObject(baseResponse.getData(),Goods.class);
                            // A missing or non-positive goodsId is treated as "camp not found",
                            // and a toast is shown instead of opening the result.
                            if (goods != null && goods.getGoodsId() > 0) {
                                //跳转结果页
                                getCampFinalResult(goods, false);
                            }else{
                                MyApplication.getMyApplication().toast("未找到训练营",0);
                            }
                        }
                    }
                }else{
                    ResponseDeal.dealHttpResponse( "getCampDetail",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns before dismissing, so the dialog stays as it was.
                if (call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                dialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 获取试卷ID
     */
    public void  createRecord(final Goods camp, final CampCard campCard){
        // Step one of starting practice. It asks the server to create an answer record for the
        // card's paper.
        if (!dialog.isShowing()){
            dialog.show();
        }
        /*
      判断是否正在请求作业接口，如果是，取消请求
     */
        if (createRecordId != null){
            createRecordId.cancel();
        }

            /*
             * 构造参数
             */
        JSONObject baseJson = new JSONObject();
        baseJson.put("ruserId", UserRouterService.getUserId());
        // Only the paper id and user id are sent. The server returns the new record id as the data
        // string.
        baseJson.put("paperId", campCard.getPaperId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , baseJson.toJSONString());
        createRecordId = RestClient.getShopApi().createRecord(requestBody);

        createRecordId.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // On success the dialog is deliberately left showing, because getExam continues
                // the same loading state. Every other branch dismisses it.
                if (response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if (baseResponse !=null){
                        if (baseResponse.getCode() != 0){
                            ResponseDeal.dealResponse(baseResponse);
                            dialog.dismiss();
                        }else{
                            // The data must be plain integer text; Integer.parseInt throws
                            // NumberFormatException otherwise.
                            int recordId = Integer.parseInt(baseResponse.getData());//获取recordId
                            campCard.setRecordId(recordId);
                            // Chains straight into fetching the questions, so the CampCard passed
                            // on already carries its record id.
                            getExam(camp, campCard);
                        }
                    }else{
                        dialog.dismiss();
                    }
                }else{
                    dialog.dismiss();
                    ResponseDeal.dealHttpResponse( "getCardInfo",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()){
                    return;
                }
                dialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 获取题目
     */
    public void getExam(final Goods camp, final CampCard campCard){
        // When called from createRecord, the dialog is already showing and this check keeps it
        // from being shown twice.
        if (!dialog.isShowing()){
            dialog.show();
        }
        /*
      判断是否正在请求作业接口，如果是，取消请求
     */
        if (createRecordId != null){
            // Cancels any call still held in createRecordId. When this runs inside createRecord's
            // response, that call has already completed.
            createRecordId.cancel();
        }

            /*
             * 构造参数
             */
        JSONObject baseJson = new JSONObject();
        baseJson.put("ruserId", UserRouterService.getUserId());
        baseJson.put("paperId", campCard.getPaperId());

            /*
             * 构造参数
             */
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , baseJson.toJSONString());
        // Reuses the createRecordId field for the question request, so cancel() stops this request
        // as well.
        createRecordId = RestClient.getShopApi().getCampCardExam(requestBody);

        createRecordId.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                dialog.dismiss();
                if (response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if (baseResponse !=null){
                        if (baseResponse.getCode() != 0){
                            ResponseDeal.dealResponse(baseResponse);
                        }else{
                            JSONObject data = JSON.parseObject(baseResponse.getData());
                            if (data != null){
                                // Without a topicList array nothing opens, and the user sees only
                                // the dialog being dismissed.
                                JSONArray topicArray = data.getJSONArray("topicList");
                                if (topicArray != null) {
                                    // The topics are stored under key 11, the same key getRecord
                                    // uses, so whichever of the two runs last replaces the cached
                                    // list.
                                    List<Topic> topicList =  JSON.parseArray(topicArray.toString(),Topic.class);
                                    //临时保存试题
                                    TempData.setTopicList(11,topicList);
                                    //跳转页面，练习
                                    CampPracticeActivity.startInstanceActivity(context,camp,campCard,1,null);
                                }
                            }
                        }
                    }
                }else{
                    ResponseDeal.dealHttpResponse( "getCardInfo",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()){
                    return;
                }
                dialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
    /**
     * 获取最终结果
     */
    public void getCampFinalResult(final Goods camp, final boolean isFinish){
        // isFinish decides whether the current Activity is closed after the certificate screen
        // opens. getCampFinal passes false.
        if (!dialog.isShowing()){
            dialog.show();
        }
        JSONObject baseJson = new JSONObject();
        baseJson.put("ruserId", UserRouterService.getUserId());
        // The request sends the value of camp.getId() as goodsId.
        baseJson.put("goodsId", camp.getId());


            /*
             * 构造参数
             */
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , baseJson.toJSONString());
        getCampDetail = RestClient.getShopApi().getCampFinalResult(requestBody);
        getCampDetail.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                dialog.dismiss();
                if (response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null){
                        if (baseResponse.getCode() != 0){
                            ResponseDeal.dealResponse(baseResponse);
                        }else{
                            CampResult campResult = JSON.parseObject(baseResponse.getData(),CampResult.class);
                            if (campResult != null){
                                // The camp name is copied onto the result before the certificate
                                // screen starts, so that screen can show it.
                                campResult.setCampName(camp.getName());
                                //成绩相关
                                CampCertActivity.startInstanceActivity(context,campResult, camp);
                                // Finishes only when asked, and only a live Activity, so a
                                // non-Activity context or a dying screen is left alone.
                                if (isFinish && context instanceof  Activity){
                                    Activity activity = (Activity) context;
                                    if (!activity.isDestroyed() && !activity.isFinishing()){
                                        activity.finish();
                                    }
                                }
                            }
                        }
                    }
                }else{
                    ResponseDeal.dealHttpResponse( "getCampDetail",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                dialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * 获取作业详情
     */
    public void getRecord(final Goods goods, final CampCard campCard, final Map<Integer, LocalDrawTopic> localDrawTopicMap, final int type){
        // type selects the target screen: 3 reopens practice mode 2, and any other value opens the
        // result page. A non-null localDrawTopicMap replaces the server answers and also makes
        // this method finish the current Activity.
        if (!dialog.isShowing()){
            dialog.show();
        }
        //获取作业信息

        JSONObject baseJson = new JSONObject();
        baseJson.put("ruserId", UserRouterService.getUserId());
        // Both ids are needed, so campCard must already have its record id, for example from
        // createRecord.
        baseJson.put("recordId", campCard.getRecordId());
        baseJson.put("paperId", campCard.getPaperId());

            /*
             * 构造参数
             */
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , baseJson.toJSONString());
        getCampDetail = RestClient.getShopApi().getRecord(requestBody);
        getCampDetail.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                dialog.dismiss();
                if (response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null){
                        if (baseResponse.getCode() != 0){
                            ResponseDeal.dealResponse(baseResponse);
                        }else{
                            JSONObject data = JSON.parseObject(baseResponse.getData());
                            if (data != null) {

                                JSONArray topicDetailArray = data.getJSONArray("topicDetail");

                                // Nothing opens unless topicDetail is non-empty and cardRecord is
                                // present; in those cases the only visible effect is the dismissed
                                // dialog.
                                if (topicDetailArray !=null && topicDetailArray.size() >0){
                                    List<Topic> topicList = JSON.parseArray(topicDetailArray.toString(),Topic.class);

                                    JSONObject recordJson = data.getJSONObject("cardRecord");
                                    if (recordJson != null) {
                                        CardRecord cardRecord = JSON.parseObject(recordJson.toString(), CardRecord.class);

                                        /**
                                         * 构造答案内容，可供ui显示使用
                                         */
                                        Map<Integer, LocalDrawTopic> dataMap = new HashMap<Integer, LocalDrawTopic>();
                                        // Builds id → answer from the server topics. For example,
                                        // topics with ids 5 and 7 give {5: answer5, 7: answer7}. A
                                        // duplicate id keeps the later topic's answer.
                                        for (Topic topic : topicList) {
                                            LocalDrawTopic localDrawTopic = new LocalDrawTopic();
                                            localDrawTopic.setAnswer(topic.userAnswer);
                                            localDrawTopic.setTopicId(topic.getId());
                                            dataMap.put(topic.getId(), localDrawTopic);
                                        }
                                        //临时保存题目列表
                                        TempData.setTopicList(11, topicList);
                                        // Caller-supplied answers take priority over dataMap on
                                        // both branches.
                                        if (type == 3) {
                                            //跳转页面，作业
                                            CampPracticeActivity.startInstanceActivity(context, goods, campCard, 2,
                                                    localDrawTopicMap != null ? localDrawTopicMap : dataMap);
                                            //显示问题图
                                            if (!TextUtils.isEmpty(campCard.getImageUrl())) {
                                                // When the card has an image URL, a photo viewer
                                                // opens on top of the practice screen.
                                                PhotosActivity.startInstanceActivity(context,
                                                        campCard.getImageUrl(), "", R.drawable.close_x);
                                            }
                                        } else {
                                            // The final flag tells the result screen whether the
                                            // answers came from the caller's map rather than from
                                            // the server.
                                            CampPracticeResultActivity.startInstanceActivity(context, goods,
                                                    campCard, cardRecord, localDrawTopicMap == null ? dataMap : localDrawTopicMap,
                                                    type, localDrawTopicMap != null);
                                        }
                                        // Closing the current screen when answers were supplied
                                        // keeps it from staying under the newly opened one.
                                        if (localDrawTopicMap != null && context instanceof Activity) {
                                            Activity activity = (Activity) context;
                                            if (!activity.isDestroyed() && !activity.isFinishing()) {
                                                activity.finish();
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }else{
                    ResponseDeal.dealHttpResponse( "getCampDetail",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call leaves the dialog as it was and shows no failure toast.
                if (call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                dialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
