/*
 * Shows the answer sheet for a law memory practice session run by LawMemoryPracticeActivity: a
 * grid with one numbered cell per topic, colored by answer state. Tapping a cell asks the activity
 * to show that topic's page, and the commit button asks it to submit the paper. In practice mode
 * the timer text, updated by the activity through updateTimeView, and the commit button stay
 * visible, and a cell turns blue once every blank is filled. In other modes both are hidden and
 * cells show correct or wrong results. The grid is redrawn on every resume so answers given on
 * other pages appear.
 */
package com.sellatia.fakao.fragment.study;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.LawMemoryPracticeActivity;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.LawTools;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

import java.util.List;

public class LawAnswerFragment extends BaseFragment {

  private TextView time;
  private GridView gridView;
  private Button commit;
  LawTools lawTools;
  AnswerAdapter adapter;

  /**
   * The host's mode, read once in onCreateView and compared with
   * LawMemoryPracticeActivity.typePractice.
   */
  int type;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    LogSaveManager.getInstance().record(4,"/LawAnswerFragment","method:onCreateView");
    MonitorTime.start(); 
    View view = inflater.inflate(R.layout.fragment_law_answer, container, false);

    // The host must be a LawMemoryPracticeActivity; every callback here casts to it.
    type = ((LawMemoryPracticeActivity) getActivity()).getType();

    time = (TextView) view.findViewById(R.id.time);
    gridView = (GridView) view.findViewById(R.id.grid_view);
    commit = (Button) view.findViewById(R.id.commit);

    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((LawMemoryPracticeActivity) getActivity()).showNextPage(position);
      }
    });

    adapter = new AnswerAdapter();
    gridView.setAdapter(adapter);

    commit.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ((LawMemoryPracticeActivity) getActivity()).submitPaper();
      }
    });

    // The timer and submit button only make sense while practicing, so other modes hide both.
    if (type != LawMemoryPracticeActivity.typePractice) {
      time.setVisibility(View.GONE);
      commit.setVisibility(View.GONE);
    }

    lawTools = new LawTools(getActivity());
    return view;
  }

  @Override public void onDestroy() {
    LogSaveManager.getInstance().record(4,"/LawAnswerFragment","method:onDestroy");
    MonitorTime.start(); 
    if (lawTools != null) lawTools.cancel();
    super.onDestroy();
    MonitorTime.end("com/sellatia/fakao/fragment/study/LawAnswerFragment","method:onDestroy");
  }

  @Override public void onResume() {
    LogSaveManager.getInstance().record(4,"/LawAnswerFragment","method:onResume");
    MonitorTime.start(); 
    // Redraws every cell so answers changed on other pages since the last resume are shown.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
    super.onResume();
    MonitorTime.end("com/sellatia/fakao/fragment/study/LawAnswerFragment","method:onResume");
  }

  public void updateTimeView(String str) {
    LogSaveManager.getInstance().record(4,"/LawAnswerFragment","method:updateTimeView");
    MonitorTime.start(); 
    // Guards calls that arrive before onCreateView has found the view.
    if (time != null) {
      time.setText(str);
    }
    MonitorTime.end("com/sellatia/fakao/fragment/study/LawAnswerFragment","method:updateTimeView");
  }

  /**
   * Takes the topic list reference once at construction, so getView reads whatever that list holds
   * at draw time; a null list gives an empty grid.
   */
  public class AnswerAdapter extends BaseAdapter {

    private List<Topic> topicList;

    public AnswerAdapter() {
      topicList = ((LawMemoryPracticeActivity) getActivity()).getTopicList();
    }

    @Override public int getCount() {
      return topicList == null ? 0 : topicList.size();
    }

    @Override public Object getItem(int position) {
      return topicList.get(position);
    }

    @Override public long getItemId(int position) {
      return position;
    }

    /**
     * Recycled cells reuse their ViewHolder from the tag, and new ones inflate the item layout and
     * store a holder.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      if (convertView != null) {
        holder = (ViewHolder) convertView.getTag();
      } else {
        convertView = View.inflate(getActivity(), R.layout.answer_grid_item_layout, null);
        holder = new ViewHolder();
        holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.content);
        holder.topicNumber = (TextView) convertView.findViewById(R.id.topic_number);
        convertView.setTag(holder);
      }
      holder.topicNumber.setText(String.valueOf(position + 1));
      Topic topic = topicList.get(position);

      // Looks up the locally saved answer by topic id; it is null for topics not yet touched.
      LocalDrawTopic localDrawTopic =
          ((LawMemoryPracticeActivity) getActivity()).getLocalDrawTopicMap().get(topic.getId());

      // Resets to the default style first, because a recycled cell still carries the colors of the
      // topic it last showed.
      holder.topicNumber.setBackgroundResource(R.drawable.shape_answer_item_n);
      holder.topicNumber.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_dark));
      if (type == LawMemoryPracticeActivity.typePractice) {
        if (localDrawTopic != null) {
          // In practice mode a cell turns blue only once every blank of the topic has a non-empty
          // answer.
          if (isAllAnswered(localDrawTopic.getAnswer(), topic.correctAnswer)) {
            holder.topicNumber.setBackgroundResource(R.drawable.shape_round2_text_blue);
            holder.topicNumber.setTextColor(Color.WHITE);
          }
        }
      } else {
        // In review, correct topics use the theme color. Other topics turn red only when the
        // activity's isAllAnsweredResolve returns true for the user and correct answers, and
        // otherwise keep the default style.
        if (topic.isCorrect == 1) {
          holder.topicNumber.setBackgroundResource(R.drawable.shape_round2_bluefc);
          holder.topicNumber.setTextColor(getResources().getColor(R.color.theme_color));
        } else {
          if (LawMemoryPracticeActivity.isAllAnsweredResolve(topic.userAnswer,
              topic.correctAnswer)) {
            holder.topicNumber.setBackgroundResource(R.drawable.shape_round2_red5e);
            holder.topicNumber.setTextColor(getResources().getColor(R.color.red3c));
          }
        }
      }
      return convertView;
    }

    private class ViewHolder {
      RelativeLayout relativeLayout;
      TextView topicNumber;
    }
  }

  /**
   * Counts the blanks by splitting the correct answer on "|" and expects the saved answer to be a
   * JSON array of strings. It returns true only when each blank index has a non-empty entry. For
   * "a|b", ["x",""] gives false and ["x","y"] gives true. Extra entries are ignored, and an empty
   * or null answer gives false.
   */
  private boolean isAllAnswered(String answer, String correctAnswer) {
    LogSaveManager.getInstance().record(4,"/LawAnswerFragment","method:isAllAnswered");
    MonitorTime.start(); 
    if (TextUtils.isEmpty(answer)) return false;
    List<String> userAnswerList = JSON.parseArray(answer, String.class);
    String[] correctAnswerStr = correctAnswer.split("\\|");
    for (int i = 0; i < correctAnswerStr.length; i++) {
      if (i >= userAnswerList.size() || TextUtils.isEmpty(userAnswerList.get(i))) return false;
    }
    return true;
  }
}
