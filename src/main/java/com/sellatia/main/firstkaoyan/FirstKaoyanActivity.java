/*
 * Runs a three-page onboarding questionnaire. The user first picks one of two identities (mType 1
 * or 2), then one of two answers about preparation, and, for the plan answer, one or more topic
 * categories from a grid fetched at creation. Pages are shown by toggling three layouts'
 * visibility, with mIndex tracking the current one and back stepping down a page at a time.
 * Submitting calls the presenter's postLawGlobal. Once two non-null settings callbacks arrive
 * through commonSetGloble, the chosen category ids are posted, and updatePostSuc marks the user as
 * having a reference and closes the screen.
 */
package com.sellatia.main.firstkaoyan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;
import com.sellatia.main.R2;
import com.sellatia.main.bean.TopicCategory;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.ScrollRecyclerView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.MainRouterMap;

@Route(path = MainRouterMap.FIRST_KAOYAN_ACT_MAP)
public class FirstKaoyanActivity extends BaseActivity implements FirstKaoyanContract.View {
    /**
     * Page indexes are ordered so onBackPressed can step back by decrementing mIndex.
     */
    private final int PAGE_LAW = 0;
    private final int PAGE_KNOWN = 1;
    private final int PAGE_CHOOSE = 2;

    private int mIndex = PAGE_LAW;
    /**
     * -1 until an identity is picked, then 1 or 2; passed to postLawGlobal on submit.
     */
    private int mType = -1;
    private String mKnownStr = "";
    /**
     * Ids of the selected topic categories in tap order; emptied when the user takes the no-plan
     * answer.
     */
    private List<Integer> mChooseId = new ArrayList<>(0);
    /**
     * Counts non-null settings callbacks since the last submit; reset to 0 before every
     * postLawGlobal so a stale count cannot trigger the reference post early.
     */
    private int mSucNum = 0;

    @BindView(R2.id.identy_one_layout)
    RelativeLayout mIdentyOneLayout;
    @BindView(R2.id.one_law_checked_iv)
    ImageView mOneLawCheckedIv;
    @BindView(R2.id.one_notlaw_checked_iv)
    ImageView mOneNotlawCheckedIv;

    @BindView(R2.id.identy_two_layout)
    RelativeLayout mIdentyTwoLayout;
    @BindView(R2.id.two_plan_checked_iv)
    ImageView mTwoPlanCheckedIv;
    @BindView(R2.id.two_unknown_checked_iv)
    ImageView mTwoUnkownCheckedIv;

    @BindView(R2.id.identy_three_layout)
    View mIdentyThreeLayout;
    @BindView(R2.id.three_recycler)
    ScrollRecyclerView mThreeRecycler;

    @BindView(R2.id.back_iv)
    ImageView mBackIv;

    private BaseQuickAdapter<TopicCategory,BaseViewHolder> mAdapter;

    private FirstKaoyanContract.Presenter mPresenter;

    private void initPresenter() {
        LogSaveManager.getInstance().record(4,"/FirstKaoyanActivity","method:initPresenter");
        MonitorTime.start();
        mPresenter = new FirstKaoyanPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/main/firstkaoyan/FirstKaoyanActivity","method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4,"/FirstKaoyanActivity","method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/main/firstkaoyan/FirstKaoyanActivity","method:initialize");
    }

    @CommonActions(actions = {"ACTION_KAOYAN_POST_GLOBAL_SET","ACTION_KAOYAN_POST_PROFILE_SET"})
    public HashMap<String, Object> commonSetGloble(String action, HashMap<String, Object> map){
        LogSaveManager.getInstance().record(4,"/FirstKaoyanActivity","method:commonSetGloble");
        MonitorTime.start();
        if("ACTION_KAOYAN_POST_GLOBAL_SET".equals(action)){
            if(map != null){
                ++mSucNum;
                if(mSucNum >= 2){
                    mSucNum = 0;
                    mPresenter.postUserReference(mChooseId);
                }
            }
        }else if("ACTION_KAOYAN_POST_PROFILE_SET".equals(action)){
            if(map != null){
                ++mSucNum;
                if(mSucNum >= 2){
                    mSucNum = 0;
                    mPresenter.postUserReference(mChooseId);
                }
            }
        }

        return null;
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4,"/FirstKaoyanActivity","method:disCurLoading");
        MonitorTime.start();
        // While the activity is finishing, the loading overlay is left alone.
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/main/firstkaoyan/FirstKaoyanActivity","method:disCurLoading");
    }

    @Override
    public BaseActivity getSelf() {
        LogSaveManager.getInstance().record(4,"/FirstKaoyanActivity","method:getSelf");
        MonitorTime.start();
        return this;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4,"/FirstKaoyanActivity","method:getSelfLifeCycle");
        MonitorTime.start();
        // RxLifecycle ends the request stream when the activity reaches onDestroy, so no callback
        // reaches a destroyed screen; the argument t is not used.
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * On the first page, id is compared with mType, so mType 1 makes isHaved(0, 1) true; on any
     * other page, id is looked up in mChooseId.
     */
    public boolean isHaved(int index,int id){
        LogSaveManager.getInstance().record(4,"/FirstKaoyanActivity","method:isHaved");
        MonitorTime.start();
        if(index == PAGE_LAW){
            return id == mType;
        }else{
            return mChooseId.contains(id);
        }
    }

    /**
     * Compares only against mKnownStr, so index has no effect; known must be non-null.
     */
    public boolean isHaved(int index,String known){
        LogSaveManager.getInstance().record(4,"/FirstKaoyanActivity","method:isHaved");
        MonitorTime.start();
        return known.equals(mKnownStr);
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4,"/FirstKaoyanActivity","method:onBackPressed");
        MonitorTime.start();
        // super is never called, so on the first page the back key does nothing; on later pages it
        // goes back one page.
        if(mIndex > PAGE_LAW){
            mIndex--;
            switchPage(mIndex);
        }
        MonitorTime.end("com/sellatia/main/firstkaoyan/FirstKaoyanActivity","method:onBackPressed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/FirstKaoyanActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        this.setContentView(R.layout.activity_main_firstkaoyan);
        ButterKnife.bind(this);
        setStatusBar(this.getResources().getColor(R.color.bg_fafafa));

        // Creates the presenter, which must exist before the category request on the next line.
        initialize();

        mPresenter.getTopicCategory();
        MonitorTime.end("com/sellatia/main/firstkaoyan/FirstKaoyanActivity","method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/FirstKaoyanActivity","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/main/firstkaoyan/FirstKaoyanActivity","method:onDestroy");
    }

    @OnClick({R2.id.one_law_layout,R2.id.one_notlaw_layout,R2.id.two_unkown_layout,R2.id.two_plan_layout,R2.id.back_iv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4,"/FirstKaoyanActivity","method:onViewClicked");
        MonitorTime.start();
        int id = view.getId();
        if (id == R.id.back_iv) {  //返回
            onBackPressed();
        } else if (id == R.id.one_law_layout) { //法律硕士
            // The checkmarks and mType change only when the other identity, or none, was selected;
            // the screen moves to the second page either way, so tapping the current choice just
            // advances.
            if(!isHaved(mIndex,1)){
                updateChoose(mOneLawCheckedIv,true);
                updateChoose(mOneNotlawCheckedIv,false);
                mType = 1;
            }
            switchPage(PAGE_KNOWN);
        } else if (id == R.id.one_notlaw_layout) { //非法律硕士
            if(!isHaved(mIndex,2)){
                updateChoose(mOneLawCheckedIv,false);
                updateChoose(mOneNotlawCheckedIv,true);
                mType = 2;
            }
            switchPage(PAGE_KNOWN);
        } else if (id == R.id.two_unkown_layout) { //未知
            // This answer skips the third page: it clears any categories chosen earlier and
            // submits at once, so the reference posted later carries an empty id list.
            if(!isHaved(mIndex,"我是小白")){
                updateChoose(mTwoPlanCheckedIv,false);
                updateChoose(mTwoUnkownCheckedIv,true);
                mKnownStr = "我是小白";
            }
            mChooseId.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // Resetting the counter ensures the two settings callbacks of this submit are counted
            // from zero.
            mSucNum = 0;
            mPresenter.postLawGlobal(mType);
        } else if (id == R.id.two_plan_layout) { //有备考计划
            if(!isHaved(mIndex,"我有备考计划")){
                updateChoose(mTwoPlanCheckedIv,true);
                updateChoose(mTwoUnkownCheckedIv,false);
                mKnownStr = "我有备考计划";
            }
            switchPage(PAGE_CHOOSE);
        }
        MonitorTime.end("com/sellatia/main/firstkaoyan/FirstKaoyanActivity","method:onViewClicked");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4,"/FirstKaoyanActivity","method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/main/firstkaoyan/FirstKaoyanActivity","method:showCurLoading");
    }

    @Override
    public void switchPage(int index) {
        LogSaveManager.getInstance().record(4,"/FirstKaoyanActivity","method:switchPage");
        MonitorTime.start();
        if(index == PAGE_LAW){//身份选择 一
            mIndex = PAGE_LAW;
            mIdentyTwoLayout.setVisibility(View.GONE);
            mIdentyThreeLayout.setVisibility(View.GONE);
            mIdentyOneLayout.setVisibility(View.VISIBLE);
            mBackIv.setVisibility(View.GONE);
        }else if(index == PAGE_KNOWN){//身份选择 二
            mIndex = PAGE_KNOWN;
            mIdentyThreeLayout.setVisibility(View.GONE);
            mIdentyOneLayout.setVisibility(View.GONE);
            mIdentyTwoLayout.setVisibility(View.VISIBLE);
            mBackIv.setVisibility(View.VISIBLE);
        }else{//三
            mIndex = PAGE_CHOOSE;
            mIdentyThreeLayout.setVisibility(View.VISIBLE);
            mIdentyTwoLayout.setVisibility(View.GONE);
            mIdentyOneLayout.setVisibility(View.GONE);
            mBackIv.setVisibility(View.VISIBLE);
        }
        MonitorTime.end("com/sellatia/main/firstkaoyan/FirstKaoyanActivity","method:switchPage");
    }

    @Override
    public void topicCategory(List<TopicCategory> data) {
        LogSaveManager.getInstance().record(4,"/FirstKaoyanActivity","method:topicCategory");
        MonitorTime.start();
        if(data == null){
            data = new ArrayList<>(1);
        }
        // A sentinel item with id -999 is appended after the real categories and drawn as the
        // confirm button, so the grid always has at least one cell. Example: three categories give
        // four cells, and the sentinel sits in the first column of the second row of the
        // two-column grid.
        TopicCategory category = new TopicCategory();
        category.setId(-999);
        data.add(category);

        mThreeRecycler.setLayoutManager(new GridLayoutManager(this,2));
        mAdapter = new BaseQuickAdapter<TopicCategory,BaseViewHolder>(R.layout.item_kaoyan_plan,data) {
            @Override
            protected void convert(BaseViewHolder helper, TopicCategory item) {
                helper.itemView.setTransitionName("FAST_CLICK");
                if(item.getId() == -999){
                    helper.setGone(R.id.plan_layout,true);
                    helper.setGone(R.id.ok_layout,false);

                    // Disabling the confirm cell while nothing is chosen keeps it from taking
                    // clicks, and the grey background marks it inactive; blue is used once at
                    // least one category is picked.
                    helper.itemView.setEnabled(!mChooseId.isEmpty());

                    helper.setBackgroundResource(R.id.ok_layout,mChooseId.isEmpty()?R.drawable.shape_round5_999999:R.drawable.shape_round5_1a8ff6);
                }else{
                    helper.setGone(R.id.plan_layout,false);
                    helper.setGone(R.id.ok_layout,true);

                    String content = item.getContent();
                    helper.setText(R.id.plan_tv,content);

                    // The check mark is hidden unless the category is selected; while mIndex is
                    // PAGE_CHOOSE, isHaved looks in mChooseId.
                    helper.setGone(R.id.plan_checked_iv,!isHaved(mIndex,item.getId()));
                    ImageLoad.load(FirstKaoyanActivity.this,item.getUrl(),(ImageView) helper.getView(R.id.plan_iv),R.mipmap.dn_media_cover);
                }
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                TopicCategory topicCategory = mAdapter.getItem(position);
                // Tapping the confirm cell submits the same way as the no-plan answer, resetting
                // the counter first.
                if(topicCategory.getId() == -999){
                    mSucNum = 0;
                    mPresenter.postLawGlobal(mType);
                }else{
                    // Already selected categories take the removal branch; others are appended to
                    // mChooseId.
                    if(isHaved(mIndex,topicCategory.getId())){
                        mChooseId.remove(topicCategory.getId());
                    }else{
                        mChooseId.add(topicCategory.getId());
                    }
                    // A full refresh is needed because the confirm cell's enabled state and colour
                    // depend on the whole selection, not just the tapped cell.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        mThreeRecycler.setAdapter(mAdapter);

        MonitorTime.end("com/sellatia/main/firstkaoyan/FirstKaoyanActivity","method:topicCategory");
    }

    @Override
    public void updateChoose(ImageView view, boolean visible) {
        LogSaveManager.getInstance().record(4,"/FirstKaoyanActivity","method:updateChoose");
        MonitorTime.start();
        view.setVisibility(visible?View.VISIBLE:View.GONE);
        MonitorTime.end("com/sellatia/main/firstkaoyan/FirstKaoyanActivity","method:updateChoose");
    }

    @Override
    public void updatePostSuc(boolean isSuc) {
        LogSaveManager.getInstance().record(4,"/FirstKaoyanActivity","method:updatePostSuc");
        MonitorTime.start();
        // The user is marked as having a reference even when the post failed; only a success sends
        // the local broadcast, and the screen closes in both cases.
        UserRouterService.setHasReference(true);
        if(isSuc) {
            Intent intent = new Intent(BroadCastConstance.ACTION_SELECT_REFERENCE);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        finish();
        MonitorTime.end("com/sellatia/main/firstkaoyan/FirstKaoyanActivity","method:updatePostSuc");
    }
}
