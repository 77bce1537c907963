/*
 * Sets the contract between the catalogue screen and its presenter. The Presenter loads and
 * deletes catalogue entries and fetches continue and last-step data for a catalogue type and law
 * type. The View receives those results and exposes the last studied step. The TYPE_ constants
 * number the catalogue kinds passed as cataType.
 */
package com.sellatia.recite.catalogue;

import android.text.SpannableString;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.recite.http.cata.CataItem;
import com.sellatia.recite.http.cata.ReciteNotTestResp;
import com.sellatia.recite.http.detail.TopicDetail;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface CatalogueContract {
    int TYPE_CATALOGUE_RECITE = 1;
    int TYPE_CATALOGUE_SYSTEM = 2;
    int TYPE_CATALOGUE_TESTING = 3;
    int TYPE_CATALOGUE_FAVOR = 4;
    int TYPE_CATALOGUE_UN_REMEMBER = 5;
    int TYPE_CATALOGUE_VAGUE = 6;
    int TYPE_CATALOGUE_REMEMBER = 7;
    int TYPE_CATALOGUE_TESTING_RANDOM = 8;
    int TYPE_CATALOGUE_RECITE_REVIEW = 9;

    interface Presenter extends BasePresenter {
        void loadCata(int cataType, int lawType);

        void delCata(int cataType, List<CataItem> delList);

        void loadContinuData(int cataType, int lawType, boolean showLoading);

        void loadLastStep(int cataType, int lawType);

    }

    interface View extends BaseView {
        void updateCataList(List<CataItem> dataList);

        void updateTitleAndTip();

        void delSuc(List<CataItem> delList);

        void updateTestContinueData(ReciteNotTestResp notTestResp);

        void updateReciteContinueData(int remainNum);

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        /**
         * Called by CataAdapter when the continue hint on a group or child row is tapped.
         */
        void clickLastStep();

        void showCurLoading();

        void disCurLoading();

        void dealSpanText();

        /**
         * Stores the last studied topic, category and progress counts that the getters below
         * return; CataAdapter compares child ids with getmLastCategoryId to place the continue
         * hint.
         */
        void updateLastStep(TopicDetail topicDetail, String categoryName, int categoryId, int lastSize, int lastTotalSize);

        TopicDetail getmLastTopicDetail();

        String getmLastCategoryName();

        int getmLastCategoryId();

        int getmLastSize();

        int getmLastTotalSize();

        void showTestDialog();

        void showDialog(String okStr, SpannableString spannableString, String topCate, String subCate, int receta, int bankId, int type);

        void dealDialog(boolean isDel);

        void openReviewMode();

        void openTestMode();

        void showReviewDialog();
    }
}
