/*
 * Wraps each address endpoint of AddressHttpService in a static method that builds the request
 * body, obtains the Retrofit service from ApiManager, and returns a cold Observable that runs the
 * call on the IO scheduler and delivers results on the Android main thread. Every method follows
 * the same steps: build the request, call the service, set the threads, then optionally compose an
 * RxLifecycle transformer. The list and default-address methods share the same POST listing
 * endpoint and differ only in the isDefault flag. Nothing is sent until the caller subscribes.
 */
package com.sellatia.address.http;

import com.sellatia.address.dialog.CommonAddress;
import com.sellatia.address.http.add.AddAddressReq;
import com.sellatia.address.http.add.EditAddressReq;
import com.sellatia.address.http.get.GetAddressReq;
import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 收获地址相关接口
 */
public class AddressHttp {
    /**
     * 地址列表查询
     *
     * @param transformer
     * @param ruserId
     * @return
     */
    public static Observable<BaseResponse<List<AddressEntity>>> getAddressList(LifecycleTransformer<BaseResponse<List<AddressEntity>>> transformer, int ruserId) {

        // Only the user id is set and isDefault stays null, so this asks for the user's whole
        // address list rather than just the default one.
        GetAddressReq getAddressReq = new GetAddressReq(ruserId);
        // The service proxy is fetched from ApiManager on each call. No network request happens
        // here, because the Retrofit Observable only fires when it is subscribed.
        Observable<BaseResponse<List<AddressEntity>>> observable = ApiManager.getInstance().getService(AddressHttpService.class).getAddressList(getAddressReq);
        // subscribeOn(io) keeps the network work off the main thread. observeOn(mainThread) lets
        // subscribers update UI directly from their callbacks.
        observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        // The transformer is optional. With null, the stream is not bound to any lifecycle and
        // keeps delivering until it ends on its own.
        if (transformer != null) {
            observable = observable.compose(transformer);
        }

        return observable;
    }


    /**
     * 获取城市列表
     *
     * @param transformer
     * @return
     */
    public static Observable<BaseResponse<List<CommonAddress>>> getProvince(LifecycleTransformer<BaseResponse<List<CommonAddress>>> transformer) {

        // The province and city list takes no parameters. Threading and lifecycle handling match
        // the other methods.
        Observable<BaseResponse<List<CommonAddress>>> observable = ApiManager.getInstance().getService(AddressHttpService.class).getProvince();
        observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        if (transformer != null) {
            observable = observable.compose(transformer);
        }

        return observable;
    }

    /**
     * 新增地址
     *
     * @param ruserId
     * @param shrName
     * @param shrMobile
     */
    public static Observable<BaseResponse<Object>> addAddress(LifecycleTransformer<BaseResponse<Object>> transformer, int ruserId, String shrName, String shrMobile, String provinceCode, String cityId, String districId, String address, int tag) {
        // Arguments go to AddAddressReq in the same positional order. Province, city and district
        // are passed as string codes.
        AddAddressReq addAddressReq = new AddAddressReq(ruserId, shrName, shrMobile, provinceCode, cityId, districId, address, tag);
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(AddressHttpService.class).addAddress(addAddressReq);
        observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        if (transformer != null) {
            observable = observable.compose(transformer);
        }

        return observable;
    }

    /**
     * 修改地址
     *
     * @param ruserId
     * @param shrName
     * @param shrMobile
     */
    public static Observable<BaseResponse<Object>> editAddress(LifecycleTransformer<BaseResponse<Object>> transformer, int ruserId, String shrName, String shrMobile, String provinceCode, String cityId, String districId, String address, int tag, long id) {
        // This builds the same body as addAddress plus the id of the address row to update.
        EditAddressReq editAddressReq = new EditAddressReq(ruserId, shrName, shrMobile, provinceCode, cityId, districId, address, tag, id);
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(AddressHttpService.class).editAddress(editAddressReq);
        observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        if (transformer != null) {
            observable = observable.compose(transformer);
        }

        return observable;
    }

    /**
     * 删除地址
     *
     * @param transformer
     * @param id
     * @return
     */
    public static Observable<BaseResponse<Object>> delAddress(LifecycleTransformer<BaseResponse<Object>> transformer, long id) {
        // The long id becomes its decimal string for the query parameter (42L becomes "42").
        // Deletion goes through a GET request.
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance().getService(AddressHttpService.class).deleteAddress(String.valueOf(id));
        observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        if (transformer != null) {
            observable = observable.compose(transformer);
        }

        return observable;
    }


    /**
     * 查询单个地址信息
     *
     * @param transformer
     * @param id
     * @return
     */
    public static Observable<BaseResponse<AddressEntity>> getAddressById(LifecycleTransformer<BaseResponse<AddressEntity>> transformer, long id) {
        // The id is converted to a string the same way as in delAddress.
        Observable<BaseResponse<AddressEntity>> observable = ApiManager.getInstance().getService(AddressHttpService.class).getAddressById(String.valueOf(id));
        observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        if (transformer != null) {
            observable = observable.compose(transformer);
        }

        return observable;
    }

    /**
     * 获取默认收获地址
     *
     * @param transformer
     * @param ruserId
     * @return
     */
    public static Observable<BaseResponse<List<AddressEntity>>> getDefaultAddress(LifecycleTransformer<BaseResponse<List<AddressEntity>>> transformer, int ruserId) {

        // isDefault = 1 narrows the shared listing endpoint to default addresses. The response is
        // still a list, and callers pick the element they need.
        GetAddressReq getAddressReq = new GetAddressReq(ruserId, 1);
        Observable<BaseResponse<List<AddressEntity>>> observable = ApiManager.getInstance().getService(AddressHttpService.class).getAddressList(getAddressReq);
        observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        if (transformer != null) {
            observable = observable.compose(transformer);
        }

        return observable;
    }
}
