/*
 * Pairs the diary detail screen's view and presenter. The presenter loads one diary by page number
 * or deletes one by id. The view receives the entry with a total count, the delete outcome,
 * loading toggles and a request lifecycle transformer.
 */
package com.sellatia.main.diarydetail;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.main.http.diary.DiaryBean;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface DiaryDetailContract {
    interface View extends BaseView {
        void updateDiary(DiaryBean bean,int total);
        void diaryDelSuc(boolean delSucc);
        void showCurLoading();
        void disCurLoading();
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
    }

    interface Presenter extends BasePresenter {
        void loadData(int pageNum);
        void diaryDel(int diaryId);
    }
}
