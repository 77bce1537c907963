/*
 * Shows the analysis of an exam's subjective questions in an ExpandableListView, built from a
 * Subjective parsed from the JSON in the fragment arguments. The type argument fixes the group
 * layout: in SubjectiveDetailActivity.typeResolve an extra group 0 lists the user's own answers,
 * and the other groups are shifted down by one. The headerType field switches the group headers
 * between three tabs: per-question answers, the user's note and the selected questions. All
 * adapter counts and views read the shared subjective, headerType, type and showQuestion fields,
 * so each change to them is followed by notifyDataSetChanged. Night mode is reapplied on a local
 * broadcast, votes are sent through Retrofit, and selected text is handed to the host
 * SubjectiveDetailActivity as note or question drafts.
 */
package com.sellatia.fakao.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.AddSubjectiveNoteActivity;
import com.sellatia.fakao.activity.SubjectiveDetailActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveResultActivity;
import com.sellatia.fakao.dialog.AddQuestionDialog;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.Subjective.QuestionsBean;
import com.sellatia.fakao.entry.Subjective.QuestionsBean.AnswersBean;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is created through getFragment, so its arguments always carry the "data" JSON and
 * the "type" value that onCreateView reads.
 */
public class SubjectiveResolveFragment extends BaseFragment {
    String TAG = "SubjectiveResolveFragment";
    /**
     * This is the parsed model that every view reads. It is changed in place when a note is saved
     * (setNote) and when a vote is cast (good and bad counts, alreadyGood), so the next redraw
     * shows the change without a reload.
     */
    Subjective subjective;
    ExpandableListView expandableListView;
    Adapter adapter;
    // Which tab is shown in the group headers: plain resolve, note or selected questions
    static final int typeHeaderN = 1;
    static final int typeHeaderNote = 2;
    static final int typeHeaderQuestion = 3;
    /**
     * This is the tab currently shown. getGroupCount and getChildrenCount branch on it, so any
     * change must be followed by adapter.notifyDataSetChanged, as TypeChanListener and
     * showQuestion do.
     */
    int headerType;
    /**
     * Holds the remembered expand or collapse state of each group while the plain tab is shown,
     * keyed by group position. TypeChanListener reads it with a default of true, so a group with
     * no record is reopened when the user returns to the plain tab.
     */
    SparseBooleanArray sparseBooleanArray;
    /**
     * This value is compared with the SubjectiveDetailActivity constants typeResolve,
     * typeOnlyResolve, typeNote and typeQuestion to choose the group layout and which menus
     * appear.
     */
    int type;
    View root;
    /**
     * Starts false and is only set by showQuestion(). While it is false the selected-question tab
     * is hidden in the note and plain headers.
     */
    boolean showQuestion;
    /**
     * Holds the most recent vote request. onDestroy cancels it, and onFailure skips the error
     * toast for a cancelled call.
     */
    Call<BaseResponse> setGoodOrBad;

    /**
     * Packs the JSON text of a Subjective and the display type into the arguments bundle. The
     * system can then recreate the fragment with the same arguments, and onCreateView parses them
     * again.
     */
    public static SubjectiveResolveFragment getFragment(String data, int type) {
        SubjectiveResolveFragment fragment = new SubjectiveResolveFragment();
        Bundle b = new Bundle();
        b.putString("data",data);
        b.putInt("type",type);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreateView, so the receiver stops calling
        // initNightMode, which touches root and adapter.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        if(setGoodOrBad != null){
            setGoodOrBad.cancel();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it; the fragment manager attaches the returned
        // view.
        View v = inflater.inflate(R.layout.fragment_subjective_resolve,container,false);
        // Parsing can give null for bad or missing data. In that case no adapter is built below,
        // and showQuestion, onActivityResult and refreshNote, which call adapter directly, must
        // not be reached.
        subjective = JSON.parseObject(getArguments().getString("data"),Subjective.class);
        type = getArguments().getInt("type");
        // Every fresh view starts on the plain per-question tab, whatever tab was shown before.
        headerType = typeHeaderN;
        expandableListView = v.findViewById(R.id.list_view);
        root = v.findViewById(R.id.root);
        // Removes the default arrow indicator, because the group layouts draw their own expand and
        // collapse controls. A ColorDrawable of 0 gives children a transparent divider.
        expandableListView.setGroupIndicator(null);
        expandableListView.setChildDivider(new ColorDrawable(0));
        sparseBooleanArray = new SparseBooleanArray();
        // The adapter is only built when there is at least one question. Without one, the list
        // stays empty, and getGroupCount would index into an empty list in several branches.
        if(subjective != null && subjective.getQuestions() != null && subjective.getQuestions().size() > 0){
            adapter = new Adapter();
            expandableListView.setAdapter(adapter);
            // Each group starts expanded and is recorded as true, matching the default used when
            // TypeChanListener restores the plain tab.
            for(int i = 0; i < adapter.getGroupCount();i++){
                expandableListView.expandGroup(i);
                sparseBooleanArray.put(i,true);
            }
        }
        // Runs after the adapter exists, so the first call also passes the night flag to the
        // adapter before the list is first drawn.
        initNightMode();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_VIEW_MODE_CHANGE");
        // The receiver is registered on the activity's LocalBroadcastManager and only reacts to
        // the view-mode-change action.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,intentFilter);
        return v;
    }

    /**
     * Reacts only to the view-mode-change action, so other local broadcasts that reach it are
     * ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.sellatia.fakao.action.ACTION_VIEW_MODE_CHANGE".equals(intent.getAction())){
                initNightMode();
            }
        }
    };

    /**
     * Reads the night-mode preference fresh on each call. It colours the fragment root and then
     * redraws the list with the new flag; the adapter step is skipped when no adapter was built.
     */
    private void initNightMode() {
        boolean isNight = SharedPreferencesUtil.isNightMode(getActivity());
        if(isNight){
            root.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.night_bg));
        }else{
            root.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.background_gray2));
        }
        if(adapter != null){
            adapter.setNight(isNight);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Switches to the selected-questions tab and makes that tab visible in later headers. It then
     * scrolls to group 0 when the type is typeOnlyResolve and to group 1 for any other type. This
     * needs an adapter, which only exists when the subjective had questions.
     */
    public void showQuestion(){
        showQuestion = true;
        headerType = typeHeaderQuestion;
        adapter.notifyDataSetChanged();
        expandableListView.setSelectedGroup(type == SubjectiveDetailActivity.typeOnlyResolve ? 0 : 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK && requestCode == AddSubjectiveNoteActivity.codeAddSubjectiveNote){
            String _note = data.getStringExtra("note");
            subjective.setNote(_note);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the list's groups and children straight from the fragment's subjective, type and
     * headerType. getGroup, getChild and their ids return null or 0 because no caller asks for
     * items; each view reads the model by position instead.
     */
    class Adapter extends BaseExpandableListAdapter {
        boolean isNight;

        public void setNight(boolean night) {
            isNight = night;
        }

        /**
         * Worked counts for typeResolve with 3 questions: the plain tab gives 4 groups (the
         * own-answer group plus one per question). The note tab gives 2 groups. The question tab
         * gives 2 groups with no choice questions (one placeholder row) or 6 groups with 5 choice
         * questions. typeOnlyResolve gives the same counts minus one. typeNote and typeQuestion
         * always give one group per question, whatever the tab.
         */
        @Override
        public int getGroupCount() {
            int i = 1;
            // For these two types the header tab does not change the count.
            if(type == SubjectiveDetailActivity.typeNote || type == SubjectiveDetailActivity.typeQuestion){
                i = subjective.getQuestions().size();
            }else if(type == SubjectiveDetailActivity.typeOnlyResolve){
                if(headerType == typeHeaderNote){
                    i = 1;
                } else if(headerType == typeHeaderQuestion){
                    // With no choice questions, one group is still returned, so the question tab
                    // can draw its empty placeholder and the add-question button.
                    i = subjective.getChoiceQuestions() == null || subjective.getChoiceQuestions().size() == 0 ? 1 : subjective.getChoiceQuestions().size();
                }else{
                    i = subjective.getQuestions().size();
                }
            }else{
                if(headerType == typeHeaderNote){
                    i = 2;
                }else if(headerType == typeHeaderQuestion){
                    i = subjective.getChoiceQuestions() == null || subjective.getChoiceQuestions().size() == 0 ? 2 : subjective.getChoiceQuestions().size() + 1;
                }else{
                    i = subjective.getQuestions().size() + 1;
                }
            }
            return i;
        }

        /**
         * Children are answers of one question. In typeResolve, group 0 has one child per question
         * (the user's own answers), and group n reads question n-1. Under the note or question tab
         * these types return 0 children, because each header row already holds the content.
         * typeNote and typeQuestion always list answers.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            int i = 0;
            if(type == SubjectiveDetailActivity.typeNote || type == SubjectiveDetailActivity.typeQuestion){
                i = subjective.getQuestions().get(groupPosition).getAnswers().size();
            }else if(type == SubjectiveDetailActivity.typeOnlyResolve){
                i = headerType == typeHeaderNote || headerType == typeHeaderQuestion ? 0 : subjective.getQuestions().get(groupPosition).getAnswers().size();
            }else{
                if(groupPosition == 0){
                    i = subjective.getQuestions().size();
                }else{
                    i = headerType == typeHeaderNote || headerType == typeHeaderQuestion ? 0 : subjective.getQuestions().get(groupPosition - 1).getAnswers().size();
                }
            }
            return i;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Object getGroup(int groupPosition) {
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
            return false;
        }

        /**
         * Picks one of four header layouts. Group 0 of typeResolve always gets the own-answer
         * header, whatever the tab. Otherwise the current headerType selects the note header, the
         * selected-question rows or the plain per-question header.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Expansion is recorded only while the plain tab is shown. The collapsed groups drawn
            // under the other tabs therefore do not overwrite the states restored when returning.
            if(headerType == typeHeaderN) sparseBooleanArray.put(groupPosition,isExpanded);
            if(groupPosition == 0 && type == SubjectiveDetailActivity.typeResolve){
                // Group 0 of typeResolve is recorded on every tab, because TypeChanListener never
                // collapses it.
                sparseBooleanArray.put(groupPosition,isExpanded);
                // This header is inflated fresh on every call, so nothing set on a recycled view
                // leaks into it.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_subjective_header1,parent,false);
                TextView expand = convertView.findViewById(R.id.expand);
                View root = convertView.findViewById(R.id.root);
                TextView label = convertView.findViewById(R.id.header_label);
                // The expand button is only offered while the group is collapsed. The expanded
                // group is collapsed again from the button on its last child.
                if(isExpanded){
                    expand.setVisibility(View.GONE);
                }else{
                    expand.setVisibility(View.VISIBLE);
                }
                expand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expandableListView.expandGroup(0,true);
                    }
                });
                if(isNight){
                    root.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.night_card_bg));
                }else{
                    root.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.white));
                }
                TopicPropertiesUtil.resizeText(getActivity(),expand,label);
            }else if(headerType == typeHeaderNote) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_subjective_header2_note, parent, false);
                QuestionHeaderNoteHolder questionHeaderNoteHolder = new QuestionHeaderNoteHolder(convertView);
                // A clickable view consumes its own touches, so taps on the tab strip are not
                // passed on to the list as group clicks.
                questionHeaderNoteHolder.headerLayout.setClickable(true);
                questionHeaderNoteHolder.noteContent.setText(subjective.getNote());
                // The header label leads back to the plain tab, and the question tab, shown only
                // after showQuestion(), leads to the selected-questions tab.
                questionHeaderNoteHolder.header.setOnClickListener(new TypeChanListener(typeHeaderN));
                questionHeaderNoteHolder.questionTab.setVisibility(showQuestion ? View.VISIBLE : View.GONE);
                questionHeaderNoteHolder.questionTab.setOnClickListener(new TypeChanListener(typeHeaderQuestion));
                // With no note, the placeholder label is shown. With a note, tapping its text
                // opens the host activity's note layout so it can be edited.
                if(TextUtils.isEmpty(subjective.getNote())){
                    questionHeaderNoteHolder.noteLabel.setVisibility(View.VISIBLE);
                }else{
                    questionHeaderNoteHolder.noteLabel.setVisibility(View.GONE);
                    questionHeaderNoteHolder.noteContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((SubjectiveDetailActivity)getActivity()).showNoteLayout();
                        }
                    });
                }

                if(isNight){
                    questionHeaderNoteHolder.headerLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.night_card_bg));
                    questionHeaderNoteHolder.contentBg.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.night_card_bg));
                    questionHeaderNoteHolder.header.setTextColor(ContextCompat.getColor(getActivity(),R.color.night_text_title));
                    questionHeaderNoteHolder.note.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));
                    questionHeaderNoteHolder.noteContent.setTextColor(ContextCompat.getColor(getActivity(),R.color.night_text_title));
                    questionHeaderNoteHolder.questionTab.setTextColor(ContextCompat.getColor(getActivity(),R.color.night_text_title));
                }else{
                    questionHeaderNoteHolder.headerLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.white));
                    questionHeaderNoteHolder.contentBg.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.white));
                    questionHeaderNoteHolder.header.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));
                    questionHeaderNoteHolder.questionTab.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));
                    questionHeaderNoteHolder.note.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_dark));
                    questionHeaderNoteHolder.noteContent.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_dark));
                }

                TopicPropertiesUtil.resizeText(getActivity(),questionHeaderNoteHolder.header,questionHeaderNoteHolder.note,questionHeaderNoteHolder.questionTab
                ,questionHeaderNoteHolder.noteContent);
            }else if (headerType == typeHeaderQuestion ){
                QuestionHeaderQuestionHolder questionHolder;
                // The convertView is reused only when its tag already holds a question holder. Any
                // other recycled layout is replaced by a fresh inflation.
                if(convertView == null || !(convertView.getTag() instanceof QuestionHeaderQuestionHolder)) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_subjective_header2_selected_question, parent, false);
                    questionHolder = new QuestionHeaderQuestionHolder(convertView);
                } else {
                    questionHolder = (QuestionHeaderQuestionHolder) convertView.getTag();
                }
                // The positions assume the own-answer group sits at 0 in typeResolve. For example,
                // with 3 choice questions there, groups 1 to 3 are shown, lastPosition is 3, and
                // group 2 reads index 1. For other types everything moves down by one: groups 0 to
                // 2, lastPosition 2, and group 2 reads index 2.
                int firstPosition = 1;
                int lastPosition = subjective.getChoiceQuestions() == null || subjective.getChoiceQuestions().size() == 0 ? 1 : subjective.getChoiceQuestions().size();
                int realPosition = groupPosition - 1;
                if(type != SubjectiveDetailActivity.typeResolve){
                    firstPosition = firstPosition - 1;
                    lastPosition = lastPosition -1;
                    realPosition = realPosition + 1;
                }
                // The tab strip is drawn only above the first question row, so it appears once at
                // the top of the tab.
                if(groupPosition == firstPosition){
                    questionHolder.headerLayout.setVisibility(View.VISIBLE);
                    questionHolder.header.setOnClickListener(new TypeChanListener(typeHeaderN));
                    questionHolder.note.setOnClickListener(new TypeChanListener(typeHeaderNote));
                }else{
                    questionHolder.headerLayout.setVisibility(View.GONE);
                }

                // Only the last row wires the add-question button. A successful post from the
                // dialog just redraws the list.
                if(groupPosition == lastPosition){
                    questionHolder.addQuestion.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AddQuestionDialog(getActivity(),remindDialog,JSON.toJSONString(subjective)
                            ,new AddQuestionDialog.OnPostSuccess() {
                                @Override
                                public void onSuccess(String question) {
                                    adapter.notifyDataSetChanged();
                                }
                            }).show();
                        }
                    });
                }else{
                    questionHolder.addQuestion.setVisibility(View.GONE);
                }

                // With no choice questions, the single row hides the question card and shows the
                // empty text and line instead. realPosition is never read in that case.
                if(subjective.getChoiceQuestions() != null && subjective.getChoiceQuestions().size() != 0){
                    questionHolder.bg.setVisibility(View.VISIBLE);
                    questionHolder.empty.setVisibility(View.GONE);
                    questionHolder.emptyLine.setVisibility(View.GONE);
                    questionHolder.question.setText(String.format("提问：%s",subjective.getChoiceQuestions().get(realPosition).getQuestionContent()));
                    questionHolder.answer.setText(String.format("回答：%s",subjective.getChoiceQuestions().get(realPosition).getAnswerContent()));
                    questionHolder.zanNum.setText(String.valueOf(subjective.getChoiceQuestions().get(realPosition).getGood()));
                    questionHolder.caiNum.setText(String.valueOf(subjective.getChoiceQuestions().get(realPosition).getBad()));

                    // alreadyGood is 0 when the user has not voted, 1 after an up vote and 2 after
                    // a down vote, as set by the listeners below. Listeners are attached only
                    // while it is 0.
                    if(subjective.getChoiceQuestions().get(realPosition).getAlreadyGood() == 0){
                        questionHolder.zanIc.setImageResource(R.drawable.zan_n);
                        questionHolder.caiIc.setImageResource(R.drawable.cai_n);
                        // The anonymous listeners can only capture effectively final locals, so
                        // realPosition, which was reassigned above, is copied first.
                        int finalRealPosition = realPosition;
                        questionHolder.zanIc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The local count and vote state change right away, without
                                // waiting for the server reply. Removing the listener and
                                // redrawing then shows the pressed icon and stops a second vote
                                // from this view.
                                setGoodOrBad(subjective.getChoiceQuestions().get(finalRealPosition).getAnswerId(),1);
                                subjective.getChoiceQuestions().get(finalRealPosition).setGood(subjective.getChoiceQuestions().get(finalRealPosition).getGood() + 1);
                                subjective.getChoiceQuestions().get(finalRealPosition).setAlreadyGood(1);
                                v.setOnClickListener(null);
                                notifyDataSetChanged();
                            }
                        });
                        questionHolder.caiIc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same flow as the up vote, but it sends 2 and raises the bad
                                // count.
                                setGoodOrBad(subjective.getChoiceQuestions().get(finalRealPosition).getAnswerId(),2);
                                subjective.getChoiceQuestions().get(finalRealPosition).setBad(subjective.getChoiceQuestions().get(finalRealPosition).getBad() + 1);
                                subjective.getChoiceQuestions().get(finalRealPosition).setAlreadyGood(2);
                                v.setOnClickListener(null);
                                notifyDataSetChanged();
                            }
                        });
                    }else{
                        // Once a vote exists, only the icon matching it is shown as pressed; no
                        // click handler is added here.
                        if(subjective.getChoiceQuestions().get(realPosition).getAlreadyGood() == 1){
                            questionHolder.zanIc.setImageResource(R.drawable.zan_p);
                            questionHolder.caiIc.setImageResource(R.drawable.cai_n);
                        }else{
                            questionHolder.zanIc.setImageResource(R.drawable.zan_n);
                            questionHolder.caiIc.setImageResource(R.drawable.cai_p);
                        }
                    }
                }else{
                    questionHolder.bg.setVisibility(View.GONE);
                    questionHolder.empty.setVisibility(View.VISIBLE);
                    questionHolder.emptyLine.setVisibility(View.VISIBLE);
                }

                if(isNight){
                    questionHolder.headerLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.night_card_bg));
                    questionHolder.contentBg.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.night_card_bg));
                    questionHolder.bg.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.night_line));
                    questionHolder.header.setTextColor(ContextCompat.getColor(getActivity(), R.color.night_text_title));
                    questionHolder.answer.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_white));
                    questionHolder.question.setTextColor(ContextCompat.getColor(getActivity(), R.color.night_text_title));
                    questionHolder.questionTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_white));
                    questionHolder.note.setTextColor(ContextCompat.getColor(getActivity(), R.color.night_text_title));
                }else{
                    questionHolder.headerLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                    questionHolder.contentBg.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                    questionHolder.bg.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background_gray2));
                    questionHolder.header.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_white));
                    questionHolder.answer.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_dark));
                    questionHolder.question.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_gray2_input));
                    questionHolder.questionTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_dark));
                }

                TopicPropertiesUtil.resizeText(getActivity(),questionHolder.header,questionHolder.note,questionHolder.questionTab
                        ,questionHolder.question,questionHolder.answer);

            } else {
                // The plain tab gives one header per question, with the question text and an
                // expand button.
                QuestionHeaderHolder questionHeaderHolder;
                if(convertView == null || !(convertView.getTag() instanceof QuestionHeaderHolder)) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_subjective_header2, parent, false);
                    questionHeaderHolder = new QuestionHeaderHolder(convertView);
                }else{
                    questionHeaderHolder = (QuestionHeaderHolder) convertView.getTag();
                }
                // num is the 1-based number shown before the question. In typeResolve, group 1
                // gives num 1 and question index 0. In other types, group 0 gives num 1 and index
                // 0.
                int firstPosition = 1;
                // Unlike the question tab, the count here is taken from the questions list, and an
                // empty list still gives 1.
                int lastPosition = subjective.getQuestions().size() == 0 ? 1 : subjective.getQuestions().size();
                int num = groupPosition;
                int realPosition = groupPosition - 1;
                if(type != SubjectiveDetailActivity.typeResolve){
                    firstPosition = firstPosition - 1;
                    lastPosition = lastPosition -1;
                    num = num + 1;
                    realPosition = realPosition + 1;
                }
                // Making the strip clickable keeps taps on it from being passed on to the list as
                // group clicks.
                questionHeaderHolder.headerLayout.setClickable(true);
                if(groupPosition == firstPosition){
                    questionHeaderHolder.headerLayout.setVisibility(View.VISIBLE);
                }else{
                    questionHeaderHolder.headerLayout.setVisibility(View.GONE);
                }
                // Padding is reset first because the view may be recycled. The extra bottom space
                // is 2 × dimen_10dp and is added only to a collapsed last group, so the list does
                // not end flush against it.
                questionHeaderHolder.contentBg.setPadding(0,0,0,0);
                // An expanded header uses the top-rounded shape and joins its answers below it. A
                // collapsed one uses the fully rounded shape and shows its own expand button.
                if(isExpanded){
                    questionHeaderHolder.bg.setBackgroundResource(R.drawable.shape_shangyuan_gray);
                    questionHeaderHolder.expand.setVisibility(View.GONE);
                }else{
                    questionHeaderHolder.bg.setBackgroundResource(R.drawable.shape_round_gray);
                    questionHeaderHolder.expand.setVisibility(View.VISIBLE);
                    if(groupPosition == lastPosition){
                        int padding = getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
                        questionHeaderHolder.contentBg.setPadding(0,0,0,padding * 2);
                    }
                }

                // The note and question tabs are only offered when showing answers (typeResolve
                // and typeOnlyResolve), not in the note or question types.
                if(type == SubjectiveDetailActivity.typeResolve || type == SubjectiveDetailActivity.typeOnlyResolve){
                    questionHeaderHolder.note.setVisibility(View.VISIBLE);
                    questionHeaderHolder.questionTab.setVisibility(showQuestion ? View.VISIBLE : View.GONE);
                    questionHeaderHolder.note.setOnClickListener(new TypeChanListener(typeHeaderNote));
                    questionHeaderHolder.questionTab.setOnClickListener(new TypeChanListener(typeHeaderQuestion));
                }else{
                    questionHeaderHolder.note.setVisibility(View.GONE);
                    questionHeaderHolder.questionTab.setVisibility(View.GONE);
                }

                questionHeaderHolder.expand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Expands this header's group with animation. groupPosition is captured
                        // from this call, so it refers to the row this view was last bound to.
                        expandableListView.expandGroup(groupPosition,true);
                    }
                });
                // Text is "num.question"; for example, num 2 with a question "X" reads "2.X".
                questionHeaderHolder.content.setText(String.format("%s.%s", num,subjective.getQuestions().get(realPosition).getQuestionContent()));

                if(isNight){
                    questionHeaderHolder.headerLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.night_card_bg));
                    questionHeaderHolder.contentBg.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.night_card_bg));
                    questionHeaderHolder.bg.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.night_line));
                    questionHeaderHolder.header.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_white));
                    questionHeaderHolder.questionTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.night_text_title));
                    questionHeaderHolder.note.setTextColor(ContextCompat.getColor(getActivity(), R.color.night_text_title));
                } else{
                    questionHeaderHolder.headerLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                    questionHeaderHolder.contentBg.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                    questionHeaderHolder.bg.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background_gray2));
                    questionHeaderHolder.header.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_dark));
                    questionHeaderHolder.note.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_white));
                    questionHeaderHolder.questionTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_white));
                }

                TopicPropertiesUtil.resizeText(getActivity(),questionHeaderHolder.header,questionHeaderHolder.note
                ,questionHeaderHolder.questionTab,questionHeaderHolder.content,questionHeaderHolder.expand);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if(groupPosition == 0 && type == SubjectiveDetailActivity.typeResolve){
                MyAnswerHolder myAnswerHolder;
                if(convertView == null || !(convertView.getTag() instanceof MyAnswerHolder)) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_subjective_my_answer, parent, false);
                    myAnswerHolder = new MyAnswerHolder(convertView);
                    convertView.setTag(myAnswerHolder);
                }else {
                    myAnswerHolder = (MyAnswerHolder) convertView.getTag();
                }
                // The child position doubles as the question index, so child 0 shows "1." followed
                // by the first question's own answer.
                myAnswerHolder.answer.setText(String.format("%s.%s",childPosition+1,subjective.getQuestions().get(childPosition).getOwnAnswer()));
                // The collapse button appears only under the last own answer, so the block is
                // closed from its end.
                if(childPosition == subjective.getQuestions().size() - 1){
                    myAnswerHolder.coll.setVisibility(View.VISIBLE);
                    myAnswerHolder.coll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            expandableListView.collapseGroup(0);
                        }
                    });
                }else {
                    myAnswerHolder.coll.setVisibility(View.GONE);
                }
                // Questions of lunshuType have no score line. Other styles show "score/goal".
                if(subjective.getStyle() == SubjectiveResultActivity.lunshuType){
                    myAnswerHolder.score.setVisibility(View.GONE);
                }else{
                    myAnswerHolder.score.setText(String.format("得分 %s/%s分",subjective.getQuestions().get(childPosition).getScore(),subjective.getQuestions().get(childPosition).getGoal()));
                    // The fixed prefix is two label characters and a space, so index 3 starts the
                    // score. The span from 3 to the slash colours just that value; for example,
                    // score 8 with goal 10 colours only the "8".
                    String _score = myAnswerHolder.score.getText().toString();
                    SpannableString word = new SpannableString(_score);
                    if(isNight){
                        word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_red_color)), 3, _score.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_red_color_night)), 3, _score.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    myAnswerHolder.score.setText(word);
                }

                // The correction block appears only under the last child, and only when the
                // subjective has correction text.
                if(isLastChild && !TextUtils.isEmpty(subjective.getCorrectContent())){
                    myAnswerHolder.pigaiLayout.setVisibility(View.VISIBLE);
                    // The text size is forced to 18 sp and its pixel value is stored in the tag
                    // before resizeText runs. The score view in MyAnswerHolder and the tag chips
                    // below follow the same tag pattern.
                    myAnswerHolder.pigaiContent.setTextSize(18);
                    myAnswerHolder.pigaiContent.setTag(myAnswerHolder.pigaiContent.getTextSize());
                    myAnswerHolder.pigaiContent.setText(subjective.getCorrectContent());
                    TopicPropertiesUtil.resizeText(getActivity(),myAnswerHolder.pigaiContent);
                    // The flow is cleared first because the holder is reused. Without this, each
                    // rebind would add the tags again.
                    myAnswerHolder.pigaiFlow.removeAllViews();
                    if (subjective.getTags() != null && subjective.getTags().size() > 0){
                        for (int i = 0; i < subjective.getTags().size();i++){
                            TextView pointView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_subjective_point, myAnswerHolder.pigaiFlow, false);
                            pointView.setText(String.format("★ %s",subjective.getTags().get(i).getTagName()));
                            pointView.setTag(pointView.getTextSize());
                            TopicPropertiesUtil.resizeText(getActivity(),pointView);
                            if(isNight){
                                pointView.setBackgroundResource(R.drawable.shape_round_blue3_night);
                                // In night mode the leading star (index 0) and the rest of the
                                // chip text get separate colours. In day mode one text colour
                                // covers the whole chip.
                                SpannableString spannableString= new SpannableString(pointView.getText().toString());
                                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_dark_blue)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_white)), 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                pointView.setText(spannableString);
                            }else{
                                pointView.setBackgroundResource(R.drawable.shape_round_blue3);
                                pointView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_blue));
                            }
                            myAnswerHolder.pigaiFlow.addView(pointView);
                        }
                    }
                }else{
                    myAnswerHolder.pigaiLayout.setVisibility(View.GONE);
                }

                // The correction colours are only touched when that block is visible on this bind.
                if(isNight){
                    myAnswerHolder.root.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.night_card_bg));
                    myAnswerHolder.score.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.text_color_white));
                    myAnswerHolder.answer.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_white));
                    if(myAnswerHolder.pigaiLayout.getVisibility() == View.VISIBLE){
                        myAnswerHolder.pigaiLabel.setBackgroundResource(R.drawable.pigai_ic_night);
                        myAnswerHolder.pigaiLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_white));
                        myAnswerHolder.pigaiContent.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_white));
                        myAnswerHolder.pigaiLayout.setBackgroundResource(R.drawable.shape_round_blue2_night);
                    }
                }else{
                    myAnswerHolder.root.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                    myAnswerHolder.score.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background_gray2));
                    myAnswerHolder.answer.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    if(myAnswerHolder.pigaiLayout.getVisibility() == View.VISIBLE){
                        myAnswerHolder.pigaiLabel.setBackgroundResource(R.drawable.pigai_ic);
                        myAnswerHolder.pigaiLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        myAnswerHolder.pigaiContent.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_dark));
                        myAnswerHolder.pigaiLayout.setBackgroundResource(R.drawable.shape_round_blue2);
                    }
                }

                TopicPropertiesUtil.resizeText(getActivity(),myAnswerHolder.answer,myAnswerHolder.coll,myAnswerHolder.score);

            }else{
                // Reference-answer children. This view is inflated anew every time, so all of its
                // visibility and background settings start from the layout defaults.
                QuestionContentHolder questionContentHolder;
                // lastPosition is the last group index. In typeResolve with 3 questions it is 3,
                // and group 3 reads question 2. In other types it is 2, and group 2 reads question
                // 2.
                int lastPosition = subjective.getQuestions().size();
                int realPosition = groupPosition - 1;
                if(type != SubjectiveDetailActivity.typeResolve){
                    lastPosition = lastPosition -1;
                    realPosition = realPosition + 1;
                }
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_subjective_resolve,parent,false);
                questionContentHolder = new QuestionContentHolder(convertView);
                QuestionsBean questionsBean = subjective.getQuestions().get(realPosition);
                // Several answers are numbered ("(1)", "(2)", and so on), while a single answer
                // uses the plain label.
                if(questionsBean.getAnswers().size() > 1){
                    questionContentHolder.content.setText(String.format("答案(%s)%s",childPosition + 1,questionsBean.getAnswers().get(childPosition).getAnswerContent()));
                }else{
                    questionContentHolder.content.setText(String.format("答案：%s",questionsBean.getAnswers().get(childPosition).getAnswerContent()));
                }
                // The bottom blank spacer is shown only under the last answer of the last group,
                // to leave room at the end of the list.
                questionContentHolder.blank.setVisibility(View.GONE);
                // The last answer gets the bottom-rounded background that closes the card begun by
                // the header. It also gets the collapse button, and its separator line is hidden.
                if(childPosition == questionsBean.getAnswers().size() - 1){
                    if(isNight){
                        questionContentHolder.bg.setBackgroundResource(R.drawable.shape_xiayuan_night_line);
                    }else{
                        questionContentHolder.bg.setBackgroundResource(R.drawable.shape_xiayuan_gray);
                    }
                    questionContentHolder.line.setVisibility(View.GONE);
                    questionContentHolder.coll.setVisibility(View.VISIBLE);
                    if(groupPosition == lastPosition) questionContentHolder.blank.setVisibility(View.VISIBLE);
                }else{
                    if(isNight){
                        questionContentHolder.bg.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.night_line));
                    }else{
                        questionContentHolder.bg.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background_gray2));
                    }
                    questionContentHolder.line.setVisibility(View.VISIBLE);
                    questionContentHolder.coll.setVisibility(View.GONE);
                }
                questionContentHolder.coll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expandableListView.collapseGroup(groupPosition);
                    }
                });
                // The keywords belong to this answer. An answer with a null or empty key list adds
                // no chips.
                List<AnswersBean.KeysBean> keysBeans = questionsBean.getAnswers().get(childPosition).getKeys();
                questionContentHolder.flowLayout.removeAllViews();
                // Keyword chips and their label are hidden for lunshuType and jiandaType
                // questions.
                if (subjective.getStyle() == SubjectiveResultActivity.lunshuType || subjective.getStyle() == SubjectiveResultActivity.jiandaType){
                    questionContentHolder.flowLayout.setVisibility(View.GONE);
                    questionContentHolder.conclusionLabel.setVisibility(View.GONE);
                }else{
                    if(keysBeans != null && keysBeans.size() > 0){
                        for (AnswersBean.KeysBean keysBean:keysBeans){
                            TextView pointView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_subjective_point, questionContentHolder.flowLayout, false);
                            pointView.setText(keysBean.getKeyword());
                            pointView.setTextSize(18);
                            TopicPropertiesUtil.resizeText(getActivity(),pointView);
                            if(isNight){
                                pointView.setBackgroundResource(R.drawable.shape_round_blue_night);
                            }else{
                                pointView.setBackgroundResource(R.drawable.shape_round_blue);
                            }
                            questionContentHolder.flowLayout.addView(pointView);
                            // A keyword that has scoring points opens them in a bottom sheet. A
                            // keyword with none just shows its own text in a toast.
                            pointView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(keysBean.getPoints() != null && keysBean.getPoints().size() > 0) {
                                        showPoint(keysBean);
                                    }else{
                                        MyApplication.getMyApplication().toast(keysBean.getKeyword(),Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                        }
                    }
                }

                // The direction line is shown only when the answer has one.
                String direction = questionsBean.getAnswers().get(childPosition).getDirection();
                if(!TextUtils.isEmpty(direction)){
                    questionContentHolder.direction.setText(String.format("论述方向：%s",direction));
                    questionContentHolder.direction.setVisibility(View.VISIBLE);
                }else{
                    questionContentHolder.direction.setVisibility(View.GONE);
                }

                if(isNight){
                    questionContentHolder.root.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.night_card_bg));
                    questionContentHolder.content.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_white));
                    questionContentHolder.direction.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_white));
                    questionContentHolder.conclusionLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_white));
                    questionContentHolder.conclusionLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_white));
                }else{
                    questionContentHolder.root.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                    questionContentHolder.content.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_dark));
                    questionContentHolder.direction.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_dark));
                    questionContentHolder.conclusionLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_dark));
                }

                TopicPropertiesUtil.resizeText(getActivity(),questionContentHolder.conclusionLabel,questionContentHolder.content
                        ,questionContentHolder.direction,questionContentHolder.coll);

                // The answer and direction text can be selected, and the custom callback replaces
                // the system copy menu with the note or question actions.
                questionContentHolder.content.setTextIsSelectable(true);
                questionContentHolder.content.setCustomSelectionActionModeCallback(new MyAddNoteCallBack(questionContentHolder.content));
                questionContentHolder.direction.setTextIsSelectable(true);
                questionContentHolder.direction.setCustomSelectionActionModeCallback(new MyAddNoteCallBack(questionContentHolder.direction));
            }
            return convertView;
        }

        /**
         * Returns false, so taps on children are not handled as list selections; children react
         * only through their own buttons.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

    }

    /**
     * Own-answer row views. The score text size is kept in its tag when the holder is built.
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

        public MyAnswerHolder(View root) {
            this.root = root;
            answer = root.findViewById(R.id.my_answer);
            score = root.findViewById(R.id.score);
            coll = root.findViewById(R.id.coll);
            pigaiLabel = root.findViewById(R.id.pigai_label);
            pigaiContent = root.findViewById(R.id.pigai_content);
            pigaiFlow = root.findViewById(R.id.pigai_flow);
            pigaiLayout = root.findViewById(R.id.pigai_layout);
            // Stores the layout's pixel text size in the tag, following the same tag pattern used
            // before resizeText calls elsewhere in this file.
            score.setTag(score.getTextSize());
        }
    }

    /**
     * In this holder, root is the whole row, while bg is the inner view with id root, which gets
     * the card backgrounds.
     */
    class QuestionContentHolder{
        View root;
        TextView content;
        TextView direction;
        FlowLayout flowLayout;
        TextView conclusionLabel;
        TextView coll;
        View bg;
        View line;
        View blank;
        public QuestionContentHolder(View root) {
            this.root = root;
            this.bg = root.findViewById(R.id.root);
            line = root.findViewById(R.id.line);
            this.coll = root.findViewById(R.id.coll);
            content = root.findViewById(R.id.answer);
            conclusionLabel = root.findViewById(R.id.conclusion);
            flowLayout = root.findViewById(R.id.flow);
            direction = root.findViewById(R.id.direction);
            blank = root.findViewById(R.id.blank);
        }
    }

    /**
     * Views of the plain per-question header: the tab strip (header, note, questionTab) and the
     * question card.
     */
    class QuestionHeaderHolder{
        View bg;
        TextView header;
        TextView content;
        TextView expand;
        View contentBg;
        View headerLayout;
        TextView note;
        TextView questionTab;
        public QuestionHeaderHolder(View root) {
            this.bg = root.findViewById(R.id.bg);
            header = root.findViewById(R.id.header);
            content = root.findViewById(R.id.question);
            expand = root.findViewById(R.id.expand);
            contentBg = root.findViewById(R.id.content_bg);
            headerLayout = root.findViewById(R.id.header_layout);
            note = root.findViewById(R.id.note);
            questionTab = root.findViewById(R.id.selected_question);
        }
    }

    /**
     * Views of a selected-question row: the tab strip, the question and answer text, vote icons
     * and counts, the add button and the empty placeholder.
     */
    class QuestionHeaderQuestionHolder{
        View bg;
        TextView header;
        View contentBg;
        View headerLayout;
        TextView note;
        TextView questionTab;
        TextView question;
        TextView answer;
        TextView caiNum;
        TextView zanNum;
        ImageView caiIc;
        ImageView zanIc;
        TextView addQuestion;
        TextView empty;
        View emptyLine;

        public QuestionHeaderQuestionHolder(View root) {
            this.bg = root.findViewById(R.id.bg);
            header = root.findViewById(R.id.header);
            contentBg = root.findViewById(R.id.content_bg);
            headerLayout = root.findViewById(R.id.header_layout);
            note = root.findViewById(R.id.note);
            questionTab = root.findViewById(R.id.selected_question);
            question = root.findViewById(R.id.question);
            answer = root.findViewById(R.id.answer);
            caiNum = root.findViewById(R.id.cai_num);
            zanNum = root.findViewById(R.id.zan_num);
            caiIc = root.findViewById(R.id.cai_ic);
            zanIc = root.findViewById(R.id.zan_ic);
            addQuestion = root.findViewById(R.id.add_question);
            empty = root.findViewById(R.id.empty);
            emptyLine = root.findViewById(R.id.empty_line);
        }
    }

    /**
     * Views of the note header: the tab strip, the note text and the placeholder label shown when
     * the note is empty.
     */
    class QuestionHeaderNoteHolder{
        TextView header;
        View contentBg;
        View headerLayout;
        TextView note;
        TextView noteLabel;
        TextView noteContent;
        TextView questionTab;

        public QuestionHeaderNoteHolder(View root) {
            header = root.findViewById(R.id.header);
            contentBg = root.findViewById(R.id.content_bg);
            headerLayout = root.findViewById(R.id.header_layout);
            note = root.findViewById(R.id.note);
            noteLabel = root.findViewById(R.id.note_label);
            noteContent = root.findViewById(R.id.note_content);
            questionTab = root.findViewById(R.id.selected_question);
        }
    }

    /**
     * Switches the header tab when a tab label is tapped. currentType is the tab this listener
     * moves to.
     */
    class TypeChanListener implements View.OnClickListener{
        int currentType;
        public TypeChanListener(int type) {
            this.currentType = type;
        }

        @Override
        public void onClick(View v) {
            // Collapses all groups first, except group 0 of typeResolve, so no open children are
            // left while the group count changes.
            for(int i = 0; i < adapter.getGroupCount();i++){
                if(i == 0 && type == SubjectiveDetailActivity.typeResolve) continue;
                expandableListView.collapseGroup(i);
            }
            // Changing headerType and then notifying makes the adapter rebuild the group and child
            // counts for the new tab.
            headerType = currentType;
            adapter.notifyDataSetChanged();
            // Back on the plain tab, each group returns to its remembered state. Groups with no
            // record are expanded, because the lookup defaults to true.
            if(headerType == typeHeaderN){
                for(int i = 0; i < adapter.getGroupCount();i++){
                    if(sparseBooleanArray.get(i,true)){
                        expandableListView.expandGroup(i);
                    }else{
                        expandableListView.collapseGroup(i);
                    }
                }
            }
        }
    }

    /**
     * Row views of the keyword-points list in the bottom sheet.
     */
    class PointHolder{
        TextView label;
        TextView keyword;
        TextView describe;

        public PointHolder(View root) {
            this.label = root.findViewById(R.id.label);
            this.keyword = root.findViewById(R.id.keyword);
            this.describe = root.findViewById(R.id.describe);
        }
    }

    /**
     * Called from outside to replace the note shown in the note tab. It needs the adapter, so the
     * subjective must have had questions.
     */
    public void refreshNote(String note){
        subjective.setNote(note);
        adapter.notifyDataSetChanged();
    }

    /**
     * Posts a vote as JSON with the user id, the answer id and isGood, which is 1 for an up vote
     * and 2 for a down vote. Callers update the local counts without waiting for the reply.
     */
    private void setGoodOrBad(long answerId, int good){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
        jsonObject.put("answerId", answerId);
        jsonObject.put("isGood",good);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        // Only the latest request is kept in the field, so onDestroy cancels just that one.
        setGoodOrBad = RestClient.getStudyApiInterface().setGoodOrBad(body);
        setGoodOrBad.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG,"Status Code = " + response.code());
                // Handling has three outcomes: a non-zero code in the body is passed to
                // ResponseDeal, a null body is only logged, and an HTTP error status goes to
                // dealHttpResponse.
                if(response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "setSetGoodOrBad result == null");
                    }
                }else{
                    ResponseDeal.dealHttpResponse("setSetGoodOrBad", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG,"onFailure");
                // A cancel from onDestroy also arrives here, so the network-failure toast is shown
                // only for real failures.
                if(!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Opens a bottom sheet that lists the scoring points of one keyword. Callers only reach it
     * when the keyword has at least one point.
     */
    private void showPoint(AnswersBean.KeysBean keysBean){
        BottomSheetDialog sheetDialog = new BottomSheetDialog(getActivity());
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_point,null);
        View root = v.findViewById(R.id.root);
        TextView title = v.findViewById(R.id.title);
        if(SharedPreferencesUtil.isNightMode(getActivity())){
            root.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.night_bg));
            title.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        }else{
            root.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            title.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_dark));
        }
        sheetDialog.setContentView(v);
        // The behaviour is taken from the dialog's design_bottom_sheet container, which is the
        // view the material library wraps the content in.
        View view1 = sheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(view1);
        // Expanding is posted until after the first layout. Setting it earlier, before the sheet
        // has its size, may not take effect.
        v.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        // Dragging is forced back to expanded, so the sheet cannot be dragged part-way. If it does
        // reach hidden, the dialog is dismissed and the state is reset to collapsed.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if(newState == BottomSheetBehavior.STATE_HIDDEN){
                    sheetDialog.dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }else if(newState == BottomSheetBehavior.STATE_DRAGGING){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        title = v.findViewById(R.id.title);
        TextView close = v.findViewById(R.id.close);
        ListView listView = v.findViewById(R.id.list_view);
        title.setText(keysBean.getKeyword());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheetDialog.dismiss();
            }
        });
        // The list height is set to the screen width, so the sheet is sized from that value rather
        // than from its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.getScreenWidth(getActivity()));
        listView.setLayoutParams(params);
        listView.setAdapter(new PointAdapter(keysBean.getPoints()));
        sheetDialog.show();
    }

    /**
     * Lists the scoring points of one keyword. getCount assumes the list is not null, which
     * showPoint's callers check.
     */
    class PointAdapter extends BaseAdapter{

        List<AnswersBean.KeysBean.PointsBean> pointsBeanList;

        public PointAdapter(List<AnswersBean.KeysBean.PointsBean> pointsBeanList) {
            this.pointsBeanList = pointsBeanList;
        }

        @Override
        public int getCount() {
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
            PointHolder holder;
            if(convertView == null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_keyword_point,parent,false);
                holder = new PointHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (PointHolder) convertView.getTag();
            }

            // Labels are numbered from 1, so position 0 reads "(1)".
            holder.label.setText(String.format("关键词(%s)：",position + 1));
            // Views are reused, so each branch sets the keyword's visibility explicitly.
            if(!TextUtils.isEmpty(pointsBeanList.get(position).getScorepoint())){
                holder.keyword.setText(pointsBeanList.get(position).getScorepoint());
                holder.keyword.setVisibility(View.VISIBLE);
            }else{
                holder.keyword.setVisibility(View.GONE);
            }
            // The description is shown only when the point has expression text, placed on a new
            // line after its label.
            if(!TextUtils.isEmpty(pointsBeanList.get(position).getExpression())){
                holder.describe.setText(String.format("表述：\n%s",pointsBeanList.get(position).getExpression()));
                holder.describe.setVisibility(View.VISIBLE);
            }else{
                holder.describe.setVisibility(View.GONE);
            }

            // The night preference is read on every row bind, so rows drawn after a mode change
            // use the current colours.
            if(SharedPreferencesUtil.isNightMode(getActivity())){
                holder.label.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_white));
                holder.describe.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_white));
                holder.describe.setBackgroundResource(R.drawable.shape_round_forward_black);
                holder.keyword.setBackgroundResource(R.drawable.shape_round_yellow_night);
            }else{
                holder.label.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_dark));
                holder.describe.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_dark));
                holder.describe.setBackgroundResource(R.drawable.shape_round_gray);
                holder.keyword.setBackgroundResource(R.drawable.shape_round_yellow);
            }

            TopicPropertiesUtil.resizeText(getActivity(),holder.label,holder.describe,holder.keyword);
            return convertView;
        }
    }

    /**
     * Replaces the text-selection menu with note or question actions and passes the selected text
     * to the host activity.
     */
    class MyAddNoteCallBack implements ActionMode.Callback{

        final TextView textView;

        public MyAddNoteCallBack(TextView textView) {
            this.textView = textView;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The mode starts, returning true, only when the menu can be inflated. menu.clear()
            // removes the default copy and select-all items first.
            boolean flag = false;
            if (mode.getMenuInflater() != null) {
                menu.clear();
                // The add-note menu is used when the type is typeNote or the host's note layout is
                // showing. Otherwise the add-question menu is used when the type is typeQuestion
                // or the question layout is showing. In any other case the general menu is used.
                if (type != SubjectiveDetailActivity.typeNote && !((SubjectiveDetailActivity) getActivity()).isNoteShowing()) {
                    if (type != SubjectiveDetailActivity.typeQuestion && !((SubjectiveDetailActivity) getActivity()).isQuestionShowing()) {
                        mode.getMenuInflater().inflate(R.menu.edit_text_long_menu,menu);
                    }else{
                        mode.getMenuInflater().inflate(R.menu.edit_text_long_menu_add_question,menu);
                    }
                }else {
                    mode.getMenuInflater().inflate(R.menu.edit_text_long_menu_add_note,menu);
                }
                flag = true;
            }
            return flag;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returns false because the menu is not changed after creation.
            return false;
        }

        /**
         * Each action copies the selected text, saves it as a temporary draft in preferences,
         * passes it to the host with slot 0 for a note or 1 for a question, and opens the matching
         * editor.
         */
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_add:
                    // The selection may run backward, so the smaller index is used as the start.
                    String s = textView.getText().toString().substring(Math.min(textView.getSelectionStart(), textView.getSelectionEnd()), Math.max(textView.getSelectionStart(), textView.getSelectionEnd()));
                    SharedPreferencesUtil.saveSubjectiveTemCopyNote(getActivity(), s);
                    MyApplication.getMyApplication().toast("选择内容已加入笔记编辑",Toast.LENGTH_SHORT);
                    ((SubjectiveDetailActivity)getActivity()).addCopyString(0,s);
                    ((SubjectiveDetailActivity)getActivity()).showNoteLayout();
                    break;
                case R.id.menu_add_question:
                    // Uses the same ordering of the selection ends as the note action.
                    String s2 = textView.getText().toString().substring(Math.min(textView.getSelectionStart(), textView.getSelectionEnd()), Math.max(textView.getSelectionStart(), textView.getSelectionEnd()));
                    SharedPreferencesUtil.saveSubjectiveTemCopyQuestion(getActivity(), s2);
                    MyApplication.getMyApplication().toast("选择内容已加入提问编辑",Toast.LENGTH_SHORT);
                    ((SubjectiveDetailActivity)getActivity()).addCopyString(1,s2);
                    ((SubjectiveDetailActivity)getActivity()).showQuestionLayout();
                    break;
            }
            // Finishing the mode closes the selection bar after either action, or after an item
            // this switch does not handle.
            mode.finish();
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    }

}
