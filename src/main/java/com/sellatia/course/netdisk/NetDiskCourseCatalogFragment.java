/*
 * Shows a course catalogue backed by the Baidu net-disk view and wires it to the host activity and
 * the download screens. onCreateView inflates the layout, binds the annotated views and runs
 * initView. initView builds the not-logged-in view, attaches listeners to the disk view and the
 * two download buttons, and registers the fragment for Baidu events. Playback requests go to the
 * host activity, and each Baidu event asks the host to refresh its authorisation state.
 * onDestroyView undoes the registration and releases the disk view, pairing with initView.
 */
package com.sellatia.course.netdisk;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.baidunetdisk.BaiduNetDiskManager;
import com.sellatia.baidunetdisk.bean.VideoAdBean;
import com.sellatia.baidunetdisk.model.EventListener;
import com.sellatia.baidunetdisk.widget.BaiduNetDiskView;
import com.sellatia.base.BaseFragment;
import com.sellatia.course.R;
import com.sellatia.course.R2;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public class NetDiskCourseCatalogFragment extends BaseFragment implements EventListener {

    @BindView(R2.id.baidu_net_disk_view)
    BaiduNetDiskView baiduNetDiskView;
    @BindView(R2.id.tv_download)
    TextView tvDownload;
    @BindView(R2.id.tv_my_download)
    TextView tvMyDownload;
    @BindView(R2.id.cl_bottom)
    ConstraintLayout clBottom;

    /**
     * View the disk view shows while no Baidu login exists; null until initView runs, which
     * setDescUrl checks for.
     */
    View noAuthView;

    public static NetDiskCourseCatalogFragment newInstance() {
        LogSaveManager.getInstance().record(Log.INFO,"/NetDiskCourseCatalogFragment","method:newInstance");
        MonitorTime.start();
        // Arguments are set to an empty bundle; nothing here reads them.
        NetDiskCourseCatalogFragment fragment = new NetDiskCourseCatalogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/NetDiskCourseCatalogFragment","method:onCreateView");
        MonitorTime.start();
        View rootView = inflater.inflate(R.layout.fragment_net_disk_catalog, container, false);
        // Binding must come before initView, which dereferences the bound fields.
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        LogSaveManager.getInstance().record(Log.INFO,"/NetDiskCourseCatalogFragment","method:initView");
        MonitorTime.start();
        // 百度网盘未授权界面
        noAuthView = View.inflate(getContext(), R.layout.fragment_netdisk_course_catalog_not_auth, null);
        // The login button starts Baidu authorisation; its outcome arrives later through
        // onBaiduEvent.
        noAuthView.findViewById(R.id.tv_login_baidu).setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO,"/NetDiskCourseCatalogFragment","method:lambda$initView$0");
            MonitorTime.start();
            BaiduNetDiskManager.getInstance().requestAuthInfo();
            MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseCatalogFragment","method:lambda$initView$0");
        });
        baiduNetDiskView.setNotAuthView(noAuthView);


        baiduNetDiskView.setSelectVideoOrAudioListener(new BaiduNetDiskView.SelectVideoOrAudioListener() {
            @Override
            public void playVideo(String path) {
                ((NetDiskCourseActivity) getActivity()).playVideo(path);
            }
            @Override
            public void playVideoAd(VideoAdBean videoAdBean) {

            }
            @Override
            public boolean isCanPlay(String path) {
                return false;
            }

            @Override
            public void playAudio(String path) {

            }


        });

        baiduNetDiskView.setViewEventListener(new BaiduNetDiskView.ViewEventListener() {
            @Override
            public void onChangeDownloadView(boolean visible) {
                // The disk view drives the bottom download bar; GONE removes the bar from layout
                // rather than leaving blank space.
                clBottom.setVisibility(visible? View.VISIBLE : View.GONE);
            }

            @Override
            public void showToast(String msg) {
                ToastUtils.showShort(msg);
            }
        });

        tvDownload.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO,"/NetDiskCourseCatalogFragment","method:lambda$initView$1");
            MonitorTime.start();
            // Starts downloading the files chosen in the disk view, then opens the download list
            // screen; the My Downloads button opens the same route without starting a download.
            baiduNetDiskView.downLoadSelectFile();
            intentTo("/DOWNLOAD/COURSE_DOWNLOAD_ACT_MAP");
            MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseCatalogFragment","method:lambda$initView$1");
        });
        tvMyDownload.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO,"/NetDiskCourseCatalogFragment","method:lambda$initView$2");
            MonitorTime.start();
            intentTo("/DOWNLOAD/COURSE_DOWNLOAD_ACT_MAP");
            MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseCatalogFragment","method:lambda$initView$2");
        });

        // 注册百度事件监听器
        BaiduNetDiskManager.getInstance().registerEventListener(this);
        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseCatalogFragment","method:initView");
    }


    private void intentTo(String route) {
        LogSaveManager.getInstance().record(Log.INFO,"/NetDiskCourseCatalogFragment","method:intentTo");
        MonitorTime.start();
        // ARouter resolves the path string at runtime to the screen registered for it.
        ARouter.getInstance()
                .build(route)
                .navigation();
        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseCatalogFragment","method:intentTo");
    }

    public void setDescUrl(String descUrl) {
        LogSaveManager.getInstance().record(Log.INFO,"/NetDiskCourseCatalogFragment","method:setDescUrl");
        MonitorTime.start();

        // Does nothing before initView has created noAuthView, or when the URL is null or empty;
        // otherwise the page loads into the web view inside the not-logged-in view.
        if (noAuthView != null && !TextUtils.isEmpty(descUrl)) {
            WebView webView = noAuthView.findViewById(R.id.webview);
            webView.loadUrl(descUrl);
        }
        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseCatalogFragment","method:setDescUrl");
    }

    @Override
    public void onDestroyView() {
        // Unregisters first so later Baidu events stop reaching this fragment, then releases the
        // disk view before the base class tears the view down.
        BaiduNetDiskManager.getInstance().unregisterEventListener(this);
        baiduNetDiskView.release();
        super.onDestroyView();
    }

    @Override
    public void onBaiduEvent(String event, Object data) {
        LogSaveManager.getInstance().record(Log.INFO,"/NetDiskCourseCatalogFragment","method:onBaiduEvent");
        MonitorTime.start();
        // auth_success needs no local change, exit_login hides the download bar, and any other
        // event string passes through the switch untouched.
        switch (event) {
            case "auth_success":
                break;
            case "exit_login":
                // 退出百度登录, 底部下载操作栏隐藏
                clBottom.setVisibility(View.GONE);
                break;
        }

        // 刷新百度网盘授权状态
        if (getActivity() instanceof NetDiskCourseActivity) {
            ((NetDiskCourseActivity) getActivity()).refreshBaiduNetDiskAuthStatus();
        }
        MonitorTime.end("com/sellatia/course/netdisk/NetDiskCourseCatalogFragment","method:onBaiduEvent");
    }
}
