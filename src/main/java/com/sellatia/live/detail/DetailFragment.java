/*
 * Shows one of three lists for a live item: teachers, live sessions or PDF files, picked by the
 * "type" argument. onCreate builds a single adapter whose row layout, binding and click handling
 * all branch on mType. onCreateView binds the views, attaches the adapter and adds an optional
 * extra view supplied by the LiveConfig callback. Rows arrive later through updateList, which only
 * runs while the view exists. Actions that need the host, such as opening a stream or
 * recommending, go through getPView.
 */
package com.sellatia.live.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseFragment;
import com.sellatia.bean.CoursePdf;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.image.ImageLoad;
import com.sellatia.live.R;
import com.sellatia.live.R2;
import com.sellatia.live.api.LiveConfig;
import com.sellatia.live.http.LiveHttp;
import com.sellatia.live.http.course.LiveInfo;
import com.sellatia.live.http.course.PdfInfo;
import com.sellatia.live.http.course.TeacherInfo;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.DownloadRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class DetailFragment extends BaseFragment {

    /**
     * Casts whatever getActView returns to the contract view, so the host must implement
     * DetailContract.View or the cast throws ClassCastException; live-row clicks and the comment
     * button rely on it.
     */
    public  DetailContract.View getPView(){
        LogSaveManager.getInstance().record(4, "/DetailFragment", "method:getPView");
        MonitorTime.start();
        return (DetailContract.View) getActView();
    }

    /**
     * Same cast pattern for the presenter: the object from getActPresenter must implement
     * DetailContract.Presenter.
     */
    public  DetailContract.Presenter getPresenter(){
        LogSaveManager.getInstance().record(4, "/DetailFragment", "method:getPresenter");
        MonitorTime.start();
        return (DetailContract.Presenter) getActPresenter();
    }

    /**
     * The type constants select the row layout, the bind branch and the click branch; a type
     * outside 0..2 leaves the layout at 0 and makes every branch a no-op.
     */
    public final static int TYPE_TEACHER = 0;
    public final static int TYPE_LIVE = 1;
    public final static int TYPE_PDF = 2;
    public final static int REQUEST_CODE = 1000;

    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.other_layout)
    LinearLayout mOtherLayout;


    /**
     * Fixed once from the arguments in onCreate and read by every adapter callback, so one
     * fragment instance only ever shows one kind of row.
     */
    private int mType;
    /**
     * Only the adapter's first, empty backing list; updateList hands the adapter the caller's list
     * through setNewInstance instead of filling this one.
     */
    private List<Object> mList;
    private BaseQuickAdapter<Object,BaseViewHolder> mAdapter;
    /**
     * Forwarded to the LiveConfig callback both for the extra view and when a PDF row is tapped.
     */
    private int mLiveId;

    /**
     * The values go into the arguments Bundle rather than fields so the framework can restore them
     * when it recreates the fragment with its no-arg constructor.
     */
    public static DetailFragment getInstance(int type,int liveId){
        LogSaveManager.getInstance().record(4, "/DetailFragment", "method:getInstance");
        MonitorTime.start();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putInt("liveId",liveId);
        DetailFragment fragment = new DetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/DetailFragment", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through getInstance; without arguments getArguments() is
        // null and this line throws.
        mType = getArguments().getInt("type");
        mLiveId = getArguments().getInt("liveId");
        mList = new ArrayList<>(0);
        // Stays 0 when mType matches none of the three constants.
        int layout = 0;
        if(mType == TYPE_TEACHER) {
            layout = R.layout.item_live_detail_teacher;
        }else if(mType == TYPE_LIVE) {
            layout = R.layout.item_live_detail_live;
        }else if(mType == TYPE_PDF){
            layout = R.layout.item_live_detail_pdf;
        }
        // Each row's item must match mType (TeacherInfo, LiveInfo or PdfInfo), because convert and
        // the click handler cast it without checking.
        mAdapter = new BaseQuickAdapter<Object, BaseViewHolder>(layout,  mList) {
            @Override
            protected void convert(@NonNull final BaseViewHolder helper, final Object item) {
                if(mType == TYPE_TEACHER) {
                    TeacherInfo teacherInfo = (TeacherInfo) item;
                    ImageLoad.loadCircle(getContext(),teacherInfo.getAvatar(),helper.getView(R.id.head_iv),R.drawable.icon_default_avatar);
                    helper.setText(R.id.name_tv,teacherInfo.getName());
                    helper.setText(R.id.detail_tv,teacherInfo.getTeacherDetail());

                    // A new TagAdapter is built on every bind, so a recycled row always shows this
                    // teacher's tags rather than those of the previous item.
                    List<String> list = teacherInfo.getTeacherTag();
                    final TagFlowLayout tagLayout = helper.getView(R.id.tag_layout);
                    TagAdapter<String> mTagAdapter = new TagAdapter<String>(list) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            // Inflated against tagLayout with attach set to false so the tag keeps
                            // its layout params and the flow layout adds it itself; the tag is
                            // limited to one line, ending in an ellipsis.
                            final TextView tv = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.item_teacher_tag, tagLayout, false);
                            tv.setMaxLines(1);
                            tv.setEllipsize(TextUtils.TruncateAt.END);
                            tv.setText(s);
                            return tv;
                        }
                    };
                    tagLayout.setAdapter(mTagAdapter);

                }else if(mType == TYPE_LIVE){
                    final LiveInfo liveInfo = (LiveInfo) item;
                    helper.setText(R.id.title_tv,liveInfo.getLiveName());
                    ImageLoad.loadCircle(getContext(),liveInfo.getAvatar(),helper.getView(R.id.head_iv),R.drawable.icon_default_avatar);
                    helper.setText(R.id.name_tv,liveInfo.getTeacherName());
                    helper.setText(R.id.time_tv, DateUtil.getDateString(liveInfo.getLiveStartTime(),"MM-dd HH:mm"));
                    // Status drives the label and the comment button: 1 gives a red label with the
                    // button shown, 2 an orange label with the button gone, 3 shows the button and
                    // a blue label only when a replay exists (otherwise the label is made
                    // invisible but keeps its space), and 4 a grey label with the button gone.
                    // Other values change neither view, so they keep whatever state the recycled
                    // holder last had.
                    if(liveInfo.getLiveStatus() == 1){
                        helper.setVisible(R.id.state_tv,true);
                        helper.setText(R.id.state_tv,"直播中");
                        helper.setTextColor(R.id.state_tv,getResources().getColor(R.color.text_f93408));
                        helper.setBackgroundResource(R.id.state_tv,R.drawable.shape_line_round4_f93408);
                        helper.setGone(R.id.comment_tv,false);
                    }else if(liveInfo.getLiveStatus() == 2){
                        helper.setVisible(R.id.state_tv,true);
                        helper.setText(R.id.state_tv,"待直播");
                        helper.setTextColor(R.id.state_tv,getResources().getColor(R.color.text_ff9d25));
                        helper.setBackgroundResource(R.id.state_tv,R.drawable.shape_line_round4_ff9d25);
                        helper.setGone(R.id.comment_tv,true);
                    }else if(liveInfo.getLiveStatus() == 3){
                        helper.setGone(R.id.comment_tv,false);
                        if(liveInfo.getHasReplay()) {
                            helper.setVisible(R.id.state_tv, true);
                            helper.setText(R.id.state_tv, "回  放");
                            helper.setTextColor(R.id.state_tv, getResources().getColor(R.color.theme_color));
                            helper.setBackgroundResource(R.id.state_tv, R.drawable.shape_line_round4_4379ff);
                        }else{
                            helper.setVisible(R.id.state_tv,false);
                        }
                    }else if(liveInfo.getLiveStatus() == 4){
                        helper.setVisible(R.id.state_tv, true);
                        helper.setText(R.id.state_tv, "失  效");
                        helper.setTextColor(R.id.state_tv, getResources().getColor(R.color.text_eeeeee));
                        helper.setBackgroundResource(R.id.state_tv, R.drawable.shape_line_round4_eeeeee);
                        helper.setGone(R.id.comment_tv,true);
                    }

                    // The listener is replaced on every bind, so a tap always uses the id of the
                    // item currently bound to this row.
                    helper.getView(R.id.comment_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getPView().recomend(liveInfo.getId());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }else if(mType == TYPE_PDF){
                    PdfInfo pdfInfo = (PdfInfo) item;
                    helper.setText(R.id.file_name_tv,pdfInfo.getName());
                }
            }
        };
        // Row taps branch on mType the same way binding does: teachers open a dialog, live rows
        // act on their status, and PDF rows download the file.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Read from the adapter's current data, which is the list last passed to
                // updateList.
                final Object item = adapter.getItem(position);
                if(mType == TYPE_TEACHER) {
                    TeacherInfo teacherInfo = (TeacherInfo) item;
                    // getContext() is null once the fragment is detached; in that case the tap is
                    // ignored instead of building a dialog without a context.
                    if(getContext() != null) {
                        new TeacherDialog(getContext(), teacherInfo).show();
                    }
                }else if(mType == TYPE_LIVE){
                    final LiveInfo liveInfo = (LiveInfo) item;
                    // For an ongoing live the play URL is fetched first; bindUntilEvent(DESTROY)
                    // ends the request when the fragment is destroyed, so no callback reaches a
                    // destroyed fragment.
                    if(liveInfo.getLiveStatus() == 1){//直播中
                        //跳转直播页面
                        LiveHttp.getLiveUrl(bindUntilEvent(FragmentEvent.DESTROY), liveInfo.getId(), "hd-RTS")
                                .subscribe(new ApiObserver<BaseResponse<String>>() {
                                    @Override
                                    public void apiError(BaseResponse<Object> baseResponse) {
                                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                                    }

                                    @Override
                                    public void apiSuc(BaseResponse<String> baseResponse) {
                                        // Only a response with a non-null URL opens the player, in
                                        // "TYPE_LIVE" mode; a missing URL shows a toast instead.
                                        if(baseResponse != null && baseResponse.getData() != null) {
                                            getPView().openLive(liveInfo, "TYPE_LIVE", baseResponse.getData());
                                        }else{
                                            ToastUtils.showShort("当前直播走丢了~");
                                        }
                                    }
                                });

                    }else if(liveInfo.getLiveStatus() == 2){//待直播
                        ToastUtils.showShort("直播未开始哦~");
                    }else if(liveInfo.getLiveStatus() == 3){//直播结束
                        // An ended live fetches its replay URL only when hasReplay is set;
                        // otherwise a toast tells the user that no replay exists.
                        if(liveInfo.getHasReplay()) {
                            //跳转直播回顾页面
                            LiveHttp.getLiveBackUrl(bindUntilEvent(FragmentEvent.DESTROY),  liveInfo.getId())
                                    .subscribe(new ApiObserver<BaseResponse<String>>() {
                                        @Override
                                        public void apiError(BaseResponse<Object> baseResponse) {
                                            ResponseCodeDeal.dealHttpResponse(baseResponse);
                                        }

                                        @Override
                                        public void apiSuc(BaseResponse<String> baseResponse) {
                                            // An empty or null URL means the replay is not ready
                                            // yet, so a toast is shown; a non-empty URL opens the
                                            // player in "TYPE_VOD" mode.
                                            if(!TextUtils.isEmpty(baseResponse.getData())) {
                                                getPView().openLive(liveInfo, "TYPE_VOD", baseResponse.getData());
                                            }else {
                                                ToastUtils.showShort("回放生成中...");
                                            }
                                        }
                                    });
                        }else{
                            ToastUtils.showShort("很遗憾，没有回放哦~");
                        }
                    }else if(liveInfo.getLiveStatus() == 4){//已失效
                        ToastUtils.showShort("直播已失效");
                    }

                }else if(mType == TYPE_PDF){

                    // The toast appears before the download starts; fetching and opening the file
                    // are both left to DownloadRouterService, which receives only the URL and
                    // display name.
                    ToastUtils.showShort("请稍后...");
                    //下载文件跳转
                    PdfInfo pdfInfo = (PdfInfo) item;
                    CoursePdf coursePdf = new CoursePdf();
                    coursePdf.setCoursePdfUrl(pdfInfo.getCoursePdfUrl());
                    coursePdf.setName(pdfInfo.getName());
                    DownloadRouterService.downloadFileAndOpen(coursePdf,true);

                    // The callback is optional; when present it receives the live id as a string
                    // together with the file name and URL.
                    if(LiveConfig.getLiveCallBack() != null){
                        LiveConfig.getLiveCallBack().liveCall(LiveConfig.LiveClickType.SHARE_DETIAL,"" + mLiveId, pdfInfo.getName(), pdfInfo.getCoursePdfUrl());
                    }
                }
            }
        });
        MonitorTime.end("com/sellatia/live/detail/DetailFragment","method:onCreate");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/DetailFragment", "method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_live_detail, container, false);
        // ButterKnife fills the three @BindView fields here through DetailFragment_ViewBinding, so
        // nothing below may touch them before this call.
        ButterKnife.bind(this, view);

        mEmptyView.setEmpty(R.mipmap.empty_ic,"这里什么都没有");

        // Attaching the adapter built in onCreate means rows from an earlier view of the same
        // instance reappear when the view is recreated.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);

        // Clears the container so it ends up holding at most the single view the callback
        // supplies.
        mOtherLayout.removeAllViews();
        if(LiveConfig.getLiveCallBack() != null) {
            // The callback decides from the type and live id whether to add extra content;
            // updateList counts that view when it decides whether to show the empty state.
            View otherView = LiveConfig.getLiveCallBack().getOtherView(mType,mLiveId);
            if(otherView != null){
                mOtherLayout.addView(otherView);
            }
        }


        // From here until onDestroyView, updateList is allowed to touch the bound views.
        mIsUseFul = true;

        if(mList != null && mList.isEmpty()){

        }

        return view;
    }


    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4, "/DetailFragment", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        MonitorTime.end("com/sellatia/live/detail/DetailFragment","method:onDestroy");
    }

    /**
     * True only between onCreateView and onDestroyView; updateList checks it so it never touches
     * views that are unbound or not yet inflated.
     */
    private boolean mIsUseFul = false;
    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(4, "/DetailFragment", "method:onDestroyView");
        MonitorTime.start();
        // Cleared before super.onDestroyView so any update that arrives during teardown is
        // dropped.
        mIsUseFul = false;
        super.onDestroyView();
        MonitorTime.end("com/sellatia/live/detail/DetailFragment","method:onDestroyView");
    }

    /**
     * Replaces the rows shown. A null list becomes an empty one, and the empty view shows only
     * when there are no rows and no extra view, e.g. an empty list with a callback view hides it.
     */
    public void updateList(List<Object> list){
        LogSaveManager.getInstance().record(4, "/DetailFragment", "method:updateList");
        MonitorTime.start();
        if(!mIsUseFul) {
            // The early return still ends the timer started above.
            MonitorTime.end("com/sellatia/live/detail/DetailFragment","method:updateList");
            return;
        }
        if(list == null){
            list = new ArrayList<>(0);
        }


        if(list.size() == 0 && mOtherLayout.getChildCount() == 0){
            mEmptyView.setVisibility(View.VISIBLE);
        }else{
            mEmptyView.setVisibility(View.GONE);
        }

        mAdapter.setNewInstance(list);
        MonitorTime.end("com/sellatia/live/detail/DetailFragment","method:updateList");
    }


}
