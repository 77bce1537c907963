/*
 * Shows one diary entry at a time and lets the user step to the previous or next entry, edit it,
 * or delete it. The presenter requests pages of one entry, so pageNum is the shown diary's 1-based
 * position and totalPage is the number of diaries. onCreate binds the views and builds the
 * presenter. initView then sets up the picture grid and click handlers and issues the first load.
 * The presenter answers through updateDiary and diaryDelSuc, which keep the shared pageNum,
 * totalPage and diaryBean state in step. Each method logs its name through LogSaveManager and
 * brackets its body with MonitorTime start and end calls.
 */
package com.sellatia.main.diarydetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;
import com.sellatia.main.R2;
import com.sellatia.main.http.diary.DiaryBean;
import com.sellatia.util.MoveUtils;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.MainRouterMap;

@Route(path = MainRouterMap.DIARY_DETAIL_ACT_MAP)
public class DiaryDetailActivity extends BaseActivity implements DiaryDetailContract.View {
    @BindView(R2.id.back_iv)
    ImageView backIv;
    @BindView(R2.id.title_tv)
    TextView titleTv;
    @BindView(R2.id.diary_del_iv)
    ImageView diaryDelIv;
    @BindView(R2.id.diary_edit_iv)
    ImageView diaryEditIv;
    @BindView(R2.id.date_tv)
    TextView dateTv;
    @BindView(R2.id.content_tv)
    TextView contentTv;
    @BindView(R2.id.pic_recycler)
    RecyclerView picRecycler;
    @BindView(R2.id.scroll_content)
    LinearLayout scrollContent;
    @BindView(R2.id.pre_tv)
    TextView preTv;
    @BindView(R2.id.next_tv)
    TextView nextTv;
    /**
     * Grid adapter for the current entry's image URLs; updateDiary replaces its whole list through
     * setNewData.
     */
    BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    /**
     * Created in initPresenter and released in onDestroy; every load and delete goes through it.
     */
    private DiaryDetailContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/DiaryDetailActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind looks up views. ARouter injection runs
        // before initialize so the routed position is already in pageNum when the first load is
        // issued.
        setContentView(R.layout.activity_diary_detail);
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        initialize();
        MonitorTime.end("com/sellatia/main/diarydetail/DiaryDetailActivity","method:onCreate");
    }

    /**
     * 初始化
     */
    private void initialize() {
        LogSaveManager.getInstance().record(4,"/DiaryDetailActivity","method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/main/diarydetail/DiaryDetailActivity","method:initialize");
    }

    /**
     * 初始化P层
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4,"/DiaryDetailActivity","method:initPresenter");
        MonitorTime.start();
        // The presenter must exist before initView runs, because initView ends by calling
        // mPresenter.loadData.
        mPresenter = new DiaryDetailPresenter(this);
        mPresenter.init();
        initView();
        MonitorTime.end("com/sellatia/main/diarydetail/DiaryDetailActivity","method:initPresenter");
    }

    /**
     * 1-based index of the displayed diary, and also the page number requested, since each page
     * holds one diary. ARouter fills it from the "position" extra; otherwise it keeps its initial
     * 1.
     */
    @Autowired(name = "position")
    int pageNum = 1;
    /**
     * Diary count as last reported by the server. It starts at 1, so the next button stays blocked
     * until the first response gives the real count. diaryDelSuc lowers it locally after a delete.
     */
    int totalPage = 1;

    /**
     * 初始化V层
     */
    private void initView() {
        LogSaveManager.getInstance().record(4,"/DiaryDetailActivity","method:initView");
        MonitorTime.start();
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_main_diary_img, new ArrayList()) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Three columns share the screen width less 50dp. On a 1080 px screen at density 3
                // that is (1080 - 150) / 3 = 310 px wide and 310 - 27 = 283 px high.
                int width = (ScreenUtils.getAppScreenWidth() - ConvertUtils.dp2px(50)) / 3;
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width - ConvertUtils.dp2px(9);
                helper.itemView.setLayoutParams(layoutParams);
                // Uses the image item layout in read-only form: the picture is shown, while the
                // delete badge, add tile, progress cover and text are hidden.
                helper.setGone(R.id.pad_view, false);
                helper.setGone(R.id.img, false);
                helper.setVisible(R.id.delete, false);
                helper.setGone(R.id.img_add, true);
                ImageLoad.load(DiaryDetailActivity.this, item, helper.getView(R.id.img));
                helper.setGone(R.id.percent_cover, true);
                helper.setGone(R.id.text, true);
                helper.getView(R.id.img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty URLs are dropped so the photo viewer gets only loadable images.
                        // The start index is the clicked URL's position in this filtered list, not
                        // its adapter position.
                        ArrayList<String> list = new ArrayList<>();
                        for (String img : getData()) {
                            if (!TextUtils.isEmpty(img)) {
                                list.add(img);
                            }
                        }
                        ARouter.getInstance()
                                .build("/APP/PHOTOS_ACT_MAP")
                                .withStringArrayList("imgList", list)
                                .withInt("currentPosition", list.indexOf(item))
                                .navigation();
                    }
                });
            }
        };
        // Three-column grid, matching the one-third width computed in convert.
        picRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        picRecycler.setAdapter(mAdapter);
        backIv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4,"/DiaryDetailActivity","method:lambda$initView$0");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/main/diarydetail/DiaryDetailActivity","method:lambda$initView$0");
        });
        diaryDelIv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4,"/DiaryDetailActivity","method:lambda$initView$2");
            MonitorTime.start();
            // With no entry loaded (first load pending or failed) there is nothing to delete. The
            // end timing call is repeated before the early return to keep start and end paired.
            if (diaryBean == null) {
                MonitorTime.end("com/sellatia/main/diarydetail/DiaryDetailActivity","method:lambda$initView$2");
                return;
            }
            // The last callback runs only when the user confirms. It passes the loaded entry's id
            // to the presenter, which answers through diaryDelSuc.
            DialogHint.showDialog(this, "", "是否删除本篇日记？删除后将无法找回", "否", "是", null, () -> {
                LogSaveManager.getInstance().record(4,"/DiaryDetailActivity","method:lambda$null$1");
                MonitorTime.start();
                mPresenter.diaryDel(diaryBean.getId());
                MonitorTime.end("com/sellatia/main/diarydetail/DiaryDetailActivity","method:lambda$null$1");
            });
            MonitorTime.end("com/sellatia/main/diarydetail/DiaryDetailActivity","method:lambda$initView$2");
        });
        diaryEditIv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4,"/DiaryDetailActivity","method:lambda$initView$3");
            MonitorTime.start();
            // Opens the editor with the current entry serialised as JSON, under request code 1010.
            // onActivityResult reloads the same page when that request returns, whatever its
            // result code.
            ARouter.getInstance().build("/MAIN/DIARY_EDIT_ACT_MAP").withString("diaryBean", GsonUtils.toJson(diaryBean)).navigation(this, 1010);
            MonitorTime.end("com/sellatia/main/diarydetail/DiaryDetailActivity","method:lambda$initView$3");
        });
        preTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4,"/DiaryDetailActivity","method:lambda$initView$4");
            MonitorTime.start();
            // Stepping back stops at the first diary. Otherwise pageNum moves first and then that
            // page is requested.
            if (pageNum == 1) {
                ToastUtils.showShort("已经是第一篇日记");
            } else {
                pageNum = pageNum - 1;
                mPresenter.loadData(pageNum);
            }
            MonitorTime.end("com/sellatia/main/diarydetail/DiaryDetailActivity","method:lambda$initView$4");
        });
        nextTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4,"/DiaryDetailActivity","method:lambda$initView$5");
            MonitorTime.start();
            // Stepping forward stops at totalPage, which is still the initial 1 until a response
            // reports the count.
            if (pageNum >= totalPage) {
                ToastUtils.showShort("已经是最后一篇日记");
            } else {
                pageNum = pageNum + 1;
                mPresenter.loadData(pageNum);
            }
            MonitorTime.end("com/sellatia/main/diarydetail/DiaryDetailActivity","method:lambda$initView$5");
        });
        // First load, for the routed position; the result arrives in updateDiary.
        mPresenter.loadData(pageNum);
        MonitorTime.end("com/sellatia/main/diarydetail/DiaryDetailActivity","method:initView");
    }

    /**
     * Entry currently shown. It is null before the first load and after a failed one; the delete
     * and edit handlers read it.
     */
    DiaryBean diaryBean;

    @Override
    public void diaryDelSuc(boolean result) {
        LogSaveManager.getInstance().record(4,"/DiaryDetailActivity","method:diaryDelSuc");
        MonitorTime.start();
        if (result) {
            // The result is marked OK for the screen that opened this one. The local count then
            // drops by one to match the server.
            setResult(RESULT_OK);
            ToastUtils.showShort("删除成功");
            totalPage--;
            if (totalPage <= 0) {
                onBackPressed();
            } else {
                // With five diaries, deleting entry 2 leaves totalPage 4 and reloads page 2, which
                // now holds the former third entry. Deleting entry 5 gives pageNum 5 > 4, so
                // pageNum becomes 4 and the new last entry loads. The screen closes when no
                // diaries remain.
                if (pageNum <= totalPage) {
                    mPresenter.loadData(pageNum);
                } else {
                    pageNum--;
                    if (pageNum <= 0) {
                        onBackPressed();
                    } else {
                        mPresenter.loadData(pageNum);
                    }
                }
            }
        } else {
            ToastUtils.showShort("删除失败，请重试");
        }
        MonitorTime.end("com/sellatia/main/diarydetail/DiaryDetailActivity","method:diaryDelSuc");
    }

    @Override
    public void updateDiary(DiaryBean diaryBean, int total) {
        LogSaveManager.getInstance().record(4,"/DiaryDetailActivity","method:updateDiary");
        MonitorTime.start();
        // A negative total is the presenter's failure signal, so totalPage keeps its previous
        // value in that case.
        if (total >= 0) {
            totalPage = total;
        }
        // The entry is stored even when null, so the delete button does nothing after a failed
        // load. On failure only the content text changes; the date and pictures keep the previous
        // entry's values.
        this.diaryBean = diaryBean;
        if (diaryBean == null) {
            contentTv.setText("加载失败");
        } else {
            // The date line is skipped for a missing or non-positive timestamp and keeps whatever
            // text it had.
            if (diaryBean.getCreateTime() != null && diaryBean.getCreateTime() > 0) {
                dateTv.setText(MoveUtils.getWhatDay(diaryBean.getCreateTime()) + " " + DateUtil.getDateString(diaryBean.getCreateTime(), "yyyy.MM.dd"));
            }
            contentTv.setText(diaryBean.getDiary());
            mAdapter.setNewData(diaryBean.getImgUrls());
        }
        MonitorTime.end("com/sellatia/main/diarydetail/DiaryDetailActivity","method:updateDiary");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4,"/DiaryDetailActivity","method:showCurLoading");
        MonitorTime.start();
        // Overlay changes are skipped once the activity is finishing, because responses can still
        // arrive while it closes.
        if (!isFinishing()) addLoading();
        MonitorTime.end("com/sellatia/main/diarydetail/DiaryDetailActivity","method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4,"/DiaryDetailActivity","method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) removeLoading();
        MonitorTime.end("com/sellatia/main/diarydetail/DiaryDetailActivity","method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4,"/DiaryDetailActivity","method:getSelfLifeCycle");
        MonitorTime.start();
        // Requests composed with this transformer are cut off when the activity is destroyed, so
        // no callback reaches the views after that. The argument only fixes T and is not read.
        LifecycleTransformer<BaseResponse<T>> response = this.bindUntilEvent(ActivityEvent.DESTROY);
        return response;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4,"/DiaryDetailActivity","method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // 1010 is the request code used when the editor is opened.
        if (requestCode == 1010) {
            mPresenter.loadData(pageNum);
        }
        MonitorTime.end("com/sellatia/main/diarydetail/DiaryDetailActivity","method:onActivityResult");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/DiaryDetailActivity","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // Guarded so onDestroy does not fail if the presenter was never assigned.
        if (mPresenter != null) mPresenter.destroy();
        MonitorTime.end("com/sellatia/main/diarydetail/DiaryDetailActivity","method:onDestroy");
    }
}
