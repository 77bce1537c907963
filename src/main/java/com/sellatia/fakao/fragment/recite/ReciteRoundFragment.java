/*
 * Shows one recitation card, with its keyword and HTML answer, and in some modes two grasp buttons
 * that report the user's choice to the hosting ReciteRoundActivity. The card, the tempBean holding
 * the saved grasp state, turn, index and study are read from the arguments in onAttach, or
 * replaced later through setData. onCreateView only binds the views. initData fills them on every
 * onResume, so content always reflects the current fields. turn chooses the mode: values of 100
 * and above follow the activity's ReciteConfig, 0, 1, 5 and 6 show a plain card, and 2 shows the
 * grasp buttons through turn2View. Several paths cast getActivity() to ReciteRoundActivity, so the
 * fragment has to be hosted by that activity.
 */
package com.sellatia.fakao.fragment.recite;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.recite.ReciteRoundActivity;
import com.sellatia.fakao.entry.ReciteConfig;
import com.sellatia.fakao.entry.ReciteTopicDetail;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public class ReciteRoundFragment extends BaseFragment {

    View rootView;

    TextView keywordTv;
    ImageView keywordHideTv;
    TextView definitionTv;
    LinearLayout graspLayout;
    ImageView graspYesIv;
    ImageView graspNoIv;
    View keywordLayout;

    /**
     * cardVosBean supplies the keyword and answer text. tempBean is read only in turn2View, where
     * its grasp value chooses the images: 0 for none, 1 for yes, 2 for no.
     */
    ReciteTopicDetail.CardVosBean cardVosBean;
    ReciteTopicDetail.CardVosBean tempBean;

    /**
     * The default of 2 lasts only until onAttach overwrites it from the arguments.
     */
    int turn = 2;
    int index = 0;
    /**
     * Only the value 2 can enable the grasp buttons (see turn2View).
     */
    int study = 0;

    ReciteConfig reciteConfig;

    public static ReciteRoundFragment getInstance(ReciteTopicDetail.CardVosBean cardVosBean , ReciteTopicDetail.CardVosBean tempBean , int turn,int index ,int study) {
        LogSaveManager.getInstance().record(4,"/ReciteRoundFragment","method:getInstance");
        MonitorTime.start();
        ReciteRoundFragment fragment = new ReciteRoundFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cardVosBean", cardVosBean);
        bundle.putSerializable("tempBean", tempBean);
        bundle.putInt("turn", turn);
        bundle.putInt("index", index);
        bundle.putInt("study", study);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        LogSaveManager.getInstance().record(4,"/ReciteRoundFragment","method:onAttach");
        MonitorTime.start();
        super.onAttach(context);
        // getInt without a default gives 0 for a missing key, which renders a plain card. Because
        // this runs on every attach, any values set through setData before attaching are replaced
        // by the arguments here.
        turn = getArguments().getInt("turn");
        index = getArguments().getInt("index");
        study = getArguments().getInt("study");
        cardVosBean = (ReciteTopicDetail.CardVosBean) getArguments().getSerializable("cardVosBean");
        tempBean = (ReciteTopicDetail.CardVosBean) getArguments().getSerializable("tempBean");
        MonitorTime.end("com/sellatia/fakao/fragment/recite/ReciteRoundFragment","method:onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/ReciteRoundFragment","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        MonitorTime.end("com/sellatia/fakao/fragment/recite/ReciteRoundFragment","method:onCreate");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/ReciteRoundFragment","method:onCreateView");
        MonitorTime.start();
        // Views are bound but not filled. Filling waits for onResume, so changes made by setData
        // show up at the next resume.
        rootView = inflater.inflate(R.layout.fragment_recite_round, container, false);
        keywordTv = rootView.findViewById(R.id.keyword_tv);
        keywordHideTv = rootView.findViewById(R.id.keyword_hide_iv);
        definitionTv = rootView.findViewById(R.id.definition_tv);
        graspLayout = rootView.findViewById(R.id.grasp_layout);
        graspYesIv = rootView.findViewById(R.id.grasp_yes_iv);
        graspNoIv = rootView.findViewById(R.id.grasp_no_iv);
        keywordLayout = rootView.findViewById(R.id.keyword_layout);
        return rootView;
    }

    /**
     * This and the next two hooks only log and time the superclass call.
     */
    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4,"/ReciteRoundFragment","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/fragment/recite/ReciteRoundFragment","method:onDestroy");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogSaveManager.getInstance().record(4,"/ReciteRoundFragment","method:onHiddenChanged");
        MonitorTime.start();
        super.onHiddenChanged(hidden);
        MonitorTime.end("com/sellatia/fakao/fragment/recite/ReciteRoundFragment","method:onHiddenChanged");
    }

    @Override
    public void onPause() {
        LogSaveManager.getInstance().record(4,"/ReciteRoundFragment","method:onPause");
        MonitorTime.start();
        super.onPause();
        MonitorTime.end("com/sellatia/fakao/fragment/recite/ReciteRoundFragment","method:onPause");
    }

    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(4,"/ReciteRoundFragment","method:onResume");
        MonitorTime.start();
        super.onResume();
        // Re-rendering on each resume also registers the click listeners again, replacing the
        // earlier ones.
        initData();
        MonitorTime.end("com/sellatia/fakao/fragment/recite/ReciteRoundFragment","method:onResume");
    }

    private void initData(){
        LogSaveManager.getInstance().record(4,"/ReciteRoundFragment","method:initData");
        MonitorTime.start();
        // Every turn of 100 or more collapses to case 100; for example, turn 103 is handled as
        // 100. Turns 3, 4 and 7–99 match no case and leave the views untouched.
        switch (turn >= 100 ? 100 : turn) {
            case 100:
                // If the activity has no config yet, the card stays empty.
                reciteConfig = ((ReciteRoundActivity) getActivity()).getReciteConfig();
                if(reciteConfig == null){
                    break;
                }

                // Each branch depends on a combination of showWay and hasGrasp. With 1/1 the
                // keyword is shown directly. With 2/1 the keyword is hidden until tapped. With 2/2
                // the grasp buttons are used. Any other combination draws nothing.
                if(reciteConfig.getShowWay() == 1 && reciteConfig.getHasGrasp() == 1){
                    graspLayout.setVisibility(View.GONE);
                    keywordHideTv.setVisibility(View.GONE);
                    // TextUtils.isEmpty treats both null and "" as empty, and either case shows
                    // the placeholder.
                    keywordTv.setText(TextUtils.isEmpty(cardVosBean.getKeyWord()) ? "暂无关键词" : cardVosBean.getKeyWord());
                    // The answer is treated as HTML markup and rendered as styled text.
                    definitionTv.setText(android.text.Html.fromHtml(cardVosBean.getAnswer()));
                }else if(reciteConfig.getShowWay() == 2 && reciteConfig.getHasGrasp() == 1){
                    graspLayout.setVisibility(View.GONE);
                    keywordHideTv.setVisibility(View.VISIBLE);
                    keywordTv.setVisibility(View.GONE);
                    keywordTv.setText(TextUtils.isEmpty(cardVosBean.getKeyWord()) ? "暂无关键词" : cardVosBean.getKeyWord());
                    definitionTv.setText(android.text.Html.fromHtml(cardVosBean.getAnswer()));
                    keywordLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Revealing only goes one way: a second tap does not hide the keyword
                            // again.
                            if (keywordHideTv.getVisibility() == View.VISIBLE){
                                keywordHideTv.setVisibility(View.GONE);
                                keywordTv.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }else if(reciteConfig.getShowWay() == 2 && reciteConfig.getHasGrasp() == 2){
                    turn2View();
                }
                break;
            case 0:
            case 1:
            case 5:
            case 6:
                graspLayout.setVisibility(View.GONE);
                keywordHideTv.setVisibility(View.GONE);
                keywordTv.setText(TextUtils.isEmpty(cardVosBean.getKeyWord()) ? "暂无关键词" : cardVosBean.getKeyWord());
                definitionTv.setText(android.text.Html.fromHtml(cardVosBean.getAnswer()));
                break;
            case 2:
                turn2View();
                break;
        }
        MonitorTime.end("com/sellatia/fakao/fragment/recite/ReciteRoundFragment","method:initData");
    }

    private void turn2View(){
        LogSaveManager.getInstance().record(4,"/ReciteRoundFragment","method:turn2View");
        MonitorTime.start();
        graspLayout.setVisibility(View.VISIBLE);

        // && binds tighter than ||, so the buttons stay inert when study is not 2, or when
        // planType is 1 and turn is not 4. For example, study 2, planType 1 and turn 2 give no
        // listeners, and the buttons only show the saved state.
        if (study != 2 || ((ReciteRoundActivity) getActivity()).getPlanType() == 1 && turn != 4) {
            // 此时掌握按钮不响应点击
        } else {
            graspYesIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ReciteRoundActivity) getActivity()).setGrasp(index, 1);
                    // Exactly one of the two buttons shows its selected image. Answering also
                    // reveals a hidden keyword.
                    graspYesIv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recite_grasp_yes));
                    graspNoIv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recite_grasp_no_default));
                    if (keywordHideTv.getVisibility() == View.VISIBLE) {
                        keywordHideTv.setVisibility(View.GONE);
                        keywordTv.setVisibility(View.VISIBLE);
                    }
                }
            });

            graspNoIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ReciteRoundActivity) getActivity()).setGrasp(index, 2);
                    graspYesIv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recite_grasp_yes_default));
                    graspNoIv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recite_grasp_no));
                    if (keywordHideTv.getVisibility() == View.VISIBLE) {
                        keywordHideTv.setVisibility(View.GONE);
                        keywordTv.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // The text is set even when the keyword is about to be hidden, so revealing it later only
        // needs a visibility change.
        keywordTv.setText(TextUtils.isEmpty(cardVosBean.getKeyWord()) ? "暂无关键词" : cardVosBean.getKeyWord());

        // An unanswered card hides the keyword. INVISIBLE keeps its space in the layout, so the
        // card does not shift when it is revealed. Both buttons are reset to their default images.
        if (tempBean.getGrasp() == 0) {
            keywordHideTv.setVisibility(View.VISIBLE);
            keywordTv.setVisibility(View.INVISIBLE);
            definitionTv.setText(android.text.Html.fromHtml(cardVosBean.getAnswer()));
            graspYesIv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recite_grasp_yes_default));
            graspNoIv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recite_grasp_no_default));
        } else {
            keywordHideTv.setVisibility(View.GONE);
            keywordTv.setVisibility(View.VISIBLE);
            definitionTv.setText(android.text.Html.fromHtml(cardVosBean.getAnswer()));

            // 1 highlights yes and 2 highlights no. Any other nonzero value reveals the keyword
            // but leaves the images as they were.
            if (tempBean.getGrasp() == 1) {
                graspYesIv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recite_grasp_yes));
                graspNoIv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recite_grasp_no_default));
            }

            if (tempBean.getGrasp() == 2) {
                graspYesIv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recite_grasp_yes_default));
                graspNoIv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recite_grasp_no));
            }
        }

        // Tapping the keyword area reveals it, whether or not the grasp buttons are active.
        keywordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keywordHideTv.getVisibility() == View.VISIBLE) {
                    keywordHideTv.setVisibility(View.GONE);
                    keywordTv.setVisibility(View.VISIBLE);
                }
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/recite/ReciteRoundFragment","method:turn2View");
    }

    /**
     * Only the fields are replaced. The views change at the next onResume, and the arguments are
     * not touched, so a re-created fragment shows the original values again.
     */
    public void setData(ReciteTopicDetail.CardVosBean cardVosBean , ReciteTopicDetail.CardVosBean tempBean , int turn,int index ,int study) {
        LogSaveManager.getInstance().record(4,"/ReciteRoundFragment","method:setData");
        MonitorTime.start();
        this.cardVosBean = cardVosBean;
        this.tempBean = tempBean;
        this.turn = turn;
        this.index = index;
        this.study = study;
        MonitorTime.end("com/sellatia/fakao/fragment/recite/ReciteRoundFragment","method:setData");
    }
}
