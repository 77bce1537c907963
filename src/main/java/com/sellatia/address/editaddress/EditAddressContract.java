/*
 * Pairs the address form with its presenter. View carries the mode constants, the lifecycle hook
 * for requests, and the callbacks for loading and success. Presenter carries the add, edit and
 * delete requests.
 */
package com.sellatia.address.editaddress;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface EditAddressContract {
    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T clas);

        /**
         * Mode values read from the "type" extra; EditAddressActivity treats a missing value as
         * typeAdd.
         */
        int typeEdit =2;
        int typeAdd = 1;
        int typeAddAndUse = 3;
        int codeAddAddress = 1000;
        void preSave();
        void addAddressSuc();
        void editAddressSuc();
        void delAddressSuc();
        void showCurLoading();
        void disCurLoading();
    }

    interface Presenter extends BasePresenter{
        void addAddress(String phone, String receiver, String province, String city, String distrit, String detailStr, int isDefault);
        void editAddress(String phone, String receiver, String province, String city, String distrit, String detailStr, int isDefault, long id);
        void delAddress(long id);
    }
}
