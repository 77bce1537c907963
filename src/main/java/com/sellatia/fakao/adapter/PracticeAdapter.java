/*
 * Backs a two-level expandable practice list. volumeList holds one category list per volume, and
 * curVolume picks which one supplies the groups. The title works as a mode switch. When it equals
 * subTag (ignoring case), children come from each group's SubjectiveMTypeList and counts use
 * subjective numbers, with no rating. In every other mode, children are getChildren() and rows
 * show done/total counts plus a five-icon mastery rating. Tapping a group's count outside
 * subjective mode calls getTopicFor, which checks login and a non-zero count before asking
 * AutoCreateNet for practice questions. setVolumeList and setCurVolume replace state and trigger a
 * redraw.
 */
package com.sellatia.fakao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;

import java.util.List;

public class PracticeAdapter extends BaseExpandableListAdapter {

    private Activity context;
    /**
     * Outer index is the volume; inner list holds the group categories for that volume.
     */
    private List<List<Category>> volumeList;//被选中的科目列表
    /**
     * Stays 0 until setCurVolume is called, so the first volume is shown by default.
     */
    private int curVolume;
    private ExpandableListView listView;

    /**
     * Null until setCurVolume is called, which keeps the adapter in non-subjective mode.
     */
    String title;
    public final static String subTag = "主观题";

    public PracticeAdapter(Activity context, List<List<Category>> volumeList, ExpandableListView listView) {
        this.context = context;
        this.volumeList = volumeList;
        this.listView = listView;
    }

    public void setVolumeList(List<List<Category>> volumeList) {
        this.volumeList = volumeList;
        notifyDataSetChanged();
    }

    /**
     * Volume and title change together and then trigger a single refresh, so counts and views
     * never mix one volume with another mode.
     */
    public void setCurVolume(int curVolume, String title) {
        this.curVolume = curVolume;
        this.title = title;
        notifyDataSetChanged();
    }

    public int getCurVolume() {
        return curVolume;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getGroupCount() {
        // An out-of-range curVolume, for example with an empty volumeList, gives zero groups
        // instead of throwing.
        if (volumeList.size() > curVolume) {
            return volumeList.get(curVolume).size();
        } else {
            return 0;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Subjective mode is tested before the range check; a group with a null
        // SubjectiveMTypeList reports no children.
        if (subTag.equalsIgnoreCase(title)) {
            if (volumeList.get(curVolume).get(groupPosition).getSubjectiveMTypeList() == null) {
                return 0;
            }
            return volumeList.get(curVolume).get(groupPosition).getSubjectiveMTypeList().size();
        }
        // Non-subjective children come from the category's getChildren() list.
        if (volumeList.size() > curVolume) {
            return volumeList.get(curVolume).get(groupPosition).getChildren().size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Groups are not exposed as objects; the view methods read volumeList directly.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupHolder holder;
        // A recycled group view reuses its GroupHolder; a new one is inflated, wired and tagged
        // once.
        if (convertView != null) {
            holder = (GroupHolder) convertView.getTag();
        } else {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.error_group_layout, parent, false);
            holder.content = (RelativeLayout) convertView.findViewById(R.id.content);
            holder.blankView = convertView.findViewById(R.id.blank_view);
            holder.main_content = convertView.findViewById(R.id.main_content);
            holder.statusLayout = (LinearLayout) convertView.findViewById(R.id.degree_layout);
            holder.groupTitle = convertView.findViewById(R.id.group_title);
            holder.topicNum = convertView.findViewById(R.id.topic_num);
            holder.logo = convertView.findViewById(R.id.logo);
            holder.indicator = (ImageView) convertView.findViewById(R.id.indicator);
            holder.statusArray = new ImageView[5];
            holder.statusArray[0] = (ImageView) convertView.findViewById(R.id.degree1);
            holder.statusArray[1] = (ImageView) convertView.findViewById(R.id.degree2);
            holder.statusArray[2] = (ImageView) convertView.findViewById(R.id.degree3);
            holder.statusArray[3] = (ImageView) convertView.findViewById(R.id.degree4);
            holder.statusArray[4] = (ImageView) convertView.findViewById(R.id.degree5);

            convertView.setTag(holder);

            // Padding of 12dp left/right and 18dp top/bottom is applied once at inflation and
            // overrides the layout's own padding.
            int padding = DeviceUtil.dp2px(context, 12);
            int padding1 = DeviceUtil.dp2px(context, 18);
            holder.content.setPadding(padding, padding1, padding, padding1);

            // The cast requires statusLayout to sit in a LinearLayout; its top margin is set to
            // 15dp.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.statusLayout.getLayoutParams();
            layoutParams.topMargin = DeviceUtil.dp2px(context, 15);
            holder.statusLayout.setLayoutParams(layoutParams);
        }
        final Category category = volumeList.get(curVolume).get(groupPosition);

        // The same placeholder image shows while loading and when the image URL fails.
        RequestOptions options = RequestOptions.placeholderOf(R.drawable.placeholder_drawable)
                .error(R.drawable.placeholder_drawable);
        Glide.with(context)
                .load(category.getImgUrl())
                .apply(options)
                .into(holder.logo);

        // The base text "N题" is written first and then either replaced (subjective) or prefixed.
        // For example, topicNum 40 with doneNum 12 becomes "12/40题".
        holder.topicNum.setText(String.format("%s题", category.getTopicNum()));
        holder.groupTitle.setText(category.getName());
        if (subTag.equalsIgnoreCase(title)) {
            holder.topicNum.setText(String.format("%s题", category.getSubjectiveTopicNum()));
        } else {
            if (category.getDoneNum() != null) {
                // This reads back the text set just above, so the two setText calls must stay in
                // this order.
                holder.topicNum.setText(String.format("%s/%s", category.getDoneNum(), holder.topicNum.getText().toString()));
            }
        }
        // The rating row is shown only when a degree exists and the mode is not subjective.
        if (category.getDegree() != null && !subTag.equalsIgnoreCase(title)) {
            holder.statusLayout.setVisibility(View.VISIBLE);
            setStatusLayout(category, holder.statusArray, R.drawable.ic_course_grasp_s, R.drawable.ic_course_grasp_n);
        } else {
            holder.statusLayout.setVisibility(View.GONE);
        }

        // The arrow icon follows the expanded state passed in on each bind.
        if (isExpanded) {
            holder.indicator.setImageResource(R.drawable.tree_group_arrow_up);
        } else {
            holder.indicator.setImageResource(R.drawable.tree_group_arrow_down);
        }
        // Subjective mode strips the count's compound drawables, since taps on it do nothing in
        // that mode.
        if (subTag.equalsIgnoreCase(title)) {
            holder.topicNum.setCompoundDrawables(null, null, null, null);
        }
        // The listener is rebound with this group's category, and the title is read at click time
        // rather than at bind time.
        holder.topicNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!subTag.equalsIgnoreCase(title)) {
                    getTopicFor(category);
                }
            }
        });
        return convertView;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition); // 保持展开效果
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildHolder holder;
        if (convertView != null) {
            holder = (ChildHolder) convertView.getTag();
        } else {
            // Child rows inflate without a parent, so layout params from the row XML root are not
            // applied.
            convertView = View.inflate(context, R.layout.error_child_layout, null);
            holder = new ChildHolder();
            holder.content = (RelativeLayout) convertView.findViewById(R.id.content);
            holder.statusLayout = (LinearLayout) convertView.findViewById(R.id.degree_layout);
            holder.categoryName = (TextView) convertView.findViewById(R.id.category_name);
            holder.topicNum = (TextView) convertView.findViewById(R.id.topic_num);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);
            holder.statusArray = new ImageView[5];
            holder.statusArray[0] = (ImageView) convertView.findViewById(R.id.degree1);
            holder.statusArray[1] = (ImageView) convertView.findViewById(R.id.degree2);
            holder.statusArray[2] = (ImageView) convertView.findViewById(R.id.degree3);
            holder.statusArray[3] = (ImageView) convertView.findViewById(R.id.degree4);
            holder.statusArray[4] = (ImageView) convertView.findViewById(R.id.degree5);

            convertView.setTag(holder);

            // Padding of 10dp left/right and 16dp top/bottom, set once per new child view.
            int padding = DeviceUtil.dp2px(context, 10);
            int padding1 = DeviceUtil.dp2px(context, 16);
            holder.content.setPadding(padding, padding1, padding, padding1);
        }
        if (subTag.equalsIgnoreCase(title)) {
            holder.statusLayout.setVisibility(View.GONE);
            // This list is non-null here, because getChildrenCount returns 0 for a null list, so
            // no child views are requested.
            Category.SubjectiveMType subjectiveMType = volumeList.get(curVolume).get(groupPosition).getSubjectiveMTypeList().get(childPosition);
            holder.topicNum.setText(String.format("%s题", subjectiveMType.getTopicNum()));
            holder.categoryName.setText(subjectiveMType.getMtypeName());
        } else {
            final Category category = volumeList.get(curVolume).get(groupPosition).getChildren().get(childPosition);
            holder.topicNum.setText(String.format("%s题", category.getTopicNum()));
            holder.categoryName.setText(category.getName());
            if (category.getDoneNum() != null) {
                // Same read-back-and-prefix pattern as the group row, giving for example "5/30题".
                holder.topicNum.setText(String.format("%s/%s", category.getDoneNum(), holder.topicNum.getText().toString()));
            }
            if (category.getDegree() != null) {
                holder.statusLayout.setVisibility(View.VISIBLE);
                setStatusLayout(category, holder.statusArray, R.drawable.ic_course_grasp_s, R.drawable.ic_course_grasp_n);
            } else {
                holder.statusLayout.setVisibility(View.GONE);
            }
        }

        // Only the last child of a group shows its bottom divider; recycled views are reset each
        // time.
        if (isLastChild) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * The test is the inverse of LawMemoryAdapter's: a null degree lights all five icons, but both
     * callers only call this with a non-null degree. With degree 0.45, icons 1 and 2 are lit (0.2,
     * 0.4) and icons 3–5 are unlit.
     */
    private void setStatusLayout(Category category, final ImageView[] iv_degree, int color_degree, int sel_n) {
        for (int i = 0; i < iv_degree.length; i++) {
            if (category.getDegree() != null && !((i + 1) * 0.2 <= category.getDegree())) {
                iv_degree[i].setImageResource(sel_n);
            } else {
                iv_degree[i].setImageResource(color_degree);
            }
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the views of a group row so that recycled views skip findViewById.
     */
    private class GroupHolder {
        RelativeLayout content;
        View blankView;
        View main_content;
        //科目标题
        TextView groupTitle;

        //最外层章节完成量
        TextView topicNum;
        //练习进度布局
        LinearLayout statusLayout;
        //科目图标
        ImageView logo;
        //小箭头
        ImageView indicator;
        //练习进度
        ImageView[] statusArray;
    }

    /**
     * Caches the views of a child row; used the same way as GroupHolder.
     */
    private class ChildHolder {
        RelativeLayout content;
        //练习进度布局
        LinearLayout statusLayout;
        //科目名称
        TextView categoryName;

        TextView topicNum;

        ImageView[] statusArray;

        View bottomLine;
    }

    //获取题目接口
    public void getTopicFor(Category category) {
        // Without a login, only the no-login dialog is shown.
        if (MyApplication.getMyApplication().checkIsLogin()) {
            // A null or zero question count shows a toast and stops before any request is made.
            if (category.getTopicNum() == null || category.getTopicNum() == 0) {
                MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
                return;
            }
            // A fresh AutoCreateNet with a null argument is created for each request.
            new AutoCreateNet(null).getPracticeTopic(context, category);
        } else {
            DialogUtil.showNoLoginDialog(context);
        }
    }
}
