/*
 * Bottom sheet for reading settings: night mode, automatic page turning and one of four text
 * sizes. Each choice is saved to SharedPreferencesUtil and mirrored to the server through
 * setGlobalSetting. Night mode and text size changes are also reported to the caller's
 * OnOKClickListener, with 1 for night mode and 0 for text size. The three cached fields start null
 * and are filled from preferences by the first refreshView. After that, clicks update them in
 * memory and refreshView redraws the switches and size buttons.
 */
package com.sellatia.fakao.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.routercore.moduleservice.UserRouterService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NightSettingDialog extends BottomSheetDialog implements View.OnClickListener {
    private TextView cancel;
    private TextView small;
    private TextView mid;
    private TextView big;
    private TextView big2;
    private ImageView nightMode;
    private ImageView autoPage;
    /**
     * Cached setting values; null means the value has not yet been read from preferences.
     */
    Boolean isNightMode;
    Boolean isAutoPage;
    /**
     * Index of the selected size, 0 to 3 for small, mid, big and big2.
     */
    Integer textSize;
    OnOKClickListener listener;

    public NightSettingDialog(Context context, OnOKClickListener listener) {
        super(context);
        this.listener = listener;
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_night_setting, null);
        setContentView(view);
        // The sheet container is found through the delegate and made transparent, leaving the
        // inflated layout to draw the background.
        View parent = getDelegate().findViewById(R.id.design_bottom_sheet);
        parent.setBackgroundColor(Color.TRANSPARENT);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
        // Expanding is posted so that it runs after the view has been laid out.
        view.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // When swiped hidden, the dialog is dismissed and the behavior is reset to
                // collapsed, so it does not stay hidden for the next show.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        cancel = view.findViewById(R.id.cancel);
        small = view.findViewById(R.id.small);
        mid = view.findViewById(R.id.mid);
        big = view.findViewById(R.id.big);
        big2 = view.findViewById(R.id.big2);
        nightMode = view.findViewById(R.id.night_mode);
        autoPage = view.findViewById(R.id.auto_page);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        small.setOnClickListener(this);
        mid.setOnClickListener(this);
        big.setOnClickListener(this);
        big2.setOnClickListener(this);
        nightMode.setOnClickListener(this);
        autoPage.setOnClickListener(this);
        // Loads the saved values on first use and draws them.
        refreshView();
    }

    /**
     * Fills each null cache from preferences, then sets both switch images and highlights the size
     * button.
     */
    private void refreshView() {
        if (isNightMode == null) {
            isNightMode = SharedPreferencesUtil.isNightMode(getContext());
        }
        if (isAutoPage == null) {
            isAutoPage = SharedPreferencesUtil.isAutoPage(getContext());
        }
        if (textSize == null) {
            textSize = SharedPreferencesUtil.getTextSize(getContext());
        }
        nightMode.setImageResource(isNightMode ? R.drawable.dn_switcher_on : R.drawable.dn_switcher_off);
        autoPage.setImageResource(isAutoPage ? R.drawable.dn_switcher_on : R.drawable.dn_switcher_off);
        changeTextSize(textSize);
    }

    /**
     * Highlights the button whose index equals postion and greys the others; for example, 2
     * highlights big. A value outside 0 to 3 leaves all four grey.
     */
    private void changeTextSize(int postion) {
        TextView[] textViews = new TextView[]{small, mid, big, big2};
        for (int i = 0; i < textViews.length; i++) {
            if (postion == i) {
                textViews[i].setTextColor(getContext().getResources().getColor(R.color.dn_white_bluec9));
                textViews[i].setBackgroundResource(R.drawable.dn_shape_round8_bluef6_d2e);
            } else {
                textViews[i].setTextColor(getContext().getResources().getColor(R.color.dn_dark333_d80));
                textViews[i].setBackgroundResource(R.drawable.dn_shape_round8_grayddd_d2e);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.night_mode:
                // Night mode is flipped, saved and applied app-wide through AppCompatDelegate,
                // then reported with type 1. It is sent as 1 for day or 2 for night before the
                // sheet closes.
                isNightMode = !isNightMode;
                SharedPreferencesUtil.setNightMode(getContext(), isNightMode);
                AppCompatDelegate.setDefaultNightMode(isNightMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
                listener.onClick(1);
                setGlobalSetting("modeNight", !isNightMode ? 1 : 2);
                dismiss();
                break;
            case R.id.auto_page:
                // Auto page turning is only saved and sent, 1 for on and 2 for off; the listener
                // is not told.
                isAutoPage = !isAutoPage;
                SharedPreferencesUtil.saveAutoPage(getContext(), isAutoPage);
                setGlobalSetting("modeAutoPage", isAutoPage ? 1 : 2);
                break;
            case R.id.small:
                // Each size button saves a local index from 0 to 3, sends the server that index
                // plus one (1 to 4) and reports type 0.
                SharedPreferencesUtil.setTextSize(getContext(), 0);
                textSize = 0;
                listener.onClick(0);
                setGlobalSetting("modeFontSize", 1);
                break;
            case R.id.mid:
                SharedPreferencesUtil.setTextSize(getContext(), 1);
                textSize = 1;
                listener.onClick(0);
                setGlobalSetting("modeFontSize", 2);
                break;
            case R.id.big:
                SharedPreferencesUtil.setTextSize(getContext(), 2);
                textSize = 2;
                listener.onClick(0);
                setGlobalSetting("modeFontSize", 3);
                break;
            case R.id.big2:
                SharedPreferencesUtil.setTextSize(getContext(), 3);
                textSize = 3;
                listener.onClick(0);
                setGlobalSetting("modeFontSize", 4);
                break;
        }
        // Runs for every click, including after dismiss() for night mode, so the cached values are
        // redrawn.
        refreshView();
    }


    /**
     * Posts the user id plus the given key and value as JSON. The call is not kept, so it cannot
     * be cancelled, and any failure shows the net-failure toast. A non-zero response code goes to
     * dealResponse and an HTTP error goes to dealHttpResponse.
     */
    private void setGlobalSetting(String key, int value) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put(key, value);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        Call<BaseResponse> call = RestClient.getUserApi().setGlobalSetting(body);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listExam", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();

            }
        });

    }

    /**
     * Callback for the host; type is 1 after a night mode change and 0 after a text size change.
     */
    public interface OnOKClickListener {
        void onClick(int type);
    }


}
