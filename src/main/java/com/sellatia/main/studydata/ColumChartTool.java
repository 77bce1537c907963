/*
 * Fills a ColumnChartView with a column chart: seven x-axis positions, each showing the same
 * column of three subcolumns with random heights in three fixed colors, plus styled bottom and
 * left axes. The chart is made non-interactive, so it only displays data.
 */
package com.sellatia.main.studydata;

import android.graphics.Color;

import com.sellatia.widget.hellocharts.model.Axis;
import com.sellatia.widget.hellocharts.model.AxisValue;
import com.sellatia.widget.hellocharts.model.Column;
import com.sellatia.widget.hellocharts.model.ColumnChartData;
import com.sellatia.widget.hellocharts.model.SubcolumnValue;
import com.sellatia.widget.hellocharts.view.ColumnChartView;

import java.util.ArrayList;
import java.util.List;

public class ColumChartTool {

   public static void setChartViewData(ColumnChartView mChartView) {
        List<String> xValues = new ArrayList<String>();
        List<Integer> colorList = new ArrayList<Integer>();
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        List<SubcolumnValue> subcolumnValues = new ArrayList<SubcolumnValue>();
        List<Column> pillarList = new ArrayList<Column>();
        Column pillar = new Column();

        xValues.add("");
        xValues.add("");
        xValues.add("");
        xValues.add("");
        xValues.add("");
        xValues.add("");
        xValues.add("");
        colorList.add(Color.parseColor("#009BDB"));
        colorList.add(Color.parseColor("#85B74F"));
        colorList.add(Color.parseColor("#ff0000"));

       // Creates one subcolumn per color. Math.random() * 100 gives heights from 0 up to but not
       // including 100, and new values are drawn on every call.
       for (int i = 0; i < 3; i++) {
           subcolumnValues.add(new SubcolumnValue((float) (Math.random() * 100), colorList.get(i)));
       }

        // Each of the seven positions gets an axis value at index i and a reference to the single
        // shared pillar. Any setting applied to pillar afterwards, such as its values, therefore
        // shows at every position.
        for (int i = 0; i < xValues.size(); i++) {
            axisValues.add(new AxisValue(i).setLabel(xValues.get(i)));
            pillarList.add(pillar);
        }

        // Value labels appear on every column, not only on a selected one.
        pillar.setHasLabels(true);
        pillar.setHasLabelsOnlyForSelected(false);

        ColumnChartData data = new ColumnChartData(pillarList);
        pillar.setValues(subcolumnValues);

        /**
         * X坐标轴
         */
        Axis axisX = new Axis(axisValues);
        axisX.setHasLines(false);//x轴分割线
        axisX.setLineColor(Color.parseColor("#ff0000"));// x轴分线颜色
        axisX.setTextColor(Color.parseColor("#666666"));// 坐标字体颜色
        axisX.setTextSize(10);//设置字体大小
        axisX.setName("底部标题");
        axisX.setHasTiltedLabels(true);
        //坐标轴标注大小
        axisX.setMaxLabelChars(10);

        axisX.setHasSeparationLine(true);//设置x轴分割线  可被y轴分割线遮盖
        //给表格添加x轴坐标轴
        data.setAxisXBottom(axisX);

        /**
         * Y坐标轴
         */
        Axis axisY = new Axis();
        axisY.setHasLines(false);//y轴分割线
        axisY.setName("左边标题");
        axisY.setHasTiltedLabels(true);
        axisY.setTextColor(Color.parseColor("#666666"));

        data.setAxisYLeft(axisY);

        /**
         * 表格参数
         */
        data.setFillRatio(0.7f);  //柱子宽度

        // With interaction off, touches do not change the chart.
        mChartView.setInteractive(false);
        mChartView.setColumnChartData(data);
    }
}
