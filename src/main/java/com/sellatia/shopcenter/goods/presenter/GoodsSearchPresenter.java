package com.sellatia.shopcenter.goods.presenter;

import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.presenter.AbsPresenter;
import com.sellatia.common.bean.BaseListBody;
import com.sellatia.http.BaseObserverNetapi;
import com.sellatia.http.BaseResponse;
import com.sellatia.shopcenter.ShopCenterConfig;
import com.sellatia.shopcenter.bean.SourceGoods;
import com.sellatia.shopcenter.http.ShopCenterHttp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Each search call clears the composite disposable, subscribes a new request bound to the view's
 * lifecycle, and stores it. Clearing disposes the earlier request, so a slower response from a
 * previous key or page no longer reaches the view once a newer search starts. Successful pages go
 * to updateView. Failures reach fail only for the first page.
 */
public class GoodsSearchPresenter extends AbsPresenter<GoodsSearchPresenter.BaseViewImpl> {
    public interface BaseViewImpl extends BaseMvpView {
        void updateView(BaseListBody<SourceGoods> baseListBody);

        void fail(int code, String message);
    }

    /**
     * Holds the search subscription made by this presenter; each new search clears the earlier
     * ones before adding its own.
     */
    private CompositeDisposable cdisposable = new CompositeDisposable();

    public void search(String key, int pageNum) {
        // clear() disposes every request added so far but leaves the composite usable, so the add
        // below still works on later searches.
        cdisposable.clear();
        Disposable disposable = ShopCenterHttp.searchGoods(key, "1", pageNum, ShopCenterConfig.PAGE_SIZE).compose(baseView.bindLifecycle()).subscribeWith(new BaseObserverNetapi<BaseListBody<SourceGoods>>() {
            @Override
            public void onSuccess(BaseResponse<BaseListBody<SourceGoods>> resp) {
                baseView.updateView(resp.getData());
            }

            @Override
            public void onFailure(BaseResponse<BaseListBody<SourceGoods>> data, String msg, Throwable throwable) {
                // Failures on page 2 and later are dropped without any callback. Only page 1 calls
                // fail, passing the code from the failure response and the message.
                if (pageNum == 1) {
                    baseView.fail(data.getCode(), msg);
                }
            }
        });
        // The disposable is stored after subscribing so the next search call can cancel this
        // request.
        cdisposable.add(disposable);
    }
}
