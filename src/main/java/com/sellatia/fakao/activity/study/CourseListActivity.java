/*
 * Shows the course catalogue as one swipeable tab per tag, filtered by a course kind chosen from a
 * drop-down. onCreate exits early when TempData holds no tags, picks a starting filter from the
 * logged-in user's two VIP flags, and then calls setType. setType rebuilds tagList, courseMap and
 * fragmentList together, so a tab's index, its fragment and its map entry always refer to the same
 * tag. The per-tag course lists are read back by tag id through getCourse.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.StateViewPagerAdapter;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.Tag;
import com.sellatia.fakao.entry.UserInfo;
import com.sellatia.fakao.fragment.study.CourseListFragment;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseListActivity extends BaseActivity implements View.OnClickListener {
    View back;
    View typeLayout;
    ViewPager pager;
    SlidingTabLayout tabLayout;
    TextView type,type1,type2,type3;
    /**
     * Keyed by tag id; setType overwrites entries for tags that have matches but never clears the
     * map.
     */
    Map<Integer, List<Course>> courseMap;
    List<Tag> tagList;
    List<Fragment> fragmentList;
    StateViewPagerAdapter adapter;
    // 1: objective courses, 2: subjective courses, 3: all courses
    int _type = 3;
    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent(context, CourseListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        // Closes the screen with a toast before any view is bound, so setType never runs on an
        // empty catalogue.
        if (TempData.getCourseList()==null||TempData.getCourseList().size()==0){
            MyApplication.getMyApplication().toast("暂无课程",0);
            finish();
            return;
        }
        courseMap = new HashMap<>();
        tagList = new ArrayList<>();
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);
        back = findViewById(R.id.back);
        typeLayout = findViewById(R.id.type_layout);
        type = findViewById(R.id.right);
        type1 = findViewById(R.id.type1);
        type2 = findViewById(R.id.type2);
        type3 = findViewById(R.id.type3);
        back.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        type.setOnClickListener(this);
        type1.setOnClickListener(this);
        type2.setOnClickListener(this);
        type3.setOnClickListener(this);
        fragmentList = new ArrayList<>();
        // App type 2 hides the filter button, and the check at the next branch forces the "all"
        // filter for it.
        if (Config.getCurrentAppType()==2){
            type.setVisibility(View.GONE);
        }
        if (MyApplication.getMyApplication().checkIsLogin()) {
            UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
            // && binds tighter than ||, so this means "both VIP flags are set, or app type 2". A
            // logged-out user keeps the default 3 and the button keeps its layout text.
            if (userInfo.getIsVip() == 1&&userInfo.getIsSubjectiveVip()==1||Config.getCurrentAppType()==2) {
                _type = 3;
                type.setText("全部类型");
            }else if (userInfo.getIsVip()==1){
                _type = 1;
                type.setText("客观题");
            }else if (userInfo.getIsSubjectiveVip()==1){
                _type = 2;
                type.setText("主观题");
            }
        }
        // The adapter must be attached before setType, which notifies it and binds the tab strip
        // to this pager.
        adapter = new StateViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        pager.setAdapter(adapter);
        setType(_type);
    }

    private void setType(int type){
        typeLayout.setVisibility(View.GONE);
        _type = type;
        tagList = new ArrayList<>();
        for (Tag tag : TempData.getCourseList()) {
            List<Course> list = new ArrayList<>();
            for (Course course : tag.getCourseList()) {
                switch (_type){
                    // Example: a tag whose courses have flags 1, 2, 2 keeps two courses under
                    // filter 1. A tag with only flag 1 ends up with an empty list and gets no tab.
                    case 1:if (course.getIsSubjective()==2){
                        list.add(course);
                    }
                        break;
                    case 2:if (course.getIsSubjective()==1){
                        list.add(course);
                    }
                        break;
                    case 3:list.add(course);
                        break;
                }
            }
            if (list.size()>0){
                tagList.add(tag);
                courseMap.put(tag.getId(), list);
            }
        }
        // The list is cleared in place because the adapter was built around this same list object.
        fragmentList.clear();
        for (int i = 0; i < tagList.size(); i++) {
            fragmentList.add(CourseListFragment.getFragment(tagList.get(i).getId()));
        }
        adapter.notifyDataSetChanged();
        String[] _title = new String[tagList.size()];
        for (int i = 0; i < tagList.size(); i++) {
            _title[i] = tagList.get(i).getName();
        }
        // With no matching tag the tab strip is not rebound and keeps its previous titles.
        if (_title.length>0){
            tabLayout.setViewPager(pager, _title);
            tabLayout.setCurrentTab(0);
        }
    }

    /**
     * Returns null for a tag id that never had matching courses.
     */
    public List<Course> getCourse(int tagId) {
        return courseMap.get(tagId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.type_layout:
                typeLayout.setVisibility(View.GONE);
                break;
            case R.id.right:
                // Toggles the drop-down; tapping the open layout itself, or picking a type, closes
                // it again.
                typeLayout.setVisibility(typeLayout.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                break;
            case R.id.type1:
                type.setText("客观题");
                setType(1);
                break;
            case R.id.type2:
                type.setText("主观题");
                setType(2);
                break;
            case R.id.type3:
                type.setText("全部类型");
                setType(3);
                break;
        }
    }
}
