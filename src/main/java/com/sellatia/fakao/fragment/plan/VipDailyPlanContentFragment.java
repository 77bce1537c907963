/*
 * Builds one page of a daily study plan: the page for index position takes its plan from the
 * parent fragment and flattens the plan's courses into one row list. In that list, each course's
 * cards are followed by that course's mock exams, and exams stored under key 0 come last.
 * onCreateView gives every card a status, counts finished cards for the progress text, and picks a
 * quote and a cover image from a stored seed plus position. The inner Adapter binds each recycled
 * row as a card or a mock exam and routes clicks to AutoCreateNet or to dialogs. The fragment must
 * sit under VipDailyPlanFragment inside VipPlanActivity, because both are cast.
 */
package com.sellatia.fakao.fragment.plan;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MyCourseActivity;
import com.sellatia.fakao.activity.mock.MockPaperHistoryActivity;
import com.sellatia.fakao.activity.plan.VipPlanActivity;
import com.sellatia.fakao.dialog.MockPaperChooseDialog;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.fakao.entry.VipPlanBean;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.image.transform.GlideCenterRoundTransform;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.util.RoundBackgroundColorSpan;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;

public class VipDailyPlanContentFragment extends Fragment {
    VipPlanBean.Plan plan;
    /**
     * Mock exams grouped by course id; the list under key 0 is appended after all courses and gets
     * no course header.
     */
    SparseArray<List<MokaoBean>> listSparseArray;
    /**
     * Set only for the page at position 0 while the activity reports isLastUseTimeNoZero; it also
     * decides whether sp-card clicks receive cardList or null.
     */
    boolean isTodayCanLearn;
    CustomListView listView;
    NestedScrollView scrollView;
    Adapter adapter;
    /**
     * Only the cards, in display order; the whole list is passed to the AutoCreateNet calls made
     * on card clicks.
     */
    List<Card> cardList;
    /**
     * Row model holding Card and MokaoBean objects mixed, so an adapter position indexes it
     * directly.
     */
    List<Object> objectList;
    /**
     * Keyed by the row index of each course's first row; a row whose index is a key shows that
     * course's name.
     */
    SparseArray<Course> courseMap;
    boolean hasExtCourse;
    int position;

    TextView date, hint, progress;
    ImageView img;
    View gonggu;

    /**
     * Values go into the arguments Bundle so they are kept when the system recreates the fragment;
     * onCreateView reads them back from there.
     */
    public static VipDailyPlanContentFragment getFragment(boolean hasExtCourse, int position) {
        LogSaveManager.getInstance().record(4,"/VipDailyPlanContentFragment","method:getFragment");
        MonitorTime.start();
        VipDailyPlanContentFragment fragment = new VipDailyPlanContentFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasExtCourse", hasExtCourse);
        bundle.putSerializable("position", position);
        bundle.putLong("time", System.currentTimeMillis());
        fragment.setArguments(bundle);
        MyLog.d("dev", "创建fragment new" + fragment.hashCode());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/VipDailyPlanContentFragment","method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_vip_daily_plan_content, container, false);
        MyLog.d("dev", "创建fragment onCreateView" + hashCode());
        hasExtCourse = getArguments().getBoolean("hasExtCourse");
        position = getArguments().getInt("position");
        // The parent must be a VipDailyPlanFragment, or this cast throws; getArguments() is also
        // read without a null check, so the fragment must be made through getFragment.
        plan = ((VipDailyPlanFragment) getParentFragment()).getPlan(position);

        listView = view.findViewById(R.id.list_view);
        date = view.findViewById(R.id.date);
        hint = view.findViewById(R.id.hint);
        progress = view.findViewById(R.id.progress);
        scrollView = view.findViewById(R.id.scroll_view);
        img = view.findViewById(R.id.img);
        gonggu = view.findViewById(R.id.gonggu_layout);
        gonggu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCourseActivity.startInstanceActivity(getActivity(), 2);
            }
        });
        // The extra course entry, which opens MyCourseActivity with 2, is shown only when
        // hasExtCourse was passed as true.
        if (hasExtCourse) {
            gonggu.setVisibility(View.VISIBLE);
        } else {
            gonggu.setVisibility(View.GONE);
        }
        String[] strings = getResources().getStringArray(R.array.passionString);
        // The same seed feeds both the quote choice and the cover choice below, so a given page
        // keeps its quote and cover for as long as the stored seed is unchanged.
        int serverRandom = SharedPreferencesUtil.getRandomSeedForPlanCover(getActivity());
        cardList = new ArrayList<>();
        objectList = new ArrayList<>();
        courseMap = new SparseArray<>();

        listSparseArray = plan.getMokaoBeanList();

        isTodayCanLearn =false;
        // The cast requires the host to be VipPlanActivity; any later page always starts with
        // nothing unlockable.
        if(((VipPlanActivity)getActivity()).isLastUseTimeNoZero() && position == 0){
            isTodayCanLearn = true;
        }
        // only the first locked card of today's plan becomes learnable
        boolean unlockNext = isTodayCanLearn;

        // With no course list, the adapter, date, progress, quote and cover are never set, and the
        // page stays empty apart from the extra course entry.
        if (plan.getCourseList() != null) {
            // index tracks objectList.size() at course boundaries: each card adds one and each
            // course's exam list adds its size. Example: course A with 2 cards and 1 exam fills
            // rows 0 to 2, so course B is put at key 3.
            int index = 0;
            int count = 0;
            for (int i = 0; i < plan.getCourseList().size(); i++) {
                Course course = plan.getCourseList().get(i);
                // A course with no cards and no exams leaves index unchanged, so the next course
                // replaces it at the same key and its name is never shown.
                courseMap.put(index,course);
                // cards keep the list position of their course header
                int courseStart = index;
                for (Card card : course.getCardList()) {
                    index++;
                    // Every card of a course stores the course's key, which the click handler uses
                    // to find the course in courseMap.
                    card.setTempPosition(courseStart);
                    card.setCourseId(course.getId());

                    // isLock 2 counts as open: finished when useTime is above 0, otherwise
                    // unStudy. Any other value stays locked, except the first such card met while
                    // unlockNext holds.
                    if (card.getIsLock() != 2) {
                        if(unlockNext){
                            card.setStatus(Card.studying);
                            // Clearing the flag here and on the activity means only one card is
                            // opened, and pages built later, or this one rebuilt, do not open
                            // another.
                            unlockNext = false;

                            ((VipPlanActivity)getActivity()).setLastUseTimeNoZero(false);
                        }else{
                            card.setStatus(Card.locked);
                        }
                    } else {
                        if (card.getUseTime() > 0) {
                            card.setStatus(Card.doneStudy);
                            // Only finished open cards are counted; locked and unstudied cards add
                            // to the total alone.
                            count++;
                        } else {
                            card.setStatus(Card.unStudy);
                        }
                    }
                    cardList.add(card);
                    objectList.add(card);
                }
                if(listSparseArray != null && listSparseArray.get(course.getId()) != null) {
                    objectList.addAll(listSparseArray.get(course.getId()));
                    index += listSparseArray.get(course.getId()).size();
                }
            }

            // These exams follow the last course's rows with no courseMap key, so they appear
            // without a header.
            if(listSparseArray != null && listSparseArray.get(0) != null) {
                objectList.addAll(listSparseArray.get(0));
            }

            adapter = new Adapter();
            listView.setAdapter(adapter);

            // Converts the plan's day from yyyy-MM-dd into the page title format.
            date.setText(DateUtil.getDateString(plan.getDay(), "yyyy-MM-dd", "yyyy年M月d日计划"));
            // Finished count over all cards, e.g. 3 finished of 5 cards gives "3/5".
            progress.setText(String.format("%s/%s", count, cardList.size()));
            // The array needs at least 30 entries and position + serverRandom must be
            // non-negative; e.g. seed 7 on page 25 gives 32 % 30 = 2.
            hint.setText(String.format("“%s”", strings[(position + serverRandom) % 30]));
            // Picks one of ten covers numbered 1 to 10; seed 7 on page 25 gives 32 % 10 + 1 = 3,
            // so the url ends in 3.png.
            url = baseImgUrl+((serverRandom+position)%10+1)+".png";
            // Posted so the view has been measured and getWidth() is non-zero; a width of 644
            // gives a height of 644 * 125 / 322 = 250, with integer division.
            img.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) img.getLayoutParams();
                    lp.height = img.getWidth()*125/322;
                    img.setLayoutParams(lp);
                }
            });

            Glide.with(getActivity()).load(url).apply(RequestOptions.bitmapTransform(new GlideCenterRoundTransform(8,false,false,true,true))).into(img);

        }
        // Created even when the course list is null; the click handlers in the Adapter depend on
        // it.
        autoCreateNet = new AutoCreateNet(null);
        return view;
    }

    /**
     * getItem and getItemId are not used for lookups; getView reads objectList and courseMap
     * directly by position.
     */
    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return objectList.size();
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
            Holder holder;
            // Reuses the Holder stored in the recycled view's tag instead of looking the views up
            // again.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_vip_plan_card, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // The last row hides its divider.
            if(position == getCount()-1){
                holder.bottomLine.setVisibility(View.GONE);
            }else{
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
            if(courseMap.get(position) == null){
                holder.courseName.setVisibility(View.GONE);
            }else{
                holder.courseName.setVisibility(View.VISIBLE);
                holder.courseName.setText(courseMap.get(position).getName());
            }
            Object o = objectList.get(position);
            // Both branches set the visibility of both layouts, because a recycled view may last
            // have shown the other kind of row.
            if(o instanceof Card){
                holder.cardLayout.setVisibility(View.VISIBLE);
                holder.examLayout.setVisibility(View.GONE);
                Card card = (Card) o;
                holder.cardName.setText(card.getName());
                setStatusLayout(card, holder);

                // The study time is shown with ":00" appended, so 15 becomes "15:00".
                if (card.getStudyTime() > 0) {
                    holder.cardTime.setVisibility(View.VISIBLE);
                    holder.cardTime.setText(String.format("%s:00", card.getStudyTime()));
                } else {
                    holder.cardTime.setVisibility(View.GONE);
                }
                // Done is checked first, so a finished sp card shows as done; an unfinished sp
                // card shows as learnable whatever its lock state.
                if (card.getStatus() == Card.doneStudy) {
                    holder.status.setText("已完成");
                    holder.statusIc.setImageResource(R.drawable.study_done);
                    holder.status.setTextColor(ContextCompat.getColor(getActivity(),R.color.theme_color));
                } else if ( card.isSpCard() || card.getStatus() == Card.studying || card.getStatus() == Card.unStudy) {
                    holder.status.setText("可学习");
                    holder.statusIc.setImageResource(R.drawable.study_ing);
                    holder.status.setTextColor(ContextCompat.getColor(getActivity(),R.color.orange2e));
                } else {
                    holder.status.setText("未解锁");
                    holder.statusIc.setImageResource(R.drawable.study_to_be_unlocked);
                    holder.status.setTextColor(ContextCompat.getColor(getActivity(),R.color.grayccc));
                }

                if (card.isSpCard()) {
                    holder.fast.setVisibility(View.VISIBLE);
                    holder.degreeLayout.setVisibility(View.GONE);
                } else {
                    holder.fast.setVisibility(View.GONE);
                    holder.degreeLayout.setVisibility(View.VISIBLE);
                }

                // The listener is set again on every bind so a recycled row never keeps the
                // previous card.
                holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Course course = courseMap.get(card.getTempPosition());
                        if(card.isSpCard()){
                            // Sp cards skip the lock check; they get cardList only on the page
                            // where a card could be unlocked today, otherwise null.
                            autoCreateNet.getSpCardSubjectiveExam(getActivity(),card,course,isTodayCanLearn ? cardList:null,false);
                        }else{
                            if(card.getStatus() == Card.locked){
                                MyApplication.getMyApplication().toast("当前卡片未解锁",0);
                            }else{
                                autoCreateNet.getCardInfo(getActivity(),card,course,cardList);
                            }
                        }
                    }
                });

            }else {
                holder.cardLayout.setVisibility(View.GONE);
                holder.examLayout.setVisibility(View.VISIBLE);
                MokaoBean mokaoBean = (MokaoBean)o;
                // isLearn 1 marks an exam already taken and switches the label to the retake text.
                if(mokaoBean.getIsLearn() == 1){
                    holder.startExam.setText("重新测试");
                }else{
                    holder.startExam.setText("开始考试");
                }

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                SpannableString spannableString = new SpannableString("模考");
                // Both spans cover characters 0 to 2, the two-character tag, drawing it as a small
                // rounded badge before the exam content.
                spannableString.setSpan(new RoundBackgroundColorSpan(getActivity(),R.color.white,R.color.orange2e),0,2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(0.79f),0,2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
                spannableStringBuilder.append("  ");
                spannableStringBuilder.append(mokaoBean.getContent());
                holder.mockName.setText(spannableStringBuilder);

                holder.startExam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null or empty paper list shows a toast instead of the paper picker.
                        if(mokaoBean.getPapers() != null && mokaoBean.getPapers().size() > 0) {
                            MockPaperChooseDialog dialog = new MockPaperChooseDialog(getActivity(), mokaoBean.getPapers(), new MockPaperChooseDialog.OnOKClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // which indexes mokaoBean.getPapers(); a taken exam asks
                                    // whether to view its history or take it again, while an
                                    // untaken one is started at once.
                                    if (mokaoBean.getIsLearn() == 1) {
                                        NormalDialog normalDialog = new NormalDialog.Builder(getActivity())
                                                .setContent("你已经做过该模考，你可以选择")
                                                .setOkText("查看模考历史")
                                                .setCancelText("再做一次")
                                                .setOkClick(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        MockPaperHistoryActivity.startInstanceActivity(getActivity(), null, mokaoBean.getGameId(), mokaoBean.getPapers().get(which).getPaperId());
                                                    }
                                                }).setCancelClick(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The paper's time is multiplied by 60 before it is
                                                        // passed, so 90 becomes 5400.
                                                        autoCreateNet.saveMockExam(getActivity(), 2, mokaoBean.getContent(), mokaoBean.getPapers().get(which).getPaperId(), mokaoBean.getGameId(), mokaoBean.getPapers().get(which).getTime() * 60, 2,false);
                                                    }
                                                }).build();
                                        normalDialog.show();
                                    } else {
                                        autoCreateNet.saveMockExam(getActivity(), 2, mokaoBean.getContent(), mokaoBean.getPapers().get(which).getPaperId(), mokaoBean.getGameId(), mokaoBean.getPapers().get(which).getTime() * 60, 2,false);
                                    }
                                }
                            });
                            dialog.show();
                        }else{
                            MyApplication.getMyApplication().toast("当前试卷不可用，请联系管理员",0);
                        }
                    }
                });
            }

            return convertView;
        }
    }

    AutoCreateNet autoCreateNet;
    /**
     * Caches one row's views so getView can rebind without searching the layout again.
     */
    class Holder {
        ImageView[] statusArray;
        TextView cardName;
        TextView cardTime;
        TextView degreeText;
        TextView status;
        ImageView statusIc;
        TextView courseName;
        View bottomLine;
        View cardLayout;
        View examLayout;
        View fast;
        View degreeLayout;
        TextView mockName;
        TextView startExam;

        Holder(View view) {
            courseName = view.findViewById(R.id.course_name);
            mockName = view.findViewById(R.id.mock_name);
            cardName = view.findViewById(R.id.card_name);
            degreeText = view.findViewById(R.id.degree_text);
            status = view.findViewById(R.id.status);
            statusIc = view.findViewById(R.id.status_ic);
            cardTime = view.findViewById(R.id.card_time);
            bottomLine = view.findViewById(R.id.line);
            fast = view.findViewById(R.id.fast);
            degreeLayout = view.findViewById(R.id.degree_layout);

            // Icons are stored in order degree1 to degree5 to match the thresholds 20 to 100 in
            // setStatusLayout.
            statusArray = new ImageView[5];
            statusArray[0] = view.findViewById(R.id.degree1);
            statusArray[1] = view.findViewById(R.id.degree2);
            statusArray[2] = view.findViewById(R.id.degree3);
            statusArray[3] = view.findViewById(R.id.degree4);
            statusArray[4] = view.findViewById(R.id.degree5);
            // The text color is set once here because getView never changes it.
            degreeText.setTextColor(getResources().getColor(R.color.gray999999));
            startExam = view.findViewById(R.id.start_exam);
            cardLayout = view.findViewById(R.id.card_layout);
            examLayout = view.findViewById(R.id.exam_layout);
        }
    }

    /**
     * scrollView is null until onCreateView has run, so a call made before then does nothing.
     */
    public void scrollToTop() {
        LogSaveManager.getInstance().record(4,"/VipDailyPlanContentFragment","method:scrollToTop");
        MonitorTime.start();
        if(scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
        MonitorTime.end("com/sellatia/fakao/fragment/plan/VipDailyPlanContentFragment","method:scrollToTop");
    }

    /**
     * Fills one icon per 20 points of correct rate. Example: rate 60 gives hammer_s_p for icons 1
     * to 3 (20, 40 and 60 are not above 60) and hammer_s_n for icons 4 and 5.
     */
    public void setStatusLayout(Card card, Holder holder) {
        LogSaveManager.getInstance().record(4,"/VipDailyPlanContentFragment","method:setStatusLayout");
        MonitorTime.start();
        for (int i = 0; i < holder.statusArray.length; i++) {
            // A rate below 20 leaves all icons as hammer_s_n; a rate of 100 or more sets all five
            // to hammer_s_p.
            if ((i+1)*20 > card.getCorrectRate()) {
                holder.statusArray[i].setImageResource(R.drawable.hammer_s_n);
            } else {
                holder.statusArray[i].setImageResource(R.drawable.hammer_s_p);
            }

        }
        MonitorTime.end("com/sellatia/fakao/fragment/plan/VipDailyPlanContentFragment","method:setStatusLayout");
    }
    /**
     * The cover url is this prefix plus a number from 1 to 10 and ".png", built in onCreateView.
     */
    final String baseImgUrl = "https://img.plancovers.example/plan/cover/";
    String url = null;
}
