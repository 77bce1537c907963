/*
 * Shows a prize the user has won and lets them claim it by sending a shipping address, or opens
 * the logistics list once the prize already has an address. The constructor stores the prize and
 * an optional address. onCreate binds the views and calls initView, which picks one of three
 * states: already claimed, address chosen, or no address. Adding or changing an address launches
 * the address list for a result that goes to the host activity, and setAddress lets that activity
 * hand the chosen address back and rebuild the view. getPrizeWithAddress posts the claim and, on
 * success, updates the prize locally, broadcasts the result and dismisses.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.address.addresslist.AddressListActivity;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.activity.shop.LogisticsListActivity;
import com.sellatia.fakao.entry.Address;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetPrizeDialog extends Dialog {
    public TextView ok;
    public TextView cancel;
    public TextView content;
    public TextView name;
    public TextView phone;
    public TextView address;
    public TextView addAddress;
    public TextView changeAddress;
    View addressLayout;
    View divider;
    ImageView img1;
    ImageView img2;
    ImageView img3;

    /**
     * Typed as Activity rather than Context because startActivityForResult and isFinishing are
     * called on it.
     */
    Activity context;
    DiaryData.HonorInfo honorInfo;
    Address addressInfo;
    /**
     * Optional action key, set only by the four-argument constructor; after a successful claim it
     * is passed to commonAction when the host is a BaseActivity.
     */
    String tag;

    public GetPrizeDialog(Activity context, DiaryData.HonorInfo honorInfo, Address addressInfo) {
        super(context, R.style.CustomDialog);
        this.honorInfo = honorInfo;
        this.addressInfo = addressInfo;
        this.context = context;
        // Created up front so getPrizeWithAddress can show it as a waiting indicator as soon as a
        // claim starts.
        remindDialog = new RemindDialog(context);
    }

    public GetPrizeDialog(Activity context, DiaryData.HonorInfo honorInfo, Address addressInfo, String tag) {
        super(context, R.style.CustomDialog);
        this.honorInfo = honorInfo;
        this.addressInfo = addressInfo;
        this.context = context;
        this.tag = tag;
        remindDialog = new RemindDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_get_prize);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dialog width is 85% of the screen, e.g. a 1080 px wide screen gives 918 px.
        lp.width = (int) (DeviceUtil.getScreenWidth(getContext()) * 0.85);
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);

        ok = findViewById(R.id.ok);
        cancel = findViewById(R.id.cancel);
        content = findViewById(R.id.content);
        address = findViewById(R.id.address);
        addAddress = findViewById(R.id.add_address);
        changeAddress = findViewById(R.id.change_address);
        addressLayout = findViewById(R.id.address_layout);
        divider = findViewById(R.id.divider);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);

        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        // initView reads every view found above, so it has to run after all the lookups.
        initView();
    }

    /**
     * Views exist only after onCreate, so this works only on a created dialog; it reruns initView
     * so the labels and listeners match the new address.
     */
    public void setAddress(Address addressInfo) {
        this.addressInfo = addressInfo;
        initView();
    }

    /**
     * Runs on create and on every setAddress, so all listeners are set again each time; the ok
     * listener set first is replaced below when the prize is already claimed.
     */
    private void initView() {
        content.setText(honorInfo.getPrizeContent());
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPrizeWithAddress reads fields of addressInfo, so without an address it only
                // shows a toast and sends nothing.
                if (addressInfo == null) {
                    MyApplication.getMyApplication().toast("请创建收货地址", Toast.LENGTH_SHORT);
                    return;
                }
                getPrizeWithAddress();
            }
        });
        if (!TextUtils.isEmpty(honorInfo.getPrizeImg())) {
            // Image urls are comma separated; only the first three get views, but each listener
            // receives the whole array. A value of only commas, e.g. ",", splits to an empty
            // array, which the length checks handle.
            String[] url = honorInfo.getPrizeImg().split(",");
            if (url.length > 0) {
                img1.setVisibility(View.VISIBLE);
                Glide.with(context).load(url[0]).apply(GlideOption.getRoundOpt(5)).into(img1);
                img1.setOnClickListener(new OnImgClickListener(0, url));
            }
            if (url.length > 1) {
                img2.setVisibility(View.VISIBLE);
                Glide.with(context).load(url[1]).apply(GlideOption.getRoundOpt(5)).into(img2);
                img2.setOnClickListener(new OnImgClickListener(1, url));
            }
            if (url.length > 2) {
                img3.setVisibility(View.VISIBLE);
                Glide.with(context).load(url[2]).apply(GlideOption.getRoundOpt(5)).into(img3);
                img3.setOnClickListener(new OnImgClickListener(2, url));
            }
        }

        // A non-empty address on the prize means it was already claimed: only the logistics button
        // stays, and the labels show the receiver saved on the prize.
        if (!TextUtils.isEmpty(honorInfo.getAddress())) {
            addressLayout.setVisibility(View.VISIBLE);
            changeAddress.setVisibility(View.GONE);
            addAddress.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            ok.setText("查看物流");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogisticsListActivity.startInstanceActivityWithPhone(context, honorInfo.getPhone());
                    dismiss();
                }
            });
            name.setText(honorInfo.getUsername());
            phone.setText(honorInfo.getPhone());
            address.setText(honorInfo.getAddress());
        } else {
            // The shown address is province, city, district and detail joined with no separators,
            // the same string getPrizeWithAddress sends.
            if (addressInfo != null) {
                addressLayout.setVisibility(View.VISIBLE);
                changeAddress.setVisibility(View.VISIBLE);
                addAddress.setVisibility(View.GONE);
                name.setText(addressInfo.getReceiver());
                phone.setText(addressInfo.getPhone());
                address.setText(addressInfo.getProvince());
                address.append(addressInfo.getCity());
                address.append(addressInfo.getDistrict());
                address.append(addressInfo.getDetail());
            } else {
                addressLayout.setVisibility(View.GONE);
                changeAddress.setVisibility(View.GONE);
                addAddress.setVisibility(View.VISIBLE);
            }
        }
        addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add and change open the same list with type 2 and request code 1036; the result
                // arrives in the host activity's onActivityResult, not in this dialog.
                Intent intent = new Intent(context, AddressListActivity.class);
                intent.putExtra("type", 2);
                context.startActivityForResult(intent, 1036);
            }
        });
        changeAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddressListActivity.class);
                intent.putExtra("type", 2);
                context.startActivityForResult(intent, 1036);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Holds the claim in flight so a repeated tap cancels it before sending a new one.
     */
    Call<BaseResponse> normalCall;
    RemindDialog remindDialog;

    private void getPrizeWithAddress() {
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        if (normalCall != null) {
            normalCall.cancel();
        }
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("honorId", honorInfo.getId());
        // The address is flattened into one string here, and the success path reads it back from
        // this same object.
        object.put("address", addressInfo.getProvince() + addressInfo.getCity() + addressInfo.getDistrict() + addressInfo.getDetail());
        object.put("username", addressInfo.getReceiver());
        object.put("phone", addressInfo.getPhone());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        normalCall = RestClient.getNewStudyApi().getPrizeWithAddress(requestBody);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // If the activity is gone or finishing the callback stops before touching any UI.
                if (context == null || context.isFinishing()) {
                    return;
                }
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A non-zero code is a server-side rejection passed to ResponseDeal; the
                        // dialog stays open so the user can retry.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        // Saving the sent values on honorInfo makes any later initView for this
                        // prize show the claimed state.
                        honorInfo.setAddress(object.getString("address"));
                        honorInfo.setUsername(object.getString("username"));
                        honorInfo.setPhone(object.getString("phone"));
                        MyApplication.getMyApplication().toast("领取成功", Toast.LENGTH_SHORT);
                        // Other screens listening through LocalBroadcastManager get the chosen
                        // Address and the prize id to update themselves.
                        Intent intent = new Intent(Constant.ACTION_GET_PRIZE_DONE);
                        intent.putExtra("address", addressInfo);
                        intent.putExtra("honorId", honorInfo.getId());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        dismiss();
                        if (context instanceof BaseActivity && !TextUtils.isEmpty(tag)) {
                            ((BaseActivity) context).commonAction(tag, new HashMap<String, Object>(0));
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (context == null || context.isFinishing()) {
                    return;
                }
                remindDialog.dismiss();
                // A call cancelled by a newer tap ends here without a network-failure toast.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Opens PhotosActivity at the tapped image's index with every url, e.g. tapping img2 starts
     * the viewer at position 1.
     */
    class OnImgClickListener implements View.OnClickListener {
        int position;
        String[] url;

        public OnImgClickListener(int position, String[] url) {
            this.position = position;
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            List<String> list = Arrays.asList(url);
            // Arrays.asList gives a fixed-size list while the starter takes an ArrayList, so the
            // urls are copied.
            ArrayList<String> arrayList = new ArrayList<String>(list);
            PhotosActivity.startInstanceActivity(context, arrayList, position);
        }
    }
}
