/*
 * Shows a shipment's tracking history, received as a JSON string in the "data" extra. onCreate
 * parses the string into a LogisticsDetail, shows the carrier name and tracking number, and binds
 * the trace list through the inner adapter. Each row shows the station text and a time split onto
 * two lines, plus a connector line that is hidden on the last row. The first row is drawn in the
 * theme color with its icon taken from the overall state; later rows are gray with their icon
 * taken from their own action. Each icon choice compares a row's leading digit with the next
 * row's.
 */
package com.sellatia.fakao.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.LogisticsDetail;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;

public class LogisticsDetailActivity extends BaseActivity {

    String TAG = "LogisticsDetailActivity";
    TitleView titleView;
    TextView company, orderNum;
    ListView listView;
    EmptyView empty;
    LogisticsDetail logisticsDetail;

    /**
     * data is expected to be the JSON form of a LogisticsDetail.
     */
    public static void startInstanceActivity(Context context, String data) {
        LogSaveManager.getInstance().record(4, "/LogisticsDetailActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(context, LogisticsDetailActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/shop/LogisticsDetailActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/LogisticsDetailActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_detail);
        titleView = findViewById(R.id.title_view);
        company = findViewById(R.id.company);
        orderNum = findViewById(R.id.order_id);
        listView = findViewById(R.id.list_view);
        empty = findViewById(R.id.empty_view);
        // The empty view appears whenever the adapter's count is 0.
        listView.setEmptyView(empty);
        String data = getIntent().getStringExtra("data");
        titleView.setTitle("物流信息");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (!TextUtils.isEmpty(data)) {
            logisticsDetail = JSON.parseObject(data, LogisticsDetail.class);
        }
        // Swapping null traces for an empty list lets getCount return 0, so the empty view shows
        // instead of an empty list.
        if (logisticsDetail.getTraces() == null) {
            logisticsDetail.setTraces(new ArrayList<>());
        }
        company.setText(logisticsDetail.getExpName());
        orderNum.setText(String.format("快递单号：%s", logisticsDetail.getLogisticCode()));
        LogisticsAdapter adapter = new LogisticsAdapter();
        listView.setAdapter(adapter);
        MonitorTime.end("com/sellatia/fakao/activity/shop/LogisticsDetailActivity", "method:onCreate");
    }

    class LogisticsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Rows come straight from traces; getItem and getItemId are not used by this screen,
            // so they return fixed values.
            return logisticsDetail.getTraces().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the ViewHolder stored in the view's tag, so findViewById runs
            // once per inflated row.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(LogisticsDetailActivity.this).inflate(R.layout.item_logistics_detail, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.station.setText(logisticsDetail.getTraces().get(position).getAcceptStation());
            // A time with date and clock parts separated by a space is shown as two lines.
            holder.time.setText(logisticsDetail.getTraces().get(position).getAcceptTime().replace(" ", "\n"));
            // The last row hides its connector so the timeline ends at the final trace.
            if (position == logisticsDetail.getTraces().size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

            // The first row is highlighted only when the overall state is non-empty; its icon
            // comes from the first character of that state, read as a digit.
            if (position == 0 && !TextUtils.isEmpty(logisticsDetail.getState())) {
                holder.time.setTextColor(ContextCompat.getColor(LogisticsDetailActivity.this, R.color.theme_color));
                holder.station.setTextColor(ContextCompat.getColor(LogisticsDetailActivity.this, R.color.theme_color));
                int state = Integer.parseInt(logisticsDetail.getState().substring(0, 1));
                // -1 never matches a parsed digit, so an unreadable next action always leads to
                // the state-specific icon.
                int nextState = -1;
                if (logisticsDetail.getTraces().size() > 0) {
                    try {
                        // With only one trace, get(1) throws; the exception is caught and
                        // nextState stays -1.
                        nextState = Integer.parseInt(logisticsDetail.getTraces().get(position + 1).getAction().substring(0, 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // If the next row has the same leading digit and it is not 3, a plain blue dot is
                // used. For example, state "2" with next action "2" gives exp_blue, and state "3"
                // with next action "3" still gives exp3.
                if (state == nextState && state != 3) {
                    holder.img.setImageResource(R.drawable.exp_blue);
                } else {
                    // State 0, or any digit outside 1 to 4, sets no image.
                    switch (state) {
                        case 0:
                            break;
                        case 1:
                            holder.img.setImageResource(R.drawable.exp1);
                            break;
                        case 2:
                            holder.img.setImageResource(R.drawable.exp2);
                            break;
                        case 3:
                            holder.img.setImageResource(R.drawable.exp3);
                            break;
                        case 4:
                            holder.img.setImageResource(R.drawable.exp4);
                            break;
                    }
                }


            } else {
                holder.time.setTextColor(ContextCompat.getColor(LogisticsDetailActivity.this, R.color.gray999999));
                holder.station.setTextColor(ContextCompat.getColor(LogisticsDetailActivity.this, R.color.gray999999));
                // pstate stays 0 when the action is missing or unparseable, and 0 matches no icon
                // case below.
                int pstate = 0;
                try {
                    pstate = Integer.parseInt(logisticsDetail.getTraces().get(position).getAction().substring(0, 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int state = pstate;
                int nextState = -1;
                // The last row has no next trace, so nextState stays -1 there.
                if (position < logisticsDetail.getTraces().size() - 1) {
                    try {
                        nextState = Integer.parseInt(logisticsDetail.getTraces().get(position + 1).getAction().substring(0, 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The same grouping rule as the first row applies, using the gray dot and the gray
                // icon variants.
                if (state == nextState && state != 3) {
                    holder.img.setImageResource(R.drawable.exp_gray);
                } else {
                    switch (state) {
                        case 1:
                            holder.img.setImageResource(R.drawable.exp1g);
                            break;
                        case 2:
                            holder.img.setImageResource(R.drawable.exp2g);
                            break;
                        case 3:
                            holder.img.setImageResource(R.drawable.exp3g);

                            break;
                        case 4:
                            holder.img.setImageResource(R.drawable.exp4g);

                            break;
                    }
                }

            }

            return convertView;
        }
    }

    /**
     * Caches a row's station text, time text, icon and connector so getView can refill recycled
     * rows.
     */
    class ViewHolder {
        TextView station, time;
        ImageView img;
        View line;

        public ViewHolder(View view) {
            station = view.findViewById(R.id.station);
            time = view.findViewById(R.id.time);
            img = view.findViewById(R.id.img);
            line = view.findViewById(R.id.line);
        }
    }
}
