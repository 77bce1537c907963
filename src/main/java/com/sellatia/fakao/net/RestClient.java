/*
 * Hands out cached Retrofit proxies for the legacy interfaces, each bound to the study base URL
 * plus a gateway folder. Every getter goes through create, which joins base and gateway under one
 * lock, looks the pair up in APIS and builds a proxy only on a miss. All proxies share one
 * OkHttpClient whose TokenInterceptor adds the login headers on each request. Callers that keep a
 * proxy they got earlier keep using the base URL it was built with.
 */
package com.sellatia.fakao.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.sellatia.routercore.Config;
import com.sellatia.usercenter.impl.UserCenterService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

/**
 * Builds the legacy fakao Retrofit interfaces. Each one lives under its own gateway of the study
 * base URL (Config.getStudyUrl()); the body is read by fastjson so that BaseResponse.data keeps
 * any JSON value as text. An interface is rebuilt when the base URL setting changes.
 */
public class RestClient {

    /** SDKAppID of the Tencent IM / TRTC application, a setting like the base URL. */
    public static int imSdkAppId = Integer.getInteger("sellatia.imSdkAppId", 0);

    /**
     * Keyed by interface class name, "@" and the full gateway URL, so interfaces that share a
     * gateway (NewStudyApi, StudyApiInterface and MockApiInterface) get separate entries. A new
     * base URL adds entries and never removes older ones. Only touched inside the synchronized
     * create.
     */
    private static final Map<String, Object> APIS = new HashMap<>();
    /**
     * Built lazily by getClient; that is called only from create, so its null check runs under
     * create's lock and one client is made and shared by every interface.
     */
    private static OkHttpClient client;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static NewStudyApi getNewStudyApi() {
        return create(NewStudyApi.class, "studyNewApi/");
    }

    public static StudyApiInterface getStudyApiInterface() {
        return create(StudyApiInterface.class, "studyNewApi/");
    }

    public static ShopApi getShopApi() {
        return create(ShopApi.class, "shopapi/");
    }

    public static ImApiInterface getImApiInterface() {
        return create(ImApiInterface.class, "userapi/");
    }

    public static UserApi getUserApi() {
        return create(UserApi.class, "userapi/");
    }

    public static BBSApi getBBSApi() {
        return create(BBSApi.class, "bbsapi/");
    }

    public static FaqApi getFaqApi() {
        return create(FaqApi.class, "faqapi/");
    }

    public static CourseApi getCourseApi() {
        return create(CourseApi.class, "courseapi/");
    }

    public static TopicApi getTopicApi() {
        return create(TopicApi.class, "topicapi/");
    }

    public static ManagerApi getManagerClient() {
        return create(ManagerApi.class, "managerapi/");
    }

    public static GameApi getGameApi() {
        return create(GameApi.class, "gameapi/");
    }

    public static MockApiInterface getMockApiInterface() {
        return create(MockApiInterface.class, "studyNewApi/");
    }

    // FileApi and TestLogApiInterface use absolute paths, so the gateway is the root.
    public static FileApi getFileApi() {
        // An empty gateway leaves the URL as the base plus "/"; absolute "/..." paths are still
        // resolved from the host root, dropping any path the base URL has.
        return create(FileApi.class, "");
    }

    public static TestLogApiInterface getTestLogApi() {
        return create(TestLogApiInterface.class, "");
    }

    private static synchronized <T> T create(Class<T> service, String gateway) {
        String base = Config.getStudyUrl();
        // Retrofit rejects a base URL whose path lacks a trailing slash, so a base ending in "/v1"
        // becomes "/v1/" followed by the gateway, e.g. "/v1/shopapi/"; a base already ending in
        // "/" is used as is.
        String url = (base.endsWith("/") ? base : base + "/") + gateway;
        String key = service.getName() + "@" + url;
        Object api = APIS.get(key);
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(getClient())
                    // 回调在主线程，与 Retrofit 在 Android 上的默认一致
                    .callbackExecutor(MAIN::post)
                    .addConverterFactory(new Retrofit2ConverterFactory())
                    .build()
                    .create(service);
            APIS.put(key, api);
        }
        return service.cast(api);
    }

    private static OkHttpClient getClient() {
        if (client == null) {
            // Connecting may take 15 s, and each read or write may wait up to 20 s; the limits
            // hold for every interface because the client is shared.
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new TokenInterceptor())
                    .build();
        }
        return client;
    }

    /**
     * Sends the login token the way the module client does: as the "user_info" cookie and the
     * "token" header. Requests go without them while nobody is logged in.
     */
    static class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // header() replaces any earlier value of the same name, so an existing Cookie header
            // on the request is replaced by the user_info one.
            Request.Builder builder = chain.request().newBuilder().header("source", "android");
            // Read on every request, so logging in or out takes effect on the next call without
            // rebuilding the client; a null or empty token sends only the source header.
            String token = UserCenterService.getToken();
            if (!TextUtils.isEmpty(token)) {
                builder.header("token", token).header("Cookie", "user_info=" + token);
            }
            return chain.proceed(builder.build());
        }
    }
}
