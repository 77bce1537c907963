/*
 * Renders a day's course list as a two-type list: title rows show the chapter, and child rows show
 * a name plus an optional action or status label. Each row's type comes from the item's own
 * getViewType. The adapter-wide viewType field decides whether child rows get any status rendering
 * at all, and only 0 enables it.
 */
package com.sellatia.plan.task.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.plan.R;
import com.sellatia.plan.http.task.TaskDayBean;

import java.util.Collection;
import java.util.List;

public class TaskDayCourseAdapter extends BaseMultiItemQuickAdapter<TaskDayBean.MapperVos, BaseViewHolder> {

    /**
     * These constants are registered with layouts in the constructor, and convert switches on the
     * same values 0 and 1.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CHILD = 1;
    private Context mContext;

    public TaskDayCourseAdapter(Context context, List<TaskDayBean.MapperVos> data) {
        super(data);

        this.mContext = context;
        addItemType(TYPE_TITLE, R.layout.item_task_day_detail_title);
        addItemType(TYPE_CHILD, R.layout.item_task_day_detail_child);
    }

    /**
     * Defaults to 0, the mode in which child rows show exam or progress status; any other value
     * leaves both labels hidden.
     */
    int viewType=0;
    @Override
    public void setList(Collection<? extends TaskDayBean.MapperVos> list) {
        super.setList(list);
    }

    public void setViewTyp(int viewType) {
        this.viewType = viewType;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDayBean.MapperVos item) {
        switch (item.getViewType()) {
            case 0:
                helper.setText(R.id.name_tv, item.getChapter());
                break;
            case 1:
                helper.setText(R.id.name_tv, item.getName());
                // Both labels are hidden first because row views are reused, so a row never keeps
                // a label left over from the item previously bound to it.
                helper.setGone(R.id.func_tv,true);
                helper.setGone(R.id.status_tv,true);
                if (viewType==0){
                    if (item.getType()==2){
                        // For type 2 items with an exam id, status 2 shows the last score and
                        // status 1 shows the grading label; anything else, including no record,
                        // shows the action label.
                        if (item.getTopicCardRecordDto()!=null && item.getTopicCardRecordDto().getExamId()!=null && item.getTopicCardRecordDto().getStatus()==2 ){
                            // 已出分：显示上次得分
                            helper.setGone(R.id.func_tv,true);
                            helper.setVisible(R.id.status_tv,true);
                            helper.setText(R.id.status_tv, String.format("上次得分：%s/%s",item.getTopicCardRecordDto().getGetScore(),item.getTopicCardRecordDto().getTotalScore()));
                        }
                        else if (item.getTopicCardRecordDto()!=null && item.getTopicCardRecordDto().getExamId()!=null && item.getTopicCardRecordDto().getStatus()==1){
                            // 批改中
                            helper.setGone(R.id.func_tv,true);
                            helper.setVisible(R.id.status_tv,true);
                            helper.setText(R.id.status_tv,"批改中");
                        }
                        else {
                            helper.setVisible(R.id.func_tv,true);
                        }
                    }
                    else {
                        helper.setGone(R.id.func_tv,true);
                        // The negated comparison hides the label for a null, zero or negative
                        // value.
                        if (item.getStudyProcess()==null || !(item.getStudyProcess()>0)){
                            helper.setGone(R.id.status_tv,true);
                        }
                        else {
                            helper.setVisible(R.id.status_tv,true);
                            // The value is scaled by 100 and truncated by the int cast, so 0.456
                            // would show as 45%.
                            helper.setText(R.id.status_tv,"学习进度："+(int)(item.getStudyProcess()*100)+"%");
                        }
                    }
                }
                break;
        }
    }
}
