/*
 * Previews a topic in a dialog: its HTML title, a type label and, when the topic has item text, a
 * list of options labelled A, B, C and so on. In onCreate the items are split on newlines and
 * stripped of a leading letter-and-dot prefix before the inner Adapter reads the item array. The
 * row labels therefore come from position, not from the text. The confirm button dismisses and
 * then forwards the click to the listener given at construction, while cancel only dismisses.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.CustomListView;

public class TopicPreDialog extends Dialog {

    private TextView title;
    private TextView close;
    private TextView cancle;
    private TextView label;
    CustomListView listView;

    Topic topic;
    View.OnClickListener listener;

    public TopicPreDialog(Context context,Topic topic,View.OnClickListener listener){
        super(context, R.style.theme_dialog);
        this.topic=topic;
        this.listener=listener;
    }

    /**
     * Option labels by position: the adapter shows entry n as the label for item n.
     */
    private String[] answerString = new String[]{"A", "B", "C", "D",
            "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Stays null when the topic has no item text, in which case no adapter is set.
     */
    private String[] item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_topic_pre);
        WindowManager.LayoutParams params=getWindow().getAttributes();
        // Width is 90% and height 70% of the screen, e.g. 972 by 1344 px on a 1080 by 1920 screen.
        params.width=((int) (DeviceUtil.getScreenWidth(getContext())*0.9));
        //默认高度70%
        params.height=((int) (DeviceUtil.getScreenHeight(getContext())*0.7));
        getWindow().setAttributes(params);
        title=(TextView) findViewById(R.id.title);
        close=(TextView) findViewById(R.id.ok);
        cancle=(TextView) findViewById(R.id.cancel);
        label=(TextView) findViewById(R.id.label);
        listView=(CustomListView) findViewById(R.id.list_view);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener!=null){
                    listener.onClick(v);
                }
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setCanceledOnTouchOutside(true);

        title.setText(Html.fromHtml(topic.getTitle()));
        label.setText(TopicPropertiesUtil.topicTypeToString(topic.getType()));
        if (!TextUtils.isEmpty(topic.getItem())){
            item=topic.getItem().split("\n");

            if (item.length>0){
                int i=0;
                // strip the "A." / "A．" prefix from at most 26 options
                for (i=0;i<(item.length<26?item.length:26);i++){
                    for (String str:answerString) {
                        // Both the ASCII dot and the full-width dot count as a separator, and the
                        // two characters letter and dot are cut off, so "B.Yes" becomes "Yes".
                        if (item[i].trim().startsWith(str + ".") || item[i].trim().startsWith(str + "．")) {
                            item[i] = item[i].substring(2);
                            // Stops at the first matching letter so each item is stripped at most
                            // once.
                            break;
                        }
                    }

                }
                listView.setAdapter(new Adapter());
            }
        }
    }

    class Adapter extends  BaseAdapter{

        @Override
        public int getCount() {
            return item.length;
        }

        @Override
        public Object getItem(int pos) {
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated for every position, and convertView is not reused.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_pre,parent,false);
            TextView label=(TextView) convertView.findViewById(R.id.label);
            TextView answer=(TextView) convertView.findViewById(R.id.answer);
            label.setText(answerString[position]);
            answer.setText(item[position]);


            return convertView;
        }

    }


}
