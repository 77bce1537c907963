/*
 * Shows a paged, pull-to-refresh list of goods for the category id passed in through the fragment
 * arguments; an id of 0 or less sends no category filter. onCreateView wires the list, adapter and
 * listeners and starts the first getList. getList posts a JSON page request, and its callback
 * appends the results to goodsList, which the inner Adapter renders through Holder rows. pageNum,
 * isDownloading and isOver are shared by the scroll listener, the refresh listener and that
 * callback to decide when the next page is fetched. Tapping a row calls getDetail, which requires
 * login, fetches the full goods record and opens the detail screen.
 */
package com.sellatia.fakao.fragment.shop;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.shop.GoodsDetailActivity;
import com.sellatia.shop.bean.Goods;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopListFragment extends BaseFragment {
    ListView listView;
    EmptyView emptyView;
    TwinklingRefreshLayout refresh;

    /**
     * One-based page number of the next request: refresh resets it to 1, and it advances only
     * after a full page arrives.
     */
    int pageNum = 1;
    /**
     * Page size, and also the end-of-data threshold: a returned page shorter than this sets
     * isOver.
     */
    int pageRow = 10;

    int id;

    Adapter adapter;

    List<Goods> goodsList;

    /**
     * isDownloading blocks scroll-triggered loads while a request is running; isOver is set on a
     * short page and cleared at the start of every getList.
     */
    boolean isDownloading;
    boolean isOver;

    /**
     * Latest list and detail calls, kept so refresh, a new tap and onDestroy can cancel them, and
     * so onFailure can tell whether a failed call is still the current one.
     */
    Call<BaseResponse> getData;
    Call<BaseResponse> getDetail;

    /**
     * The id travels in the arguments bundle and is read back in onCreateView, defaulting to 0
     * when absent.
     */
    public static ShopListFragment getInstance(int id) {
        ShopListFragment fragment = new ShopListFragment();
        Bundle b = new Bundle();
        b.putInt("id", id);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shop_list, container, false);
        id = getArguments().getInt("id", 0);

        listView = (ListView) v.findViewById(R.id.list_view);
        emptyView = (EmptyView) v.findViewById(R.id.empty);
        refresh = (TwinklingRefreshLayout) v.findViewById(R.id.refresh);

        refresh.setHeaderView(new MyRefreshHeader(getActivity()));

        goodsList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        // The empty view shows whenever the adapter count is 0, and getList also uses it as the
        // loading indicator.
        listView.setEmptyView(emptyView);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page when the scroll state changes with the last visible row
                // within two of the end (count 10: last visible position 8 or 9). The size check
                // stops paging when the first page was already short.
                if(view.getLastVisiblePosition() >= view.getCount() - 2
                        && !isDownloading
                        && !isOver
                        && goodsList.size() >= pageRow) {
                    getList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resetting to page 1 makes the callback clear goodsList before adding, and
                // cancelling the running load keeps an older page from appending after the reset.
                pageNum = 1;
                if(getData != null) getData.cancel();
                getList();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes goodsList directly, since no header views are added to this
                // list here.
                getDetail(goodsList.get(position));
            }
        });

        getList();

        return v;
    }

    @Override
    public void onDestroy() {
        if(getData != null) getData.cancel();
        if(getDetail != null) getDetail.cancel();
        super.onDestroy();
    }

    private void getList() {
        if(!remindDialog.isShowing()) {
            remindDialog.show();
        }

        isDownloading = true;
        // Cleared on every request so a refresh can resume paging after the end was reached.
        isOver = false;

        emptyView.setLoading();

        JSONObject object = new JSONObject();
        // ruserId is sent only for a logged-in user, and type only for a positive category id.
        if(MyApplication.getMyApplication().checkIsLogin()) {
            object.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        }
        object.put("pageNum", pageNum);
        object.put("pageRow", pageRow);
        if(id > 0) {
            object.put("type", id);
        }
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                object.toJSONString());
        getData = RestClient.getShopApi().getItemList(body);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Loading state and the refresh header are reset first, whatever the outcome of
                // the response.
                isDownloading = false;
                emptyView.setEmpty(R.drawable.no_goods, "商品上架中");
                remindDialog.dismiss();
                refresh.finishRefreshing();
                // Clearing happens before success is checked, so a page-1 response replaces the
                // list rather than appending to it.
                if(pageNum == 1) {
                    goodsList.clear();
                }
                if(response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if(result != null) {
                        if(result.getCode() == 0) {
                            JSONObject object = JSON.parseObject(result.getData());
                            if(object != null) {
                                JSONArray array = object.getJSONArray("list");
                                if(array != null) {
                                    goodsList.addAll(JSON.parseArray(array.toString(), Goods.class));
                                    // With pageRow 10, a page of 7 items sets isOver and keeps
                                    // pageNum; a page of 10 moves pageNum to 2, so a full last
                                    // page costs one more request that comes back short.
                                    if(array.size() < pageRow) {
                                        isOver = true;
                                    } else {
                                        pageNum++;
                                    }
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
                // Runs on every response path so a cleared or extended list is always redrawn.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The flag is reset even on cancel, unless a newer load has replaced this call; the
                // UI updates run only for real failures.
                if(call == getData) isDownloading = false;
                if(!call.isCanceled()) {
                    refresh.finishRefreshing();
                    emptyView.setEmpty(R.drawable.no_goods, "商品上架中");
                    t.printStackTrace();
                    remindDialog.dismiss();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Without login it only shows the login dialog; otherwise an earlier detail call is cancelled
     * so only the latest tap opens a screen.
     */
    private void getDetail(Goods goods) {
        if(!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(getActivity());
        } else {
            if(getDetail != null) getDetail.cancel();

            if(!remindDialog.isShowing()) {
                remindDialog.show();
            }

            JSONObject object = new JSONObject();
            object.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
            object.put("id", goods.getId());

            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    object.toJSONString());
            getDetail = RestClient.getShopApi().getItemDetail(body);
            getDetail.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    remindDialog.dismiss();
                    if(response.isSuccessful()) {
                        BaseResponse result = response.body();
                        if(result != null) {
                            if(result.getCode() == 0) {
                                // The detail screen gets the freshly fetched record, not the row
                                // object from the list.
                                Goods go = JSON.parseObject(result.getData(), Goods.class);
                                if(go != null) {
                                    GoodsDetailActivity.startInstanceActivity(getActivity(), go, true);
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
                    if(!call.isCanceled()) {
                        t.printStackTrace();
                        remindDialog.dismiss();
                        MyApplication.getMyApplication().toastNetFailure();
                    }
                }
            });
        }
    }

    /**
     * Caches a row's child views; it is stored as the row's tag so recycled rows skip the lookups.
     */
    class Holder {
        ImageView img, hot;
        TextView name, type, count, price, markPrice;

        Holder(View v) {
            img = (ImageView) v.findViewById(R.id.img);
            name = (TextView) v.findViewById(R.id.name);
            type = (TextView) v.findViewById(R.id.type);
            count = (TextView) v.findViewById(R.id.count);
            price = (TextView) v.findViewById(R.id.price);
            hot = (ImageView) v.findViewById(R.id.hot);
            markPrice = (TextView) v.findViewById(R.id.mark_price);
        }
    }

    /**
     * Reads goodsList directly. getItem and getItemId return fixed values, so clicks resolve goods
     * through goodsList instead.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return goodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A null convertView means a new row must be inflated; otherwise the recycled row and
            // its Holder are reused and every field below is overwritten.
            if(convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_goods, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            Goods goods = goodsList.get(position);

            Glide.with(getActivity()).load(goods.getCover())
                    .apply(GlideOption.getRoundOpt(8))
                    .into(holder.img);
            holder.name.setText(goods.getGoodsName());
            // Visibility is set in both branches because a recycled row may carry the previous
            // item's state.
            if(!TextUtils.isEmpty(goods.getTypeName())) {
                holder.type.setVisibility(View.VISIBLE);
                holder.type.setText(goods.getTypeName());
                holder.type.setBackgroundResource(goods.getTypeBg());
            } else {
                holder.type.setVisibility(View.GONE);
            }
            holder.price.setText(DeviceUtil.getFloatString(goods.getPrice(), 2, 2));
            // A max of 0 means no cap and the real count is shown. Otherwise, with max 100, sales
            // of 40 show "40人购买" and sales of 150 show "100+人购买".
            if(goods.getMaxSales() == 0 || goods.getSales() < goods.getMaxSales()) {
                holder.count.setText(String.format("%s人购买", goods.getSales()));
            } else {
                holder.count.setText(String.format("%s+人购买", goods.getMaxSales()));
            }
            if(goods.getHot() == 1) {
                holder.hot.setVisibility(View.VISIBLE);
            } else {
                holder.hot.setVisibility(View.GONE);
            }

            // OR-ing in the strike-through flag leaves it unchanged on a recycled row that already
            // has it.
            holder.markPrice.setPaintFlags(holder.markPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            if (goods.getMarkingPrice() > 0) {
                holder.markPrice.setText(String.format("¥%s", DeviceUtil.getFloatString(goods.getMarkingPrice(), 0, 2)));
                holder.markPrice.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the marking price's space in the row.
                holder.markPrice.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }
}
