/*
 * Hosts two note lists in a pager: TopicNoteFragment on page 0 and MyCardNoteFragment on page 1.
 * The two tab buttons select a page directly and restyle themselves. Tapping the title toggles
 * between the pages and renames the title to match. A settings layout is hidden with a fade, and
 * the back key hides it first when it is visible before leaving the screen.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.ViewPagerAdapter;
import com.sellatia.fakao.fragment.MyCardNoteFragment;
import com.sellatia.fakao.fragment.TopicNoteFragment;
import com.sellatia.fakao.widget.CustomScrollViewPager;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class NoteListActivity extends BaseActivity implements View.OnClickListener {
    TitleView titleView;
    View settingLayout;

    List<Fragment> fragmentList;
    TextView noteTest,noteCard;
    CustomScrollViewPager viewPager;
    ViewPagerAdapter adapter;
    private Context context;

    private static final String TAG = "NoteListActivity";
    /**
     * Starts the screen with no extras; it loads everything through its fragments.
     */
    public static void startInstanceActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context,NoteListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_list_layout);
        titleView = findViewById(R.id.title_view);
        settingLayout = findViewById(R.id.setting_layout);
        // Assigns the view with id title to titleView's title field. The click listener set below
        // and the R.id.title case in onClick both act on that view.
        titleView.title =  findViewById(R.id.title);
        noteTest = findViewById(R.id.note_test);
        noteCard = findViewById(R.id.note_card);

        titleView.setTitle("题目笔记");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.title.setOnClickListener(this);
        noteTest.setOnClickListener(this);
        noteCard.setOnClickListener(this);
        context = this;

        viewPager = findViewById(R.id.vp_pager);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate either one.
        viewPager.setOffscreenPageLimit(2);
        addTabAndFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The order of insertion fixes the page indices that onClick relies on: index 0 is topic notes
     * and index 1 is card notes.
     */
    public void addTabAndFragment(){
        fragmentList = new ArrayList<>();
        Fragment temp ;
        temp = new TopicNoteFragment();
        fragmentList.add(temp);
        temp = new MyCardNoteFragment();
        fragmentList.add(temp);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(),fragmentList);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void  onBackPressed(){
        if(settingLayout.getVisibility() == View.VISIBLE) {
            showSetting(false);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.note_test:
                // The chosen tab gets white text on the blue shape and the other tab dark text on
                // the gray shape; the note_card case mirrors this.
                noteTest.setTextColor(0xffffffff);
                noteTest.setBackgroundResource(R.drawable.shape_round2_item_blue);
                noteCard.setTextColor(ContextCompat.getColor(this,R.color.text_dark));
                noteCard.setBackgroundResource(R.drawable.shape_round2_grayddd);

                viewPager.setCurrentItem(0);
                showSetting(false);
                break;
            case R.id.note_card:
                noteCard.setTextColor(0xffffffff);
                noteCard.setBackgroundResource(R.drawable.shape_round2_item_blue);
                noteTest.setTextColor(ContextCompat.getColor(this,R.color.text_dark));
                noteTest.setBackgroundResource(R.drawable.shape_round2_grayddd);
                viewPager.setCurrentItem(1);
                showSetting(false);
                break;
            case R.id.title:
                // Toggles between the two pages. The title text follows the page it switches to:
                // "课程笔记" for page 1 and "题目笔记" for page 0.
                if(viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1);
                    titleView.setTitle("课程笔记");
                }else {
                    viewPager.setCurrentItem(0);
                    titleView.setTitle("题目笔记");
                }
                break;
        }
    }

    /**
     * Fades in from alpha 0.2 to 1.0 or out from 1.0 to 0.0 over 200 ms. Visibility is set right
     * after the animation starts, not when it ends.
     */
    private void showSetting(boolean visible) {
        Animation animation;
        if (visible) {
            animation = new AlphaAnimation(0.2f, 1.0f);
        } else {
            animation = new AlphaAnimation(1.0f, 0.0f);
        }

        animation.setDuration(200);
        settingLayout.startAnimation(animation);
        settingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
