/*
 * Hosts a ViewPager of PkUserContentFragment pages for either the class ranking or the followed
 * ranking. For the class type, it parses the stored user info and keeps the batches that suit the
 * current app type. When one or two batches are kept, it makes one page for each, and it shows a
 * two-tab class switcher only when there are two. For the followed type, it makes a single page
 * and hides the switcher. Page changes restyle the tabs through refreshClassSel, and tapping a tab
 * moves the pager.
 */
package com.sellatia.classroom.pkuser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.base.BaseFragment;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

public class PkUserFragment extends BaseFragment{

    @BindView(R2.id.pager)
    ViewPager pager;
    @BindView(R2.id.class_name_tv_1)
    TextView classNameTv1;
    @BindView(R2.id.class_name_tv_2)
    TextView classNameTv2;
    @BindView(R2.id.class_name_layout)
    LinearLayout classNameLayout;

    /**
     * Read from the arguments in onCreateView, defaulting to the class list.
     */
    private int mType = PkUserContentFragment.TYPE_CLASS;

    /**
     * 在学班级和关注
     */
    public static PkUserFragment createFragment(int type) {
        LogSaveManager.getInstance().record(4,"/PkUserFragment","method:createFragment");
MonitorTime.start();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);

        PkUserFragment fragment = new PkUserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/PkUserFragment","method:onCreate");
MonitorTime.start();
        super.onCreate(savedInstanceState);
MonitorTime.end("com/sellatia/classroom/pkuser/PkUserFragment","method:onCreate");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/PkUserFragment","method:onCreateView");
MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_pk_user,container,false);
        ButterKnife.bind(this, view);

        mType = getArguments().getInt("type",PkUserContentFragment.TYPE_CLASS);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(4,"/PkUserFragment","method:onDestroyView");
MonitorTime.start();
        super.onDestroyView();
MonitorTime.end("com/sellatia/classroom/pkuser/PkUserFragment","method:onDestroyView");
    }

    ViewPagerAdapter adapter;
    /**
     * This list is kept across view recreation, so initView clears it before adding pages;
     * otherwise the pages would be duplicated.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    private void initView() {
        LogSaveManager.getInstance().record(4,"/PkUserFragment","method:initView");
MonitorTime.start();
        fragmentList.clear();
        if (mType == PkUserContentFragment.TYPE_CLASS) {
            // The user info is parsed again from the stored JSON each time the view is built.
            UserInfoResp userInfoResp = GsonUtils.fromJson(UserRouterService.getUserInfo(),UserInfoResp.class);
            List<UserInfoResp.Batch> batchList = new ArrayList<>();
            batchList.clear();
            for (UserInfoResp.Batch batch : userInfoResp.getBatchList()) {
                // A batch is kept only if its status is 2 and its classId is above 0. App type 2
                // also needs mockType 2; any other app type needs mockType 1 or 3.
                if (AppRouterService.getCurAppType() == 2) {
                    if (batch.getMockType() == 2 && batch.getStatus() == 2 &&
                            batch.getClassId() > 0) {
                        batchList.add(batch);
                    }
                }else {
                    if ((batch.getMockType() == 1 || batch.getMockType() == 3) && batch.getStatus() == 2 &&
                            batch.getClassId() > 0) {
                        batchList.add(batch);
                    }
                }
            }
            // Example outside app type 2: batches (mockType 1, status 2, class 10), (3, 2, 11) and
            // (1, 1, 12) keep only the first two, so the switcher shows both class names and two
            // pages are made.
            if (batchList.size() == 2) {
                classNameLayout.setVisibility(View.VISIBLE);
                classNameTv1.setText(batchList.get(0).getClassNikeName());
                classNameTv2.setText(batchList.get(1).getClassNikeName());
            }else {
                classNameLayout.setVisibility(View.GONE);
            }
            // Zero kept batches, or more than two, make no page at all, and the pager is left
            // empty.
            if (batchList.size() == 1 || batchList.size() == 2) {
                for (UserInfoResp.Batch batch : batchList) {
                    // Each page gets its batch's classId and mockType, which it later passes to
                    // selectPkUserByClassId.
                    fragmentList.add(PkUserContentFragment.createFragment(mType, batch.getClassId(), batch.getMockType()));
                }
            }

        }else if (mType == PkUserContentFragment.TYPE_FOLLOW) {
            classNameLayout.setVisibility(View.GONE);
            fragmentList.add(PkUserContentFragment.createFragment(mType));
        }

        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new ViewPagerAdapter(getChildFragmentManager(),fragmentList);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only selection matters here: it restyles the tabs to match the page now shown.
                refreshClassSel(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each tab moves the pager only if its page exists, so the second tab does nothing when
        // there is a single page.
        classNameTv1.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4,"/PkUserFragment","method:lambda$initView$0");
MonitorTime.start();
            if (pager != null && fragmentList.size() > 0)
                pager.setCurrentItem(0);
MonitorTime.end("com/sellatia/classroom/pkuser/PkUserFragment","method:lambda$initView$0");
        });
        classNameTv2.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4,"/PkUserFragment","method:lambda$initView$1");
MonitorTime.start();
            if (pager != null && fragmentList.size() > 1)
                pager.setCurrentItem(1);
MonitorTime.end("com/sellatia/classroom/pkuser/PkUserFragment","method:lambda$initView$1");
        });
MonitorTime.end("com/sellatia/classroom/pkuser/PkUserFragment","method:initView");
    }

    /**
     * 刷新班级选中
     */
    private void refreshClassSel(int position) {
        LogSaveManager.getInstance().record(4,"/PkUserFragment","method:refreshClassSel");
MonitorTime.start();
        // Position 0 gives the first tab the left selected background with white text, and gives
        // the second tab the right unselected style. Position 1 swaps the two. Any other position
        // changes nothing.
        if (position == 0){
            classNameTv1.setBackgroundResource(R.drawable.shape_round4_left_1a8ff6);
            classNameTv1.setTextColor(getResources().getColor(R.color.white));

            classNameTv2.setBackgroundResource(R.drawable.shape_round4_right_eee);
            classNameTv2.setTextColor(getResources().getColor(R.color.text_a1a4b3));
        }else if (position == 1) {
            classNameTv1.setBackgroundResource(R.drawable.shape_round4_left_eee);
            classNameTv1.setTextColor(getResources().getColor(R.color.text_a1a4b3));

            classNameTv2.setBackgroundResource(R.drawable.shape_round4_right_1a8ff6);
            classNameTv2.setTextColor(getResources().getColor(R.color.white));
        }
MonitorTime.end("com/sellatia/classroom/pkuser/PkUserFragment","method:refreshClassSel");
    }
}
