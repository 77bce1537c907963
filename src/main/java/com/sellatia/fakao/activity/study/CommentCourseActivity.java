/*
 * Lets the user rate a course on up to three sub-criteria and write a text comment, then posts the
 * result and hands the updated course back to the caller. The launcher passes a Course and a
 * CommentCourseTemplate as serializable extras. onCreate shows one rating row for each of the
 * first three entries of the template's sub array. The visibility of those rows is the state that
 * submit later reads to decide which ratings to send. The rating listeners keep the chosen values
 * in the _rate fields. On a server code of 0, the course is marked as appraised and returned with
 * RESULT_OK.
 */
package com.sellatia.fakao.activity.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.CommentCourseTemplate;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.routercore.routermap.AppRouterMap;
import com.sellatia.widget.MyRatingBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = AppRouterMap.COMMENT_COURSE_ACT_MAP)
public class CommentCourseActivity extends BaseActivity {

    /**
     * Each row layout is made visible in onCreate only when the template has a matching sub-item.
     * submit uses that visibility as its check before indexing into the sub array.
     */
    View item1Layout, item2Layout, item3Layout, submit;
    TextView item1, item2, item3, count, clearTv;
    MyRatingBar ratingBar1, ratingBar2, ratingBar3;
    EditText editContent;
    /**
     * These start at 5, so a bar the user never touches is submitted as 5.
     */
    int _rate1 = 5, _rate2 = 5, _rate3 = 5;
    TitleView titleView;

    CommentCourseTemplate template;
    Course course;

    /**
     * The template and course are read back in onCreate under the keys "data" and "course". The
     * caller's onActivityResult receives request code 1039.
     */
    public static void startInstanceActivity(Activity activity, Course course, CommentCourseTemplate commentCourseTemplate) {
        LogSaveManager.getInstance().record(4,"/CommentCourseActivity","method:startInstanceActivity");
        MonitorTime.start();

        Intent intent = new Intent(activity, CommentCourseActivity.class);
        intent.putExtra("data", commentCourseTemplate);
        intent.putExtra("course", course);
        activity.startActivityForResult(intent, 1039);
        MonitorTime.end("com/sellatia/fakao/activity/study/CommentCourseActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/CommentCourseActivity","method:onCreate");
        MonitorTime.start();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_course);
        // Both extras are dereferenced below without a null check, so this activity must be
        // started through startInstanceActivity or an equivalent intent.
        template = (CommentCourseTemplate) getIntent().getSerializableExtra("data");
        course = (Course) getIntent().getSerializableExtra("course");
        titleView = findViewById(R.id.title_view);
        item1Layout = findViewById(R.id.item1_layout);
        item2Layout = findViewById(R.id.item2_layout);
        item3Layout = findViewById(R.id.item3_layout);
        submit = findViewById(R.id.submit);
        item1 = findViewById(R.id.item1);
        item2 = findViewById(R.id.item2);
        item3 = findViewById(R.id.item3);
        ratingBar1 = findViewById(R.id.rating1);
        ratingBar2 = findViewById(R.id.rating2);
        ratingBar3 = findViewById(R.id.rating3);
        editContent = findViewById(R.id.edit_content);
        count = findViewById(R.id.count);
        clearTv = findViewById(R.id.clear);
        clearTv.setTransitionName("FAST_CLICK");

        titleView.setTitle("评价课程");
        titleView.setBackListener(R.drawable.close_x, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ratingBar1.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The float is truncated toward zero, so a rating of 3.5 is stored as 3. Parsing
                // the string back gives the same int unchanged.
                _rate1 = Integer.parseInt(String.valueOf((int) RatingCount));
            }
        });
        ratingBar2.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                _rate2 = Integer.parseInt(String.valueOf((int) RatingCount));
            }
        });
        ratingBar3.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                _rate3 = Integer.parseInt(String.valueOf((int) RatingCount));
            }
        });

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is enabled only while there is text. The counter shows the
                // current length against 300, for example "12/300".
                if (s.length() > 0) {
                    clearTv.setEnabled(true);
                    clearTv.setTextColor(getResources().getColor(R.color.theme_color));
                } else {
                    clearTv.setEnabled(false);
                    clearTv.setTextColor(getResources().getColor(R.color.gray999999));
                }
                count.setText(String.format("%s/300", s.length()));
            }
        });

        // Rows are filled in order. A sub array of size 2 shows rows 1 and 2 with their names. Any
        // row beyond the array size keeps the visibility set in the layout.
        if (template.getSubArray() != null && template.getSubArray().size() > 0) {
            item1Layout.setVisibility(View.VISIBLE);
            item1.setText(template.getSubArray().get(0).getName());
            if (template.getSubArray().size() > 1) {
                item2Layout.setVisibility(View.VISIBLE);
                item2.setText(template.getSubArray().get(1).getName());
            }
            if (template.getSubArray().size() > 2) {
                item3Layout.setVisibility(View.VISIBLE);
                item3.setText(template.getSubArray().get(2).getName());
            }
        }


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks use the trimmed text, but submit sends the untrimmed text. A message
                // that is only spaces is rejected here.
                if(DeviceUtil.containsEmoji(editContent.getText().toString().trim())){
                    MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请填写评价内容", Toast.LENGTH_SHORT);
                    return;
                }
                submit();
            }
        });

        clearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editContent.setText("");
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/study/CommentCourseActivity", "method:onCreate");
    }

    /**
     * Kept so that a second submit can cancel the request still in flight before starting a new
     * one.
     */
    Call<BaseResponse> postComment;

    public void submit() {
        LogSaveManager.getInstance().record(4,"/CommentCourseActivity","method:submit");
        MonitorTime.start();

        // Matched by removeLoading in both onResponse and onFailure, so the indicator is cleared
        // on every outcome.
        addLoading();
        // A cancelled call ends in onFailure with isCanceled true, which returns quietly without
        // showing the network-failure toast.
        if (postComment != null) {
            postComment.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("courseId", course.getId());
        jsonObject.put("templateId", template.getId());
        jsonObject.put("msg", editContent.getText().toString());
        JSONArray jsonArray = new JSONArray();
        // Each visible row adds an entry with that sub-item's id and its rating. With a sub array
        // of size 2, the list gets two entries carrying _rate1 and _rate2.
        if (item1Layout.getVisibility() == View.VISIBLE) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("templateId", template.getSubArray().get(0).getId());
            jsonObject1.put("appraise", _rate1);
            jsonArray.add(jsonObject1);
        }
        if (item2Layout.getVisibility() == View.VISIBLE) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("templateId", template.getSubArray().get(1).getId());
            jsonObject1.put("appraise", _rate2);
            jsonArray.add(jsonObject1);
        }
        if (item3Layout.getVisibility() == View.VISIBLE) {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("templateId", template.getSubArray().get(2).getId());
            jsonObject1.put("appraise", _rate3);
            jsonArray.add(jsonObject1);
        }
        // When no rows are visible, the "subArray" key is left out of the body entirely rather
        // than sent as an empty list.
        if (jsonArray.size() > 0) {
            jsonObject.put("subArray", jsonArray);
        }


        // The whole payload is sent as one JSON string with a UTF-8 JSON content type.
        RequestBody toRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        postComment = RestClient.getCourseApi().postCourseComment(toRequestBody);
        postComment.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        // Code 0 means success. The course is flagged with alreadyAppraise 1 and
                        // returned under "course" so the caller can refresh its copy.
                        if (body.getCode() == 0) {
                            MyApplication.getMyApplication().toast("感谢你帮助我们改进服务", Toast.LENGTH_SHORT);
                            course.setAlreadyAppraise(1);
                            setResult(RESULT_OK, new Intent().putExtra("course", course));
                            finish();
                        } else {
                            // Non-zero business codes are handled by ResponseDeal, and the screen
                            // stays open for another try.
                            ResponseDeal.dealResponse(body);
                        }
                    }
                } else {
                    // A non-2xx HTTP status is reported under the tag "postComment". A successful
                    // status with a null body does nothing beyond clearing the loader.
                    ResponseDeal.dealHttpResponse("postComment", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // A cancellation comes from a newer submit replacing this call, so no failure
                // toast is shown.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/study/CommentCourseActivity", "method:submit");
    }
}
