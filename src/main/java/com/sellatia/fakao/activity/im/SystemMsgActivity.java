/*
 * Shows incoming add requests in two swipeable tabs, friend requests first and group requests
 * second. Each tab is a separate fragment held by a ViewPagerAdapter and linked to a sliding tab
 * bar. Users whose info marks them as managers also get a title-bar button that opens
 * IMSearchActivity. Leaving with back stores the current time as the last-read time for system
 * messages.
 */
package com.sellatia.fakao.activity.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.ViewPagerAdapter;
import com.sellatia.fakao.fragment.im.FutureFriendFragment;
import com.sellatia.fakao.fragment.im.FutureGroupFragment;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;

import java.util.LinkedList;
import java.util.List;

public class SystemMsgActivity extends BaseActivity implements View.OnClickListener {
    String tag = "SystemMsgActivity";
    TitleView titleView;
    SlidingTabLayout tabLayout;
    ViewPager pager;
    FutureFriendFragment fiendFragment;
    FutureGroupFragment groupFragment;
    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SystemMsgActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg);
        titleView = (TitleView) findViewById(R.id.title_view);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        pager = (ViewPager) findViewById(R.id.pager);
        titleView.setBackListener(this);
        titleView.setTitle("添加申请");
        if(MyApplication.getMyApplication().getUserInfo().isManager()){
            // The add button is created only for managers; other users see no right-hand action.
            titleView.setRight2(R.drawable.ic_add_user,new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IMSearchActivity.startInstanceActivity(SystemMsgActivity.this);
                }
            });
        }
        generateTab();
    }


    /**
     * 设置tab
     */
    private void generateTab() {
        fiendFragment = new FutureFriendFragment();
        groupFragment = new FutureGroupFragment();

        List<Fragment> fragmentList = new LinkedList<>();
        fragmentList.add(fiendFragment);
        fragmentList.add(groupFragment);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        pager.setAdapter(adapter);
        // Titles are matched to fragments by position, so their order must follow fragmentList:
        // friends first, groups second.
        String[] titles = {"好友", "群聊"};
        tabLayout.setViewPager(pager, titles);
        // Opens on the friend request tab.
        tabLayout.setCurrentTab(0);
    }

    @Override
    public void onBackPressed() {

        // Saved before super.onBackPressed() finishes the activity, using the wall-clock time in
        // milliseconds.
        SharedPreferencesUtil.saveLastReadSystemMsgTime(this, System.currentTimeMillis());
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The title bar's back listener is this activity, so a click on the back_ view goes
            // through onBackPressed and also saves the read time.
            case R.id.back_:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
