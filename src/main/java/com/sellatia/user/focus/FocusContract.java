/*
 * Defines the two sides of the focus list screen. The presenter loads pages of users, tracks
 * paging state and sends invites. The view owns the list, its mode and its post id. The type
 * constants are the values carried in the "type" extra, and both the activity and the adapter
 * branch on them.
 */
package com.sellatia.user.focus;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.user.http.userinfo.FormUserInfoResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

public interface FocusContract {
    interface Presenter extends BasePresenter {
        boolean containsByIntentFormUserList(int userId);

        void addIntentFormUserList(FormUserInfoResp formUserInfoResp);

        void removeIntentFormUserList(int userId);

        ArrayList<FormUserInfoResp> getIntentFormUserList();

        int getIntentFormUserListSize();

        void setPageNum(int initPageNum);

        void initFormUserList(String jsonStr);

        /**
         * focusTime is the paging cursor taken from the last loaded row; it is null for the first
         * page.
         */
        void getUser(String userName, int postId, int intentType, String focusTime);

        void invite(int postId, int userId);

        boolean isLoadOver();

        boolean isLoading();
    }

    interface View extends BaseView {
        /**
         * Mode values for the "type" extra. Any other value matches none of the mode checks.
         */
        int typeFocus = 1;
        int typeFans = 2;
        int typeInviteAnswer = 3;
        int typeAt = 4;

        int getIntentType();

        /**
         * Returns the total row count after appending.
         */
        int addAdapterList(List<FormUserInfoResp> formUserList);

        void clearAdapterList();

        /**
         * FocusActivity hands this value to the adapter, which matches it against each row's
         * followId.
         */
        void updateAlreadyInvite(int userId);

        void updateEmptyView(boolean isShowLoading);

        BaseActivity getSelfAct();

        int getIntentPostId();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void disCurLoading();

        void showCurLoading();

        /**
         * Called for the first page, on search and on paging scroll.
         */
        void preGetUser();
    }
}
