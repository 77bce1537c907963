/*
 * Shows a paged list of complaint or suggestion records fetched from a JSON endpoint, and loads
 * the next page when the user scrolls to the end of the list. onCreateView builds the list,
 * adapter and listeners, then starts the first load. getSuggest posts the user id, isSuggest, the
 * page size and the page number, and its callback appends the parsed records to complainBeanList,
 * which the inner Adapter reads. The scroll listener, refreshData and the callback share pageNum,
 * isLoading and isOver, and a page-1 reply replaces the list instead of extending it.
 */
package com.sellatia.fakao.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.ComplainBean;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class ComplainFragment extends BaseFragment {

    ListView listView;
    EmptyView emptyView;
    List<ComplainBean> complainBeanList;
    Adapter adapter;
    /**
     * Latest request; both callbacks compare their call against it, so replies from earlier
     * requests are ignored.
     */
    Call<BaseResponse> getSuggest;
    /**
     * Set when a request starts and cleared by the current call's reply or failure; it blocks
     * scroll-triggered loads meanwhile.
     */
    boolean isLoading;

    //创建fragment
    public static ComplainFragment getFragment(int isSuggest) {
        ComplainFragment fragment = new ComplainFragment();
        Bundle b = new Bundle();
        // onCreateView reads this value back from the arguments to pick which kind of record the
        // request asks for.
        b.putInt("isSuggest", isSuggest);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_complain, container, false);
        isSuggest = getArguments().getInt("isSuggest");
        listView = v.findViewById(R.id.list_view);
        emptyView = v.findViewById(R.id.empty_view);
        complainBeanList = new ArrayList<>();
        // Paging starts only when scrolling stops with the last row visible, no load in flight,
        // the end not reached, and at least one full page held; with pageRow 10 and 7 rows,
        // scrolling never requests more.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //到达最后一条时刷新
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() >= view.getCount() - 1
                        && !isLoading && !isOver && complainBeanList.size() >= pageRow) {
                    getSuggest();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        // A click only shows a toast when the stored entry is null; otherwise it does nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ComplainBean complainBean = complainBeanList.get(position);
                if (complainBean == null) {
                    MyApplication.getMyApplication().toast("找不到数据，请返回重试", Toast.LENGTH_SHORT);
                }
            }
        });
        // First load uses pageNum 1, so its reply clears the list before filling it.
        getSuggest();
        return v;
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Resetting to page 1 makes the callback clear the old rows; the new call replaces
        // getSuggest, so a reply from an older request is discarded.
        pageNum = 1;
        isOver = false;
        getSuggest();
    }

    int isSuggest;
    /**
     * Used both as the requested page size and as the threshold that marks the last page.
     */
    int pageRow = 10;
    int pageNum = 1;
    boolean isOver;

    /**
     * 获取列表数据
     */
    public void getSuggest() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        isLoading = true;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("isSuggest", isSuggest);
        jsonObject.put("pageRow", pageRow);
        jsonObject.put("pageNum", pageNum);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // Reassigning here supersedes the earlier call without cancelling it; that call's
        // callbacks then return early.
        getSuggest = RestClient.getStudyApiInterface().getComplain(body);
        getSuggest.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Replies from a call that a newer load has replaced are dropped.
                if (call != getSuggest) {
                    return;
                }
                if (emptyView != null) {
                    emptyView.setEmpty();
                }
                ComplainFragment.this.isLoading = false;
                if (remindDialog != null) {
                    remindDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // A reply for page 1 replaces the whole list, which is how refreshData
                            // swaps in fresh content.
                            if (pageNum == 1) {
                                complainBeanList.clear();
                            }
                            if (!TextUtils.isEmpty(result.getData())) {
                                JSONArray array = JSON.parseObject(result.getData()).getJSONArray("list");
                                if (array != null) {
                                    // A short page ends paging: with pageRow 10, a reply of 4 rows
                                    // sets isOver, and a later empty page also does, since 0 < 10.
                                    if (array.size() < pageRow) {
                                        isOver = true;
                                    }
                                    complainBeanList.addAll(JSON.parseArray(array.toString(), ComplainBean.class));
                                    // The page advances only when a list array came back, so a
                                    // reply without one makes the next load ask for the same page.
                                    pageNum++;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // HTTP errors leave pageNum and isOver unchanged, so the next scroll to the
                    // end retries the same page.
                    ResponseDeal.dealHttpResponse("selectPersonNoteCourse", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call != getSuggest) {
                    return;
                }
                ComplainFragment.this.isLoading = false;
                if (emptyView != null) {
                    emptyView.setEmpty();
                }
                // A cancelled call shows no toast and leaves the dialog as it is.
                if (!call.isCanceled()) {
                    if (ComplainFragment.this.remindDialog != null) {
                        ComplainFragment.this.remindDialog.dismiss();
                    }
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return complainBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the bean; callers read complainBeanList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Recycled rows reuse the Holder stored in the view tag, so findViewById runs once per
            // inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_complain, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.content.setText(complainBeanList.get(position).getContent());
            // updateTime is passed to new Date(long), so it is taken as epoch milliseconds.
            holder.date.setText(DateUtil.getMDorHHmm(new Date(complainBeanList.get(position).getUpdateTime())));
            // Status 2 gets the handled label in blue; any other value shows the pending label in
            // gray.
            if (complainBeanList.get(position).getStatus() == 2) {
                holder.status.setText("已处理");
                holder.status.setTextColor(getResources().getColor(R.color.text_blue));
            } else {
                holder.status.setText("待处理");
                holder.status.setTextColor(getResources().getColor(R.color.gray999999));
            }
            // The spacer shows only on the first row; it is set to GONE on every other row because
            // a recycled view may have come from row 0.
            holder.blank.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    class Holder {
        TextView content, date, status;
        View blank;

        public Holder(View root) {
            content = root.findViewById(R.id.content);
            date = root.findViewById(R.id.date);
            status = root.findViewById(R.id.status);
            blank = root.findViewById(R.id.blank);
        }
    }
}
