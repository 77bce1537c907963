/*
 * Renders one reference answer of a case-style subjective question as a vertical block. The block
 * holds a numbered label, the answer text collapsed to three lines with an expand toggle, a button
 * to OfficialAnswerActivity shown only when an official answer exists, and a details area. The
 * details area holds either a single scored point row when style equals jiandaType, or a
 * FastSubResultView otherwise. setData rebuilds everything on each call, and the expanded state
 * lives in the expand_answer view's tag, which toggleExpand flips and collsString truncates
 * against. showPoint builds a bottom sheet listing a key's points through PointAdapter and
 * PointHolder.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.subjective.OfficialAnswerActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;

import java.util.List;

//主观-案例题答案
public class SubAnliAnswerView extends LinearLayout {

    /**
     * Style value that switches setData to the single point-and-score layout. It is public and
     * static, so changing it affects every instance.
     */
    public static int jiandaType=4;
    /**
     * Set only by the four-argument setData and kept afterwards, so a later three-argument call
     * reuses the last style, or 0 if none was ever set.
     */
    int style=0;

    public SubAnliAnswerView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public SubAnliAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public SubAnliAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setData(Subjective.QuestionsBean questionsBean, Subjective.QuestionsBean.AnswersBean answersBean,int style,int i){
        this.style=style;
        setData(questionsBean,answersBean,i);
    }

    /**
     * i is the zero-based position of answersBean among questionsBean's answers and only affects
     * the label number.
     */
    public void setData(Subjective.QuestionsBean questionsBean, Subjective.QuestionsBean.AnswersBean answersBean,int i){

        // Clears the previous block so that repeated calls don't stack answers.
        removeAllViews();

        // Inflated with attachToRoot false so the root can be added explicitly after its child
        // views are looked up.
        View root_ = LayoutInflater.from(getContext()).inflate(R.layout.sub_anli_answer_view, this,false);
        TextView label = root_.findViewById(R.id.label);
        TextView point_title = root_.findViewById(R.id.point_title);
        TextView answer = root_.findViewById(R.id.answer);
        TextView expand_answer = root_.findViewById(R.id.expand_answer);
        View check_official = root_.findViewById(R.id.check_official);
        LinearLayout content_layout = root_.findViewById(R.id.content_layout);
        addView(root_);

        // Numbering is used only when several answers exist: index 1 shows as 参考答案2, while a
        // single answer gets no number.
        if(questionsBean.getAnswers().size()>1){
            label.setText("参考答案"+(i+1));
        }else {
            label.setText("参考答案");
        }

        if(!TextUtils.isEmpty(answersBean.getOfficialAnswer())){
            check_official.setVisibility(View.VISIBLE);
        }else {
            check_official.setVisibility(View.GONE);
        }

        check_official.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads answersBean at click time and passes the content, official answer, change
                // reason and true to the activity.
                OfficialAnswerActivity.startInstanceActivity(getContext(), answersBean.getAnswerContent(),answersBean.getOfficialAnswer(),answersBean.getChangeReason(),true);
            }
        });

        String finalAnswerStr = answersBean.getAnswerContent();
        answer.setText(finalAnswerStr);

        // Line count is only known after layout, so the check runs on a posted Runnable. Answers
        // of four lines or fewer hide the toggle; longer ones are cut to three lines.
        answer.post(new Runnable() {
            @Override
            public void run() {
                if (answer.getLineCount() <= 4){
                    expand_answer.setVisibility(View.GONE);
                }else {
                    collsString(answer);
                }
            }
        });

        // false marks the collapsed state that toggleExpand reads. It must be set before any
        // click, because toggleExpand casts the tag to boolean.
        expand_answer.setTag(false);
        expand_answer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // finalAnswerStr keeps the full text, so expanding can restore what collsString
                // cut off.
                toggleExpand(answer,expand_answer,finalAnswerStr);
            }
        });
        if(style==jiandaType){
            point_title.setVisibility(VISIBLE);
            content_layout.setVisibility(VISIBLE);

            // Shows the whole answer and its refer score, with a 分 suffix, as one point row.
            View pointView = View.inflate(getContext(), R.layout.item_point,null);
            TextView point_content=   pointView.findViewById(R.id.point_content);
            TextView point_score=pointView.findViewById(R.id.point_score);

            point_content.setText(answersBean.getAnswerContent());
            point_score.setText(answersBean.getReferScore()+"分");
            content_layout.addView(pointView);

        }else {
            List<Subjective.QuestionsBean.AnswersBean.KeysBean> keys=answersBean.getKeys();
            // Any non-null keys list, whether empty or not, passes this test and gets a
            // FastSubResultView built from the question and answer. A null list leaves
            // content_layout as the layout defines it.
            if(keys!=null&&keys.size()>=0){

                content_layout.setVisibility(VISIBLE);
                FastSubResultView fastSubResultView=new FastSubResultView(getContext());
                fastSubResultView.setData(questionsBean,answersBean);
                content_layout.addView(fastSubResultView);

            }

        }




    }

    /**
     * A tag of true means expanded: the text is collapsed and the down arrow is shown. Otherwise
     * the full text is restored and the up arrow is shown. The tag is then inverted to record the
     * new state.
     */
    private  void toggleExpand(TextView answer,TextView expand_answer,String finalAnswerStr){
        Drawable drawable;
        if ((boolean)expand_answer.getTag()) {
            // 由展开变收起
            collsString(answer);
            drawable = getResources().getDrawable(R.drawable.dn_arrow_down);
        } else {
            answer.setText(finalAnswerStr);
            drawable = getResources().getDrawable(R.drawable.dn_arrow_up);
        }
        // setCompoundDrawables draws nothing without bounds, so the drawable is first given its
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        expand_answer.setCompoundDrawables(drawable, null, null, null);
        expand_answer.setTag(!(boolean)expand_answer.getTag());
    }


    /**
     * Keeps the text up to the end of the third line (line index 2) minus two characters and
     * appends "...". If the third line ends at character 90, characters 0 to 87 remain. It needs
     * getLayout() to be non-null and the text to have at least three lines.
     */
    private void collsString(TextView answer){
        int endIndex = answer.getLayout().getLineEnd(2);
        answer.setText(answer.getText().subSequence(0, endIndex-2) + "...");
    }



    /**
     * Opens a bottom sheet titled with the key's keyword and listing its points through
     * PointAdapter.
     */
    private void showPoint(Subjective.QuestionsBean.AnswersBean.KeysBean keysBean){
        BottomSheetDialog sheetDialog = new BottomSheetDialog(getContext());
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_point,null);
        View root=contentView.findViewById(R.id.root);

        sheetDialog.setContentView(contentView);
        final View viewById = sheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        // Clears the sheet container's background so that only the inflated layout's own
        // background shows.
        viewById.setBackgroundColor(Color.TRANSPARENT);
        final BottomSheetBehavior bottomSheetBehavior =BottomSheetBehavior.from(viewById);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Hiding dismisses the dialog and resets the behaviour to collapsed, while any
                // drag requests the expanded state instead.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    sheetDialog.dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        TextView title = contentView.findViewById(R.id.title);
        TextView close = contentView.findViewById(R.id.close);
        ListView listView = contentView.findViewById(R.id.list_view);
        TextView report = contentView.findViewById(R.id.report);
        // INVISIBLE hides the report view but keeps its space in the layout.
        report.setVisibility(View.INVISIBLE);
        title.setText(keysBean.getKeyword());
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sheetDialog.dismiss();
            }
        });

        // The list height is set to the screen width in pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DeviceUtil.getScreenWidth(getContext()));
        listView.setLayoutParams(params);
        listView.setAdapter(new PointAdapter(keysBean.getPoints()));
        sheetDialog.show();
    }

    class PointAdapter extends BaseAdapter {

        List<Subjective.QuestionsBean.AnswersBean.KeysBean.PointsBean> pointsBeanList;

        public PointAdapter(List<Subjective.QuestionsBean.AnswersBean.KeysBean.PointsBean> pointsBeanList) {
            this.pointsBeanList = pointsBeanList;
        }

        @Override
        public int getCount() {
            // Row count. getItem and getItemId return placeholders, so getView reads
            // pointsBeanList directly.
            return pointsBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            PointHolder holder;
            // Recycles rows: a new row stores its PointHolder in the tag, and a reused row reads
            // it back.
            if (view==null){
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_keyword_point,viewGroup,false);
                holder =new PointHolder(view);
                view.setTag(holder);
            }else {
                holder = (PointHolder) view.getTag();
            }
            // The number is one-based, so row 0 shows 关键词(1)：
            holder.label.setText(String.format("关键词(%s)：", i + 1));//给每一个关键词一个标号
            // Each branch sets visibility explicitly, because a recycled row may still carry the
            // state of a previous point.
            if (!TextUtils.isEmpty(pointsBeanList.get(i).getScorepoint())){
                holder.keyword.setVisibility(View.VISIBLE);
                holder.keyword.setText(pointsBeanList.get(i).getScorepoint());
            }else{
                holder.keyword.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(pointsBeanList.get(i).getExpression())){
                holder.formulaLayout.setVisibility(View.VISIBLE);
                holder.describe.setText(pointsBeanList.get(i).getExpression());
            }else {
                holder.formulaLayout.setVisibility(View.GONE);

            }

            // Called on every bind for the label, description and keyword views, so recycled rows
            // are treated the same as new ones.
            TopicPropertiesUtil.resizeText(getContext(),holder.label,holder.describe,holder.keyword);

            return view;
        }
    }

    /**
     * Caches a row's four child views so getView can skip repeated lookups.
     */
    class PointHolder{
        TextView label,keyword,describe;
        View formulaLayout;

        public PointHolder(View view){
            label=view.findViewById(R.id.label);
            keyword=view.findViewById(R.id.keyword);
            describe=view.findViewById(R.id.describe);
            formulaLayout=view.findViewById(R.id.formula_layout);
        }
    }
}
