package com.sellatia.user.school;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.sellatia.user.R;
import com.sellatia.user.http.school.SchoolResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies a ListView with one plain TextView row per SchoolResp, built in code rather than from a
 * layout. resetSchoolList replaces the whole content and redraws, and getItem returns the
 * SchoolResp so callers can read the name of a tapped row.
 */
public class SchoolAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The adapter's own list: resetSchoolList copies entries into it instead of keeping the
     * caller's list.
     */
    private List<SchoolResp> mSchoolNameList = new ArrayList<>(0);

    public SchoolAdapter(Context ctx){
        mContext = ctx;
    }

    public void resetSchoolList(List<SchoolResp> schoolList){
        // Clear then addAll replaces the content in place; an empty list leaves the adapter with
        // zero rows.
        mSchoolNameList.clear();
        mSchoolNameList.addAll(schoolList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSchoolNameList.size();
    }

    @Override
    public SchoolResp getItem(int position) {
        return mSchoolNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A new row is styled only when it is first created; recycled rows already carry the style
        // and only get new text.
        if (convertView == null) {
            //设置条目的样式
            textView = new TextView(mContext);
            // The single-argument setTextSize is in sp units.
            textView.setTextSize(14);//设置字号
            textView.setTextColor(mContext.getResources().getColor(R.color.text_dark));//设置黑色色
            /*记得设置不同手机的分辨率适配*/
            int dp_15 = ConvertUtils.dp2px(15);
            textView.setPadding(0, dp_15, 0, dp_15);//设置边距
            textView.setBackgroundColor(Color.WHITE);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            convertView = textView;
        } else {
            textView = (TextView) convertView;
        }
        textView.setText(mSchoolNameList.get(position).getName());
        return convertView;
    }
}
