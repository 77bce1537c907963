/*
 * Lists the courses the server reports as skippable, lets the user pick one, and after a
 * confirmation dialog asks the server to skip it. getCourse runs on every onResume, and
 * choosePosition holds the picked row. The adapter's notifyDataSetChanged override shows the hint
 * and submit button only while the list has rows. A one-time notice dialog appears on the first
 * visit, and its flag is saved at once. On success skipCourse removes the course locally. Both
 * calls are kept in fields, so a repeat request cancels the earlier one and onDestroy cancels
 * both.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.dialog.NormalDialog;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.RoundBackgroundColorSpan;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SkipClassActivity extends BaseActivity implements View.OnClickListener {
    /**
     * hint and submit are shown or hidden by Adapter.notifyDataSetChanged, depending on whether
     * any course is listed.
     */
    View left, right, hint, submit;
    ListView listView;
    EmptyView emptyView;
    
    List<Course> courseList;

    /**
     * Last course-list call and last skip call, each cancelled before it is replaced and again in
     * onDestroy.
     */
    Call<BaseResponse> getCourse, skipCourse;
    
    Adapter adapter;

    /**
     * Index into courseList of the selected row, or -1 when nothing has been selected yet.
     */
    int choosePosition = -1;

    public static void startInstanceActivity(Context context){
        Intent intent = new Intent(context, SkipClassActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skip_class);
        left = findViewById(R.id.left);
        right = findViewById(R.id.right);
        hint = findViewById(R.id.hint);
        submit = findViewById(R.id.submit);
        listView = (ListView) findViewById(R.id.list_view);
        emptyView = (EmptyView) findViewById(R.id.empty);
        listView.setEmptyView(emptyView);

        left.setOnClickListener(this);
        right.setOnClickListener(this);
        submit.setOnClickListener(this);

        courseList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);

        // The notice is shown only while the first-visit flag is set; saving it right after show
        // keeps it from appearing on later visits.
        if (SharedPreferencesUtil.isFirstSkipCourse(this)){
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append("此功能允许学员向班主任申请跳过不想学习的课程。跳过的课程在整体计划中将全部变为可学习。");
            // This local SpannableString shadows the hint view field within this block, and the
            // whole sentence is coloured red.
            SpannableString hint = new SpannableString("不会再生成计划，请谨慎选择。");
            hint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red3e)), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(hint);

            new NormalDialog.Builder(this)
                    .setContent(spannableStringBuilder)
                    .setImgId(R.drawable.skip_class_notice)
                    .setOkColor(getResources().getColor(R.color.text_blue))
                    .setOkText("知道了")
                    .build()
                    .show();
            
            SharedPreferencesUtil.saveIsFirstSkipCourse(this);
        }
    }

    @Override
    protected void onResume() {
        // Loading in onResume rather than onCreate refreshes the list when the user returns, for
        // instance from the history screen.
        getCourse();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (skipCourse != null){
            skipCourse.cancel();
        }
        if (getCourse != null){
            getCourse.cancel();
        }
        super.onDestroy();
    }

    class Adapter extends BaseAdapter{
        @Override
        public int getCount() {
            return courseList.size();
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
        public void notifyDataSetChanged() {
            // Every refresh passes through this override, so submit and hint follow the row count:
            // 0 rows hides both, and 1 or more shows them.
            if (getCount() > 0){
                hint.setVisibility(View.VISIBLE);
                submit.setVisibility(View.VISIBLE);
            }else {
                hint.setVisibility(View.GONE);
                submit.setVisibility(View.GONE);
            }
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null){
                convertView = LayoutInflater.from(SkipClassActivity.this).inflate(R.layout.item_single_choose_white_with_shadow, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (Holder) convertView.getTag();
            }
            
            // The check image is set on every bind, because a recycled row may still show the
            // previous row's state.
            if (choosePosition == position){
                holder.check.setImageResource(R.drawable.check_ic_p_big);
            }else {
                holder.check.setImageResource(R.drawable.check_ic_n_big);
            }
            
            Course course = courseList.get(position);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // Row text is a rounded, coloured type label scaled to 0.79 of the text size, then a
            // space, then the course name.
            SpannableString labelTag = new SpannableString(course.getTypeName());
            labelTag.setSpan(new RoundBackgroundColorSpan(SkipClassActivity.this, R.color.white, course.getTypeColor()), 0, labelTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            labelTag.setSpan(new RelativeSizeSpan(0.79f), 0, labelTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(labelTag);
            spannableStringBuilder.append(" ");
            spannableStringBuilder.append(course.getName());

            holder.name.setText(spannableStringBuilder);

            // The listener is attached again on each bind so a recycled row selects its current
            // position; the refresh moves the check mark.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choosePosition = position;
                    adapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }
    
    class Holder{
        ImageView check;
        TextView name;

        Holder(View v){
            name = (TextView) v.findViewById(R.id.name);
            check = (ImageView) v.findViewById(R.id.check);
        }
    }

    /**
     * 获取可以跳过的课程
     */
    public void getCourse(){
        // The empty view shows loading until a response or failure replaces it with the "no
        // skippable courses" message.
        emptyView.setLoading();
        if (!remindDialog.isShowing()){
            remindDialog.show();
        }

        if (getCourse != null){
            getCourse.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getCourse = RestClient.getCourseApi().getCanSkipCourse(body);
        getCourse.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                emptyView.setEmpty("没有可以跳过的课程");
                if (response.isSuccessful()){
                    BaseResponse result = response.body();
                    if (result != null){
                        if (result.getCode() == 0){
                            courseList.clear();
                            // On success the list is replaced by the parsed data array; the
                            // refresh then also updates hint and submit visibility.
                            courseList.addAll(JSON.parseArray(result.getData(), Course.class));
                            adapter.notifyDataSetChanged();
                        }else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                }else {
                    // HTTP errors are reported through ResponseDeal with the "viewPlan" tag and
                    // the status code.
                    ResponseDeal.dealHttpResponse("viewPlan", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call, whether superseded or stopped in onDestroy, returns before any
                // dialog or toast.
                if (call.isCanceled()){
                    return;
                }

                remindDialog.dismiss();
                emptyView.setEmpty("没有可以跳过的课程");
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }
    
    /**
     * Sends the current user id and the chosen course id; on success it removes that course
     * locally instead of reloading the list.
     */
    public void skipCourse(final int courseId){
        if (!remindDialog.isShowing()){
            remindDialog.show();
        }

        if (skipCourse != null){
            skipCourse.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("courseId", courseId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        skipCourse = RestClient.getCourseApi().skipCourse(body);
        skipCourse.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()){
                    BaseResponse result = response.body();
                    if (result != null){
                        if (result.getCode() == 0){
                            MyApplication.getMyApplication().toast("申请成功，等待班主任审核", Toast.LENGTH_SHORT);
                            // Only the first course with a matching id is removed, and the break
                            // ends iteration right after the list is changed.
                            for (Course course : courseList){
                                if (course.getId() == courseId){
                                    courseList.remove(course);
                                    break;
                                }                                    
                            }
                            adapter.notifyDataSetChanged();
                        }else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                }else {
                    ResponseDeal.dealHttpResponse("viewPlan", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()){
                    return;
                }

                remindDialog.dismiss();
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left:
                onBackPressed();
                break;
            case R.id.right:
                SkipClassHistoryActivity.startInstanceActivity(this);
                break;
            case R.id.submit:
                // Rejects no selection (-1) and an index past the end of the list. With 3 courses,
                // only positions 0 to 2 pass.
                if (choosePosition < 0 || choosePosition > courseList.size() - 1){
                    MyApplication.getMyApplication().toast("请选择课程后提交", Toast.LENGTH_SHORT);
                    return;
                }
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                String content;
                // Hours 0–7 and 22–23 get the warning text: 22:30 gives hour 22 and the warning,
                // while 21:59 gives the normal text.
                if (hour < 8 || hour >= 22){
                    content = "在此时间的申请，班主任可能无法及时处理，是否继续申请?";
                }else {
                    content = "是否申请跳过所选课程，班主任同意后，将在安排新课程计划";
                }
                new NormalDialog.Builder(this)
                        .setContent(content)
                        .setCancelColor(getResources().getColor(R.color.text_blue))
                        .setOkColor(getResources().getColor(R.color.gray999999))
                        .setOkText("申请跳过")
                        .setCancelText("暂不申请")
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // choosePosition is read when OK is tapped, not when the dialog is
                                // built.
                                skipCourse(courseList.get(choosePosition).getId());
                            }
                        })
                        .build()
                        .show();
                break;
        }
    }
}
