/*
 * Lists year entries from a JSONArray of BaseData and marks those already in the user's topic
 * years. The constructor parses UserInfo.getTopicYear() as a JSON array into the integer list
 * yearInfo. setData swaps in a new array and refreshes the list. getView converts each element to
 * BaseData, shows its content with a year suffix, and shows the check view when that content, read
 * as an integer, is in yearInfo.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.BaseData;
import com.sellatia.fakao.entry.UserInfo;
import com.sellatia.fakao.log.MyLog;

import java.util.ArrayList;
import java.util.List;

public class ModifyAdapter extends BaseAdapter {

    private Context context;
    private JSONArray jsonArray;
    private List<Integer> yearInfo;

    public ModifyAdapter(Context context, UserInfo userInfo) {
        this.context = context;
        // Starts empty, so getCount is 0 until setData supplies entries.
        this.jsonArray = new JSONArray();
        JSONArray temp = JSONArray.parseArray(userInfo.getTopicYear());
        MyLog.d("TAG", "temp:" + temp);
        this.yearInfo = new ArrayList<>();
        // A null or empty topic-year array leaves yearInfo empty. Each element is converted
        // through its string form, so a non-numeric element throws NumberFormatException.
        if (temp != null && temp.size() > 0)
            for (Object object : temp)
                yearInfo.add(Integer.valueOf(object.toString()));
    }

    public void setData(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return jsonArray.size();
    }

    @Override
    public BaseData getItem(int position) {
        // A new BaseData is built from the JSON on every call.
        return JSON.toJavaObject(jsonArray.getJSONObject(position), BaseData.class);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       View item;
       ViewHolder viewHolder;
       if(convertView != null){
           item = convertView;
           viewHolder = (ViewHolder) item.getTag();
       }else {
           // Inflated with a null parent, so the row's root layout params come from the ListView
           // rather than from the XML.
           item = View.inflate(context, R.layout.modify_adapter, null);
           viewHolder = new ViewHolder();
           viewHolder.name = (TextView) item.findViewById(R.id.name);
           viewHolder.check = item.findViewById(R.id.check);
           item.setTag(viewHolder);
       }
       BaseData baseData = JSON.toJavaObject(jsonArray.getJSONObject(position), BaseData.class);
       viewHolder.name.setText(String.format("%s年", baseData.getContent()));
       // Content must be numeric. Integer.valueOf boxes it and contains compares with equals, so
       // matching is by value.
       if(yearInfo.contains(Integer.valueOf(baseData.getContent())))
           viewHolder.check.setVisibility(View.VISIBLE);
       else
           viewHolder.check.setVisibility(View.GONE);

       return item;
    }

    private class ViewHolder {
        TextView name;
        View check;
    }

    /**
     * Returns the live list, so adding to or removing from it changes which rows are checked on
     * the next redraw.
     */
    public List<Integer> getYearInfo() {
        return yearInfo;
    }
}
