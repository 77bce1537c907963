/*
 * Drives a user-list screen: it pages lists of followed users, fans or invitable users from the
 * server into the view, keeps a local list of selected users parsed from a JSON string, and sends
 * invites. getUser sets the loading flag, picks an endpoint by tab, and on reply fills the
 * adapter, clearing it first on page 1, then decides whether more pages remain. All screen work
 * goes through FocusContract.View, whose getSelfLifeCycle result is passed into every request.
 * initFormUserList must run before any selected-list method, because only it makes that list
 * non-null.
 */
package com.sellatia.user.focus;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.http.UserHttp;
import com.sellatia.user.http.focus.FocusUserReq;
import com.sellatia.user.http.focus.FocusUserResp;
import com.sellatia.user.http.userinfo.FormUserInfoResp;
import com.sellatia.usercenter.impl.UserCenterService;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class FocusPresenter implements FocusContract.Presenter {
    private final FocusContract.View mView;
    /**
     * Page size sent with each request and used in the end-of-list check.
     */
    private int mPageRow = 20;
    /**
     * Page index starting at 1; on page 1 the adapter is cleared before results are added, and the
     * index advances only after a full page.
     */
    private int mPageNum = 1;
    /**
     * True from the start of getUser until either reply arrives; read through isLoading.
     */
    private boolean mIsLoading = false;
    /**
     * Reset to false by each getUser call and set only when a successful reply shows the list is
     * exhausted.
     */
    private boolean mIsLoadOver = false;
    /**
     * Selected users: null until initFormUserList runs, and non-null after it.
     */
    private ArrayList<FormUserInfoResp> mIntentFormUserList;

    public FocusPresenter(FocusContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void initFormUserList(String intentFormUserStr) {
        // Null or empty input leaves the list unchanged, and the null check below then supplies an
        // empty list.
        if (!TextUtils.isEmpty(intentFormUserStr)) {
            List<FormUserInfoResp> list = GsonUtils.fromJson(intentFormUserStr, new TypeToken<List<FormUserInfoResp>>() {
            }.getType());
            mIntentFormUserList = (ArrayList<FormUserInfoResp>) list;
        }
        if (mIntentFormUserList == null) {
            mIntentFormUserList = new ArrayList<>(0);
        }
    }

    @Override
    public int getIntentFormUserListSize() {
        return mIntentFormUserList.size();
    }

    @Override
    public boolean containsByIntentFormUserList(int userId) {
        for (FormUserInfoResp item : mIntentFormUserList) {
            // Returns on the first entry whose id matches.
            if (item.getId() == userId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void addIntentFormUserList(FormUserInfoResp info) {
        // No duplicate check is made here, so callers can test with containsByIntentFormUserList
        // first.
        mIntentFormUserList.add(info);
    }

    @Override
    public void removeIntentFormUserList(int userId) {
        for (FormUserInfoResp item : mIntentFormUserList) {
            if (item.getId() == userId) {
                // Only the first matching entry is removed, and returning at once ends the loop
                // right after the list changes.
                mIntentFormUserList.remove(item);
                return;
            }
        }
    }

    @Override
    public ArrayList<FormUserInfoResp> getIntentFormUserList() {
        return mIntentFormUserList;
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isLoadOver() {
        return mIsLoadOver;
    }

    @Override
    public void setPageNum(int num) {
        // Setting 1 makes the next successful or failed reply clear the adapter before anything is
        // shown.
        mPageNum = num;
    }

    @Override
    public void getUser(String keyword, int teacherId, int tab, String preTime) {

        mIsLoading = true;
        mIsLoadOver = false;
        mView.showCurLoading();
        mView.updateEmptyView(true);
        FocusUserReq req = new FocusUserReq(UserRouterService.getUserId(), keyword);
        req.setPageNum(mPageNum);
        req.setPageRow(mPageRow);
        Observable<BaseResponse<FocusUserResp>> ob = null;
        // tabs 3 and 4 list invitable users, 1 followed users, 2 fans
        if (tab == 3) {
            // Tab 3 limits invitable users to the given teacherId, sent as postId.
            req.postId = teacherId;
            ob = UserHttp.getInviteUser(mView.getSelfLifeCycle(new FocusUserResp()), req);
        } else if (tab != 1 && tab != 2) {
            // Any tab other than 1, 2 or 3 also uses the invite endpoint, with postId 0.
            req.postId = 0;
            ob = UserHttp.getInviteUser(mView.getSelfLifeCycle(new FocusUserResp()), req);
        } else if (tab == 1) {
            // preTime is sent only for the followed and fans lists.
            req.preTime = preTime;
            ob = UserHttp.getFocus(mView.getSelfLifeCycle(new FocusUserResp()), req);
        } else if (tab == 2) {
            req.preTime = preTime;
            ob = UserHttp.getFans(mView.getSelfLifeCycle(new FocusUserResp()), req);
        }
        ob.subscribe(new ApiObserver<BaseResponse<FocusUserResp>>() {
            @Override
            public void apiSuc(BaseResponse<FocusUserResp> data) {
                mIsLoading = false;
                mView.disCurLoading();
                mView.updateEmptyView(false);
                if (mPageNum == 1) {
                    mView.clearAdapterList();
                }
                int curSize = mView.addAdapterList(data.getData().getList());
                // fewer items than the pages loaded so far means nothing more to fetch
                mIsLoadOver = curSize < mPageNum * mPageRow;
                if (!mIsLoadOver) {
                    mPageNum++;
                }
            }

            @Override
            public void apiError(BaseResponse<Object> data) {
                // mIsLoadOver stays false and mPageNum is not advanced, so the next getUser
                // requests the same page again.
                mIsLoading = false;
                mView.disCurLoading();
                mView.updateEmptyView(false);
                if (mPageNum == 1) {
                    mView.clearAdapterList();
                }
                ResponseCodeDeal.dealHttpResponse(data);
            }
        });
    }

    @Override
    public void invite(int userId, int inviteId) {
        mView.showCurLoading();
        // The current user id is parsed from a string, so a non-numeric id throws here before any
        // request is made.
        UserHttp.inviteUser(mView.getSelfLifeCycle(new Object()), Integer.parseInt(UserCenterService.getUserId()), UserRouterService.getUserName(), userId, inviteId)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> data) {
                        mView.disCurLoading();
                        // Only the view is told which inviteId succeeded; the presenter keeps no
                        // record of it.
                        mView.updateAlreadyInvite(inviteId);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> data) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(data);
                    }
                });
    }
}
