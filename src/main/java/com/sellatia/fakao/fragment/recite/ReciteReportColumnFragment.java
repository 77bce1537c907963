/*
 * Shows one report entry as a bar chart with study-time and percentage text. getInstance packs
 * turn, max and a TreeVosBean into the fragment arguments, and onCreateView reads them back while
 * building the view. turn decides the layout: 1 draws two bars and hides the grasp line, while any
 * other nonzero turn draws three bars and shows the grasp percentage.
 */
package com.sellatia.fakao.fragment.recite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.ReciteReportBean;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.widget.chart.HistogramView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.utils.DateUtil;

public class ReciteReportColumnFragment extends BaseFragment {

    TextView studyTimesTv;
    TextView studyRatioTv;
    TextView graspRatioTv;

    /**
     * Filled from the arguments in onCreateView. If the bean is null or turn is 0, the fields are
     * left alone and the views keep their layout defaults.
     */
    ReciteReportBean.TreeVosBean treeVosBean;
    int turn = 0;
    int max = 0;

    /**
     * Values go into the arguments Bundle rather than fields, so the framework can restore them
     * when it re-creates the fragment.
     */
    public static ReciteReportColumnFragment getInstance(int turn , int max ,ReciteReportBean.TreeVosBean treeVosBean) {
        LogSaveManager.getInstance().record(4,"/ReciteReportColumnFragment","method:getInstance");
        MonitorTime.start();
        ReciteReportColumnFragment fragment =  new ReciteReportColumnFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("treeVosBean",treeVosBean);
        bundle.putInt("turn", turn);
        bundle.putInt("max", max);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/ReciteReportColumnFragment","method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_recite_report_column, container, false);
        // A missing key yields 0, which makes the guard below skip all filling.
        turn = getArguments().getInt("turn",0);
        max = getArguments().getInt("max",0);
        treeVosBean = (ReciteReportBean.TreeVosBean) getArguments().getSerializable("treeVosBean");
        studyTimesTv = view.findViewById(R.id.study_times_tv);
        studyRatioTv = view.findViewById(R.id.study_ratio_tv);
        graspRatioTv = view.findViewById(R.id.grasp_ratio_tv);
        HistogramView columnView = view.findViewById(R.id.column_view);
        if (treeVosBean != null && turn != 0){
            studyTimesTv.setText(String.format("学习时长：%s", DateUtil.sec2HMString(treeVosBean.getStudyTime())));
            // The ratio is a fraction: 0.4567 becomes "45.67" plus "%", giving "学习比例：45.67%".
            studyRatioTv.setText(String.format("学习比例：%s", String.format("%.2f", treeVosBean.getStudyRatio() * 100) + "%"));
            // The same max is applied in both branches, so it caps the two-bar and the three-bar
            // layouts alike.
            columnView.setMax(max);
            // Label and value arrays are passed in matching order, so the first label goes with
            // the first value. Turn 1 pairs total with studied; other turns add grasped as a third
            // bar.
            if (turn == 1){
                graspRatioTv.setVisibility(View.GONE);
                columnView.upDateTextForX(new String[]{"总题量", "已学习"});
                columnView.upData(new int[]{treeVosBean.getTotalCount(), treeVosBean.getStudyCount()});
            }else {
                graspRatioTv.setVisibility(View.VISIBLE);
                // getDegree is scaled the same way as the study ratio, so 0.5 shows as "50.00%".
                graspRatioTv.setText(String.format("掌握比例：%s", String.format("%.2f", treeVosBean.getDegree() * 100) + "%"));
                columnView.upDateTextForX(new String[]{"总题量", "已学习","已掌握"});
                columnView.upData(new int[]{treeVosBean.getTotalCount(), treeVosBean.getStudyCount(), treeVosBean.getGraspCount()});
            }
        }
        return view;
    }

    /**
     * Like onPause, this only logs and times the superclass call and adds no behaviour of its own.
     */
    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4,"/ReciteReportColumnFragment","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/fragment/recite/ReciteReportColumnFragment","method:onDestroy");
    }

    @Override
    public void onPause() {
        LogSaveManager.getInstance().record(4,"/ReciteReportColumnFragment","method:onPause");
        MonitorTime.start();
        super.onPause();
        MonitorTime.end("com/sellatia/fakao/fragment/recite/ReciteReportColumnFragment","method:onPause");
    }
}
