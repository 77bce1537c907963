/*
 * Static entry points the shop center code uses to reach the backend through ShopCenterHttp. Most
 * methods return the Observable unchanged for the caller to subscribe to. querySourceGoods builds
 * its request from the config held by ShopCenterConfig, so setCfg must have been called before it.
 * getInfoByGoodsId and getGoodsByObjId subscribe themselves and pass only the data part of a
 * successful response to a callback.
 */
package com.sellatia.shopcenter;

import com.sellatia.common.bean.BaseListBody;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.shopcenter.bean.GoodsInfo;
import com.sellatia.shopcenter.bean.ObjInfo;
import com.sellatia.shopcenter.bean.SourceGoods;
import com.sellatia.shopcenter.callback.DataCallback1;
import com.sellatia.shopcenter.common.bean.request.ActivateGoodsReq;
import com.sellatia.shopcenter.common.bean.request.QuerySourceGoodsReq;
import com.sellatia.shopcenter.common.bean.response.ActivateGoodsResp;
import com.sellatia.shopcenter.common.bean.response.GoodsLabel;
import com.sellatia.shopcenter.http.ShopCenterHttp;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class ShopCenterService {

    public static Observable<BaseResponse<List<GoodsLabel>>> queryGoodsLabel(boolean isFirst) {
        return   ShopCenterHttp.queryGoodsLabel(isFirst);
    }

    public static Observable<BaseResponse<BaseListBody<SourceGoods>>> queryRecommendGoods(int pageNum, int pageSize) {
        // The caller's page number and size pass through unchanged; the third argument is always a
        // one-element array holding 2.
        return ShopCenterHttp.queryRecommendGoods(pageNum,pageSize,new int[]{2});
    }

    public static Observable<Boolean> hasRecommenGoods(int type) {
        return ShopCenterHttp.hasRecommenGoods(type);
    }

    public static Observable<BaseResponse<BaseListBody<SourceGoods>>> querySourceGoods(String goodsTypeCode, int pageNum) {
        // User id and system id come from the host config, and the page size comes from
        // ShopCenterConfig.PAGE_SIZE, which is 20 unless changed. Callers choose only the type
        // code and the page number.
        QuerySourceGoodsReq req = new QuerySourceGoodsReq(ShopCenterConfig.getInstance().getCfg().getUserId(),ShopCenterConfig.getInstance().cfg.getSysId(), pageNum, ShopCenterConfig.PAGE_SIZE);
        req.setGoodsTypCode(goodsTypeCode);
        return ShopCenterHttp.querySourceGoodsList(req);
    }

    public static Observable<BaseResponse<ActivateGoodsResp>> activateGoods(String goodsId) {
        return ShopCenterHttp.activateGoods( new ActivateGoodsReq(goodsId));
    }

    /**
     * These overloads differ only in what they add to the same goods id request: receiver name,
     * phone and address, an attachment map, or both.
     */
    public static Observable<BaseResponse<ActivateGoodsResp>> activateGoods(String goodsId,String receiverName,String receiverPhone,String receiverAddress) {
        ActivateGoodsReq req = new ActivateGoodsReq(goodsId);
        req.setReceiverInfo(receiverName,receiverPhone,receiverAddress);
        return ShopCenterHttp.activateGoods( req);
    }

    public static Observable<BaseResponse<ActivateGoodsResp>> activateGoods(String goodsId,String receiverName,String receiverPhone,String receiverAddress,Map<String, Object> req) {
        ActivateGoodsReq request = new ActivateGoodsReq(goodsId);
        request.setReceiverInfo(receiverName,receiverPhone,receiverAddress);
        request.setAttachInf(req);
        return ShopCenterHttp.activateGoods( request);
    }

    public static Observable<BaseResponse<ActivateGoodsResp>> activateGoods(String goodsId,Map<String, Object> req) {
        ActivateGoodsReq request = new ActivateGoodsReq(goodsId);
        request.setAttachInf(req);
        return ShopCenterHttp.activateGoods( request);
    }

    public static Observable<BaseResponse<String>> queryActivateIntro() {
        return ShopCenterHttp.queryActivateIntro();
    }

    public static void getInfoByGoodsId(String goodsId, DataCallback1<ObjInfo> callback) {
        // Subscribing here starts the call. This observer's apiError hands the response to
        // ResponseCodeDeal and never invokes the callback.
        ShopCenterHttp.getInfoByGoodsId(goodsId).subscribe(new ApiObserver<BaseResponse<ObjInfo>>(){
            @Override
            public void apiError(BaseResponse<Object> response) {
                ResponseCodeDeal.dealHttpResponse(response);
            }

            @Override
            public void apiSuc(BaseResponse<ObjInfo> data) {
                // A null response passes null to the callback rather than skipping it; a null
                // callback is skipped.
                if(callback != null)callback.invoke(data == null ? null : data.getData());
            }
        });
    }

    public static void getGoodsByObjId(String objId, String objType, String goodsType, DataCallback1<GoodsInfo> callback) {
        // Same flow as getInfoByGoodsId: errors go to ResponseCodeDeal, and only a successful
        // response reaches the callback, with its data.
        ShopCenterHttp.getGoodsByObjId(objId,objType,goodsType).subscribe(new ApiObserver<BaseResponse<GoodsInfo>>(){
            @Override
            public void apiError(BaseResponse<Object> response) {
                ResponseCodeDeal.dealHttpResponse(response);
            }

            @Override
            public void apiSuc(BaseResponse<GoodsInfo> data) {
                if(callback != null)callback.invoke(data == null ? null : data.getData());
            }
        });
    }

    public static Observable<BaseResponse<String>> getWxCustomerUrl() {
        return ShopCenterHttp.getWxCustomerUrl();
    }
}
