/*
 * Shows the user's class batches as ViewPager pages. onCreate picks the mode from the intent,
 * builds the presenter and asks it to load. The presenter answers through update, which fills
 * mFragmentList and installs an adapter reading from that list. Activity results are passed on to
 * every page, and getSelfLifeCycle ties the presenter's requests to this activity's destruction.
 */
package com.sellatia.user.classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.http.BaseResponse;
import com.sellatia.routercore.routermap.UserRouterMap;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.user.certificate.CertifiFragment;
import com.sellatia.user.http.classes.ClassesItem;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的班级：用户的每个班次一页。开班弹窗带 showBatchId 打开，每页是开班提示，选中该班次；
 * "证书"入口不带 showBatchId，每页是该班次的入学证书。
 */
@Route(path = UserRouterMap.CLASSES_ACT_MAP)
public class ClassesActivity extends BaseActivity implements ClassesContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.view_pager)
    ViewPager mViewPager;

    private ClassesContract.Presenter mPresenter;
    /**
     * Pages in pager order. update only appends, so a second update would add pages after the
     * existing ones.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>(0);
    private boolean mIsCertificate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_classes);
        ButterKnife.bind(this);
        // Only whether the extra is present matters here; its value is read later in update.
        mIsCertificate = !getIntent().hasExtra("showBatchId");
        mTitleView.setTitle(mIsCertificate ? "证书" : "开班提示");
        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mPresenter = new ClassesPresenter(this);
        mPresenter.init();
        mPresenter.loadBatchInfo();
    }

    @Override
    public void update(long current, List<ClassesItem> list) {
        // A null list leaves the pager with no adapter.
        if (list == null) {
            return;
        }
        // This is 0 when the extra is absent. position stays 0 unless some item's batchId equals
        // this value.
        int showBatchId = getIntent().getIntExtra("showBatchId", 0);
        int position = 0;
        for (ClassesItem item : list) {
            if (item.getBatchId() == showBatchId) {
                // This is the index the matching item is about to get, read before it is added. If
                // several items match, the last one wins; for example, ids 5, 7, 9 with
                // showBatchId 7 give position 1.
                position = mFragmentList.size();
            }
            // Certificate pages need only the batch name; notice pages receive current and the
            // whole item.
            mFragmentList.add(mIsCertificate ? CertifiFragment.createFragment(item.getBatchName())
                    : ClassesFragment.createFragment(current, item, 0));
        }
        // The adapter serves the same Fragment instances that onActivityResult walks.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragmentList.get(i);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        });
        mViewPager.setCurrentItem(position);
    }

    /**
     * 页面里用 getActivity() 打开的界面（如修改学习时间）结果回到这里，交给每一页，由页面按 batchId 认领
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : mFragmentList) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        // Requests composed with this transformer stop at DESTROY, whatever t is.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is null only if onCreate ended before creating it.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
