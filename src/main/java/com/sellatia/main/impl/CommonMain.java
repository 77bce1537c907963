/*
 * Runs three network-backed flows for a BaseActivity, plus a helper that relabels the
 * target-school dialog. The two target-school flows report their result back to the activity
 * through commonAction, using the caller's action key. Each request is tied to the activity's
 * DESTROY event through RxLifecycle. isActivityIsAlive is checked before sending, and in most
 * callbacks again before touching the UI. The target-school results travel in a params map under
 * the keys schoolId, schoolName and schoolDialog, while the recite flow either navigates or shows
 * a toast. The shown flag in MainKv links checkDialogTargetSchool and showTargetSchoolDialog, so
 * that later automatic checks skip the no-school prompt.
 */
package com.sellatia.main.impl;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.main.MainKv;
import com.sellatia.main.http.MainHttp;
import com.sellatia.main.http.lawmain.TargetSchoolResp;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.usercenter.impl.UserCenterService;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

public class CommonMain {

    /**
     * Fetches the user's target school and passes the result to the activity. On success, params
     * carries schoolId and schoolName when the body has data and is empty when the data is null.
     * On error, params is empty after ResponseCodeDeal has handled the response.
     */
    public static void loadTargetSchool(final BaseActivity activity, final String action, int type){
        if(isActivityIsAlive(activity)) {
            // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so
            // results that arrive after that are not delivered.
            MainHttp.getTargetSchool(activity.bindUntilEvent(ActivityEvent.DESTROY), UserRouterService.getUserId()).subscribe(new ApiObserver<BaseResponse<TargetSchoolResp>>() {
                @Override
                public void apiError(BaseResponse<Object> error) {
                    ResponseCodeDeal.dealHttpResponse(error);
                    // The action still runs on failure, but with no school keys set.
                    HashMap params = new HashMap(0);
                    commonActions(activity, action, params);
                }

                @Override
                public void apiSuc(BaseResponse<TargetSchoolResp> response) {
                    // The activity may have finished while the request was in flight, so it is
                    // checked again before commonAction.
                    if(isActivityIsAlive(activity)) {
                        HashMap params = new HashMap(0);
                        if (response.getData() != null) {
                            params.put("schoolId", response.getData().getTargetSchoolId());
                            params.put("schoolName", response.getData().getTargetSchool());
                        }
                        commonActions(activity, action, params);
                    }
                }
            });
        }
    }

    /**
     * Asks the server whether the user may open the recite feature for lawType. On error, only
     * ResponseCodeDeal runs, and there is no navigation or toast.
     */
    public static void checkReciteAndGoto(final BaseActivity activity, final String action, final int lawType){
        if(isActivityIsAlive(activity)) {
            MainHttp.getReciteRuserAuth(activity.bindUntilEvent(ActivityEvent.DESTROY), lawType, UserRouterService.getUserId()).subscribe(new ApiObserver<BaseResponse<Boolean>>() {
                @Override
                public void apiError(BaseResponse<Object> error) {
                    ResponseCodeDeal.dealHttpResponse(error);
                }

                @Override
                public void apiSuc(BaseResponse<Boolean> response) {
                    if(isActivityIsAlive(activity)) {
                        // A response with null data is treated as no access.
                        if (Boolean.TRUE.equals(response.getData())) {
                            // Opens the recite route with lawType as an int extra, the same value
                            // that was sent in the access check.
                            ARouter.getInstance().build("/RECITE/DATA_ACT_MAP").withInt("lawType", lawType).navigation();
                        } else {
                            ToastUtils.showShort("[主观题背诵]正在内测中，敬请期待。请参与活动获得内测资格。");
                        }
                    }
                }
            });
        }
    }

    /**
     * Loads the target school and decides whether to show the update dialog. With auto false, a
     * successful response always shows the dialog. With auto true, it is shown only when no school
     * is set and the prompt flag was not already set. Trace: id 5 with auto true passes only
     * schoolName. No school with auto true on a later call passes schoolName "".
     */
    public static void checkDialogTargetSchool(final BaseActivity activity, final String action, final boolean auto){
        if(isActivityIsAlive(activity)) {
            // This is read before the flag is set on the next line, so it is true only when no
            // earlier call or dialog has set the flag. Because the flag is set up front, a failed
            // request also counts as shown.
            final boolean isNeedDialog = !MainKv.isShowedTargetSchoolDialog();
            MainKv.setShowedTargetSchoolDialog();
            // Loading is removed in both callbacks, but only if the activity is still alive.
            activity.addLoading();
            MainHttp.getTargetSchool(activity.bindUntilEvent(ActivityEvent.DESTROY), UserRouterService.getUserId()).subscribe(new ApiObserver<BaseResponse<TargetSchoolResp>>() {
                @Override
                public void apiSuc(BaseResponse<TargetSchoolResp> response) {
                    if(isActivityIsAlive(activity)) {
                        activity.removeLoading();
                        // A null body or an id of 0 or below both count as no target school.
                        if (response.getData() != null && response.getData().getTargetSchoolId() > 0) {
                            HashMap params = new HashMap();
                            params.put("schoolName", response.getData().getTargetSchool());
                            if (!auto) {
                                BaseHintDialog baseHintDialog = showTargetSchoolDialog(activity, action);
                                // The activity receives the dialog it is showing, which it can
                                // later pass to updateTargetSchoolDialog.
                                params.put("schoolDialog", baseHintDialog);
                            }
                            commonActions(activity, action, params);
                        } else if(auto) {
                            if(isNeedDialog) {
                                BaseHintDialog baseHintDialog = showTargetSchoolDialog(activity, action);
                                HashMap params = new HashMap();
                                params.put("schoolDialog", baseHintDialog);
                                commonActions(activity, action, params);
                            } else {
                                HashMap params = new HashMap();
                                // When the prompt was already shown once, an empty name, not a
                                // missing key, marks that there is no school.
                                params.put("schoolName", "");
                                commonActions(activity, action, params);
                            }
                        } else {
                            BaseHintDialog baseHintDialog = showTargetSchoolDialog(activity, action);
                            HashMap params = new HashMap();
                            params.put("schoolDialog", baseHintDialog);
                            commonActions(activity, action, params);
                        }
                    }
                }

                @Override
                public void apiError(BaseResponse<Object> error) {
                    if(isActivityIsAlive(activity)) {
                        activity.removeLoading();
                        HashMap params = new HashMap();
                        // Errors reach the activity like a missing school: an empty name and no
                        // dialog. ResponseCodeDeal is not called on this path.
                        params.put("schoolName", "");
                        commonActions(activity, action, params);
                    }
                }
            });

        }
    }

    /**
     * Recomputes only the yes-button label from the current WeChat binding. It does nothing when
     * the dialog is null or no longer showing.
     */
    public static void updateTargetSchoolDialog(BaseHintDialog schoolDialog){
        String buttonName= UserCenterService.isBindWechat()?"前往设置":"请先绑定微信";
        if(schoolDialog!=null && schoolDialog.isShowing()){
            schoolDialog.yes.setText(buttonName);
        }
    }

    /**
     * Builds and shows the target-school prompt and sets the shown flag in MainKv. The yes label
     * is picked once here from the binding state.
     */
    private static BaseHintDialog showTargetSchoolDialog(final BaseActivity activity, final String action){
        MainKv.setShowedTargetSchoolDialog();
        final String buttonName= UserCenterService.isBindWechat()?"前往设置":"请先绑定微信";
        final BaseHintDialog targetSchoolDialog = new BaseHintDialog(activity);
        targetSchoolDialog.setTitle("目标院校更新提示");
        targetSchoolDialog.setMessage("【重磅消息】目标院校库全面升级，现与3秒择校小程序进行了数据互通，之后会为大家带来更加准确的择校分析和建议。需要麻烦您前往3秒法硕择校小程序再次选择自己的目标院校，选择和努力同样重要！");
        targetSchoolDialog.setHideNoButton(false);
        targetSchoolDialog.setNoOnclickListener("取消", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                targetSchoolDialog.dismiss();
            }
        });
        targetSchoolDialog.setYesOnclickListener(buttonName, new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Binding is checked again at click time, so the click follows the current state
                // even if the label was picked earlier.
                if (UserCenterService.isBindWechat()) {
                    UserRouterService.openChooseSchool(activity);
                    targetSchoolDialog.dismiss();
                } else {
                    // The dialog is not dismissed here, so after the bind screen opened with
                    // request code 88 it is still showing, and updateTargetSchoolDialog can
                    // relabel it.
                    ARouter.getInstance().build("/SHOP/BIND_WX_ACT_MAP").withString("tip", "请先绑定微信，才能选择目标院校").navigation(activity,88);
                }
            }
        });
        targetSchoolDialog.show();
        return targetSchoolDialog;
    }

    private static void commonActions(BaseActivity activity, String action, HashMap<String, Object> params){
        // Every target-school result in this class reaches the activity through this one call,
        // keyed by the caller's action string.
        activity.commonAction(action, params);
    }

    private static boolean isActivityIsAlive(BaseActivity activity){
        // A null, finishing or destroyed activity counts as not alive.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        return true;
    }

}
