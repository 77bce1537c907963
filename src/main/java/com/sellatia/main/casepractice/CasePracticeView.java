/*
 * Case-practice panel built around an inflated layout: a permission tip, an open/renew button, an
 * office entry, a record link and an expandable category list. The permission and
 * category-progress requests can be made one at a time or together through refresh, which waits
 * for both before updating the screen. The permission result is stored in mPermissionItem and
 * drives the tip text, button visibility, click routing and hasPermission. Taps and list
 * selections open other screens by ARouter path, passing a type and optional JSON or package data.
 */
package com.sellatia.main.casepractice;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.main.R;
import com.sellatia.main.http.MainHttp;
import com.sellatia.main.http.casepractice.PermissionResp;
import com.sellatia.main.http.casepractice.PracticeItem;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.ShopRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CasePracticeView implements View.OnClickListener {
    private BaseActivity mAct;
    private View mView;

    private TextView mRecordTv;

    private TextView mPermissionTipTv;

    private TextView mOpenTv;

    private RelativeLayout mOfficeLayout;

    private TextView mOfficeTv;

    private ExpandableListView mExpandableListView;

    private CasePracticeAdapter mAdapter;

    /**
     * Null until the first permission result arrives. onClick ignores every tap and hasPermission
     * returns false while it is null.
     */
    private PermissionResp mPermissionItem;

    public static CasePracticeView createView(BaseActivity act, ViewGroup root) {
        return new CasePracticeView(act, root);
    }

    /**
     * Inflates with attachToRoot false, so the caller must add getRootView to a parent itself.
     */
    public CasePracticeView(BaseActivity act, ViewGroup root) {
        mAct = act;
        mView = LayoutInflater.from(mAct).inflate(R.layout.layout_case_practice, root, false);
        initView();
    }

    public View getRootView() {
        return mView;
    }

    private void initView() {
        mRecordTv = mView.findViewById(R.id.practice_record_tv);
        mPermissionTipTv = mView.findViewById(R.id.practice_permission_tip_tv);
        mOpenTv = mView.findViewById(R.id.practice_permission_open_tv);
        mOfficeTv = mView.findViewById(R.id.office_name_tv);
        mExpandableListView = mView.findViewById(R.id.practice_list_view);
        mOfficeLayout = mView.findViewById(R.id.office_layout);

        // Removes the default group indicator, since each group row draws its own arrow.
        mExpandableListView.setGroupIndicator(null);
        // Starts with no rows; data arrives later through updateList and resetData.
        mAdapter = new CasePracticeAdapter(mAct, mExpandableListView, new ArrayList<PracticeItem>(0));
        mExpandableListView.setAdapter(mAdapter);
        // Selecting a category opens the topic list with type 2 and the chosen entity serialized
        // to JSON.
        mAdapter.setClick(new CasePracticeAdapter.TopicClick() {
            @Override
            public void click(FastSubCategoryEntity item) {
                ARouter.getInstance().build("/APP/FAST_SUB_TOPIC_LIST_ACT_MAP")
                        .withInt("type", 2)
                        .withString("fastSubCategory", GsonUtils.toJson(item))
                        .navigation();
            }
        });

        mRecordTv.setOnClickListener(this);
        mOpenTv.setOnClickListener(this);
        mOfficeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three tap targets wait for permission data, because the open and office branches
        // read it.
        if (mPermissionItem == null) return;
        int id = v.getId();
        if (id == R.id.practice_record_tv) {//做题记录
            ARouter.getInstance().build("/APP/FAST_SUB_TOPIC_LIST_ACT_MAP")
                    .withInt("type", 1)
                    .navigation();
        } else if (id == R.id.practice_permission_open_tv) {//立即开通
            SellaTiaCollect.$click(mAct,"sub_sample_auth");
            // The last argument is true only for a user who is not a subjective VIP and has
            // caseVip 1. For example, isSubjectiveVip 0 with caseVip 1 passes true, while caseVip
            // 3 passes false.
            if (mPermissionItem.getIsSubjectiveVip() != 1 && mPermissionItem.getCaseVip() == 1) {
                AppRouterService.getFastSubGoods(mAct,
                        ShopRouterService.getGoods_typeFastFull(),
                        true);
            } else {
                AppRouterService.getFastSubGoods(mAct,
                        ShopRouterService.getGoods_typeFastFull(),
                        false);
            }
        } else if (id == R.id.office_layout) {
            // The package id is turned into a string by concatenation, since the route takes it as
            // a string.
            ARouter.getInstance().build("/APP/TOPIC_TREE_ACT_MAP")
                    .withString("title", mPermissionItem.getPackageName())
                    .withString("packageId", mPermissionItem.getPackageId() + "")
                    .navigation();
        }
    }


    /**
     * Refreshes only the permission part. The request is bound to the activity's DESTROY event,
     * and error responses go to ResponseCodeDeal.
     */
    public void refreshPermission() {
        MainHttp.selectCaseInfo(mAct.bindUntilEvent(ActivityEvent.DESTROY),
                UserRouterService.getUserId())
                .subscribe(new ApiObserver<BaseResponse<PermissionResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<PermissionResp> data) {
                        upadtePermission(data.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> data) {
                        ResponseCodeDeal.dealHttpResponse(data);
                    }
                });
    }

    /**
     * Refreshes only the category list, with the same lifecycle binding and error handling as
     * refreshPermission.
     */
    public void refreshList() {
        MainHttp.listCaseCategoryProgress(mAct.bindUntilEvent(ActivityEvent.DESTROY),
                UserRouterService.getUserId())
                .subscribe(new ApiObserver<BaseResponse<List<PracticeItem>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<PracticeItem>> data) {
                        updateList(data.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> data) {
                        ResponseCodeDeal.dealHttpResponse(data);
                    }
                });
    }

    /**
     * Fires both requests together, and the screen is updated only when both succeed with non-null
     * data. A network error or a null data field ends in onError, which does nothing, so the
     * screen keeps its previous state.
     */
    public void refresh() {
        Observable.create(new ObservableOnSubscribe<HashMap<String, Object>>() {
            @Override
            public void subscribe(final ObservableEmitter<HashMap<String, Object>> e) {
                // zip pairs the first response from each request, so the combine step runs only
                // after both have arrived.
                Observable.zip(MainHttp.selectCaseInfo(mAct.bindUntilEvent(ActivityEvent.DESTROY),
                        UserRouterService.getUserId()),
                        MainHttp.listCaseCategoryProgress(mAct.bindUntilEvent(ActivityEvent.DESTROY),
                                UserRouterService.getUserId()),
                        new BiFunction<BaseResponse<PermissionResp>, BaseResponse<List<PracticeItem>>, HashMap<String, Object>>() {
                            @Override
                            public HashMap<String, Object> apply(BaseResponse<PermissionResp> permissionItem, BaseResponse<List<PracticeItem>> list) {

                                // Only one error response is reported: when both codes are
                                // non-zero, just the permission failure goes to ResponseCodeDeal.
                                // The map is built either way, so a failed response carries its
                                // data, usually null, into the check below.
                                if (permissionItem.getCode() != 0) {
                                    ResponseCodeDeal.dealHttpResponse(permissionItem);
                                } else if (list.getCode() != 0) {
                                    ResponseCodeDeal.dealHttpResponse(list);

                                }
                                HashMap<String, Object> map = new HashMap<>(2);
                                map.put("permission", permissionItem.getData());
                                map.put("list", list.getData());
                                return map;
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(mAct.<HashMap<String, Object>>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Consumer<HashMap<String, Object>>() {
                            @Override
                            public void accept(HashMap<String, Object> data) {
                                // A missing permission or list value turns the whole refresh into
                                // an error, so the screen never gets a half update.
                                if (data.get("permission") == null || data.get("list") == null) {

                                    e.onError(new NullPointerException("data 为空"));

                                } else {
                                    e.onNext(data);
                                    e.onComplete();
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                e.onError(new NullPointerException("okhttp错误"));
                                e.onComplete();

                            }
                        });
            }

        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HashMap<String, Object>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }


                    @Override
                    public void onNext(HashMap<String, Object> data) {
                        // Permission is applied before the list. The casts match the values stored
                        // under these two keys in the combine step above.
                        upadtePermission((PermissionResp) data.get("permission"));
                        updateList((List<PracticeItem>) data.get("list"));
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The item must not be null, because it is dereferenced at once. Branches are checked in
     * order: subjective VIP wins, then caseVip 1 (offer to open), then caseVip 2 (trial or
     * active), then anything else (expired, offer to renew).
     */
    private void upadtePermission(PermissionResp item) {
        mPermissionItem = item;
        updateOffice(item.getPackageName(), item.getPackageId());

        if (item.getIsSubjectiveVip() == 1) {
            mPermissionTipTv.setText("主观题VIP可直接享受案例速练权限");
            mOpenTv.setVisibility(View.GONE);

        } else if (item.getCaseVip() == 1) {
            mPermissionTipTv.setText("开通权限享受所有科目案例速练练习");
            mOpenTv.setText("立即开通");
            mOpenTv.setVisibility(View.VISIBLE);
        } else if (item.getCaseVip() == 2) {
            // For caseVip 2, leftTimes above 0 shows the trial message and the open button; 0 or
            // less shows the expiry date and hides the button.
            if (item.getLeftTimes() > 0) {
                int countdownDay = item.getCountDownDay();
                // A countdown of 0 or less prints the today character instead of a number. For
                // example, leftTimes 3 and countDownDay 0 give the text for "3 uses left, use
                // within today".
                mPermissionTipTv.setText(DateUtil.getDateString(item.getCaseDeadTime(), "体验次数还剩余" + item.getLeftTimes() + "次请在" + (countdownDay > 0 ? countdownDay : "今") + "天内使用"));
                mOpenTv.setText("立即开通");
                mOpenTv.setVisibility(View.VISIBLE);
            } else {
                mPermissionTipTv.setText(DateUtil.getDateString(item.getCaseDeadTime(), "案例速练权限到期时间：yyyy-MM-dd"));
                mOpenTv.setVisibility(View.GONE);
            }
        } else {
            mPermissionTipTv.setText(DateUtil.getDateString(item.getCaseDeadTime(), "你的权限已在：yyyy-MM-dd到期"));
            mOpenTv.setText("立即续期");
            mOpenTv.setVisibility(View.VISIBLE);
        }
    }

    private void updateList(List<PracticeItem> list) {
        mAdapter.resetData(list);
    }

    /**
     * An empty name keeps whatever office text is already shown. The entry is visible only for a
     * packageId above 0.
     */
    private void updateOffice(String officeName, int packageId) {
        if (!TextUtils.isEmpty(officeName)) {
            mOfficeTv.setText(officeName);
        }
        mOfficeLayout.setVisibility(packageId > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * caseVip 2 counts as having permission even when no trial uses are left.
     */
    public boolean hasPermission() {
        if (mPermissionItem == null) return false;
        return mPermissionItem.getIsSubjectiveVip() == 1 || mPermissionItem.getCaseVip() == 2;
    }
}
