/*
 * Funnels app analytics into SensorsDataAPI through static calls that share one ENABLE flag and
 * one optional interceptor. init builds an SAConfigOptions, switches on auto-track features and
 * starts the library; most other methods return early when ENABLE is false and otherwise call
 * SensorsDataAPI.sharedInstance(). Business events (login, shop, course, test, live) build a
 * property map, replace nulls through the checkField overloads, and hand it to $customEvent.
 * $customEvent lets the interceptor rewrite the map before turning it into a JSONObject and
 * tracking it. Two course events keep static timestamps to drop repeats that come within one
 * second.
 */
package com.sellatia.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.sellatia.sdk.utils.CollectLocationUtils;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CollectSdk {
    /**
     * Starts true, so calls made before init still reach SensorsDataAPI; init overwrites it with
     * its enable argument, and a false value makes the guarded methods return before touching the
     * library.
     */
    static boolean ENABLE = true;
    /**
     * Read by every $customEvent call, including the built-in business events; null means
     * properties are tracked as built. Only setInterceptor writes it.
     */
    private static CustomeEventInterceptor mEventInterceptor;

    /**
     * Shortcut that keeps tracking on and turns on all four auto-track flags.
     */
    public static void init(Context context, String pageUrl, boolean isErroLogShow) {
        init(context, pageUrl, true, isErroLogShow, true, true, true, true);
    }

    /**
     * Like the shorter overload, but the caller decides whether tracking is on; all four
     * auto-track flags stay on.
     */
    public static void init(Context context, String pageUrl, boolean enable, boolean isErroLogShow) {
        init(context, pageUrl, enable, isErroLogShow, true, true, true, true);
    }

    /**
     * With enable false the method stores the flag and stops before building options, so
     * SensorsDataAPI is not started here and the guarded methods become no-ops.
     */
    public static void init(Context context, String pageUrl, boolean enable, boolean isErroLogShow, boolean autoTrackFlagA, boolean autoTrackFlagB, boolean autoTrackFlagC, boolean autoTrackFlagD) {
        ENABLE = enable;
        if (!enable) return;

        // 普通配置
        SAConfigOptions option = new SAConfigOptions(pageUrl);
        // These features are switched on for every call; only the auto-track type and logging
        // depend on the arguments.
        option.enableTrackPageLeave(true)
                // 是否启用自动采集屏幕方向
                .enableTrackScreenOrientation(true)
                // 是否启用自动采集推送消息点击事件
                .enableTrackPush(true)
                .enableTrackAppCrash()// 启用 App Crash(崩溃) 采集
                // 可视化全埋点
                .enableVisualizedAutoTrack(true)
                .enableHeatMap(true)
                // 是否允许 WebView 与 Native 交互
                .enableJavaScriptBridge(true)
                .enableAutoAddChannelCallbackEvent(true);

        // Builds a bit mask from the four flags: A gives 4, B gives 1, C gives 2, D gives 8. A and
        // C true gives 4 | 2 = 6; all four give 15. A is assigned rather than OR-ed, which works
        // because it is the first bit set.
        int autoTrackType = 0;
        // When all four flags are false, neither setAutoTrackEventType nor enableLog is called, so
        // isErroLogShow has no effect in that case.
        if (autoTrackFlagA || autoTrackFlagB || autoTrackFlagC || autoTrackFlagD) {
            // 每个开关对应一个自动采集事件类型的标志位
            if (autoTrackFlagA) autoTrackType = 4;
            if (autoTrackFlagB) autoTrackType = autoTrackType | 1;
            if (autoTrackFlagC) autoTrackType = autoTrackType | 2;
            if (autoTrackFlagD) autoTrackType = autoTrackType | 8;
            // 开启自动采集事件
            option.setAutoTrackEventType(autoTrackType).enableLog(isErroLogShow);
        }

        // Starts the library with the finished options; the methods below reach it through
        // SensorsDataAPI.sharedInstance().
        SensorsDataAPI.startWithConfigOptions(context, option);
    }

    /**
     * 立即上报
     */
    public static void nowReport() {
        if (!ENABLE) return;

        // 立即上报数据
        SensorsDataAPI.sharedInstance().flush();
    }

    /**
     * @param webView 任意的x5webview控件
     * @实现功能 打通 x5webview 与 App 的数据采集
     */
    public static void openX5WebView(Object webView) {
        if (!ENABLE) return;

        SensorsDataAPI.sharedInstance().showUpX5WebView(webView, true);
    }

    // 开启fragment的自动采集
    public static void openFragmentAutoTrack() {
        if (!ENABLE) return;

        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
    }

    /**
     * The varargs array is wrapped as a list; no arguments give an empty list, and a null array
     * makes Arrays.asList throw NullPointerException.
     */
    public static void ignoreFragmentBrowseTrack(Class<?>... fragmentTypes) {
        if (!ENABLE) return;

        SensorsDataAPI.sharedInstance().ignoreAutoTrackFragments(Arrays.asList(fragmentTypes));
    }

    // 屏蔽指定 Activity 的页面浏览事件的自动采集
    public static <T extends Activity> void ignoreActivityAutoTrack(Class<T>... activities) {
        if (!ENABLE) return;

        // The null and empty check only guards this loop; each class is registered on its own
        // first.
        if (null != activities && activities.length > 0)
            for (Class<T> activity : activities) {
                SensorsDataAPI.sharedInstance().ignoreAutoTrackActivity(activity);
            }

        // Runs outside the check above, so after the loop the same classes are passed again as one
        // list.
        SensorsDataAPI.sharedInstance().ignoreAutoTrackActivities(Arrays.asList(activities));
    }

    // 忽略 Activity的某一类 View 的点击事件
    public static <T extends View> void ignoreViewClickTrack(Class<T>... views) {
        if (!ENABLE) return;

        // A null or empty array registers nothing; each View class is ignored one at a time.
        if (null != views && views.length > 0)
            for (Class<T> view : views) {
                SensorsDataAPI.sharedInstance().ignoreViewType(view);
            }
    }

    // View 页面浏览事件
    public static void trackBrowse(Activity activity) {
        if (!ENABLE) return;
        // Java picks this overload when the argument's static type is Activity; any other object
        // goes to the Object overload below.
        SensorsDataAPI.sharedInstance().trackViewScreen(activity);
    }

    /**
     * 非 Activity 内通过 trackViewScreen 统计页面浏览事件
     */
    public static void trackBrowse(Object activityIns) {
        if (!ENABLE) return;
        // Reached for fragments or other non-Activity objects; the object is handed to the library
        // as it is.
        SensorsDataAPI.sharedInstance().trackViewScreen(activityIns);
    }

    /**
     * View 点击事件
     */
    public static void trackClick(View v, JSONObject properties) {
        if (!ENABLE) return;

        // properties is passed through as given, so a null JSONObject reaches the library
        // unchanged.
        SensorsDataAPI.sharedInstance().trackViewAppClick(v, properties);
    }

    // 公共属性
    public static void addCommonProperties(Map<String, Object> commonProperties) {
        if (!ENABLE) return;

        // A null map is ignored rather than clearing earlier properties; removeAllCommonPropertie
        // does the clearing.
        if (commonProperties == null) return;

        try {
            // Builds the JSON from the map's entries; any exception from this or from registration
            // is printed and swallowed, so the caller never sees a failure.
            JSONObject properties = new JSONObject(commonProperties);
            // 设置公共属性
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeAllCommonPropertie() {
        if (!ENABLE) return;
        // 清除已设置过的公共属性
        SensorsDataAPI.sharedInstance().clearSuperProperties();
    }

    /**
     * 用户属性
     */
    public static void profileSet(Map<String, Object> profiles) {
        if (!ENABLE) return;

        if (profiles == null) return;

        // Unlike addCommonProperties there is no try block, so an exception from building the
        // JSONObject or from profileSet reaches the caller.
        JSONObject properties = new JSONObject(profiles);
        SensorsDataAPI.sharedInstance().profileSet(properties);
    }

    /**
     * @param regTime -毫秒
     */
    public static void setRegisterTime(long regTime) {
        if (!ENABLE) return;
        Map<String, Object> profiles = new HashMap<>();
        // Uses the device's default time zone and locale, so the same millisecond value can give
        // different text on different devices; for example 0 gives 1970-01-01 00:00:00 only where
        // the zone is UTC.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        profiles.put("signup_time", simpleDateFormat.format(new Date(regTime)));
        // profileSet checks ENABLE again and converts this one-entry map to JSON.
        profileSet(profiles);
    }

    /**
     * @param channelIdentity 渠道标识，作为事件属性 DownloadChannel 加到该事件上
     */
    public static void $trackAppInstall(String channelIdentity) {
        if (!ENABLE) return;

        try {
            JSONObject properties = new JSONObject();
            // A null or empty channel sends the install event with no DownloadChannel property.
            if (!TextUtils.isEmpty(channelIdentity))
                properties.put("DownloadChannel", channelIdentity);
            SensorsDataAPI.sharedInstance().trackAppInstall(properties);
        } catch (Exception e) {
            // Failures from put or trackAppInstall are printed and dropped.
            e.printStackTrace();
        }
    }

    /**
     * @param loginUserId 用户Id
     * @实现功能 用户登录，设置 distinct_id
     */
    public static void $login(String loginUserId) {
        if (!ENABLE) return;
        // Null, empty and the literal string 0 are not treated as user ids, so login is not called
        // for them.
        if (!TextUtils.isEmpty(loginUserId) && !"0".equals(loginUserId))
            SensorsDataAPI.sharedInstance().login(loginUserId);
    }

    /**
     * @param anonymousId 未使用
     * @实现功能 注销登录用户
     */
    public static void $logout(String anonymousId) {
        if (!ENABLE) return;

        //注销
        SensorsDataAPI.sharedInstance().logout();
    }

    /**
     * 自定义事件
     */
    public static void $customEvent(final String eventName, Map<String, Object> eventProperties) {
        if (!ENABLE) return;

        // Reads the field once so the null check and the call use the same interceptor even if
        // setInterceptor runs in between.
        CustomeEventInterceptor interceptor = mEventInterceptor;
        if (interceptor != null) {
            // The interceptor receives the map as built, which may be null (enterLoginPage passes
            // null), and its return value replaces the map entirely.
            eventProperties = interceptor.proceed(eventName, eventProperties);
        }
        // A null map, including a null returned by the interceptor, becomes an empty JSONObject,
        // so the event is still tracked with just its name.
        JSONObject properties = null == eventProperties ?
                new JSONObject() :
                new JSONObject(eventProperties);
        // eventName is passed unchanged; the interceptor can only alter the properties.
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    /**
     * 开始定位
     */
    public static void startLocation(Context context) {
        // Not guarded by ENABLE, so location starts even when tracking was turned off in init.
        CollectLocationUtils.start(context, null, true);
    }

    /**
     * 获取位置后 setGPSLocation 并上报自定义事件
     */
    public static void $location(double longitude, double latitude, String province, String city, String district) {
        if (!ENABLE) return;

        Map<String, Object> eventProperties = new HashMap<>();
        // Coordinates are stored as strings from String.valueOf, e.g. 116.4 becomes "116.4";
        // checkField(String) never sees null here.
        eventProperties.put("longitude", checkField(String.valueOf(longitude)));
        eventProperties.put("latitude", checkField(String.valueOf(latitude)));
        eventProperties.put("province", checkField(province));
        eventProperties.put("city", checkField(city));
        eventProperties.put("district", checkField(district));
        // setGPSLocation takes latitude first, the reverse of this method's parameter order.
        SensorsDataAPI.sharedInstance().setGPSLocation(latitude, longitude);
        // Goes through $customEvent, so the interceptor can still rewrite these properties and
        // ENABLE is checked again there.
        $customEvent("getLocation", eventProperties);
    }

    /**
     * 进入登录页面的自定义事件
     */
    public static void $login$enterLoginPage() {
        if (!ENABLE) return;

        // Passes null properties; $customEvent turns that into an empty JSONObject unless the
        // interceptor returns a map.
        $customEvent("enterLoginPage", null);
    }

    /**
     * 注册结果的自定义事件
     */
    public static void $login$registerResult(boolean isSuccess,
                                             String registerType, //注册类型(账号密码，一键登录)
                                             String failReason) {
        if (!ENABLE) return;

        Map<String, Object> eventProperties = new HashMap<>();
        // is_success is stored as a Boolean; the string fields fall back to empty text through
        // checkField.
        eventProperties.put("is_success", isSuccess);
        eventProperties.put("fail_reason", checkField(failReason));
        eventProperties.put("register_type", checkField(registerType));
        // product_type is fixed to Android for these events.
        eventProperties.put("product_type", "Android");
        $customEvent("registerResult", eventProperties);
    }

    /**
     * 登录结果的自定义事件
     */
    public static void $login$loginResult(boolean isSuccess,
                                          String loginType, //登录类型(账号密码，一键登录，可能还有其他一些方式)
                                          String failReason) {
        if (!ENABLE) return;

        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("is_success", isSuccess);
        eventProperties.put("fail_reason", checkField(failReason));
        eventProperties.put("login_type", checkField(loginType));
        eventProperties.put("product_type", "Android");
        $customEvent("loginResult", eventProperties);
    }

    /**
     * 商城的自定义事件
     */
    @Deprecated
    public static void $shop$enterShopPage() {
        if (!ENABLE) return;
        $customEvent("enterShopPage", null);
    }

    /**
     * Null numeric fields become -1 here, because Integer and Float arguments resolve to the
     * Integer and Float overloads of checkField, not the Number one.
     */
    @Deprecated
    public static void $shop$viewProductDetail(
            String productId, String productName, Float price, Float favourablePricce, String productEntrance, Integer productSource, String productCategory) {
        if (!ENABLE) return;

        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("product_id", checkField(productId));
        eventProperties.put("product_frstcate", checkField(productSource));
        eventProperties.put("product_seccate", checkField(productCategory));
        eventProperties.put("product_name", checkField(productName));
        eventProperties.put("original_price", checkField(price));
        eventProperties.put("current_price", checkField(favourablePricce));
        eventProperties.put("product_entrance", checkField(productEntrance));
        $customEvent("viewProductDetail", eventProperties);
    }

    /**
     * No ENABLE check of its own; the map is always built and $customEvent drops the event when
     * tracking is off. price is a Number, so checkField(Number) applies and a null price becomes
     * 0, not -1; an Integer 199 becomes 199.0.
     */
    public static void shopViewGoodDetail(
            String goodsName, String goodsId, Number price, Number favourablePricce, String skuName, String skuId, Uri uri) {

        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("goods_name", checkField(goodsName));
        eventProperties.put("goods_id", checkField(goodsId));
        eventProperties.put("goods_price", checkField(price));
        eventProperties.put("goods_origin_price", checkField(favourablePricce));
        eventProperties.put("sku_id", checkField(skuId));
        eventProperties.put("sku_name", checkField(skuName));
        // Skipped when uri is null; getQueryParameter returns null for a missing key, which
        // checkField turns into empty text.
        if (null != uri)
            try {
                // Android's getQueryParameter throws UnsupportedOperationException on an opaque
                // URI such as tel:123; the first call then throws, the empty catch leaves out
                // every UTM field, and the event is still sent.
                eventProperties.put("url_source", checkField(uri.getQueryParameter("utm_source")));
                eventProperties.put("url_medium", checkField(uri.getQueryParameter("utm_medium")));
                eventProperties.put("url_term", checkField(uri.getQueryParameter("utm_term")));
                eventProperties.put("url_content", checkField(uri.getQueryParameter("utm_content")));
                eventProperties.put("url_campaign", checkField(uri.getQueryParameter("utm_campaign")));
            } catch (Exception e) {
            }

        $customEvent("viewGoodDetail", eventProperties);
    }

    public static void shopLeaveGoodDetail(
            String goodsName, String goodsId, //商品id
            String skuName, String skuId, //sku id
            int duration, //停留 s（秒）
            Uri uri) {
        // Stays of 0 or fewer seconds are dropped before the map is built; 1 second is the
        // shortest duration sent.
        if (duration < 1) return;

        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("goods_name", checkField(goodsName));
        eventProperties.put("goods_id", checkField(goodsId));
        // The int is boxed to Integer, so checkField(Integer) is chosen and returns it unchanged.
        eventProperties.put("event_duration", checkField(duration));
        eventProperties.put("sku_id", checkField(skuId));
        eventProperties.put("sku_name", checkField(skuName));
        if (null != uri)
            try {
                eventProperties.put("url_source", checkField(uri.getQueryParameter("utm_source")));
                eventProperties.put("url_medium", checkField(uri.getQueryParameter("utm_medium")));
                eventProperties.put("url_term", checkField(uri.getQueryParameter("utm_term")));
                eventProperties.put("url_content", checkField(uri.getQueryParameter("utm_content")));
                eventProperties.put("url_campaign", checkField(uri.getQueryParameter("utm_campaign")));
            } catch (Exception e) {
            }
        $customEvent("leaveGoodDetail", eventProperties);
    }

    public static void shopClickTaobaoBuyButton(
            String goodsName, String goodsId, //商品id
            String skuName, String skuId, //sku id
            Uri uri) {

        // Same goods and UTM fields as shopClickBuyButton, sent under a different event name.
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("goods_name", checkField(goodsName));
        eventProperties.put("goods_id", checkField(goodsId));
        eventProperties.put("sku_id", checkField(skuId));
        eventProperties.put("sku_name", checkField(skuName));
        if (null != uri)
            try {
                eventProperties.put("url_source", checkField(uri.getQueryParameter("utm_source")));
                eventProperties.put("url_medium", checkField(uri.getQueryParameter("utm_medium")));
                eventProperties.put("url_term", checkField(uri.getQueryParameter("utm_term")));
                eventProperties.put("url_content", checkField(uri.getQueryParameter("utm_content")));
                eventProperties.put("url_campaign", checkField(uri.getQueryParameter("utm_campaign")));
            } catch (Exception e) {
            }
        $customEvent("clickTaobaoBuyButton", eventProperties);
    }

    public static void shopClickBuyButton(
            String goodsName, String goodsId, //商品id
            String skuName, String skuId, //sku id
            Uri uri) {

        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("goods_name", checkField(goodsName));
        eventProperties.put("goods_id", checkField(goodsId));
        eventProperties.put("sku_id", checkField(skuId));
        eventProperties.put("sku_name", checkField(skuName));
        if (null != uri)
            try {
                eventProperties.put("url_source", checkField(uri.getQueryParameter("utm_source")));
                eventProperties.put("url_medium", checkField(uri.getQueryParameter("utm_medium")));
                eventProperties.put("url_term", checkField(uri.getQueryParameter("utm_term")));
                eventProperties.put("url_content", checkField(uri.getQueryParameter("utm_content")));
                eventProperties.put("url_campaign", checkField(uri.getQueryParameter("utm_campaign")));
            } catch (Exception e) {
            }
        $customEvent("clickBuyButton", eventProperties);
    }

    public static void shopOpenOrderCreate(
            String goodsName, String goodsId, //商品id
            String skuName, String skuId, //sku id
            Uri uri) {

        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("goods_name", checkField(goodsName));
        eventProperties.put("goods_id", checkField(goodsId));
        eventProperties.put("sku_id", checkField(skuId));
        eventProperties.put("sku_name", checkField(skuName));
        if (null != uri)
            try {
                eventProperties.put("url_source", checkField(uri.getQueryParameter("utm_source")));
                eventProperties.put("url_medium", checkField(uri.getQueryParameter("utm_medium")));
                eventProperties.put("url_term", checkField(uri.getQueryParameter("utm_term")));
                eventProperties.put("url_content", checkField(uri.getQueryParameter("utm_content")));
                eventProperties.put("url_campaign", checkField(uri.getQueryParameter("utm_campaign")));
            } catch (Exception e) {
            }
        $customEvent("openOrderCreate", eventProperties);
    }

    public static void shopClickOrderCreate(
            String goodsName, String goodsId, //商品id
            String skuName, String skuId, //sku id
            Uri uri) {

        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("goods_name", checkField(goodsName));
        eventProperties.put("goods_id", checkField(goodsId));
        eventProperties.put("sku_id", checkField(skuId));
        eventProperties.put("sku_name", checkField(skuName));
        if (null != uri)
            try {
                eventProperties.put("url_source", checkField(uri.getQueryParameter("utm_source")));
                eventProperties.put("url_medium", checkField(uri.getQueryParameter("utm_medium")));
                eventProperties.put("url_term", checkField(uri.getQueryParameter("utm_term")));
                eventProperties.put("url_content", checkField(uri.getQueryParameter("utm_content")));
                eventProperties.put("url_campaign", checkField(uri.getQueryParameter("utm_campaign")));
            } catch (Exception e) {
            }
        // Tracked as clickCreateOrder, not under the method's own name.
        $customEvent("clickCreateOrder", eventProperties);
    }

    /**
     * skuId comes before skuName here, the reverse of the other shop methods, so positional
     * callers must pass them in this order.
     */
    public static void shopLeaveOrderCreate(
            String goodsName, String goodsId, //商品id
            String skuId, String skuName, //sku id
            int duration, //停留 s（秒）
            Uri uri) {
        if (duration < 1) return;

        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("goods_name", checkField(goodsName));
        eventProperties.put("goods_id", checkField(goodsId));
        eventProperties.put("event_duration", checkField(duration));
        eventProperties.put("sku_id", checkField(skuId));
        eventProperties.put("sku_name", checkField(skuName));
        if (null != uri)
            try {
                eventProperties.put("url_source", checkField(uri.getQueryParameter("utm_source")));
                eventProperties.put("url_medium", checkField(uri.getQueryParameter("utm_medium")));
                eventProperties.put("url_term", checkField(uri.getQueryParameter("utm_term")));
                eventProperties.put("url_content", checkField(uri.getQueryParameter("utm_content")));
                eventProperties.put("url_campaign", checkField(uri.getQueryParameter("utm_campaign")));
            } catch (Exception e) {
            }
        // Tracked as leaveOrderPage.
        $customEvent("leaveOrderPage", eventProperties);
    }

    public static void shopViewPayment(
            String orderId,//订单id
            String goodsName, String goodsId, //商品id
            String skuName, String skuId, //sku id
            String location) {

        Map<String, Object> eventProperties = new HashMap<>();
        // order_id and source are stored without checkField, so a null argument goes into the map
        // as null instead of empty text.
        eventProperties.put("order_id", orderId);
        eventProperties.put("goods_name", checkField(goodsName));
        eventProperties.put("goods_id", checkField(goodsId));
        eventProperties.put("sku_id", checkField(skuId));
        eventProperties.put("sku_name", checkField(skuName));
        eventProperties.put("source", location);
        $customEvent("viewPayDetail", eventProperties);
    }

    public static void shopLeavePayment(
            String orderId,//订单id
            String goodsName, String goodsId, //商品id
            String skuName, String skuId, //sku id
            int duration, //停留 s（秒）
            String location) {
        // Same one-second minimum as the other leave events.
        if (duration < 1) return;

        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("order_id", orderId);
        eventProperties.put("goods_name", checkField(goodsName));
        eventProperties.put("goods_id", checkField(goodsId));
        eventProperties.put("sku_id", checkField(skuId));
        eventProperties.put("sku_name", checkField(skuName));
        eventProperties.put("event_duration", checkField(duration));
        eventProperties.put("source", location);
        $customEvent("leavePayPage", eventProperties);
    }

    public static void shopClickPayButtonFromOrderCreate(
            String orderId,//订单id
            String goodsName, String goodsId, //商品id
            String skuName, String skuId, //sku id
            String location,
            int payMethod) {

        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("order_id", orderId);
        eventProperties.put("goods_name", checkField(goodsName));
        eventProperties.put("goods_id", checkField(goodsId));
        eventProperties.put("sku_id", checkField(skuId));
        eventProperties.put("sku_name", checkField(skuName));
        eventProperties.put("source", location);
        // payMethod is boxed to Integer and stored without a default, since an int cannot be null.
        eventProperties.put("payMethod", payMethod);
        $customEvent("clickPayButton", eventProperties);
    }

    public static void shopViewPaymentSuccess(
            String orderId,//订单id
            String goodsName, String goodsId, //商品id
            String skuName, String skuId //sku id
    ) {


        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("order_id", orderId);
        eventProperties.put("goods_name", checkField(goodsName));
        eventProperties.put("goods_id", checkField(goodsId));
        eventProperties.put("sku_id", checkField(skuId));
        eventProperties.put("sku_name", checkField(skuName));
        $customEvent("viewPaySuccessDetail", eventProperties);
    }

    /**
     * Sends viewOrderCenter with no properties, subject to the interceptor and to ENABLE inside
     * $customEvent.
     */
    public static void shopViewMineOrder() {

        $customEvent("viewOrderCenter", null);
    }

    public static void shopClickPayButtonFromMineOrder(
            String orderId,//订单id
            String goodsName, String goodsId, //商品id
            String skuName, String skuId, //sku id
            String entrance//从哪里
    ) {

        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("order_id", orderId);
        eventProperties.put("goods_name", checkField(goodsName));
        eventProperties.put("goods_id", checkField(goodsId));
        eventProperties.put("sku_id", checkField(skuId));
        eventProperties.put("sku_name", checkField(skuName));
        // The entrance argument is stored under location here, whereas the payment-page events use
        // source.
        eventProperties.put("location", entrance);
        $customEvent("clickGoPayButton", eventProperties);
    }

    /**
     * course相关的自定义事件
     */
    static long lastEventStartVideoTime;

    /**
     * lastEventStartVideoTime holds the time of the last accepted start and is only updated when
     * an event passes, so calls arriving every 600 ms send one event about every 1200 ms.
     */
    public static void $course$startCourseVideo(
            String courseId, String courseName, Integer courseSecondCate, String courseThirdCate,
            String teacherId, String teacherName, String directoryId, String recordId, String recordName,
            Long recordTotal, String entranceType) {
        if (!ENABLE) return;

        // Drops the call when under 1000 ms have passed since the last accepted one; Math.abs also
        // drops calls when the clock has moved back by less than a second. The field starts at 0,
        // so the first call passes.
        if (Math.abs(System.currentTimeMillis() - lastEventStartVideoTime) < 1000) return;
        // Records the accepted time so later calls are measured from it.
        lastEventStartVideoTime = System.currentTimeMillis();
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("course_id", checkField(courseId));
        eventProperties.put("course_name", checkField(courseName));
        eventProperties.put("course_frstcate", checkField(courseSecondCate));
        eventProperties.put("course_secondcate", checkField(courseThirdCate));
        eventProperties.put("teacher_id", checkField(teacherId));
        eventProperties.put("teacher_name", checkField(teacherName));
        eventProperties.put("chapter_id", checkField(directoryId));
        eventProperties.put("period_id", checkField(recordId));
        eventProperties.put("period_name", checkField(recordName));
        eventProperties.put("period_amount", checkField(recordTotal));
        eventProperties.put("course_entrance", checkField(entranceType));
        $customEvent("startCourseVideo", eventProperties);
    }

    /**
     * Separate from lastEventStartVideoTime, so start and progress events are throttled
     * independently.
     */
    static long lastEventChangeProgressVideoTime;

    public static void $course$changePercent(String courseId, String courseName, Integer courseSecondCate, String courseThirdCate,
                                             String teacherId, String teacherName, String directoryId, String recordId, String recordName,
                                             Long changeBefore, Long changeAfter) {
        if (!ENABLE) return;

        // Same one-second window as startCourseVideo, applied to progress changes.
        if (Math.abs(System.currentTimeMillis() - lastEventChangeProgressVideoTime) < 1000) return;
        lastEventChangeProgressVideoTime = System.currentTimeMillis();
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("course_id", checkField(courseId));
        eventProperties.put("course_name", checkField(courseName));
        eventProperties.put("course_frstcate", checkField(courseSecondCate));
        eventProperties.put("course_secondcate", checkField(courseThirdCate));
        eventProperties.put("teacher_id", checkField(teacherId));
        eventProperties.put("teacher_name", checkField(teacherName));
        eventProperties.put("chapter_id", checkField(directoryId));
        eventProperties.put("period_id", checkField(recordId));
        eventProperties.put("period_name", checkField(recordName));
        eventProperties.put("origin_percent", checkField(changeBefore));
        eventProperties.put("current_percent", checkField(changeAfter));
        $customEvent("changePercent", eventProperties);
    }

    public static void $course$otherSpeedPlayCourse(
            String courseId, String courseName, Integer courseSecondCate, String courseThirdCate,
            String teacherId, String teacherName, String directoryId, String recordId, String recordName,
            Float changeBefore, Float changeAfter
    ) {
        if (!ENABLE) return;
        // Compares primitive floats after null becomes -1: 1.0 against 1.0, or null against null,
        // sends nothing, while null against 1.0 (-1 vs 1.0) is sent. There is no time throttle on
        // this event.
        if (checkField(changeBefore) == checkField(changeAfter)) return;

        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("course_id", checkField(courseId));
        eventProperties.put("course_name", checkField(courseName));
        eventProperties.put("course_frstcate", checkField(courseSecondCate));
        eventProperties.put("course_secondcate", checkField(courseThirdCate));
        eventProperties.put("teacher_id", checkField(teacherId));
        eventProperties.put("teacher_name", checkField(teacherName));
        eventProperties.put("chapter_id", checkField(directoryId));
        eventProperties.put("period_id", checkField(recordId));
        eventProperties.put("period_name", checkField(recordName));
        eventProperties.put("origin_speed_rate", checkField(changeBefore));
        eventProperties.put("current_speed_rate", checkField(changeAfter));
        $customEvent("otherSpeedPlayCourse", eventProperties);
    }

    public static void $course$changeVideo(String changeType, //切换方式
                                           String courseId, String courseName, Integer courseSecondCate, String courseThirdCate, //课程信息
                                           String teacherId, String teacherName, String directoryId, //老师、章节信息
                                           String recordId, String recordName, //录播id
                                           int percent) {
        if (!ENABLE) return;
        // Without a chapter id (null or empty) no changeVideo event is sent.
        if (TextUtils.isEmpty(directoryId)) return;

        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("change_type", checkField(changeType));
        eventProperties.put("course_id", checkField(courseId));
        eventProperties.put("course_name", checkField(courseName));
        eventProperties.put("course_frstcate", checkField(courseSecondCate));
        eventProperties.put("course_secondcate", checkField(courseThirdCate));
        eventProperties.put("teacher_id", checkField(teacherId));
        eventProperties.put("teacher_name", checkField(teacherName));
        eventProperties.put("chapter_id", checkField(directoryId));
        eventProperties.put("period_id", checkField(recordId));
        eventProperties.put("period_name", checkField(recordName));
        // Negative progress is clamped to 0, e.g. -5 becomes 0; values above 100 are not capped.
        eventProperties.put("study_percent", percent < 0 ? 0 : percent);
        $customEvent("changeVideo", eventProperties);
    }


    /**
     * 考试相关的自定义事件
     */
    public static void $topic$startTest(Integer paperClassifier,
                                        String paperId,
                                        String objectId,
                                        String paperType,
                                        String paperName,
                                        String testEntrance) {
        if (!ENABLE) return;

        // A null paperClassifier becomes -1 through checkField(Integer), while null strings become
        // empty text.
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("paper_classifier", checkField(paperClassifier));
        eventProperties.put("paper_id", checkField(paperId));
        eventProperties.put("object_id", checkField(objectId));
        eventProperties.put("paper_name", checkField(paperName));
        // checkField runs first so a null entrance becomes empty text before replace; replace
        // removes every occurrence of the COLLECT-FROMWHERE: marker, e.g. COLLECT-FROMWHERE:home
        // becomes home.
        eventProperties.put("test_entrance", checkField(testEntrance).replace("COLLECT-FROMWHERE:", ""));
        eventProperties.put("paper_type", checkField(paperType));
        $customEvent("startTest", eventProperties);
    }

    public static void $topic$endPaper(Integer paperClassifier,
                                       String paperId,
                                       String objectId,
                                       String paperType,
                                       String paperName,
                                       String testEntrance,
                                       Float totalScore,
                                       Integer testNum,
                                       Long testDuration) {
        if (!ENABLE) return;

        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("paper_classifier", checkField(paperClassifier));
        eventProperties.put("paper_id", checkField(paperId));
        eventProperties.put("object_id", checkField(objectId));
        eventProperties.put("paper_name", checkField(paperName));
        eventProperties.put("test_entrance", checkField(testEntrance).replace("COLLECT-FROMWHERE:", ""));
        // Float, Integer and Long defaults are all -1, so a missing score, count or duration is
        // sent as -1.
        eventProperties.put("total_score", checkField(totalScore));
        eventProperties.put("test_num", checkField(testNum));
        eventProperties.put("test_duration", checkField(testDuration));
        eventProperties.put("paper_type", checkField(paperType));
        eventProperties.put("product_type", "Android");
        $customEvent("endPaper", eventProperties);
    }

    /**
     * 直播相关自定义事件
     */
    public static void $liveShare(String liveId, String liveName, Integer bloggerId, String bloggerName) {
        // bloggerId is an Integer, so a null id is sent as -1 while null names become empty text.
        if (!ENABLE) return;

        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("live_id", checkField(liveId));
        eventProperties.put("live_name", checkField(liveName));
        eventProperties.put("blogger_id", checkField(bloggerId));
        eventProperties.put("blogger_name", checkField(bloggerName));
        $customEvent("shareLive", eventProperties);
    }

    public static void $liveEnter(String liveId, String liveName, Integer bloggerId, String bloggerName, String liveEntrance) {
        if (!ENABLE) return;

        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("live_id", checkField(liveId));
        eventProperties.put("live_name", checkField(liveName));
        eventProperties.put("blogger_id", checkField(bloggerId));
        eventProperties.put("blogger_name", checkField(bloggerName));
        eventProperties.put("live_entrance", checkField(liveEntrance));
        $customEvent("enterLive", eventProperties);
    }

    public static void $liveQuit(String liveId, String liveName, Integer bloggerId, String bloggerName, int durationTime, String quitMoment, String liveEntrance) {
        if (!ENABLE) return;

        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("live_id", checkField(liveId));
        eventProperties.put("live_name", checkField(liveName));
        eventProperties.put("blogger_id", checkField(bloggerId));
        eventProperties.put("blogger_name", checkField(bloggerName));
        // No minimum is applied to durationTime, unlike the shop leave events, so 0 and negative
        // values are sent as given.
        eventProperties.put("duration_time", checkField(durationTime));
        eventProperties.put("quit_moment", checkField(quitMoment));
        eventProperties.put("live_entrance", checkField(liveEntrance));
        $customEvent("quitLive", eventProperties);
    }

    /**
     * 筛选自定义事件的拦截器， 拦截器优先处理
     */
    public static void setInterceptor(CustomeEventInterceptor eventInterceptor) {
        // Passing null removes the interceptor; the new one applies to every later $customEvent
        // call, built-in events included.
        CollectSdk.mEventInterceptor = eventInterceptor;
    }

    /*================= 工具方法 ================= */
    private static float checkField(Number value) {
        // Defaults differ by overload: Number gives 0, Float, Integer and Long give -1, String
        // gives empty text. Java chooses by the argument's static type, so a Float variable hits
        // the Float overload (-1) while the same value typed as Number hits this one (0). Values
        // are narrowed to float, so an Integer 16777217 passed as Number becomes 16777216.
        return value == null ? 0 : value.floatValue();
    }

    private static float checkField(Float value) {
        // A null Float becomes -1; otherwise the value is unboxed.
        return value == null ? -1 : value;
    }

    private static int checkField(Integer value) {
        return value == null ? -1 : value;
    }

    private static long checkField(Long value) {
        return value == null ? -1 : value;
    }

    private static String checkField(String value) {
        // Null becomes empty text; other strings, including empty ones, pass through unchanged.
        return value == null ? "" : value;
    }
}
