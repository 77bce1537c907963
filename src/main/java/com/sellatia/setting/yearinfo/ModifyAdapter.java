/*
 * Backs a grid of year cells with a JSON array whose objects each carry a numeric "content"
 * string, and shows a cell's check mark when that year is in a list of selected years. The rows
 * are replaced all at once through setData. The selection list is handed out by getYearInfo and
 * edited by the caller, who then calls notifyDataSetChanged to redraw.
 */
package com.sellatia.setting.yearinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellatia.setting.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModifyAdapter extends BaseAdapter {

    private Context context;
    private JSONArray jsonArray;
    /**
     * Selected years; the caller's list is kept as given, not copied, so edits made through
     * getYearInfo change that same list.
     */
    private List<Integer> yearInfo;


    public ModifyAdapter(Context context, List<Integer> yearInfo) {
        this.context = context;
        this.jsonArray = new JSONArray();
        this.yearInfo = new ArrayList<>();
        if (yearInfo != null) {
            this.yearInfo = yearInfo;
        }
    }


    public void setData(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return jsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // An out-of-range position or a non-object entry yields null instead of an exception.
        try {
            return jsonArray.getJSONObject(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers have to work from the position.
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        ViewHolder holder;
        if (v != null) {
            holder = (ViewHolder) v.getTag();
        }else {
            v = View.inflate(context, R.layout.modify_adapter, null);
            holder = new ViewHolder();
            holder.name = v.findViewById(R.id.name);
            holder.check = v.findViewById(R.id.check);
            v.setTag(holder);
        }
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(position);
            holder.name.setText(String.format("%s年", jsonObject.getString("content")));
            // A content of "2020" is shown as 2020 followed by the year character, and is checked
            // when Integer 2020 is in the selection.
            if (yearInfo.contains(Integer.valueOf(jsonObject.getString("content")))){
                holder.check.setVisibility(View.VISIBLE);
            }else {
                holder.check.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        return v;
    }

    public List<Integer> getYearInfo() {
        return yearInfo;
    }

    private class ViewHolder{
        TextView name;
        View check;
    }


}
