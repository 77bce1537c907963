/*
 * Shows cached courses in a RecyclerView backed by a fastjson JSONArray. Each element is kept as
 * its raw JSONObject. onBindViewHolder converts it to a Course for the cover, name and teacher,
 * and reads cardNum and fileSize straight from the object by key. setCourseList copies in only the
 * elements that convert to a non-null Course. Tapping a row opens CacheCardActivity with that
 * element when the user is logged in, and shows the no-login dialog otherwise.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CacheCardActivity;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.util.DialogUtil;

public class CacheCourseAdapter extends RecyclerView.Adapter<CacheCourseAdapter.ViewHolder> {
    private Context context;
    /**
     * The adapter's own array. setCourseList refills it instead of keeping the caller's array, so
     * elements added to or removed from the caller's array are not seen until the next call.
     */
    private JSONArray courseList = new JSONArray();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cache_list_course_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Course course = JSON.toJavaObject(courseList.getJSONObject(position),Course.class);
        Glide.with(context).load(course.getCover()).apply(GlideOption.getRoundOpt(8)).into(holder.cover);
        holder.courseName.setText(course.getName());
        if(TextUtils.isEmpty(course.getTeacher()))
            holder.teacherName.setVisibility(View.GONE);
        else {
            holder.teacherName.setVisibility(View.VISIBLE);
            holder.teacherName.setText(course.getTeacher());
        }

        // A missing or empty cardNum hides the line. Otherwise cardNum and fileSize are shown
        // together in one formatted string.
        if(TextUtils.isEmpty(courseList.getJSONObject(position).getString("cardNum")))
            holder.cardNum.setVisibility(View.GONE);
        else {
            holder.cardNum.setVisibility(View.VISIBLE);
            holder.cardNum.setText(String.format("已缓存：%s   大小：%s", courseList.getJSONObject(position).getString("cardNum"), courseList.getJSONObject(position).getString("fileSize")));
        }

        // The spacer view appears only under the last row.
        if(position==courseList.size()-1)
            holder.blank.setVisibility(View.VISIBLE);
        else
            holder.blank.setVisibility(View.GONE);
        // The listener is set again on every bind, so the captured position matches the row's
        // current data. setCourseList notifies a full change, which rebinds every row after a
        // refill.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at click time, so the rows need no rebinding after the user
                // logs in.
                if (MyApplication.getMyApplication().checkIsLogin())
                    CacheCardActivity.startInstanceActivity(context, courseList.getJSONObject(position));
                else
                    DialogUtil.showNoLoginDialog(context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return courseList.size();
    }

    public CacheCourseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null or empty input leaves the list empty. Each element is converted once here and any that
     * yield null are dropped, so an array of three with one such element gives two rows.
     */
    public void setCourseList(JSONArray courseList) {
        this.courseList.clear();
        if(courseList!=null&&courseList.size()>0) {
            for (int i = 0; i < courseList.size(); i++) {
                Course course = JSON.toJavaObject(courseList.getJSONObject(i),Course.class);
                if(course!=null)
                    this.courseList.add(courseList.get(i));
            }
        }
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView courseName;
        TextView teacherName;
        TextView cardNum;
        View blank;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            courseName = itemView.findViewById(R.id.course_name);
            teacherName = itemView.findViewById(R.id.teacher_name);
            cardNum = itemView.findViewById(R.id.learn_num);
            blank = itemView.findViewById(R.id.blank);
        }
    }
}
