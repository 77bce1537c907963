/*
 * Pairs the skin screen's presenter, which loads a list per image type and saves the pair of
 * choices, with the view callbacks it drives for loading state, previews, list updates and
 * closing.
 */
package com.sellatia.classroom.skin;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.classroom.http.skin.SkinInfo;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface SkinContract {

    interface Presenter extends BasePresenter{

        void loadSkin(int ibType);

        /**
         * The background id comes before the user id.
         */
        void saveSkin(int bgId, int userId);
    }


    interface View extends BaseView{

        void close();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T response);

        void preSaveSkin();

        void showCurLoading();

        void updateBgIv(SkinInfo info);

        void updateUserIv(SkinInfo info);

        void updateSkinList(List<SkinInfo> skinInfo);
    }
}
