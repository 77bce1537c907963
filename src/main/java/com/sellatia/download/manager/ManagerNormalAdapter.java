/*
 * Builds a two-level list of one plan's cached downloads, with courses as groups and their classes
 * as children, plus an edit mode in which rows can be checked and removed. The constructor reads
 * cached courses, classes and files, drops stale file records, totals what is cached per class,
 * and prunes empty classes and courses while keeping mGroupList and mClassList aligned by index.
 * Check clicks go through selectGroup or selectChild. callBack then reports the selection to the
 * listener given to setCallBack, and the list redraws. delete takes lists shaped like the ones
 * callBack reports and removes the matching rows.
 */
package com.sellatia.download.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.sellatia.download.R;
import com.sellatia.download.cachesave.CacheClassEntity;
import com.sellatia.download.cachesave.CacheCourseEntity;
import com.sellatia.download.cachesave.CacheFileEntity;
import com.sellatia.download.cachesave.CacheSaveManager;
import com.sellatia.utils.TextViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ManagerNormalAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Holds the groups. mClassList holds each group's children at the same index, so every removal
     * must change both lists together.
     */
    private List<CacheCourseEntity> mGroupList;
    private List<List<CacheClassEntity>> mClassList;
    private boolean mIsEdit = false;
    /**
     * Updated only inside callBack, and only when a listener is set. selectAll reads it to decide
     * whether to check or uncheck everything.
     */
    private boolean mIsSelectAll = false;
    private SelectListCall mCall;

    public ManagerNormalAdapter(Context context, int planId) {
        this.mContext = context;
        mClassList = new ArrayList<>(0);
        mGroupList = CacheSaveManager.getCourseList(planId);
        for (int i = 0; i < mGroupList.size(); i++) {
            List<CacheClassEntity> classList = CacheSaveManager.getClassList(mGroupList.get(i).getCourseId(), planId);
            for (int j = 0; j < classList.size(); j++) {
                CacheClassEntity classEntity = classList.get(j);
                // Only type 1 classes get their file list checked and their counts recomputed.
                // Classes of any other type stay in the list as loaded.
                if (classEntity.getType() == 1) {
                    //1.获取常规课程下所有项
                    List<CacheFileEntity> childList = CacheSaveManager.getFileListByChildList(classEntity.getChildClassIds());
                    //2.遍历
                    long cacheSize = 0;
                    int cacheNum = 0;
                    for (int k = 0; k < childList.size(); k++) {
                        // A record is dropped when its state is 2 or 3. It is also dropped when
                        // its state is 4 but no file exists at its path, or when its state is 0, 1
                        // or 5 but no file exists at its path plus ".temp".
                        CacheFileEntity fileEntity = childList.get(k);
                        // drop entries whose download state or local file is no longer valid
                        if (fileEntity.getDownState() == 3
                                || (fileEntity.getDownState() == 4 && !FileUtils.isFileExists(fileEntity.getPath()))
                                || fileEntity.getDownState() == 2
                                || ((fileEntity.getDownState() == 0
                                || fileEntity.getDownState() == 5
                                || fileEntity.getDownState() == 1)
                                && !FileUtils.isFileExists(fileEntity.getPath() + ".temp"))) {
                            childList.remove(k);
                            // Removing by index shifts the next element into slot k. Stepping k
                            // back re-examines that element, so no record is skipped.
                            k--;
                            continue;
                        }
                        if (fileEntity.getDownState() == 4) {
                            cacheNum++;
                            // Only state 4 records count here. The bytes added are the share of
                            // the size given by progress as a percentage: size 2000 at progress 50
                            // adds 2000*50/100 = 1000. Multiplying before dividing keeps integer
                            // division from turning any progress below 100 into zero.
                            cacheSize += (fileEntity.getSize() * fileEntity.getProgress() / 100L);
                        }
                    }

                    classEntity.setCacheNum(cacheNum);
                    classEntity.setCacheSize(cacheSize);

                    // A type 1 class with no valid files left is removed. j steps back so that the
                    // next class is not skipped.
                    if (childList.isEmpty()) {
                        classList.remove(j);
                        j--;
                    }
                }

            }
            // A course's class list is added to mClassList only when the course is kept, so
            // mClassList.get(i) always belongs to mGroupList.get(i).
            if (classList.isEmpty()) {
                mGroupList.remove(i);
                i--;
            } else {
                mClassList.add(classList);
            }
        }
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mClassList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mClassList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false: removing a row shifts
        // the ids of every row after it.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewholder groupViewholder;
        // View recycling: a new row stores its holder as the tag and a recycled row reuses it.
        // Every field must therefore be set again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_download_course, parent, false);
            groupViewholder = new GroupViewholder(convertView);
            convertView.setTag(groupViewholder);
        } else {
            groupViewholder = (GroupViewholder) convertView.getTag();
        }

        CacheCourseEntity group = (CacheCourseEntity) getGroup(groupPosition);
        groupViewholder.mTitleTv.setText(group.getPackageName());
        groupViewholder.mTagTv.setText("学习包");
        //1.isExpande
        groupViewholder.mPullIv.setImageResource(isExpanded ? R.mipmap.ic_course_up : R.mipmap.ic_couorse_down);
        //2.isSelect
        if (group.isSelected()) {
            groupViewholder.mCheckIv.setImageResource(R.mipmap.ic_file_selected);
        } else {
            groupViewholder.mCheckIv.setImageResource(R.mipmap.ic_file_un_select);
        }
        //3.是否是编辑状态
        groupViewholder.mCheckIv.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
        //4.监听
        groupViewholder.mCheckIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGroup(groupPosition, !group.isSelected());
                callBack();
                notifyDataSetChanged();
            }
        });
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) groupViewholder.mTitleTv.getLayoutParams();
        // In edit mode the check icon is shown and the title's left margin is 0. Otherwise the
        // margin is 16dp. Top and bottom stay at 20dp.
        params.setMargins(ConvertUtils.dp2px(mIsEdit ? 0 : 16),
                ConvertUtils.dp2px(20), 0, ConvertUtils.dp2px(20));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewholder childViewholder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_download_class, parent, false);
            childViewholder = new ChildViewholder(convertView);
            convertView.setTag(childViewholder);
        } else {
            childViewholder = (ChildViewholder) convertView.getTag();
        }
        // Only the first child of a group shows the top divider view.
        if (childPosition == 0) {
            childViewholder.mTopView.setVisibility(View.VISIBLE);
        } else {
            childViewholder.mTopView.setVisibility(View.GONE);
        }
        CacheClassEntity classEntity = (CacheClassEntity) getChild(groupPosition, childPosition);
        childViewholder.mTitleTv.setText(classEntity.getCourseName());
        childViewholder.mSaveNumTv.setText("已缓存：" + classEntity.getCacheNum());
        // When the size is zero the label is set INVISIBLE rather than GONE, so the row keeps the
        // label's space.
        if (classEntity.getCacheSize() > 0) {
            childViewholder.mSaveSizeTv.setVisibility(View.VISIBLE);
            childViewholder.mSaveSizeTv.setText("缓存大小：" + TextViewUtil.formatFileSize(classEntity.getCacheSize()));
        } else {
            childViewholder.mSaveSizeTv.setVisibility(View.INVISIBLE);
        }
        if (classEntity.isSelected()) {
            childViewholder.mCheckIv.setImageResource(R.mipmap.ic_file_selected);
        } else {
            childViewholder.mCheckIv.setImageResource(R.mipmap.ic_file_un_select);
        }
        childViewholder.mCheckIv.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
        childViewholder.mCheckIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChild(groupPosition, childPosition, !classEntity.isSelected());
                callBack();
                notifyDataSetChanged();
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a tap on the whole row toggles its check. Outside edit mode it
                // opens the cache page for this class through the router and passes the class,
                // plus the plan id, id and name of its course.
                if (mIsEdit) {
                    selectChild(groupPosition, childPosition, !classEntity.isSelected());
                    callBack();
                    notifyDataSetChanged();
                } else {
                    CacheCourseEntity groupEntity = (CacheCourseEntity) getGroup(groupPosition);
                    ARouter.getInstance().build("/DOWNLOAD/CACHE_ACT_MAP")
                            .withString("classId", classEntity.getClassId())
                            .withString("title", classEntity.getCourseName())
                            .withBoolean("dissmissTip", true)
                            .withInt("planId", groupEntity.getPlanId())
                            .withInt("coursePkgId", groupEntity.getId())
                            .withString("coursePkgName", groupEntity.getPackageName())
                            .navigation();
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false leaves child taps to the row listener set in getChildView.
        return false;
    }

    /**
     * 删除
     */
    public void delete(List<CacheCourseEntity> courseList, List<List<CacheClassEntity>> classList) {
        // courseList and classList must be parallel, as callBack builds them: classList.get(i)
        // holds the classes to remove under courseList.get(i). Each course must be found in
        // mGroupList by indexOf, because a result of -1 makes mClassList.get throw. A course left
        // with no classes is removed from both adapter lists. Only the adapter's lists change
        // here.
        for (int i = 0; i < courseList.size(); i++) {
            CacheCourseEntity courseEntity = courseList.get(i);
            int index = mGroupList.indexOf(courseEntity);
            List<CacheClassEntity> classEntities = mClassList.get(index);
            classEntities.removeAll(classList.get(i));
            if (classEntities.isEmpty()) {
                mGroupList.remove(courseEntity);
                mClassList.remove(classEntities);
            }
        }
        // Reporting again after removal gives the listener counts without the deleted rows.
        callBack();
        notifyDataSetChanged();
    }

    /**
     * Holds the group row's views so that getGroupView does not repeat findViewById on recycled
     * rows.
     */
    private class GroupViewholder {
        public TextView mTitleTv;
        public TextView mTagTv;
        public ImageView mPullIv;
        public ImageView mCheckIv;

        public GroupViewholder(View convertView) {
            mTitleTv = (TextView) convertView.findViewById(R.id.course_title_tv);
            mTagTv = (TextView) convertView.findViewById(R.id.course_tag_tv);
            mPullIv = (ImageView) convertView.findViewById(R.id.course_pull_iv);
            mCheckIv = (ImageView) convertView.findViewById(R.id.course_check_img);
        }
    }

    /**
     * Holds the child row's views, including the divider that only the first child shows.
     */
    private class ChildViewholder {
        public TextView mTitleTv;
        public TextView mSaveNumTv;
        public TextView mSaveSizeTv;
        public ImageView mCheckIv;
        public View mTopView;

        public ChildViewholder(View view) {
            mTopView = view.findViewById(R.id.diver_view);
            mTitleTv = (TextView) view.findViewById(R.id.class_title_tv);
            mSaveNumTv = (TextView) view.findViewById(R.id.class_cache_num_tv);
            mSaveSizeTv = (TextView) view.findViewById(R.id.class_cache_size_tv);
            mCheckIv = (ImageView) view.findViewById(R.id.course_check_img);
        }
    }

    public boolean isEdit() {
        return mIsEdit;
    }

    public void updateEdit() {
        // Toggles edit mode. Selections stay as they were.
        this.mIsEdit = !this.mIsEdit;
        notifyDataSetChanged();
    }

    public void selectAll() {
        for (int i = 0; i < getGroupCount(); i++) {
            // Every group gets the opposite of mIsSelectAll, so one tap selects everything and the
            // next clears it. This works only if callBack has kept the flag current, which needs a
            // listener to be set.
            selectGroup(i, !mIsSelectAll);
        }
        callBack();
        notifyDataSetChanged();
    }

    /**
     * 选择一项，全选
     */
    private void selectGroup(int groupPosition, boolean select) {
        CacheCourseEntity group = (CacheCourseEntity) getGroup(groupPosition);
        // Checking or unchecking a course applies the same value to every class under it.
        group.setSelected(select);
        for (CacheClassEntity classEntity : mClassList.get(groupPosition)) {
            classEntity.setSelected(select);
        }
    }

    /**
     * 选择一项，子类选择
     */
    private void selectChild(int groupPosition, int childPosition, boolean select) {
        CacheClassEntity clilentity = (CacheClassEntity) getChild(groupPosition, childPosition);
        clilentity.setSelected(select);
        // The course is checked exactly when every class under it is checked, so unchecking one
        // class also unchecks its course.
        boolean allSelect = true;
        for (CacheClassEntity classEntity : mClassList.get(groupPosition)) {
            if (!classEntity.isSelected()) {
                allSelect = false;
                break;
            }
        }
        CacheCourseEntity group = (CacheCourseEntity) getGroup(groupPosition);
        group.setSelected(allSelect);
    }

    /**
     * 刷新计数更新
     */
    private void callBack() {
        if (mCall != null) {
            int selectNum = 0;
            List<CacheCourseEntity> courseList = new ArrayList<>(0);
            List<List<CacheClassEntity>> shouKeList = new ArrayList<>(0);
            // Starts true and becomes false at the first unchecked course, so it reports true when
            // there are no courses at all.
            mIsSelectAll = true;
            for (int i = 0; i < getGroupCount(); i++) {
                if (!((CacheCourseEntity) getGroup(i)).isSelected()) {
                    mIsSelectAll = false;
                }
                int num = mClassList.get(i).size();
                List<CacheClassEntity> singleShouck = new ArrayList<>(0);
                boolean isAdd = false;
                for (int j = 0; j < num; j++) {
                    if (mClassList.get(i).get(j).isSelected()) {
                        singleShouck.add(mClassList.get(i).get(j));
                        isAdd = true;
                        selectNum++;
                    }
                }
                // Only courses with at least one checked class are reported. Example: course A
                // with classes c1, c2 and c3, where c1 and c2 are checked, plus course B with none
                // checked, gives courseList [A], shouKeList [[c1, c2]], selectNum 2 and
                // isSelectAll false.
                if (isAdd) {
                    courseList.add((CacheCourseEntity) getGroup(i));
                    shouKeList.add(singleShouck);
                }
            }
            mCall.listCall(courseList, shouKeList, selectNum, mIsSelectAll);
        }
    }

    public void setCallBack(SelectListCall mCall) {
        this.mCall = mCall;
    }

    /**
     * Receives the checked courses, the checked classes of each at the same index, the total
     * number of checked classes, and whether every course is checked.
     */
    public interface SelectListCall {
        void listCall(List<CacheCourseEntity> courseList, List<List<CacheClassEntity>> shouKeList,
                      int selectNum, boolean isSelectAll);
    }
}
