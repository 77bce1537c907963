/*
 * Bottom-sheet picker for a three-level address of province, city and district. showDialog loads
 * the province tree once into a static list through AddressHttp, with a loading indicator
 * meanwhile, and then calls show(). show() builds the first CityListView page and, if
 * setDefaultProvince was called, pre-checks the pages whose names match. Each click on a level
 * records that selection, drops the deeper pages, appends a page built from the clicked item's
 * children and rebuilds the tab titles. The ok button hands all three selections to
 * OnOkCLickListener, while dismiss and hide flag any pending province load as cancelled so its
 * success handler does not show the sheet.
 */
package com.sellatia.address.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.address.R;
import com.sellatia.address.http.AddressHttp;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.widget.RemindDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CityChooseDialog extends BottomSheetDialog {
    private String TAG = "CityChooseDialog";
    Activity context;
    private CityListView cityListView1, cityListView2, cityListView3;
    private List<View> viewList;
    private SimpleViewPagerAdapter viewPagerAdapter;
    private OnOkCLickListener onOkCLickListener;
    /**
     * The current choice on each level; a click on a level nulls the levels below it, so a
     * non-null district always belongs to the selected city and province.
     */
    CommonAddress selectedProvince, selectedCity, selectedDistrict;
    private SlidingTabLayout tabLayout;
    private ViewPager pager;
    private RemindDialog remindDialog;

    private TextView cancel;
    private TextView ok;

    public CityChooseDialog(final Activity context, final OnOkCLickListener onOkCLickListener) {
        super(context);
        this.context = context;
        this.onOkCLickListener = onOkCLickListener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_city_choose, null);
        setContentView(view);

        cancel = view.findViewById(R.id.cancel);
        ok = view.findViewById(R.id.ok);
        pager = view.findViewById(R.id.pager);
        tabLayout = view.findViewById(R.id.tab_layout);

        // Makes the pager as tall as the screen is wide, which gives the list pages a fixed square
        // area inside the sheet.
        pager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth()));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Levels are checked top-down, so the first missing level gets its own toast and
                // the listener is never called with a null argument.
                if (selectedProvince == null) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u7701\u4efd");
                    return;
                }
                if (selectedCity == null) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u57ce\u5e02");
                    return;
                }
                if (selectedDistrict == null) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u533a\u53bf");
                    return;
                }
                // The listener runs before dismiss, so it still sees the dialog's selections.
                onOkCLickListener.onClick(selectedProvince, selectedCity, selectedDistrict);
                CityChooseDialog.this.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityChooseDialog.this.dismiss();
            }
        });

        // viewList is the same list the adapter reads, so pages are added and removed here and
        // then published with notifyDataSetChanged.
        viewList = new ArrayList<>();
        viewPagerAdapter = new SimpleViewPagerAdapter(viewList);
        pager.setAdapter(viewPagerAdapter);


        // Created here so that it carries the dismiss listener below; addLoading only creates a
        // fresh one if this field is null.
        remindDialog = new RemindDialog(context);
        remindDialog.setCanceledOnTouchOutside(false);
        // Closing the loading dialog also stops the pending province request from showing the sheet.
        remindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                provinceCancelled = true;
                if (getProvince != null) {
                    getProvince.cancel();
                }
            }
        });
    }

    /**
     * Only stores the names; they are applied on the next show() that builds the pages, and only
     * once.
     */
    public void setDefaultProvince(String province, String city, String district) {
        showDefault = true;
        defaultProvince = province;
        defaultCity = city;
        defaultDistrict = district;
    }

    private boolean showDefault;

    private String defaultProvince, defaultCity, defaultDistrict;


    public void showDialog() {
        //显示底部弹框
        if (baseAddressList == null) {
            getProvince();
        } else {
            show();
        }
    }

    @Override
    public void show() {

        // Pages are built only the first time, so showing the same dialog again keeps the earlier
        // pages and selections.
        if (viewList.size() == 0) {
            generateView(1, baseAddressList);

            if (showDefault) {
                // Cleared at once so the defaults are applied to a single build only.
                showDefault = false;

                if (!TextUtils.isEmpty(defaultProvince)) {

                    // Names are matched case-insensitively and the first match on each level wins.
                    // For defaults ("A", "B", "") with A at index 2 and B at index 0 of its
                    // children, the province page checks 2, the city page checks 0, and an
                    // unchecked district page is still added, ending with three pages.
                    for (int i = 0; i < baseAddressList.size(); i++) {
                        //第一次初始化
                        CommonAddress provinceAddress = baseAddressList.get(i);
                        if (defaultProvince.equalsIgnoreCase(provinceAddress.getName())) {
                            selectedProvince = provinceAddress;
                            cityListView1.setCheckPosition(i);
                            generateView(2, provinceAddress.getChildren());

                            if (!TextUtils.isEmpty(defaultCity)) {


                                for (int j = 0; j < provinceAddress.getChildren().size(); j++) {
                                    CommonAddress cityAddress = provinceAddress.getChildren().get(j);
                                    if (defaultCity.equalsIgnoreCase(cityAddress.getName())) {
                                        selectedCity = cityAddress;
                                        cityListView2.setCheckPosition(j);
                                        generateView(3, cityAddress.getChildren());

                                        if (!TextUtils.isEmpty(defaultDistrict)) {


                                            for (int k = 0; k < cityAddress.getChildren().size(); k++) {
                                                CommonAddress districtAddress = cityAddress.getChildren().get(k);
                                                if (defaultDistrict.equalsIgnoreCase(districtAddress.getName())) {
                                                    selectedDistrict = districtAddress;
                                                    cityListView3.setCheckPosition(k);
                                                    break;
                                                }

                                            }
                                        }
                                        break;
                                    }

                                }
                            }

                            // Without a province match, only the province page exists and nothing
                            // is selected.
                            break;
                        }
                    }
                }
            }


            viewPagerAdapter.notifyDataSetChanged();
            refreshTitle();
            // Opens on the deepest page built, which is the first level still needing a choice or
            // the pre-selected district.
            pager.setCurrentItem(viewList.size() - 1);
        }


        // Showing a window for an activity that is finishing or destroyed would fail, so the sheet
        // is only shown while the activity is alive.
        if (context != null && !context.isFinishing() && !context.isDestroyed()) {
            super.show();


            // design_bottom_sheet is the BottomSheetDialog's own container; clearing its
            // background lets the inflated layout's background show.
            View view = this.getDelegate().findViewById(com.sellatia.address.R.id.design_bottom_sheet);
            if (view != null) {
                view.setBackgroundColor(Color.TRANSPARENT);
                final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(view);
                // Posted so the state change runs after the sheet has been laid out, which opens
                // it fully instead of at its peek height.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                });

                bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // A hidden sheet closes the dialog, and the state is reset to collapsed
                        // before the next show.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            CityChooseDialog.this.dismiss();
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            // Any drag is turned back into the expanded state, which keeps the
                            // sheet from being dragged down.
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
     * Static, so the fetched tree is shared by every instance of the dialog; refreshTitle also
     * walks it to build the tab names.
     */
    private static List<CommonAddress> baseAddressList;

    /**
     * Level 1 builds the province page and level 2 the city page; any other level builds the
     * district page. A null list becomes an empty page, and each new page is appended to viewList.
     */
    private void generateView(int level, List<CommonAddress> addressList) {
        if (level == 1) {
            //第一级
            if (addressList == null) {
                addressList = new ArrayList<>();
            }
            cityListView1 = new CityListView(context, addressList, new CityListView.OnCityClickListener() {
                @Override
                public void onClick(CommonAddress address) {
                    selectedProvince = address;
                    selectedCity = null;
                    selectedDistrict = null;
                    // The old deeper pages still hold their checks, so they are cleared before the
                    // pages are dropped.
                    if (cityListView2 != null) {
                        cityListView2.setCheckPosition(-1);
                    }
                    if (cityListView3 != null) {
                        cityListView3.setCheckPosition(-1);
                    }

                    // Keeps only the province page, because the old city and district pages belong
                    // to the previous province.
                    while (viewList.size() > 1) {
                        viewList.remove(viewList.size() - 1);
                    }


                    generateView(2, address.getChildren());
                    refreshTitle();
                    viewPagerAdapter.notifyDataSetChanged();
                    pager.setCurrentItem(viewList.size() - 1);
                }
            });
            viewList.add(cityListView1);
        } else if (level == 2) {
            //第二级
            if (addressList == null) {
                addressList = new ArrayList<>();
            }
            cityListView2 = new CityListView(context, addressList, new CityListView.OnCityClickListener() {
                @Override
                public void onClick(CommonAddress address) {
                    selectedCity = address;
                    selectedDistrict = null;
                    if (cityListView3 != null) {
                        cityListView3.setCheckPosition(-1);
                    }

                    // viewList holds at most three pages, so removing one leaves the province and
                    // city pages before the new district page is added.
                    if (viewList.size() > 2) {
                        viewList.remove(viewList.size() - 1);
                    }

                    generateView(3, address.getChildren());
                    refreshTitle();
                    viewPagerAdapter.notifyDataSetChanged();
                    pager.setCurrentItem(viewList.size() - 1);
                }
            });
            viewList.add(cityListView2);
        } else {
            //第三级
            if (addressList == null) {
                addressList = new ArrayList<>();
            }

            cityListView3 = new CityListView(context, addressList, new CityListView.OnCityClickListener() {
                @Override
                public void onClick(CommonAddress address) {
                    // The district is the last level, so no page is added; only the tab title
                    // changes.
                    selectedDistrict = address;
                    refreshTitle();
                }
            });
            viewList.add(cityListView3);
        }
    }


    /**
     * Builds one tab title for each page in viewList. A checked page's name is found by walking
     * baseAddressList through the check positions of that page and every earlier one. For checks
     * (3, 0, 5) the third title is
     * baseAddressList.get(3).getChildren().get(0).getChildren().get(5). An unchecked page gets the
     * placeholder string.
     */
    private void refreshTitle() {
        CityListView[] cityListViews = new CityListView[]{cityListView1, cityListView2, cityListView3};

        String[] title = new String[viewList.size()];


        for (int i = 0; i < viewList.size(); i++) {
            // A page can only be checked when every earlier page is checked, because deeper pages
            // appear only through a click or a default match on the level above.
            if (cityListViews[i].getCheckPosition() > -1) {
                CommonAddress address = baseAddressList.get(cityListViews[0].getCheckPosition());
                for (int j = 1; j <= i; j++) {
                    address = address.getChildren().get(cityListViews[j].getCheckPosition());
                }
                title[i] = address.getName();
            } else {
                title[i] = "\u8bf7\u9009\u62e9";
            }

        }

        // Passing the titles rebuilds the tabs from scratch, one tab per page.
        tabLayout.setViewPager(pager, title);

        // Highlights the province tab when it is the only tab and the district tab when there are
        // three; with two tabs no tab is selected explicitly.
        if (title.length == 1) {
            tabLayout.onPageSelected(0);
        } else if (title.length == 3) {
            tabLayout.onPageSelected(2);
        }
    }

    @Override
    public void dismiss() {
        // Stops the pending province request, if any, from showing the sheet before closing.
        provinceCancelled = true;
        if (getProvince != null) {
            getProvince.cancel();
        }
        super.dismiss();
    }

    @Override
    public void hide() {
        // hide goes through dismiss so a pending province load is flagged as cancelled here too.
        dismiss();
    }


    private Call<BaseResponse> getProvince;

    /**
     * Set to false when a province load starts and to true by dismiss or by closing the loading
     * dialog; apiSuc reads it to decide whether to show the sheet.
     */
    private boolean provinceCancelled;

    private void getProvince() {
        provinceCancelled = false;
        addLoading(context);
        AddressHttp.getProvince(null).subscribe(new ApiObserver<BaseResponse<List<CommonAddress>>>() {
            @Override
            public void apiSuc(BaseResponse<List<CommonAddress>> res) {
                // Read before removeLoading, because dismissing remindDialog triggers its dismiss
                // listener, which sets provinceCancelled to true.
                boolean cancelled = provinceCancelled;
                removeLoading(context);
                // The result is cached even when the load was cancelled, so a later showDialog
                // skips the request.
                baseAddressList = res.getData();
                if (cancelled) {
                    return;
                }
                if (baseAddressList != null && baseAddressList.size() != 0) {
                    CityChooseDialog.this.show();
                } else {
                    ToastUtils.showShort("\u83b7\u53d6\u7701\u5e02\u5217\u8868\u5931\u8d25");
                }
            }

            @Override
            public void apiError(BaseResponse<Object> res) {
                removeLoading(context);
                ResponseCodeDeal.dealHttpResponse(res);
            }
        });

    }


    /**
     * A BaseActivity shows its own loading indicator; any other activity gets remindDialog.
     * Nothing is shown once the activity is finishing or destroyed.
     */
    private void addLoading(final Activity context) {
        if (context != null && !context.isFinishing() && !context.isDestroyed()) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).addLoading();
            } else {
                if (remindDialog == null) {
                    remindDialog = new RemindDialog(context);
                }
                if (!remindDialog.isShowing()) {
                    remindDialog.show();
                }
            }
        }


    }


    /**
     * Mirrors addLoading, so a BaseActivity's indicator is removed through the activity and any
     * other activity's through remindDialog.
     */
    private void removeLoading(Activity context) {
        if (context != null && !context.isFinishing() && !context.isDestroyed()) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).removeLoading();
            } else {
                if (remindDialog != null) {
                    remindDialog.dismiss();
                }
            }
        }

    }

    /**
     * Called only from the ok button, with all three selections non-null.
     */
    public interface OnOkCLickListener {
        void onClick(CommonAddress province, CommonAddress city, CommonAddress district);
    }

}
