/*
 * Runs the forum post actions (follow or unfollow a user, delete a post, open a post's detail) as
 * asynchronous JSON POSTs through RestClient.getBBSApi(). Each action shows a loading indicator
 * with addLoading, enqueues a Retrofit call stored in a field, and calls removeLoading when the
 * callback arrives. On a zero result code it shows a toast and then sends a local broadcast or
 * starts a detail screen. Nonzero codes go to ResponseDeal. The owner should call cancel() when
 * its screen closes, so that pending calls stop and the fallback dialog is dismissed.
 */
package com.sellatia.fakao.net;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.activity.forum.ArticleDetailActivity;
import com.sellatia.fakao.activity.forum.QuestionDetailActivity;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.BaseHintDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 帖子工具
 */

public class BbsTools {
    /**
     * Used to show dialogs, to get the LocalBroadcastManager and to start detail screens. fragment
     * is set only by the two-argument constructor.
     */
    Activity context;
    Fragment fragment;
    /**
     * Fallback loading dialog for hosts that are not BaseActivity. It is created in both
     * constructors and re-created lazily in addLoading if null.
     */
    private RemindDialog remindDialog;
    /**
     * Holds one call for follow and unfollow together, so starting either one cancels whichever is
     * still pending.
     */
    private Call<BaseResponse> follow;
    private Call<BaseResponse> deleteArticle;
    private Call<BaseResponse> getArticleDetail;

    /**
     * With this constructor fragment stays null, so getPostDetail always starts
     * ArticleDetailActivity from the activity.
     */
    public BbsTools(Activity context) {
        this.context = context;
        remindDialog = new RemindDialog(context);
    }

    /**
     * The fragment is used in getPostDetail only while fragment.getActivity() is non-null.
     */
    public BbsTools(Activity context,Fragment fragment){
        this.context = context;
        this.fragment = fragment;
        remindDialog = new RemindDialog(context);
    }


    /**
     * In Retrofit, cancelling an enqueued call still delivers onFailure with isCanceled() true.
     * Each handler below removes the loading indicator and then returns without a network-failure
     * toast.
     */
    public void cancel(){
        if (remindDialog != null && remindDialog.isShowing()){
            remindDialog.dismiss();
        }
        if (follow != null){
            follow.cancel();
        }
        if (deleteArticle != null){
            deleteArticle.cancel();
        }

        if (getArticleDetail != null){
            getArticleDetail.cancel();
        }
    }


    /**
     * 关注与取消关注（取消关注时先弹窗确认）
     * @param type 0关注 1取关
     * @param followId 关注用户id
     */
    public void follow(int type,int followId){
        // Unfollowing needs the user to confirm in a dialog first. Any other type value runs at
        // once and, in _follow, goes to the follow endpoint only when it is 0; otherwise it goes
        // to the unfollow endpoint.
        if (type == 1) {
            DialogUtil.showOnlyHint(context, "是否取消对该用户的关注", "我要取消", "再看看", new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    _follow(type, followId);
                }
            }, null);
        }else{
            _follow(type, followId);
        }
    }


    /**
     * Example: type 0 with followId 42 posts {"followId":42,"ruserId":<forum id>} to follow. On
     * code 0 it shows a success toast and broadcasts userId 42 with focus 1. Type 1 uses
     * cancelFollow and broadcasts focus 0.
     */
    private void _follow(final int type, final int followId){
        /**
         * 增加等待框
         */
        addLoading(context);

        JSONObject followObject = new JSONObject();
        followObject.put("followId",followId);
        followObject.put("ruserId",UserRouterService.getUserInfoForumId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , followObject.toJSONString());

        // Drops a still-pending earlier request so that its late response cannot overwrite the
        // state broadcast by this one.
        if (follow != null){
            follow.cancel();
        }
        if (type == 0){
            follow = RestClient.getBBSApi().follow(requestBody);
        }else{
            follow = RestClient.getBBSApi().cancelFollow(requestBody);
        }
        follow.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                /**
                 * 取消等待框
                 */
                removeLoading(context);
                // A successful HTTP status with a null body does nothing beyond removing the
                // loading indicator.
                if (response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null){
                        if (baseResponse.getCode() != 0){
                            ResponseDeal.dealResponse(baseResponse);
                        }else{
                            MyApplication.getMyApplication().toast(type ==0?"关注成功":"取消关注成功", 0);
                            //发广播通知显示关注状态
                            Intent intent = new Intent(Constant.ACTION_REFRESH_LIST_FOCUS);
                            // Lists listening for ACTION_REFRESH_LIST_FOCUS receive the user id
                            // and the new state: 1 means now followed, 0 means unfollowed.
                            intent.putExtra("userId",followId);
                            intent.putExtra("focus",type==0?1:0);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                        }
                    }
                }else{
                    ResponseDeal.dealHttpResponse( "getSubjectiveExam",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                /**
                 * 取消等待框
                 */
                removeLoading(context);
                // A cancelled call has already had its loading removed above and is otherwise
                // silent.
                if (call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * 删除帖子
     */
    public void deletePost(final int id, String msg){
        // msg is the confirmation text shown to the user. The delete runs only after the yes
        // button is pressed.
        DialogUtil.showOnlyHint(context, msg, "我要删除", "还是留着", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                _deletePost(id);
            }
        }, null);
    }

    /**
     * Public entry point that deletes without any confirmation. It wraps the single id in an
     * array, so the body is {"ruserId":…, "deleteArray":[postId]}.
     */
    public void _deletePost(final int postId) {
        /**
         * 增加等待框
         */
        addLoading(context);


        JSONObject baseJson = new JSONObject();
        baseJson.put("ruserId", UserRouterService.getUserInfoForumId());
        baseJson.put("deleteArray", new int[]{postId});


            /*
             * 构造参数
             */
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , baseJson.toJSONString());
        // The field is overwritten without cancelling an earlier delete. cancel() can only reach
        // the most recent one.
        deleteArticle = RestClient.getBBSApi().deleteArticle(requestBody);

        deleteArticle.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                /**
                 * 取消等待框
                 */
                removeLoading(context);
                if (response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null){
                        if (baseResponse.getCode() != 0){
                            ResponseDeal.dealResponse(baseResponse);
                        }else{
                            MyApplication.getMyApplication().toast("删除成功", 0);
                            //发广播通知更新
                            Intent intent = new Intent(Constant.ACTION_DELETE_ARTICLE);
                            // Receivers of ACTION_DELETE_ARTICLE get the deleted id and can remove
                            // that post from their lists.
                            intent.putExtra("postId",postId);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }
                }else{
                    ResponseDeal.dealHttpResponse( "getSubjectiveExam",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                /**
                 * 取消等待框
                 */
                removeLoading(context);
                if (call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }


    /**
     * 获取帖子详情
     * @param postId 帖子id
     */
    public void getPostDetail(int postId, final boolean jumpToComment){
        /**
         * 增加等待框
         */
        addLoading(context);

        // Fetches the post by id for the current forum user, then opens the matching detail
        // screen. jumpToComment is passed only to the article screen.
        JSONObject baseJson = new JSONObject();
        baseJson.put("ruserId", UserRouterService.getUserInfoForumId());
        baseJson.put("postId", postId);


        /*
         * 构造参数
         */
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , baseJson.toJSONString());
        getArticleDetail = RestClient.getBBSApi().getPostDetail(requestBody);

        getArticleDetail.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                /**
                 * 取消等待框
                 */
                removeLoading(context);
                if (response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null){
                        if (baseResponse.getCode() != 0){
                            ResponseDeal.dealResponse(baseResponse);
                        }else{
                            // A post with plantId 4 opens QuestionDetailActivity. Any other value
                            // opens ArticleDetailActivity.
                            MainPost post = JSON.parseObject(baseResponse.getData(),MainPost.class);

                            //跳转
                            if (post.getPlantId() == 4){
                                QuestionDetailActivity.startInstantActivity(context, post);
                            }else{
                                // Launches through the fragment only while it is still attached to
                                // an activity; otherwise it uses the stored activity.
                                if (fragment != null && fragment.getActivity() != null){
                                    ArticleDetailActivity.startInstantActivity(fragment, post,jumpToComment);
                                }else {
                                    ArticleDetailActivity.startInstantActivity(context, post, jumpToComment);
                                }
                            }
                        }
                    }
                }else{
                    ResponseDeal.dealHttpResponse( "getSubjectiveExam",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                /**
                 * 取消等待框
                 */
                removeLoading(context);
                if (call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Does nothing for a null, finishing or destroyed activity, so no dialog is shown on a window
     * that is going away. A BaseActivity shows its own loading view; any other activity gets
     * remindDialog.
     */
    private void addLoading(Activity activity) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).addLoading();
            } else {
                // Covers the case where remindDialog is still null, so the show call below has a
                // dialog.
                if (remindDialog == null)
                    remindDialog = new RemindDialog(activity);
                // Overlapping requests would otherwise call show twice on the same dialog.
                if (!remindDialog.isShowing())
                    remindDialog.show();
            }
        }
    }

    /**
     * Uses the same guards and the same choice between BaseActivity and remindDialog as
     * addLoading, so it hides whichever indicator addLoading showed.
     */
    private void removeLoading(Activity activity) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (activity instanceof BaseActivity)
                ((BaseActivity) activity).removeLoading();
            else {
                // Hides the dialog for every finished request, even if another one started later
                // is still running.
                if (remindDialog != null) {
                    remindDialog.dismiss();
                }
            }
        }
    }
}
