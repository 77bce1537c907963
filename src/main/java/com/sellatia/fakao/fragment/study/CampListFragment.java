/*
 * Lists shop goods of the type passed as an argument and opens the tapped one through ShopTools.
 * onCreateView builds the ListView and adapter around goodsList, then load posts a JSON request.
 * The callback checks the HTTP status, then the body's code, then replaces goodsList and refreshes
 * the adapter. The pending call is kept so onDestroy can cancel it.
 */
package com.sellatia.fakao.fragment.study;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.adapter.CampAdapter;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.shop.bean.Goods;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Camps of one kind (3 featured, 1 topic camps, 2 single small courses); tapping one opens it.
 */
public class CampListFragment extends BaseFragment {
    /**
     * Final and handed to the adapter, so load fills the same list object in place and clicks read
     * from it; each change must be followed by notifyDataSetChanged.
     */
    private final List<Goods> goodsList = new ArrayList<>();
    private CampAdapter adapter;
    private Call<BaseResponse> getData;

    public static CampListFragment getInstance(int type) {
        CampListFragment fragment = new CampListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        adapter = new CampAdapter(goodsList, getContext());
        listView.setAdapter(adapter);
        final ShopTools shopTools = new ShopTools(requireActivity());
        // position indexes goodsList directly, which holds because the adapter was built on that
        // same list.
        listView.setOnItemClickListener((parent, view, position, id) -> shopTools.getCampOrSmallCourseDetail(goodsList.get(position)));
        load();
        return listView;
    }

    private void load() {
        JSONObject json = new JSONObject();
        // ruserId is sent only for a logged-in user; otherwise the request goes without it.
        if (MyApplication.getMyApplication().checkIsLogin()) {
            json.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        }
        json.put("pageNum", 1);
        // Always requests page 1 with up to 100 items, so any goods past the 100th never reach the
        // list.
        json.put("pageRow", 100);
        json.put("type", requireArguments().getInt("type"));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        getData = RestClient.getShopApi().getItemList(body);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse result = response.body();
                // A non-2xx status or an empty body is passed to ResponseDeal with the HTTP code,
                // and the list is left as it was.
                if (!response.isSuccessful() || result == null) {
                    ResponseDeal.dealHttpResponse("getItemList", response.code());
                    return;
                }
                if (result.getCode() != 0) {
                    ResponseDeal.dealResponse(result);
                    return;
                }
                JSONObject data = JSON.parseObject(result.getData());
                // data or its list key may be missing; either case gives null and skips the update
                // below.
                JSONArray list = data == null ? null : data.getJSONArray("list");
                if (list != null) {
                    // Clearing first makes a reload replace the items rather than append
                    // duplicates.
                    goodsList.clear();
                    goodsList.addAll(JSON.parseArray(list.toString(), Goods.class));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancellation from onDestroy also arrives here, so the toast is shown only for
                // other failures.
                if (!call.isCanceled()) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (getData != null) {
            getData.cancel();
        }
        super.onDestroy();
    }
}
