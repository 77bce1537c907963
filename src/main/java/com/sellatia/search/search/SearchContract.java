/*
 * Defines the contract between the search screen and its presenter. View holds the callbacks the
 * presenter uses to deliver result lists, end loading and set empty-state text, plus the keyword;
 * Presenter starts searches and answers VIP, login and show-more queries. getSelfLifeCycle
 * supplies the transformer that ties each request to the view's lifecycle.
 */
package com.sellatia.search.search;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.search.http.all.Subjective;
import com.sellatia.search.http.all.TopicItem;
import com.sellatia.search.http.law.Law;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface SearchContract {

    interface View extends BaseView {

        void dealLawList(List<Law> list);
        void dealActLaw(Law lawItem, String lawName);
        void emptyNull(String emptyStr);
        void refreshSearchHint();
        void dealTopicList(List<TopicItem> list);
        void preSearch(boolean isSearch);
        void dealActResolve(int type, List<TopicItem> list);
        void getSubject(Subjective subject);
        void dealSubjectiveList(List<Subjective> list);
        void changeColor();
        void refreshNumHint();

        void showCurLoading();
        void disCurLoading();
        /**
         * Read by the adapter's "more" button when opening the law screen.
         */
        String getKeyword();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T object);

    }

    interface Presenter extends BasePresenter {

        /**
         * In SearchPresenter, isMsg decides whether a failed request also shows the server's error
         * through ResponseCodeDeal.
         */
        void searchAllLaw(String key, int page, int pageSize, boolean isMsg);

        void searchLaw(String key, boolean isMsg);

        void searchAllTopic(String key, int page, int pageSize, boolean isMsg);

        void searchAllSubjective(String key, int page, int pageSize, boolean isMsg);

        boolean isVIP();

        /**
         * True once the last searchLaw response reported more than 5 laws in total.
         */
        boolean isShowMore();

        boolean isUserLogin();
    }

}
