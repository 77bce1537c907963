/*
 * Submits the user's frame choice to the server and reflects the result locally. It shows loading,
 * builds a request keyed by the current user id, and sends it bound to the view's lifecycle. It
 * hides loading again on either success or error.
 */
package com.sellatia.user.ring;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.http.UserHttp;
import com.sellatia.user.http.badge.BadgeResp;
import com.sellatia.user.http.ring.SetRingReq;

public class RingPresenter implements RingContract.Presenter {
    private final RingContract.View mView;

    public RingPresenter(RingContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void setRing(final BadgeResp badge) {
        mView.showCurLoading();
        SetRingReq req = new SetRingReq(UserRouterService.getUserId());
        // With a null badge, the request carries only the user id, and the frame id and image are
        // left unset.
        if (badge != null) {
            req.ldtbId = badge.getId();
            req.ldtbAvatar = badge.getAvatar();
        }
        UserHttp.setRing(mView.getSelfLifeCycle(new Object()), req)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        // On success, the stored badge avatar becomes the frame image, or an empty
                        // string when the frame was cleared.
                        UserRouterService.setUserBadgeAvatar(badge == null ? "" : badge.getAvatar());
                        ToastUtils.showShort("设置成功");
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
