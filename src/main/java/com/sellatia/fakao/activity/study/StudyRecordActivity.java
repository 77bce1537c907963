/*
 * Shows the signed-in user's course listening history. It lets the user select and delete records
 * in an edit mode, and opens a record's course after checking the user's access to its course
 * package. onResume calls getCardRecord, which fills learnRecordList from the server. The Adapter
 * draws each row from that list, grouping rows under a date header and reading isDeleteMode and
 * checkMap to show selection marks. toggleCheck, the select-all handler, deleteCardRecord and
 * toggleDeleteMode all change checkMap and then call notifyDataSetChanged. A row tap outside edit
 * mode calls MainHttp.checkCoursePkgAuth, then coursePkgAuthResult, then toStudy, which routes
 * through ARouter.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.baidunetdisk.play.CoursePlayManager;
import com.sellatia.base.BaseActivity;
import com.sellatia.bean.CoursePlayInfo;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.LearnRecord;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.http.ApiObserver;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.bean.CoursePkgAuth;
import com.sellatia.main.http.MainHttp;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.DialogHint;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 听课历史
 */
public class StudyRecordActivity extends BaseActivity {


    // ui
    TitleView titleView;
    ListView listView;
    EmptyView emptyView;
    View chooseAll, delete, chooseAllLayout;
    ImageView chooseAllIc;

    // data
    AutoCreateNet autoCreateNet;
    /**
     * True while the list is in edit mode. Rows then show check boxes, taps toggle selection
     * instead of opening the course, and back leaves the mode instead of closing the screen.
     */
    boolean isDeleteMode;
    /**
     * Selected records, keyed by card id with the same id as the value. A record counts as
     * selected only when its card id maps to itself. The map is cleared on each entry to or exit
     * from edit mode.
     */
    Map<Integer, Integer> checkMap;
    /**
     * Holds whichever request was issued last. getCardRecord and deleteCardRecord both assign this
     * field.
     */
    Call<BaseResponse> getCardRecord;
    /**
     * Backing list for the adapter, kept in server order. The date grouping in getView compares
     * each row only with the row directly above it.
     */
    List<LearnRecord> learnRecordList;
    Adapter adapter;

    /**
     * Starts this screen with a plain intent that carries no extras. Everything shown is loaded
     * from the server once the screen resumes.
     */
    public static void startInstanceActivity(Context context) {
        LogSaveManager.getInstance().record(4,"/StudyRecordActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, StudyRecordActivity.class);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/study/StudyRecordActivity","method:startInstanceActivity");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4,"/StudyRecordActivity","method:onResume");
        MonitorTime.start();
        super.onResume();
        // Reloads the whole list on every resume, not just on create, so records changed on other
        // screens show up when the user returns here.
        getCardRecord();
        MonitorTime.end("com/sellatia/fakao/activity/study/StudyRecordActivity","method:onResume");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/StudyRecordActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_record);
        titleView = (TitleView) findViewById(R.id.title_view);
        listView = (ListView) findViewById(R.id.list_view);
        chooseAll = findViewById(R.id.choose_all);
        delete = findViewById(R.id.choose_all_delete);
        chooseAllIc = (ImageView) findViewById(R.id.choose_all_ic);
        chooseAllLayout = findViewById(R.id.choose_all_layout);
        emptyView = (EmptyView) findViewById(R.id.empty);
        titleView.setTitle("听课历史");
        // Routes the title's back arrow through onBackPressed, so that in edit mode it only leaves
        // edit mode.
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.rightText1.setText("编辑");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.theme_color));
        titleView.rightText1.setTextSize(14);
        // The right-hand title text switches between edit and done, and the same tap toggles edit
        // mode.
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDeleteMode();
            }
        });
        chooseAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks whether every loaded record is already selected. An empty list counts as
                // all selected, so the tap then just clears the map.
                boolean hasAllCheck = true;
                for (LearnRecord learnRecord : learnRecordList) {
                    if (checkMap.get(learnRecord.getCardId()) == null || checkMap.get(learnRecord.getCardId()) != learnRecord.getCardId()) {
                        hasAllCheck = false;
                        break;
                    }
                }
                // Select-all acts as a toggle. If everything was selected it clears the selection
                // and shows the unchecked icon; otherwise it selects all card ids and shows the
                // checked icon.
                if (hasAllCheck) {
                    checkMap.clear();
                } else {
                    for (LearnRecord learnRecord : learnRecordList) {
                        checkMap.put(learnRecord.getCardId(), learnRecord.getCardId());
                    }
                }
                chooseAllIc.setImageResource(hasAllCheck ? R.drawable.check_ic_n_big : R.drawable.ic_privacy_s);
                adapter.notifyDataSetChanged();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCardRecord();
            }
        });
        // The click handlers above only run after onCreate returns, by which point these
        // collections and the adapter exist.
        checkMap = new HashMap<>();
        learnRecordList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        // The ListView shows emptyView by itself whenever the adapter count is zero.
        listView.setEmptyView(emptyView);
        autoCreateNet = new AutoCreateNet(null);
        // 首次进入时提示旧的听课记录不再展示
        String key = "study_record_activity_prompt";
        // Shows the notice once per install: saveIsFirst stores false under this key right after
        // the dialog is shown.
        if (SharedPreferencesUtil.getIsFirst(this, key)) {
            BaseHintDialog baseHintDialog = DialogHint.getDialog(this, "温馨提示", "亲爱的学员，你好："
                    + "\n由于这次更新了新的版本。导致了听课历史之前的记录暂时没法访问。"
                    + "所以这部分记录将不会展示到前端。给您带来不便尽请谅解。"
                    + "我们之后将致力于为您带来更好的学习体验。",
                    null, "知道了", null, null);
            baseHintDialog.setMsgGravity(Gravity.LEFT);
            baseHintDialog.show();
            SharedPreferencesUtil.saveIsFirst(this, false, key);
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/StudyRecordActivity","method:onCreate");
    }

    /**
     * Caches the row's child views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    class Holder {

        // ui
        TextView date, name, subName, time, bottomHint;
        ImageView check, cover;
        View content, blank;

        public Holder(View view) {
            date = view.findViewById(R.id.date);
            name = view.findViewById(R.id.name);
            subName = view.findViewById(R.id.sub_name);
            time = view.findViewById(R.id.time);
            bottomHint = view.findViewById(R.id.bottom_hint);
            check = view.findViewById(R.id.check);
            cover = view.findViewById(R.id.cover);
            content = view.findViewById(R.id.content);
            blank = view.findViewById(R.id.blank);
        }
    }

    /**
     * Binds learnRecordList to rows. It also controls whether the edit button is visible, based on
     * whether any records are loaded.
     */
    class Adapter extends BaseAdapter {

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public int getCount() {
            return learnRecordList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the record. getView reads records straight
            // from learnRecordList.
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Hides the edit button when the list is empty and shows it otherwise. This runs on
            // every refresh, including after deletes and reloads.
            titleView.rightText1.setVisibility(learnRecordList.size() > 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // Inflates a row only when the ListView has none to recycle; otherwise it reuses the
            // Holder stored on the recycled view.
            if (convertView == null) {
                convertView = LayoutInflater.from(StudyRecordActivity.this).inflate(R.layout.item_learn_record, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            LearnRecord learnRecord = learnRecordList.get(position);
            // Reformats the full timestamp to day precision. The result is also used below to
            // decide whether this row starts a new day.
            holder.date.setText(DateUtil.getDateString(learnRecord.getRecordUpdateTime(),
                    "yyyy-MM-dd HH:mm:ss", "yyyy.M.d"));
            holder.name.setText(learnRecord.getCourseName());
            holder.subName.setText(learnRecord.getCardName());
            // 学了多久
            if (learnRecord.getTotalTime() > 0) {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(String.format("上次听到\t%s/%s",
                        DateUtil.formatMinutesAndSeconds(learnRecord.getLearnTime() * 1000),
                        DateUtil.formatMinutesAndSeconds(learnRecord.getTotalTime() * 1000)));
            } else {
                holder.time.setVisibility(View.GONE);
            }
            // The first row always shows its date with a leading spacer. A later row hides its
            // date when the day text equals the day of the row above, so two records from the same
            // day share one header.
            if (position == 0) {
                holder.blank.setVisibility(View.VISIBLE);
                holder.date.setVisibility(View.VISIBLE);
            } else {
                holder.blank.setVisibility(View.GONE);
                String beforeDate = DateUtil.getDateString(learnRecordList.get(position - 1).getRecordUpdateTime(),
                        "yyyy-MM-dd HH:mm:ss", "yyyy.M.d");
                if (holder.date.getText().equals(beforeDate)) {
                    holder.date.setVisibility(View.GONE);
                } else {
                    holder.date.setVisibility(View.VISIBLE);
                }
            }
            // Only the last row shows the bottom hint. With a single record, row 0 is both first
            // and last.
            if (position == getCount() - 1) {
                holder.bottomHint.setVisibility(View.VISIBLE);
            } else {
                holder.bottomHint.setVisibility(View.GONE);
            }
            // Fixes the content width to the screen width minus 30dp. On a 1080px screen at
            // density 3 this is 1080 - 90 = 990px.
            holder.content.getLayoutParams().width = DeviceUtil.getScreenWidth(StudyRecordActivity.this) - DeviceUtil.dp2px(StudyRecordActivity.this, 15 + 15);
            // Every visibility and icon below is set on each bind, because a recycled row may
            // still hold the state of another record.
            if (isDeleteMode) {
                holder.check.setVisibility(View.VISIBLE);
                if (checkMap.get(learnRecord.getCardId()) != null && checkMap.get(learnRecord.getCardId()) == learnRecord.getCardId()) {
                    holder.check.setImageResource(R.drawable.ic_privacy_s);
                } else {
                    holder.check.setImageResource(R.drawable.check_ic_n_big);
                }
                // The listener is attached again on each bind, so it captures this position's
                // record rather than the record the recycled row showed before.
                holder.check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleCheck(learnRecord.getCardId());
                    }
                });
            } else {
                holder.check.setVisibility(View.GONE);
            }
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDeleteMode) {
                        toggleCheck(learnRecord.getCardId());
                    } else {
                        // A package id of zero or less stops the tap here, before any request is
                        // made.
                        if (learnRecord.getCoursePackageId() <= 0) {
                            // 学习包id
                            ToastUtils.showShort("学习包信息异常，请刷新重试");
                            return;
                        }
                        // Asks the server whether the user may study this package, using the
                        // record's plan, package and course ids. The answer and the server's
                        // current time go to coursePkgAuthResult.
                        MainHttp.checkCoursePkgAuth(UserRouterService.getUserId(), learnRecord.getStudyPlanId(),
                                learnRecord.getCoursePackageId(), learnRecord.getCourseId())
                                .subscribe(new ApiObserver<com.sellatia.http.BaseResponse<CoursePkgAuth>>() {
                                    @Override
                                    public void apiSuc(com.sellatia.http.BaseResponse<CoursePkgAuth> coursePkgAuthBaseResponse) {
                                        coursePkgAuthResult(coursePkgAuthBaseResponse.getData(), coursePkgAuthBaseResponse.getCurrent(), learnRecord);
                                    }

                                    @Override
                                    public void apiError(com.sellatia.http.BaseResponse<Object> objectBaseResponse) {
                                        ToastUtils.showShort("权限判断有误，请刷新重试");
                                    }
                                });
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * 学习权限结果判断
     *
     * @param coursePkgAuth 权限信息
     */
    private void coursePkgAuthResult(CoursePkgAuth coursePkgAuth, Long cur, LearnRecord learnRecord) {
        LogSaveManager.getInstance().record(4,"/StudyRecordActivity","method:coursePkgAuthResult");
        MonitorTime.start();
        // Does nothing at all, not even a toast, when the auth data or the server time is missing
        // or the time is not positive.
        if(coursePkgAuth != null && cur != null && cur > 0){
            // Status 2 is checked first, so such a record opens even if its end time has passed.
            // Otherwise, with end time 100 and current time 200, the expiry toast is shown.
            if(coursePkgAuth.getStatus() == 2 && learnRecord != null){
                // 权限状态有效
                toStudy(learnRecord);
            } else if(coursePkgAuth.getEndTime() != null && coursePkgAuth.getEndTime() <= cur){
                // 权限过期
                ToastUtils.showShort("课程已过有效期");
            } else {
                // 无权限
                ToastUtils.showShort("暂无权限学习此课程");
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/StudyRecordActivity","method:coursePkgAuthResult");
    }

    private void toStudy(LearnRecord learnRecord) {
        LogSaveManager.getInstance().record(4,"/StudyRecordActivity","method:toStudy");
        MonitorTime.start();
        // Course type 2 opens the course map screen with only the package and course ids. Every
        // other type goes to the course detail screen.
        if(learnRecord.getCourseType() == 2){
            // 云课路由类型
            // 网课
            ARouter.getInstance().build("/COURSE/NET_DISK_COURSE_ACT_MAP")
                    .withInt("coursePkgId", learnRecord.getCoursePackageId())
                    .withInt("courseId", learnRecord.getCourseId())
                    .navigation(StudyRecordActivity.this);
        } else {
            // While a video is playing, the user is asked before switching; otherwise the code
            // navigates straight to the detail screen with the same extras as the confirm branch.
            if(CoursePlayManager.getInstance().getVideoManager().isPlaying()){
                // 在播放
                CoursePlayInfo coursePlayInfo = CoursePlayManager.getInstance().getCoursePlayInfo();
                SpannableStringBuilder contentTmp = new SpannableStringBuilder();
                // Names the playing item when play info is available and uses a generic label
                // otherwise. The head is sized at 16dp and the question below it at 14dp.
                SpannableString head = new SpannableString("你正在播放" + (coursePlayInfo != null ? "「"+coursePlayInfo.getName()+"」":"其他卡片"));
                head.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(16)), 0, head.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString foot = new SpannableString("\n\n是否切换到选中的卡片");
                foot.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(14)), 0, foot.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentTmp.append(head).append(foot);
                new NormalDialog.Builder(this)
                        .setContent(contentTmp)
                        .setTitle("提示")
                        .setOkText("确定切换")
                        .setCancelText("继续播放")
                        .setOkColor(getResources().getColor(R.color.theme_color))
                        .setOkClick(view -> {
                            LogSaveManager.getInstance().record(4,"/StudyRecordActivity","method:lambda$toStudy$0");
                            MonitorTime.start();
                            // Pauses and then stops the current playback before opening the chosen
                            // card, so the old video does not keep playing behind the new screen.
                            CoursePlayManager.getInstance().getVideoManager().pause();
                            CoursePlayManager.getInstance().getVideoManager().stop();
                            // Record type 2 sends planId 0; other types pass the record's own
                            // study plan id.
                            ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP")
                                    .withInt("planId", learnRecord.getType() == 2 ? 0:learnRecord.getStudyPlanId()) // 0:代表没有具体的planId
                                    .withInt("coursePkgId", learnRecord.getCoursePackageId())
                                    .withInt("courseId", learnRecord.getCourseId())
                                    .withInt("cardId", learnRecord.getCardId())
                                    .withString("coursePkgName", learnRecord.getCoursePackageName())
                                    .navigation(StudyRecordActivity.this);
                            MonitorTime.end("com/sellatia/fakao/activity/study/StudyRecordActivity","method:lambda$toStudy$0");
                        })
                        .build()
                        .show();
            } else {
                // 未播放
                ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP")
                        .withInt("planId", learnRecord.getType() == 2 ? 0:learnRecord.getStudyPlanId()) // 0:代表没有具体的planId
                        .withInt("coursePkgId", learnRecord.getCoursePackageId())
                        .withInt("courseId", learnRecord.getCourseId())
                        .withInt("cardId", learnRecord.getCardId())
                        .withString("coursePkgName", learnRecord.getCoursePackageName())
                        .navigation(StudyRecordActivity.this);
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/StudyRecordActivity","method:toStudy");
    }

    /**
     * Flips the selection for one card id, then recomputes the select-all icon so it shows checked
     * only when every loaded record is selected.
     */
    private void toggleCheck(int learnRecordId) {
        LogSaveManager.getInstance().record(4,"/StudyRecordActivity","method:toggleCheck");
        MonitorTime.start();
        // The value is compared with the key after unboxing. An entry whose value differs from its
        // key is treated as unselected and is overwritten by the put below.
        if (checkMap.get(learnRecordId) != null && checkMap.get(learnRecordId) == learnRecordId) {
            checkMap.remove(learnRecordId);
        } else {
            checkMap.put(learnRecordId, learnRecordId);
        }
        boolean hasAllCheck = true;
        for (LearnRecord learnRecord : learnRecordList) {
            if (checkMap.get(learnRecord.getCardId()) == null || checkMap.get(learnRecord.getCardId()) != learnRecord.getCardId()) {
                hasAllCheck = false;
                break;
            }
        }
        chooseAllIc.setImageResource(hasAllCheck ? R.drawable.ic_privacy_s : R.drawable.check_ic_n_big);
        // Redraws the rows so the changed check icon appears.
        adapter.notifyDataSetChanged();
        MonitorTime.end("com/sellatia/fakao/activity/study/StudyRecordActivity","method:toggleCheck");
    }

    /**
     * Switches edit mode on or off. Entering it resets the select-all icon to unchecked and shows
     * the select-all bar; leaving it hides the bar. Both directions clear the selection.
     */
    private void toggleDeleteMode() {
        LogSaveManager.getInstance().record(4,"/StudyRecordActivity","method:toggleDeleteMode");
        MonitorTime.start();
        if (isDeleteMode) {
            titleView.rightText1.setText("编辑");
            chooseAllLayout.setVisibility(View.GONE);
        } else {
            titleView.rightText1.setText("完成");
            chooseAllLayout.setVisibility(View.VISIBLE);
            chooseAllIc.setImageResource(R.drawable.check_ic_n_big);
        }
        // The flag flips only after the UI branch above has read its old value.
        isDeleteMode = !isDeleteMode;
        checkMap.clear();
        adapter.notifyDataSetChanged();
        MonitorTime.end("com/sellatia/fakao/activity/study/StudyRecordActivity","method:toggleDeleteMode");
    }

    public void deleteCardRecord() {
        LogSaveManager.getInstance().record(4,"/StudyRecordActivity","method:deleteCardRecord");
        MonitorTime.start();
        // Collects the keys of checkMap, which are the card ids the server is asked to delete.
        List<Integer> idList = new ArrayList<>(checkMap.keySet());
        // An empty selection only shows a toast and sends no request.
        if (idList.size() == 0) {
            MyApplication.getMyApplication().toast("请选择要删除的记录", 0);
        } else {
            addLoading();
            JSONObject jsonObject = new JSONObject();
            // Sends the body as JSON with the user id and the array of selected card ids.
            jsonObject.put("ruserId", UserRouterService.getUserId());
            jsonObject.put("cardArray", idList);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
            getCardRecord = RestClient.getCourseApi()
                    .deleteCardRecord(body);
            getCardRecord.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // Removes the loading indicator only while the activity is still alive, so a
                    // response that arrives after the screen closes does not touch a torn-down
                    // view.
                    if (!isDestroyed() && !isFinishing()) {
                        removeLoading();
                    }
                    if (response.isSuccessful()) {
                        BaseResponse baseResponse = response.body();
                        // A successful HTTP reply with an empty body is ignored: the records stay
                        // in the list and edit mode stays on.
                        if (baseResponse == null) {
                            return;
                        }
                        // Code 0 means the delete succeeded. The matching records are then removed
                        // from the local list instead of reloading it from the server.
                        if (baseResponse.getCode() == 0) {
                            List<LearnRecord> deleteList = new ArrayList<>();
                            for (LearnRecord learnRecord : learnRecordList) {
                                if (checkMap.get(learnRecord.getCardId()) != null && checkMap.get(learnRecord.getCardId()) == learnRecord.getCardId()) {
                                    deleteList.add(learnRecord);
                                }
                            }
                            // removeAll relies on LearnRecord equality, so the list built from the
                            // same objects just above is removed exactly.
                            learnRecordList.removeAll(deleteList);
                            MyApplication.getMyApplication().toast("删除成功", 0);
                            // Leaving edit mode also clears checkMap and refreshes the adapter, so
                            // the removed rows disappear and the edit button hides if the list is
                            // now empty.
                            toggleDeleteMode();
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    } else {
                        // Non-2xx replies go to the shared HTTP error handler with a fixed tag
                        // string.
                        ResponseDeal.dealHttpResponse("listExam", response.code());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // A cancelled call returns here at once; any other failure removes the loading
                    // indicator and shows the network failure toast.
                    if (call.isCanceled()) {
                        return;
                    } else {
                        if (!isDestroyed() && !isFinishing()) {
                            removeLoading();
                        }
                        t.printStackTrace();
                        MyApplication.getMyApplication().toastNetFailure();
                    }

                }
            });
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/StudyRecordActivity","method:deleteCardRecord");
    }

    /**
     * 获取课程学习记录
     */
    public void getCardRecord() {
        LogSaveManager.getInstance().record(4,"/StudyRecordActivity","method:getCardRecord");
        MonitorTime.start();
        // Shows both the loading overlay and the empty view's loading state. The empty view is
        // visible only when the list has no rows.
        addLoading();
        emptyView.setLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getCardRecord = RestClient.getCourseApi()
                .getAllCardRecord(body);
        getCardRecord.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Switches the empty view to its no-records state on any response, before the body
                // is checked, so an empty result shows that message.
                emptyView.setEmpty(R.drawable.no_handout_file, "你还没有听课记录");
                if (!isDestroyed() && !isFinishing()) {
                    removeLoading();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) {
                        return;
                    }
                    if (baseResponse.getCode() == 0) {
                        // Replaces the list wholesale with the parsed records, so a reload on
                        // resume drops rows that were removed elsewhere.
                        learnRecordList.clear();
                        learnRecordList.addAll(JSON.parseArray(baseResponse.getData(), LearnRecord.class));
                        adapter.notifyDataSetChanged();
                    } else {
                        ResponseDeal.dealResponse(baseResponse);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Unlike the delete callback, the loading indicator is removed before the
                // cancellation check.
                if (!isDestroyed() && !isFinishing()) {
                    removeLoading();
                }
                if (call.isCanceled()) {
                    return;
                } else {
                    // On a real failure the empty view shows the no-records message, and whatever
                    // rows were already loaded stay in place.
                    emptyView.setEmpty(R.drawable.no_handout_file, "你还没有听课记录");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/study/StudyRecordActivity","method:getCardRecord");
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4,"/StudyRecordActivity","method:onBackPressed");
        MonitorTime.start();
        // In edit mode, back only leaves edit mode and clears the selection; the screen closes on
        // the next press.
        if (isDeleteMode) {
            toggleDeleteMode();
        } else {
            super.onBackPressed();
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/StudyRecordActivity","method:onBackPressed");
    }


}
