/*
 * A lazily created singleton that owns one OkHttpClient and hands out Retrofit proxies, one per
 * interface class, cached for the life of the process. The base URL for each proxy is read by
 * reflection from the interface's String field annotated with BaseUrl, with a trailing slash added
 * when missing. Cookies and token handling go into the single shared interceptor, so they apply to
 * every service, including proxies built earlier.
 */
package com.sellatia.http;

import com.sellatia.validtoken.IHandleToken;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求管理：每个接口类一个 Retrofit 实例，baseUrl 取接口中 @BaseUrl 标注的字段，
 * 所有实例共用一个带 ApiInterceptor 的 OkHttpClient
 */
public class ApiManager {

    /**
     * Volatile is what makes the double-checked locking in getInstance correct: no thread can see
     * a partly constructed instance.
     */
    private static volatile ApiManager sInstance;

    private final ApiInterceptor mInterceptor = new ApiInterceptor();
    private final OkHttpClient mClient;
    /**
     * Keyed by interface class; each value is the Retrofit proxy for that class.
     */
    private final ConcurrentHashMap<Class<?>, Object> mServices = new ConcurrentHashMap<>();

    private ApiManager() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(mInterceptor)
                .build();
    }

    public static ApiManager getInstance() {
        if (sInstance == null) {
            synchronized (ApiManager.class) {
                if (sInstance == null) {
                    sInstance = new ApiManager();
                }
            }
        }
        return sInstance;
    }

    public <T> T getService(Class<T> service) {
        Object api = mServices.get(service);
        if (api == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(findBaseUrl(service))
                    .client(mClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            api = retrofit.create(service);
            // Two threads can both miss the cache and build a proxy; putIfAbsent keeps whichever
            // was stored first, so every caller receives the same instance and the other is
            // discarded.
            Object old = mServices.putIfAbsent(service, api);
            if (old != null) {
                api = old;
            }
        }
        return service.cast(api);
    }

    private static String findBaseUrl(Class<?> service) {
        // The first annotated String field found is used; field.get(null) works because fields
        // declared in an interface are implicitly static.
        for (Field field : service.getDeclaredFields()) {
            if (field.isAnnotationPresent(BaseUrl.class) && field.getType() == String.class) {
                try {
                    field.setAccessible(true);
                    String url = (String) field.get(null);
                    // Retrofit needs a base URL ending in a slash, so a value without one gets it
                    // appended.
                    return url.endsWith("/") ? url : url + "/";
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // A service without such a field fails on its first getService call, not at startup.
        throw new IllegalArgumentException(service.getName() + " has no @BaseUrl field");
    }

    public void addNormalCookie(String key, String value) {
        mInterceptor.addNormalCookie(key, value);
    }

    /**
     * 设置 token 处理，请求时由它提供 Authorization
     */
    public void addHandleToken(IHandleToken handleToken) {
        mInterceptor.addHandleToken(handleToken);
    }
}
