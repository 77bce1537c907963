/*
 * Requests one page of the collected-goods list and passes the result to the view's updateView
 * callback. The request goes through the view's lifecycle transformer before subscribing. A
 * success reports isFirst as true with the response list. A failure reports false with whatever
 * list the failure response carries, then shows the message as a short toast.
 */
package com.sellatia.shopcenter.goods.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.presenter.AbsPresenter;
import com.sellatia.http.BaseObserverNetapi;
import com.sellatia.http.BaseResponse;
import com.sellatia.shopcenter.bean.SourceGoods;
import com.sellatia.shopcenter.http.ShopCenterHttp;

import java.util.List;

public class CollectGoodsListPresenter extends AbsPresenter<CollectGoodsListPresenter.BaseMvpImpl> {
    public interface BaseMvpImpl extends BaseMvpView{
        void updateView(boolean isFirst, List<SourceGoods> goods);
    }
    public void queryCollectGoodsList(int pageNum) {
        // The observer returned by subscribeWith is not kept, so only the view's lifecycle
        // transformer limits how long this request stays subscribed.
        ShopCenterHttp.queryCollectGoodsList(pageNum).compose(baseView.bindLifecycle()).subscribeWith(new BaseObserverNetapi<List<SourceGoods>>() {
            @Override
            public void onSuccess(BaseResponse<List<SourceGoods>> resp) {
                // isFirst is true on every success whatever pageNum was, so the flag tells the
                // view success from failure rather than the first page from later pages.
                baseView.updateView(true, resp.getData());
            }

            @Override
            public void onFailure(BaseResponse<List<SourceGoods>> data, String msg, Throwable throwable) {
                baseView.updateView(false, data.getData());
                ToastUtils.showShort(msg);
            }
        });
    }
}
