/*
 * Draws one score card per paper: a title, a completion time, a total and a list of per-category
 * rows backed by a RecyclerView. setData stores the paper, copies its categories into dataList,
 * sums the category scores into the two running totals, then sets the labels from the paper's
 * status and paper type. The inner Adapter shares the same dataList instance and reads the stored
 * mockGameScore on every bind. setData must therefore run before rows are bound, and each card is
 * meant to show a single paper.
 */
package com.sellatia.mock.mockscore;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.mock.R;
import com.sellatia.mock.http.MockGameScore;
import com.sellatia.utils.DateUtil;
import com.sellatia.utils.TextViewUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MockGameScoreView extends FrameLayout {

    RecyclerView recycler;
    Adapter adapter;

    TextView titleTv;
    TextView completeTimeTv;
    TextView analyzeTv;
    TextView totalScoreTv;
    TextView myTotalScoreTv;

    /**
     * The same list instance is handed to the Adapter in initView, so setData changes the
     * adapter's rows in place and has to notify it afterwards.
     */
    List<MockGameScore.CategoryVosBean> dataList = new ArrayList<>();
    /**
     * Both totals start at zero only when the view is created; setData adds onto whatever they
     * already hold.
     */
    BigDecimal totalScore = new BigDecimal(0);
    BigDecimal myTotalScore = new BigDecimal(0);

    Context context;

    /**
     * Read by Adapter.onBindViewHolder for the paper type and status, so it is assigned before
     * notifyDataSetChanged in setData.
     */
    MockGameScore mockGameScore;

    public MockGameScoreView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }


    /**
     * View.inflate with this as the root attaches the card layout directly under this FrameLayout,
     * so the findViewById calls that follow search the inflated content.
     */
    private void initView() {
        View.inflate(context, R.layout.layout_mock_score_card, this);
        recycler = findViewById(R.id.recycler_view);
        titleTv = findViewById(R.id.title_tv);
        completeTimeTv = findViewById(R.id.complete_time_tv);
        analyzeTv = findViewById(R.id.analyze_tv);
        totalScoreTv = findViewById(R.id.total_score_tv);
        myTotalScoreTv = findViewById(R.id.my_total_score_tv);

        recycler.setLayoutManager(new LinearLayoutManager(context));
        adapter = new Adapter(dataList);
        recycler.setAdapter(adapter);
    }


    /**
     * Labels only change for status values 1, 2 and 3; any other status leaves the score and time
     * views as inflated.
     */
    public void setData(MockGameScore mockGameScore, int index) {
        this.mockGameScore = mockGameScore;
        if (mockGameScore.getCategoryVos() != null) {
            // Clearing first keeps the list to exactly this paper's categories; without it, rows
            // would pile up.
            dataList.clear();
            dataList.addAll(mockGameScore.getCategoryVos());
            adapter.notifyDataSetChanged();
            // getCore supplies the full marks and getGoals the earned score. For example, cores
            // 10.0 and 20.50 with goals 8 and 15.5 give totalScore 30.50 and myTotalScore 23.5.
            for (MockGameScore.CategoryVosBean bean : mockGameScore.getCategoryVos()) {
                totalScore = bean.getCore().add(totalScore);
                myTotalScore = bean.getGoals().add(myTotalScore);
            }
        }
        // The analysis entry is shown only when an analysis URL exists and the status is above 1.
        if (TextUtils.isEmpty(mockGameScore.getAnalysis()) || mockGameScore.getStatus() <= 1) {
            analyzeTv.setVisibility(GONE);
        } else {
            analyzeTv.setVisibility(VISIBLE);
            analyzeTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the routed web screen and passes the analysis text as webUrl along
                    // with a fixed title and type 2.
                    ARouter.getInstance().build("/APP/MESSAGE_WEB_ACT_MAP")
                            .withString("webUrl", mockGameScore.getAnalysis())
                            .withString("title", "试卷分析").withInt("type", 2).navigation();
                }
            });

        }
        switch (mockGameScore.getStatus()) {
            case 1:
                // INVISIBLE rather than GONE keeps the time row's space in the layout.
                completeTimeTv.setVisibility(View.INVISIBLE);
                myTotalScoreTv.setTextColor(context.getResources().getColor(R.color.gray666));
                myTotalScoreTv.setText("未作答");

                break;
            case 2:
                myTotalScoreTv.setTextColor(context.getResources().getColor(R.color.orange2e));
                myTotalScoreTv.setText("批改中");

                break;
            case 3:
                completeTimeTv.setText(DateUtil.getDateString(mockGameScore.getUpdateTime(), "yyyy.MM.dd HH:mm") + "提交完成");
                myTotalScoreTv.setTextColor(context.getResources().getColor(R.color.orange2e));
                // stripTrailingZeros trims 23.50 to 23.5. toPlainString stops a value such as 100,
                // which strips to 1E+2, from printing in exponent form.
                myTotalScoreTv.setText(String.format("%s分", myTotalScore.stripTrailingZeros().toPlainString()));

                break;
        }
        // Java matches case 1 and case 2 by value even though default is written first, so default
        // only handles the other paper types. Types 1 and 2 add the category count to the title,
        // or 0 when categories are null.
        switch (mockGameScore.getPaperType()) {
            default:
                titleTv.setText(String.format("卷%s(总分：%s分)", TextViewUtil.numToChinese(mockGameScore.getNumber()), totalScore.stripTrailingZeros().toPlainString()));
                break;
            case 1:
                titleTv.setText(String.format("卷%s(科目：%s  总分：%s分)", TextViewUtil.numToChinese(mockGameScore.getNumber()),
                        mockGameScore.getCategoryVos() == null ? 0 : mockGameScore.getCategoryVos().size(),totalScore.stripTrailingZeros().toPlainString()));

                break;
            case 2:
                titleTv.setText(String.format("卷%s(题目：%s  总分：%s分)", TextViewUtil.numToChinese(mockGameScore.getNumber()),
                        mockGameScore.getCategoryVos() == null ? 0 : mockGameScore.getCategoryVos().size(),totalScore.stripTrailingZeros().toPlainString()));

                break;
        }

        totalScoreTv.setText(String.format("总分（满分%s）", totalScore.stripTrailingZeros().toPlainString()));
    }

    /**
     * Works on the outer class's list, context and mockGameScore, so it cannot be used apart from
     * its card.
     */
    class Adapter extends RecyclerView.Adapter<Holder> {

        List<MockGameScore.CategoryVosBean> dataList;

        public Adapter(List<MockGameScore.CategoryVosBean> dataList) {
            this.dataList = dataList;
        }

        public void setDataList(List<MockGameScore.CategoryVosBean> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.item_mock_game_score, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Guards against a position past the list's end, which can happen if a bind request
            // runs ahead of a change to the list.
            if (position < dataList.size()) {
                MockGameScore.CategoryVosBean bean = dataList.get(position);
                if (mockGameScore.getPaperType() == 2) {
                    // Names are usually numeric here; fall back to the raw name otherwise
                    try {
                        // For name "3", Integer.valueOf gives 3 and numToChinese converts it. Any
                        // exception, including a non-numeric name, goes to the catch and shows the
                        // plain name.
                        holder.titleTv.setText(String.format("题目%s（满分%s）", TextViewUtil.numToChinese(Integer.valueOf(bean.getName())), bean.getCore().stripTrailingZeros().toPlainString()));

                    } catch (Exception e) {
                        holder.titleTv.setText(String.format("%s（满分%s）", bean.getName(), bean.getCore().stripTrailingZeros().toPlainString()));

                    }
                } else {
                    holder.titleTv.setText(String.format("%s（满分%s）", bean.getName(), bean.getCore().stripTrailingZeros().toPlainString()));

                }
                // Rows follow the paper-level status. Only status 3 shows the earned score,
                // formatted the same way as the card total.
                switch (mockGameScore.getStatus()) {
                    case 1:
                        holder.scoreTv.setTextColor(context.getResources().getColor(R.color.gray666));
                        holder.scoreTv.setText("未作答");
                        break;
                    case 2:
                        holder.scoreTv.setTextColor(context.getResources().getColor(R.color.orange2e));
                        holder.scoreTv.setText("批改中");
                        break;
                    case 3:
                        holder.scoreTv.setTextColor(context.getResources().getColor(R.color.text_dark111));
                        holder.scoreTv.setText(String.format("%s 分", bean.getGoals().stripTrailingZeros().toPlainString()));

                        break;
                }
            }
        }

        @Override
        public int getItemCount() {
            // Reports zero rows when the list is null, because setDataList accepts any value.
            return dataList == null ? 0 : dataList.size();
        }
    }

    /**
     * Holds the two text views of one row layout so they are looked up once per created holder and
     * not on every bind.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView scoreTv;

        public Holder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title_tv);
            scoreTv = itemView.findViewById(R.id.score_tv);

        }
    }
}
