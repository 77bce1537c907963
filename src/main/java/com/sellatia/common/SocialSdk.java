/*
 * Wraps the SocialGo library behind three shared helpers, SHARE, LOGIN and PAY, each of which
 * forwards to a SocialGo call with a fixed platform code. init must run before any of them: it
 * sets the WeChat credentials, registers the WeChat and Ali platforms, and installs a Gson-based
 * JSON adapter and a request adapter. Share builds a web or image ShareEntity and routes it
 * through one private share method, which ignores null input and toasts any failure message. file
 * opens a local file through FileReader instead of SocialGo.
 */
package com.sellatia.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.widget.FileReader;
import com.pingerx.socialgo.ali.alipay.AliPlatform;
import com.pingerx.socialgo.core.SocialGo;
import com.pingerx.socialgo.core.SocialGoConfig;
import com.pingerx.socialgo.core.adapter.IJsonAdapter;
import com.pingerx.socialgo.core.adapter.impl.DefaultRequestAdapter;
import com.pingerx.socialgo.core.exception.SocialError;
import com.pingerx.socialgo.core.listener.OnLoginJavaListener;
import com.pingerx.socialgo.core.listener.OnPayJavaListener;
import com.pingerx.socialgo.core.listener.OnShareJavaListener;
import com.pingerx.socialgo.core.model.ShareEntity;
import com.pingerx.socialgo.wechat.WxPlatform;

import java.io.File;

public class SocialSdk {

    /**
     * Stateless helpers held as shared constants, so callers use SocialSdk.SHARE and the others
     * without creating instances.
     */
    public static final Share SHARE = new Share();

    public static final Login LOGIN = new Login();

    public static final Pay PAY = new Pay();

    //注册
    public static void init(final Context context, String wxAppId, String wxAppSecret, String aliPayKey) {
        // A null context or an already initialized SDK makes init return at once, so repeated
        // calls do nothing and the first configuration stays in place.
        if (context == null)
            return;
        if (SocialGo.isInitSDK())
            return;
        SocialGoConfig config = SocialGoConfig.create(context)
                .debug(true)
                .wechat(wxAppId, wxAppSecret, true);
        SocialGo.init(config);
        // 注册第三方平台
        SocialGo.registerWxPlatform(new WxPlatform.Creator());
        SocialGo.registerAliPlatform(new AliPlatform.Creator());
        //json解析
        SocialGo.setJsonAdapter(new IJsonAdapter() {
            @Override
            public <T> T fromJson(String content, Class<T> classOfT) {
                // A parse failure is printed and turned into a null result instead of an
                // exception, so the caller receives null.
                try {
                    return GsonUtils.fromJson(content, classOfT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public String toJson(Object object) {
                return GsonUtils.toJson(object);
            }

        });
        SocialGo.setRequestAdapter(new OkHttpRequestAdapter());

    }

    public static class Pay {
        public void wechat(Activity activity, String payInfo, OnPayJavaListener listener) {
            // The wechat and alipay methods differ only in the platform code passed to javaDoPay;
            // payInfo is passed through unchanged.
            SocialGo.javaDoPay(activity, payInfo, 65, listener);
        }

        public void alipay(Activity activity, String payInfo, OnPayJavaListener listener) {
            SocialGo.javaDoPay(activity, payInfo, 66, listener);
        }
    }

    public static class Login {
        public void wechat(Activity activity, OnLoginJavaListener listener) {
            // As with Pay, the two login methods differ only in the platform code.
            SocialGo.javaDoLogin(activity, 34, listener);
        }

        public void alipay(Activity activity, OnLoginJavaListener listener) {
            SocialGo.javaDoLogin(activity, 36, listener);
        }
    }

    public static class Share {
        /**
         * Thumbnail used by the web shares that take no image URL, and by the overloads below when
         * imgUrl is null or empty.
         */
        final static String thumbImageDefalut = "https:defalut.png";

        public void wechatFriendsWeb(Activity activity, String title, String des, String url){
            share(activity, 51, ShareEntity.buildWebObj(title, des, thumbImageDefalut, url));
        }

        public void wechatFriendsWeb(Activity activity, String title, String des, String url,String imgUrl){
            // TextUtils.isEmpty covers both a null and an empty imgUrl, falling back to the
            // default thumbnail.
            share(activity, 51, ShareEntity.buildWebObj(title, des,TextUtils.isEmpty(imgUrl) ? thumbImageDefalut : imgUrl, url));
        }

        public void wechatZoneWeb(Activity activity, String title, String des, String url){
            share(activity, 52, ShareEntity.buildWebObj(title, des, thumbImageDefalut, url));
        }

        public void wechatZoneWeb(Activity activity, String title, String des, String url,String imgUrl){
            share(activity, 52, ShareEntity.buildWebObj(title, des, TextUtils.isEmpty(imgUrl) ? thumbImageDefalut : imgUrl, url));
        }

        public void qqFriendsWeb(Activity activity, String title, String des, String url){
            share(activity, 49, ShareEntity.buildWebObj(title, des,thumbImageDefalut, url));
        }

        public void qqFriendsWeb(Activity activity, String title, String des, String url,String imgUrl){
            share(activity, 49, ShareEntity.buildWebObj(title, des,TextUtils.isEmpty(imgUrl) ? thumbImageDefalut : imgUrl, url));
        }

        public void qqZoneWeb(Activity activity, String title, String des, String url){
            share(activity, 50, ShareEntity.buildWebObj(title, des,thumbImageDefalut, url));
        }

        public void qqZoneWeb(Activity activity, String title, String des, String url,String imgUrl){
            share(activity, 50, ShareEntity.buildWebObj(title, des,TextUtils.isEmpty(imgUrl) ? thumbImageDefalut : imgUrl, url));
        }

        /**
         * Image shares pass the path straight to ShareEntity.buildImageObj; the same four platform
         * codes used by the web shares pick the target.
         */
        public void wechatFriendsImage(Activity activity,String path){
            share(activity, 51,ShareEntity.buildImageObj(path));
        }

        public void wechatZoneImage(Activity activity,String path){
            share(activity, 52,ShareEntity.buildImageObj(path));
        }

        public void qqFriendsImage(Activity activity,String path){
            share(activity, 49,ShareEntity.buildImageObj(path));
        }

        public void qqZoneImage(Activity activity,String path){
            share(activity, 50,ShareEntity.buildImageObj(path));
        }

        private void share(Activity activity, int platformType, ShareEntity shareEntity) {
            // A null entity or activity returns silently, without calling SocialGo or showing a
            // toast.
            if (shareEntity == null)
                return;
            if (activity == null)
                return;
            SocialGo.javaDoShare(activity, platformType, shareEntity, new OnShareJavaListener() {
                @Override
                public void onFailure(SocialError error) {
                    // Every branch shows the error message as a short toast, so failures look the
                    // same whatever the API level or error code.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (error.getErrorCode() == 106) {
                            ToastUtils.showShort(error.getErrorMsg());
                        } else if (error.getErrorCode() == 107){
                            ToastUtils.showShort(error.getErrorMsg());
                        }else {
                            ToastUtils.showShort(error.getErrorMsg());
                        }
                    } else {
                        ToastUtils.showShort(error.getErrorMsg());
                    }
                }
            });
        }

        public void file(Context context,String path){
            // An empty path or a null context returns with no message; a missing file gets a toast
            // instead of an exception.
            if (TextUtils.isEmpty(path))
                return;
            if (context == null)
                return;
            File file = new File(path);
            try {
                if (file.exists()) {
                    FileReader.sendFile(context,file);
                } else {
                    ToastUtils.showShort("文件不存在哦~");
                }
            }catch (ActivityNotFoundException a){
                // Reached when no activity can open the file. The toast shows the absolute path so
                // the user can find the file by hand, while other exceptions below show their own
                // message.
                ToastUtils.showShort("找不到文件查看器，请到"+file.getAbsolutePath()+"自行查看");
            }catch (Exception e){
                ToastUtils.showShort(e.getMessage());
            }
        }
    }

    /**
     * Subclass with no members, so requests run exactly through DefaultRequestAdapter's behavior.
     */
    public static class OkHttpRequestAdapter extends DefaultRequestAdapter {
    }
}
