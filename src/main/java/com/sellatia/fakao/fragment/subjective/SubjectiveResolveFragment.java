/*
 * Shows the analysis of one subjective question set as an expandable list, built from a Subjective
 * parsed from the JSON string in the fragment arguments. The inner Adapter picks its groups and
 * rows from two fields: `type`, fixed at creation, and `headerType`, which TypeChanListener and
 * showQuestion switch between the question list, the note view and the asked-questions view.
 * sparseBooleanArray records which groups are open in the question list so they can be restored.
 * Night mode is read at creation and again on each local view-mode broadcast, and every row
 * colours itself from the adapter's isNight flag. Vote requests go out through setGoodOrBad, and
 * onDestroy cancels the last one.
 */
package com.sellatia.fakao.fragment.subjective;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.AddSubjectiveNoteActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveDetailActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveResultActivity;
import com.sellatia.fakao.dialog.AddQuestionDialog;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 解析的fragment
 */
@Deprecated
public class SubjectiveResolveFragment extends BaseFragment {

    /**
     * Tag passed to MyLog by the setGoodOrBad response and failure callbacks.
     */
    String TAG = "SubjectiveResolveFragment";

    ExpandableListView expandableListView;
    View root;

    /**
     * Values of headerType. 1 shows the questions with their standard answers as children. 2 shows
     * the user's note as a single header group. 3 shows the asked (choice) questions with like and
     * dislike counts.
     */
    static final int typeHeaderN = 1;
    static final int typeHeaderNote = 2;
    static final int typeHeaderQuestion = 3;
    /**
     * One of the SubjectiveDetailActivity type constants, read from the arguments. With
     * typeResolve, group 0 holds the user's own answers and every question group is shifted down
     * by one. typeOnlyResolve, typeNote and typeQuestion have no such leading group.
     */
    int type;
    /**
     * Set to typeHeaderN in onCreateView. After that only TypeChanListener and showQuestion change
     * it, and each change is followed by notifyDataSetChanged so the group count is recomputed.
     */
    int headerType;
    Subjective subjective;
    Adapter adapter;
    /**
     * Maps group position to expanded or collapsed while headerType is typeHeaderN.
     * TypeChanListener reads it when switching back to the question list, so the user's open and
     * closed groups come back as they were.
     */
    SparseBooleanArray sparseBooleanArray;
    /**
     * Starts false. It becomes true only in showQuestion(), and it decides whether the questions
     * tab is visible in the header rows.
     */
    boolean showQuestion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logs entry into the lifecycle method. MonitorTime.start opens a timing span, which the
        // other methods close with MonitorTime.end under the same path.
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveFragment","method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_subjective_resolve, container, false);

        // Both values are put in the bundle by getFragment, so the fragment must be created
        // through that factory for getArguments() to hold them.
        String data = getArguments().getString("data");
        subjective = JSON.parseObject(data, Subjective.class);
        type = getArguments().getInt("type");
        // The list always opens in question mode, whatever mode a previous instance was in.
        headerType = typeHeaderN;

        expandableListView = view.findViewById(R.id.list_view);
        root = view.findViewById(R.id.root);
        // Removes the default group indicator. ColorDrawable(0) is fully transparent, so child
        // dividers take up no visible colour.
        expandableListView.setGroupIndicator(null);
        expandableListView.setChildDivider(new ColorDrawable(0));
        // Created before the adapter check, so TypeChanListener and getGroupView always find it
        // even when the list has no data.
        sparseBooleanArray = new SparseBooleanArray();
        // The adapter is built only when the parsed subjective has at least one question.
        // Otherwise the list stays empty and adapter stays null, which initNightMode checks for.
        if(subjective != null && subjective.getQuestions() != null && subjective.getQuestions().size() > 0){
            adapter = new Adapter();
            expandableListView.setAdapter(adapter);

            // Every group starts expanded, and each one is recorded as open so a later switch back
            // to the question list reopens them all.
            for (int i=0;i<adapter.getGroupCount();i++) {
                expandableListView.expandGroup(i);
                sparseBooleanArray.put(i, true);
            }
        }
        // Colours the background and pushes the night flag into the adapter before the first draw.
        // The receiver repeats this on every mode change.
        initNightMode();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_VIEW_MODE_CHANGE);//第一步：注册广播
        // Registered with LocalBroadcastManager, so only broadcasts sent through the same
        // in-process manager arrive. It is unregistered in onDestroy with the same instance.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);

        return  view;
    }

    /**
     * 根据夜间或日间模式更新背景
     */
    private void initNightMode(){
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveFragment","method:initNightMode");
        MonitorTime.start();
        // Read from preferences on every call rather than cached, so each broadcast applies
        // whatever the current setting is.
        boolean night = SharedPreferencesUtil.isNightMode(getActivity());
        if(night){
            root.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.night_bg));
        }else {
            root.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background_gray2));
        }

        // adapter is null when the subjective had no questions. Otherwise the flag is copied into
        // it and all visible rows are rebuilt, because each row sets its colours from isNight.
        if(adapter != null){
            adapter.setNight(night);
            adapter.notifyDataSetChanged();
        }
        MonitorTime.end("com/sellatia/fakao/fragment/subjective/SubjectiveResolveFragment","method:initNightMode");
    }

    //广播组件
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only ACTION_VIEW_MODE_CHANGE, but the action is compared again
            // before night mode is reapplied.
            String action = intent.getAction();
            if (Constant.ACTION_VIEW_MODE_CHANGE.equals(action)) {
                initNightMode();
            }
        }
    };

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveFragment","method:onDestroy");
        MonitorTime.start();
        // Matches the registration in onCreateView, so the receiver and the fragment it captures
        // are released when the fragment is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);

        // setGoodOrBad is null until the first vote. Cancelling makes the failure callback see
        // isCanceled() and return without showing the network-failure toast.
        if(setGoodOrBad != null){
            setGoodOrBad.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/fragment/subjective/SubjectiveResolveFragment","method:onDestroy");
    }

    /**
     * Factory that stores the JSON and the type in the arguments bundle. The bundle is kept across
     * fragment recreation, and onCreateView reads both values back.
     */
    public static SubjectiveResolveFragment getFragment(String data,int type) {
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveFragment","method:getFragment");
        MonitorTime.start();
        SubjectiveResolveFragment fragment = new SubjectiveResolveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds every row straight from the shared subjective, so getGroup, getChild and the ids are
     * placeholders. Group and child counts depend on both type and headerType. With typeResolve,
     * group 0 lists the user's own answers (one child per question), and group g then stands for
     * question or choice question g-1.
     */
    class Adapter extends BaseExpandableListAdapter{

        /**
         * Written by setNight from initNightMode, and read by both view builders to choose between
         * night and day resources.
         */
        boolean isNight;

        public void setNight(boolean night) {
            isNight = night;
        }

        @Override
        public int getGroupCount() {
            // Worked counts for 3 questions and 2 choice questions. In the final else branch (for
            // example typeResolve), question mode gives 4 groups, note mode 2 and asked-questions
            // mode 3. typeOnlyResolve drops the extra group, giving 3, 1 and 2. typeNote and
            // typeQuestion always return 3, whatever headerType is.
            if(type == SubjectiveDetailActivity.typeNote || type == SubjectiveDetailActivity.typeQuestion){
                return subjective.getQuestions().size();
            }else if(type == SubjectiveDetailActivity.typeOnlyResolve){
                if(headerType == typeHeaderNote){
                    return 1;
                }else if(headerType == typeHeaderQuestion){
                    // A null or empty choice list still counts as one group, so the tab header and
                    // the empty placeholder row have somewhere to be drawn.
                    return subjective.getChoiceQuestions() == null || subjective.getChoiceQuestions().size() == 0 ? 1 : subjective.getChoiceQuestions().size();
                }
                return subjective.getQuestions().size();
            }else {
                if(headerType == typeHeaderNote){
                    return 1 + 1;
                }else if(headerType == typeHeaderQuestion){
                    return 1 + (subjective.getChoiceQuestions() == null || subjective.getChoiceQuestions().size() == 0 ? 1 : subjective.getChoiceQuestions().size());
                }
                return 1 + subjective.getQuestions().size();
            }
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // In these modes group g is question g, and its children are that question's standard
            // answers.
            if(type == SubjectiveDetailActivity.typeNote || type == SubjectiveDetailActivity.typeQuestion){
                return subjective.getQuestions().get(groupPosition).getAnswers().size();
            }else if(type == SubjectiveDetailActivity.typeOnlyResolve){
                if(headerType == typeHeaderNote){
                    // Note mode and asked-questions mode are header-only groups with no children.
                    return 0;
                }else if(headerType == typeHeaderQuestion){
                    return 0;
                }
                return subjective.getQuestions().get(groupPosition).getAnswers().size();
            }else {
                // Group 0 is the own-answers group, with one child per question. Every later group
                // g maps to question g-1, so with 3 questions group 1 shows question 0's answers.
                if(groupPosition == 0){
                    return subjective.getQuestions().size();
                }else {
                    if(headerType == typeHeaderNote){
                        return 0;
                    }else if(headerType == typeHeaderQuestion){
                        return 0;
                    }
                    return subjective.getQuestions().get(groupPosition - 1).getAnswers().size();
                }
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Rows never use this object; getGroupView and getChildView index subjective
            // themselves.
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            // All ids are 0, so ids cannot be stable.
            return false;
        }

        @Override
        public void notifyDataSetChanged() {
            // Only delegates to the base class. The override adds no behaviour of its own.
            super.notifyDataSetChanged();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // In question mode every drawn group records whether it is open. This is how collapses
            // made by the user end up in sparseBooleanArray.
            if(headerType == typeHeaderN){
                sparseBooleanArray.put(groupPosition,isExpanded);
            }
            View view = null;
            // Own-answers header for group 0 of typeResolve. It is inflated fresh on every call,
            // and its expand label shows only while the group is collapsed.
            if(groupPosition == 0 && type == SubjectiveDetailActivity.typeResolve){
                sparseBooleanArray.put(groupPosition,isExpanded);
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_subjective_header1, parent, false);
                TextView expand = view.findViewById(R.id.expand);
                View root = view.findViewById(R.id.root);
                TextView headerLabel = view.findViewById(R.id.header_label);

                if(isExpanded){
                    expand.setVisibility(View.GONE);
                }else {
                    expand.setVisibility(View.VISIBLE);
                }
                expand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reopens group 0 with animation. The collapse link on its last child
                        // closes it again.
                        expandableListView.expandGroup(0, true);
                    }
                });
                if(isNight){
                    root.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.night_card_bg));
                }else {
                    root.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.white));
                }
                TopicPropertiesUtil.resizeText(getActivity(),expand,headerLabel);
            }else {
                // Note mode draws a single header row, inflated fresh each time. The header text
                // returns to the question list, and the questions tab (when showQuestion is set)
                // switches to asked-questions mode.
                if(headerType == typeHeaderNote){
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.item_subjective_header2_note, parent, false);
                    QuestionHeaderNoteHolder holder = new QuestionHeaderNoteHolder(view);

                    holder.headerLayout.setClickable(true);
                    holder.noteContent.setText(subjective.getNote());
                    holder.header.setOnClickListener(new TypeChanListener(typeHeaderN));
                    holder.questionTab.setVisibility(showQuestion ? View.VISIBLE : View.GONE);
                    holder.questionTab.setOnClickListener(new TypeChanListener(typeHeaderQuestion));
                    // An empty note shows the placeholder label. A non-empty note opens the host's
                    // note layout when clicked, which needs the host activity to be a
                    // SubjectiveDetailActivity because of the cast.
                    if(TextUtils.isEmpty(subjective.getNote())){
                        holder.noteLabel.setVisibility(View.VISIBLE);
                    }else {
                        holder.noteLabel.setVisibility(View.GONE);
                        holder.noteContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((SubjectiveDetailActivity)getActivity()).showNoteLayout();
                            }
                        });
                    }

                    if(isNight){
                        holder.headerLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.night_card_bg));
                        holder.contentBg.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.night_card_bg));
                        holder.header.setTextColor(ContextCompat.getColor(getActivity(),R.color.night_text_title));
                        holder.note.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));
                        holder.noteContent.setTextColor(ContextCompat.getColor(getActivity(),R.color.night_text_title));
                        holder.questionTab.setTextColor(ContextCompat.getColor(getActivity(),R.color.night_text_title));
                    }else {
                        holder.headerLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.white));
                        holder.contentBg.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.white));
                        holder.header.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));
                        holder.questionTab.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));
                        holder.note.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_dark));
                        holder.noteContent.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_dark));
                    }

                    TopicPropertiesUtil.resizeText(getActivity(),holder.header,holder.note,holder.questionTab,holder.noteContent);
                }else if(headerType == typeHeaderQuestion){
                    QuestionHeaderQuestionHolder holder;
                    // A recycled row is reused only when its tag holds this holder type. Otherwise
                    // a new row is inflated.
                    if(convertView != null && convertView.getTag() instanceof QuestionHeaderQuestionHolder){
                        view = convertView;
                        holder = (QuestionHeaderQuestionHolder) view.getTag();
                    }else {
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.item_subjective_header2_selected_question, parent, false);
                        holder = new QuestionHeaderQuestionHolder(view);
                    }

                    // Maps the group to a choice question. With typeResolve, group g shows choice
                    // question g-1, the tabs sit on group 1 and size stays at the count. Otherwise
                    // group g shows choice question g, the tabs sit on group 0 and size drops by
                    // one. Example with 3 choice questions: typeResolve uses groups 1..3 and size
                    // is 3. Other types use groups 0..2 and size is 2. In both cases size is the
                    // last group.
                    int size = subjective.getChoiceQuestions() == null || subjective.getChoiceQuestions().size() == 0 ? 1 : subjective.getChoiceQuestions().size();
                    int length = 1;
                    int realPosition = groupPosition - 1;
                    if(type != SubjectiveDetailActivity.typeResolve){
                        length = 0;
                        size -= 1;
                        realPosition += 1;
                    }

                    // The tab strip is shown only on the first content group, so it appears once
                    // at the top of the list.
                    if(groupPosition == length){
                        holder.headerLayout.setVisibility(View.VISIBLE);
                        holder.header.setOnClickListener(new TypeChanListener(typeHeaderN));
                        holder.note.setOnClickListener(new TypeChanListener(typeHeaderNote));
                    }else {
                        holder.headerLayout.setVisibility(View.GONE);
                    }
                    // Only the last group wires the add-question action. The dialog receives the
                    // whole subjective as JSON, and on success the list is only redrawn.
                    if(groupPosition == size){
                        holder.addQuestion.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new AddQuestionDialog(getActivity(), remindDialog, JSON.toJSONString(subjective), new AddQuestionDialog.OnPostSuccess() {
                                    @Override
                                    public void onSuccess(String question) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }).show();
                            }
                        });
                    }else {
                        holder.addQuestion.setVisibility(View.GONE);
                    }
                    // With no choice questions, the single group shows the empty placeholder and
                    // never reads realPosition, so no list index is used.
                    if(subjective.getChoiceQuestions() == null || subjective.getChoiceQuestions().size() == 0){
                        holder.bg.setVisibility(View.GONE);
                        holder.empty.setVisibility(View.VISIBLE);
                        holder.emptyLine.setVisibility(View.VISIBLE);
                    }else {
                        holder.bg.setVisibility(View.VISIBLE);
                        holder.empty.setVisibility(View.GONE);
                        holder.emptyLine.setVisibility(View.GONE);
                        //会填充数据
                        holder.question.setText(String.format("提问：%s",subjective.getChoiceQuestions().get(realPosition).getQuestionContent()));
                        holder.answer.setText(String.format("回答：%s",subjective.getChoiceQuestions().get(realPosition).getAnswerContent()));
                        // Makes the answer selectable. MyAddNoteCallBack then replaces the
                        // selection menu so the text can be copied.
                        holder.answer.setTextIsSelectable(true);
                        holder.answer.setCustomSelectionActionModeCallback(new MyAddNoteCallBack(holder.answer));

                        holder.zanNum.setText(String.valueOf(subjective.getChoiceQuestions().get(realPosition).getGood()));
                        holder.caiNum.setText(String.valueOf(subjective.getChoiceQuestions().get(realPosition).getBad()));
                        // alreadyGood 0 means not yet voted, so both icons get listeners. 1 means
                        // liked and 2 means disliked, and those only change the icons.
                        if(subjective.getChoiceQuestions().get(realPosition).getAlreadyGood() == 0){
                            holder.zanIc.setImageResource(R.drawable.zan_n);
                            holder.caiIc.setImageResource(R.drawable.cai_n);
                            // A final copy so the anonymous listeners below can capture the index.
                            final int finalRealPosition = realPosition;
                            holder.zanIc.setOnClickListener(new  View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    // Sends isGood 1, then raises the local like count and marks
                                    // the answer liked before the server replies. The tapped icon
                                    // loses its listener, and the redraw shows the pressed icon.
                                    setGoodOrBad(subjective.getChoiceQuestions().get(finalRealPosition).getAnswerId(),1);
                                    subjective.getChoiceQuestions().get(finalRealPosition).setGood(
                                            subjective.getChoiceQuestions().get(finalRealPosition).getGood() + 1
                                    );
                                    subjective.getChoiceQuestions().get(finalRealPosition).setAlreadyGood(1);
                                    v.setOnClickListener(null);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            holder.caiIc.setOnClickListener(new  View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    // The dislike counterpart: it sends isGood 2, raises the bad
                                    // count and stores alreadyGood 2, so the redraw picks the else
                                    // branch that shows the pressed dislike icon.
                                    setGoodOrBad(subjective.getChoiceQuestions().get(finalRealPosition).getAnswerId(),2);
                                    subjective.getChoiceQuestions().get(finalRealPosition).setBad(
                                            subjective.getChoiceQuestions().get(finalRealPosition).getBad() + 1
                                    );
                                    subjective.getChoiceQuestions().get(finalRealPosition).setAlreadyGood(2);
                                    v.setOnClickListener(null);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }else if(subjective.getChoiceQuestions().get(realPosition).getAlreadyGood() == 1){
                            holder.zanIc.setImageResource(R.drawable.zan_p);
                            holder.caiIc.setImageResource(R.drawable.cai_n);
                        }else {
                            holder.zanIc.setImageResource(R.drawable.zan_n);
                            holder.caiIc.setImageResource(R.drawable.cai_p);
                        }
                    }

                    // Night and day colours for the tab strip, the card and the question and
                    // answer text. They are applied after the data so a reused row is fully
                    // recoloured.
                    if(isNight){
                        holder.headerLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.night_card_bg));
                        holder.contentBg.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.night_card_bg));
                        holder.bg.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.night_line));
                        holder.header.setTextColor(ContextCompat.getColor(getActivity(),R.color.night_text_title));
                        holder.answer.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));
                        holder.question.setTextColor(ContextCompat.getColor(getActivity(),R.color.night_text_title));
                        holder.questionTab.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));
                        holder.note.setTextColor(ContextCompat.getColor(getActivity(),R.color.night_text_title));
                    }else {
                        holder.headerLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.white));
                        holder.contentBg.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.white));
                        holder.bg.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.background_gray2));
                        holder.header.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));
                        holder.answer.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_dark));
                        holder.question.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_gray2_input));
                        holder.questionTab.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_dark));
                    }
                    TopicPropertiesUtil.resizeText(getActivity(),holder.header,holder.note,holder.questionTab,holder.question,holder.answer);
                }else {
                    //具体的问题
                    QuestionHeaderHolder holder;
                    // Question mode draws one header row per question, above that question's
                    // answer children.
                    if(convertView != null && convertView.getTag() instanceof QuestionHeaderHolder){
                        view = convertView;
                        holder = (QuestionHeaderHolder) view.getTag();
                    }else {
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.item_subjective_header2, parent, false);
                        holder = new QuestionHeaderHolder(view);
                    }

                    // Maps the group to a question and its shown number. With typeResolve, group g
                    // is question g-1 and is numbered g, and realGroupCount (the last group)
                    // equals the question count. Otherwise group g is question g and is numbered
                    // g+1. Example with 3 questions: under typeResolve group 2 shows "2." with
                    // question index 1. Under typeOnlyResolve group 2 shows "3." with question
                    // index 2.
                    int size = subjective.getQuestions().size() == 0 ? 1 : subjective.getQuestions().size();
                    int realGroupCount = size;
                    int length = 1;
                    int realPosition = groupPosition - 1;
                    int num = groupPosition;
                    if(type != SubjectiveDetailActivity.typeResolve){
                        length = 0;
                        realGroupCount -= 1;
                        realPosition += 1;
                        num += 1;
                    }
                    holder.headerLayout.setClickable(true);
                    // The tab strip shows only on the first question group.
                    if(groupPosition == length){
                        holder.headerLayout.setVisibility(View.VISIBLE);
                    }else {
                        holder.headerLayout.setVisibility(View.GONE);
                    }
                    // Padding is reset first because rows may be reused. Only the last group,
                    // while collapsed, gets bottom padding of twice the dimen_10dp offset, which
                    // keeps it clear of the list end.
                    holder.contentBg.setPadding(0, 0, 0, 0);
                    // Expanded and collapsed groups use different background shapes. The expand
                    // label shows only while the group is collapsed.
                    if(isExpanded){
                        holder.bg.setBackgroundResource(R.drawable.shape_shangyuan_gray);
                        holder.expand.setVisibility(View.GONE);
                    }else {
                        holder.bg.setBackgroundResource(R.drawable.shape_round_gray);
                        holder.expand.setVisibility(View.VISIBLE);
                        if(groupPosition == realGroupCount){
                            int dis = getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
                            holder.contentBg.setPadding(0, 0, 0, dis * 2);
                        }
                    }
                    // The note and questions tabs appear only in typeResolve and typeOnlyResolve.
                    // The questions tab still waits on showQuestion.
                    if(type == SubjectiveDetailActivity.typeResolve || type == SubjectiveDetailActivity.typeOnlyResolve){
                        holder.note.setVisibility(View.VISIBLE);
                        holder.questionTab.setVisibility(showQuestion ? View.VISIBLE : View.GONE);
                        holder.note.setOnClickListener(new TypeChanListener(typeHeaderNote));
                        holder.questionTab.setOnClickListener(new TypeChanListener(typeHeaderQuestion));
                    }else {
                        holder.note.setVisibility(View.GONE);
                        holder.questionTab.setVisibility(View.GONE);
                    }
                    holder.expand.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            expandableListView.expandGroup(groupPosition, true);
                        }
                    });
                    // Formats the number and question text, for example num 2 with content Q gives
                    // "2.Q".
                    holder.content.setText(String.format("%s.%s",num,subjective.getQuestions().get(realPosition).getQuestionContent()));
                    if(isNight){
                        holder.headerLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.night_card_bg));
                        holder.contentBg.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.night_card_bg));
                        holder.bg.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.night_line));
                        holder.header.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));
                        holder.questionTab.setTextColor(ContextCompat.getColor(getActivity(),R.color.night_text_title));
                        holder.note.setTextColor(ContextCompat.getColor(getActivity(),R.color.night_text_title));
                    }else {
                        holder.headerLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.white));
                        holder.contentBg.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.white));
                        holder.bg.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.background_gray2));
                        holder.header.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_dark));
                        holder.note.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));
                        holder.questionTab.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));
                    }

                    TopicPropertiesUtil.resizeText(getActivity(),holder.header,holder.note,holder.questionTab,holder.content,holder.expand);
                }
            }
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view;
            // Child rows of group 0 under typeResolve, one per question. They reuse a recycled row
            // when its tag holds a MyAnswerHolder.
            if(groupPosition == 0 && type == SubjectiveDetailActivity.typeResolve){
                MyAnswerHolder holder;
                if(convertView != null && convertView.getTag() instanceof MyAnswerHolder){
                    view = convertView;
                    holder = (MyAnswerHolder) view.getTag();
                }else {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.item_subjective_my_answer, parent, false);
                    holder = new MyAnswerHolder(view);
                    view.setTag(holder);
                }
                // Numbers from 1, so child 0 shows "1." followed by the own answer to question 0.
                holder.answer.setText(String.format("%s.%s",childPosition + 1,subjective.getQuestions().get(childPosition).getOwnAnswer()));
                // Only the last child shows the collapse link, which closes group 0.
                if(childPosition == subjective.getQuestions().size() - 1){
                    holder.coll.setVisibility(View.VISIBLE);
                    holder.coll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            expandableListView.collapseGroup(0);
                        }
                    });
                }else {
                    holder.coll.setVisibility(View.GONE);
                }
                // lunshuType hides the score. Otherwise the score is coloured from index 3, just
                // past the two label characters and the space, up to the slash. Example: score 8
                // and goal 10 give "得分 8/10分", and the span [3,4) covers "8".
                if(subjective.getStyle() == SubjectiveResultActivity.lunshuType){
                    holder.score.setVisibility(View.GONE);
                }else {
                    holder.score.setText(String.format("得分 %s/%s分",subjective.getQuestions().get(childPosition).getScore(),subjective.getQuestions().get(childPosition).getGoal()));
                    String text = holder.score.getText().toString();
                    SpannableString spannableString = new SpannableString(text);
                    if(isNight){
                        ForegroundColorSpan graySpan = new ForegroundColorSpan(getResources().getColor(R.color.dark_red_color));
                        spannableString.setSpan(graySpan,3,text.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else {
                        ForegroundColorSpan graySpan = new ForegroundColorSpan(getResources().getColor(R.color.dark_red_color_night));
                        spannableString.setSpan(graySpan,3,text.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.score.setText(spannableString);
                }
                // The correction block appears only under the last child, and only when correction
                // text exists. The pixel size left by setTextSize(18) is stored as the view's tag
                // before resizeText runs.
                if(isLastChild && !TextUtils.isEmpty(subjective.getCorrectContent())){
                    holder.pigaiLayout.setVisibility(View.VISIBLE);
                    holder.pigaiContent.setTextSize(18);
                    holder.pigaiContent.setTag(holder.pigaiContent.getTextSize());
                    holder.pigaiContent.setText(subjective.getCorrectContent());
                    TopicPropertiesUtil.resizeText(getActivity(),holder.pigaiContent);
                    // The flow is cleared first because the holder may be reused, and then one
                    // starred chip is added per tag.
                    holder.pigaiFlow.removeAllViews();
                    if(subjective.getTags() != null && subjective.getTags().size() > 0){
                        for (int m=0;m<subjective.getTags().size();m++){
                            TextView point = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_subjective_point, holder.pigaiFlow, false);
                            point.setText(String.format("★ %s", subjective.getTags().get(m).getTagName()));
                            // Same pattern as the correction text: the chip's current pixel size
                            // is kept in its tag before resizing.
                            point.setTag(point.getTextSize());
                            TopicPropertiesUtil.resizeText(getActivity(),point);
                            if(isNight){
                                point.setBackgroundResource(R.drawable.shape_round_blue3_night);

                                // In night mode, two spans colour the first character (the star)
                                // apart from the rest of the chip text. In day mode a single text
                                // colour is used.
                                SpannableString spannableString = new SpannableString(point.getText().toString());
                                ForegroundColorSpan yellowSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_dark_blue));
                                spannableString.setSpan(yellowSpan,0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ForegroundColorSpan blackSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_color_white));
                                spannableString.setSpan(blackSpan,1,spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                point.setText(spannableString);
                            }else {
                                point.setBackgroundResource(R.drawable.shape_round_blue3);
                                point.setTextColor(ContextCompat.getColor(getActivity(),R.color.theme_color));
                            }
                            holder.pigaiFlow.addView(point);
                        }
                    }
                }else {
                    holder.pigaiLayout.setVisibility(View.GONE);
                }

                if(isNight){
                    holder.root.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.night_card_bg));
                    holder.score.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));
                    holder.answer.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));

                    // Correction colours are applied only when the block is visible, as it was
                    // decided just above.
                    if(holder.pigaiLayout.getVisibility() == View.VISIBLE){
                        holder.pigaiLabel.setBackgroundResource(R.drawable.pigai_ic_night);
                        holder.pigaiLabel.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));
                        holder.pigaiContent.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));
                        holder.pigaiLayout.setBackgroundResource(R.drawable.shape_round_blue2_night);
                    }
                }else {
                    holder.root.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.white));
                    holder.score.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.background_gray2));
                    holder.answer.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));

                    if(holder.pigaiLayout.getVisibility() == View.VISIBLE){
                        holder.pigaiLabel.setBackgroundResource(R.drawable.pigai_ic);
                        holder.pigaiLabel.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
                        holder.pigaiContent.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_dark));
                        holder.pigaiLayout.setBackgroundResource(R.drawable.shape_round_blue2);
                    }
                }

                TopicPropertiesUtil.resizeText(getActivity(),holder.answer,holder.coll,holder.score);
            }else{
                // Answer rows for question groups use the same mapping as their headers. With
                // typeResolve, group g is question g-1 and the last group index is the question
                // count. Otherwise group g is question g and the last index is count-1. Example
                // with 3 questions under typeOnlyResolve: group 2 is the last group, so its final
                // answer shows the blank spacer.
                int length = subjective.getQuestions().size();
                int realPosition = groupPosition - 1;
                if(type != SubjectiveDetailActivity.typeResolve){
                    // -1 就是top，需要重新设置
                    length -= 1;
                    realPosition += 1;
                }

                // Inflated fresh every time, with no reuse of convertView.
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_subjective_resolve, parent, false);
                QuestionContentHolder holder = new QuestionContentHolder(view);

                // When a question has more than one answer, each is labelled with its 1-based
                // number, for example the second answer as "答案(2)". A single answer gets the plain
                // label.
                if(subjective.getQuestions().get(realPosition).getAnswers().size() > 1){
                    holder.content.setText(String.format("答案(%s)%s",childPosition + 1,subjective.getQuestions().get(realPosition).getAnswers().get(childPosition).getAnswerContent()));
                }else {
                    holder.content.setText(String.format("答案：%s",subjective.getQuestions().get(realPosition).getAnswers().get(childPosition).getAnswerContent()));
                }
                // The bottom spacer is hidden by default. It is shown only under the last answer
                // of the last group.
                holder.blank.setVisibility(View.GONE);
                // The last answer of a question closes the card with a different background, hides
                // the divider and shows the collapse link. Earlier answers use a flat colour and
                // keep the divider.
                if(childPosition == subjective.getQuestions().get(realPosition).getAnswers().size() - 1){
                    if(isNight){
                        holder.bg.setBackgroundResource(R.drawable.shape_xiayuan_night_line);
                    }else {
                        holder.bg.setBackgroundResource(R.drawable.shape_xiayuan_gray);
                    }
                    holder.line.setVisibility(View.GONE);
                    holder.coll.setVisibility(View.VISIBLE);
                    if(groupPosition == length){
                        holder.blank.setVisibility(View.VISIBLE);
                    }
                }else {
                    if(isNight){
                        holder.bg.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.night_line));
                    }else{
                        holder.bg.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.background_gray2));
                    }
                    holder.line.setVisibility(View.VISIBLE);
                    holder.coll.setVisibility(View.GONE);
                }
                // Collapses this child's own group, so it works for any question group.
                holder.coll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expandableListView.collapseGroup(groupPosition);
                    }
                });
                // Key words of this answer. A null or empty list adds no chips.
                List<Subjective.QuestionsBean.AnswersBean.KeysBean> keysBeanList = subjective.getQuestions().get(realPosition).getAnswers().get(childPosition).getKeys();
                // Both flows are emptied and the law section hidden before refilling, so nothing
                // from an earlier bind remains.
                holder.flowLayout.removeAllViews();
                holder.flowLayoutLaw.removeAllViews();
                holder.lawLabel.setVisibility(View.GONE);
                holder.flowLayoutLaw.setVisibility(View.GONE);
                // lunshuType and jiandaType answers hide key words and laws. Every other style
                // shows a key chip per keyword and a law card per law.
                if(subjective.getStyle() == SubjectiveResultActivity.lunshuType || subjective.getStyle() == SubjectiveResultActivity.jiandaType){
                    holder.flowLayout.setVisibility(View.GONE);
                    holder.flowLayoutLaw.setVisibility(View.GONE);
                    holder.conclusionLabel.setVisibility(View.GONE);
                }else {
                    if(keysBeanList != null && keysBeanList.size() > 0){
                        for (int i=0;i<keysBeanList.size();i++){
                            final TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_subjective_point, holder.flowLayout, false);
                            final Subjective.QuestionsBean.AnswersBean.KeysBean keysBean = keysBeanList.get(i);
                            textView.setText(keysBean.getKeyword());
                            textView.setTextSize(18);
                            TopicPropertiesUtil.resizeText(getActivity(),textView);
                            // Only keys that have points get the arrow drawable. Tapping such a
                            // chip opens showPoint, and tapping any other chip just toasts its
                            // keyword.
                            Drawable drawable = null;
                            if(isNight){
                                textView.setBackgroundResource(R.drawable.shape_round_blue_night);
                                if(keysBean.getPoints() != null && keysBean.getPoints().size() > 0){
                                    drawable = getResources().getDrawable(R.drawable.arrow_right_blue_small_night);
                                }
                            }else {
                                textView.setBackgroundResource(R.drawable.shape_round_blue);
                                if(keysBean.getPoints() != null && keysBean.getPoints().size() > 0){
                                    drawable = getResources().getDrawable(R.drawable.arrow_right_blue_small);
                                }
                            }
                            if(drawable != null){
                                // 这一步必须要做,否则不会显示.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                textView.setCompoundDrawables(null, null, drawable, null);
                            }
                            holder.flowLayout.addView(textView);
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(keysBean.getPoints() != null && keysBean.getPoints().size() > 0){
                                        showPoint(keysBean);
                                    }else {
                                        MyApplication.getMyApplication().toast(keysBean.getKeyword(),0);
                                    }
                                }
                            });
                        }
                    }
                    // Laws reuse the KeysBean type. The keyword is split on '_': part 0 becomes
                    // the title, and with three or more parts the content is part 2, a full-width
                    // colon, then part 1. Example: "A_B_C" gives title "A" and content "C：B".
                    // "A_B" sets only the title.
                    List<Subjective.QuestionsBean.AnswersBean.KeysBean> laws = subjective.getQuestions().get(realPosition).getAnswers().get(childPosition).getLaws();
                    if(laws != null && laws.size() > 0){
                        holder.lawLabel.setVisibility(View.VISIBLE);
                        holder.flowLayoutLaw.setVisibility(View.VISIBLE);
                        for (Subjective.QuestionsBean.AnswersBean.KeysBean law : laws) {
                            View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.item_subjective_law, holder.flowLayoutLaw, false);
                            TextView title = view1.findViewById(R.id.law_title);
                            TextView content = view1.findViewById(R.id.law_content);
                            title.setTextSize(18);
                            content.setTextSize(18);
                            if(!TextUtils.isEmpty(law.getKeyword())){
                                String[] ss = law.getKeyword().split("_");
                                if(ss.length > 0){
                                    title.setText(ss[0]);
                                    if(ss.length > 2){
                                        content.setText(String.format("%s：%s",ss[2],ss[1]));
                                    }
                                }
                                TopicPropertiesUtil.resizeText(getActivity(),title,content);
                            }
                            if(isNight){
                                view1.setBackgroundResource(R.drawable.shape_round_blue_night);
                            }else {
                                view1.setBackgroundResource(R.drawable.shape_round_blue);
                            }
                            holder.flowLayoutLaw.addView(view1);
                        }
                    }
                }

                // The direction line appears only when the answer has a non-empty direction.
                String direction = subjective.getQuestions().get(realPosition).getAnswers().get(childPosition).getDirection();
                if(!TextUtils.isEmpty(direction)){
                    holder.direction.setText(String.format("论述方向：%s",direction));
                    holder.direction.setVisibility(View.VISIBLE);
                }else {
                    holder.direction.setVisibility(View.GONE);
                }

                if(isNight){
                    holder.root.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.night_card_bg));
                    holder.content.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));
                    holder.direction.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));
                    holder.conclusionLabel.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));
                    holder.conclusionLabel.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));
                }else {
                    holder.root.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.white));
                    holder.content.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_dark));
                    holder.direction.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_dark));
                    holder.conclusionLabel.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_dark));
                }

                TopicPropertiesUtil.resizeText(getActivity(),holder.conclusionLabel,holder.content,holder.direction,holder.coll);
                // The answer text and the direction are both selectable, with the copy-only action
                // mode.
                holder.content.setTextIsSelectable(true);
                holder.content.setCustomSelectionActionModeCallback(new MyAddNoteCallBack(holder.content));
                holder.direction.setTextIsSelectable(true);
                holder.direction.setCustomSelectionActionModeCallback(new MyAddNoteCallBack(holder.direction));
            }

            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children take no selection. Taps are handled by the chips and links inside each row.
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveFragment","method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // The note from AddSubjectiveNoteActivity is applied only on RESULT_OK with the matching
        // request code. The note header reads subjective.getNote() on every redraw, so a refresh
        // is enough to show it.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == AddSubjectiveNoteActivity.codeAddSubjectiveNote){
                String note = data.getStringExtra("note");
                if(subjective != null){
                    subjective.setNote(note);
                    adapter.notifyDataSetChanged();
                }
            }
        }

        MonitorTime.end("com/sellatia/fakao/fragment/subjective/SubjectiveResolveFragment","method:onActivityResult");
    }

    /**
     * View lookups for a question-mode header row. The note and questions tab fields share ids
     * with the other header layouts.
     */
    class QuestionHeaderHolder{
        TextView header;
        TextView content;
        TextView expand;
        View contentBg;
        View headerLayout;
        TextView note;
        TextView questionTab;
        View bg;

        public QuestionHeaderHolder(View view) {
            bg = view.findViewById(R.id.bg);
            header = view.findViewById(R.id.header);
            content = view.findViewById(R.id.question);
            expand = view.findViewById(R.id.expand);
            contentBg = view.findViewById(R.id.content_bg);
            headerLayout = view.findViewById(R.id.header_layout);
            note = view.findViewById(R.id.note);
            questionTab = view.findViewById(R.id.selected_question);
        }
    }

    /**
     * View lookups for the note-mode header row, including the placeholder label shown when the
     * note is empty.
     */
    class QuestionHeaderNoteHolder{
        TextView header;
        TextView noteLabel;
        View contentBg;
        View headerLayout;
        TextView note;
        TextView questionTab;
        TextView noteContent;

        public QuestionHeaderNoteHolder(View view) {
            header = view.findViewById(R.id.header);
            contentBg = view.findViewById(R.id.content_bg);
            headerLayout = view.findViewById(R.id.header_layout);
            note = view.findViewById(R.id.note);
            noteLabel = view.findViewById(R.id.note_label);
            noteContent = view.findViewById(R.id.note_content);
            questionTab = view.findViewById(R.id.selected_question);
        }
    }

    /**
     * View lookups for an asked-question row: the tab strip, the question and answer text, the
     * like and dislike counts and icons, the add link and the empty placeholder.
     */
    class QuestionHeaderQuestionHolder{
        TextView header;
        TextView question;
        TextView answer;
        TextView zanNum;
        TextView caiNum;
        TextView addQuestion;

        View contentBg;
        View headerLayout;
        TextView note;
        TextView questionTab;
        View bg;
        TextView empty;
        View emptyLine;

        ImageView zanIc;
        ImageView caiIc;
        public QuestionHeaderQuestionHolder(View view) {
            bg = view.findViewById(R.id.bg);

            header = view.findViewById(R.id.header);
            contentBg = view.findViewById(R.id.content_bg);
            headerLayout = view.findViewById(R.id.header_layout);
            note = view.findViewById(R.id.note);
            questionTab = view.findViewById(R.id.selected_question);

            question = view.findViewById(R.id.question);
            answer = view.findViewById(R.id.answer);
            caiNum = view.findViewById(R.id.cai_num);
            zanNum = view.findViewById(R.id.zan_num);
            caiIc = view.findViewById(R.id.cai_ic);
            zanIc = view.findViewById(R.id.zan_ic);
            addQuestion = view.findViewById(R.id.add_question);
            empty = view.findViewById(R.id.empty);
            emptyLine = view.findViewById(R.id.empty_line);
        }
    }

    /**
     * root is the inflated row itself, while bg is the child whose id is root. The latter takes
     * the card-closing shapes for the last answer.
     */
    class QuestionContentHolder{
        TextView content;
        TextView conclusionLabel;
        TextView lawLabel;
        FlowLayout flowLayout;
        FlowLayout flowLayoutLaw;
        TextView direction;
        TextView coll;
        View line;
        View blank;
        View bg;
        View root;

        public QuestionContentHolder(View view) {
            root = view;
            bg = view.findViewById(R.id.root);
            line = view.findViewById(R.id.line);

            coll = view.findViewById(R.id.coll);
            content = view.findViewById(R.id.answer);
            conclusionLabel = view.findViewById(R.id.conclusion);
            lawLabel = view.findViewById(R.id.law_label);
            flowLayout = view.findViewById(R.id.flow);
            flowLayoutLaw = view.findViewById(R.id.flow_law);
            direction = view.findViewById(R.id.direction);
            blank = view.findViewById(R.id.blank);
        }
    }

    /**
     * View lookups for an own-answer row, including the correction block and its tag flow.
     */
    class MyAnswerHolder{
        TextView answer;
        TextView score;
        TextView coll;
        TextView pigaiLabel;
        TextView pigaiContent;
        FlowLayout pigaiFlow;
        View pigaiLayout;
        View root;

        public MyAnswerHolder(View view) {
            root = view;
            answer = view.findViewById(R.id.my_answer);
            score = view.findViewById(R.id.score);
            coll = view.findViewById(R.id.coll);

            pigaiLabel = view.findViewById(R.id.pigai_label);
            pigaiContent = view.findViewById(R.id.pigai_content);
            pigaiFlow = view.findViewById(R.id.pigai_flow);
            pigaiLayout = view.findViewById(R.id.pigai_layout);

            // Keeps the score's initial pixel text size in its tag, the same pattern the
            // correction text and chips follow.
            score.setTag(score.getTextSize());
        }
    }

    /**
     * Lets the host push a changed note into the shared subjective and redraw, with the same
     * effect as the onActivityResult path.
     */
    public void refreshNote(String note){
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveFragment","method:refreshNote");
        MonitorTime.start();
        if(subjective != null){
            subjective.setNote(note);
            adapter.notifyDataSetChanged();
        }
        MonitorTime.end("com/sellatia/fakao/fragment/subjective/SubjectiveResolveFragment","method:refreshNote");
    }

    /**
     * Reveals the questions tab, switches to asked-questions mode and scrolls to the first content
     * group. That is group 1 when the list reserves a leading group, and group 0 for
     * typeOnlyResolve. It uses adapter directly, so it expects the list to have data.
     */
    public void showQuestion(){
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveFragment","method:showQuestion");
        MonitorTime.start();
        showQuestion = true;
        headerType = typeHeaderQuestion;
        adapter.notifyDataSetChanged();
        int length = 1;
        if(type == SubjectiveDetailActivity.typeOnlyResolve){
            length = 0;
        }
        expandableListView.setSelectedGroup(length);
        MonitorTime.end("com/sellatia/fakao/fragment/subjective/SubjectiveResolveFragment","method:showQuestion");
    }

    /**
     * 显示注释
     */
    private void showPoint(Subjective.QuestionsBean.AnswersBean.KeysBean keysBean){
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveFragment","method:showPoint");
        MonitorTime.start();
        // Builds a bottom sheet listing the points of one key word. Colours come straight from
        // preferences rather than from the adapter flag.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_point, null);
        View root = dialogView.findViewById(R.id.root);
        TextView titleD = dialogView.findViewById(R.id.title);
        if(SharedPreferencesUtil.isNightMode(getActivity())){
            root.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.night_bg));
            titleD.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
        }else {
            root.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.white));
            titleD.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_dark));
        }
        bottomSheetDialog.setContentView(dialogView);

        // The behaviour is taken from the dialog's design_bottom_sheet container after
        // setContentView. The expand is posted so it runs after the sheet is laid out.
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        dialogView.post(new Runnable() {
            @Override
            public void run() {
                //展开bottomSheet
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        //设置回调
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                //隐藏时关闭dialog，拖动时保持展开。
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // After dismissal, the state is set back to collapsed.
                    bottomSheetDialog.dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        TextView title = dialogView.findViewById(R.id.title);
        TextView close = dialogView.findViewById(R.id.close);
        ListView listView = dialogView.findViewById(R.id.list_view);
        title.setText(keysBean.getKeyword());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        // The list's height is set to the screen width, which keeps the sheet a fixed size
        // whatever the number of points.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.getScreenWidth(getActivity()));
		listView.setLayoutParams(layoutParams);
        // This local adapter shadows the fragment's adapter field, which stays the expandable
        // list's adapter.
        PointAdapter adapter = new PointAdapter(keysBean.getPoints());
        listView.setAdapter(adapter);
        bottomSheetDialog.show();
        MonitorTime.end("com/sellatia/fakao/fragment/subjective/SubjectiveResolveFragment","method:showPoint");
    }

    /**
     * One row per point of a key word, with reuse through the tag. getItem and the ids are
     * placeholders.
     */
    class PointAdapter extends BaseAdapter{
        List<Subjective.QuestionsBean.AnswersBean.KeysBean.PointsBean> pointsBeanList;

        public PointAdapter(List<Subjective.QuestionsBean.AnswersBean.KeysBean.PointsBean> pointsBeanList) {
            this.pointsBeanList = pointsBeanList;
        }

        @Override
        public int getCount() {
            // Expects a non-null list. showPoint is reached only when the key word has at least
            // one point.
            return pointsBeanList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            PointHolder pointHolder;
            if(convertView == null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_keyword_point,parent,false);
                pointHolder = new PointHolder(convertView);
                convertView.setTag(pointHolder);
            }else {
                pointHolder = (PointHolder) convertView.getTag();
            }
            // Labels are numbered from 1, so position 0 shows "关键词(1)：".
            pointHolder.label.setText(String.format("关键词(%s)：",position + 1));
            if(!TextUtils.isEmpty(pointsBeanList.get(position).getScorepoint())){
                pointHolder.keyword.setText(pointsBeanList.get(position).getScorepoint());
                pointHolder.keyword.setVisibility(View.VISIBLE);
            }else {
                // Rows are reused, so each branch sets the field's visibility.
                pointHolder.keyword.setVisibility(View.GONE);
            }
            // The expression block shows only when non-empty, and like the keyword field it sets
            // its visibility in both branches.
            if(!TextUtils.isEmpty(pointsBeanList.get(position).getExpression())){
                pointHolder.describe.setText(String.format("表述：\n%s",pointsBeanList.get(position).getExpression()));
                pointHolder.describe.setVisibility(View.VISIBLE);
            }else {
                pointHolder.describe.setVisibility(View.GONE);
            }

            // Night mode is read from preferences for each row, not from the expandable adapter's
            // flag.
            if(SharedPreferencesUtil.isNightMode(getActivity())){
                pointHolder.label.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));
                pointHolder.describe.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));

                pointHolder.describe.setBackgroundResource(R.drawable.shape_round_forward_black);
                pointHolder.keyword.setBackgroundResource(R.drawable.shape_round_yellow_night);
            }else {
                pointHolder.label.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_dark));
                pointHolder.describe.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_dark));

                pointHolder.describe.setBackgroundResource(R.drawable.shape_round_gray);
                pointHolder.keyword.setBackgroundResource(R.drawable.shape_round_yellow);
            }
            TopicPropertiesUtil.resizeText(getActivity(),pointHolder.label,pointHolder.describe,pointHolder.keyword);
            return convertView;
        }
    }

    class PointHolder{
        TextView label;
        TextView keyword;
        TextView describe;
        public PointHolder(View view){
            label = view.findViewById(R.id.label);
            keyword = view.findViewById(R.id.keyword);
            describe = view.findViewById(R.id.describe);
        }
    }

    /**
     * Header tab click handler. It closes the old mode's groups, switches headerType, redraws, and
     * when returning to the question list reopens each group as sparseBooleanArray recorded it.
     */
    class TypeChanListener implements View.OnClickListener{
        int currentType;
        public TypeChanListener(int typeHeader) {
            currentType = typeHeader;
        }
        @Override
        public void onClick(View v) {
            // Runs before headerType changes, so the group count is the old mode's. Group 0 of
            // typeResolve (own answers) is never collapsed.
            for (int i=0;i<adapter.getGroupCount();i++){
                if(i != 0 || type != SubjectiveDetailActivity.typeResolve){
                    expandableListView.collapseGroup(i);
                }
            }
            headerType = currentType;
            adapter.notifyDataSetChanged();

            // Positions missing from the array default to open. With 3 questions and only group 2
            // recorded as closed, groups 0 and 1 reopen and group 2 stays closed.
            if(headerType == typeHeaderN){
                for (int i=0;i<adapter.getGroupCount();i++) {
                    if(sparseBooleanArray.get(i, true)){
                        expandableListView.expandGroup(i);
                    }else {
                        expandableListView.collapseGroup(i);
                    }
                }
            }
        }
    }

    /**
     * Holds only the most recent vote call. Each vote replaces it, so onDestroy cancels only the
     * last one.
     */
    Call<BaseResponse> setGoodOrBad;
    /**
     * 问题的点赞和踩
     */
    private void setGoodOrBad(long answerId, final int type){
        LogSaveManager.getInstance().record(4,"/SubjectiveResolveFragment","method:setGoodOrBad");
        MonitorTime.start();
        // JSON body with the user id, the answer id and isGood, where callers pass 1 for like and
        // 2 for dislike.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("answerId",answerId);
        jsonObject.put("isGood",type);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        setGoodOrBad = RestClient.getStudyApiInterface().setGoodOrBad(requestBody);
        // Runs asynchronously. The local count was already changed by the caller and is not rolled
        // back on any result.
        setGoodOrBad.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG,"Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // Code 0 counts as success. Any other code is handed to ResponseDeal, and
                        // non-2xx HTTP statuses go to dealHttpResponse.
                        if(baseResponse.getCode() != 0){
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    } else {
                        MyLog.d(TAG,"setSetGoodOrBad result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("setSetGoodOrBad",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                // Calls cancelled in onDestroy end here and return quietly. Any other failure
                // prints the trace and shows the network-failure toast.
                if(call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/subjective/SubjectiveResolveFragment","method:setGoodOrBad");
    }

    /**
     * Selection action mode for answer texts. It swaps the system menu for copy_menu and copies
     * only the selected range.
     */
    class MyAddNoteCallBack implements ActionMode.Callback{
        final TextView textView;

        public MyAddNoteCallBack(TextView textView) {
            this.textView = textView;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater menuInflater = mode.getMenuInflater();
            // Returning false when there is no inflater cancels the action mode, so no empty menu
            // appears.
            if(menuInflater != null){
                menu.clear();
                menuInflater.inflate(R.menu.copy_menu, menu);
                return true;
            }
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // false tells the framework the menu was not changed after it was created.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.menu_add_copy) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if(clipboard != null){
                    // Selection start can come after end when text is selected backwards, so min
                    // and max order the bounds. Example: start 7 and end 3 copy characters 3
                    // through 6.
                    ClipData clip = ClipData.newPlainText("newPlainTextLabel",textView.getText().toString().substring(Math.min(textView.getSelectionStart(),textView.getSelectionEnd()),Math.max(textView.getSelectionStart(),textView.getSelectionEnd())));
                    //将clipData内容放到系统剪贴板里。
                    clipboard.setPrimaryClip(clip);
                    MyApplication.getMyApplication().toast("复制成功",0);
                }else {
                    MyApplication.getMyApplication().toast("复制失败，系统不支持复制",0);
                }
            }

            // The mode is finished after any item, so the selection menu closes once the copy is
            // done.
            mode.finish();
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    }

}
