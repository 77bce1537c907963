/*
 * Shows an answer sheet: a grid of the host activity's topics with a timer label and a commit
 * button. onCreateView reads the mode and topic list from a PracticeActivity or ResolveActivity
 * host and builds the AnswerAdapter from that list. Tapping a cell sends its position back to the
 * host. The commit button either posts the answers or saves a cache and finishes the host,
 * depending on mode and exam id. The host pushes time text through updateTimeView, and onResume
 * asks the adapter to redraw; a local receiver registered on view creation is unregistered in
 * onDestroy, which also cancels the network helpers.
 */
package com.sellatia.fakao.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sellatia.Constant;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.PracticeActivity;
import com.sellatia.fakao.activity.study.ResolveActivity;
import com.sellatia.fakao.adapter.AnswerAdapter;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.PracticeCardCache;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

import retrofit2.Call;

public class AnswerFragment extends BaseFragment {
    private GridView gridView;
    private AnswerAdapter adapter;
    private Button commit;
    View root;
    private TextView time;
    public static final int passLine = 5;
    public static final int subjectivePassLine = 2 * 3;
    Category category;
    int courseType;
    boolean isOverHalfTime;
    int type;
    AutoCreateNet autoCreateNet;
    public static final String TAG = "AnswerFragment";
    /**
     * Cancelled in onDestroy only if a request has been stored here.
     */
    private Call<BaseResponse> dealResultTwo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/AnswerFragment","method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.answer_fragment_layout, container, false);
        time = view.findViewById(R.id.time);
        gridView = view.findViewById(R.id.grid_view);
        commit = view.findViewById(R.id.commit);
        root = view.findViewById(R.id.root);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Small-course, mock and card-word modes post only when the host reports an exam
                // id above zero; otherwise they save and finish. Every other mode posts.
                if (type == PracticeActivity.typeSmallCourse
                    || type == PracticeActivity.typeMock || type == PracticeActivity.typeCardWord) {
                    if (((PracticeActivity) getActivity()).getExamId() > 0) {
                        ((PracticeActivity) getActivity()).postTopic(false, 0);
                    } else {
                        // The save-and-finish path runs only while the host is not finishing or
                        // destroyed.
                        if (getActivity() != null && !getActivity().isFinishing() && !getActivity()
                            .isDestroyed()) {
                            ((PracticeActivity) getActivity()).setSaveCacheNfinish();
                        }
                    }
                } else {
                    ((PracticeActivity) getActivity()).postTopic(false, 0);
                }
            }
        });
        // The commit listener casts the host to PracticeActivity; that cast holds because a
        // ResolveActivity host hides the button below.
        if (getActivity() instanceof PracticeActivity) {
            type = ((PracticeActivity) getActivity()).getType();
            // Same test as the click handler, so the label matches the action: a mock exam with id
            // 0 shows the save label and saves instead of posting.
            if ((type == PracticeActivity.typeSmallCourse
                || type == PracticeActivity.typeMock || type == PracticeActivity.typeCardWord)
                && ((PracticeActivity) getActivity()).getExamId() <= 0) {
                commit.setText("保存");
            }
            adapter = new AnswerAdapter(getActivity(),
                ((PracticeActivity) getActivity()).getTopicList());
            category = ((PracticeActivity) getActivity()).getCategory();
            isOverHalfTime = ((PracticeActivity) getActivity()).isOverHalfTime();
        } else if (getActivity() instanceof ResolveActivity) {
            // In the review host the grid is only for navigation, so the timer and commit button
            // are hidden.
            time.setVisibility(View.GONE);
            commit.setVisibility(View.GONE);
            adapter = new AnswerAdapter(getActivity(),
                ((ResolveActivity) getActivity()).getTopicList());
        }
        // If the host is neither activity, adapter is still null here and the grid gets no
        // adapter.
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped grid position is passed as the topic index to the host's
                // showNextPage.
                if (getActivity() instanceof PracticeActivity) {
                    ((PracticeActivity) getActivity()).showNextPage(position);
                } else if (getActivity() instanceof ResolveActivity) {
                    ((ResolveActivity) getActivity()).showNextPage(position);
                }
            }
        });
        // Kept in a field so onDestroy can cancel it.
        autoCreateNet = new AutoCreateNet(null);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_VIEW_MODE_CHANGE);
        // The filter admits only the view-mode change action; onDestroy removes this registration.
        LocalBroadcastManager.getInstance(getActivity())
            .registerReceiver(receiver, filter);//注册监听
        return view;
    }

    /**
     * Divides the card's in-activity time by 60 and returns the whole part, with a floor of 1: 150
     * gives 2, 90 gives 1 because a quotient of 1 is not above 1, and a null card gives 1.
     */
    private int getCacheInActivityTime(PracticeCardCache card) {
        LogSaveManager.getInstance().record(4,"/AnswerFragment","method:getCacheInActivityTime");
        MonitorTime.start();
        if (card != null) {
            if (card.getInActivityTime() / 60 > 1) {
                return (int) (card.getInActivityTime() / 60);
            }
        }
        return 1;
    }

    /**
     * Same rule as getCacheInActivityTime, applied to the host's time; the cast assumes a
     * PracticeActivity host, and a detached fragment returns 1.
     */
    private int getPracticeTime() {
        LogSaveManager.getInstance().record(4,"/AnswerFragment","method:getPracticeTime");
        MonitorTime.start();
        if (getActivity() != null) {
            if (((PracticeActivity) getActivity()).getInActivityTime() / 60 > 1) {
                return (int) (((PracticeActivity) getActivity()).getInActivityTime() / 60);
            }
        }
        return 1;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action returns early.
            if (!Constant.ACTION_VIEW_MODE_CHANGE.equals(intent.getAction())) {
                return;
            }
        }
    };

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4,"/AnswerFragment","method:onDestroy");
        MonitorTime.start();
        if (dealResultTwo != null) {
            dealResultTwo.cancel();
        }
        if (autoCreateNet != null) {
            autoCreateNet.cancel();
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/fragment/AnswerFragment","method:onDestroy");
    }

    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(4,"/AnswerFragment","method:onResume");
        MonitorTime.start();
        super.onResume();
        // adapter stays null when the host is neither PracticeActivity nor ResolveActivity.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        MonitorTime.end("com/sellatia/fakao/fragment/AnswerFragment","method:onResume");
    }

    /**
     * Text sent before onCreateView has set time is dropped.
     */
    public void updateTimeView(String s) {
        LogSaveManager.getInstance().record(4,"/AnswerFragment","method:updateTimeView");
        MonitorTime.start();
        if (time != null) {
            time.setText(s);
        }
        MonitorTime.end("com/sellatia/fakao/fragment/AnswerFragment","method:updateTimeView");
    }
}
