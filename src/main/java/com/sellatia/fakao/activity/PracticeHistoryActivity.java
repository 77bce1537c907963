/*
 * Shows a user's practice history as a tabbed list and opens the matching answer review when an
 * entry is tapped. Records for types 1 to 4 are fetched by getHistory into practiceHistoryMap, and
 * subjective records come from getSubjective into subjectiveRecordList. The tab bar only switches
 * PracticeAdapter's type, and the adapter and both click listeners read those two shared
 * collections. A tap on a subjective record goes to getResolve, a subjective entry inside another
 * list goes to getCardSubjectiveList, and any other entry goes to getDetail. Each of those three
 * methods opens another activity with the server's data, and onDestroy cancels the network calls
 * it still holds.
 */
package com.sellatia.fakao.activity;

import com.sellatia.fakao.activity.subjective.SubjectiveResultActivity;

import com.sellatia.fakao.activity.study.ResolveActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.PracticeHistory;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveRecord;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.PdfDownLoadHelper;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 做题记录页面
 */
public class PracticeHistoryActivity extends BaseActivity {
    ListView listView;
    EmptyView emptyView;
    HorizontalScrollView scrollView;
    private PracticeAdapter adapter;
    /**
     * Keyed by the same type numbers as the constants below, which are also the "type" field sent
     * to the server. Using a TreeMap keeps the keys in sorted order.
     */
    private Map<Integer, PracticeHistory> practiceHistoryMap;
    /**
     * Backs the subjective tab only. It is filled by getSubjective and indexed by list position in
     * getView and in both click listeners.
     */
    List<SubjectiveRecord> subjectiveRecordList;
    TitleView titleView;
    com.google.android.material.tabs.TabLayout tabLayout;
    // 模拟题
    final int typeMo = 1;
    // 练习
    final int typeLian = 2;
    // 真题
    final int typeZhen = 3;
    // 卡片
    final int typeKa = 4;
    // 主观
    final int typeZhu = 5;

    /**
     * Tag
     */
    String TAG = PracticeHistoryActivity.class.getSimpleName();
    /**
     * Each of these holds only the most recent call of its kind. getResolve and getDetail cancel
     * the held call before making a new one, so only the last tap can open a page.
     */
    private Call<BaseResponse> examDetail;
    private Call<BaseResponse> getSubjectiveResolve;
    private Call<BaseResponse> getSubjectiveList;
    private Call<BaseResponse> getCardSubjectiveList;

    /**
     * 启动入口
     *
     * @param context
     */
    public static void startInstanceActivity(Context context, String data) {
        // The argument must be a PracticeHistory serialized as JSON. onCreate parses it to fill
        // the first tab before the network answers.
        Intent intent = new Intent();
        intent.setClass(context, PracticeHistoryActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * Cancels pending calls so their callbacks do not touch views or start activities after the
     * page is gone. Cancelled calls reach onFailure, where the isCanceled checks suppress the
     * failure toast.
     */
    @Override
    protected void onDestroy() {
        // 取消网络请求
        if (examDetail != null) examDetail.cancel();
        if (getSubjectiveResolve != null) getSubjectiveResolve.cancel();
        if (getSubjectiveList != null) getSubjectiveList.cancel();
        if (getCardSubjectiveList != null) getCardSubjectiveList.cancel();
        // Holds every getHistory call made since onCreate, including those from each refresh. None
        // are removed, so all of them are cancelled here.
        for (Call<BaseResponse> call : callList) {
            call.cancel();
        }
        // Stops any PDF download that was started by a long press on a subjective record.
        PdfDownLoadHelper.cancelRequest();
        super.onDestroy();
    }

    /**
     * Created in onCreate before the first getHistory call, which appends to it.
     */
    private List<Call<BaseResponse>> callList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_history);
        // If the extra is missing or unparsable, the entry stored below may be null.
        // PracticeAdapter.getCount treats a null entry as zero rows.
        PracticeHistory practiceHistory = JSON.parseObject(getIntent().getStringExtra("data"), PracticeHistory.class);
        practiceHistoryMap = new TreeMap<>();
        // Key 1 is typeMo, so the mock tab has data at once. getHistory(1) replaces this entry
        // when its response succeeds.
        practiceHistoryMap.put(1, practiceHistory);
        listView = (ListView) findViewById(R.id.list);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        scrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
        titleView = (TitleView) findViewById(R.id.title_view);
        tabLayout = (com.google.android.material.tabs.TabLayout) findViewById(R.id.tab_layout);
        titleView.setTitle("做题记录");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // When getCount returns 0, for example while a tab's request is still pending, the
        // ListView shows emptyView instead of rows.
        listView.setEmptyView(emptyView);
        adapter = new PracticeAdapter();
        listView.setAdapter(adapter);
        subjectiveRecordList = new ArrayList<>();
        // 列表点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i indexes the list the adapter is currently showing. This works
                // because the ListView has no header rows.
                if (adapter.getType() == typeZhu) {
                    // 主观题
                    getResolve(subjectiveRecordList.get(i).getRecordId());
                } else {
                    // An entry whose own type equals typeZhu is subjective even though it sits in
                    // a non-subjective tab. Its questions are fetched by paper and exam id rather
                    // than by exam detail.
                    if (practiceHistoryMap.get(adapter.getType()).list.get(i).type == typeZhu) {
                        getCardSubjectiveList(practiceHistoryMap.get(adapter.getType()).list.get(i));
                    } else {
                        getDetail(practiceHistoryMap.get(adapter.getType()).list.get(i).id);
                    }
                }
            }
        });
        // 列表长按事件
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only subjective records can be downloaded. In other tabs the long press does
                // nothing.
                if (adapter.getType() == typeZhu) {
                    PdfDownLoadHelper.downloadPdf(PracticeHistoryActivity.this, subjectiveRecordList.get(position).getTopicId(), subjectiveRecordList.get(position).getRecordId());
                }
                // Returning true consumes the long press, so the item click listener does not also
                // fire for the same touch.
                return true;
            }
        });
        callList = new ArrayList<>();
        // Requests types 1, 2, 3 and 4. Type 5 (typeZhu) is never requested here; its rows come
        // from getSubjective.
        for (int i = 1; i < 5; i++) {
            getHistory(i);
        }
        // Tabs are built after the adapter exists because the selection listener and the final
        // typeFashuo branch call adapter.setType.
        generateTab();
        getSubjective();
        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                getSubjective();
                // A refresh re-requests the subjective list and types 2 to 4 only. The type 1
                // entry keeps whatever it already holds.
                for (int i = 2; i < 5; i++) {
                    getHistory(i);
                }
            }
        });
    }

    /**
     * 生成Tab
     */
    private void generateTab() {
        String[] titles;
        // The typeFashuo variant has three tabs with no mock or past-paper tab. Every other app
        // type gets all five tabs.
        if (MainActivity.getCurrentAppType() == MainActivity.typeFashuo) {
            titles = new String[]{"课后题", "练习", "主观题"};
        } else {
            titles = new String[]{"模拟题", "课后题", "练习", "真题", "主观题"};
        }
        for (int i = 0; i < titles.length; i++) {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_tab, tabLayout, false);
            textView.setPadding(DeviceUtil.dp2px(this, 20), 0, DeviceUtil.dp2px(this, 20), 0);
            textView.setText(titles[i]);
            // TabLayout selects the first tab it is given. This styles that tab as selected up
            // front, since no listener exists yet to do it.
            if (i == 0) {
                textView.setTextSize(16);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                textView.setTextSize(13);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            if (MainActivity.getCurrentAppType() == MainActivity.typeFashuo) {
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                // Gives each of the three typeFashuo tabs one third of the screen width, so they
                // fill the bar. The params object is non-null here because the view was inflated
                // against tabLayout.
                layoutParams.width = DeviceUtil.getScreenWidth(this) / 3;
            }
            TabLayout.Tab t = tabLayout.newTab();
            t.setCustomView(textView);
            tabLayout.addTab(t);
        }
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Converts a tab position into an adapter type, and the mapping depends on app
                // type. With five tabs, positions 0 to 4 map to 1, 4, 2, 3 and 5. With three tabs,
                // positions 0 to 2 map to 4, 2 and 5.
                switch (tab.getPosition()) {
                    case 0:
                        if (MainActivity.getCurrentAppType() == MainActivity.typeFashuo) {
                            // Adapter type defaults to 1 (typeMo). The typeFashuo layout has no
                            // mock tab, so position 0 maps to typeKa here.
                            adapter.setType(typeKa);
                        } else {
                            adapter.setType(typeMo);
                        }
                        break;
                    case 1:
                        if (MainActivity.getCurrentAppType() == MainActivity.typeFashuo) {
                            adapter.setType(typeLian);
                        } else {
                            adapter.setType(typeKa);
                        }
                        break;
                    case 2:
                        if (MainActivity.getCurrentAppType() == MainActivity.typeFashuo) {
                            adapter.setType(typeZhu);
                        } else {
                            adapter.setType(typeLian);
                        }
                        break;
                    case 3:
                        adapter.setType(typeZhen);
                        break;
                    case 4:
                        adapter.setType(typeZhu);
                        break;
                }
                View view = tab.getCustomView();
                // The selected tab gets 16sp bold and onTabUnselected restores 13sp normal,
                // matching the styles set when the tabs were created.
                if (view instanceof TextView) {
                    ((TextView) view).setTextSize(16);
                    ((TextView) view).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view instanceof TextView) {
                    ((TextView) view).setTextSize(13);
                    ((TextView) view).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // Tab 0 was selected before the listener existed, so apply its type directly.
        if (MainActivity.getCurrentAppType() == MainActivity.typeFashuo) {
            adapter.setType(typeKa);
        }
    }


    /**
     * 获取练习记录
     */
    public void getHistory(final int type) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", MyApplication.getMyApplication().getUserInfo().getId());
        // Only the first page of 20 records is requested, and no later pages are fetched, so each
        // tab shows at most 20 entries.
        jsonObject.put("pageRow", 20);
        jsonObject.put("pageNum", 1);
        jsonObject.put("type", type);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        Call<BaseResponse> practiceHistoryCall = RestClient.getMockApiInterface().practiceHistory(body);
        practiceHistoryCall.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // All five initial requests share one emptyView. Whichever response or failure
                // arrives last decides whether it shows the empty state or the network-problem
                // state.
                emptyView.setEmpty();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            // The result is stored under the requested type, so several responses
                            // arriving in any order each fill their own tab. If the parse yields
                            // null, getCount shows zero rows for that tab.
                            practiceHistoryMap.put(type, JSON.parseObject(result.getData(), PracticeHistory.class));
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        MyLog.d(TAG, "listExam result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                emptyView.setNetProblem();
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        // Recorded only so that onDestroy can cancel the call.
        callList.add(practiceHistoryCall);
    }

    /**
     * 获取主观题列表
     */
    public void getSubjective() {
        JSONObject jsonObject = new JSONObject();
        // This endpoint takes the user id under "ruserId", unlike getHistory's "userId". Like
        // getHistory, it asks for the first 20 records only.
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
        jsonObject.put("pageRow", 20);
        jsonObject.put("pageNum", 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getSubjectiveList = RestClient.getStudyApiInterface().getSubjectiveRecord(body);
        getSubjectiveList.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                emptyView.setEmpty();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            JSONArray array = JSON.parseObject(result.getData()).getJSONArray("list");
                            // An empty or missing list leaves subjectiveRecordList unchanged, so
                            // rows from an earlier successful load stay on screen after a refresh.
                            if (array != null && array.size() > 0) {
                                subjectiveRecordList.clear();
                                subjectiveRecordList.addAll(JSON.parseArray(array.toString(), SubjectiveRecord.class));
                                adapter.notifyDataSetChanged();
                            }
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        }
                    } else {
                        MyLog.d(TAG, "listExam result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                emptyView.setNetProblem();
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 获取主观题结果
     *
     * @param recordId 记录Id
     */
    private void getResolve(int recordId) {
        // remindDialog is shown for the duration of the request and dismissed in both callbacks.
        // Repeated taps reuse the same dialog.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getSubjectiveResolve != null) {
            getSubjectiveResolve.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("recordId", recordId);
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getSubjectiveResolve = RestClient.getStudyApiInterface().getSubjectiveByRecordId(body);
        getSubjectiveResolve.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // An empty data string is shown to the user as a parsing error, and no
                            // page is opened.
                            if (TextUtils.isEmpty(result.getData())) {
                                MyApplication.getMyApplication().toast("获取解析异常", Toast.LENGTH_SHORT);
                            } else {
                                Subjective subjective = JSON.parseObject(result.getData(), Subjective.class);
                                // Records whose style equals SubjectiveResultActivity.lunshuType
                                // open the detail page with the raw JSON. Every other style, and a
                                // null parse result, opens the result page with the parsed object
                                // and the record id.
                                if (subjective != null && subjective.getStyle() == SubjectiveResultActivity.lunshuType) {
                                    SubjectiveDetailActivity.startInstanceActivity(PracticeHistoryActivity.this, result.getData(), null, SubjectiveDetailActivity.typeResolve);
                                } else {
                                    SubjectiveResultActivity.startInstanceActivity(PracticeHistoryActivity.this, subjective, recordId);
                                }
                            }
                        }
                    } else {
                        MyLog.d(TAG, "getDetailRecord result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getDetailRecord", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "getDetailRecord onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                // A call cancelled by a newer tap or by onDestroy also arrives here. In that case
                // only the dialog is dismissed and no toast is shown.
                if (!call.isCanceled()) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * 获取模拟题详情并解析
     *
     * @param examId
     */
    private void getDetail(long examId) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Cancelling the held call means that, after quick taps on several entries, only the last
        // tap can reach ResolveActivity.
        if (examDetail != null) {
            examDetail.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", MyApplication.getMyApplication().getUserInfo().getId());
        jsonObject.put("examId", examId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        examDetail = RestClient.getMockApiInterface().getExamDetail(body);
        examDetail.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            // The data string is wrapped under "data" and then read back with
                            // getJSONObject. Fastjson parses a string value into an object on that
                            // read, and the topicDetail array is taken from the result.
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("data", result.getData());
                            if (jsonObject1.getJSONObject("data") != null && jsonObject1.getJSONObject("data").getJSONArray("topicDetail") != null) {
                                List<Topic> topicList = JSON.parseArray(jsonObject1.getJSONObject("data").getJSONArray("topicDetail").toJSONString(), Topic.class);
                                for (Topic topic : topicList) {
                                    // The server returns the user's own answer in the answer
                                    // field. It is moved to yourAnswer, and answer is replaced by
                                    // correctAnswer, so the review screen can show both answers.
                                    topic.yourAnswer = topic.getAnswer();
                                    topic.setAnswer(topic.correctAnswer);
                                    topic.setCollection(topic.collectionStatus);
                                }
                                // The fixed mode value 8 and the null or false arguments are what
                                // ResolveActivity receives for this history review.
                                ResolveActivity.startInstanceActivity(PracticeHistoryActivity.this, 8, topicList, null, null, false, null);
                            } else {
                                MyApplication.getMyApplication().toast("暂无记录", Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        MyLog.d(TAG, "listExam result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();
                // Cancelled calls, whether replaced by a newer getDetail or stopped by onDestroy,
                // end silently after the dialog is dismissed.
                if (!call.isCanceled()) {
                    MyLog.e(TAG, "onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * 获取卡片主观题列表
     *
     * @param listBean
     */
    public void getCardSubjectiveList(PracticeHistory.ListBean listBean) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // The entry's paperId and its id (sent as examId) identify the card's subjective
        // questions. Unlike getResolve and getDetail, this method does not cancel an earlier
        // pending call.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
        jsonObject.put("paperId", listBean.paperId);
        jsonObject.put("examId", listBean.id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getCardSubjectiveList = RestClient.getMockApiInterface().getCardSubjectiveList(body);
        getCardSubjectiveList.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            List<Subjective> list = JSON.parseArray(result.getData(), Subjective.class);
                            // The list is parsed only to check that it is non-empty. The next
                            // activity receives the raw data string. An empty list just closes the
                            // dialog without opening anything.
                            if (list != null && list.size() > 0) {
                                SubjectiveListByCardActivity.startInstanceActivity(PracticeHistoryActivity.this, result.getData(), 0, 0, 0, null, null, 2);
                            }
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        }
                    } else {
                        MyLog.d(TAG, "getCardSubjectiveList result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCardSubjectiveList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();
                MyLog.e(TAG, "getCardSubjectiveList onFailure");
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * 练习列表适配器
     */
    class PracticeAdapter extends BaseAdapter {
        /**
         * Starts at 1 (typeMo) to match the first tab of the five-tab layout. generateTab
         * overrides it for typeFashuo.
         */
        int type = 1;

        public void setType(int type) {
            this.type = type;
            notifyDataSetChanged();
        }

        public int getType() {
            return type;
        }

        @Override
        public int getCount() {
            // The subjective tab counts subjectiveRecordList. Any other tab counts its map entry's
            // list, and a missing entry, a null entry or a null list counts as 0. For example, the
            // mock tab shows 0 rows while its getHistory call for type 1 is still pending.
            return type == typeZhu ? subjectiveRecordList.size() : practiceHistoryMap.containsKey(type) &&
                    practiceHistoryMap.get(type) != null && practiceHistoryMap.get(type).list != null ?
                    practiceHistoryMap.get(type).list.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position rather than a record. Both click listeners look up the record
            // themselves from the shared collections by position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            // Recycled rows keep their Holder in the view tag, so findViewById runs only once per
            // inflated row.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_practice, viewGroup, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            // Rows are recycled between tabs. Each branch therefore sets the visibility and text
            // of every view it uses, so no leftover state from the other branch can show.
            if (type == typeZhu) {
                SubjectiveRecord record = subjectiveRecordList.get(i);
                if (record.getIsMark() == 1) {
                    holder.type.setVisibility(View.VISIBLE);
                } else {
                    holder.type.setVisibility(View.GONE);
                }
                holder.title.setText(record.getContent());
                holder.doneNum.setVisibility(View.GONE);
                holder.subjectiveLabel.setVisibility(View.VISIBLE);
                holder.time.setText(DateUtil.getSimpleTime(new Date(record.getCreateTime())));
                holder.score.setText(String.format("%s/%s", record.getScore(), record.getTotla()));
                // In subjective rows, doneNumLabel holds "year·category·status" in place of the
                // done-count label, and doneNum is hidden.
                holder.doneNumLabel.setText(String.format("%s·%s·%s", record.getYear(), record.getCategoryName(), record.getStatusString()));
            } else {
                holder.doneNum.setVisibility(View.VISIBLE);
                holder.subjectiveLabel.setVisibility(View.GONE);
                // This resets the label, which a recycled subjective row may have replaced with
                // year and category text.
                holder.doneNumLabel.setText("已做题数：");
                // No null checks are needed here, because getCount returns a positive count only
                // when this entry and its list exist.
                PracticeHistory.ListBean practiceHistory = practiceHistoryMap.get(type).list.get(i);
                if (practiceHistory.isMark == 1) {
                    holder.type.setVisibility(View.VISIBLE);
                } else {
                    holder.type.setVisibility(View.GONE);
                }
                // This overrides the GONE set above, so only subjective entries inside a
                // non-subjective tab show the subjective label.
                if (practiceHistory.type == typeZhu) {
                    holder.subjectiveLabel.setVisibility(View.VISIBLE);
                } else {
                    holder.subjectiveLabel.setVisibility(View.GONE);
                }
                holder.title.setText(practiceHistory.title);
                // Shows progress as done/total, for example "12/20" when doneTopic is 12 and
                // topicNum is 20.
                holder.doneNum.setText(String.format("%s/%s", practiceHistory.doneTopic, practiceHistory.topicNum));
                holder.time.setText(DateUtil.getSimpleTime(new Date(practiceHistory.createTime)));
                holder.score.setText(String.format("%s/%s", practiceHistory.score, practiceHistory.totalCore));
            }
            return view;
        }

        /**
         * Holds each row's views so that recycled rows skip lookups.
         */
        class Holder {
            TextView title;
            TextView type;
            TextView doneNum;
            TextView doneNumLabel;
            TextView time;
            TextView score;
            TextView scoreLabel;
            TextView subjectiveLabel;

            Holder(View root) {
                title = (TextView) root.findViewById(R.id.title);
                // The ids ending in an underscore hold the values, and the ids without it hold the
                // labels. For example, done_num_ holds the count and done_num holds its caption.
                doneNum = (TextView) root.findViewById(R.id.done_num_);
                doneNumLabel = (TextView) root.findViewById(R.id.done_num);
                time = (TextView) root.findViewById(R.id.time);
                score = (TextView) root.findViewById(R.id.score_);
                scoreLabel = (TextView) root.findViewById(R.id.score);
                type = (TextView) root.findViewById(R.id.type);
                subjectiveLabel = (TextView) root.findViewById(R.id.subjective_label);
            }
        }
    }
}
