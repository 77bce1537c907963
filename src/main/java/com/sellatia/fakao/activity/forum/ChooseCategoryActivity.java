/*
 * Lets the user pick one entry from a list passed in as a JSON array string, and returns that
 * entry's id to the caller. The integer type chooses which of three bean lists is parsed from the
 * "data" extra. The same switch on type then sets the default title, the text of each row and the
 * id that is returned. The adapter reads choosePosition to draw the check mark, and a tap rewrites
 * it and redraws the list. The confirm button in the title bar sends RESULT_OK with "id" only once
 * a row is selected, and otherwise shows a toast.
 */
package com.sellatia.fakao.activity.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Kemu;
import com.sellatia.fakao.entry.LabelBean;
import com.sellatia.fakao.entry.PlantBean;
import com.sellatia.fakao.widget.TitleView;

import java.util.List;

public class ChooseCategoryActivity extends BaseActivity {

    TitleView titleView;
    ListView listView;
    int type;
    String title;
    String choosedString;
    /**
     * -1 means nothing is selected yet; confirm refuses to finish while it stays negative.
     */
    int choosePosition = -1;

    List<PlantBean> plantBeanList;
    List<LabelBean> labelBeanList;
    List<Kemu> kemuList;
    Adapter adapter;

    /**
     * Starts the picker for a result with request code 1022; data must be a JSON array matching
     * type (1 PlantBean, 2 LabelBean, 3 Kemu), and a non-empty title replaces the default title
     * for that type.
     */
    public static void startInstanceActivity(Activity context, int type, String data, String title, String choosedString) {
        Intent intent = new Intent(context, ChooseCategoryActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("choosedString", choosedString);
        context.startActivityForResult(intent, 1022);
    }

    /**
     * Same launch without a title, so the default title chosen by type is kept.
     */
    public static void startInstanceActivity(Activity context, int type, String data, String choosedString) {
        Intent intent = new Intent(context, ChooseCategoryActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("type", type);
        intent.putExtra("choosedString", choosedString);
        context.startActivityForResult(intent, 1022);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_category);
        // A missing type falls back to 2, the label list; for a type outside 1 to 3 no list is
        // parsed, getCount returns 0 and nothing can be chosen.
        type = getIntent().getIntExtra("type", 2);
        title = getIntent().getStringExtra("title");
        choosedString = getIntent().getStringExtra("choosedString");

        // Only the list matching type is filled and the other two stay null, so every later read
        // of a list goes through the same switch on type.
        switch (type) {
            case 1:
                plantBeanList = JSON.parseArray(getIntent().getStringExtra("data"), PlantBean.class);
                break;
            case 2:
                labelBeanList = JSON.parseArray(getIntent().getStringExtra("data"), LabelBean.class);
                break;
            case 3:
                kemuList = JSON.parseArray(getIntent().getStringExtra("data"), Kemu.class);
                break;
        }

        titleView = (TitleView) findViewById(R.id.title_view);
        listView = (ListView) findViewById(R.id.list_view);

        adapter = new Adapter();
        listView.setAdapter(adapter);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.rightText1.setText("确定");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For example, after a tap on the third row choosePosition is 2, and the id of the
                // third element of the active list is returned under "id".
                if (choosePosition >= 0) {
                    Intent intent = new Intent();
                    switch (type) {
                        case 1:
                            intent.putExtra("id",plantBeanList.get(choosePosition).getId());
                            break;
                        case 2:
                            intent.putExtra("id",labelBeanList.get(choosePosition).getId());
                            break;
                        case 3:
                            intent.putExtra("id",kemuList.get(choosePosition).getId());
                            break;
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    MyApplication.getMyApplication().toast("请选择", Toast.LENGTH_SHORT);
                }
            }
        });

        // Sets the default title per type; the non-empty title extra below overrides it, so this
        // order matters.
        switch (type) {
            case 1:
                titleView.setTitle("投稿到");
                break;
            case 2:
                titleView.setTitle("选择标签");
                break;
            case 3:
                titleView.setTitle("选择科目");
                break;
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setTitle(title);
        }
    }


    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Stays 0 when type matches no case, which leaves the list empty instead of touching a
            // null list.
            int count = 0;
            switch (type) {
                case 1:
                    count = plantBeanList.size();
                    break;
                case 2:
                    count = labelBeanList.size();
                    break;
                case 3:
                    count = kemuList.size();
                    break;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than a bean; getView reads the beans straight from the
            // active list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                // The Holder is kept in the view's tag so recycled rows skip the findViewById
                // lookups.
                convertView = LayoutInflater.from(ChooseCategoryActivity.this).inflate(R.layout.item_multy_choose, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            switch (type) {
                case 1:
                    holder.text.setText(plantBeanList.get(position).getName());
                    break;
                case 2:
                    holder.text.setText(labelBeanList.get(position).getLabelName());
                    break;
                case 3:
                    holder.text.setText(kemuList.get(position).getContent());
                    break;
            }
            // Hides the divider only on the last row; with 5 items, row 4 has none.
            holder.line.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
            holder.check.setVisibility(choosePosition == position ? View.VISIBLE : View.GONE);

            // Preselect the item whose text matches the previously chosen value
            if (choosePosition < 0) {
                // The match runs as rows are drawn, so the first bound row whose text equals
                // choosedString wins; after that choosePosition is non-negative, and the
                // preselection never overrides a later tap. A null choosedString matches nothing.
                if(holder.text.getText().toString().equals(choosedString)){
                    choosePosition=position;
                    holder.check.setVisibility(View.VISIBLE);
                }
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged redraws every visible row, so the check above is
                    // recomputed and the old row loses its mark.
                    choosePosition = position;
                    adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }


    /**
     * Caches the row's text, check mark and divider views so getView can rebind them without
     * looking them up again.
     */
    class Holder {
        TextView text;
        View check;
        View line;

        public Holder(View root) {
            text = (TextView) root.findViewById(R.id.text);
            check = root.findViewById(R.id.check);
            line = root.findViewById(R.id.line);
        }
    }
}
