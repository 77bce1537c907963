/*
 * Binds courses to cards in a RecyclerView for two screens, the home feed and the user's own
 * courses, chosen by the type given to the constructor. setCourseList replaces the data and
 * refreshes everything. onBindViewHolder then loads the cover through Glide, builds the title from
 * optional badges plus the name, and derives a status line from completion and skip state. Row
 * taps go to an optional listener as positions.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.util.RoundBackgroundColorSpan;

import java.util.ArrayList;
import java.util.List;

public class CourseItemAdapter extends RecyclerView.Adapter<CourseItemAdapter.ViewHolder> {
    /**
     * Looks up the card's views once per inflated item.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView courseName;
        TextView teacherName;
        TextView status;
        TextView learnNum;

        /**
         * Spacer shown only under the last card.
         */
        View blank;

        public ViewHolder(View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.cover);
            courseName = itemView.findViewById(R.id.course_name);
            teacherName=itemView.findViewById(R.id.teacher_name);
            learnNum=itemView.findViewById(R.id.learn_num);
            status=itemView.findViewById(R.id.status);
            blank=itemView.findViewById(R.id.blank);
        }
    }

    /**
     * Values for the constructor's type; home tints the learner count, and my-course adds a type
     * badge before the title.
     */
    public static int typeHome=1;//首页卡片
    public static int typeMyCourse=2;//我的课程

    public interface OnItemClickListener {
        void onClick( int position);
    }

    OnItemClickListener onItemClickListener;

    /**
     * Takes effect for rows bound after it is set, since onBindViewHolder attaches the click
     * handler only when a listener exists.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    private List<Course> courseList = new ArrayList<>();
    private Context context;

    public CourseItemAdapter(Context context,int type) {
        this.context = context;
        this.type=type;
    }

    public void setCourseList(List<Course> courseList) {
        // A null list becomes an empty one, so getItemCount never sees null.
        this.courseList = courseList == null ? new ArrayList<>() : courseList;
        notifyDataSetChanged();
    }

    private int type;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.course_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Course course = courseList.get(position);

        // The same gray rounded shape stands in while the cover loads and when loading fails.
        RequestOptions opt = GlideOption.getRoundOpt(8)
                .error(R.drawable.shape_round8_grayfa)
                .placeholder(R.drawable.shape_round8_grayfa);

        Glide.with(context).load(course.getCover()).apply(opt).into(holder.cover);

        if(TextUtils.isEmpty(course.getTeacher())){
            holder.teacherName.setVisibility(View.GONE);
        }else {
            holder.teacherName.setVisibility(View.VISIBLE);
            holder.teacherName.setText(course.getTeacher());
        }

        if(this.type==typeHome){
            holder.learnNum.setTextColor(context.getResources().getColor(R.color.theme_color));
        }
        holder.learnNum.setText(String.format("学习人数: %s", String.valueOf(course.getNum())));

        // The title is built as [vip badge + two spaces] [type badge + one space] name; e.g. a
        // course with getIsVip() of 2 on the my-course screen reads 'vip', two spaces, its type
        // name, a space, then the name.
        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder();

        if(course.getIsVip()==2){
            SpannableString spanTxt = new SpannableString("vip");
            // Styles all three letters of 'vip' with a rounded coloured background, 80% size and
            // bold italic.
            spanTxt.setSpan(new RoundBackgroundColorSpan(context, R.color.browna5, R.color.brown7d,R.color.white,6), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanTxt.setSpan(new RelativeSizeSpan(0.8f),0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanTxt.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableStringBuilder.append(spanTxt);
            spannableStringBuilder.append("  ");
        }

        if(this.type==typeMyCourse){
            // The badge background comes from the course's own type colour, and the badge is shown
            // at 75% size.
            SpannableString spanTxt = new SpannableString(course.getTypeName());
            spanTxt.setSpan(new RoundBackgroundColorSpan(context, R.color.white, course.getTypeColor()), 0, spanTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanTxt.setSpan(new RelativeSizeSpan(0.75f),0,spanTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spanTxt);
            spannableStringBuilder.append(" ");

        }

        spannableStringBuilder.append(course.getName());

        holder.courseName.setText(spannableStringBuilder);

        if(onItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time.
                    onItemClickListener.onClick(position);
                }
            });
        }

        if(position==courseList.size()-1){
            holder.blank.setVisibility(View.VISIBLE);
        }else {
            holder.blank.setVisibility(View.GONE);
        }

        // Made visible first so that a recycled holder whose status was hidden shows it again when
        // needed.
        holder.status.setVisibility(View.VISIBLE);
        // Course status 2 shows completed in the theme colour; otherwise skip status 2 shows
        // skipped and 3 shows skip under review in orange, and any other value hides the line.
        if(course.getCourseStatus()==2){
            holder.status.setText("已完成");
            holder.status.setTextColor(context.getResources().getColor(R.color.theme_color));
        }else{
            if(course.getSkipStatus()==2){
                holder.status.setText("课程已跳过");
                holder.status.setTextColor(context.getResources().getColor(R.color.orange2e));
            }else if(course.getSkipStatus()==3){
                holder.status.setText("跳过审核中");
                holder.status.setTextColor(context.getResources().getColor(R.color.orange2e));
            }else {
                holder.status.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return courseList.size();
    }
}
