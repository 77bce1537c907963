/*
 * Builds a tabbed shop screen. It requests the shop categories once on creation, then creates an
 * "all" ShopListFragment plus one per returned category and puts them in a ViewPager bound to a
 * SlidingTabLayout. Tab titles and pages share indices, with index 0 holding all goods. The
 * preselected tab is the category whose id equals the id field, which onCreateView sets to 0. The
 * request is kept in getTag so onDestroy can cancel it.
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
import com.sellatia.fakao.adapter.ViewPagerAdapter;
import com.sellatia.fakao.entry.BaseData;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopMainFragment extends BaseFragment {
    int id;

    List<Fragment> fragmentList;

    ViewPagerAdapter adapter;

    public static int idVip = 1;

    EmptyView emptyView;
    SlidingTabLayout tabLayout;
    ViewPager pager;
    View titleView;
    Call<BaseResponse> getTag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_shop_list2, container, false);

        // With id at 0 the first tab, "all", stays selected unless some category itself has id 0.
        id = 0;

        tabLayout = (SlidingTabLayout) v.findViewById(R.id.tab_layout);
        pager = (ViewPager) v.findViewById(R.id.pager);
        titleView = v.findViewById(R.id.title_view);
        emptyView = (EmptyView) v.findViewById(R.id.empty);

        // On API 23 and up the title bar is padded down by the status bar height.
        if(Build.VERSION.SDK_INT >= 23) {
            titleView.setPadding(0, DeviceUtil.getStatusHeight(getActivity()), 0, 0);
        }

        fragmentList = new ArrayList<>();
        // Pages are built only when the category response arrives, so until then the pager has no
        // adapter.
        getShopTag();

        return v;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        if(getTag != null) getTag.cancel();
        super.onDestroy();
    }

    private void getShopTag() {
        if(!remindDialog.isShowing()) {
            remindDialog.show();
        }
        emptyView.setLoading();
        JSONObject object = new JSONObject();
        if(MyApplication.getMyApplication().checkIsLogin()) {
            object.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        }
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                object.toJSONString());
        getTag = RestClient.getShopApi().getShopTag(body);
        getTag.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The empty view leaves its loading state first, and is hidden only when at least
                // one category arrives.
                emptyView.setEmpty();
                remindDialog.dismiss();
                if(response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if(result != null) {
                        if(result.getCode() == 0) {
                            List<BaseData> baseDataList = JSON.parseArray(result.getData(), BaseData.class);
                            if(baseDataList != null && baseDataList.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                // One extra slot for the "all" page: 3 categories give 4 titles
                                // and 4 fragments.
                                String[] mTitles = new String[baseDataList.size() + 1];
                                pager.setOffscreenPageLimit(mTitles.length);
                                mTitles[0] = "全部";
                                fragmentList.add(ShopListFragment.getInstance(0));
                                int temp = 0;
                                for(int i = 0; i < baseDataList.size(); i++) {
                                    BaseData list = baseDataList.get(i);
                                    // The match index is shifted by one because page 0 is "all";
                                    // if several categories match, the last one wins.
                                    if(list.getId() == id){
                                        temp = i + 1;
                                    }
                                    mTitles[i + 1] = list.getName();
                                    fragmentList.add(ShopListFragment.getInstance(list.getId()));
                                }
                                // A limit equal to the page count keeps every page alive, so each
                                // tab keeps its loaded list when the user swipes away.
                                pager.setOffscreenPageLimit(fragmentList.size());
                                // The pages are nested in this fragment, so they use its child
                                // fragment manager.
                                adapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
                                pager.setAdapter(adapter);
                                tabLayout.setViewPager(pager, mTitles);
                                // Tab strip and pager are both set to the same index so they open
                                // in step.
                                tabLayout.setCurrentTab(temp);
                                pager.setCurrentItem(temp);
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call touches nothing, because cancellation comes from onDestroy as
                // the views go away.
                if(!call.isCanceled()) {
                    emptyView.setEmpty();
                    t.printStackTrace();
                    remindDialog.dismiss();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }
}
