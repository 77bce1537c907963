/*
 * Lists the current user's courses that hold card notes in a ListView, and opens a course's notes
 * when its row is tapped. getNote runs on every onResume and from the empty view's refresh action,
 * rebuilding cardNoteList from the response array. A tap calls getDetail, which fetches the first
 * 10 notes of that course and hands the raw "list" JSON to CardNoteDetailActivity. Both requests
 * are stored in the one selectPersonNoteCourse field, so onDestroy cancels whichever was enqueued
 * last. Each row shows the course name and note count, and only the last row shows its bottom
 * line.
 */
package com.sellatia.fakao.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CardNoteDetailActivity;
import com.sellatia.fakao.entry.CardNote;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class MyCardNoteFragment extends BaseFragment
{
    private static final String TAG = "MyCardNoteFragment";

    Context context;
    List<CardNote> cardNoteList;
    Adapter adapter;
    /**
     * Assigned by both getNote and getDetail, so it refers to whichever request was enqueued last.
     */
    Call<BaseResponse> selectPersonNoteCourse;
    /**
     * A ListView whose setEmptyView shows emptyView while the adapter count is 0.
     */
    ListView emptyRecyclerView;
    EmptyView emptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads on every resume, after onCreateView has built the list, so returning from the
        // detail screen refetches the courses.
        getNote();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.course_dynamic_fragment_layout, container, false);

        emptyRecyclerView = v.findViewById(R.id.recycler_view);
        emptyView = v.findViewById(R.id
                .empty_view);

        // The list and adapter are created before onResume first calls getNote, which relies on
        // both.
        cardNoteList = new ArrayList<>();
        adapter = new Adapter();
        emptyRecyclerView.setAdapter(adapter);
        emptyRecyclerView.setEmptyView(emptyView);
        emptyRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Row position maps one-to-one onto cardNoteList, since no header rows are added.
                getDetail(cardNoteList.get(position));
            }
        });

        // The empty view's refresh action retries the same course load.
        emptyView.setListener(new EmptyView.OnRefreshClickListener()
        {
            @Override
            public void onClick()
            {
                getNote();
            }
        });

        return v;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancelling makes any pending callback see isCanceled() and skip touching the views.
        if (selectPersonNoteCourse != null)
        {
            selectPersonNoteCourse.cancel();
        }
    }

    public void getNote()
    {
        JSONObject jsonObject = new JSONObject();
        // The course list request needs only the current user id.
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; " +
                "charset=utf-8"), jsonObject.toJSONString());
        selectPersonNoteCourse = RestClient.getStudyApiInterface().selectPersonNoteCourse(body);
        selectPersonNoteCourse.enqueue(new Callback<BaseResponse>()
        {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse>
                    response)
            {
                // Puts the empty view into its empty state before the list is rebuilt, so it shows
                // if no rows come back.
                emptyView.setEmpty();
                // The list is rebuilt from scratch on every response; a nonzero code returns early
                // and leaves the list empty after notifying the adapter.
                cardNoteList.clear();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful())
                {

                    BaseResponse result = response.body();
                    if (result != null)
                    {
                        if (result.getCode() != 0)
                        {
                            ResponseDeal.dealResponse(result);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        else
                        {
                            MyLog.d(TAG, "response = " + result.getData());
                            // Data is parsed as a bare JSON array of CardNote; a null or empty
                            // string leaves the list empty.
                            if (!TextUtils.isEmpty(result.getData()))
                            {
                                cardNoteList.addAll(JSON.parseArray(result.getData(), CardNote
                                        .class));
                            }
                        }
                    }
                    else
                    {
                        MyLog.d(TAG, "selectPersonNoteCourse result == null");
                    }
                }
                else
                {
                    // HTTP errors also end with an empty list, because the clear above has already
                    // run.
                    ResponseDeal.dealHttpResponse("selectPersonNoteCourse", response.code());
                }
                // Reached on success, on a null body and on HTTP errors; only the nonzero-code
                // branch notifies early and returns.
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t)
            {
                // Real network failures show the network-problem state and empty the list; a
                // cancelled call leaves the views as they are.
                if (!call.isCanceled())
                {
                    emptyView.setNetProblem();
                    cardNoteList.clear();
                    adapter.notifyDataSetChanged();
                    MyLog.e(TAG, "onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Takes the tapped course's id for the request and its name for the next screen; it is final
     * so the callback can use it.
     */
    public void getDetail(final CardNote cardNote)
    {
        if (!remindDialog.isShowing())
        {
            remindDialog.show();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("courseId", cardNote.getCourseId());
        // Always asks for page 1 with 10 notes; this screen fetches no later pages.
        jsonObject.put("pageRow", 10);
        jsonObject.put("pageNum", 1);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; " +
                "charset=utf-8"), jsonObject.toJSONString());
        selectPersonNoteCourse = RestClient.getStudyApiInterface().selectPersonNoteCard(body);
        selectPersonNoteCourse.enqueue(new Callback<BaseResponse>()
        {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse>
                    response)
            {
                // The dialog closes on any response; on failure it closes only when the call was
                // not cancelled.
                remindDialog.dismiss();

                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful())
                {

                    BaseResponse result = response.body();
                    if (result != null)
                    {
                        if (result.getCode() != 0)
                        {
                            ResponseDeal.dealResponse(result);
                        }
                        else
                        {
                            if (!TextUtils.isEmpty(result.getData()))
                            {

                                // Unlike getNote's bare array, data here is an object with a
                                // "list" array. That array is passed on as a JSON string with the
                                // course name and id; without a list, no screen opens.
                                JSONArray array = JSON.parseObject(result.getData()).getJSONArray
                                        ("list");
                                if (array != null)
                                {
                                    CardNoteDetailActivity.startInstanceActivity(getActivity(),
                                            array.toString(), cardNote.getCourseName(), cardNote
                                                    .getCourseId());
                                }
                            }
                            MyLog.d(TAG, "selectPersonNoteCourse result == null");
                        }
                    }
                }
                else
                {
                    ResponseDeal.dealHttpResponse("selectPersonNoteCourse", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t)
            {
                if (!call.isCanceled())
                {

                    remindDialog.dismiss();
                    MyLog.e(TAG, "onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Caches a row's views in the convertView tag so recycled rows skip findViewById.
     */
    class Holder
    {
        TextView name, num;
        View blank;

        public Holder(View root)
        {
            name = root.findViewById(R.id.category_name);
            num = root.findViewById(R.id.topic_num);
            blank = root.findViewById(R.id.bottom_line);
        }
    }

    class Adapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return cardNoteList.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position itself rather than a CardNote; click handling reads
            // cardNoteList directly.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Holder holder;
            // Inflates a row only when the ListView has none to recycle; otherwise it reuses the
            // Holder stored in the tag.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout
                        .error_child_layout, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }
            else
            {
                holder = (Holder) convertView.getTag();
            }

            // Visibility is set in both branches because recycled rows keep their old state. With
            // 5 items, only position 4 shows the bottom line.
            if (position == cardNoteList.size() - 1)
            {
                holder.blank.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.blank.setVisibility(View.GONE);
            }

            holder.name.setText(cardNoteList.get(position).getCourseName());
            // Text reads "笔记数量：" (note count) followed by the course's count.
            holder.num.setText(String.format("笔记数量：%s", cardNoteList.get(position)
                    .getNoteCount()));

            return convertView;
        }
    }
}
