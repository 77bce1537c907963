/*
 * Shows one tag's courses by name and opens a tapped course's detail screen. The courses are not
 * fetched here: they come from the host CourseListActivity by the tagId argument. The name list is
 * built in the same order, so a row's position picks its course.
 */
package com.sellatia.fakao.fragment.study;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.activity.study.CourseDetailActivity2;
import com.sellatia.fakao.activity.study.CourseListActivity;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The courses of one tag of the course list screen; tapping one opens it.
 */
public class CourseListFragment extends BaseFragment {

    public static CourseListFragment getFragment(int tagId) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle args = new Bundle();
        args.putInt("tagId", tagId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a CourseListActivity; any other activity makes this cast throw
        // ClassCastException.
        List<Course> courses = ((CourseListActivity) requireActivity()).getCourse(requireArguments().getInt("tagId"));
        // A null result becomes an empty list, so the ListView shows no rows and the click handler
        // never indexes null.
        final List<Course> list = courses == null ? new ArrayList<>() : courses;
        List<String> names = new ArrayList<>();
        for (Course course : list) {
            names.add(course.getName());
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Course course = list.get(position);
            // fastjson turns the Course bean into a JSONObject of its properties, and the course
            // type is passed separately.
            CourseDetailActivity2.startInstanceActivity(getContext(), (JSONObject) JSON.toJSON(course), course.getType());
        });
        return listView;
    }
}
