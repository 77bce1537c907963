/*
 * Shows one banner page in the mock screen's game pager: either a game's poster or, when no game
 * is given, a placeholder with the record layout. getFragment stores the bean in the arguments,
 * and onCreateView reads it back to choose between poster and placeholder. A tap needs a logged-in
 * user: the placeholder opens the mock record page with mainEnter and hasMockGame both false, and
 * a poster asks the host's presenter to fetch that game by id. The presenter and the parent view
 * are looked up from the host activity on first use and then cached.
 */
package com.sellatia.mock.mock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.sellatia.base.BaseFragment;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.mock.R;
import com.sellatia.mock.http.MokaoBean;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

public class MockBannerFragment extends BaseFragment {

    ImageView mockGameIv;
    MokaoBean mokaoBean;
    View mockRecordLayout;

    private MockContract.Presenter mPresenter;
    private MockContract.View mParentView;

    public static MockBannerFragment getFragment(MokaoBean mokaoBean, MockContract.Presenter presenter) {
        LogSaveManager.getInstance().record(4, "/MockBannerFragment",
                "method:getFragment");
        MonitorTime.start();
        MockBannerFragment fragment = new MockBannerFragment();
        Bundle args = new Bundle();
        // Storing the bean as a Serializable argument means MokaoBean has to be Serializable; a
        // null bean is stored as-is and marks the placeholder page.
        args.putSerializable("data", mokaoBean);
        fragment.setArguments(args);
        return fragment;
    }

    public MockContract.Presenter getMvpPresenter() {
        LogSaveManager.getInstance().record(4, "/MockBannerFragment",
                "method:getMvpPresenter");
        MonitorTime.start();
        // The host's presenter is fetched only while the field is still null, so once one is found
        // it is cached; the method returns null if the host offers none.
        if (mPresenter == null) {
            if (getActPresenter() != null) {
                mPresenter = (MockContract.Presenter) getActPresenter();
            }
        }
        return mPresenter;
    }


    public MockContract.View getMvpView() {
        LogSaveManager.getInstance().record(4, "/MockBannerFragment",
                "method:getMvpView");
        MonitorTime.start();
        // The parent view is cached the same way, fetched through getActView but only when the
        // host also reports a presenter.
        if (mParentView == null) {
            if (getActPresenter() != null) {
                mParentView = (MockContract.View) getActView();
            }
        }
        return mParentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MockBannerFragment",
                "method:onCreateView");
        MonitorTime.start();
        View rootView = inflater.inflate(R.layout.fragment_mock_banner, container, false);
        // The bean is read back on every view creation, so a page that is created again shows the
        // same game.
        mokaoBean = (MokaoBean) getArguments().getSerializable("data");
        mockGameIv = rootView.findViewById(R.id.mock_game_iv);
        mockRecordLayout = rootView.findViewById(R.id.mock_record_layout);
        // A null bean hides the poster and shows the record layout; otherwise the poster shows and
        // the record layout is gone.
        if (mokaoBean == null) {
            mockGameIv.setVisibility(View.GONE);
            mockRecordLayout.setVisibility(View.VISIBLE);
        } else {
            mockGameIv.setVisibility(View.VISIBLE);
            mockRecordLayout.setVisibility(View.GONE);
            // The poster loads through Glide with the GlideOption.getRoundOpt(8) option.
            Glide.with(getContext()).load(mokaoBean.getAppPoster())
                    .apply(GlideOption.getRoundOpt(8))
                    .into(mockGameIv);

        }
        rootView.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/MockBannerFragment",
                    "method:lambda$onCreateView$0");
            MonitorTime.start();
            // Without a login, a tap on either kind of page only shows the no-login dialog.
            if (!UserRouterService.isUserLogin()) {
                AppRouterService.showNoLoginDialog(getActivity());
            } else {
                if (mokaoBean == null) {
                    ARouter.getInstance().build("/MOCK/MOCK_MY_ACT_MAP").withBoolean("mainEnter", false)
                            .withBoolean("hasMockGame", false)
                            .navigation();
                } else {
                    // Poster taps pass the game's id to the presenter, which is looked up on first
                    // use.
                    getMvpPresenter().getMockGame(mokaoBean.getId());
                }
            }
            MonitorTime.end("com/sellatia/mock/mock/MockBannerFragment", "method:lambda$onCreateView$0");
        });
        return rootView;
    }

}
