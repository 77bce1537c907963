package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Course;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards recommended for a course; tapping one studies it.
 */
public class RecommendCourseActivity extends BaseActivity {

    public static void startInstanceActivity(Context context, String cardsJson, String courseJson) {
        Intent intent = new Intent(context, RecommendCourseActivity.class);
        intent.putExtra("data", cardsJson);
        intent.putExtra("course", courseJson);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<Card> cards = JSON.parseArray(getIntent().getStringExtra("data"), Card.class);
        final Course course = JSON.parseObject(getIntent().getStringExtra("course"), Course.class);
        List<String> names = new ArrayList<>();
        for (Card card : cards) {
            names.add(card.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) ->
                CardStudyActivity.startInstanceActivity(this, course, cards.get(position), 1, cards));
        setTitledContent("推荐课程").addView(listView);
    }
}
