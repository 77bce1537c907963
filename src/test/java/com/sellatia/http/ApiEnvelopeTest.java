/*
 * Checks ApiManager's Retrofit services against the stub server. The tests cover a success body
 * parsed into the typed bean, the Authorization header sent only while signed in, and an error
 * code handed to apiError with data of another shape kept as text. They also cover
 * ResponseCodeDeal's reactions to 503 and 401, and a connection that fails. Result records what
 * ApiObserver passes on, and the tests read it right after subscribe, so they rely on delivery
 * finishing before subscribe returns. Raw and Closed are service interfaces whose BaseUrl constant
 * picks the host.
 */
package com.sellatia.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;
import com.sellatia.routercore.Config;
import com.sellatia.setting.http.SettingHttpService;
import com.sellatia.setting.http.global.GetGlobalSettingResponse;
import com.sellatia.setting.http.global.GlobalSettingRequest;
import com.sellatia.user.util.LoginHelper;
import com.sellatia.usercenter.common.util.UserCacheHelper;
import com.sellatia.usercenter.impl.UserCenterService;
import com.sellatia.usercenter.loginmain.LoginMainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import server.StubServer;

/** The module envelope {code, msg, data} through ApiManager's Retrofit, its interceptor and ApiObserver. */
@RunWith(AppTestRunner.class)
public class ApiEnvelopeTest {
    private static final String PATH = "/userapi/setting/getGlobalSetting";

    /** Gives the raw response, so the headers that went out can be read. */
    interface Raw {
        /**
         * Uses the same base as the setting service, so PATH reaches the stub server.
         */
        @BaseUrl
        String URL = Config.getStudyUrl();

        /**
         * Wrapping the body in Response keeps the raw request, whose headers the token test reads.
         */
        @POST(PATH)
        Observable<Response<BaseResponse<Object>>> call(@Body Map<String, Object> body);
    }

    /** An interface with a base URL of its own, where nothing listens. */
    interface Closed {
        /**
         * Port 1 on the loopback address has no listener, so every call fails to connect.
         */
        @BaseUrl
        String URL = "http://127.0.0.1:1/closed";

        @POST("ping")
        Observable<BaseResponse<Object>> ping(@Body Map<String, Object> body);
    }

    /** Collects what ApiObserver hands on. */
    static class Result<T> extends ApiObserver<T> {
        /**
         * After a call exactly one of suc and error is set, and the tests assert that the other
         * stays null.
         */
        T suc;
        BaseResponse<Object> error;

        @Override
        public void apiSuc(T t) {
            suc = t;
        }

        @Override
        public void apiError(BaseResponse<Object> e) {
            error = e;
        }
    }

    private static Result<BaseResponse<GetGlobalSettingResponse>> getGlobalSetting() {
        // The request is built with 7, which is sent as ruserId.
        Result<BaseResponse<GetGlobalSettingResponse>> r = new Result<>();
        ApiManager.getInstance().getService(SettingHttpService.class).getGlobalSetting(new GlobalSettingRequest(7)).subscribe(r);
        return r;
    }

    private static List<String> startedActivities() {
        List<String> names = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /** The text of the last toast; ToastUtils puts it in the toast's own view. */
    private static String toast() {
        TestLooper.idle();
        Toast t = ShadowToast.getLatestToast();
        // When the toast has a custom view, its text is read from that view's message field;
        // otherwise the shadow's recorded text is used.
        return t == null ? null : t.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void successParsesTypedDataAndTheServerSeesTheSource() {
        StubServer.current().put(PATH, "{\"code\":0,\"msg\":\"success\",\"data\":{\"modeFontSize\":2,\"modeNight\":1}}");
        Result<BaseResponse<GetGlobalSettingResponse>> r = getGlobalSetting();
        assertNull(r.error);
        assertEquals(2, r.suc.getData().getModeFontSize());
        assertEquals(1, r.suc.getData().getModeNight());
        StubServer.Request sent = StubServer.current().last(PATH);
        assertEquals("7", sent.params.get("ruserId"));
        // source=android is sent with the body although the request never set it.
        assertEquals("android", sent.params.get("source"));
    }

    @Test
    public void signedInRequestsCarryTheAccessTokenAndSignedOutOnesDoNot() {
        TestUser.login();
        Response<BaseResponse<Object>> in = ApiManager.getInstance().getService(Raw.class).call(Collections.emptyMap()).blockingFirst();
        // The header matches the cached token's authorization form, which ends with the access
        // token TestUser saved.
        assertEquals(UserCacheHelper.getLoginToken().getAuthorization(), in.raw().request().header("Authorization"));
        assertTrue(in.raw().request().header("Authorization").endsWith("test-access-token"));

        UserCenterService.clearLoginToken();
        Response<BaseResponse<Object>> out = ApiManager.getInstance().getService(Raw.class).call(Collections.emptyMap()).blockingFirst();
        // With the token cleared, no Authorization header is sent at all, not even an empty one.
        assertNull(out.raw().request().header("Authorization"));
    }

    @Test
    public void anErrorCodeReachesApiErrorWithItsMessageAndDataKeptAsText() {
        // data of another shape than the typed bean: moved to errData, so the error still parses
        StubServer.current().put(PATH, "{\"code\":40001,\"msg\":\"参数有误\",\"data\":[1,2]}");
        Result<BaseResponse<GetGlobalSettingResponse>> r = getGlobalSetting();
        assertNull(r.suc);
        assertEquals(40001, r.error.getCode());
        assertEquals("[1,2]", r.error.getErrData());
        // For an ordinary error code, ResponseCodeDeal shows the server's own msg.
        ResponseCodeDeal.dealHttpResponse(r.error);
        assertEquals("参数有误", toast());
    }

    @Test
    public void tooFrequentOnlyWarnsWhileLoggedOutSignsOutAndOpensLogin() {
        TestUser.login();
        // as at the end of the login flow, which lets go of its login helper
        if (LoginHelper.getInstance() != null) LoginHelper.getInstance().quitLoginPage();
        // 503 only warns and keeps the user signed in; 401 then signs out, shows its own message
        // instead of the server's msg, and opens the login screen.
        StubServer.current().put(PATH, "{\"code\":503,\"msg\":\"busy\"}");
        ResponseCodeDeal.dealHttpResponse(getGlobalSetting().error);
        assertEquals("您的请求过于频繁，请稍后再试", toast());
        assertTrue(UserCenterService.isLogin());

        StubServer.current().put(PATH, "{\"code\":401,\"msg\":\"token invalid\"}");
        ResponseCodeDeal.dealHttpResponse(getGlobalSetting().error);
        assertEquals("登录已失效，请重新登录", toast());
        assertFalse(UserCenterService.isLogin());
        assertTrue(startedActivities().contains(LoginMainActivity.class.getName()));
    }

    @Test
    public void aNetworkFailureComesBackAsTheNetworkErrorOfItsOwnBaseUrl() {
        Result<BaseResponse<Object>> r = new Result<>();
        ApiManager.getInstance().getService(Closed.class).ping(Collections.emptyMap()).subscribe(r);
        assertNull(r.suc);
        // The connection failure reaches apiError as an envelope with the network-error message,
        // and the stub server records nothing for that path.
        assertEquals("网络异常", r.error.getMsg());
        assertNull(StubServer.current().last("/closed/ping"));
    }
}
