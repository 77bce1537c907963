/*
 * Lists the given YesterdayBest entries as avatar-and-name rows under a hint sentence that states
 * how many there are. The dialog ignores back presses and outside taps, so the close icon, handled
 * in onClick, is its only way out. The inner Adapter reads the list passed to the constructor
 * directly for both its count and its rows, and the list's size also fills the hint.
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

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.YesterdayBest;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.image.GlideOption;

import java.util.List;

public class Yesterday5Dialog extends Dialog implements View.OnClickListener{

    private ImageView close;
    private ListView listView;
    TextView hint;

    /**
     * Kept for the adapter, which uses it to inflate rows and to start Glide loads.
     */
    Context context;
    List<YesterdayBest> yesterdayBestList;
    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public Yesterday5Dialog(Context context, List<YesterdayBest> yesterdayBestList) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.yesterdayBestList = yesterdayBestList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yesterday5);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Three quarters of the screen width, e.g. 810 px on a 1080 px screen.
        params.width = DeviceUtil.getScreenWidth(getContext())*3/4;
        getWindow().setAttributes(params);

        close = (ImageView) findViewById(R.id.close);
        listView = (ListView) findViewById(R.id.list_view);
        hint = (TextView) findViewById(R.id.hint);

        close.setOnClickListener(this);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        listView.setAdapter(new Adapter());

        // The count comes from the list size, e.g. five entries put 5 into the sentence.
        hint.setText(String.format("恭喜以下%s位学员在昨日关卡学习中获得今日之星称号，并获得2分的额外成绩分数奖励。", yesterdayBestList.size()));
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.close){
            dismiss();
        }
    }

    class Adapter extends BaseAdapter{

        @Override
        public int getCount() {
            return yesterdayBestList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on each call instead of reusing view. The avatar is loaded
            // asynchronously by Glide with the shared avatar options.
            view = LayoutInflater.from(context).inflate(R.layout.item_yesterday_best_simple, viewGroup, false);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            TextView name = (TextView) view.findViewById(R.id.name);
            Glide.with(context).load(yesterdayBestList.get(i).getAvatar()).apply(GlideOption.getAvatarOpt()).into(img);
            name.setText(yesterdayBestList.get(i).getName());
            return view;
        }
    }
}
