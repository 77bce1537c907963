/*
 * Shows the user's avatar frames in a grid, lets the user pick one or none, and submits the
 * choice. The frame list arrives as JSON in the launch intent; onCreate parses it into mRingsList
 * and hands it to RingAdapter. The adapter's selected position decides which frame is current.
 * Tapping a cell toggles that selection and previews the frame over the user's avatar. Submit
 * passes the selected BadgeResp, or null, to RingPresenter, which calls back through the
 * RingContract.View methods.
 */
package com.sellatia.user.ring;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.user.http.badge.BadgeResp;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.UserRouterMap;

@Route(path = UserRouterMap.RING_ACT_MAP)
public class RingActivity extends BaseActivity implements RingContract.View {
    /**
     * Raw JSON list, set by router injection in onCreate before it is parsed; stays null when the
     * intent has no "data" extra.
     */
    String           mIntentDataStr;
    @BindView(R2.id.title_view)
    TitleView        mTitleView;
    @BindView(R2.id.empty_view)
    LinearLayout     mEmptyLl;
    @BindView(R2.id.avatar)
    ImageView        mAvatarIv;
    @BindView(R2.id.ring)
    ImageView        mRingIv;
    @BindView(R2.id.name)
    TextView         mNameTv;
    @BindView(R2.id.grid)
    GridView         mGridView;
    @BindView(R2.id.content_layout)
    LinearLayout     mContentLl;

    private RingAdapter mAdapter;
    private RingContract.Presenter mPresenter;

    /**
     * Shares its indices with the adapter's selected position, so mRingsList.get(getChePosition())
     * is the chosen frame.
     */
    private List<BadgeResp> mRingsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/RingActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_ring);
        //绑定路由框架
        ARouter.getInstance().inject(this);
        //绑定butterknife
        ButterKnife.bind(this);

        // Creates the presenter before any click can reach onViewClicked, which calls
        // mPresenter.setRing.
        initialize();
        // The anonymous TypeToken subclass keeps the List<BadgeResp> element type for Gson; a null
        // or empty result sends onCreate to the empty view below.
        mRingsList = GsonUtils.fromJson(mIntentDataStr, new TypeToken<List<BadgeResp>>() {}.getType());
        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTitleView.setTitle("头像框");

        if (mRingsList != null && mRingsList.size() != 0) {
            mAdapter = new RingAdapter(this, mRingsList);
            mGridView.setAdapter(mAdapter);
            // Preselects the frame marked with isSetted == 1 and previews it. If several are
            // marked, each later one overrides the earlier, so the last one wins. If none is
            // marked, the selection stays -1 and no preview is loaded.
            for (int i = 0; i < mRingsList.size(); i++) {
                BadgeResp ring = mRingsList.get(i);
                if (ring.getIsSetted() == 1) {
                    mAdapter.updateChePosition(i);
                    refreshCurrentRing(mRingsList.get(i).getAvatar());
                }
            }
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Tapping the selected cell clears the selection; any other cell becomes the
                    // selection. For example, with cell 2 selected, tapping 2 gives -1 and no
                    // frame, while tapping 4 gives 4 and previews frame 4.
                    if (i == mAdapter.getChePosition()) {
                        mAdapter.updateChePosition(-1);
                        refreshCurrentRing(null);
                    } else {
                        mAdapter.updateChePosition(i);
                        refreshCurrentRing(mRingsList.get(i).getAvatar());
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });

            ImageLoad.load(this, UserRouterService.getUserAvatar(), mAvatarIv, GlideOption.getAvatarOpt());
            mNameTv.setText(UserRouterService.getUserName());

        } else {
            // The content layout is hidden, and mAdapter is never created on this path.
            mEmptyLl.setVisibility(View.VISIBLE);
            mContentLl.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/user/ring/RingActivity","method:onCreate");
    }


    /**
     * 初始化
     */
    private void initialize() {
        LogSaveManager.getInstance().record(4,"/RingActivity","method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/user/ring/RingActivity","method:initialize");
    }

    /**
     * 初始化presenter
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4,"/RingActivity","method:initPresenter");
        MonitorTime.start();
        mPresenter = new RingPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/user/ring/RingActivity","method:initPresenter");
    }

    private void refreshCurrentRing(String url) {
        LogSaveManager.getInstance().record(4,"/RingActivity","method:refreshCurrentRing");
        MonitorTime.start();
        ImageLoad.load(this, url, mRingIv);
        MonitorTime.end("com/sellatia/user/ring/RingActivity","method:refreshCurrentRing");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/RingActivity","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/user/ring/RingActivity","method:onDestroy");
    }

    @OnClick({R2.id.check, R2.id.submit})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4,"/RingActivity","method:onViewClicked");
        MonitorTime.start();
        int id = view.getId();
        // Opens a separate screen by its route path string; the current selection is left
        // unchanged.
        if (id == R.id.check) {
            ARouter.getInstance().build("/APP/HONOR_ACT_MAP").navigation();

        } else if (id == R.id.submit) {
            // A selection of -1 means no frame, so null is sent and the presenter submits the
            // request without a frame id or image.
            BadgeResp ring = null;
            if (mAdapter.getChePosition() >= 0) {
                ring = mRingsList.get(mAdapter.getChePosition());
            }
            mPresenter.setRing(ring);
        }
        MonitorTime.end("com/sellatia/user/ring/RingActivity","method:onViewClicked");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4,"/RingActivity","method:showCurLoading");
        MonitorTime.start();
        // Skips loading changes once the activity is finishing, because presenter callbacks can
        // arrive after the user has left.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/user/ring/RingActivity","method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4,"/RingActivity","method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/user/ring/RingActivity","method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T type) {
        LogSaveManager.getInstance().record(4,"/RingActivity","method:getSelfLifeCycle");
        MonitorTime.start();
        // Ends the request's stream when the activity reaches DESTROY; the argument only fixes the
        // type T.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }
}
