/*
 * Loads one page of recommended goods for a fragment view, logging and timing the call around the
 * request. The request is bound to the view's lifecycle. A success always goes to updateView with
 * a refresh flag taken from the page number, while a failure reaches the view only when it is the
 * first page.
 */
package com.sellatia.main.source2.presenter;

import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.presenter.AbsPresenter;
import com.sellatia.common.bean.BaseListBody;
import com.sellatia.http.BaseObserverNetapi;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shopcenter.ShopCenterService;
import com.sellatia.shopcenter.bean.SourceGoods;

public class RecommendGoodsFragmentPresener extends AbsPresenter<RecommendGoodsFragmentPresener.BaseMvpImpl> {

    /**
     * updateView gets isRefresh true only when pageNum is 1; for pageNum 3 it gets false.
     */
    public void queryRecommendGoods(final int pageNum) {
        LogSaveManager.getInstance().record(4,"/RecommendGoodsFragmentPresener","method:"+"queryRecommendGoods");
        MonitorTime.start();
        ShopCenterService.queryRecommendGoods(pageNum, 0)
                .compose(baseView.bindLifecycle())
                .subscribeWith(new BaseObserverNetapi<BaseListBody<SourceGoods>>() {
                    @Override
                    public void onSuccess(BaseResponse<BaseListBody<SourceGoods>> res) {
                        baseView.updateView(pageNum == 1, res.getData());
                    }

                    @Override
                    public void onFailure(BaseResponse<BaseListBody<SourceGoods>> res, String msg, Throwable e) {
                        // Failures on later pages are dropped, so a failed load-more leaves the
                        // view as it was; only a first-page failure reports its code and message
                        // through fail.
                        if (pageNum == 1) {
                            baseView.fail(res.getCode(), msg);
                        }
                    }

                });
        MonitorTime.end("com/juexiao/main/source2/presenter/RecommendGoodsFragmentPresener","method:"+"queryRecommendGoods");
    }


    /**
     * Contract the fragment implements to receive a page of goods or a first-page error.
     */
    public interface BaseMvpImpl extends BaseMvpView {
        public void updateView(boolean isRefresh, BaseListBody<SourceGoods> data);

        public void fail(int code, String msg);
    }
}
