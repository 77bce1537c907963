package com.sellatia.address.addresslist;

import com.sellatia.address.http.AddressEntity;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * MVP contract for the address list screen.
 */
public interface AddressListContract {
    interface Presenter extends BasePresenter {

        /**
         * @return void
         * @methodName: getAddress
         * @description: 获取收货地址列表
         */
        void getAddress();
    }

    interface View extends BaseView {
        //添加地址，补充信息选择
        int typeN = 1;
        //训练营选择
        int typeCampChoose = 2;

        /**
         * @return void
         * @methodName: jumpEditAddress
         * @description: 跳转添加地址
         */
        void jumpEditAddress(int addressType, String addressData);

        /**
         * @return void
         * @methodName: normalBack
         * @description: 常规返回
         */
        void normalBack();

        /**
         * @return void
         * @methodName: showCurLoading
         * @description: 显示当前加载样式
         */
        void showCurLoading();

        /**
         * Hides the loading indicator shown by showCurLoading.
         */
        void disCurLoading();

        /**
         * @return LifecycleTransformer
         * @methodName: getSelfLifeCycle
         * @description: 获取生命周期
         */
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data);

        /**
         * @return BaseActivity
         * @methodName: getSelfAct
         * @description: 获取自身Activity对象
         */
        BaseActivity getSelfAct();

        /**
         * Returns the mode given in the launching intent, either typeN or typeCampChoose.
         */
        int getIntentType();

        /**
         * @return void
         * @methodName: chooseSuc
         * @description: 选中
         */
        void chooseSuc(AddressEntity selectAddress);

        /**
         * Replaces the shown addresses with the given list.
         */
        void dealAddressList(List<AddressEntity> addressList);

    }
}
