/*
 * Shows the recitation catalogue for one mode (cataType) and law type as an expandable list of
 * groups and their chapters. ARouter injects the mode, the law type and the target topic count. In
 * onResume, CataloguePresenter loads the catalogue, the continue-study data and the last studied
 * step, then calls back through updateCataList, updateReciteContinueData or
 * updateTestContinueData, and updateLastStep, which fill this activity's fields and views. Tapping
 * a chapter or the last-step entry opens the detail screen, passing the chapters that follow the
 * chosen one as a serializable list. In recite mode a selection mode lets the user pick chapters
 * and clear their learned counts. Most methods record a log entry and open a MonitorTime
 * measurement.
 */
package com.sellatia.recite.catalogue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.CommonConfig;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.recite.R;
import com.sellatia.recite.ReciteKV;
import com.sellatia.recite.http.cata.CataItem;
import com.sellatia.recite.http.cata.ReciteNotTestResp;
import com.sellatia.recite.http.detail.TopicDetail;
import com.sellatia.utils.DateUtil;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.TimeHintDialog;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.DialogHint;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ReciteRouterMap;

@Route(path = ReciteRouterMap.CATALOGUE_ACT_MAP)
public class CatalogueActivity extends BaseActivity implements CatalogueContract.View {
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.clear_tv)
    TextView mClearTv;
    @BindView(R.id.continue_title_tv)
    TextView mContinueTitleTv;
    @BindView(R.id.continue_num_tv)
    TextView mContinueNumTv;
    @BindView(R.id.continue_study_tv)
    TextView mContinueStudyTv;
    @BindView(R.id.continue_tip_tv)
    TextView mContinueTipTv;
    @BindView(R.id.continue_layout)
    RelativeLayout mContinueLayout;
    @BindView(R.id.expandable_list)
    ExpandableListView mExpandableList;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.tip_tv)
    TextView mTipTv;
    @BindView(R.id.law_type_tv)
    TextView mLawTypeTv;
    @BindView(R.id.continue_tip_iv)
    ImageView mContinueTipIv;

    /**
     * Mode of this catalogue, injected by ARouter in onCreate. Per the switch comments below, 1 is
     * recite, 2 system diagrams, 3 test, and 4 to 7 the collected, not remembered, fuzzy and
     * remembered review lists. It picks titles, dialogs and which detail extras are sent.
     */
    @Autowired(name = "cataType")
    int mIntentCataType = 1;
    /**
     * Law type sent with every request and navigation; updateTitleAndTip labels 1 as law and any
     * other value as non-law.
     */
    @Autowired(name = "lawType")
    int mIntentLawType = 1;
    /**
     * Passed unchanged to every detail screen opened from here; defaults to 30 when the route does
     * not supply it.
     */
    @Autowired(name = "reciteTargetTopicNum")
    int  reciteTargetTopicNum = 30;

    /**
     * True while the user is picking chapters to clear. It is only entered in recite mode, because
     * only that mode shows the clear button. onBackPressed and delSuc reset it.
     */
    private boolean mIsSelectedMode = false;


    /**
     * Created in onCreate after injection, so it gets the injected mode. Methods that can run
     * before that check it for null.
     */
    private CataAdapter mAdapter = null;
    private CatalogueContract.Presenter mPresenter;

    /**
     * Last-step state written only by updateLastStep. clickLastStep uses it to resume; a null
     * topic detail means there is nothing to resume.
     */
    private TopicDetail mLastTopicDetail;
    private int mLastSize;
    private int mLastTotalSize;
    private int mLastCategoryId;
    private String mLastCategoryName;

    /**
     * Set by updateTestContinueData, possibly to null. openTestMode reads its remaining count, so
     * callers check it first.
     */
    private ReciteNotTestResp mNotTestResp;

    /**
     * Must run before onResume, which calls into the presenter without a null check.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:initPresenter");
        MonitorTime.start();
        mPresenter = new CataloguePresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:initialize");
        MonitorTime.start();
        this.initPresenter();
        MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:initialize");
    }

    @Override
    public void clickLastStep() {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:clickLastStep");
        MonitorTime.start();
        // Built the same way as in the chapter click listener in onCreate: later chapters of the
        // same group, then every chapter of all later groups.
        List<NetCataInfo> totalCata = new ArrayList<>(0);

        if (mLastTopicDetail != null) {
            CataItem item = null;
            CataItem lastChild = null;
            // The break leaves only the inner loop, so the scan goes on through later groups. If
            // the id occurs in more than one group, the last match wins.
            for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                CataItem cataItem = (CataItem) mAdapter.getGroup(i);
                for (int j = 0; j < cataItem.getChildList().size(); j++) {
                    CataItem chilItem = cataItem.getChildList().get(j);
                    if (chilItem.getCategoryId() == mLastCategoryId) {
                        item = cataItem;
                        lastChild = chilItem;
                        break;
                    }
                }
            }

            // If the last category is not in the current list, item stays null and totalCata stays
            // empty.
            if (item != null) {
                int itemIndex = mAdapter.getGroupIndex(item);
                for (int i = itemIndex; i < mAdapter.getGroupCount(); i++) {
                    CataItem cataItem = (CataItem) mAdapter.getGroup(i);
                    if (i == itemIndex) {
                        // curBreak defaults to 0, but the scan above proved the id is in this
                        // group, so it is always overwritten here.
                        int curBreak = 0;
                        for (int j = 0; j < cataItem.getChildList().size(); j++) {
                            CataItem chilItem = cataItem.getChildList().get(j);
                            if (chilItem.getCategoryId() == mLastCategoryId) {
                                curBreak = j;
                                break;
                            }
                        }
                        for (int j = curBreak + 1; j < cataItem.getChildList().size(); j++) {
                            CataItem chilItem = cataItem.getChildList().get(j);
                            totalCata.add(new NetCataInfo(chilItem.getContent(), mIntentCataType, mIntentLawType, chilItem.getCategoryId(), chilItem.getProgressNum().getTotalNum()));
                        }
                    } else {
                        for (int j = 0; j < cataItem.getChildList().size(); j++) {
                            CataItem chilItem = cataItem.getChildList().get(j);
                            totalCata.add(new NetCataInfo(chilItem.getContent(), mIntentCataType, mIntentLawType, chilItem.getCategoryId(), chilItem.getProgressNum().getTotalNum()));
                        }
                    }
                }
            }
            // Restarts the chapter when no topics remain after the saved position. For example,
            // with mLastTotalSize 10 and mLastSize 9, 10 - 9 - 1 = 0, so the chapter opens with
            // its full total and no resume extras.
            if (mLastTotalSize - mLastSize - 1 <= 0 && lastChild != null) {
                ARouter.getInstance()
                        .build("/RECITE/RECITE_DETAIL_ACT_MAP")
                        .withString("categoryName", lastChild.getContent())
                        .withInt("cataType", mIntentCataType)
                        .withInt("lawType", mIntentLawType)
                        .withInt("categoryId", lastChild.getCategoryId())
                        .withInt("totalCount", lastChild.getProgressNum().getTotalNum())
                        .withInt("reciteTargetTopicNum", reciteTargetTopicNum)
                        .withSerializable("totalCata", (Serializable) totalCata)
                        .navigation();
                MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:clickLastStep");
                return;
            }

            // Otherwise it resumes. With a total of 10 and a position of 4, totalCount is 10 - 4 -
            // 1 = 5, and the last topic id goes along. Recite and test modes read their saved
            // progress from different ReciteKV entries; any other mode does not navigate.
            if (mIntentCataType == 1) {
                ARouter.getInstance()
                        .build("/RECITE/RECITE_DETAIL_ACT_MAP")
                        .withString("categoryName", mLastCategoryName)
                        .withInt("cataType", mIntentCataType)
                        .withInt("lawType", mIntentLawType)
                        .withInt("categoryId", mLastCategoryId)
                        .withInt("totalCount", mLastTotalSize - mLastSize - 1)
                        .withInt("reciteTargetTopicNum", reciteTargetTopicNum)
                        .withInt("lastTopicDetailId", mLastTopicDetail.getTopicId())
                        .withInt("lastReciteCur",ReciteKV.getLastCurSize(mIntentLawType))
                        .withInt("lastReciteTotal",ReciteKV.getLastTotalSize(mIntentLawType))
                        .withSerializable("totalCata", (Serializable) totalCata)
                        .navigation();
            } else if (mIntentCataType == 3) {
                ARouter.getInstance()
                        .build("/RECITE/RECITE_DETAIL_ACT_MAP")
                        .withString("categoryName", mLastCategoryName)
                        .withInt("cataType", mIntentCataType)
                        .withInt("lawType", mIntentLawType)
                        .withInt("categoryId", mLastCategoryId)
                        .withInt("totalCount", mLastTotalSize - mLastSize - 1)
                        .withInt("reciteTargetTopicNum", reciteTargetTopicNum)
                        .withInt("lastTopicDetailId", mLastTopicDetail.getTopicId())
                        .withInt("lastReciteCur",ReciteKV.getLastTestCurSize(mIntentLawType))
                        .withInt("lastReciteTotal",ReciteKV.getLastTestTotalSize(mIntentLawType))
                        .withSerializable("totalCata", (Serializable) totalCata)
                        .navigation();
            }
            MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:clickLastStep");
            return;
        }
        MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:clickLastStep");
    }

    @Override
    public void dealDialog(boolean isTip) {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:dealDialog");
        MonitorTime.start();
        // This store keeps one flag per mode, catalogue_recite and catalogue_testing. Both default
        // to true, so each dialog shows on the first catalogue load.
        MMKV preferences = MMKV.mmkvWithID("Catalogue_dialog_show");
        switch (mIntentCataType) {
            case 1://背诵模式
                if (preferences.getBoolean("catalogue_recite", true) || isTip) {
                    // Each bracketed term is given to TextViewUtil.setSpanColorStr and coloured in
                    // the theme colour inside the body text.
                    List<String> texts = new ArrayList<>(0);
                    texts.add("[体系图]");
                    texts.add("[显示]");
                    texts.add("[隐藏]");
                    texts.add("[加入收藏]");
                    texts.add("[复习题库-已收藏]");

                    showDialog("背诵模式说明",
                            TextViewUtil.setSpanColorStr("背诵模式，通过[体系图]提示来梳理答案内容，辅以重点句高亮，显示隐藏重点句加深印象。选择[显示]或[隐藏]关键句以达到挖空记忆的效果。[加入收藏]的题目会被放入[复习题库-已收藏]中，可以在后续进行专项复习，复习收藏中的题目不会影响背诵题库中题目是否已学习的情况，但会增加题目的学习次数。",
                                    texts,
                                    getResources().getColor(R.color.theme_color)),
                            "此模式适合对题目不太熟悉，才开始记忆的萌新使用。\n字体大小可以通过右上角设置功能调整。",
                            "知道了",
                            getResources().getColor(R.color.text_black_262937),
                            getResources().getColor(R.color.text_ee634e),
                            isTip ? 0 : 5);
                    preferences.putBoolean("catalogue_recite", false);
                }
                break;
            case 3://检测模式
                if (preferences.getBoolean("catalogue_testing", true) || isTip) {
                    // These two phrases must appear word for word in the body below to be
                    // coloured.
                    List<String> texts = new ArrayList<>(0);
                    texts.add("点击空格处可进行填写");
                    texts.add("也可以根据实际的记忆程度，对自己已经记住的答案项进行勾选");

                    showDialog("检测模式说明",
                            TextViewUtil.setSpanColorStr("在检测模式中，点击空格处可进行填写，提交后会与标准答案进行匹配;\n也可以根据实际的记忆程度，对自己已经记住的答案项进行勾选，根据勾选的情况题目会被分为[未记住]、[模糊]、[已记住];后续使用复习模式时可以分类进行重点突破！",
                                    texts,
                                    getResources().getColor(R.color.text_ee634e)),
                            "",
                            "知道了",
                            getResources().getColor(R.color.text_black_262937),
                            getResources().getColor(R.color.theme_color),
                            isTip ? 0 : 5);
                    preferences.putBoolean("catalogue_testing", false);
                }
                break;
            // Other modes have no explanation dialog.
            default:
                break;
        }
        MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:dealDialog");
    }

    @Override
    public void dealSpanText() {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:dealSpanText");
        MonitorTime.start();
        String origin = "";
        if (mIntentCataType == 3) {
            origin = "检测时会选择记忆程度，根据记忆程度不同会进入复习题库以便进行复习。icon ";
        } else {
            origin = "背诵熟悉之后可以前往检测模式选择记忆情况，为后续复习打下基础。icon ";
        }
        int iconId = R.mipmap.ic_recite_cata_tip_ques;
        // The icon is decoded from resources on every call; updateTitleAndTip calls this each time
        // recite or test mode leaves selection mode.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconId);
        ImageSpan imgSpan = new ImageSpan(this, bitmap);
        SpannableString spanString = new SpannableString(origin);
        // the "icon" placeholder is replaced by the image
        spanString.setSpan(imgSpan, origin.lastIndexOf("icon"), origin.lastIndexOf("icon") + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTipTv.setText(spanString);
        mTipTv.setMovementMethod(LinkMovementMethod.getInstance());
        MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:dealSpanText");
    }

    @Override
    public void delSuc(List<CataItem> parentItems) {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:delSuc");
        MonitorTime.start();
        //清空本地的数据
        ReciteKV.removeReciteReviewTopics(mIntentLawType);
        ToastUtils.showShort("清空成功");

        mIsSelectedMode = false;
        updateTitleAndTip();
        //判断是否在清空范围中
        boolean clear = false;
        // The clear flag lets the inner break also end the outer loop, so the reset and reload run
        // at most once.
        for (CataItem p : parentItems) {
            for (CataItem c : p.getChildList()) {
                if (c.getCategoryId() == mLastCategoryId) {
                    clear = true;
                    // Wipes the persisted last step for this law type. The following loadLastStep
                    // then pushes the empty state back through updateLastStep.
                    ReciteKV.setTopicDetail(null, null, 0, 0, 0, mIntentLawType);
                    mPresenter.loadLastStep(mIntentCataType, mIntentLawType);
                    break;
                }
            }
            if (clear) {
                break;
            }
        }

        mPresenter.loadContinuData(mIntentCataType, mIntentLawType, false);
        //刷新目录
        mPresenter.loadCata(mIntentLawType, mIntentCataType);
        MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:delSuc");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:disCurLoading");
        MonitorTime.start();
        // Skipped while finishing, so loading views are not touched after finish() begins;
        // showCurLoading has the same guard.
        if(!isFinishing()){
            this.removeLoading();
        }
        MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public int getmLastCategoryId() {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:getmLastCategoryId");
        MonitorTime.start();
        return mLastCategoryId;
    }

    @Override
    public String getmLastCategoryName() {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:getmLastCategoryName");
        MonitorTime.start();
        return mLastCategoryName;
    }

    @Override
    public int getmLastSize() {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:getmLastSize");
        MonitorTime.start();
        return mLastSize;
    }

    @Override
    public TopicDetail getmLastTopicDetail() {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:getmLastTopicDetail");
        MonitorTime.start();
        return mLastTopicDetail;
    }

    @Override
    public int getmLastTotalSize() {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:getmLastTotalSize");
        MonitorTime.start();
        return mLastTotalSize;
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:onBackPressed");
        MonitorTime.start();
        if (mIsSelectedMode) {
            mIsSelectedMode = false;
            updateTitleAndTip();
        } else {
            super.onBackPressed();
        }
        MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:onBackPressed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:onCreate");
        MonitorTime.start();
        // Order matters here. The layout must be set before ButterKnife binds views, and ARouter
        // must inject before the presenter and adapter are made, because the adapter takes the
        // injected mode.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_catalogue);
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        this.initialize();

        mEmptyView.setEmpty(R.mipmap.empty_ic, "这里什么都没有");
        // The adapter starts with selection mode off; updateTitleAndTip later keeps it in step
        // through updateEdit.
        mAdapter = new CataAdapter(this, mIntentCataType, mIsSelectedMode, this);
        mAdapter.setClick(new CataAdapter.ChildClick() {
            @Override
            public void onClick(CataItem item, CataItem children) {
                // Collects the chapters after the tapped one: later siblings in its group, then
                // every chapter of all later groups. These go to the detail screen as totalCata.
                List<NetCataInfo> totalCata = new ArrayList<>(0);
                int itemIndex = mAdapter.getGroupIndex(item);
                for (int i = itemIndex; i < mAdapter.getGroupCount(); i++) {
                    CataItem cataItem = (CataItem) mAdapter.getGroup(i);
                    if (i == itemIndex) {
                        //同一组中只取点击章节之后的章节
                        int curBreak = cataItem.getChildList().indexOf(children);
                        for (int j = curBreak + 1; j < cataItem.getChildList().size(); j++) {
                            CataItem chilItem = cataItem.getChildList().get(j);
                            totalCata.add(new NetCataInfo(chilItem.getContent(), mIntentCataType, mIntentLawType, chilItem.getCategoryId(), chilItem.getProgressNum().getTotalNum()));
                        }
                    } else {
                        for (int j = 0; j < cataItem.getChildList().size(); j++) {
                            CataItem chilItem = cataItem.getChildList().get(j);
                            totalCata.add(new NetCataInfo(chilItem.getContent(), mIntentCataType, mIntentLawType, chilItem.getCategoryId(), chilItem.getProgressNum().getTotalNum()));
                        }
                    }
                }

                ARouter.getInstance()
                        .build("/RECITE/RECITE_DETAIL_ACT_MAP")
                        .withString("categoryName", children.getContent())
                        .withInt("cataType", mIntentCataType)
                        .withInt("lawType", mIntentLawType)
                        .withInt("categoryId", children.getCategoryId())
                        .withInt("totalCount", children.getProgressNum().getTotalNum())
                        .withInt("reciteTargetTopicNum", reciteTargetTopicNum)
                        .withSerializable("totalCata", (Serializable) totalCata)
                        .navigation();
            }
        });

        // Called after the adapter exists, so updateEdit reaches it.
        updateTitleAndTip();

        // Removes the default expand arrow and dividers.
        mExpandableList.setGroupIndicator(null);
        mExpandableList.setDivider(null);
        mExpandableList.setAdapter(mAdapter);
        MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // The presenter is null only if onCreate failed before initialize ran.
        if (this.mPresenter != null) {
            this.mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:onDestroy");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:onResume");
        MonitorTime.start();
        super.onResume();
        // Runs on every resume, including the return from a detail screen, so progress, continue
        // data and the last step are reloaded.
        mPresenter.loadCata(mIntentLawType, mIntentCataType);
        mPresenter.loadContinuData(mIntentCataType, mIntentLawType, false);
        mPresenter.loadLastStep(mIntentCataType, mIntentLawType);
        MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:onResume");
    }


    @OnClick({R.id.back_iv, R.id.clear_tv, R.id.tip_tv, R.id.continue_study_tv, R.id.continue_study_iv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:onViewClicked");
        MonitorTime.start();
        int id = view.getId();
        if (id == R.id.back_iv) {
            onBackPressed();
        } else if (id == R.id.clear_tv) {
            // The first tap on clear enters selection mode. While in it, a tap with chapters
            // ticked asks for confirmation and then clears them; with none ticked, it only shows a
            // toast. Either way it returns before the toggle.
            if (mAdapter != null) {
                List<CataItem> selectList = mAdapter.getSelectList();
                if (mIsSelectedMode) {
                    //有勾选时确认清空
                    if (selectList != null && !selectList.isEmpty()) {
                        DialogHint.showDialog(this, "是否确认清空做题数量", "清空可能影响相关记忆曲线复习记录\n但不会影响其他任何统计数据", "取消", "确定", null, new BaseHintDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // Reads the selection again when confirmed, not the selectList
                                // taken before the dialog opened. A success comes back through
                                // delSuc.
                                mPresenter.delCata(mIntentLawType, mAdapter.getSelectList());
                            }
                        });
                    } else {
                        ToastUtils.showShort("请勾选章节");
                    }
                    MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:onViewClicked");
                    return;
                }
            }
            // Reached when not in selection mode, or when the adapter is null.
            mIsSelectedMode = !mIsSelectedMode;
            updateTitleAndTip();
        } else if (id == R.id.tip_tv) {
            //强制弹出
            dealDialog(true);
        } else if (id == R.id.continue_study_tv || id == R.id.continue_study_iv) {
            // The continue button opens review in recite mode and the test in test mode; in other
            // modes it does nothing.
            if (mIntentCataType == 1) {
                showReviewDialog();
            } else if (mIntentCataType == 3) {
                showTestDialog();
            }
        }

        MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:onViewClicked");
    }

    @Override
    public void openReviewMode() {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:openReviewMode");
        MonitorTime.start();
        //复习模式
        if (mContinueTitleTv != null && mContinueLayout.getTag() != null) {
            ARouter.getInstance()
                    .build("/RECITE/RECITE_DETAIL_ACT_MAP")
                    .withString("categoryName", "复习题目")
                    .withInt("cataType", 9)
                    .withInt("lawType", mIntentLawType)
                    .withInt("reciteTargetTopicNum", reciteTargetTopicNum)
                    .withInt("totalCount", (int) mContinueLayout.getTag())
                    .navigation();

        }
        MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:openReviewMode");
    }

    @Override
    public void openTestMode() {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:openTestMode");
        MonitorTime.start();
        //进入检测模式
        ARouter.getInstance()
                .build("/RECITE/RECITE_DETAIL_ACT_MAP")
                .withString("categoryName", "检测模式")
                .withInt("cataType", 8)
                .withInt("lawType", mIntentLawType)
                .withInt("categoryId", 0)
                .withInt("reciteTargetTopicNum", reciteTargetTopicNum)
                .withBoolean("needToday", false)
                .withInt("totalCount", mNotTestResp.getRemainNum())
                .navigation();
        MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:openTestMode");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:showCurLoading");
        MonitorTime.start();
        if(!isFinishing()){
            this.addLoading();
        }

        MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:showCurLoading");
    }

    @Override
    public void showDialog(String title, SpannableString str1, String str2, String str3, int titleColor, int str1Color, int clearTime) {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:showDialog");
        MonitorTime.start();
        int color = getResources().getColor(R.color.theme_color);
        if (mIntentCataType == 3) {
            color = getResources().getColor(R.color.text_ee634e);
        }
        new TimeHintDialog.Builder().
                setmTitleStr(title)
                .setmTipOneSpan(str1)
                .setmTipTwoStr(str2)
                .setmYesBtnStr(str3)
                .setmTipOneColor(titleColor)
                .setmTipTwoColor(str1Color)
                .setmYesDelaySecend(clearTime)
                .setmYesColor(color)
                .build(this).show();
        MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:showDialog");
    }

    @Override
    public void showReviewDialog() {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:showReviewDialog");
        MonitorTime.start();
        //复习模式
        if (mContinueTitleTv != null && mContinueLayout.getTag() != null) {
            if ((int) mContinueLayout.getTag() > 0) {
                if (ReciteKV.isShowReciteReviewDialog(DateUtil.getDateString(System.currentTimeMillis(),"yyyyMMdd"))) {
                    DialogHint.showDialog(this, "记忆曲线复习模式", "本复习模式根据艾宾浩斯遗忘曲线进行设计，每天复习内容为您10天前、7天前、4 天前和昨天的背诵内容，在这四个关键遗忘节点进行有效的复习，将背诵内容转化为记忆内容~", null, "开始复习", null, new BaseHintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            //进入复习模式
                            openReviewMode();
                        }
                    });
                } else {
                    openReviewMode();
                }
            } else {
                DialogHint.showDialog(this, "记忆曲线复习模式", "您当前暂无复习内容，请每天坚持背诵后，再使用此功能~\n\n 本复习模式根据艾宾浩斯遗忘曲线进行设计，每天复习内容为您10天前、7天前、4 天前和昨天的背诵内容，在这四个关键遗忘节点进行有效的复习，将背诵内容转化为记忆内容~", null, "知道了", null, null);
            }
        }
        MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:showReviewDialog");
    }

    @Override
    public void showTestDialog() {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:showTestDialog");
        MonitorTime.start();
        if (ReciteKV.isShowReciteTestDialog(DateUtil.getDateString(System.currentTimeMillis(),"yyyyMMdd"))) {
            final BaseHintDialog dialog = new BaseHintDialog(this);
            dialog.setCancelOutside(true);
            dialog.setTitle("出题规则");
            dialog.setMessage("会优先出今天已经背诵但是还没有进行检测的题目，完成今日的题目后，会把之前背诵但是没有检测的题目按照时间从旧到新给大家依次检测。");
            dialog.setTips("祝大家早日上岸，加油！冲冲冲！");
            dialog.setHideNoButton(true);
            dialog.setYesOnclickListener("立即检测", new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    dialog.dismiss();
                    //进入检测模式
                    if (mNotTestResp != null) {
                        openTestMode();
                    }
                }
            });

            // The text views are styled in onShow, so the changes are made while the dialog is
            // showing.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog1) {
                    dialog.messageTv.setGravity(Gravity.LEFT);
                    dialog.tipsTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
                    dialog.yes.setTextColor(getResources().getColor(R.color.text_ee634e));
                }
            });
            dialog.show();
        } else {
            if (mNotTestResp != null) {
                openTestMode();
            }
        }
        MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:showTestDialog");
    }

    @Override
    public void updateCataList(List<CataItem> parentList) {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:updateCataList");
        MonitorTime.start();
        dealDialog(false);

        // A null or empty list keeps the adapter's old data and only switches to the empty view.
        if (parentList == null || parentList.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mExpandableList.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mExpandableList.setVisibility(View.VISIBLE);
            //刷新列表
            mAdapter.resetData(parentList);

        }
        MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:updateCataList");
    }


    @Override
    public void updateLastStep(TopicDetail topicDetail, String categoryName, int categoryId, int lastSize, int lastTotalSize) {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:updateLastStep");
        MonitorTime.start();
        this.mLastTopicDetail = topicDetail;
        this.mLastSize = lastSize;
        this.mLastTotalSize = lastTotalSize;
        this.mLastCategoryId = categoryId;
        this.mLastCategoryName = categoryName;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:updateLastStep");
    }

    @Override
    public void updateReciteContinueData(int count) {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:updateReciteContinueData");
        MonitorTime.start();
        mContinueTipIv.setVisibility(View.VISIBLE);
        mContinueTipTv.setText("记忆曲线复习专区");
        mContinueTipTv.setTextColor(getResources().getColor(R.color.theme_color));
        // The count is wrapped in a font tag so it shows in the theme colour.
        mContinueTitleTv.setText(Html.fromHtml("今天需复习<font color=" + CommonConfig.getThemeColor() + ">" + count + "</font>道题"));
        // The count is kept as the layout tag. showReviewDialog and openReviewMode read it back,
        // and updateTitleAndTip shows the layout only once it is set.
        mContinueLayout.setTag(count);
        mContinueNumTv.setText("");
        mContinueStudyTv.setText("开始复习");
        mContinueLayout.setVisibility(View.VISIBLE);
        MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:updateReciteContinueData");
    }

    @Override
    public void updateTestContinueData(ReciteNotTestResp notTestResp) {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:updateTestContinueData");
        MonitorTime.start();
        this.mNotTestResp = notTestResp;
        if (notTestResp != null && notTestResp.getRemainNum() > 0) {
            mContinueTipIv.setVisibility(View.GONE);
            mContinueTipTv.setText("截止目前已背诵" + notTestResp.getTotalNum() + "道题");
            mContinueTipTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
            mContinueTitleTv.setText("其中" + notTestResp.getRemainNum() + "道题未进行检测");
            mContinueNumTv.setText("");
            mContinueStudyTv.setText("立即检测");
            mContinueLayout.setVisibility(View.VISIBLE);
        } else {
            mContinueLayout.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:updateTestContinueData");
    }

    @Override
    public void updateTitleAndTip() {
        LogSaveManager.getInstance().record(4,"/CatalogueActivity","method:updateTitleAndTip");
        MonitorTime.start();
        if (mIntentLawType == 1) {
            mLawTypeTv.setText("法学");
        } else {
            mLawTypeTv.setText("非法学");
        }

        switch (mIntentCataType) {
            case 1://背诵模式
                mLawTypeTv.setBackgroundResource(R.drawable.shape_round_8_8_0_8_1a8ff6);
                mLawTypeTv.setTextColor(getResources().getColor(R.color.white));
                mClearTv.setVisibility(View.VISIBLE);
                // Normal recite header. The continue layout comes back only if review data has
                // already set its tag, because the selection header below hid it.
                if (!mIsSelectedMode) {
                    mTitleTv.setText("背诵模式");
                    dealSpanText();
                    mLawTypeTv.setVisibility(View.VISIBLE);
                    mClearTv.setText("清空已学");

                    if (mContinueLayout != null && mContinueLayout.getTag() != null) {
                        mContinueLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTitleTv.setText("清空已学");
                    mTipTv.setText("可以选择性地清空对应科目或者章节中[已学题目]的数量，不影响掌握程度，已经学习过的次数和其他任何统计数据。");
                    mLawTypeTv.setVisibility(View.GONE);
                    mClearTv.setText("确认清空");

                    if (mContinueLayout != null) {
                        mContinueLayout.setVisibility(View.GONE);
                    }
                }
                break;
            // Modes 2 and 4 to 7 hide the clear button and use a fixed tip, so selection mode
            // cannot be entered there.
            case 2://体系图库
                mClearTv.setVisibility(View.GONE);
                mLawTypeTv.setBackgroundResource(R.drawable.shape_round_8_8_0_8_f8f8f8);
                mLawTypeTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
                mLawTypeTv.setVisibility(View.VISIBLE);
                mTitleTv.setText("体系图库");
                mTipTv.setText("精心编排的体系图专看专练，助你建立记忆体系，巩固记忆方法。");
                break;
            // Test mode also hides the clear button; its hint comes from dealSpanText.
            case 3://检测模式
                mClearTv.setVisibility(View.GONE);
                mLawTypeTv.setBackgroundResource(R.drawable.shape_round_8_8_0_8_ee634e);
                mLawTypeTv.setTextColor(getResources().getColor(R.color.white));
                mLawTypeTv.setVisibility(View.VISIBLE);
                mTitleTv.setText("检测模式");
                dealSpanText();
                break;
            case 4://已收藏
                mClearTv.setVisibility(View.GONE);
                mLawTypeTv.setBackgroundResource(R.drawable.shape_round_8_8_0_8_f8f8f8);
                mLawTypeTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
                mLawTypeTv.setVisibility(View.VISIBLE);
                mTitleTv.setText("已收藏");
                mTipTv.setText("章节练习与检测模式一致。");
                break;
            case 5://未记住
                mClearTv.setVisibility(View.GONE);
                mLawTypeTv.setBackgroundResource(R.drawable.shape_round_8_8_0_8_f8f8f8);
                mLawTypeTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
                mLawTypeTv.setVisibility(View.VISIBLE);
                mTitleTv.setText("未记住");
                mTipTv.setText("精准复习完全没有记住的题目。章节练习与检测模式一致。");
                break;
            case 6://模糊
                mClearTv.setVisibility(View.GONE);
                mLawTypeTv.setBackgroundResource(R.drawable.shape_round_8_8_0_8_f8f8f8);
                mLawTypeTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
                mLawTypeTv.setVisibility(View.VISIBLE);
                mTitleTv.setText("模糊");
                mTipTv.setText("精准复习略有印象的题目。章节练习与检测模式一致。");
                break;
            case 7://已记住
                mClearTv.setVisibility(View.GONE);
                mLawTypeTv.setBackgroundResource(R.drawable.shape_round_8_8_0_8_f8f8f8);
                mLawTypeTv.setTextColor(getResources().getColor(R.color.text_a1a4b3));
                mLawTypeTv.setVisibility(View.VISIBLE);
                mTitleTv.setText("已记住");
                mTipTv.setText("精准复习已经记住的题目。章节练习与检测模式一致。");
                break;
        }
        if (mAdapter != null) {
            mAdapter.updateEdit(mIsSelectedMode);
        }
        MonitorTime.end("com/sellatia/recite/catalogue/CatalogueActivity","method:updateTitleAndTip");
    }
}
