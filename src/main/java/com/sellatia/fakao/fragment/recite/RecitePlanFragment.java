/*
 * Shows the topics of one recitation plan as a list, with a per-topic button to study or review
 * that topic. getInstance packs the page position, the plan, the course id and the turn into the
 * arguments, and onAttach unpacks them into fields. onCreateView then builds the inner Adapter
 * over the plan's topics, which binds each row and starts ReciteRoundActivity when a row's button
 * is clicked. The host activity must be a RecitePlanActivity, because the click handler casts to
 * it to fetch its recite config.
 */
package com.sellatia.fakao.fragment.recite;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.recite.RecitePlanActivity;
import com.sellatia.fakao.activity.recite.ReciteRoundActivity;
import com.sellatia.fakao.entry.RecitePlan;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

import java.util.List;

public class RecitePlanFragment extends BaseFragment {
    /**
     * position, turn, reciteId and recitePlan are filled from the arguments in onAttach, or set
     * directly by setData.
     */
    int position = 0;
    RecitePlan recitePlan;
    RecyclerView recyclerView;
    String reciteId = "";
    int turn = 0;
    boolean isSelfReview = false;//是否进入轮次背诵 自测

    /**
     * putSerializable requires RecitePlan to be Serializable; onAttach reads it back by the same
     * "recitePlan" key.
     */
    public static RecitePlanFragment getInstance(int position, RecitePlan recitePlan, String reciteId, int turn) {
        LogSaveManager.getInstance().record(4,"/RecitePlanFragment","method:getInstance");
        MonitorTime.start();

        RecitePlanFragment fragment = new RecitePlanFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("reciteId", reciteId);
        bundle.putInt("turn", turn);
        bundle.putSerializable("recitePlan", recitePlan);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        LogSaveManager.getInstance().record(4,"/RecitePlanFragment","method:onAttach");
        MonitorTime.start();

        super.onAttach(context);
        position = getArguments().getInt("position", 0);
        turn   = getArguments().getInt("turn", 0);
        // A turn of 100 or more means self-review, so turn 100 gives true and turn 99 gives false.
        if(turn-100>=0) {
            isSelfReview = true;
        }else {
            isSelfReview = false;
        }

        reciteId = getArguments().getString("reciteId", "");
        // This is null when the argument is missing, and onCreateView checks for that.
        recitePlan = (RecitePlan) getArguments().getSerializable("recitePlan");

        MonitorTime.end("com/sellatia/fakao/fragment/recite/RecitePlanFragment","method:onAttach");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/RecitePlanFragment","method:onCreateView");
        MonitorTime.start();

        View itemView = inflater.inflate(R.layout.fragment_recite_plan, container, false);
        recyclerView = itemView.findViewById(R.id.recycler_view);

        // Without a plan the fragment shows a failure toast and returns the layout without an
        // adapter, so the list stays empty.
        if (recitePlan == null) {
            MyApplication.getMyApplication().toast("数据获取失败", Toast.LENGTH_SHORT);
            return itemView;
        }
        List<RecitePlan.TopicsBean> dates = recitePlan.getTopics();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        Adapter adapter = new Adapter(dates);
        recyclerView.setAdapter(adapter);

        return itemView;
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4,"/RecitePlanFragment","method:onDestroy");
        MonitorTime.start();

        super.onDestroy();

        MonitorTime.end("com/sellatia/fakao/fragment/recite/RecitePlanFragment","method:onDestroy");

    }

    @Override
    public void onPause() {
        LogSaveManager.getInstance().record(4,"/RecitePlanFragment","method:onPause");
        MonitorTime.start();

        super.onPause();

        MonitorTime.end("com/sellatia/fakao/fragment/recite/RecitePlanFragment","method:onPause");
    }

    /**
     * Only replaces the fields and leaves the arguments and any adapter already built untouched,
     * so a later onAttach puts the argument values back.
     */
    public void setData(int position, RecitePlan recitePlan,String reciteId){
        LogSaveManager.getInstance().record(4,"/RecitePlanFragment","method:setData");
        MonitorTime.start();

        this.position =position;
        this.reciteId =reciteId;
        this.recitePlan =recitePlan;
        
        MonitorTime.end("com/sellatia/fakao/fragment/recite/RecitePlanFragment","method:setData");

    }

    /**
     * Looks up the five row views once per holder, so binding only sets text, styling and
     * listeners.
     */
    class Holder  extends RecyclerView.ViewHolder {
        TextView content;
        TextView chapter;
        TextView study;
        TextView planType;
        TextView extensionTurnTv;

        public Holder(View itemView) {
            super(itemView);

            content = itemView.findViewById(R.id.content_tv);
            chapter = itemView.findViewById(R.id.chapter_tv);
            study = itemView.findViewById(R.id.study_tv);
            planType = itemView.findViewById(R.id.plan_type_tv);
            extensionTurnTv = itemView.findViewById(R.id.extension_turn_tv);
        }
    }


    /**
     * An inner class, so binding can read the fragment's recitePlan, reciteId, context and host
     * activity directly.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<RecitePlan.TopicsBean> dataList;


        public Adapter(List<RecitePlan.TopicsBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getContext()).inflate(R.layout.item_recite_plan_list, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast to Holder holds because onCreateViewHolder only ever creates Holder
            // instances.
            final RecitePlan.TopicsBean topicsBean = dataList.get(position);

            RecitePlanFragment.Holder holder1 = (RecitePlanFragment.Holder) holder;

            holder1.content.setText(topicsBean.getTopicTitle());
            holder1.chapter.setText(topicsBean.getCourse()+" · "+ topicsBean.getChapter());

            // The study value drives the button. 1 is an outlined blue "查看" (view), 2 is a filled
            // blue button with white text, and 3 hides the button; any other value leaves the
            // button as inflated.
            switch (topicsBean.getStudy()) {
                case 1: {
                    holder1.study.setText("查看");
                    holder1.study.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_color));
                    holder1.study.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round3_blue2fd));
                    // setCompoundDrawables draws using bounds already set on the drawable, so the
                    // bounds are set to its minimum size first; without them the arrow would not
                    // appear.
                    Drawable drawableRight = getContext().getResources().getDrawable(R.drawable.arrow_right_blue_small);
                    drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                    holder1.study.setCompoundDrawables(null, null, drawableRight, null);
                    holder1.study.setVisibility(View.VISIBLE);
                    break;
                }
                case 2: {
                    // The first row reads "学习" (study) and later rows read "继续" (continue).
                    if(position == 0){
                        holder1.study.setText("学习");
                    }else {
                        holder1.study.setText("继续");
                    }

                    holder1.study.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    holder1.study.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round3_bluef5_bluef6));
                    Drawable drawableRight = getContext().getResources().getDrawable(R.drawable.arrow_right_white_small);
                    drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                    holder1.study.setCompoundDrawables(null, null, drawableRight, null);
                    holder1.study.setVisibility(View.VISIBLE);
                    break;
                }
                case 3:{
                    holder1.study.setVisibility(View.GONE);
                    break;
                }
            }
            // Only values 1 and 2 get a click listener, so a hidden status-3 button has no action.
            if(topicsBean.getStudy()==1 || topicsBean.getStudy()==2) {
                holder1.study.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The recite config, when the host has one, is passed on to
                        // ReciteRoundActivity; otherwise the overload without it is used. The
                        // topic id picks the topic within the plan.
                        if (((RecitePlanActivity)getActivity()).getReciteConfig() != null){
                            ReciteRoundActivity.startInstanceActivity(getActivity(), recitePlan, reciteId, topicsBean.getTopicId(),
                                    ((RecitePlanActivity)getActivity()).getReciteConfig());
                        }else {
                            ReciteRoundActivity.startInstanceActivity(getActivity(), recitePlan, reciteId, topicsBean.getTopicId());
                        }
                    }
                });
            }

            // planType 1 shows "调整期" in the theme colour and 3 shows "复习" (review) in orange; any
            // other value hides the label.
            if(topicsBean.getPlanType() == 1) {
                holder1.planType.setVisibility(View.VISIBLE);
                holder1.planType.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_color));
                holder1.planType.setText("调整期");
            }else if(topicsBean.getPlanType() == 3) {
                holder1.planType.setVisibility(View.VISIBLE);
                holder1.planType.setTextColor(ContextCompat.getColor(getContext(), R.color.orange2e));
                holder1.planType.setText("复习");
            }else {
                holder1.planType.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // A plan whose topic list is null shows no rows instead of throwing.
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position has its own view type, so RecyclerView reuses a holder only for the
            // same position, and styling or listeners never carry over to another row.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
