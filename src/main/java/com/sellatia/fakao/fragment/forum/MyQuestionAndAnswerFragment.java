/*
 * Shows one user's questions or answers in one container, with two text items acting as tabs that
 * pick which list fills it. onCreateView reads the user id from the arguments and builds both
 * child fragments with it, then shows the questions list first. A tap on either item restyles both
 * items and calls showFragment, which replaces R.id.content through the child fragment manager.
 * The outer NestedScrollView watches for the bottom of its content and asks whichever child is
 * visible to load its next page, so paging is driven by the parent's scroll and not the lists'
 * own.
 */
package com.sellatia.fakao.fragment.forum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import com.sellatia.fakao.R;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public class MyQuestionAndAnswerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Id of the user whose posts are listed, read from the arguments and handed to both child
     * fragments.
     */
    int ruserId;
    TextView item1, item2;
    NestedScrollView scrollView;
    MyAnswerFragment myAnswerFragment;
    MyQuestionFragment myQuestionFragment;
    /**
     * Which child is shown: 0 means none yet, 1 means questions, and any other value means
     * answers.
     */
    int current;

    /**
     * The id is stored under "ruserId" in the arguments, which is the key onCreateView reads back.
     */
    public static MyQuestionAndAnswerFragment getInstance(int myId) {
        LogSaveManager.getInstance().record(4, "/MyQuestionAndAnswerFragment", "method:getInstance");
        MonitorTime.start();

        MyQuestionAndAnswerFragment questionAndAnswerFragment = new MyQuestionAndAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ruserId", myId);
        questionAndAnswerFragment.setArguments(bundle);

        return questionAndAnswerFragment;
    }

    private void showFragment(int id) {
        LogSaveManager.getInstance().record(4, "/MyQuestionAndAnswerFragment", "method:showFragment");
        MonitorTime.start();

        // Skips a second tap on the tab already shown, so no redundant replace transaction is
        // committed.
        if (current == id) {
            MonitorTime.end("com/sellatia/fakao/fragment/forum/MyQuestionAndAnswerFragment", "method:showFragment");
            return;
        }
        current = id;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Only 1 selects questions; 2 from item2, or any other value, falls to the answers
        // fragment.
        switch (id) {
            case 1:
                ft.replace(R.id.content, myQuestionFragment);
                break;


            default:
                ft.replace(R.id.content, myAnswerFragment);

                break;
        }
        ft.commit();

        MonitorTime.end("com/sellatia/fakao/fragment/forum/MyQuestionAndAnswerFragment", "method:showFragment");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/MyQuestionAndAnswerFragment", "method:onClick");
        MonitorTime.start();

        // Both items are reset to the unselected look before one is highlighted; a click from any
        // other view leaves both gray and switches nothing.
        item1.setTextColor(getResources().getColor(R.color.gray999999));
        item2.setTextColor(getResources().getColor(R.color.gray999999));
        item1.setBackgroundResource(R.drawable.shape_round3_grayf5);
        item2.setBackgroundResource(R.drawable.shape_round3_grayf5);
        int id = v.getId();
        if (id == R.id.item1) {
            item1.setTextColor(getResources().getColor(R.color.theme_color));
            item1.setBackgroundResource(R.drawable.shape_round3_blue2fd);
            showFragment(1);
        } else if (id == R.id.item2) {
            item2.setTextColor(getResources().getColor(R.color.theme_color));
            item2.setBackgroundResource(R.drawable.shape_round3_blue2fd);
            showFragment(2);
        }

        MonitorTime.end("com/sellatia/fakao/fragment/forum/MyQuestionAndAnswerFragment", "method:onClick");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MyQuestionAndAnswerFragment", "method:onCreateView");
        MonitorTime.start();

        View v = inflater.inflate(R.layout.fragment_my_question_and_answer, container, false);
        // Assumes the fragment was built by getInstance; without arguments getArguments() returns
        // null here.
        ruserId = getArguments().getInt("ruserId");

        item1 = v.findViewById(R.id.item1);
        item2 = v.findViewById(R.id.item2);


        scrollView = v.findViewById(R.id.scroll_view);

        item1.setOnClickListener(this);
        item2.setOnClickListener(this);

        myAnswerFragment = MyAnswerFragment.getFragment(ruserId);
        myQuestionFragment = MyQuestionFragment.getFragment(ruserId);

        // Reset so the showFragment(1) call below is not skipped if current still holds 1 from an
        // earlier view of this instance.
        current = 0;
        showFragment(1);

        // Near the bottom of the scroll content, ask the visible child list for its next page
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires within 50 px of the end: with content 2000 tall and a viewport 800 tall it
                // triggers once scrollY reaches 1150. It fires on every scroll step in that range,
                // so the child's loadMore must ignore repeats.
                if (scrollY >= v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() - 50) {
                    if (myAnswerFragment.isVisible()) {
                        myAnswerFragment.loadMore();
                    }
                    if (myQuestionFragment.isVisible()) {
                        myQuestionFragment.loadMore();
                    }
                }
            }
        });

        return v;
    }
}
