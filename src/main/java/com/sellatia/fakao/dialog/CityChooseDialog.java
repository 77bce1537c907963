/*
 * Shows a bottom-sheet picker for a three-level address: province, then city, then district. The
 * address tree is fetched once over the network and kept in a static list shared by all instances,
 * so showDialog only makes a request when that list is still null. Each level is a CityListView
 * page in a ViewPager. Picking an item clears the deeper selections, drops the deeper pages and
 * appends the page for the next level, and refreshTitle then rebuilds the tab labels from the
 * check positions. Defaults set through setDefaultProvince take effect only if they are set before
 * the first show of an instance, because show() builds the pages and applies the defaults only
 * while the page list is empty.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import androidx.annotation.NonNull;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.base.adapter.SimpleViewPagerAdapter;
import com.sellatia.fakao.entry.BaseAddress;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CityListView;
import com.sellatia.fakao.widget.RemindDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CityChooseDialog extends BottomSheetDialog {

    /**
     * Log tag used by the request callbacks.
     */
    private String TAG = "CityChooseDialog";
    private TextView cancel;
    private TextView ok;
    private ViewPager pager;

    private OnOkCLickListener onOkCLickListener;

    /**
     * The current selections at each level; null means that level is not chosen yet. A province
     * click resets city and district to null, and a city click resets district to null.
     */
    BaseAddress province;
    BaseAddress city;
    BaseAddress district;
    Activity context;
    private RemindDialog remindDialog;
    /**
     * The address request that may be in flight. It is cancelled when a new request starts, when
     * this dialog is dismissed, and when the loading dialog is dismissed.
     */
    private Call<BaseResponse> getProvince;
    /**
     * Static, so a successful load is reused by every later instance in the process. It stays null
     * until a response parses to a non-empty list, and show() and refreshTitle both read it.
     */
    private static List<BaseAddress> baseAddressList;//省市区

    private CityListView cityListView1;
    private CityListView cityListView2;
    private CityListView cityListView3;
    private SlidingTabLayout tabLayout;

    /**
     * Pages in level order: province, city, district, so the size is 1 to 3. refreshTitle pairs
     * index i with the i-th CityListView field, so this order must hold.
     */
    private List<View> viewList;
    private SimpleViewPagerAdapter viewPagerAdapter;

    /**
     * Preselection names, matched case-insensitively. showDefault is cleared the first time it is
     * applied, so the defaults are used at most once.
     */
    private String defaultProvince;
    private String defaultCity;
    private String defaultDistrict;
    private boolean showDefault;

    public CityChooseDialog(@NonNull Activity mContext, OnOkCLickListener onOkCLickListener) {
        super(mContext);
        context = mContext;
        this.onOkCLickListener = onOkCLickListener;
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_city_choose, null);
        setContentView(v);

        cancel = (TextView) v.findViewById(R.id.cancel);
        ok = (TextView) v.findViewById(R.id.ok);
        pager = (ViewPager) v.findViewById(R.id.pager);
        tabLayout = (SlidingTabLayout) v.findViewById(R.id.tab_layout);

        // The pager height is set to the screen width, which makes the list area square.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams
                .MATCH_PARENT, DeviceUtil.getScreenWidth(context));
        pager.setLayoutParams(params);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run top-down, so only the highest missing level is reported. The
                // listener is called only when all three levels are set.
                if (province == null) {
                    MyApplication.getMyApplication().toast("请选择省份", Toast.LENGTH_SHORT);
                } else if (city == null) {
                    MyApplication.getMyApplication().toast("请选择城市", Toast.LENGTH_SHORT);
                } else if (district == null) {
                    MyApplication.getMyApplication().toast("请选择区县", Toast.LENGTH_SHORT);
                } else {
                    // The listener is called before dismiss, while the selections are still held.
                    onOkCLickListener.onClick(province, city, district);
                    dismiss();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        viewList = new ArrayList<>();
        viewPagerAdapter = new SimpleViewPagerAdapter(viewList);
        pager.setAdapter(viewPagerAdapter);

        // A loading indicator for the address request. It cannot be closed by touching outside,
        // but dismissing it any other way cancels the request, so backing out of the loader aborts
        // the load.
        remindDialog = new RemindDialog(context);
        remindDialog.setCanceledOnTouchOutside(false);
        remindDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getProvince != null) {
                    getProvince.cancel();
                }
            }
        });
    }

    public void setDefaultProvince(String defaultProvince, String defaultCity, String
            defaultDistrict) {
        // This only records the names. show() applies them, and only when it builds the pages for
        // the first time.
        showDefault = true;
        this.defaultProvince = defaultProvince;
        this.defaultCity = defaultCity;
        this.defaultDistrict = defaultDistrict;
    }

    public void showDialog() {
        // On the first use in the process there is no data, so the request callback calls show()
        // once a non-empty list has been parsed.
        if (baseAddressList == null) {
            getProvince();
        } else {
            show();
        }
    }

    @Override
    public void show() {
        // Pages are built only once per instance. Later shows keep the existing pages and
        // selections.
        if (viewList.size() == 0) {
            generateView(1, baseAddressList);
            if (showDefault) {
                showDefault = false;
                if (!TextUtils.isEmpty(defaultProvince)) {
                    // The first province with a matching name wins, and each deeper level is
                    // searched only inside a parent that matched. For example, if the province
                    // matches but the city does not, there are two pages, the city tab reads the
                    // placeholder, and the pager opens on the city page.
                    for (int i = 0; i < baseAddressList.size(); i++) {
                        BaseAddress baseAddress = baseAddressList.get(i);
                        if (defaultProvince.equalsIgnoreCase(baseAddress.getName())) {
                            province = baseAddress;
                            cityListView1.setCheckPosition(i);
                            generateView(2, baseAddress.getChild());
                            if (!TextUtils.isEmpty(defaultCity)) {
                                for (int j = 0; j < baseAddress.getChild().size(); j++) {
                                    BaseAddress baseAddress2 = baseAddress.getChild().get(j);
                                    if (defaultCity.equalsIgnoreCase(baseAddress2.getName())) {
                                        city = baseAddress2;
                                        cityListView2.setCheckPosition(j);
                                        generateView(3, baseAddress2.getChild());
                                        if (!TextUtils.isEmpty(defaultDistrict)) {
                                            for (int k = 0; k < baseAddress2.getChild().size(); k++) {
                                                BaseAddress baseAddress3 = baseAddress2.getChild().get(k);
                                                if (defaultDistrict.equalsIgnoreCase(baseAddress3.getName())) {
                                                    district = baseAddress3;
                                                    cityListView3.setCheckPosition(k);
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
            viewPagerAdapter.notifyDataSetChanged();
            refreshTitle();
            // Opens on the deepest page built, which is the first level still to choose or the
            // district page.
            pager.setCurrentItem(viewList.size() - 1);
        }
        // Showing a window for a finishing or destroyed activity fails, so in that case the sheet
        // is not shown at all.
        if (context != null && !context.isFinishing() && !context.isDestroyed()) {
            super.show();
            // This is the Material bottom-sheet container. It is made transparent so the inflated
            // layout's own background shows through.
            View view = getDelegate().findViewById(R.id.design_bottom_sheet);
            if (view != null) {
                view.setBackgroundColor(Color.TRANSPARENT);
                final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(view);
                // The expand is posted so that it runs after the sheet has been laid out.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                });
                bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // If the sheet is hidden, the dialog is dismissed and the state is reset
                        // so a later show starts from a visible state. Any drag is forced back to
                        // expanded, so the sheet cannot be dragged down partway.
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
            }
        }
    }

    /**
     * Builds the page for level 1, 2 or any other value (treated as 3), replaces that level's
     * field, and appends the page to viewList. Callers must remove the deeper pages first so that
     * the page index still matches the level.
     */
    private void generateView(int level, List<BaseAddress> baseAddressList) {
        if (level == 1) {
            cityListView1 = new CityListView(context, baseAddressList, new CityListView
                    .OnCityClickListener() {
                @Override
                public void onClick(BaseAddress baseAddress) {
                    province = baseAddress;
                    city = null;
                    district = null;
                    if (cityListView2 != null) {
                        cityListView2.setCheckPosition(-1);
                    }
                    if (cityListView3 != null) {

                        cityListView3.setCheckPosition(-1);
                    }
                    // Keeps only the province page, then appends a fresh city page for the new
                    // province.
                    while (viewList.size() > 1) {
                        viewList.remove(viewList.size() - 1);
                    }
                    generateView(2, baseAddress.getChild());
                    refreshTitle();
                    viewPagerAdapter.notifyDataSetChanged();
                    pager.setCurrentItem(viewList.size() - 1);
                }
            });
            viewList.add(cityListView1);
        } else if (level == 2) {
            cityListView2 = new CityListView(context, baseAddressList, new CityListView
                    .OnCityClickListener() {
                @Override
                public void onClick(BaseAddress baseAddress) {
                    city = baseAddress;
                    district = null;
                    if (cityListView3 != null) {
                        cityListView3.setCheckPosition(-1);
                    }
                    // At this point the list holds either the province and city pages or all
                    // three, so at most the district page is removed before a new one is appended.
                    if (viewList.size() > 2) {
                        viewList.remove(viewList.size() - 1);
                    }
                    generateView(3, baseAddress.getChild());
                    refreshTitle();
                    viewPagerAdapter.notifyDataSetChanged();
                    pager.setCurrentItem(viewList.size() - 1);
                }
            });
            viewList.add(cityListView2);
        } else {
            cityListView3 = new CityListView(context, baseAddressList, new CityListView
                    .OnCityClickListener() {
                @Override
                public void onClick(BaseAddress baseAddress) {
                    // A district is the last level, so only the selection and the tab title
                    // change. No page is added.
                    district = baseAddress;
                    refreshTitle();
                }
            });
            viewList.add(cityListView3);
        }
    }

    /**
     * Each label comes from walking the tree from the root list through the check positions of the
     * earlier levels. For example, with positions 4, 2 and -1, tab 0 is the name of the province
     * at index 4, tab 1 is the name of child 2 of that province, and tab 2 is the placeholder. The
     * walk relies on the earlier levels being checked whenever a deeper one is.
     */
    private void refreshTitle() {
        CityListView[] cityListViews = new CityListView[]{cityListView1, cityListView2,cityListView3};
        String[] tabs = new String[viewList.size()];
        for (int i = 0; i < viewList.size(); i++) {
            if (cityListViews[i].getCheckPosition() > -1) {
                BaseAddress baseAddress = baseAddressList.get(cityListViews[0].getCheckPosition());
                for (int j = 1; j <= i; j++) {
                    baseAddress = baseAddress.getChild().get(cityListViews[j].getCheckPosition());
                }
                tabs[i] = baseAddress.getName();
            } else {
                tabs[i] = "请选择";
            }
        }
        tabLayout.setViewPager(pager, tabs);
        // The indicator is moved by hand only for one tab (the first) or three tabs (the last).
        // With two tabs, the indicator is left as setViewPager placed it.
        if (tabs.length == 1) {
            tabLayout.onPageSelected(0);
        } else if (tabs.length == 3) {
            tabLayout.onPageSelected(2);
        }
    }

    @Override
    public void dismiss() {
        // Closing the picker also closes the loader and cancels any pending request.
        remindDialog.dismiss();
        if (getProvince != null) {
            getProvince.cancel();
        }
        super.dismiss();
    }

    @Override
    public void hide() {
        // hide() is routed to dismiss() so that cleanup also runs on hide.
        dismiss();
    }

    private void getProvince() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Any earlier call is cancelled, so at most one request is in flight.
        if (getProvince != null) {
            getProvince.cancel();
        }
        getProvince = RestClient.getUserApi().getProvince();
        getProvince.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            if (!TextUtils.isEmpty(result.getData())) {
                                // The data field is parsed as a JSON array of addresses. A null or
                                // empty result is reset to null, so the next showDialog retries
                                // the request.
                                baseAddressList = JSON.parseArray(result.getData(), BaseAddress
                                        .class);
                                if (baseAddressList == null || baseAddressList.size() == 0) {
                                    MyApplication.getMyApplication().toast("获取省市列表失败", Toast
                                            .LENGTH_SHORT);
                                    baseAddressList = null;
                                    return;
                                }
                                show();
                            }
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "getProvince result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getProvince", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                // A cancelled call comes from a dismiss path, so it is ignored here without a
                // toast. For a real failure, the loader is closed and a network-failure toast is
                // shown.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    remindDialog.dismiss();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Receives the three chosen levels, which are never null, when OK succeeds.
     */
    public interface OnOkCLickListener {
        /**
         * 点击确认按钮
         */
        void onClick(BaseAddress province, BaseAddress city, BaseAddress district);
    }
}
