/*
 * Shows one complaint thread. The launching intent carries a JSON array of complaint records: the
 * first record fills the header views, and the rest fill a RecyclerView through NormalAdapter.
 * onCreate binds views, injects the extra, creates an idle presenter and parses the array, then
 * runs initViews, which needs the list and first record already set. The same list object is
 * shared with the adapter, so appending the record returned by the complaint screen in
 * onActivityResult and notifying the adapter adds a row. A click on the follow-up link opens that
 * screen for a result, and once the thread holds 11 records a dialog is shown instead.
 */
package com.sellatia.help.complaindetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.sellatia.base.BaseActivity;
import com.sellatia.help.R;
import com.sellatia.help.R2;
import com.sellatia.help.complain.ComplainBean;
import com.sellatia.help.entry.FaqEntry;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.ScrollGridView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.dialog.NormalDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.lang.reflect.Type;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.HelpRouterMap;

@Route(path = HelpRouterMap.COMPLAIN_DETAIL_ACT_MAP)
public class ComplainDetailActivity extends BaseActivity implements ComplainDetailContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.type)
    TextView mTypeTv;
    @BindView(R2.id.time)
    TextView mTimeTv;
    @BindView(R2.id.label)
    TextView mLabelTv;
    @BindView(R2.id.content)
    TextView mContentTv;
    @BindView(R2.id.grid_view)
    ScrollGridView mGridView;
    @BindView(R2.id.reply)
    TextView mReplyTv;
    @BindView(R2.id.grid_view2)
    ScrollGridView mReplyGridView;
    @BindView(R2.id.reply_layout)
    LinearLayout mReplyLayout;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.requestion)
    TextView mRequestionTv;

    /**
     * Set by the ARouter injector from the "data" intent extra; expected to be a JSON array of
     * ComplainBean, and null when the extra is absent.
     */
    String mIntentData;

    private NormalAdapter mAdapter;
    /**
     * First record of the thread; drives the header, the label click and the fields sent with a
     * follow-up question.
     */
    private ComplainBean mComplainBean;
    /**
     * Whole thread, with index 0 as the header record; this same list instance is handed to
     * NormalAdapter, which shows indices 1 and up.
     */
    private List<ComplainBean> mComplainBeanList;
    /**
     * Created in initialize before the intent data is checked, so it exists even when onCreate
     * finishes early, and onDestroy destroys it in that case too.
     */
    private ComplainDetailContract.Presenter mPresenter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/ComplainDetailActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; the one launch for a result in this class is the
        // request code 0 call in onViewClicked. The returned extra is a single JSON ComplainBean,
        // not an array.
        if (resultCode == Activity.RESULT_OK) {
            // 回传数据
            String data1 = data.getStringExtra("data");
            ComplainBean complainBean = GsonUtils.fromJson(data1, ComplainBean.class);
            // Appending to the list the adapter holds is what adds the row: with 2 records before,
            // the adapter's item count goes from 1 to 2.
            mComplainBeanList.add(complainBean);

            mAdapter.notifyDataSetChanged();
            // Hides the follow-up link once a new question has been added; initViews is the only
            // place that can show it.
            mRequestionTv.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/help/complaindetail/ComplainDetailActivity", "method:onActivityResult");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/ComplainDetailActivity", "method:showCurLoading");
        MonitorTime.start();
        // Skips changes to the loading overlay once the activity is finishing.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/help/complaindetail/ComplainDetailActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/ComplainDetailActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/help/complaindetail/ComplainDetailActivity", "method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/ComplainDetailActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // Streams composed with this transformer stop when the activity reaches DESTROY; the
        // argument only fixes the type parameter.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/ComplainDetailActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new ComplainDetailPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/help/complaindetail/ComplainDetailActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/ComplainDetailActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/help/complaindetail/ComplainDetailActivity", "method:initialize");
    }

    @Override
    public void initViews() {
        LogSaveManager.getInstance().record(4, "/ComplainDetailActivity", "method:initViews");
        MonitorTime.start();
        // The title bar's back arrow behaves like the system back key.
        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleView.setTitle("详情");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off, so the list does not pass nested scroll events to a
        // scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        // The adapter keeps a reference to mComplainBeanList, not a copy, so records added later
        // appear after a notify.
        mAdapter = new NormalAdapter(this, mComplainBeanList);
        mRecyclerView.setAdapter(mAdapter);

        mTypeTv.setText(mComplainBean.getConfigContent());
        mTimeTv.setText(DateUtil.getDateString(mComplainBean.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        // Label and media grid start hidden and are shown below only when their data is present.
        mLabelTv.setVisibility(View.GONE);
        mGridView.setVisibility(View.GONE);
        // A record may carry images, a video, or both. img stays null when only a video is
        // present, and ImageAdapter counts a null array as no image cells.
        if (!TextUtils.isEmpty(mComplainBean.getImgUrl()) || !TextUtils.isEmpty(mComplainBean.getVideoUrl())) {
            String[] img = null;
            if (!TextUtils.isEmpty(mComplainBean.getImgUrl())) {
                // Comma-separated URLs: "a,b,c" gives three image cells.
                img = mComplainBean.getImgUrl().split(",");
            }
            // Three columns across the screen minus 50dp: on a 1080px screen at density 3,
            // dp2px(50) is 150, so each cell is (1080 - 150) / 3 = 310px square.
            int width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(50)) / 3;
            ImageAdapter adapter = new ImageAdapter(this, img, mComplainBean.getVideoUrl(), width);
            // A zero count leaves the grid hidden rather than showing an empty one.
            if (adapter.getCount() > 0) {
                mGridView.setVisibility(View.VISIBLE);
                mGridView.setAdapter(adapter);
            }
        }

        // Status 2 is the only status for which the reply block and its images are shown.
        if (mComplainBean.getStatus() == 2) {
            mReplyLayout.setVisibility(View.VISIBLE);
            mReplyTv.setText(mComplainBean.getDealMsg());

            mReplyGridView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mComplainBean.getDealUrl())) {
                String[] imgs = mComplainBean.getDealUrl().split(",");
                // The reply grid reserves 80dp instead of 50dp, so its cells are narrower: 1080px
                // at density 3 gives (1080 - 240) / 3 = 280px.
                int width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80)) / 3;
                ImageAdapter adapter = new ImageAdapter(this, imgs, null, width);
                if (adapter.getCount() > 0) {
                    mReplyGridView.setVisibility(View.VISIBLE);
                    mReplyGridView.setAdapter(adapter);
                }
            }
        } else {
            mReplyLayout.setVisibility(View.GONE);
        }

        // Config id 2 is the only case that fills the clickable label and prefixes the content
        // with "投诉：".
        if (mComplainBean.getConfigId() == 2) {
            if (!TextUtils.isEmpty(mComplainBean.getBookName())) {
                // A book name takes precedence over a topic number; the label then shows the book
                // name in brackets followed by the page number.
                mLabelTv.setText(String.format("【%s】第%s页", mComplainBean.getBookName(), mComplainBean.getPageNum()));
                mLabelTv.setVisibility(View.VISIBLE);
            } else if (mComplainBean.getTopicNumber() > 0) {
                SpannableString spanString = new SpannableString("题号:");
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.text_dark));
                // "题号:"前缀着深色，题号本身不着色
                spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mLabelTv.setText(spanString);
                mLabelTv.append(String.valueOf(mComplainBean.getTopicNumber()));
                mLabelTv.setVisibility(View.VISIBLE);
            }
            mContentTv.setText(String.format("投诉：%s", mComplainBean.getContent()));
        } else {
            mContentTv.setText(mComplainBean.getContent());
        }

        // Config ids 2, 3 and 22 never offer a follow-up question.
        boolean isDoNextQuestion = mComplainBean.getConfigId() != 2 && mComplainBean.getConfigId() != 3 && mComplainBean.getConfigId() != 22;
        // Visibility depends on the last record, not the first. With records of status 2, 2 and 1,
        // the link stays hidden until the latest record has status 2.
        mRequestionTv.setVisibility(mComplainBeanList.get(mComplainBeanList.size() - 1).getStatus() == 2 && isDoNextQuestion ? View.VISIBLE : View.GONE);
        MonitorTime.end("com/sellatia/help/complaindetail/ComplainDetailActivity", "method:initViews");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ComplainDetailActivity", "method:onCreate");
        MonitorTime.start();
        // setContentView and ButterKnife.bind must run before initViews, which touches the bound
        // views, and ARouter.inject must run before mIntentData is read.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_complaindetail);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        initialize();
        // A missing or empty extra shows a toast and finishes without touching the views, so
        // initViews is never reached without records.
        if (TextUtils.isEmpty(mIntentData)) {
            ToastUtils.showShort("未找到相关数据");
            finish();
        } else {
            Type type = new TypeToken<List<ComplainBean>>() {
            }.getType();
            // Parses the array form; the header is taken from index 0, so the array is expected to
            // hold at least one element.
            mComplainBeanList = GsonUtils.fromJson(mIntentData, type);
            mComplainBean = mComplainBeanList.get(0);
            initViews();
        }
        MonitorTime.end("com/sellatia/help/complaindetail/ComplainDetailActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/ComplainDetailActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // The null check covers any path where onCreate did not reach initialize.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/help/complaindetail/ComplainDetailActivity", "method:onDestroy");
    }

    @OnClick({R2.id.label, R2.id.requestion})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4, "/ComplainDetailActivity", "method:onViewClicked");
        MonitorTime.start();
        // Both bound views route to this method and are told apart by id.
        if (view.getId() == R.id.label) {
            // Question type 3 opens the subjective question page; every other type opens the
            // ordinary question page. Both use the header record's question id.
            if (mComplainBean.getQuestionType() == 3) {
                AppRouterService.getSubjectiveQuestionDetail(this, "", mComplainBean.getQuestionId());
            } else {
                AppRouterService.getQuestionDetail(this, "", mComplainBean.getQuestionId());
            }
        } else if (view.getId() == R.id.requestion) {
            // With 11 or more records in the thread, a dialog is shown instead of the follow-up
            // screen; the header plus ten follow-ups reach that limit.
            if (mComplainBeanList.size() >= 11) {
                new NormalDialog.Builder(this)
                        .setContent("此问题已答最大提问次数；若还没解决问题，建议联系在线客服")
                        .setOkText("我知道了")
                        .setOkColor(getResources().getColor(R.color.theme_color))
                        .build().show();
            } else {
                // The entry carries the header's config id and text, the follow-up flag, and the
                // header record's id as parent, so every follow-up hangs off the first record.
                FaqEntry entry = new FaqEntry();
                entry.setId(mComplainBean.getConfigId());
                entry.setContent(mComplainBean.getConfigContent());
                entry.setReQuestion(true);
                entry.setParentId(mComplainBean.getId());
                // Passing this activity and request code 0 starts the complaint screen for a
                // result, which comes back through onActivityResult.
                ARouter.getInstance().build("/HELP/COMPLAIN_ACT_MAP").withString("faqBean", GsonUtils.toJson(entry)).navigation(this, 0);
            }
        }
        MonitorTime.end("com/sellatia/help/complaindetail/ComplainDetailActivity", "method:onViewClicked");
    }
}
