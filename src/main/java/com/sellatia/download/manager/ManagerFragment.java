/*
 * Tab listing cached courses as groups with their classes as children in an ExpandableListView
 * backed by ManagerNormalAdapter. In edit mode a control bar offers select-all and delete. The
 * adapter reports the current selection through a callback, which the fragment stores in
 * mGroupList and mClassList. Deleting turns that selection into per-course delete requests and,
 * after confirmation, clears the cache through CacheSaveManager and removes the rows from the
 * adapter. When no groups remain, it leaves edit mode and asks the host activity to refresh its
 * label.
 */
package com.sellatia.download.manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseFragment;
import com.sellatia.download.R;
import com.sellatia.download.R2;
import com.sellatia.download.cachesave.CacheClassEntity;
import com.sellatia.download.cachesave.CacheCourseEntity;
import com.sellatia.download.cachesave.CacheDeleteClass;
import com.sellatia.download.cachesave.CacheSaveManager;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.DialogHint;

import java.util.ArrayList;
import java.util.List;

public class ManagerFragment extends BaseFragment {

    /**
     * Cache category handed to the adapter and to CacheSaveManager on delete; ManagerActivity
     * creates this fragment with TYPE_NORMAL.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_BAIDU_CLOUND = 16;

    private int mCurType = TYPE_NORMAL;
    private View mView;

    @BindView(R2.id.manager_control_layout)
    LinearLayout mManagerControlLayout;
    @BindView(R2.id.course_check_img)
    ImageView mCourseCheckImg;
    @BindView(R2.id.manager_delete_tv)
    TextView mManagerDeleteTv;
    @BindView(R2.id.expand_listview)
    ExpandableListView mExpandListview;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;

    private ManagerNormalAdapter mNormalAdapter;
    private ManagerContract.Presenter mPresenter;
    /**
     * Parallel lists: mClassList.get(i) holds the selected classes of course mGroupList.get(i).
     * They are replaced only by the adapter callback and start empty, so delete does nothing
     * before any selection.
     */
    private List<CacheCourseEntity> mGroupList = new ArrayList<>(0);
    private List<List<CacheClassEntity>> mClassList = new ArrayList<>(0);

    /**
     * The type is stored in the arguments Bundle rather than a field, so it survives when the
     * system recreates the fragment.
     */
    public static ManagerFragment createFragment(int type, ManagerContract.Presenter presenter) {
        LogSaveManager.getInstance().record(4, "/ManagerFragment", "method:createFragment");
        MonitorTime.start();
        ManagerFragment fragment = new ManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mCurType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ManagerFragment", "method:onCreateView");
        MonitorTime.start();
        // This requires the arguments set by createFragment; a fragment built any other way has no
        // arguments here.
        mCurType = getArguments().getInt("mCurType");
        mView = inflater.inflate(R.layout.fragment_manager, container, false);
        ButterKnife.bind(this, mView);

        mNormalAdapter = new ManagerNormalAdapter(getContext(), mCurType);

        mExpandListview.setAdapter(mNormalAdapter);
        mExpandListview.setGroupIndicator(null);
        mExpandListview.setDivider(null);

        mEmptyView.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");
        // The empty view follows the adapter's group count at creation; after a delete it is
        // updated again in the confirm handler.
        if (mNormalAdapter.getGroupCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }

        // On each selection change: size is the count shown in the delete label, and isSelectAll
        // switches the select-all icon between selected and unselected.
        mNormalAdapter.setCallBack(new ManagerNormalAdapter.SelectListCall() {
            @Override
            public void listCall(List<CacheCourseEntity> groupList, List<List<CacheClassEntity>> classList, int size, boolean isSelectAll) {
                mGroupList = groupList;
                mClassList = classList;
                mCourseCheckImg.setImageResource(isSelectAll ? R.mipmap.ic_file_selected : R.mipmap.ic_file_un_select);
                mManagerDeleteTv.setText("删除(" + size + ")");
            }
        });

        return mView;
    }

    @OnClick({R2.id.manager_all_layout, R2.id.manager_delete_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4, "/ManagerFragment", "method:onViewClicked");
        MonitorTime.start();
        int i = view.getId();
        if (i == R.id.manager_all_layout) {
            mNormalAdapter.selectAll();

        } else if (i == R.id.manager_delete_tv) {
            // With no selection the method returns early, closing MonitorTime first so start and
            // end stay paired.
            if(mGroupList.isEmpty()
                    || mClassList.isEmpty()){
                MonitorTime.end("com/sellatia/download/manager/ManagerFragment", "method:onViewClicked");
                return;
            }
            // One CacheDeleteClass per selected course, with class ids in adapter order; e.g.
            // groups [A, B] with classes [[a1, a2], [b1]] give {A: [a1, a2]} and {B: [b1]}.
            List<CacheDeleteClass> deleteClassList = new ArrayList<>(mGroupList.size());
            for (int i1 = 0; i1 < mGroupList.size(); i1++) {
                String courseId = mGroupList.get(i1).getCourseId();
                int size = mClassList.get(i1).size();
                CacheDeleteClass deleteClass = new CacheDeleteClass();
                deleteClass.courseId = courseId;
                deleteClass.classIds = new ArrayList<>(size);
                for (int j = 0; j < size; j++) {
                    deleteClass.classIds.add(mClassList.get(i1).get(j).getClassId());
                }
                deleteClassList.add(deleteClass);
            }
            if (deleteClassList.size() > 0) {
                // Nothing is deleted until the user confirms; cancelling leaves the cache and the
                // list unchanged.
                DialogHint.showDialog(getContext(), "是否删除所选的课程", "删除后，音视频和讲义的缓存都会删除", "取消", "确定", null, new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        CacheSaveManager.deleteClassEntityList(mCurType, deleteClassList, true);
                        // The adapter is given the same selection that was just removed from the
                        // cache, so the list and the stored cache stay in step.
                        mNormalAdapter.delete(mGroupList, mClassList);
                        // Once the last group is gone, updateEdit runs and the host's label is
                        // refreshed, so the control bar and the "编辑" label follow the adapter's
                        // new edit state.
                        if (mNormalAdapter.getGroupCount() == 0) {
                            updateEdit();
                            ((ManagerActivity) getActivity()).updateEditText();
                            mEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                        }
                    }

                });
            } else {
                ToastUtils.showShort("请选择要删除的课程");
            }


        }
        MonitorTime.end("com/sellatia/download/manager/ManagerFragment", "method:onViewClicked");
    }

    /**
     * Before onCreateView has built the adapter, this reports not editing.
     */
    public boolean isEdit() {
        LogSaveManager.getInstance().record(4, "/ManagerFragment", "method:isEdit");
        MonitorTime.start();
        if (mNormalAdapter == null) {
            return false;
        }
        return mNormalAdapter.isEdit();
    }

    public void updateEdit() {
        LogSaveManager.getInstance().record(4, "/ManagerFragment", "method:updateEdit");
        MonitorTime.start();
        // Before the view is bound the control layout is null, so the call returns early and
        // leaves the adapter untouched.
        if(mManagerControlLayout == null){
            MonitorTime.end("com/sellatia/download/manager/ManagerFragment", "method:updateEdit");
            return;
        }
        if (mNormalAdapter != null) {
            mNormalAdapter.updateEdit();
        }
        // The control bar is shown or hidden from the adapter's state after its update, so the bar
        // and the adapter always agree.
        mManagerControlLayout.setVisibility(isEdit() ? View.VISIBLE : View.GONE);
        MonitorTime.end("com/sellatia/download/manager/ManagerFragment", "method:updateEdit");
    }

}
