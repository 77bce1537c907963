/*
 * Lets the user pick a number of daily study hours from a list of integers, shown as "N小时" rows
 * with a check mark on the selected row. Tapping a row records its index and refreshes the list.
 * OK shows a toast when nothing is picked; otherwise it passes the chosen hours to the callback
 * and dismisses. The hint text depends on isFirst. setChoosePosition uses the adapter created in
 * onCreate, so it must be called only after the dialog has been created.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

import java.util.List;

/**
 * 修改每天计划学习时间
 */
@Deprecated
public class ReciteStudyTimeDialog extends Dialog{
    Context context;
    List<Integer> names;
    private ListView listView;
    Adapter adapter;
    TextView tips;
    TextView ok;
    /**
     * -1 means no row is selected. This is the starting state, and indexes past the end fall back
     * to it.
     */
    int choosePosition=-1;
    OnItemClick onClickListener;
    boolean isFirst = false;

    @Override
    protected void onStart() {
        super.onStart();
        // A transparent window background so the layout's own shape shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public ReciteStudyTimeDialog(Context context, List<Integer> names, boolean isFirst, OnItemClick onClickListener) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.isFirst = isFirst;
        this.names = names;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recite_study_time);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sized to 80% of the screen in each direction; the double is truncated to an int.
        lp.width = (int) (DeviceUtil.getScreenWidth(context)*0.8);
        lp.height = (int) (DeviceUtil.getScreenHeight(context)*0.8);
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
        listView = findViewById(R.id.list_view);
        tips = findViewById(R.id.tips_tv);
        // isFirst selects between two hints: one for a first-time setting and one for a change to
        // an existing setting.
        if (isFirst){
            tips.setText("设置后才能生成计划，请稍后开始学习");
        }else {
            tips.setText("调整后将会影响次日计划");
        }
        ok = findViewById(R.id.ok_tv);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing chosen, a toast appears and the dialog stays open.
                if (choosePosition<0){
                    MyApplication.getMyApplication().toast("请选择学习时间", Toast.LENGTH_SHORT);
                    return;
                }
                // Without a callback, OK neither reports the choice nor closes the dialog.
                if (onClickListener!=null){
                    onClickListener.onClick(names.get(choosePosition));
                    dismiss();
                }
            }
        });
        adapter = new Adapter();
        listView.setAdapter(adapter);
    }

    /**
     * Example: with 5 entries, position 5 becomes -1. A negative position is kept as it is and
     * matches no row.
     */
    public void setChoosePosition(int position){
        choosePosition = position>=names.size()?-1:position;
        adapter.notifyDataSetChanged();
    }

    public interface OnItemClick{
        void onClick(Integer hours);
    }

    class Adapter extends BaseAdapter{
        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the index rather than the hour value, and getItemId returns 0 for
            // every row.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Reused rows keep their Holder in the view tag, so the child views are looked up only
            // once per inflated row.
            if (convertView==null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_choose,parent,false);
                convertView.setBackgroundColor(0x00000000);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (Holder) convertView.getTag();
            }
            // Example: an entry of 2 shows "2小时".
            holder.content.setText(names.get(position)+"小时");
            if (choosePosition==position){
                holder.rightIc.setVisibility(View.VISIBLE);
            }else {
                holder.rightIc.setVisibility(View.GONE);
            }
            // The click listener is set again on every getView, so a reused row selects the
            // position it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setChoosePosition(position);
                }
            });
            return convertView;
        }
    }

    class Holder{
        TextView content;
        ImageView rightIc;

        public Holder(View itemView) {
            content = itemView.findViewById(R.id.content);
            rightIc = itemView.findViewById(R.id.right_ic);
        }
    }
}
