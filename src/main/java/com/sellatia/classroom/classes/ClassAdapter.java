/*
 * Renders a mixed list in which some items are section headers and the rest are classes, with a
 * separate layout for each item type. Header rows show one of two fixed captions depending on
 * isMyClass. Class rows show the nickname plus either icon badges or a text badge, picked from the
 * item's flags, its mock type, or the plan type given at construction.
 */
package com.sellatia.classroom.classes;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.classroom.R;
import com.sellatia.classroom.http.goodClass.ClassInfo;

public class ClassAdapter extends BaseMultiItemQuickAdapter<ClassInfo, BaseViewHolder> {
    /**
     * Fallback for the text badge when an item's mock type is zero or less; 1 selects the first
     * badge style and any other value the second.
     */
    private int mPlanType = 1;

    public ClassAdapter(int planType){
        mPlanType = planType;
        // Item type 0 is an ordinary class row and 1 a header row; the adapter picks the layout
        // from each item's type, so the ids set in convert must exist in the matching layout.
        addItemType(0, R.layout.item_classroom_class);addItemType(1, R.layout.item_classroom_class_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassInfo item) {
        if (item.getIsTitle()){
            if(item.isMyClass()){
                helper.setText(R.id.title_tv, "我的班级");
            }else{
                helper.setText(R.id.title_tv, "其他班级");
            }
        }else {
            helper.setText(R.id.name_tv, item.getNikeName());
            // Either flag switches to icon badges: the text badge is hidden, and each icon is then
            // shown only when its own flag is set, so both icons can appear together.
            if(item.getHasFirst()||item.getHasRad()){
                helper.setGone(R.id.tag_tv,true);
                helper.setGone(R.id.tag2_iv,true);
                helper.setVisible(R.id.tag_iv,false);
                if(item.getHasFirst()){
                    helper.setGone(R.id.tag2_iv,false);
                }else{
                    helper.setGone(R.id.tag2_iv,true);
                }
                if(item.getHasRad()){
                    helper.setGone(R.id.tag_iv,false);
                }else{
                    helper.setGone(R.id.tag_iv,true);
                }
            }else {
                helper.setGone(R.id.tag2_iv,true);
                helper.setVisible(R.id.tag_iv,false);
                // A positive mock type decides the badge itself: 1 and 3 each have their own text
                // and colours, and any other positive value hides the text badge.
                if(item.getMockType()>0){
                    if(item.getMockType()==1){
                        helper.setText(R.id.tag_tv,"客");
                        helper.setVisible(R.id.tag_tv,true);
                        helper.setTextColor(R.id.tag_tv,getContext().getResources().getColor(R.color.text_F93408));
                        helper.setBackgroundResource(R.id.tag_tv, R.drawable.shape_round2_fde7e5);
                    }else if (item.getMockType()==3){
                        helper.setText(R.id.tag_tv,"主");
                        helper.setVisible(R.id.tag_tv,true);
                        helper.setTextColor(R.id.tag_tv,getContext().getResources().getColor(R.color.theme_color));
                        helper.setBackgroundResource(R.id.tag_tv, R.drawable.shape_round2_e1eefa);
                    }else{
                        helper.setVisible(R.id.tag_tv, false);
                    }
                }else{
                    // With no mock type set, the adapter's plan type chooses between the same two
                    // badge styles used for mock types 1 and 3.
                    if(mPlanType==1){
                        helper.setText(R.id.tag_tv,"客");
                        helper.setVisible(R.id.tag_tv,true);
                        helper.setTextColor(R.id.tag_tv,getContext().getResources().getColor(R.color.text_F93408));
                        helper.setBackgroundResource(R.id.tag_tv, R.drawable.shape_round2_fde7e5);
                    }else{
                        helper.setText(R.id.tag_tv,"主");
                        helper.setVisible(R.id.tag_tv,true);
                        helper.setTextColor(R.id.tag_tv,getContext().getResources().getColor(R.color.theme_color));
                        helper.setBackgroundResource(R.id.tag_tv, R.drawable.shape_round2_e1eefa);
                    }
                }
            }
        }
    }
}
