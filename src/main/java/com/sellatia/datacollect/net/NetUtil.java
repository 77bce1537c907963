/*
 * Sends event batches to the collection server through one shared OkHttp client. sendCollect joins
 * each entry's toJsonString into a JSON array, gzips the UTF-8 bytes, Base64-encodes them and
 * posts the text. It returns the reply's code field, and -99 for every failure. An interceptor
 * adds fixed headers plus the project id from DataCache to each request. It also turns network
 * exceptions into a synthetic 404 response, so sendCollect sees them as unsuccessful responses
 * rather than exceptions.
 */
package com.sellatia.datacollect.net;

import android.util.Base64;

import com.sellatia.datacollect.DataCache;
import com.sellatia.datacollect.Log;
import com.sellatia.datacollect.entry.DataEntry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

class NetUtil {
    private static final String TAG = NetUtil.class.getSimpleName();
    /**
     * Volatile, so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile NetUtil mSelf = null;

    private OkHttpClient mOkHttpClient = null;

    private NetUtil() {

        // Connect, read and write each time out after 10 seconds; a timeout thrown during proceed
        // becomes the synthetic 404.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        // Rebuilds the same URL; only the headers change.
                        HttpUrl.Builder builder = originalRequest.url().newBuilder();
                        HttpUrl url = builder.build();
                        Request request = originalRequest.newBuilder()
                                .url(url)
                                .addHeader("project_id", DataCache.project_id)
                                .addHeader("type", "android")
                                .addHeader("compress", "gzip")
                                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                                .addHeader("Connection", "keep-alive")
                                .addHeader("Accept", "application/json")
                                .addHeader("debug", "false")
                                .build();
                        Log.d(TAG, "request url:" + request.url());
                        Log.d(TAG, "request method:" + request.method());
                        Log.d(TAG, "request header:" + request.headers().toString());

                        Response response = null;
                        try {
                            // An UnknownHostException, such as when there is no network, becomes a
                            // 404 whose body carries code -99.
                            response = chain.proceed(request);
                        } catch (UnknownHostException e) {
                            response = new Response.Builder()
                                    .code(404)
                                    .message("网络未开")
                                    .request(request)
                                    .protocol(Protocol.HTTP_2)
                                    .body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"code\":-99,\"msg\":\"网络异常\"}"))
                                    .build();
                            Log.e(TAG, "网络未开" + e.getMessage());
                        } catch (Exception e) {
                            // Any other exception gets the same 404 reply.
                            response = new Response.Builder()
                                    .code(404)
                                    .message("Okhttp异常")
                                    .protocol(Protocol.HTTP_2)
                                    .request(request)
                                    .body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"code\":-99,\"msg\":\"网络异常\"}"))
                                    .build();
                            Log.e(TAG, "Okhttp异常" + e.getMessage());
                        }

                        Log.d(TAG, "response header:" + response.toString());

                        return response;
                    }
                })
                .build();
    }

    //单例模式
    public static NetUtil getInstance() {
        if (null == mSelf) {
            synchronized (NetUtil.class) {
                if (null == mSelf) {
                    mSelf = new NetUtil();
                }
            }
        }
        return mSelf;
    }

    private static byte[] gzipCompress(byte[] data) throws IOException {
        byte[] resperBody;
        GZIPOutputStream gzip = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(out);
            gzip.write(data);
            // Closing writes the gzip trailer, so it must happen before toByteArray. The finally
            // block also closes the stream when write throws.
            gzip.close();
            resperBody = out.toByteArray();
        } finally {
            if (gzip != null) {
                gzip.close();
            }
        }
        return resperBody;
    }

    public int sendCollect(List<DataEntry> collectList) {
        try {
            // The body is Base64 text, even though the media type says JSON.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getBodyStr(collectList));
            //一次性单纯发送请求
            Request request = new Request.Builder()
                    .post(requestBody)
                    .url("https://sdk.analytics.example/sdk_mobile")
                    .build();
            Response response = null;

            response = mOkHttpClient.newCall(request).execute();
            String content = null;
            // Any non-2xx status, including the interceptor's 404, gives -99 without parsing the
            // body.
            if (response.isSuccessful()) {
                content = response.body().string();
                Log.d(TAG, "response msg = " + content);
            } else {
                return -99;
            }

            //解析字符串 content
            JSONObject obj = new JSONObject(content);
            if (obj.has("code")) {
                // A code that org.json did not parse as an Integer throws ClassCastException,
                // which is caught below and gives -99.
                return (int) obj.get("code");
            }
        } catch (Exception e) {
            // Any exception lands here, not only a timeout.
            Log.d(TAG, "response msg = timeout");
        }

        return -99;
    }

    private String getBodyStr(List<DataEntry> collectList) {
        StringBuilder bodyStrNoGzipBuffer = new StringBuilder();
        bodyStrNoGzipBuffer.append("[");

        if (collectList != null) {
            Log.d(TAG, "collectList.size = " + collectList.size());
            // Entries are joined with commas; for example, two entries give [a,b].
            for (int c = 0; c < collectList.size(); c++) {
                bodyStrNoGzipBuffer.append(collectList.get(c).toJsonString());
                if (c + 1 < collectList.size()) {
                    bodyStrNoGzipBuffer.append(",");
                }
            }
        }

        bodyStrNoGzipBuffer.append("]");

        String bodyStrNoGzip = bodyStrNoGzipBuffer.toString();
        Log.d(TAG, "bodyStrNoGzip = " + bodyStrNoGzip);

        String bodyStr = getBatchHttpEntityDe(bodyStrNoGzip);
        Log.d(TAG, "bodyStr = " + bodyStr);

        return bodyStr;
    }

    private String getBatchHttpEntityDe(String eventData) {
        try {
            byte[] postBytes = gzipCompress(eventData.getBytes(StandardCharsets.UTF_8));
            // Base64.DEFAULT wraps lines, so the posted text contains newlines.
            String json = Base64.encodeToString(postBytes, Base64.DEFAULT);
            return json;
        } catch (Exception e) {
            // A compression failure sends an empty body.
            return "";
        }
    }
}
