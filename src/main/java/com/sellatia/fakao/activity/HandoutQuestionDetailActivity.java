/*
 * Displays one handout erratum question from a JSON string passed under the "data" extra, parsed
 * into a HandoutQuestionDetail. Its page number, book name, question and answer fill text views.
 * Its comma-separated image URLs feed a grid of square thumbnails, and tapping one opens
 * PhotosActivity with every URL and the tapped index.
 */
package com.sellatia.fakao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.HandoutQuestionDetail;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.widget.CustomGridView;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class HandoutQuestionDetailActivity extends BaseActivity {

    TitleView titleView;
    TextView title,question,answer;
    CustomGridView grid;
    HandoutQuestionDetail detail;

    /**
     * Puts the JSON string under the "data" key, the same key onCreate reads back and parses.
     */
    public static void startInstanceActivity(Activity context,String data){
        Intent intent = new Intent();
        intent.setClass(context,HandoutQuestionDetailActivity.class);
        intent.putExtra("data",data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout_question_detail);

        titleView = findViewById(R.id.title_view);
        title = findViewById(R.id.title);
        question = findViewById(R.id.question);
        answer = findViewById(R.id.answer);
        grid = findViewById(R.id.grid);
        // If parsing yields null, every text view keeps its layout default and the grid stays
        // visible with no adapter.
        detail = JSON.parseObject(getIntent().getStringExtra("data"),HandoutQuestionDetail.class);
        titleView.setTitle("讲义勘误问答");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if(detail!=null){
            // A page number of 12 and book name B produce "【P12】B"; %s is used, so a null page
            // number prints as "null".
            title.setText(String.format("【P%s】%s",detail.getPageNum(),detail.getBookName()));
            question.setText(detail.getQuestContent());
            answer.setText(detail.getAnswerContent());
            if(!TextUtils.isEmpty(detail.getImageUrl())){
                // "a.jpg,b.jpg" yields two cells; String.split drops trailing empty strings, so a
                // trailing comma adds no blank cell.
                String[] img = detail.getImageUrl().split(",");
                grid.setAdapter(new ImgAdapter(img));
            }else {
                grid.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Only positions matter to the grid here: getItem returns null and getItemId returns 0 for
     * every row.
     */
    class ImgAdapter extends BaseAdapter {
        String[] img;

        public ImgAdapter(String[] img) {
            this.img = img;
        }

        @Override
        public int getCount() {
            return img.length;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so each call builds a fresh ImageView and starts a new Glide
            // load.
            ImageView imageView = new ImageView(HandoutQuestionDetailActivity.this);
            // Splits the screen into four columns after five 10dp gaps, with integer division. At
            // 1080px wide with 10dp = 30px, (1080 - 150) / 4 = 232px per side.
            int width = (DeviceUtil.getScreenWidth(HandoutQuestionDetailActivity.this) - getResources().getDimensionPixelSize(R.dimen.dimen_10dp) * 5) / 4;
            imageView.setLayoutParams(new AbsListView.LayoutParams(width, width));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The gray colour resource fills the cell until the image has loaded.
            Glide.with(HandoutQuestionDetailActivity.this).load(img[position]).apply(new RequestOptions().placeholder(R.color.background_gray2)).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Arrays.asList gives a fixed-size view of the array, so it is copied into the
                    // ArrayList that PhotosActivity takes. position is final so the listener can
                    // capture it.
                    List<String> imgs = Arrays.asList(img);
                    ArrayList<String> arrayList = new ArrayList<>(imgs);
                    PhotosActivity.startInstanceActivity(HandoutQuestionDetailActivity.this, arrayList, position);
                }
            });
            return imageView;
        }
    }
}
