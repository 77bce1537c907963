/*
 * Lets the user pick a playback speed from ten fixed values shown in a grid. On OK, the speed is
 * applied to CardStudyActivity.playSpeed, saved locally, sent to the server, and passed to the
 * listener if one is set. onCreate seeds the working value currentSpeed from the static speed and
 * lays out the grid. Taps in the adapter change only currentSpeed and redraw, so cancel discards
 * them. setGlobalSetting posts the value asynchronously and routes errors to ResponseDeal or a
 * network-failure toast.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.CustomGridView;
import com.sellatia.routercore.moduleservice.UserRouterService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseSpeedDialog extends Dialog {
    /**
     * The ten values appear in this order. The highlighted cell is the one exactly equal to
     * currentSpeed, so a stored speed not in this list highlights none.
     */
    float[] speed = new float[]{0.7f,0.8f,0.9f,1.0f,1.1f,1.2f,1.3f,1.5f,1.7f,2.0f};
    float currentSpeed;
    Context context;
    private CustomGridView gridView;
    Adapter adapter;
    private View cancel, ok,root;
    OnSpeedChooseListener listener;
    Call<BaseResponse> globalSetting;
    /**
     * Number of grid columns: 4 in portrait, 5 in landscape. The adapter's alignment rule reads
     * it, so it must be set before the adapter is attached.
     */
    int col;

    public ChooseSpeedDialog(@NonNull Context context, OnSpeedChooseListener listener) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_speed);
        currentSpeed = CardStudyActivity.playSpeed;
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        gridView = findViewById(R.id.grid);
        cancel = findViewById(R.id.cancel);
        ok = findViewById(R.id.ok);
        root = findViewById(R.id.root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This order keeps every store in step: the static field first, then preferences
                // and the server with the same value, then the callback once the dialog has
                // closed.
                CardStudyActivity.playSpeed = currentSpeed;
                SharedPreferencesUtil.saveSpeedMode(getContext(),CardStudyActivity.playSpeed);
                setGlobalSetting("modeSpeed",CardStudyActivity.playSpeed );
                dismiss();
                if(listener!=null){
                    listener.onCLick(currentSpeed);
                }
            }
        });

        // Portrait shows a full-width window at the bottom with rounded top corners; landscape
        // keeps the default window width and position with all corners rounded.
        if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            col = 4;
            root.setBackgroundResource(R.drawable.shape_top_round12_white);
            lp.width = DeviceUtil.getScreenWidth(context);
            lp.gravity = Gravity.BOTTOM;
        }else {
            col = 5;
            root.setBackgroundResource(R.drawable.shape_round10_white);
        }
        dialogWindow.setAttributes(lp);
        gridView.setNumColumns(col);
        adapter = new Adapter();
        gridView.setAdapter(adapter);
    }
    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return speed.length;
        }
        @Override
        public Object getItem(int i) {
            return null;
        }
        @Override
        public long getItemId(int i) {
            return 0;
        }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView imageView = new TextView(context);
            int padding = DeviceUtil.dp2px(context,15);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            imageView.setPadding(padding,padding,padding,padding);
            imageView.setTextSize(14);
            if(currentSpeed == speed[i]){
                imageView.setTextColor(context.getResources().getColor(R.color.theme_color));
            }else {
                imageView.setTextColor(context.getResources().getColor(R.color.dark222));
            }
            imageView.setBackgroundColor(Color.WHITE);
            // first column left-aligned, last column right-aligned
            if(i%col==0){
                imageView.setGravity(Gravity.LEFT);
            }else if(i%col == col-1){
                imageView.setGravity(Gravity.RIGHT);

            }else {
                imageView.setGravity(Gravity.CENTER);

            }
            // Float-to-string conversion gives labels such as "0.7X" and "1.0X".
            imageView.setText(String.format("%sX", speed[i] + ""));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap only moves the working selection; notifyDataSetChanged rebuilds every
                    // cell so the highlight follows it.
                    currentSpeed = speed[i];
                    adapter.notifyDataSetChanged();
                }
            });
            return imageView;
        }
    }

    private void setGlobalSetting(String key, float value) {
        okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        // The JSON body holds the user id and the given key, with the value formatted by
        // DeviceUtil.getFloatString.
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put(key, DeviceUtil.getFloatString(value,1,0));
        String requestBodyStr = jsonObject.toJSONString();
        RequestBody body = RequestBody.create(JSON, requestBodyStr);
        this.globalSetting = RestClient.getUserApi().setGlobalSetting(body);
        // The call is kept in globalSetting. enqueue returns at once, so the dialog closes without
        // waiting for the server.
        this.globalSetting.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // HTTP failures go to dealHttpResponse. A missing body, or one with code 0, ends
                // quietly. Any other code in a readable body is passed to dealResponse.
                if (!response.isSuccessful()) {
                    ResponseDeal.dealHttpResponse("listExam", response.code());
                } else {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null || baseResponse.getCode() == 0) {
                        return;
                    }
                    ResponseDeal.dealResponse(baseResponse);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                // A cancelled call ends silently; any other failure is printed and shown as the
                // app's network-failure toast.
                if (call.isCanceled()) return;
                throwable.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    public interface OnSpeedChooseListener {
        void onCLick(float speed);
    }
}
