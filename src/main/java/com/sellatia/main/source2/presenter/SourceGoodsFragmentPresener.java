/*
 * Loads one page of goods for a given label and hands it to the fragment view, logging and timing
 * the call around the request. The request is bound to the view's lifecycle. A success always goes
 * to updateView with a refresh flag derived from the page number, and a failure reaches the view
 * only for the first page.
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

public class SourceGoodsFragmentPresener extends AbsPresenter<SourceGoodsFragmentPresener.BaseMvpImpl> {

    /**
     * labelId selects whose goods are fetched; pageNum 1 marks a refresh, so loading page 1 again
     * replaces rather than extends.
     */
    public void querySourceGoods(String labelId, final int pageNum) {
        LogSaveManager.getInstance().record(4,"/SourceGoodsFragmentPresener","method:"+"querySourceGoods");
        MonitorTime.start();
        ShopCenterService.querySourceGoods(labelId, pageNum)
                .compose(baseView.bindLifecycle())
                .subscribeWith(new BaseObserverNetapi<BaseListBody<SourceGoods>>() {
                    @Override
                    public void onSuccess(BaseResponse<BaseListBody<SourceGoods>> res) {
                        // For pageNum 1, isRefresh is true; for pageNum 2 it is false.
                        baseView.updateView(pageNum == 1, res.getData());
                    }

                    @Override
                    public void onFailure(BaseResponse<BaseListBody<SourceGoods>> res, String msg, Throwable e) {
                        // Later-page failures are ignored here, so a failed load-more leaves the
                        // view unchanged.
                        if (pageNum == 1) {
                            baseView.fail(res.getCode(), msg);
                        }
                    }

                });
        MonitorTime.end("com/juexiao/main/source2/presenter/SourceGoodsFragmentPresener","method:"+"querySourceGoods");
    }


    public interface BaseMvpImpl extends BaseMvpView {
        public void updateView(boolean isRefresh, BaseListBody<SourceGoods> data);

        public void fail(int code, String msg);
    }
}
