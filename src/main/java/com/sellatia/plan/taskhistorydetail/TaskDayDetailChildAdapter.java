/*
 * Fills each row of one day's child list with the item name and, for day types 2 and 4, a score
 * status built from the item's score records. The parent TaskDayDetailAdapter supplies its
 * activity, which gives the label colour, and the day bean supplies the type that picks the
 * branch. Both are final fields set once in the constructor, so changing a day's type needs a new
 * adapter.
 */
package com.sellatia.plan.taskhistorydetail;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.plan.R;
import com.sellatia.plan.http.task.TaskDayBean;
import com.sellatia.utils.TextViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Child list for a single day, and row text depends on the parent day's type. Only types 2 and 4
 * get a score status; other types leave func_tv and status_tv as the layout defines them.
 */
class TaskDayDetailChildAdapter extends BaseQuickAdapter<TaskDayBean.MapperVos, BaseViewHolder> {
                    /**
                     * Used here only to reach the owning activity's resources for the label colour
                     * in rows with several papers.
                     */
                    final TaskDayDetailAdapter adapter;
                    /**
                     * Every row in this list shares this one day, so all rows take the same branch
                     * in convert and a recycled view never carries state from the other branch.
                     */
                    final TaskDayBean bean;

                    /**
                     * bean must not be null, because convert reads its type for every row; data is
                     * handed unchanged to BaseQuickAdapter as the rows to show.
                     */
                    TaskDayDetailChildAdapter(TaskDayDetailAdapter adapter, int layoutResId, List data, TaskDayBean bean) {
                        super(layoutResId, data);
                        this.adapter = adapter;
                        this.bean = bean;
                    }

                    @Override
                    protected void convert(BaseViewHolder helper, TaskDayBean.MapperVos item) {
                        // The name is set for every day type, including types that get no status.
                        helper.setText(R.id.name_tv,item.getName());
                        // Other types return after setting the name, so their function and status
                        // views keep the layout's own visibility and text.
                        if(bean.getType() == 2 || bean.getType() == 4){
                            helper.setGone(R.id.func_tv,true);
                            helper.setVisible(R.id.status_tv,true);
                            // A null or empty score list reads the same as a single paper without
                            // an exam id: not done.
                            if(item.getScoreVos() != null && item.getScoreVos().size() >0){
                                // With one paper, the status is a single plain line. With several
                                // papers, each one is listed with its number.
                                if(item.getScoreVos().size() == 1){

                                    //如果有考试记录，就做过
                                    if(item.getScoreVos().get(0).getExamId() != null){
                                        //已批改完成
                                        if(item.getScoreVos().get(0).getStatus() == 2){
                                            // Status 2 means marking is finished. For example,
                                            // score 80 and total 100 give a last-score line ending
                                            // in 80/100.
                                            helper.setText(R.id.status_tv,String.format("上次得分：%s/%s",item.getScoreVos().get(0).getScore(),item.getScoreVos().get(0).getTotalScore()));
                                        }else if(item.getScoreVos().get(0).getStatus() == 1){
                                            // Status 1 means marking is still in progress, so no
                                            // score is shown yet.
                                            helper.setText(R.id.status_tv,"批改中");
                                        }else{
                                            // An exam id with any status other than 1 or 2 still
                                            // counts as not done.
                                            helper.setText(R.id.status_tv,"未做过");
                                        }
                                    }else{
                                        helper.setText(R.id.status_tv,"未做过");
                                    }

                                }else{
                                    // Built by concatenation, where each paper adds its label and
                                    // then a result followed by four spaces, so the finished
                                    // string always ends in spaces.
                                    String spanStr = "";
                                    List<String> spannableStr = new ArrayList<>();
                                    for(TaskDayBean.ScoreVosBean scoreVosBean : item.getScoreVos()) {
                                        // Each paper label is also kept in spannableStr so that
                                        // only the labels are coloured. Example: papers 1 and 2
                                        // give "卷一：80/100    卷二：批改中    ", with only "卷一：" and
                                        // "卷二：" coloured.
                                        String numArrStr = String.format("卷%s：", TextViewUtil.numToChinese(scoreVosBean.getNumber()));
                                        spanStr += numArrStr;
                                        spannableStr.add(numArrStr);
                                        // An exam id alone is not enough to show a score. Without
                                        // status 2 or 1, the paper reads as not done.
                                        if ((scoreVosBean.getExamId() != null && scoreVosBean.getStatus() == 2)) {
                                            // Score and total are formatted with %s, so they
                                            // appear exactly as their string forms print.
                                            spanStr += String.format("%s/%s    ", scoreVosBean.getScore(), scoreVosBean.getTotalScore());
                                        } else if ((scoreVosBean.getExamId() != null && scoreVosBean.getStatus() == 1)) {
                                            spanStr += "批改中    ";
                                        } else{
                                            spanStr += "未做过    ";
                                        }
                                    }
                                    // The styled text is set on the TextView directly rather than
                                    // through helper.setText.
                                    TextView statusTv = helper.getView(R.id.status_tv);
                                    // Each label kept in spannableStr is given the text_a1a4b3
                                    // colour within spanStr, and the results keep the view's own
                                    // colour.
                                    statusTv.setText(TextViewUtil.setSpanColorStr(spanStr,spannableStr,adapter.activity.getResources().getColor(R.color.text_a1a4b3)));

                                }
                            }else {
                                // Reached when the item has no score records at all.
                                helper.setText(R.id.status_tv,"未做过");
                            }
                        }
                    }
                }
