/*
 * Shows the logged-in user's recitation courses as a list, in a paid or a free variant chosen by
 * the position stored in the fragment arguments. onCreateView reads that position, wires the
 * adapter, the empty view and the click handling, then calls getList. getList fetches the matching
 * list over Retrofit and fills reciteList, the list the adapter shows and that click positions
 * index into. At position 0, a click on a course in status 1 opens an hour picker; the chosen
 * value goes to setReciteHours, which saves it, reloads the list and opens the course. Each
 * request is kept in a field so that a newer request or onDestroy can cancel it.
 */
package com.sellatia.fakao.fragment.recite;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.recite.ReciteBackTreeActivity;
import com.sellatia.fakao.activity.recite.ReciteMainActivity;
import com.sellatia.fakao.adapter.ReciteListAdapter;
import com.sellatia.fakao.dialog.ReciteStudyTimeDialog;
import com.sellatia.fakao.entry.ReciteBean;
import com.sellatia.fakao.entry.ReciteFreeBean;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReciteListFragment extends BaseFragment {
    RecyclerView recyclerView;
    LinearLayout emptyLayout;
    TextView toShop;
    ReciteListAdapter adapter;
    /**
     * The list request in flight, kept so getList and onDestroy can cancel it before it delivers
     * into views that are stale or gone.
     */
    private Call<BaseResponse> listRecite;
    /**
     * The save-hours request in flight, cancelled by a repeated pick or by onDestroy in the same
     * way as the list request.
     */
    private Call<BaseResponse> setReciteHours;

    /**
     * Puts the variant in the arguments rather than only in a field, because Android keeps
     * arguments when it recreates a fragment, so onCreateView can read the value back afterwards.
     */
    public static ReciteListFragment getInstance(int fragmentPosition) {

        LogSaveManager.getInstance().record(4,"/ReciteListFragment","method:getInstance");
        MonitorTime.start();

        ReciteListFragment fragment = new ReciteListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentPosition", fragmentPosition);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Read from the arguments in onCreateView. It is compared with ReciteListAdapter.typePay and
     * typeFree when loading, and with the literal 0 for clicks and for the empty view.
     */
    int fragmentPosition = 0;

    /**
     * Holds the rows in the adapter's order, so a click position indexes straight into this list.
     * The paid branch replaces it outright, while the free branch refills it item by item.
     */
    List<ReciteBean> reciteList = new ArrayList<>();
    List<Integer> timesList = new ArrayList<>();
    /**
     * Reloads the list for the current variant. The previous call is cancelled first so an older
     * response cannot overwrite a newer one. When no user is logged in it returns quietly and
     * leaves the list as it was.
     */
    public void getList() {
        LogSaveManager.getInstance().record(4,"/ReciteListFragment","method:getList");
        MonitorTime.start();

        if(listRecite != null) {
            listRecite.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {

            MonitorTime.end("com/sellatia/fakao/fragment/recite/ReciteListFragment","method:getList");

            return;
        }
        // Dismissed in onResponse, or in onFailure when the failure is not a cancellation.
        remindDialog.show();
        // Both endpoints take the user id and the same "2" argument; only the endpoint differs
        // between variants.
        if(fragmentPosition == ReciteListAdapter.typePay) {
            listRecite = RestClient.getNewStudyApi().reciteTypeList(UserRouterService.getUserId(), "2");
        }else if(fragmentPosition == ReciteListAdapter.typeFree) {
            listRecite = RestClient.getNewStudyApi().reciteFreeList(UserRouterService.getUserId(), "2");
        }
        listRecite.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (!response.isSuccessful()) {
                    ResponseDeal.dealHttpResponse("listRecite", response.code());
                    return;
                }
                BaseResponse body = response.body();
                if (body != null) {
                    if (body.getCode() == 0) {
                        // A null array skips the whole update, so the rows and the views keep
                        // their previous state.
                        JSONArray info = JSONArray.parseArray(body.getData());
                        if (info != null) {
                            // Cleared before either branch so the free branch, which appends,
                            // starts from empty.
                            reciteList.clear();
                            if(fragmentPosition == ReciteListAdapter.typePay) {
                                List<ReciteBean> list = JSON.parseArray(info.toString(), ReciteBean.class);
                                if (list.size() > 0) {
                                    // The parsed list replaces the field, so the adapter and the
                                    // click handler work on the same object.
                                    reciteList = list;
                                    adapter.setReciteList(reciteList);
                                    emptyLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            }else if(fragmentPosition == ReciteListAdapter.typeFree) {
                                List<ReciteFreeBean> list = JSON.parseArray(info.toString(), ReciteFreeBean.class);
                                if (list.size() > 0) {

                                    // Converts each free item into a ReciteBean so the adapter
                                    // handles a single row type. The status becomes 2 when
                                    // isBringBackStudy() is true and 1 otherwise, so a true flag
                                    // gives status 2.
                                    for(ReciteFreeBean reciteFreeBean: list){
                                        ReciteBean reciteBean = new ReciteBean();
                                        reciteBean.setId(String.valueOf(reciteFreeBean.getRecitationId()));
                                        reciteBean.setGoodsName(reciteFreeBean.getRecitationName());
                                        reciteBean.setStudy(reciteFreeBean.isBringBackStudy());
                                        reciteBean.setStudyCount(reciteFreeBean.getStudyCount());
                                        reciteBean.setStatus(reciteFreeBean.isBringBackStudy()?2:1);
                                        reciteList.add(reciteBean);
                                    }
                                    adapter.setReciteList(reciteList);
                                    emptyLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            }
                        }

                    } else {
                        ResponseDeal.dealResponse(body);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns without dismissing the dialog. In getList the cancel
                // comes just before a new request shows the dialog again, so the newer request
                // owns the dismissal.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

        // enqueue returns at once, so this timed span covers issuing the request and not waiting
        // for the response.
        MonitorTime.end("com/sellatia/fakao/fragment/recite/ReciteListFragment","method:getList");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/ReciteListFragment","method:onCreateView");
        MonitorTime.start();


        // Falls back to 0 when the argument is missing.
        fragmentPosition = getArguments().getInt("fragmentPosition", 0);
        View inflate = inflater.inflate(R.layout.fragment_recite_list, container, false);

        emptyLayout = inflate.findViewById(R.id.empty_layout);
        toShop = inflate.findViewById(R.id.to_shop_tv);
        recyclerView = inflate.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new ReciteListAdapter(getActivity(), fragmentPosition);
        recyclerView.setAdapter(adapter);

        // Offers the study-hour choices 3 through 8. The loop runs on every view creation and the
        // list is a field, so it is emptied first to keep each value once.
        timesList.clear();
        for(int i=3;i<=8;i++){
            timesList.add(i);
        }
        adapter.setOnItemClickListener(new ReciteListAdapter.OnItemClickListener() {
            @Override
            public void onClick(final int position) {
                // At position 0, a course in status 1 first needs its study hours chosen, and any
                // other status opens the course directly. Every other position opens
                // ReciteBackTreeActivity with the row's id instead.
                if(fragmentPosition == 0) {
                    if (reciteList.get(position).getStatus()==1){
                        ReciteStudyTimeDialog reciteStudyTimeDialog = new ReciteStudyTimeDialog(getContext(),
                                timesList, true, new ReciteStudyTimeDialog.OnItemClick() {
                            @Override
                            public void onClick(Integer times) {
                                // The id is looked up by the captured position when an hour is
                                // picked, not when the dialog opened.
                                setReciteHours(reciteList.get(position).getId(), times);
                            }
                        });
                        reciteStudyTimeDialog.show();

                    }else {
                        ReciteMainActivity.startInstanceActivity(getContext(), reciteList.get(position).getId());
                    }
                }else {
                    ReciteBackTreeActivity.startInstanceActivity(getContext(),reciteList.get(position).getId());
                }
            }
        });

        // Starts in the empty state with the list hidden; getList's response swaps the two once
        // rows arrive.
        emptyLayout.setVisibility(View.VISIBLE);
        ImageView emptyIv = inflate.findViewById(R.id.empty_iv);
        TextView emptyTv = inflate.findViewById(R.id.empty_tv);
        // Position 0 shows a promotional empty message with a shop link, while other positions
        // show a generic message and hide the link.
        if(fragmentPosition == 0) {
            emptyIv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recite_list_empty));
            emptyTv.setText("“引爆记忆，突破背诵”了解五轮背诵突破营");
            toShop.setVisibility(View.VISIBLE);
        }else {
            emptyIv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.empty_ic));
            emptyTv.setText("这里好像什么都没有");
            toShop.setVisibility(View.GONE);
        }
        toShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity with RESULT_OK so whatever started it for a result
                // decides what comes next; this fragment does not open the shop itself.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();

            }
        });
        recyclerView.setVisibility(View.GONE);

        // Runs on every view creation, so the list is fetched again whenever the view is rebuilt.
        getList();

        return inflate;
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4,"/ReciteListFragment","method:onDestroy");
        MonitorTime.start();

        // After a cancel, each callback ends in onFailure with isCanceled true, which returns
        // without toasting.
        if(listRecite != null) {
            listRecite.cancel();
        }
        if(setReciteHours != null) {
            setReciteHours.cancel();
        }
        super.onDestroy();

        MonitorTime.end("com/sellatia/fakao/fragment/recite/ReciteListFragment","method:onDestroy");

    }

    @Override
    public void onPause() {
        LogSaveManager.getInstance().record(4,"/ReciteListFragment","method:onPause");
        MonitorTime.start();

        super.onPause();

        MonitorTime.end("com/sellatia/fakao/fragment/recite/ReciteListFragment","method:onPause");
    }

    /**
     * Saves the hours picked for one course as a JSON body. For example, id "12" with 5 hours
     * sends recitationCourseId "12", learnHour 5 and the user id as ruserId.
     */
    public void setReciteHours(final String reciteId, final int reciteHours) {
        LogSaveManager.getInstance().record(4,"/ReciteListFragment","method:setReciteHours");
        MonitorTime.start();

        // A second pick cancels the first request, so only the latest request's callback runs.
        if(setReciteHours != null) {
            setReciteHours.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {

            MonitorTime.end("com/sellatia/fakao/fragment/recite/ReciteListFragment","method:setReciteHours");

            return;
        }
        remindDialog.show();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recitationCourseId", reciteId);
        jsonObject.put("learnHour", reciteHours);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        setReciteHours = RestClient.getNewStudyApi().setReciteHours(requestBody);
        setReciteHours.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (!response.isSuccessful()) {
                    ResponseDeal.dealHttpResponse("setReciteHours", response.code());
                    return;
                }
                BaseResponse body = response.body();
                if (body != null) {
                    if (body.getCode() == 0) {
                        // On success the list is reloaded so the rows reflect the save, and the
                        // course is opened straight away with the same id.
                        getList();
                        ReciteMainActivity.startInstanceActivity(getContext(), reciteId);
                    } else {
                        ResponseDeal.dealResponse(body);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

        MonitorTime.end("com/sellatia/fakao/fragment/recite/ReciteListFragment","method:setReciteHours");
    }
}
