/*
 * Builds one OkHttp client and one Retrofit service on the first getInstance call and shares them
 * afterwards. Every request passes through panHost, which can redirect the open API host. Replies
 * go through two converters in order: plain text for String, Gson for everything else. Calls can
 * also be returned as RxJava 2 types.
 */
package com.sellatia.baidunetdisk.net;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One OkHttp client and Retrofit service for the net disk open API. Replies declared as String
 * are handed over as the raw body text; the others are parsed with Gson.
 */
public class RetrofitHelper {

    private static final String BASE_URL = "https://pan.baidu.com/";

    private static volatile RetrofitHelper instance;

    private final OkHttpClient client;
    private final RetrofitService server;

    private RetrofitHelper() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(RetrofitHelper::panHost)
                .build();
        server = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        if (type != String.class) {
                            // Returning null hands the type on to the next factory, the Gson one.
                            return null;
                        }
                        return (Converter<ResponseBody, String>) body -> {
                            try {
                                return body.string();
                            } finally {
                                // Closing in finally releases the connection even when reading the
                                // body fails.
                                body.close();
                            }
                        };
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RetrofitService.class);
    }

    /**
     * The open API host can be pointed elsewhere with the property sellatia.panUrl (the stand-in
     * server in tests); it is read on each request.
     */
    private static Response panHost(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl to = HttpUrl.parse(System.getProperty("sellatia.panUrl", ""));
        // Requests to any other host pass unchanged, as do all requests when the property does not
        // hold a parsable URL.
        if (to == null || !"pan.baidu.com".equals(request.url().host())) {
            return chain.proceed(request);
        }
        // Only scheme, host and port are taken from the property; path and query stay, so each API
        // path keeps working against the other server.
        HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }

    public static RetrofitHelper getInstance() {
        // Double-checked locking. The volatile field makes a fully built instance visible to other
        // threads, and the second check stops two threads that both saw null from building two
        // clients.
        if (instance == null) {
            synchronized (RetrofitHelper.class) {
                if (instance == null) {
                    instance = new RetrofitHelper();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public RetrofitService getServer() {
        return server;
    }
}
