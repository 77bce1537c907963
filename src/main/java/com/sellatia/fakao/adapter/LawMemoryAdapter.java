/*
 * Lists law-article memory categories and, when a row is tapped, lets the user pick a question
 * count and time, then fetches those questions from the server and opens the practice screen.
 * getView binds each Category row, shows a hint dialog before the first use, and then opens
 * LawMemoryDialog, whose callback calls getLawTopicList. getLawTopicList posts a JSON request,
 * shows remindDialog while it runs, and on success closes the picker and starts
 * LawMemoryPracticeActivity with the returned topic list. All rows share one request slot
 * (getTopic) and one dialog slot (lawMemoryDialog), so only the latest tap's request and dialog
 * are tracked.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.LawMemoryPracticeActivity;
import com.sellatia.fakao.dialog.LawMemoryDialog;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LawMemoryAdapter extends BaseAdapter {
    /**
     * Values for the constructor's type argument; typeNormal shows done/total counts and the
     * five-icon rating, and any other value shows the collection count with the rating hidden. The
     * same value is sent to the server as examType.
     */
    public static final int  typeNormal = 1;//正常类型难度展示星级
    public static final int typeError = 2;//错题本类型题量展示总数

    int type;
    List<Category> categoryList;

    Context context;

    /**
     * Holds only the most recently opened picker; the response handler dismisses this one once
     * questions arrive.
     */
    LawMemoryDialog lawMemoryDialog;
    /**
     * Created once per adapter and reused as the loading indicator for every request.
     */
    RemindDialog remindDialog;
    /**
     * The in-flight request; starting a new one cancels it, so only the newest response can open
     * the practice screen.
     */
    Call<BaseResponse> getTopic;

    /**
     * Body text of the first-use hint dialog shown before the picker.
     */
    String _hint = "1、请准备好法条书籍\n" +
            "2、出题后，快速翻阅法条位置并填写在空格处\n" +
            "3、答题时间已到，系统会自动交卷，不可继续答题，请在答题时间内完成作答。";

    public LawMemoryAdapter(List<Category> categoryList, Context context, int type) {
        this.categoryList = categoryList;
        this.context = context;
        this.type = type;
        remindDialog = new RemindDialog(context);
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the Category; callers must index categoryList themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;

        // Inflates and caches a Holder only for new rows; recycled rows reuse the Holder stored in
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_law_memory, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final Category category = categoryList.get(position);

        holder.categoryName.setText(String.format("【%s】法条", category.getName()));
        if (type == typeNormal) {
            // With doneNum 3 and topicNum 20 this reads "3/20题".
            holder.topicNum.setText(String.format("%s/%s题", category.getDoneNum(), category.getTopicNum()));
            holder.statusLayout.setVisibility(View.VISIBLE);
            setStatusLayout(category, holder.statusArray, R.drawable.hammer_s_p, R.drawable.hammer_s_n);
        } else {
            holder.topicNum.setText(String.format("%s题", category.getCollectionNum()));
            holder.statusLayout.setVisibility(View.GONE);
        }
        // The listener is set again on every bind so that it captures this row's category; a
        // recycled view would otherwise open the category it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // When the preference check passes, the key is written at once, so the hint branch
                // is meant to run a single time; in that branch the picker opens only after the
                // hint's confirm button is pressed.
                if (SharedPreferencesUtil.getShowOnece(context, "lawMemoryFirstHint")) {
                    SharedPreferencesUtil.setShowOnece(context, "lawMemoryFirstHint");
                    BaseHintDialog dialog = DialogUtil.showOnlyHint(context, "开始刷题前，请认真阅读以下内容", _hint, "我知道了", new BaseHintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // The picker's upper limit is the category's total question count in
                            // normal mode and its collection count otherwise.
                            lawMemoryDialog = new LawMemoryDialog(context, type == typeNormal ? category.getTopicNum() : category.getCollectionNum(), category.getId(), new LawMemoryDialog.OnclickListener() {
                                @Override
                                public void onClick(int num, int topicTime) {
                                    getLawTopicList(category, num, topicTime);
                                }
                            });
                            lawMemoryDialog.show();
                        }
                    });

                    // Left-aligns the multi-line numbered hint text.
                    dialog.messageTv.setGravity(Gravity.LEFT);
                } else {
                    // Same picker as in the hint branch, opened directly when no hint is due.
                    lawMemoryDialog = new LawMemoryDialog(context, type == typeNormal ? category.getTopicNum() : category.getCollectionNum(), category.getId(), new LawMemoryDialog.OnclickListener() {
                        @Override
                        public void onClick(int num, int topicTime) {
                            getLawTopicList(category, num, topicTime);
                        }
                    });
                    lawMemoryDialog.show();
                }
            }
        });

        return convertView;
    }

    /**
     * 星级控制
     * @param category
     * @param iv_degree:星级图片列表
     * @param color_degree:达到星级时的图片
     * @param sel_n:未达到星级时的图片
     */
    private void setStatusLayout(Category category, final ImageView[] iv_degree, int color_degree, int sel_n) {
        for (int i = 0; i < iv_degree.length; i++) {
            // Icon i is lit when (i+1)*0.2 is at most the degree. For example, degree 0.65 lights
            // icons 1–3 (0.2, 0.4, 0.6) and leaves 4 and 5 unlit. A null degree leaves all five
            // unlit.
            if (category.getDegree() != null && (i + 1) * 0.2 <= category.getDegree()) {
                iv_degree[i].setImageResource(color_degree);
            } else {
                iv_degree[i].setImageResource(sel_n);
            }
        }
    }

    class Holder {
        TextView categoryName;//科目名称
        TextView topicNum;  //正常类型题量展示:完成题量/总题量,错题本类型展示总题量;
        LinearLayout statusLayout;//难度星级布局
        ImageView[] statusArray;

        public Holder(View view) {
            categoryName = view.findViewById(R.id.name);
            topicNum = view.findViewById(R.id.num);
            statusLayout = view.findViewById(R.id.degree_layout);
            // Exactly five slots, matching the five degree views in the row layout and the loop
            // length in setStatusLayout.
            statusArray = new ImageView[5];
            statusArray[0] = view.findViewById(R.id.degree1);
            statusArray[1] = view.findViewById(R.id.degree2);
            statusArray[2] = view.findViewById(R.id.degree3);
            statusArray[3] = view.findViewById(R.id.degree4);
            statusArray[4] = view.findViewById(R.id.degree5);
        }
    }

    //获取题目
    public void getLawTopicList(final Category category, int topicNum, int time) {
        // Checking first avoids calling show on a dialog that is already showing when the user
        // submits again quickly.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // The cancelled call reaches onFailure with isCanceled true and returns early, leaving the
        // indicator to the new request.
        if (getTopic != null) {
            getTopic.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        // The request carries the user, the adapter's type, the category id, and the chosen count
        // and time.
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("examType", type);
        jsonObject.put("subjectId", category.getId());
        jsonObject.put("topicNum", topicNum);
        jsonObject.put("topicTime", time);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getTopic = RestClient.getTopicApi().getLawTopic(body);
        getTopic.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Hides the indicator on every HTTP response, successful or not, before the result
                // is examined.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // Code 0 means success; any other code goes to ResponseDeal.dealResponse.
                        if (baseResponse.getCode() == 0) {
                            if (lawMemoryDialog != null && lawMemoryDialog.isShowing()) {
                                lawMemoryDialog.dismiss();
                            }
                            JSONObject dataObject = JSON.parseObject(baseResponse.getData());
                            if (dataObject != null) {
                                JSONArray topicListArray = dataObject.getJSONArray("topicList");
                                // The practice screen opens only when topicList is present and
                                // non-empty; otherwise the picker has already closed and nothing
                                // else happens.
                                if (topicListArray != null && topicListArray.size() > 0) {
                                    category.setType(Byte.valueOf("1"));
                                    // Topics are passed as a JSON string, with the server's
                                    // topicTime; getIntValue yields 0 if that key is absent.
                                    LawMemoryPracticeActivity.startInstanceActivity(context, category, topicListArray.toString(), dataObject.getIntValue("topicTime"));
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    // Non-2xx HTTP codes are reported under the "getTopic" label.
                    ResponseDeal.dealHttpResponse("getTopic", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns without touching remindDialog, because the newer
                // request that replaced it still needs the indicator.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
