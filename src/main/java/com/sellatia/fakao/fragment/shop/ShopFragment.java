/*
 * Builds the shop screen: a title bar with coupon and activation-code shortcuts above a tabbed
 * pager of ShopListFragment pages, one per tag fetched from the server. onCreateView sets up the
 * title, whose style depends on whether the host is MainActivity, then calls getShopTag. On
 * success, tab 0 shows all goods (list id 0), and each tag at index i gets tab i + 1.
 * MainActivity's showTopic and showRecite flags select the tab of the tag with id 7 or 1, both on
 * first load and in onHiddenChanged, and the flag is cleared once a match is selected. onDestroy
 * cancels the pending tag request.
 */
package com.sellatia.fakao.fragment.shop;

import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.shop.ActivationCodeActivity;
import com.sellatia.fakao.activity.shop.MyCouponActivity;
import com.sellatia.fakao.adapter.ViewPagerAdapter;
import com.sellatia.fakao.entry.BaseData;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商城
 */
public class ShopFragment extends BaseFragment {
    SlidingTabLayout tabLayout;
    ViewPager pager;
    ViewPagerAdapter adapter;
    TitleView titleView;
    EmptyView emptyView;

    /**
     * Index 0 holds the all-goods page, and index i + 1 holds the page for baseDataList index i.
     */
    List<Fragment> fragmentList;
    List<BaseData> baseDataList;

    Call<BaseResponse> getTag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shop, container, false);
        tabLayout = (SlidingTabLayout) v.findViewById(R.id.tab_layout);
        pager = (ViewPager) v.findViewById(R.id.pager);
        titleView = (TitleView) v.findViewById(R.id.title_view);
        emptyView = (EmptyView) v.findViewById(R.id.empty);
        // Inside MainActivity the title is padded by the status bar height on API 23 and later and
        // uses the left text label. Elsewhere it gets a normal title and a back button that defers
        // to the activity.
        boolean isV4 = getActivity() instanceof MainActivity;
        if (isV4) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                titleView.setPadding(0, DeviceUtil.getStatusHeight(getActivity()), 0, 0);
            }
            titleView.leftText.setText("商城");
            titleView.leftText.setVisibility(View.VISIBLE);
        } else {
            titleView.setTitle("商城");
            titleView.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }

        titleView.setRight1(R.drawable.ic_coupon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCouponActivity.startInstanceActivity(getActivity());
            }
        });

        titleView.setRight2(R.drawable.ic_activation, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivationCodeActivity.startInstanceActivity(getActivity());
            }
        });

        // Created empty here and filled only in onResponse, so the pager has no pages until the
        // tags arrive.
        fragmentList = new ArrayList<>();
        getShopTag();


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The cast requires the host to be a MainActivity. The flag is checked each time the
            // fragment becomes visible again.
            if (((MainActivity) getActivity()).isShowTopic()) {
                if (baseDataList != null) {
                    // The tab index is offset by one for the leading all tab, so a tag with id 7
                    // at index 2 selects tab 3. The loop does not stop at a match, so if several
                    // tags match, the last one wins.
                    for (int i = 0; i < baseDataList.size(); i ++) {
                        if (baseDataList.get(i).getId() == 7) {
                            tabLayout.setCurrentTab(i + 1, true);
                            ((MainActivity) getActivity()).setShowTopic(false);
                        }
                    }
                }
            }
            if (MainActivity.isShowRecite()) {
                if (baseDataList != null) {
                    for (int i = 0; i < baseDataList.size(); i ++) {
                        if (baseDataList.get(i).getId() == 1) {
                            tabLayout.setCurrentTab(i + 1, true);
                            ((MainActivity) getActivity()).setShowRecite(false);
                        }
                    }
                }
            }

        }

    }

    @Override
    public void onDestroy() {
        if (getTag != null) {
            getTag.cancel();
        }
        super.onDestroy();
    }

    private void getShopTag() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        emptyView.setLoading();
        JSONObject object = new JSONObject();
        // ruserId is sent only for a logged-in user; otherwise the body is an empty JSON object.
        if (MyApplication.getMyApplication().checkIsLogin()) {
            object.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getTag = RestClient.getShopApi().getShopTag(body);
        getTag.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Every response takes the empty view out of its loading state. It is hidden only
                // when at least one tag arrives.
                emptyView.setEmpty();
                remindDialog.dismiss();
                if (!response.isSuccessful()) {
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                    return;
                }
                BaseResponse result = response.body();
                if (result == null) {
                    return;
                }
                if (result.getCode() != 0) {
                    ResponseDeal.dealResponse(result);
                    return;
                }
                baseDataList = JSON.parseArray(result.getData(), BaseData.class);
                if (baseDataList != null && baseDataList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    // One title per tag plus the leading all tab. For example, 4 tags give 5
                    // names.
                    String[] names = new String[baseDataList.size() + 1];
                    pager.setOffscreenPageLimit(names.length);
                    names[0] = "全部";
                    fragmentList.add(ShopListFragment.getInstance(0));                //全部商品
                    for (int i = 0; i < baseDataList.size(); i++) {
                        BaseData baseData = baseDataList.get(i);
                        names[i + 1] = baseData.getName();
                        fragmentList.add(ShopListFragment.getInstance(baseData.getId()));
                    }
                    // On first load fragmentList.size() equals names.length. Keeping that many
                    // pages on each side retains every page, so switching tabs does not rebuild
                    // the lists.
                    pager.setOffscreenPageLimit(fragmentList.size());
                    // Uses the child fragment manager because the pages are nested inside this
                    // fragment.
                    adapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
                    pager.setAdapter(adapter);
                    tabLayout.setViewPager(pager, names);
                    // showTopic takes precedence over showRecite; with neither flag set, the all
                    // tab is selected.
                    if (MainActivity.showTopic) {
                        if (baseDataList != null) {
                            for (int i = 0; i < baseDataList.size(); i ++) {
                                if (baseDataList.get(i).getId() == 7) {
                                    tabLayout.setCurrentTab(i + 1, true);
                                    ((MainActivity) getActivity()).setShowTopic(false);
                                }
                            }
                        }
                    } else if (MainActivity.showRecite) {
                        if (baseDataList != null) {
                            for (int i = 0; i < baseDataList.size(); i ++) {
                                if (baseDataList.get(i).getId() == 1) {
                                    tabLayout.setCurrentTab(i + 1, true);
                                    ((MainActivity) getActivity()).setShowRecite(false);
                                }
                            }
                        }
                    } else {
                            tabLayout.setCurrentTab(0);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls, such as the one cancelled in onDestroy, return without touching
                // the views or the dialog.
                if (call.isCanceled()) {
                    return;
                }
                emptyView.setEmpty();
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
