/*
 * Feeds an ExpandableListView with a two-level tree of Category items taken from one selected
 * volume of a nested list. The outer list holds volumes, and setCurVolume picks one of them. Every
 * count and row lookup reads volumeList.get(curVolume), so changing the volume or calling
 * setVolumeList calls notifyDataSetChanged to rebuild the rows. Group rows show top-level
 * categories with a logo, a done/total count and an expand arrow, and child rows show the entries
 * of getChildren. Both row kinds reuse recycled views through holders kept in the view tag and
 * share setStatusLayout to draw a five-icon degree bar.
 */
package com.sellatia.main.main;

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

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellatia.main.R;
import com.sellatia.main.bean.Category;
import com.sellatia.routercore.moduleservice.AppRouterService;

import java.util.List;

public class PracticeAdapter extends BaseExpandableListAdapter {
    private Activity activity;
    /**
     * Outer index is the volume chosen by curVolume; the inner list holds that volume's group
     * categories.
     */
    private List<List<Category>> volumeList;
    /**
     * Starts at 0; the count methods report nothing while it is not below volumeList.size().
     */
    private int curVolume;
    private ExpandableListView listView;
    /**
     * Set together with curVolume and only handed back through getTitle; the adapter never
     * displays it.
     */
    String title;


    public PracticeAdapter(Activity activity, List<List<Category>> list, ExpandableListView listView) {
        this.activity = activity;
        volumeList = list;
        this.listView = listView;
    }

    /**
     * Replaces the whole tree without resetting curVolume, so the selected index must still be
     * meaningful in the new list.
     */
    public void setVolumeList(List<List<Category>> list) {
        volumeList = list;
        notifyDataSetChanged();
    }

    public void setCurVolume(int curVolume, String title) {
        this.curVolume = curVolume;
        this.title=title;
        notifyDataSetChanged();
    }
    public int getCurVolume(){
         return curVolume;
    }
    public String getTitle(){
        return title;
    }
    /**
     * Returns the child index itself rather than a Category, so callers wanting data must read
     * volumeList.
     */
    @Override
    public Object getChild(int i, int i1) {
        return i1;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        ChildHolder childHolder;
        // Recycled rows carry their holder in the tag, so the findViewById lookups and the padding
        // below run only when a row is first inflated.
        if (view != null) {
            childHolder = (ChildHolder) view.getTag();
        } else {
            view = View.inflate(activity, R.layout.error_child_layout, null);
            childHolder = new ChildHolder();
            childHolder.content = view.findViewById(R.id.content);
            childHolder.statusLayout = view.findViewById(R.id.degree_layout);
            childHolder.categoryName = view.findViewById(R.id.category_name);
            childHolder.topicNum = view.findViewById(R.id.topic_num);
            childHolder.bottomLine = view.findViewById(R.id.bottom_line);
            childHolder.statusArray = new ImageView[5];
            childHolder.statusArray[0] = (ImageView) view.findViewById(R.id.degree1);
            childHolder.statusArray[1] = (ImageView) view.findViewById(R.id.degree2);
            childHolder.statusArray[2] = (ImageView) view.findViewById(R.id.degree3);
            childHolder.statusArray[3] = (ImageView) view.findViewById(R.id.degree4);
            childHolder.statusArray[4] = (ImageView) view.findViewById(R.id.degree5);
            view.setTag(childHolder);

            int padding_normal = ConvertUtils.dp2px(10);
            int padding_content = ConvertUtils.dp2px(16);
            childHolder.content.setPadding(padding_normal, padding_content, padding_normal, padding_content);
        }
        // Unlike the count methods, this lookup does not check curVolume, so it relies on the list
        // asking only for rows that getChildrenCount reported.
        Category category = volumeList.get(curVolume).get(groupPosition).getChildren().get(childPosition);
        // Builds the count in two steps. The total comes first, and a done count is put in front
        // when present: topicNum 20 with doneNum 5 gives "5/20题", and with no done count the row
        // shows just "20题".
        childHolder.topicNum.setText(String.format("%s题", category.getTopicNum()));
        childHolder.categoryName.setText(category.getName());
        if (category.getDoneNum() != null) {
            childHolder.topicNum.setText(String.format("%s/%s", category.getDoneNum(), childHolder.topicNum.getText().toString()));
        }

        // Rows without a degree hide the whole icon strip instead of drawing it empty.
        if (category.getDegree() != null) {
            childHolder.statusLayout.setVisibility(View.VISIBLE);
            setStatusLayout(category, childHolder.statusArray, R.drawable.ic_app_practice_hammer_p, R.drawable.ic_app_practice_hammer_n);
        } else {
            childHolder.statusLayout.setVisibility(View.GONE);
        }
        // Here b is the isLastChild flag, so only the last child of a group shows its bottom
        // divider.
        if (b) {
            childHolder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            childHolder.bottomLine.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public int getChildrenCount(int i) {
        if (volumeList.size() > curVolume) {
            return volumeList.get(curVolume).get(i).getChildren().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int i) {
        return null;
    }

    @Override
    public int getGroupCount() {
        if (volumeList.size() > curVolume) {
            return volumeList.get(curVolume).size();
        }
        return 0;
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        GroupHolder groupHolder;
        if (view != null) {
            groupHolder = (GroupHolder) view.getTag();
        } else {
            // Inflated against the parent with attachToRoot false, so the layout's own parameters
            // are kept without adding the view yet.
            view = LayoutInflater.from(activity).inflate(R.layout.error_group_layout, viewGroup, false);
            groupHolder = new GroupHolder();
            groupHolder.content = view.findViewById(R.id.content);
            groupHolder.blankView=view.findViewById(R.id.blank_view);
            groupHolder.main_content=view.findViewById(R.id.main_content);
            groupHolder.statusLayout = view.findViewById(R.id.degree_layout);
            groupHolder.groupTitle = view.findViewById(R.id.group_title);
            groupHolder.topicNum = view.findViewById(R.id.topic_num);
            groupHolder.logo = view.findViewById(R.id.logo);
            groupHolder.indicator = view.findViewById(R.id.indicator);
            groupHolder.statusArray = new ImageView[5];
            groupHolder.statusArray[0] = view.findViewById(R.id.degree1);
            groupHolder.statusArray[1] = view.findViewById(R.id.degree2);
            groupHolder.statusArray[2] = view.findViewById(R.id.degree3);
            groupHolder.statusArray[3] = view.findViewById(R.id.degree4);
            groupHolder.statusArray[4] = view.findViewById(R.id.degree5);
            view.setTag(groupHolder);
            int padding_normal = ConvertUtils.dp2px(12);
            int padding_content = ConvertUtils.dp2px(18);
            groupHolder.content.setPadding(padding_normal, padding_content, padding_normal, padding_content);
            // The cast assumes degree_layout sits inside a LinearLayout; the 15dp top margin is
            // applied once per inflated view.
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)groupHolder.statusLayout.getLayoutParams();
            params.topMargin=ConvertUtils.dp2px(15);
            groupHolder.statusLayout.setLayoutParams(params);

        }

        Category category = volumeList.get(curVolume).get(i);
        // The same placeholder image shows while the logo loads and when loading fails.
        RequestOptions options = RequestOptions.placeholderOf(R.drawable.placeholder_drawable)
                .error(R.drawable.placeholder_drawable);
        Glide.with(activity)
                .load(category.getImgUrl())
                .apply(options)
                .into(groupHolder.logo);
        groupHolder.topicNum.setText(String.format("%s题", category.getTopicNum()));
        groupHolder.groupTitle.setText(category.getName());
        // Overwrites the text set just above with "done/total题", e.g. "5/20题", reusing the first
        // string as the second part.
        groupHolder.topicNum.setText(String.format("%s/%s", category.getDoneNum(), groupHolder.topicNum.getText().toString()));

        if (category.getDegree() != null) {
            groupHolder.statusLayout.setVisibility(View.VISIBLE);
            setStatusLayout(category, groupHolder.statusArray, R.drawable.ic_app_practice_hammer_p, R.drawable.ic_app_practice_hammer_n);

        } else {
            groupHolder.statusLayout.setVisibility(View.GONE);
        }
        // Here b is isExpanded, so an open group shows the up arrow and a closed one the down
        // arrow.
        if (b) {
            groupHolder.indicator.setImageResource(R.drawable.tree_group_arrow_up);
        } else {
            groupHolder.indicator.setImageResource(R.drawable.tree_group_arrow_down);
        }
        // A new listener is set on every bind, so a recycled row routes the category it currently
        // shows, not the one it was created for.
        groupHolder.topicNum.setOnClickListener(view12 -> AppRouterService.getTopicFor(activity, category));
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);

    }

    /**
     * Fills the five icons left to right, each standing for a 0.2 step of degree. Icon j gets hit
     * when (j+1)*0.2 is at most the degree, else partHit. For degree 0.5, icons one and two (0.2,
     * 0.4) get hit and icons three to five (0.6 and up) get partHit. A degree of 1 or more fills
     * all five, and a null degree also counts as full.
     */
    private void setStatusLayout(Category category,ImageView[] imageViews,int hit, int partHit){
        for (int j =0; j < imageViews.length; j++){
            ImageView degreeImageView = imageViews[j];
            if (category.getDegree() == null || (j + 1) * 0.2 <= category.getDegree().floatValue()) {
                    degreeImageView.setImageResource(hit);
            } else {
                    degreeImageView.setImageResource(partHit);
            }
        }
    }
    /**
     * Caches the child-row views so that rebinding skips repeated findViewById calls.
     */
    private class ChildHolder {
        RelativeLayout content;
        TextView categoryName;
        TextView topicNum;
        LinearLayout statusLayout;
        ImageView[] statusArray;
        View bottomLine;
    }

    /**
     * Counterpart of ChildHolder for group rows; main_content and blankView are looked up but
     * never changed by the adapter.
     */
    private class  GroupHolder {
        RelativeLayout content;
        View main_content;
        View blankView;
        LinearLayout statusLayout;
        TextView groupTitle;
        TextView topicNum;
        ImageView logo;
        ImageView indicator;
        ImageView[] statusArray;
    }
}
