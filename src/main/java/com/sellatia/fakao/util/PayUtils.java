/*
 * Runs the shop payment flow for one screen. It posts an order, polls the server until the order
 * is ready, then passes the returned payment data to the Alipay SDK on a worker thread or to the
 * WeChat API, and reports outcomes to the caller's Handler through the what codes declared below.
 * A successful makeOrder posts to refreshHandler, which calls checkOrder, and checkOrder
 * reschedules itself every 500 ms until the message matches success or alreadyBuy or a non-zero
 * code ends it. getUnpay resumes an existing order and cancelOrder voids one. One RemindDialog
 * serves as the busy indicator for every call, and currentGoods must be set by makeOrder or
 * getUnpay before dealPay runs, because dealPay writes the order number into it.
 */
package com.sellatia.fakao.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.shop.OrderDetailActivity;
import com.sellatia.fakao.entry.Address;
import com.sellatia.fakao.entry.Coupon;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.widget.dialog.NormalDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayUtils {

    /**
     * Message.what values sent to the caller's handler: codeCancelOrder after a successful cancel,
     * alipaySuccess, alipayFail and payNeedCheckOrderSuccess from AlipayThread, and freeGet when
     * checkOrder reports alreadyBuy; refreshCheckOrder is used only on refreshHandler.
     */
    public static final int codeCancelOrder=1001;
    public static final int refreshCheckOrder=1000;
    public static final int alipaySuccess=1;
    public static final int alipayFail=2;
    public static final int freeGet=3;
    public static final int payNeedCheckOrderSuccess=4;

    /**
     * Values for the constructor's type; makeOrder and checkOrder use it to choose between the
     * appointment and goods endpoints.
     */
    public static final int typeGoods=1;
    public static final int typeAppointment=2;




    int type;
    /**
     * Used to build the dialogs, the WeChat API and Alipay's PayTask, and to finish the screen
     * after order details are opened.
     */
    Activity context;
    private Handler handler;
    /**
     * Compared with the msg of a code-0 checkOrder reply: success means payment data is ready,
     * alreadyBuy means the order completed with nothing to pay, and any other text keeps the poll
     * running.
     */
    public static String success = "请求成功";
    public static String alreadyBuy = "购买成功";
    private RemindDialog remindDialog;
    /**
     * Matched against payType in the server's payment data; dealPay treats payTypeAli as Alipay
     * and any other value as WeChat.
     */
    public static final int payTypeWx=1;
    public static final int payTypeAli=2;
    private IWXAPI api;


    /**
     * Goods of the order in progress; dealPay and the alreadyBuy branch write the server's order
     * number into it, so it must be non-null before they run.
     */
    Goods currentGoods;


    /**
     * Builds the dialog and the WeChat API at once, so context must be a live Activity at
     * construction.
     */
    public PayUtils(Activity context,Handler handler,int type){
        this.context=context;
        this.handler=handler;
        this.type=type;
        remindDialog=new RemindDialog(context);
        api=WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
    }



    /**
     * Kept so that a new makeOrder can cancel the pending one; a canceled call returns early in
     * onFailure and leaves the dialog alone.
     */
    private Call<BaseResponse> makeOrder;
    /**
     * Here type is the payment type, sent as payType and passed to checkOrder through arg1; the
     * field this.type picks the endpoint. Both pending calls are canceled first so a reply from an
     * earlier attempt cannot start payment alongside the new order.
     */
    public void makeOrder(int type, Goods goods, Address address, Coupon coupon){
        if(makeOrder!=null){
            makeOrder.cancel();
        }
        if(checkOrder!=null){
            checkOrder.cancel();
        }
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        this.currentGoods=goods;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("payType",type);
        jsonObject.put("goodsId",goods.getId());
        jsonObject.put("isGroupBuy",goods.getIsGroupBuy());
        jsonObject.put("sourceType",2);
        // The address is flattened into one string by concatenating province, city, district and
        // detail; address keys and couponId are left out when their argument is null.
        if(address!=null){
            jsonObject.put("address",address.getProvince()+address.getCity()+address.getDistrict()+address.getDetail());
            jsonObject.put("addressPhone",address.getPhone());
            jsonObject.put("addressName",address.getReceiver());
        }
        if(coupon!=null){
            jsonObject.put("couponId",coupon.getId());
        }
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());


        if(this.type==typeAppointment){
            makeOrder= RestClient.getShopApi().makeAppointmentOrder(body);
        }else if(this.type==typeGoods){
            makeOrder= RestClient.getShopApi().makeOrder(body);
        }


        makeOrder.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Dismissed here even though checkOrder shows the dialog again right away.
                remindDialog.dismiss();
                if(response.isSuccessful()){
                    BaseResponse result=response.body();
                    if(result!=null){
                        // Code 0 only means the order was accepted. The payment data comes from
                        // checkOrder, which is reached through refreshHandler with the pay type in
                        // arg1 instead of being called directly.
                        if(result.getCode()==0){

                            Message message=new Message();
                            message.what=refreshCheckOrder;
                            message.arg1=type;
                            refreshHandler.sendMessage(message);
                        }else {
                            ResponseDeal.dealResponse(result);
                        }

                    }

                }else {
                    ResponseDeal.dealHttpResponse("makeOrder",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call canceled by a newer request ends here; returning early leaves the dialog
                // to that newer request.
                if(call.isCanceled()){
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * The Handler constructor binds to the Looper of the thread that creates this object and
     * throws if that thread has none. Returning false marks the message as unhandled by this
     * callback.
     */
    private Handler refreshHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==refreshCheckOrder) {
                checkOrder(msg.arg1);
            }

            return false;
        }
    });

    /**
     * Shared by checkOrder and getOrderDetail, so starting either one cancels the other's pending
     * call.
     */
    private Call<BaseResponse> checkOrder;
    /**
     * The type argument is not sent in the request; it is only carried into the retry message.
     * Each code-0 reply whose msg matches neither success nor alreadyBuy schedules another call
     * 500 ms later with the dialog still shown, so the loop lasts as long as the server keeps
     * answering that way.
     */
    public void checkOrder(int type){
        if(checkOrder!=null){
            checkOrder.cancel();
        }
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("ruserId",UserRouterService.getUserId());

        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        if(this.type==typeAppointment){
            checkOrder= RestClient.getShopApi().checkAppointmenOrder(body);
        }else if(this.type==typeGoods){
            checkOrder= RestClient.getShopApi().checkOrder(body);
        }

        checkOrder.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if(response.isSuccessful()){
                    BaseResponse result=response.body();
                    if(result!=null){
                        if(result.getCode()==0){
                            if(success.equals(result.getMsg())){
                                remindDialog.dismiss();
                                // Payment data is ready; dealPay parses it and starts Alipay or
                                // WeChat.
                                dealPay(result.getData(),false);
                            }else if(alreadyBuy.equals(result.getMsg())){
                                remindDialog.dismiss();

                                // Nothing to pay: store the returned order number if data parses,
                                // then notify the caller with freeGet.
                                JSONObject jsonObject=JSON.parseObject(result.getData());
                                if(jsonObject!=null){
                                    String orderNumber=jsonObject.getString("orderNumber");
                                    currentGoods.setOrderNumber(orderNumber);
                                }
                                handler.sendEmptyMessage(freeGet);
                            }else {
                                Message message=new Message();
                                message.what=refreshCheckOrder;
                                message.arg1=type;
                                refreshHandler.sendMessageDelayed(message,500);
                            }
                        }else {
                            // Code 60080 returns an existing order in data. With sourceType 3 only
                            // the cancel button gets a handler, which runs dealPay with cancel
                            // true and so cancelOrder. Any other sourceType wires only the OK
                            // button, which loads that order through getOrderDetail. The return
                            // skips the generic error handling below.
                            if(result.getCode()==60080){

                                JSONObject jsonObject=JSON.parseObject(result.getData());
                                int sourceType=jsonObject.getIntValue("sourceType");
                                String orderId=jsonObject.getString("orderNumber");
                                remindDialog.dismiss();
                                if(sourceType==3) {
                                    new NormalDialog.Builder(context).setContent("您在其他平台创建过此订单，您可以取消订单或去其他平台支付").setOkText("去其他平台支付").setCancelText("取消订单").
                                            setOkColor(context.getResources().getColor(R.color.theme_color)).setCancelClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dealPay(result.getData(), true);
                                        }
                                    }).build().show();
                                }else {
                                    new NormalDialog.Builder(context).setContent("您有待支付的订单").setOkText("查看订单").setCancelText("取消").
                                            setOkColor(context.getResources().getColor(R.color.theme_color)).setOkClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getOrderDetail(orderId,OrderDetailActivity.typeUnpay);
                                        }
                                    }).build().show();
                                }
                                return;
                            }
                            remindDialog.dismiss();
                            ResponseDeal.dealResponse(result);
                        }

                    }else {
                        // A successful HTTP reply with no body only closes the dialog.
                        remindDialog.dismiss();
                    }

                }else {
                    remindDialog.dismiss();
                    ResponseDeal.dealHttpResponse("checkOrder",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(call.isCanceled()){
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private Call<BaseResponse> getUnpayOrder;
    /**
     * Resumes payment for an order whose number is already in goods. On code 0 it stores the
     * returned number and calls dealPay directly, skipping the checkOrder poll; groupBuyId is
     * always sent as 0.
     */
    public void getUnpay(Goods goods,int payType){
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        if(getUnpayOrder!=null){
            getUnpayOrder.cancel();
        }
        this.currentGoods=goods;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("ruserId",UserRouterService.getUserId());
        jsonObject.put("id",goods.getId());
        jsonObject.put("isGroupBuy",goods.getIsGroupBuy());
        jsonObject.put("groupBuyId",0);
        jsonObject.put("orderNumber",goods.getOrderNumber());
        jsonObject.put("payType",payType);
        jsonObject.put("sourceType",2);

        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getUnpayOrder= RestClient.getShopApi().getUnpayOrder(body);
        getUnpayOrder.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if(response.isSuccessful()){
                    BaseResponse result=response.body();
                    if(result!=null){
                        if(result.getCode()==0){

                            // If data does not parse to an object, nothing happens beyond closing
                            // the dialog.
                            JSONObject jsonObject=JSON.parseObject(result.getData());
                            if(jsonObject!=null){
                                String orderNumber=jsonObject.getString("orderNumber");
                                goods.setOrderNumber(orderNumber);
                                dealPay(result.getData(),false);
                            }
                        }else {
                            ResponseDeal.dealResponse(result);
                        }
                    }

                }else {
                    ResponseDeal.dealHttpResponse("getUnpay",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(call.isCanceled()){
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private Call<BaseResponse> cancelOrder;
    /**
     * Voids an order by number; on success it shows a toast and sends codeCancelOrder to the
     * caller. It is called directly or through dealPay from the 60080 dialog.
     */
    public void cancelOrder(int payType,String orderId){
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        if(cancelOrder!=null){
            cancelOrder.cancel();
        }
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("ruserId",UserRouterService.getUserId());
        jsonObject.put("orderNumber",orderId);
        jsonObject.put("payType",payType);


        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        cancelOrder= RestClient.getShopApi().cancelOrder(body);

        cancelOrder.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();

                if(response.isSuccessful()){
                    BaseResponse result=response.body();
                    if(result!=null){
                        if(result.getCode()==0){
                            MyApplication.getMyApplication().toast("取消成功",0);
                            handler.sendEmptyMessage(codeCancelOrder);
                        }else {
                            ResponseDeal.dealResponse(result);
                        }
                    }

                }else {
                    ResponseDeal.dealHttpResponse("cancelOrder",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(call.isCanceled()){
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Fetches the user's orders, filtered by number when orderId is non-empty. It opens
     * OrderDetailActivity with the first entry of data.list and finishes this Activity; if the
     * list is empty or missing it shows a toast instead.
     */
    private void getOrderDetail(String orderId,int type){
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        if(checkOrder!=null){
            checkOrder.cancel();
        }
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("ruserId",UserRouterService.getUserId());
        if(!TextUtils.isEmpty(orderId)){
            jsonObject.put("orderNumber",orderId);
        }
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        checkOrder= RestClient.getShopApi().getMyOrder(body);
        checkOrder.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if(response.isSuccessful()){
                    BaseResponse result=response.body();
                    if(result!=null){
                        if(result.getCode()==0){
                            JSONObject data=JSON.parseObject(result.getData());
                            if(data!=null){
                                JSONArray jsonArray= data.getJSONArray("list");
                                if(jsonArray!=null&&jsonArray.size()>0){
                                    Goods goods=JSON.parseArray(jsonArray.toString(),Goods.class).get(0);
                                    OrderDetailActivity.startInstanceActivity(context,goods,type);
                                    // Skips finish when the Activity is already finishing.
                                    if(!context.isFinishing()){
                                        context.finish();
                                    }
                                    return;
                                }
                            }
                            MyApplication.getMyApplication().toast("未查到订单付款信息，请到我的订单中查看",0);
                        }else {
                            ResponseDeal.dealResponse(result);
                        }
                    }

                }else {
                    ResponseDeal.dealHttpResponse("getCampList",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(call.isCanceled()){
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * Expects str to be a JSON object holding payType, orderNumber and payInfo, where payInfo is a
     * string for Alipay and an object of WeChat fields for any other payType. The order number
     * goes into currentGoods before branching, so it is recorded whichever branch follows. With
     * cancel true no payment starts and the order is canceled instead.
     */
    private void dealPay(String str,boolean cancel){
        JSONObject json=JSON.parseObject(str);
        int payType=json.getIntValue("payType");
        String orderNumber=json.getString("orderNumber");
        currentGoods.setOrderNumber(orderNumber);

        if(cancel) {
            cancelOrder(payType,orderNumber);
        }else {
            if (payType == payTypeAli) {
                String payInfo = json.getString("payInfo");
                AlipayThread alipayThread = new AlipayThread(payInfo,orderNumber);
                alipayThread.start();
            } else {
                // Each payInfo key maps to one PayReq field, and the signature comes from
                // realsign.
                JSONObject info = json.getJSONObject("payInfo");
                PayReq req = new PayReq();
                req.appId = info.getString("appid");
                req.partnerId = info.getString("partnerid");
                req.prepayId = info.getString("prepayid");
                req.nonceStr = info.getString("noncestr");
                req.timeStamp = info.getString("timestamp");
                req.packageValue = info.getString("package");
                req.sign = info.getString("realsign");
                api.sendReq(req);
            }
        }
    }


    /**
     * Runs PayTask.payV2, which blocks until the Alipay flow ends, off the calling thread, then
     * turns the result status into a Message for the caller's handler.
     */
    class AlipayThread extends Thread {
        String info;
        String orderId;

        public AlipayThread(String info,String orderId) {
            this.info = info;
            this.orderId=orderId;
            MyLog.d("zch", "info=" + info);
        }

        @Override
        public void run() {
            super.run();
            // The environment is set before PayTask is built: sandbox when DeviceUtil returns
            // "rel", online otherwise.
            if(DeviceUtil.getNetType(context).equals("rel")){
                EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
            }else{
                EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
            }
            PayTask alipay = new PayTask(context);
            // The second argument asks the SDK to show its loading indicator.
            Map<String, String> result = alipay.payV2(info, true);
            String resultStatus = result.get("resultStatus");
            String resultInfo = result.get("memo");
            Message msg=new Message();
            // Status 9000 gives alipaySuccess. 8000 or 6004 give payNeedCheckOrderSuccess with the
            // order number in obj. 5000, 6001 and 6002 give alipayFail with fixed texts, and any
            // other status gives alipayFail with memo followed by the status, so memo "x" with
            // status "4000" yields "x4000".
            if (TextUtils.equals(resultStatus, "9000")) {
                msg.what=alipaySuccess;
            }else if(TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")){
                msg.what=payNeedCheckOrderSuccess;
                msg.obj=orderId;
            }
            else {
                msg.what=alipayFail;
                if (TextUtils.equals(resultStatus, "5000")) {
                    msg.obj = "请勿重复提交";
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    msg.obj = "取消支付";
                } else if (TextUtils.equals(resultStatus, "6002")) {
                    msg.obj = "网络异常6002";
                } else {
                    msg.obj = resultInfo + resultStatus;
                }
            }

            // Sent from the worker thread; the message is handled on the handler's own Looper
            // thread.
            handler.sendMessage(msg);
            MyLog.d("zch", "result=" + JSON.toJSONString(result));
        }
    }


}
