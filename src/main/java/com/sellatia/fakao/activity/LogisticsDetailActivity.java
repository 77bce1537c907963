/*
 * Shows the tracking history of one shipment. onCreate parses the JSON string from the "data"
 * extra into the shared logisticsDetail field and writes the courier name and tracking number into
 * the header. It then attaches LogisticsAdapter, which reads that field directly for every row.
 * The field and its traces list must therefore be set before the adapter is attached. Row 0 is
 * highlighted and takes its icon digit from the overall state, while later rows take it from their
 * own action code, compared with the next trace's code.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.LogisticsDetail;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;

public class LogisticsDetailActivity extends BaseActivity {
    String TAG = "LogisticsDetailActivity";
    LogisticsDetail logisticsDetail;

    TitleView titleView;
    EmptyView empty;
    ListView listView;
    TextView orderNum;
    TextView company;

    /**
     * Launches the screen with the raw detail JSON under the "data" key, which onCreate reads
     * back. Callers pass the string unparsed, as LogisticsListActivity does with a response's
     * data.
     */
    public static void startInstanceActivity(Context context, String data) {
        Intent intent = new Intent();
        intent.setClass(context, LogisticsDetailActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_detail);
        titleView = (TitleView) findViewById(R.id.title_view);
        company = (TextView) findViewById(R.id.company);
        orderNum = (TextView) findViewById(R.id.order_id);
        listView = (ListView) findViewById(R.id.list_view);
        empty = (EmptyView) findViewById(R.id.empty_view);
        // The ListView shows this empty view whenever the adapter reports zero traces.
        listView.setEmptyView(empty);
        String data = getIntent().getStringExtra("data");
        titleView.setTitle("物流信息");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Parsing only happens when the extra is non-empty.
        if (!TextUtils.isEmpty(data)) {
            logisticsDetail = JSON.parseObject(data, LogisticsDetail.class);
        }
        // A missing traces array is replaced by an empty list, so getCount and getView can call
        // size() on it. The list then shows the empty view.
        if (logisticsDetail.getTraces() == null) {
            logisticsDetail.setTraces(new ArrayList<>());
        }
        company.setText(logisticsDetail.getExpName());
        orderNum.setText(String.format("快递单号：%s", logisticsDetail.getLogisticCode()));
        LogisticsAdapter adapter = new LogisticsAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Rows are read straight from logisticsDetail's traces by position. getItem and getItemId
     * return placeholders, and nothing here relies on them.
     */
    class LogisticsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return logisticsDetail.getTraces().size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in the view tag, so every branch below
            // must set the text, colour, line visibility and icon again. A digit that matches no
            // switch case leaves whatever image the recycled row already had.
            if (view == null) {
                view = LayoutInflater.from(LogisticsDetailActivity.this).inflate(R.layout.item_logistics_detail, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.station.setText(logisticsDetail.getTraces().get(i).getAcceptStation());
            // Each space in the accept time becomes a line break, so a date part and a clock part
            // separated by one space print on two lines.
            holder.time.setText(logisticsDetail.getTraces().get(i).getAcceptTime().replace(" ", "\n"));
            // The connector line is hidden only on the last row. For example, with 3 traces row 2
            // has no line, while rows 0 and 1 show it.
            if (i == logisticsDetail.getTraces().size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

            // Row 0 is treated as the highlighted entry only when the detail has a state. Its icon
            // digit comes from the first character of that state, not from the trace's own action.
            if (i == 0 && !TextUtils.isEmpty(logisticsDetail.getState())) {
                holder.time.setTextColor(ContextCompat.getColor(LogisticsDetailActivity.this, R.color.text_blue));
                holder.station.setTextColor(ContextCompat.getColor(LogisticsDetailActivity.this, R.color.text_blue));
                int stat = Integer.parseInt(logisticsDetail.getState().substring(0, 1));
                int lastStat = -1;
                // The next trace's action is read at i + 1. If that trace is missing, or its first
                // character doesn't parse, the exception is logged and lastStat stays -1, which
                // never equals a single parsed digit.
                if(logisticsDetail.getTraces().size() > 0){
                    try {
                        lastStat = Integer.parseInt(logisticsDetail.getTraces().get(i + 1).getAction().substring(0, 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // When this row's digit equals the next row's and isn't 3, a plain blue icon is
                // used. For example, state 2 followed by an action starting with 2 gives exp_blue,
                // while 3 followed by 3 still gets exp3.
                if (stat == lastStat && stat != 3) {
                    holder.img.setImageResource(R.drawable.exp_blue);
                } else {
                    switch (stat) {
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
                // Other rows are grey and take their digit from their own action, as is row 0 when
                // the state is empty. An action that can't be parsed leaves stat at 0, which
                // matches no case.
                holder.time.setTextColor(ContextCompat.getColor(LogisticsDetailActivity.this, R.color.gray999999));
                holder.station.setTextColor(ContextCompat.getColor(LogisticsDetailActivity.this, R.color.gray999999));

                int stat = 0;
                int lastStat = -1;
                try {
                    stat = Integer.parseInt(logisticsDetail.getTraces().get(i).getAction().substring(0, 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only rows before the last compare themselves with a following trace. The last
                // row keeps lastStat at -1, so a digit from 1 to 4 always gets its numbered grey
                // icon.
                if (i < logisticsDetail.getTraces().size() - 1) {
                    try {
                        lastStat = Integer.parseInt(logisticsDetail.getTraces().get(i + 1).getAction().substring(0, 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same rule as the highlighted row: equal consecutive digits other than 3 collapse
                // into exp_gray, and otherwise the digit picks one of the numbered grey icons.
                if (stat == lastStat && stat != 3) {
                    holder.img.setImageResource(R.drawable.exp_gray);
                } else {
                    switch (stat) {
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
            return view;
        }
    }

    /**
     * Caches a trace row's child views, which are looked up once when the item layout is inflated.
     */
    class ViewHolder {
        TextView station;
        TextView time;
        ImageView img;
        View line;

        public ViewHolder(View v) {
            station = (TextView) v.findViewById(R.id.station);
            time = (TextView) v.findViewById(R.id.time);
            img = (ImageView) v.findViewById(R.id.img);
            line = v.findViewById(R.id.line);
        }
    }
}
