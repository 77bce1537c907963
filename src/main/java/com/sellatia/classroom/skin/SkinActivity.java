/*
 * Hosts the skin screen, where a user picks a user image and a background image, previews each at
 * the top and saves both. onCreate reads the starting ids from the intent and places one
 * SkinFragment per kind into two frames. It then asks the presenter to load the background list
 * (type 2) and then the user list (type 1). Each loaded list reaches updateSkinList, which sets
 * the top previews for the starting ids and hands the full list to both fragments to filter. The
 * tab texts toggle which frame is visible, and save reads each fragment's current choice and
 * passes both to the presenter, which closes the screen on success.
 */
package com.sellatia.classroom.skin;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.http.skin.SkinInfo;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ClassroomRouterMap;

@Route(path = ClassroomRouterMap.SKIN_ACT_MAP)
public class SkinActivity extends BaseActivity implements SkinContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.bg_iv)
    ImageView mBgIv;
    @BindView(R2.id.user_iv)
    ImageView mUserIv;
    @BindView(R2.id.person_tv)
    TextView mPersonTv;
    @BindView(R2.id.bg_tv)
    TextView mBgTv;
    @BindView(R2.id.person_frame)
    FrameLayout mPersonFrame;
    @BindView(R2.id.bg_frame)
    FrameLayout mBgFrame;

    /**
     * Set by initPresenter from onCreate, so it is null before that point.
     */
    private SkinContract.Presenter mPresenter;
    /**
     * Index 0 is the user fragment and index 1 the background fragment; updateSkinList and
     * preSaveSkin read them by these positions.
     */
    private List<Fragment> mFragmentList = new ArrayList<>(2);
    /**
     * Tip marker drawn under whichever tab text is selected; its bounds are set once in onCreate.
     */
    private Drawable mDrawable;

    /**
     * Starting selections, filled from the launch intent by the router injection; both stay 0 if
     * no extra was passed.
     */
    @Autowired(name = "userId")
    int mIntentUserId = 0;
    @Autowired(name = "bgId")
    int mIntentBgId = 0;


    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/SkinActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new SkinPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/classroom/skin/SkinActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/SkinActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/classroom/skin/SkinActivity", "method:initialize");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/SkinActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Must run before the fragments are created below, since they are built with the injected
        // ids.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_classroom_skin);
        // Binding has to follow setContentView so the annotated views can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        initialize();

        mTitleView.setTitle("更换形象");
        mTitleView.setBackListener(R.drawable.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mFragmentList.add(SkinFragment.createFragment(SkinFragment.TYPE_USER, mIntentUserId));
        mFragmentList.add(SkinFragment.createFragment(SkinFragment.TYPE_BG, mIntentBgId));
        // commitNow runs the transaction immediately instead of queuing it, so both fragments are
        // attached before the loads below start.
        getSupportFragmentManager().beginTransaction().replace(R.id.person_frame, mFragmentList.get(0)).replace(R.id.bg_frame, mFragmentList.get(1)).commitNow();

        // The background list (type 2) is requested first, then the user list (type 1); each
        // response goes to updateSkinList, which feeds both fragments.
        mPresenter.loadSkin(2);
        mPresenter.loadSkin(1);


        mDrawable = getResources().getDrawable(R.mipmap.ic_classroom_skin_tip);
        // setCompoundDrawables draws a drawable within its own bounds, so without this the tip
        // marker would have empty bounds and would not show.
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        MonitorTime.end("com/sellatia/classroom/skin/SkinActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/SkinActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        if (mPresenter != null) mPresenter.destroy();
        MonitorTime.end("com/sellatia/classroom/skin/SkinActivity", "method:onDestroy");
    }

    @OnClick({R2.id.person_tv, R2.id.bg_tv, R2.id.save_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO, "/SkinActivity", "method:onViewClicked");
        MonitorTime.start();
        // Switching tabs enlarges and bolds the chosen label to 18dp, shrinks the other to 14dp,
        // moves the tip marker under the chosen one and shows only its fragment's frame.
        int i = view.getId();
        if (i == R.id.bg_tv) {
            mBgTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            mBgTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mPersonTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mPersonTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mBgTv.setCompoundDrawables(null, null, null, mDrawable);
            mPersonTv.setCompoundDrawables(null, null, null, null);
            mPersonFrame.setVisibility(View.GONE);
            mBgFrame.setVisibility(View.VISIBLE);

        } else if (i == R.id.person_tv) {
            mPersonTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            mPersonTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mBgTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mBgTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mBgTv.setCompoundDrawables(null, null, null, null);
            mPersonTv.setCompoundDrawables(null, null, null, mDrawable);
            mPersonFrame.setVisibility(View.VISIBLE);
            mBgFrame.setVisibility(View.GONE);


        } else if (i == R.id.save_tv) {
            preSaveSkin();

        }
        MonitorTime.end("com/sellatia/classroom/skin/SkinActivity", "method:onViewClicked");
    }

    @Override
    public void updateSkinList(List<SkinInfo> skins) {
        LogSaveManager.getInstance().record(Log.INFO, "/SkinActivity", "method:updateSkinList");
        MonitorTime.start();
        // Each item is checked against both starting ids: an item with type 2 and the background
        // id sets the top background, and one with type 1 and the user id sets the user image. A
        // list without a match leaves that preview as it is. Afterwards both fragments get the
        // full list and keep only their own kind.
        for (SkinInfo skinInfo : skins) {
            if (skinInfo.getIbType() == 2 && mIntentBgId == skinInfo.getId()) {
                //当前id 的皮肤背景需要被展示到 顶部图片区域
                updateBgIv(skinInfo);
            }
            if (skinInfo.getIbType() == 1 && mIntentUserId == skinInfo.getId()) {
                updateUserIv(skinInfo);
            }
        }

        ((SkinFragment) mFragmentList.get(0)).resetList(skins);
        ((SkinFragment) mFragmentList.get(1)).resetList(skins);
        MonitorTime.end("com/sellatia/classroom/skin/SkinActivity", "method:updateSkinList");
    }

    @Override
    public void updateBgIv(SkinInfo skinInfo) {
        LogSaveManager.getInstance().record(Log.INFO, "/SkinActivity", "method:updateBgIv");
        MonitorTime.start();
        // Also called by the background fragment when an item is tapped, so the top area previews
        // the new choice before saving.
        ImageLoad.load(this, skinInfo.getIbUrl(), mBgIv);
        MonitorTime.end("com/sellatia/classroom/skin/SkinActivity", "method:updateBgIv");
    }

    @Override
    public void updateUserIv(SkinInfo skinInfo) {
        LogSaveManager.getInstance().record(Log.INFO, "/SkinActivity", "method:updateUserIv");
        MonitorTime.start();
        // Called from updateSkinList for the starting id and from the user fragment on each tap.
        ImageLoad.load(this, skinInfo.getIbUrl(), mUserIv);
        MonitorTime.end("com/sellatia/classroom/skin/SkinActivity", "method:updateUserIv");
    }

    @Override
    public void preSaveSkin() {
        LogSaveManager.getInstance().record(Log.INFO, "/SkinActivity", "method:preSaveSkin");
        MonitorTime.start();
        // Each fragment returns the id of its last tapped item, or the starting id it was created
        // with if none was tapped. The presenter takes the background id first.
        int userId = ((SkinFragment) mFragmentList.get(0)).getSelectSkin();
        int bgId = ((SkinFragment) mFragmentList.get(1)).getSelectSkin();
        //执行保存操作
        mPresenter.saveSkin(bgId, userId);
        MonitorTime.end("com/sellatia/classroom/skin/SkinActivity", "method:preSaveSkin");
    }

    @Override
    public Object getMvpPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/SkinActivity", "method:getMvpPresenter");
        MonitorTime.start();
        return mPresenter;
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/SkinActivity", "method:showCurLoading");
        MonitorTime.start();
        // Loading calls that arrive while the activity is finishing are dropped, so no loading
        // view is added to or removed from a closing screen.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/classroom/skin/SkinActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/SkinActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/classroom/skin/SkinActivity", "method:disCurLoading");
    }

    @Override
    public <Response> LifecycleTransformer<BaseResponse<Response>> getSelfLifeCycle(Response response) {
        LogSaveManager.getInstance().record(Log.INFO, "/SkinActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // The response argument only fixes the generic type. Requests composed with this
        // transformer end when the activity reaches DESTROY, so presenter callbacks do not touch a
        // destroyed screen.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void close() {
        LogSaveManager.getInstance().record(Log.INFO, "/SkinActivity", "method:close");
        MonitorTime.start();
        // Closing goes through onBackPressed, so it behaves like the title bar's back button.
        onBackPressed();
        MonitorTime.end("com/sellatia/classroom/skin/SkinActivity", "method:close");
    }
}
