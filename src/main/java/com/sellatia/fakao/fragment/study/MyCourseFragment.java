/*
 * Lists the current user's courses of one kind, given by the `type` argument, in a RecyclerView
 * that shows an EmptyView when no rows are present. onCreateView builds the list and starts one
 * POST to selectCourse. The reply fills `courseList`, which is both the adapter's data and the
 * lookup for item clicks, and a tap opens the course detail screen. The pending call is cancelled
 * in onDestroy.
 */
package com.sellatia.fakao.fragment.study;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.CourseDetailActivity2;
import com.sellatia.fakao.adapter.CourseItemAdapter;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyRecyclerView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.EmptyView;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCourseFragment extends BaseFragment {

    EmptyRecyclerView recyclerView;
    CourseItemAdapter adapter;

    List<Course> courseList;

    /**
     * Values sent as `courseType`, passed in through getFragment.
     */
    public static int typeInPlan = 1;
    public static int typeCamp = 2;
    public static int typeExt = 3;

    EmptyView emptyView;

    int type;
    String title;
    Call<BaseResponse> selectCourse;

    /**
     * `title` names the course kind; it is only used in the empty-list text.
     */
    public static MyCourseFragment getFragment(int type, String title) {

        LogSaveManager.getInstance().record(4, "/MyCourseFragment", "method:getFragment");
        MonitorTime.start();

        MyCourseFragment fragment = new MyCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("title", title);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LogSaveManager.getInstance().record(4, "/MyCourseFragment", "method:onCreateView");
        MonitorTime.start();

        View inflate = inflater.inflate(R.layout.fragment_my_course, container, false);

        type = getArguments().getInt("type");
        title = getArguments().getString("title");
        recyclerView = inflate.findViewById(R.id.list_view);
        emptyView = inflate.findViewById(R.id.empty);
        // The EmptyView first shows loading, then the "no courses" text once the request ends.
        recyclerView.setEmptyView(emptyView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CourseItemAdapter(getActivity(), CourseItemAdapter.typeMyCourse);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CourseItemAdapter.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                // The adapter index is looked up in `courseList`, the same list handed to the
                // adapter, so rows and courses line up. The course goes to the detail screen as a
                // fastjson JSONObject together with its own type.
                CourseDetailActivity2.startInstanceActivity(getActivity(), (JSONObject) JSON.toJSON(courseList.get(index)), courseList.get(index).getType());
            }
        });

        refreshMyCourse();

        return inflate;
    }

    @Override
    public void onDestroy() {

        LogSaveManager.getInstance().record(4, "/MyCourseFragment", "method:onDestroy");
        MonitorTime.start();

        if(selectCourse != null){
            selectCourse.cancel();
        }
        super.onDestroy();

        MonitorTime.end("com/sellatia/fakao/fragment/study/MyCourseFragment", "method:onDestroy");
    }

    /**
     * Each call replaces `selectCourse`, so onDestroy only cancels the most recent request.
     */
    private void refreshMyCourse() {

        LogSaveManager.getInstance().record(4, "/MyCourseFragment", "method:refreshMyCourse");
        MonitorTime.start();

        emptyView.setLoading();
        JSONObject param = new JSONObject();
        param.put("ruserId", UserRouterService.getUserId());
        param.put("courseType", type);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString());
        selectCourse = RestClient.getCourseApi().selectCourse(body);

        selectCourse.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                // The empty text is set before parsing, so it shows whenever the result has no
                // rows or the request fails.
                emptyView.setEmpty("你还没有"+title);
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // On code 0 the `data` field is parsed as a JSON array of Course.
                            // Other codes and HTTP errors go to ResponseDeal, leaving the list as
                            // it was.
                            courseList = JSON.parseArray(baseResponse.getData(), Course.class);
                            adapter.setCourseList(courseList);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("selectCourse", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancel from onDestroy returns before touching views or showing a toast.
                if (call.isCanceled()) {
                    return;
                }
                emptyView.setEmpty("你还没有"+title);
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

        MonitorTime.end("com/sellatia/fakao/fragment/study/MyCourseFragment", "method:refreshMyCourse");
    }

}
