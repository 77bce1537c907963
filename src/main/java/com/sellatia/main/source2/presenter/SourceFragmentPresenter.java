/*
 * Fetches two things together, whether recommended goods exist and the goods label list, and
 * updates the view once with both. zip pairs one item from each request, and customHandleResp then
 * chooses between updateView and fail. A stream error shows a short toast and also calls fail.
 */
package com.sellatia.main.source2.presenter;

import android.util.Pair;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.presenter.AbsPresenter;
import com.sellatia.http.BaseObserverNetapi2;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shopcenter.ShopCenterService;
import com.sellatia.shopcenter.common.bean.response.GoodsLabel;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import java.util.List;

public class SourceFragmentPresenter extends AbsPresenter<SourceFragmentPresenter.BaseMvpImpl> {

    public void queryGoodsLabel() {
        LogSaveManager.getInstance().record(4,"/SourceFragmentPresenter","method:"+"queryGoodsLabel");
        MonitorTime.start();
        // zip waits for one item from each source and pairs them in order; if either source
        // errors, the zipped stream errors and onFailure runs instead of customHandleResp.
        Observable.zip(ShopCenterService.hasRecommenGoods(0),ShopCenterService.queryGoodsLabel(true), new BiFunction<Boolean, BaseResponse<List<GoodsLabel>>, Pair<Boolean,BaseResponse<List<GoodsLabel>>>>() {
            @Override
            public Pair<Boolean,BaseResponse<List<GoodsLabel>>> apply(Boolean aBoolean, BaseResponse<List<GoodsLabel>> listBaseResponse) throws Exception {

                // The flag goes in first and the label response in second, which is the order
                // customHandleResp reads them back.
                return new Pair<>(aBoolean,listBaseResponse);
            }
        })
                .compose(baseView.bindLifecycle())
                .subscribeWith(new BaseObserverNetapi2<Pair<Boolean,BaseResponse<List<GoodsLabel>>>>() {

                    @Override
                    public void customHandleResp(Pair<Boolean,BaseResponse<List<GoodsLabel>>> res) {
                        boolean hasRecommend = res.first;
                        BaseResponse<List<GoodsLabel>> goodsRes = res.second;
                        //两个请求都失败才失败
                        if(!hasRecommend && (goodsRes == null || !goodsRes.isSuc())){
                            baseView.fail();
                        }else {
                            // When hasRecommend is false, reaching here means goodsRes is non-null
                            // and successful; when it is true, the label data is passed on
                            // whatever the response status.
                            baseView.updateView(hasRecommend,goodsRes.getData());
                        }
                    }

                    @Override
                    public void onFailure(String message, Throwable e) {
                        // The toast shows the error message before the view is told to fail.
                        ToastUtils.showShort(message);
                        baseView.fail();

                    }
                });
        MonitorTime.end("com/juexiao/main/source2/presenter/SourceFragmentPresenter","method:"+"queryGoodsLabel");
    }


    /**
     * Contract the fragment implements: the recommendation flag with the labels, or a failure with
     * no details.
     */
    public interface BaseMvpImpl extends BaseMvpView {
        public void updateView(boolean hasRecommend, List<GoodsLabel> labels);

        public void fail();
    }
}
