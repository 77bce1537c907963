/*
 * Shows a tab strip over a ViewPager with one SquareContentFragment per board. The type argument
 * picks where the boards come from: typeXinqing builds two fixed boards locally and shows them at
 * once, while other types fetch the list with getPlant, sort it by position and then call
 * initPage. Until pages exist, a refresh layout with an empty view fills the screen, and pulling
 * it retries getPlant; initPage hides it. plantBeanList holds the boards in the order used for
 * both pages and tab titles.
 */
package com.sellatia.fakao.fragment.forum;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.PlantBean;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: 广场
 * <p>
 * 该fragment 有两种类型
 * 1. 广场：版块从网络获取
 * 2. 心情：使用固定的版块
 */
public class SquareFragment extends BaseFragment {
    SlidingTabLayout tabLayout;
    ViewPager pager;
    EmptyView emptyView;
    TwinklingRefreshLayout refresh;
    ViewPagerAdapter adapter;
    /**
     * Boards in display order; each board's index is both its page index and its title index.
     */
    List<PlantBean> plantBeanList;
    /**
     * Latest board request, canceled in onDestroy.
     */
    Call<BaseResponse> getPlant;
    /**
     * Read from the arguments. typeXinqing uses fixed boards, and any other value fetches them.
     */
    int type;
    public static final int typeSquare = 1;
    public static final int typeXinqing = 2;

    public static SquareFragment getInstance(int type) {
        LogSaveManager.getInstance().record(Log.INFO, "/SquareFragment","method:" + "getInstance");
        MonitorTime.start();
        SquareFragment squareFragment = new SquareFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        squareFragment.setArguments(bundle);
        return squareFragment;
    }

    /**
     * Requests the board list with status 1 and isExcept 1; a successful, non-empty reply is
     * sorted and turned into pages.
     */
    private void getPlant() {
        LogSaveManager.getInstance().record(Log.INFO, "/SquareFragment","method:" + "getPlant");
        MonitorTime.start();
        emptyView.setLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("status", 1);
        jsonObject.put("isExcept", 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        getPlant = RestClient.getBBSApi().getPlant(body);
        getPlant.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // On any reply the refresh spinner stops and the empty view leaves its loading
                // state, before success is checked.
                if (refresh != null) {
                    refresh.finishRefreshing();
                    emptyView.setEmpty();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            plantBeanList = JSON.parseArray(baseResponse.getData(), PlantBean.class);
                            // A missing or empty list shows a toast and builds no pages, so the
                            // refresh layout stays up for another pull.
                            if(plantBeanList != null && plantBeanList.size() > 0){
                                //按照position排序
                                Collections.sort(plantBeanList, new Comparator<PlantBean>() {
                                    @Override
                                    public int compare(PlantBean o1, PlantBean o2) {
                                        if(o1.getPosition() > o2.getPosition()){
                                            return 1;
                                        }else if(o1.getPosition() < o2.getPosition()){
                                            return -1;
                                        }
                                        return 0;
                                    }
                                });
                                initPage();
                            }else{
                                MyApplication.getMyApplication().toast("获取板块异常", 0);
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A canceled call, as from onDestroy, returns before touching the views.
                if (call.isCanceled()) {
                    return;
                }
                if (refresh != null) {
                    refresh.finishRefreshing();
                    emptyView.setEmpty();
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

        MonitorTime.end("com/sellatia/fakao/fragment/forum/SquareFragment", "method:" + "getPlant");
    }

    /**
     * Turns plantBeanList into pages and tab titles; it needs a non-empty list and the views bound
     * in onCreateView.
     */
    private void initPage() {
        LogSaveManager.getInstance().record(Log.INFO, "/SquareFragment","method:" + "initPage");
        MonitorTime.start();
        refresh.setVisibility(View.GONE);
        // 一上来缓存整个页面，避免各个版块之间切换时候重新内容重新刷新
        pager.setOffscreenPageLimit(plantBeanList.size() + 1);
        List<Fragment> fragmentList = new ArrayList<>();
        for (PlantBean plantBean : plantBeanList) {
            fragmentList.add(SquareContentFragment.getInstance(plantBean));
        }
        // Pages are nested in this fragment, so they go through the child fragment manager.
        adapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
        pager.setAdapter(adapter);
        String[] titles = new String[plantBeanList.size()];
        for (int i = 0; i < plantBeanList.size(); i++)
            titles[i] = plantBeanList.get(i).getName();
        // Titles line up with pages because both loops walk plantBeanList in the same order.
        tabLayout.setViewPager(pager, titles);
        tabLayout.onPageSelected(0);
        MonitorTime.end("com/sellatia/fakao/fragment/forum/SquareFragment", "method:" + "initPage");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/SquareFragment","method:" + "onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_square, container, false);

        type = getArguments().getInt("type");

        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);
        pager = (ViewPager) view.findViewById(R.id.pager);
        emptyView = (EmptyView) view.findViewById(R.id.empty_view);
        refresh = (TwinklingRefreshLayout) view.findViewById(R.id.refresh);
        // Builds fixed boards with ids 1 and -1; SquareContentFragment sends -1 as plantId 1 with
        // isFollowing 1.
        if (type == typeXinqing) {
            //如果是心情列表，使用固定的版块，不请求网络
            tabLayout.setTabSpaceEqual(true);
            plantBeanList = new ArrayList<>();
            PlantBean plantBean = new PlantBean(1, "心情树洞");
            PlantBean plantBean1 = new PlantBean(-1, "关注的人");
            plantBeanList.add(plantBean);
            plantBeanList.add(plantBean1);
            initPage();
        } else {
            tabLayout.setTabSpaceEqual(false);
            getPlant();
        }
        // Pulling to refresh only retries the board request; once initPage has run, the refresh
        // layout is hidden.
        refresh.setHeaderView(new MyRefreshHeader(getActivity()));
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getPlant();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/SquareFragment","method:" + "onDestroy");
        MonitorTime.start();
        if (getPlant != null) {
            getPlant.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/fragment/forum/SquareFragment", "method:" + "onDestroy");
    }
}
