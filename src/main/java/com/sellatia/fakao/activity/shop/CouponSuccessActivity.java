/*
 * Shows a success screen after the user gets either a coupon or a goods item, chosen by the "type"
 * extra. onCreate reads that type and its payload, which is either a Serializable "data" extra or
 * a "jsondata" JSON string. For a coupon, it renders that one coupon through CouponAdapter; for
 * goods, it hides the coupon area. The check button then either opens the goods detail page or
 * asks the server which goods the coupon applies to. If one goods item comes back, its detail page
 * opens; if several come back, a picker dialog opens. The pending request is cancelled before it
 * is re-sent and when the screen is destroyed.
 */
package com.sellatia.fakao.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.CouponAdapter;
import com.sellatia.fakao.dialog.FreeCouponGoodsDialog;
import com.sellatia.fakao.entry.Coupon;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.routercore.routermap.AppRouterMap;
import com.sellatia.shop.bean.Goods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = AppRouterMap.COUPON_SUCCESS_ACT_MAP)
public class CouponSuccessActivity extends BaseActivity implements View.OnClickListener{

    TextView btnCheck,btnBack;
    /**
     * Holds typeCoupon or typeGoods, which decides whether coupon or goods gets filled in
     * onCreate.
     */
    int type;
    /**
     * These are compared against the "type" extra, so callers pass one of them as couponStatus.
     */
    public static int typeCoupon=1;//优惠券
    public static int typeGoods=2;//商品
    Coupon coupon;
    Goods goods;
    FrameLayout contentLayout;


    /**
     * getCouponGoods keeps the in-flight request so a repeat tap or onDestroy can cancel it.
     */
    Call<BaseResponse> getDetail,getCouponGoods;
    ShopTools shopTools;
    List<Goods> goodsList;
    /**
     * The dialog is kept in a field so the previous one can be dismissed before a new one is
     * shown.
     */
    FreeCouponGoodsDialog freeCouponGoodsDialog;

    /**
     * The data object is later cast to Coupon when couponStatus is typeCoupon and to Goods
     * otherwise. This starter never sets "jsondata", so the JSON fallback in onCreate applies only
     * when "data" is absent.
     */
    public static void startInstanceActivity(Activity context, int couponStatus, Serializable data){
        LogSaveManager.getInstance().record(4, "/CouponSuccessActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent=new Intent(context, CouponSuccessActivity.class);
        intent.putExtra("data",data);
        intent.putExtra("type",couponStatus);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/shop/CouponSuccessActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/CouponSuccessActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_success);
        setStatusBarFullTransparent(true);
        // If the extra is missing, type defaults to typeGoods, so the screen takes the goods
        // branch.
        type=getIntent().getIntExtra("type",typeGoods);
        btnCheck=findViewById(R.id.btn_check);
        btnBack=findViewById(R.id.btn_back);
        contentLayout=findViewById(R.id.content_layout);
        btnBack.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
        if(type==typeCoupon){
            // A Serializable payload takes priority; otherwise the "jsondata" string is parsed
            // with Gson into a Coupon.
            if(getIntent().getSerializableExtra("data")!=null){
                coupon=(Coupon) getIntent().getSerializableExtra("data");
            }else{
                coupon = GsonUtils.fromJson(getIntent().getStringExtra("jsondata"), Coupon.class);
            }
            contentLayout.setVisibility(View.VISIBLE);
            // A one-element list makes the coupon the adapter's position 0, the only row requested
            // below.
            List<Coupon> clist=new ArrayList<>();
            clist.add(coupon);
            // Tapping the coupon row's own button runs the same path as the check button.
            CouponAdapter couponAdapter=new CouponAdapter(this, CouponAdapter.typeGetCoupon,clist, new CouponAdapter.OnCouponBtnClickListener() {
                @Override
                public void onCouponClick(int position) {
                    //立即使用
                    onClick(btnCheck);
                }
            });
            // Passing a null convertView makes the adapter build a fresh row, which is added
            // straight into the layout instead of a list.
            contentLayout.addView(couponAdapter.getView(0,null,contentLayout));
            btnCheck.setText("立即使用");
        }else{
            if(getIntent().getSerializableExtra("data")!=null){
                goods=(Goods) getIntent().getSerializableExtra("data");
            }else{
                goods = GsonUtils.fromJson(getIntent().getStringExtra("jsondata"), Goods.class);
            }
            contentLayout.setVisibility(View.GONE);
            resizeImg();
        }
        shopTools=new ShopTools(this);
        MonitorTime.end("com/sellatia/fakao/activity/shop/CouponSuccessActivity", "method:onCreate");
    }

    private void resizeImg(){
        LogSaveManager.getInstance().record(4, "/CouponSuccessActivity", "method:resizeImg");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/fakao/activity/shop/CouponSuccessActivity", "method:resizeImg");
    }


    //使用优惠券操作
    public void getCouponGoods(){
        LogSaveManager.getInstance().record(4, "/CouponSuccessActivity", "method:getCouponGoods");
        MonitorTime.start();
        // Cancelling the earlier call stops repeat taps from stacking requests; the cancelled
        // call's onFailure returns silently. This path needs coupon to be set, which only happens
        // when type is typeCoupon.
        if(getCouponGoods!=null){
            getCouponGoods.cancel();
        }
        // The request body is a JSON object holding the current user id and the coupon's
        // collectId.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("collectId", coupon.getCollectId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getCouponGoods= RestClient.getShopApi().getCouponGoods(requestBody);

        getCouponGoods.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if(response.isSuccessful()){
                    BaseResponse response1=response.body();
                    if(response1!=null){
                        // A non-zero code is handed to ResponseDeal; code 0 means data holds a
                        // JSON array of Goods.
                        if(response1.getCode()!=0){
                            ResponseDeal.dealResponse(response1);
                        }else{
                            goodsList = JSONObject.parseArray(response1.getData(),Goods.class);
                            // A null or empty list leaves the screen unchanged and shows no
                            // message.
                            if(goodsList!=null && goodsList.size()>0){
                                if(goodsList.size()==1){
                                    //直接跳到单个页面
                                    AppRouterService.goodsGetItemDetail(CouponSuccessActivity.this,"",goodsList.get(0).getId(),goodsList.get(0).getTypeName(),"优惠券");

                                }else{
                                    //多个的弹窗
                                    if(freeCouponGoodsDialog!=null){
                                        freeCouponGoodsDialog.dismiss();
                                        freeCouponGoodsDialog=null;
                                    }
                                    freeCouponGoodsDialog=FreeCouponGoodsDialog.getInstance(CouponSuccessActivity.this,goodsList);
                                    // commitAllowingStateLoss keeps the transaction from throwing
                                    // if the response arrives after the activity has saved its
                                    // state.
                                    getSupportFragmentManager().beginTransaction().add(freeCouponGoodsDialog,"").commitAllowingStateLoss();
                                }
                            }
                        }
                    }
                }else{
                    // A non-2xx HTTP status is passed on together with the request name.
                    ResponseDeal.dealHttpResponse("getCouponGoods",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancellation from a repeat tap or from onDestroy also arrives here, so no
                // network toast is shown for it.
                if(call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/shop/CouponSuccessActivity", "method:getCouponGoods");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/CouponSuccessActivity", "method:onClick");
        MonitorTime.start();
        switch (v.getId()){
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_check:
                // The goods case opens detail by goods.getGoodsId(), while the coupon result path
                // uses getId() of the returned goods.
                if(type==typeGoods){
                    AppRouterService.goodsGetItemDetail(CouponSuccessActivity.this,"",goods.getGoodsId(),goods.getTypeName(),"优惠券");
                }else{
                    //查询优惠券可用商品
                    getCouponGoods();
                }
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/shop/CouponSuccessActivity", "method:onClick");
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps the callback from opening pages or dialogs after the activity is
        // gone.
        if(getCouponGoods!=null){
            getCouponGoods.cancel();
        }
        super.onDestroy();
    }
}
