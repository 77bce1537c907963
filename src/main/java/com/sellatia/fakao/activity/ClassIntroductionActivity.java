/*
 * Shows the details of one class, passed in as a serialized HomeData.ClassBean, across three tabs:
 * the class content in a web fragment, a forum square feed, and a grade list for the class's
 * mockType. The mockType picks the title and tab labels. When the class belongs to the other exam
 * than Config.getCurrentAppType, a button either opens the other app if it is installed or calls
 * checkVersion to fetch a download URL and open it in the browser. The pending version request is
 * kept in a field so onDestroy can cancel it.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.ViewPagerAdapter;
import com.sellatia.fakao.entry.HomeData;
import com.sellatia.fakao.entry.PlantBean;
import com.sellatia.fakao.version.VersionEntry;
import com.sellatia.fakao.fragment.GradeShowFragment;
import com.sellatia.fakao.fragment.SimpleWbFragment;
import com.sellatia.fakao.fragment.forum.SquareContentFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 @Description 班级介绍界面
 */
public class ClassIntroductionActivity extends BaseActivity {

    TitleView titleView;
    SlidingTabLayout tabLayout;
    TextView downloadApp;
    ViewPager pager;
    TextView vipGuid;

    ViewPagerAdapter adapter;
    SquareContentFragment squareContentFragment;

    /**
     * Must be present in the intent, because onCreate calls methods on it directly.
     */
    HomeData.ClassBean classBean;

    /**
     * Package names passed to DeviceUtil.checkPackInfo, which decides whether the button opens the
     * other app or downloads it.
     */
    String fakaoPkName = "com.sellatia.fakao";
    String kaoyanPkName = "com.sellatia.kaoyan";

    public static void startInstanceActivity(Context context, HomeData.ClassBean classBean) {
        Intent intent = new Intent(context, ClassIntroductionActivity.class);
        intent.putExtra("classBean", classBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_introduction);

        classBean = (HomeData.ClassBean) getIntent().getSerializableExtra("classBean");

        titleView = (TitleView) findViewById(R.id.title_view);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        downloadApp = (TextView) findViewById(R.id.download_app);
        vipGuid = (TextView) findViewById(R.id.vip_guid);
        pager = (ViewPager) findViewById(R.id.pager);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The forum feed defaults to plate id 5. The branches below switch it to 26 with the other
        // exam's mockType before the fragment is created.
        PlantBean plantBean = new PlantBean();
        plantBean.setId(5);
        String tab2 = "法考经验";
        String tab3 = "法考成绩";

        // mockType 1 and 3 keep the default tab labels, 2 switches them, and any other value
        // leaves the title unset.
        if (classBean.getMockType() == 1) {
            titleView.setTitle("客观题内部班");
        } else if (classBean.getMockType() == 2) {
            titleView.setTitle("法硕内部班");
            tab2 = "法硕经验";
            tab3 = "法硕成绩";
        } else if (classBean.getMockType() == 3) {
            titleView.setTitle("主观题内部班");
        }

        downloadApp.setVisibility(View.GONE);
        // The two cross-app blocks exclude each other. App type 1 with mockType 2 runs only the
        // first, and app type 2 with mockType 1 or 3 runs only the second. Any other pairing keeps
        // the button hidden.
        if (Config.getCurrentAppType() == 1 && classBean.getMockType() == 2) {
            //当前法考，班级法硕，检测是否安装法硕APP
            if (DeviceUtil.checkPackInfo(this, kaoyanPkName)) {
                downloadApp.setText("打开法硕APP");
                downloadApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeviceUtil.startOtherApp(ClassIntroductionActivity.this, kaoyanPkName);
                    }
                });
            } else {
                downloadApp.setText("下载法硕APP");
                downloadApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //  请求接口
                        checkVersion();
                    }
                });
            }
            downloadApp.setVisibility(View.VISIBLE);
            plantBean.setId(26);
            plantBean.setMockType(2);
        }

        if (Config.getCurrentAppType() == 2 && (classBean.getMockType() == 1 || classBean.getMockType() == 3)) {
            //当前法硕，班次主客观
            if (DeviceUtil.checkPackInfo(this, fakaoPkName)) {
                downloadApp.setText("打开法考APP");
                downloadApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeviceUtil.startOtherApp(ClassIntroductionActivity.this, fakaoPkName);
                    }
                });
            } else {
                downloadApp.setText("下载法考APP");
                downloadApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //  请求接口
                        checkVersion();
                    }
                });
            }
            downloadApp.setVisibility(View.VISIBLE);
            plantBean.setId(26);
            plantBean.setMockType(1);
        }

        // The guide link is hidden when the class has no URL. The listener is still attached, but
        // it cannot be reached while the view is gone.
        if (TextUtils.isEmpty(classBean.getUrl())) {
            vipGuid.setVisibility(View.GONE);
        }
        vipGuid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtil.openInBrowser(ClassIntroductionActivity.this, classBean.getUrl());
            }
        });

        List<Fragment> fragmentList = new ArrayList<>();
        // The fragment order must match the three titles passed to tabLayout.setViewPager.
        fragmentList.add(SimpleWbFragment.getInstance(classBean.getContent()));
        squareContentFragment = SquareContentFragment.getInstance(plantBean);
        fragmentList.add(squareContentFragment);
        fragmentList.add(GradeShowFragment.getInstance(classBean.getMockType()));
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // A limit of 3 keeps all three pages alive, so switching tabs does not recreate them.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);
        tabLayout.setViewPager(pager, new String[]{"班级介绍", tab2, tab3});
        // Marks tab 0 selected so the tab strip's state matches the pager's first page.
        tabLayout.onPageSelected(0);
    }

    /**
     * Kept so onDestroy can cancel a request still in flight. Each checkVersion call replaces it.
     */
    Call<BaseResponse> getLatestVersion;

    @Override
    protected void onDestroy() {
        if (getLatestVersion != null) {
            getLatestVersion.cancel();
        }
        super.onDestroy();
    }

    public void checkVersion() {
        // Avoids calling show again while an earlier request still holds the dialog open.
        if (!remindDialog.isShowing())
            remindDialog.show();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", 2);
        // Asks for the other app's version: current type 1 requests mockType 2, and any other
        // value requests 1. The type field is always 2.
        jsonObject.put("mockType", Config.getCurrentAppType() == 1 ? 2 : 1);


        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        getLatestVersion = RestClient.getUserApi().getLatestVersion(body);
        getLatestVersion.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                remindDialog.dismiss();

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A nonzero code is treated as a server-side error and handed to
                        // ResponseDeal.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {

                            VersionEntry versionEntry = JSON.toJavaObject(JSON.parseObject(result.getData()), VersionEntry.class);

                            // Skips opening the browser if the activity was finished or destroyed
                            // while the request was in flight.
                            if (!ClassIntroductionActivity.this.isDestroyed() && !ClassIntroductionActivity.this.isFinishing()) {
                                if (versionEntry != null) {
                                    DeviceUtil.openInBrowser(ClassIntroductionActivity.this, versionEntry.getUrl());
                                }
                            }
                        }
                    }
                } else {
                    // Non-2xx HTTP statuses go to ResponseDeal with this label. The dialog was
                    // already dismissed above.
                    ResponseDeal.dealHttpResponse("userExamAndLearn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancel from onDestroy arrives here. Returning early skips the stack trace, the
                // toast and the dialog dismissal for a closed screen.
                if (call.isCanceled())
                    return;

                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
                remindDialog.dismiss();
            }
        });
    }
}
