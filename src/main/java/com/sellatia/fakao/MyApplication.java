package com.sellatia.fakao;

import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.address.AddressConfig;
import com.sellatia.baidunetdisk.BaiduNetDiskManager;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.entry.FastCaseVip;
import com.sellatia.fakao.entry.UserInfo;
import com.sellatia.fakao.impl.CompontHttpManager;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.version.UpgradeDialog;
import com.sellatia.http.ApiManager;
import com.sellatia.launch.LaunchKV;
import com.sellatia.liveplayer.LiveConfig;
import com.sellatia.routercore.RouterApplication;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shopcenter.IShopCenterData;
import com.sellatia.shopcenter.ShopCenterConfig;
import com.sellatia.usercenter.JXUserCollect;
import com.sellatia.shopcenter.bean.ObjInfo;
import com.sellatia.usercenter.common.CommHandleToken;
import com.sellatia.usercenter.config.LoginConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 法考 Application：路由、各模块接口地址、OSS 的初始化，以及全局的用户信息和提示。
 */
public class MyApplication extends RouterApplication {

    private static MyApplication mApp;
    public static OSS oss;
    //案例速练权限，由案例速练列表页和商品详情页写入
    public static FastCaseVip fastCaseVip;

    private String userLabel;
    private UserInfo userInfo;
    private String userInfoText;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MyApplication getMyApplication() {
        return mApp;
    }

    @Override
    public void onCreate() {
        mApp = this;
        super.onCreate();
        if (isPrintLog()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
        //百度网盘课程：授权与网盘文件下载
        BaiduNetDiskManager.getInstance().setApplicationContext(this).appKey(com.sellatia.routercore.Config.getBaiduAppKey())
                .setDownloadPath(new File(getExternalFilesDir(null), "baidunetdisk").getPath()).init();

        //各模块接口地址
        String studyUrl = com.sellatia.routercore.Config.getStudyUrl();
        AddressConfig.setStudyUrl(studyUrl);
        LiveConfig.getInstance().setApiUrl(studyUrl);
        ShopCenterConfig.getInstance().setCfg(new ShopData());
        //登录模块的行为统计
        JXUserCollect.init(this, Config.getCollectProjectId());
        //模块接口请求头带上登录 token，过期时用 refresh_token 换新
        ApiManager.getInstance().addHandleToken(new CommHandleToken(LoginConfig.CLIENT_ID, LoginConfig.CLIENT_SECRET, "refresh_token", LoginConfig.LOGIN_TYPE));

        oss = new OSSClient(this, studyUrl, new OSSAuthCredentialsProvider(studyUrl + "fileapi/oss/sts"));

        //已同意隐私协议（非首次启动）时直接初始化其余 SDK
        if (!LaunchKV.isFirstStartApp()) {
            initOther();
        }
    }

    /**
     * 需在用户同意隐私协议后初始化的 SDK
     */
    public void initOther() {
        String wxAppId = com.sellatia.routercore.Config.getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(this, wxAppId, true);
        api.registerApp(wxAppId);
    }

    @Override
    protected boolean isPrintLog() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    protected int getDbVersion() {
        return 1;
    }

    @Override
    public OSS getOss() {
        return oss;
    }

    public void toast(final String msg, final int duration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> toast(msg, duration));
            return;
        }
        Toast.makeText(this, msg, duration).show();
    }

    public void toast(int resId, int duration) {
        toast(getString(resId), duration);
    }

    public void toastNetFailure() {
        toast("网络异常，请检查网络", Toast.LENGTH_SHORT);
    }

    public boolean checkIsLogin() {
        return UserRouterService.isUserLogin();
    }

    /**
     * 当前登录用户，内存中只有一份；未登录时为空对象。存储的文本变了（登录、退出、服务器返回新信息）才重新读取
     */
    public UserInfo getUserInfo() {
        String str = UserRouterService.getUserInfo();
        if (userInfo == null || !TextUtils.equals(str, userInfoText)) {
            UserInfo read = TextUtils.isEmpty(str) ? null : GsonUtils.fromJson(str, UserInfo.class);
            userInfo = read == null ? new UserInfo() : read;
            userInfoText = str;
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        UserRouterService.updateUserInfoExceptToken(GsonUtils.toJson(userInfo));
    }

    /**
     * 当前用户的论坛标签
     */
    public void setUserLabel(String label) {
        userLabel = label;
    }

    /**
     * 服务器要求的最低版本高于当前版本：在最上层页面弹出升级提示
     */
    public void mustUpdate() {
        BaseActivity act = getTopActivity();
        if (act != null) {
            UpgradeDialog.checkVersion(act, false, null);
        }
    }

    private BaseActivity getTopActivity() {
        List<WeakReference<BaseActivity>> acts = getLiveActs();
        for (int i = acts.size() - 1; i >= 0; i--) {
            BaseActivity act = acts.get(i).get();
            if (act != null && !act.isFinishing() && !act.isDestroyed()) {
                return act;
            }
        }
        return null;
    }

    private static String getSysId() {
        return Config.getCurrentAppType() == 1 ? "5" : "3";
    }

    /**
     * 商城模块所需的配置
     */
    private class ShopData extends IShopCenterData {
        @Override
        public String getSysId() {
            return MyApplication.getSysId();
        }

        @Override
        public String getApiUrl() {
            return com.sellatia.routercore.Config.getStudyUrl();
        }

        @Override
        public String getUserAvatar() {
            return UserRouterService.getUserAvatar();
        }

        @Override
        public String getUserName() {
            return UserRouterService.getUserName();
        }

        @Override
        public String getUserPhone() {
            return UserRouterService.getUserPhone();
        }

        @Override
        public String getWxAppId() {
            return com.sellatia.routercore.Config.getWxAppId();
        }

        @Override
        public String getWxSecretKey() {
            return "";
        }

        @Override
        public String getQQAppId() {
            return com.sellatia.routercore.Config.getQQKey();
        }

        @Override
        public String getWxPayConfigType() {
            return "app";
        }

        @Override
        public String getMoneyFontStyle() {
            return ShopCenterConfig.MONEY_STYLE;
        }

        @Override
        public int getPageSize() {
            return ShopCenterConfig.PAGE_SIZE;
        }

        @Override
        public String getUserId() {
            return String.valueOf(UserRouterService.getUserId());
        }

        @Override
        public void toMyCourse() {
            ARouter.getInstance().build("/COURSE/MY_ACT_MAP").navigation();
        }

        @Override
        public void toCustomerService() {
            ARouter.getInstance().build("/APP/SHOP_FAQ_ACT_MAP").navigation();
        }

        @Override
        public void toCoursePkg(ObjInfo objInfo) {
            BaseActivity act = getTopActivity();
            if (act != null && objInfo != null && !TextUtils.isEmpty(objInfo.getObjectId())) {
                CompontHttpManager.checkCoursePkgByPlanDetail(act, null, Integer.parseInt(objInfo.getObjectId()), null, null, null);
            }
        }
    }
}
