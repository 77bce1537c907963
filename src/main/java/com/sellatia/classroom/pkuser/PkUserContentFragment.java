/*
 * Shows one ranking list of users that the current user can pick as a PK opponent, and hands the
 * chosen one back to the host activity. A factory packs the list type into the arguments, plus
 * classId and mockType for a class list. onCreateView binds the views, reads those values and
 * builds a PkUserPresenter; initView then sets up the adapter, and initData asks the presenter for
 * either the class list or the followed list. The presenter answers through updateUserList, which
 * refills pkUserList, the list the adapter was built on. Tapping an item's select button sets the
 * activity result to that user and finishes the activity.
 */
package com.sellatia.classroom.pkuser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.http.pkuser.PkUser;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.EmptyView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class PkUserContentFragment extends BaseFragment implements PkUserContract.View{

    public static final int TYPE_CLASS = 0;//班级榜
    public static final int TYPE_FOLLOW = 1;//关注状元榜

    @BindView(R2.id.recycler)
    EmptyRecyclerView recycler;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;

    /**
     * Decides both which query initData sends and which badges convert draws; it is set from the
     * arguments in onCreateView.
     */
    private int mType = TYPE_CLASS;
    /**
     * classId and mockType are only used for the class list. They stay 0 and 1 when the
     * one-argument factory built the fragment.
     */
    private int classId = 0;
    private int mockType = 1;
    /**
     * Created in initView and null until then, which is why updateUserList checks it.
     */
    private BaseQuickAdapter adapter;

    /**
     * A new presenter is created in initPresenter each time onCreateView runs.
     */
    PkUserPresenter mPresenter;

    /**
     * 总榜和关注榜
     */
    public static PkUserContentFragment createFragment(int type) {
        LogSaveManager.getInstance().record(4,"/PkUserContentFragment","method:createFragment");
MonitorTime.start();
        // Only the type goes into the arguments, so onCreateView falls back to classId 0 and
        // mockType 1.
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);

        PkUserContentFragment fragment = new PkUserContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 班级榜
     */
    public static PkUserContentFragment createFragment(int type, int classId, int mockType) {
        LogSaveManager.getInstance().record(4,"/PkUserContentFragment","method:createFragment");
MonitorTime.start();
        // These three keys are read back under the same names in onCreateView; renaming one side
        // breaks the lookup.
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putInt("classId",classId);
        bundle.putInt("mockType",mockType);

        PkUserContentFragment fragment = new PkUserContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/PkUserContentFragment","method:onCreate");
MonitorTime.start();
        super.onCreate(savedInstanceState);
MonitorTime.end("com/sellatia/classroom/pkuser/PkUserContentFragment","method:onCreate");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/PkUserContentFragment","method:onCreateView");
MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_pk_user_content,container,false);
        ButterKnife.bind(this, view);

        // Missing keys fall back to a class list with classId 0 and mockType 1. These values must
        // be read before initPresenter, because initView calls initData, which uses them at once.
        mType = getArguments().getInt("type",TYPE_CLASS);
        classId = getArguments().getInt("classId",0);
        mockType = getArguments().getInt("mockType", 1);

        // This must follow ButterKnife.bind: the chain initPresenter, initView, initData touches
        // recycler and emptyView and sends the first request.
        initPresenter();
        return view;
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(4,"/PkUserContentFragment","method:onDestroyView");
MonitorTime.start();
        super.onDestroyView();
MonitorTime.end("com/sellatia/classroom/pkuser/PkUserContentFragment","method:onDestroyView");
    }

    /**
     * 获取用户列表
     */
    private void initData(){
        LogSaveManager.getInstance().record(4,"/PkUserContentFragment","method:initData");
MonitorTime.start();
        // A type other than TYPE_CLASS or TYPE_FOLLOW sends no request, so the list stays empty.
        if (mPresenter != null) {
            if (mType == TYPE_CLASS) {
                mPresenter.selectPkUserByClassId(mockType, classId);
            } else if (mType == TYPE_FOLLOW) {
                mPresenter.selectPkUserByAttention();
            }
        }
MonitorTime.end("com/sellatia/classroom/pkuser/PkUserContentFragment","method:initData");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4,"/PkUserContentFragment","method:initPresenter");
MonitorTime.start();
        mPresenter = new PkUserPresenter(this);
        // The presenter is initialised before initView, so it is ready when initData, at the end
        // of initView, issues the request.
        mPresenter.init();
        initView();
MonitorTime.end("com/sellatia/classroom/pkuser/PkUserContentFragment","method:initPresenter");
    }

    private void initView() {
        LogSaveManager.getInstance().record(4,"/PkUserContentFragment","method:initView");
MonitorTime.start();
        // The empty view is set up and attached before any data arrives, so it is in place while
        // pkUserList is still empty.
        emptyView.setEmpty();
        recycler.setEmptyView(emptyView);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter is given pkUserList itself, which its field initializer has already set even
        // though it is declared further down. updateUserList refills that same object in place and
        // then notifies the adapter.
        adapter = new BaseQuickAdapter<PkUser, BaseViewHolder>(R.layout.item_pk_user, pkUserList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, PkUser item) {
                //头像
                ImageLoad.loadCircle(getContext(), item.getAvatar(), ((ImageView) helper.getView(R.id.user_avatar_iv)), R.drawable.icon_default_avatar);
                //名字
                helper.setText(R.id.user_name_tv, item.getName());
                // Time and topic counts are shown as they come, with the unit text appended.
                helper.setText(R.id.study_time_tv, String.format("%s分钟", item.getAvgUseTime()));
                helper.setText(R.id.study_count_tv, String.format("%s道", item.getAvgTopicNum()));
                // The score rate is scaled by 100 and cast to int, which truncates rather than
                // rounds: 0.857 becomes 85.7, then 85, and is shown as 85%.
                helper.setText(R.id.study_rate_tv, String.format("%s", ((int) (item.getAvgScoreRate() * 100.0))) + "%");
                //标签
                LinearLayout tagLayout = ((LinearLayout) helper.getView(R.id.tag_layout));
                // Rows are recycled, so the tag layout is emptied first; without this, badges from
                // the row's previous item would pile up.
                tagLayout.removeAllViews();
                // For the class list, up to three 22dp badges are added, one for each flag that is
                // true, always in the order first, before-first, rad.
                if (mType == TYPE_CLASS) {
                    if (item.isHasFirst()) {
                        ImageView icon = new ImageView(getContext());
                        icon.setLayoutParams(new ViewGroup.LayoutParams(ConvertUtils.dp2px(22), ConvertUtils.dp2px(22)));
                        icon.setImageResource(R.mipmap.ic_classroom_student_excellent);
                        tagLayout.addView(icon);
                    }
                    if (item.isHasBeforeFirst()) {
                        ImageView icon = new ImageView(getContext());
                        icon.setLayoutParams(new ViewGroup.LayoutParams(ConvertUtils.dp2px(22), ConvertUtils.dp2px(22)));
                        icon.setImageResource(R.mipmap.ic_classroom_student_best);
                        tagLayout.addView(icon);
                    }
                    if (item.isHasRad()) {
                        ImageView icon = new ImageView(getContext());
                        icon.setLayoutParams(new ViewGroup.LayoutParams(ConvertUtils.dp2px(22), ConvertUtils.dp2px(22)));
                        icon.setImageResource(R.mipmap.ic_classroom_student_step);
                        tagLayout.addView(icon);
                    }
                } else if (mType == TYPE_FOLLOW) {
                    // Both branches set classmate_tv, because a recycled row may still carry the
                    // other state from its last item.
                    if (item.isHasClass())
                        helper.setVisible(R.id.classmate_tv, true);
                    else helper.setGone(R.id.classmate_tv, true);
                    //客观
                    boolean obj = false;
                    //主观
                    boolean subj = false;
                    //法硕
                    boolean fashuo = false;
                    // Code 1 sets obj, 2 sets fashuo and 3 sets subj. Other codes are ignored,
                    // repeats change nothing, and a null list leaves all three false.
                    if (item.getMockTypes() != null) {
                        for (Integer integer : item.getMockTypes()) {
                            if (integer == 1) {
                                obj = true;
                            } else if (integer == 2) {
                                fashuo = true;
                            } else if (integer == 3) {
                                subj = true;
                            }
                        }
                    }
                    // App type 2 shows only the fashuo badge; any other app type shows obj and
                    // then subj, each 37x15dp. For example, mockTypes [3, 1] outside app type 2
                    // gives the obj badge first and the subj badge second, whatever the list
                    // order.
                    if (AppRouterService.getCurAppType() == 2) {
                        if (fashuo) {
                            ImageView icon = new ImageView(getContext());
                            icon.setLayoutParams(new ViewGroup.LayoutParams(ConvertUtils.dp2px(37), ConvertUtils.dp2px(15)));
                            icon.setImageResource(R.mipmap.ic_user_info_fashuo_vip);
                            tagLayout.addView(icon);
                        }
                    } else {
                        if (obj) {
                            ImageView icon = new ImageView(getContext());
                            icon.setLayoutParams(new ViewGroup.LayoutParams(ConvertUtils.dp2px(37), ConvertUtils.dp2px(15)));
                            icon.setImageResource(R.mipmap.ic_classroom_student_object);
                            tagLayout.addView(icon);
                        }
                        if (subj) {
                            ImageView icon = new ImageView(getContext());
                            icon.setLayoutParams(new ViewGroup.LayoutParams(ConvertUtils.dp2px(37), ConvertUtils.dp2px(15)));
                            icon.setImageResource(R.mipmap.ic_classroom_student_subject);
                            tagLayout.addView(icon);
                        }
                    }
                }

                // The listener is set again on every convert, so it always captures the row's
                // current item. It returns avatar, name and userId as RESULT_OK and finishes the
                // activity; the caller only receives them if it started the activity for a result.
                helper.getView(R.id.sel_btn_tv).setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.putExtra("avatar",item.getAvatar());
                    intent.putExtra("name",item.getName());
                    intent.putExtra("userId",item.getRuserId());
                    getActivity().setResult(Activity.RESULT_OK,intent);
                    getActivity().finish();
                });
            }
        };
        recycler.setAdapter(adapter);

        // The first request goes out only now, after the adapter exists, so updateUserList has an
        // adapter to notify.
        initData();
MonitorTime.end("com/sellatia/classroom/pkuser/PkUserContentFragment","method:initView");
    }

    /**
     * Rows shown by the adapter; only updateUserList changes this list.
     */
    List<PkUser> pkUserList = new ArrayList<>();
    @Override
    public void updateUserList(List<PkUser> dataList) {
        LogSaveManager.getInstance().record(4,"/PkUserContentFragment","method:updateUserList");
MonitorTime.start();
        // The list is cleared first, so a null dataList leaves it empty; then every entry except
        // the current user's is copied. For example, entries with ruserIds 5 and 7, while the
        // current user is 7, leave only the one with 5.
        pkUserList.clear();
        if (dataList != null) {
            for (PkUser datum : dataList) {
                if (datum.getRuserId() != UserRouterService.getUserId()) {
                    pkUserList.add(datum);
                }
            }
        }
        // adapter is null only if this runs before initView; the list is still filled and appears
        // once the adapter is built on it.
        if (adapter != null)
            adapter.notifyDataSetChanged();
MonitorTime.end("com/sellatia/classroom/pkuser/PkUserContentFragment","method:updateUserList");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4,"/PkUserContentFragment","method:getSelfLifeCycle");
   MonitorTime.start();
        // Requests wrapped with this transformer are bound to the fragment's DESTROY event; t is
        // used only to fix T.
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4,"/PkUserContentFragment","method:showCurLoading");
MonitorTime.start();
        // Loading is handed to the host, which must be a BaseActivity for this cast; nothing
        // happens once the activity is finishing.
        if (!getActivity().isFinishing())
            ((BaseActivity) getActivity()).addLoading();
MonitorTime.end("com/sellatia/classroom/pkuser/PkUserContentFragment","method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4,"/PkUserContentFragment","method:disCurLoading");
MonitorTime.start();
        // Uses the same host cast and finishing check as showCurLoading.
        if (!getActivity().isFinishing())
            ((BaseActivity) getActivity()).removeLoading();
MonitorTime.end("com/sellatia/classroom/pkuser/PkUserContentFragment","method:disCurLoading");
    }

}
