/*
 * Opens the shop listing screen, which hosts a SourceFragment in its content container. When the
 * screen is launched from a URI, it reads a non-negative integer "type" query parameter and stores
 * it in the static MainActivity.childType before adding the fragment.
 */
package com.sellatia.fakao.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.sourse.SourceFragment;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.routercore.routermap.AppRouterMap;

import java.util.List;

import retrofit2.Call;

@Route(path = AppRouterMap.SHOP_LIST_ACT_MAP)
public class ShopListActivity extends BaseActivity {

    TitleView titleView;
    EmptyView emptyView;
    ViewPager pager;
    SlidingTabLayout tabLayout;
    ViewPagerAdapter adapter;
    List<Fragment> fragmentList;

    public static int idVip = 1;

    Call<BaseResponse> getTag;
    int id;

    /**
     * Starts the screen with the given id passed as the "id" intent extra.
     */
    public static void startInstanceActivity(Context activity, int id) {
        LogSaveManager.getInstance().record(Log.INFO, "/ShopListActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(activity, ShopListActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/shop/ShopListActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/ShopListActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);

        // getData is non-null only when the activity is opened by a URI; startInstanceActivity
        // sets only an extra.
        Uri data = getIntent().getData();
        if (data != null) {
            try {
                String url = data.getQueryParameter("type");
                // A missing "type" parameter makes trim throw, and a non-numeric value makes
                // Integer.valueOf throw; both land in the catch and leave childType unchanged. For
                // "?type= 2 " the trimmed "2" sets childType to 2, while "-1" is skipped by the
                // check below.
                url = url.trim();
                if (!TextUtils.isEmpty(url)) {
                    int type = Integer.valueOf(url);
                    if (type >= 0) {
                        MainActivity.childType = type;
                    }
                }

            } catch (Exception e) {
                //非法url
            }
        }

        // replace swaps whatever is in R.id.content for a new SourceFragment, and this runs on
        // every onCreate, including after the activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new SourceFragment()).commit();


        MonitorTime.end("com/sellatia/fakao/activity/shop/ShopListActivity", "method:onCreate");
    }
}
