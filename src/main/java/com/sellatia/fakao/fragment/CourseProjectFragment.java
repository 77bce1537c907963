/*
 * Shows one user's study plan for a course inside a CourseDetailActivity, which the code casts its
 * host to throughout. getProjectFromNet posts the user and course ids, splits the returned card
 * list into a map of two lists (key 0 for cards on or after the plan's day, key 1 for cards from
 * earlier days), gives each card a status, saves the plan to shared preferences and calls
 * updateView. updateView feeds that same ProjectInfo to both adapters and draws the progress bar,
 * indicator and rank from it. Two tabs switch the visible list through curType. changeStatus and
 * addDone let the host change the held plan and redraw it.
 */
package com.sellatia.fakao.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CourseDetailActivity;
import com.sellatia.fakao.activity.study.CourseDetailActivity2;
import com.sellatia.fakao.adapter.ProjectAdapter;
import com.sellatia.fakao.adapter.ProjectUndoAdapter;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Course;
import com.sellatia.course.bean.PlanCard;
import com.sellatia.fakao.entry.ProjectInfo;
import com.sellatia.fakao.entry.UserInfo;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.CustomExpandableListView;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
废弃
 */
@Deprecated
public class CourseProjectFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "CourseProjectFragment";
    View indexLayout;

    /**
     * True only until the first onResume, so the fetch already started in onCreateView is not
     * repeated on that first resume.
     */
    boolean isFirst;
    private int type;
    CustomExpandableListView customExpandableListView;

    LinearLayout rankLayout;

    LinearLayout detailPlanLayout;

    View curPersonImage;
    ZzHorizontalProgressBar progressBar;
    TextView progressValue;
    TextView rank;
    TextView total;
    TextView rankText;
    TextView rankLabel;
    Button studyButton;
    CustomListView customRecyclerView;

    /**
     * Plan shared by every view update, click handler and status change; it stays null until the
     * first successful fetch, and the null checks guard that window.
     */
    ProjectInfo projectInfo;
    EmptyView empty;
    ImageView back;
    ImageView more;
    public ImageView right;
    View titleLayout;
    ProjectAdapter adapter;

    ProjectUndoAdapter undoAdapter;

    TabLayout tabLayout;

    public void setType(int type) {
        this.type = type;
    }

    ImageView rankPerson;
    TextView rankIndicatorText;
    ImageView rankIc;

    /**
     * Kept so onDestroy can cancel the plan request if it is still pending.
     */
    Call<BaseResponse> planInfo;

    Call<BaseResponse> resetPlan;

    Call<BaseResponse> downloadPdf;

    /**
     * Setting isFirst here means only the very first onResume of this instance skips the network
     * refresh.
     */
    public CourseProjectFragment() {
        isFirst = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the plan held from an earlier load right away, before any fresh data arrives.
        if (projectInfo != null)
            updateView();

        // Later resumes refetch, so progress made in other screens shows up when the user returns.
        if (!isFirst)
            getProjectFromNet();

        isFirst = false;
    }

    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.course_project_fragment_layout, container, false);

        detailPlanLayout = v.findViewById(R.id.detail_plan_layout);
        curPersonImage = v.findViewById(R.id.progress_bar_indicator);
        progressBar = v.findViewById(R.id.progress_bar);
        progressValue = v.findViewById(R.id.progress_value);
        customRecyclerView = v.findViewById(R.id.recycler_view);
        rankLayout = v.findViewById(R.id.rank_layout);
        empty = v.findViewById(R.id.empty_view);
        back = v.findViewById(R.id.left);
        more = v.findViewById(R.id.right);
        customExpandableListView = v.findViewById(R.id.expandable_list_view);
        indexLayout = v.findViewById(R.id.index_layout);
        rankPerson = v.findViewById(R.id.rank_indicator_person);
        rankIndicatorText = v.findViewById(R.id.rank_indicator_text);
        rankIc = v.findViewById(R.id.rank_ic);
        tabLayout = v.findViewById(R.id.tab_layout);
        titleLayout = v.findViewById(R.id.title_layout);
        right = v.findViewById(R.id.right);

        // From API 23 on, the title bar is pushed down by the status bar height so its content is
        // not drawn under the status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            titleLayout.setPadding(0, DeviceUtil.getStatusHeight(getActivity()), 0, 0);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position doubles as curType: 0 shows today's plain list, 1 shows the
                // expandable list of earlier cards.
                curType = tab.getPosition();
                // changeCurType only selects the tab when it is not already selected, so calling
                // it from this listener does not loop.
                changeCurType();
                View view = tab.getCustomView();
                if (view instanceof TextView) {
                    ((TextView) view).setTextSize(15);
                    ((TextView) view).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    ((TextView) view).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_dark));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view instanceof TextView) {
                    ((TextView) view).setTextSize(14);
                    ((TextView) view).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    ((TextView) view).setTextColor(ContextCompat.getColor(getActivity(), R.color.gray999999));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        customRecyclerView.setEmptyView(empty);

        back.setOnClickListener(this);
        indexLayout.setOnClickListener(this);

        curType = 0;

        customRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Special cards open the subjective exam with special type 3; other cards open
                // only when their status is above 1, otherwise a toast explains the card can't be
                // started yet.
                if (adapter.getItem(position).isSpCard()) {
                    Card card = new Card();
                    card.setId(adapter.getItem(position).getCardId());
                    card.setStatus(adapter.getItem(position).getStatus());
                    card.setSpecialType(3);
                    ((CourseDetailActivity) getActivity()).getSubjectiveExam(card);
                } else if (adapter.getItem(position).getStatus() > 1) {
                    Card card = new Card();
                    card.setId(adapter.getItem(position).getCardId());
                    card.setStatus(adapter.getItem(position).getStatus());
                    ((CourseDetailActivity) getActivity()).getCardInfo(card, true);
                } else {
                    MyApplication.getMyApplication().toast(getString(R.string.start_study_card_error), Toast.LENGTH_SHORT);
                }
            }
        });

        rank = v.findViewById(R.id.rank);
        total = v.findViewById(R.id.total);
        rankText = v.findViewById(R.id.rank_text);
        rankLabel = v.findViewById(R.id.rank_label);
        studyButton = v.findViewById(R.id.start_learn);
        studyButton.setOnClickListener(this);

        // This cast and the later ones assume the host is a CourseDetailActivity; any other host
        // throws ClassCastException.
        Course course = ((CourseDetailActivity) getActivity()).getCourse();
        UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
        // && binds tighter than ||, so the rank block is hidden for subjective type 1 without
        // subjective VIP, or type 2 without regular VIP.
        if (course.getIsSubjective() == 1 && userInfo.getIsSubjectiveVip() != 1 || course.getIsSubjective() == 2 && userInfo.getIsVip() != 1) {
            rankLayout.setVisibility(View.GONE);
        }

        empty.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                getProjectFromNet();
            }
        });

        // The plan request is sent before the tabs exist, and its callback runs later on the main
        // thread, after this method returns.
        getProjectFromNet();
        // Adding the first tab to an empty TabLayout selects it, which fires the listener and sets
        // curType to 0 and its style.
        generateTab();

        return v;
    }

    /**
     * 0 means today's list is shown, 1 means the expandable list of earlier cards; the fetch picks
     * 1 whenever earlier cards exist.
     */
    private int curType;

    /**
     * Hides the empty view first, then shows only the active list and shows the empty view again
     * when that list's adapter is missing or has no rows.
     */
    private void changeCurType() {
        empty.setVisibility(View.GONE);
        if (curType == 0) {
            customRecyclerView.setVisibility(View.VISIBLE);
            customExpandableListView.setVisibility(View.GONE);
            if (adapter != null && adapter.getCount() != 0)
                empty.setVisibility(View.GONE);
            else empty.setVisibility(View.VISIBLE);
        } else {
            customRecyclerView.setVisibility(View.GONE);
            customExpandableListView.setVisibility(View.VISIBLE);
            if (undoAdapter != null && undoAdapter.getGroupCount() != 0)
                empty.setVisibility(View.GONE);
            else empty.setVisibility(View.VISIBLE);
        }

        // Keeps the tab strip in step when curType was set in code, as the fetch callback does.
        if (!tabLayout.getTabAt(curType).isSelected())
            tabLayout.getTabAt(curType).select();
    }

    private void generateTab() {
        String[] titles = {"今日计划", "未完成计划"};
        for (int i = 0; i < 2; i++) {
            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_tab, tabLayout, false);
            textView.setText(titles[i]);
            textView.setTextSize(14);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray999999));
            TabLayout.Tab t = tabLayout.newTab();
            t.setCustomView(textView);
            tabLayout.addTab(t);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            // Each of the two tabs takes half the screen width, so the strip fills the width
            // exactly.
            layoutParams.width = DeviceUtil.getScreenWidth(getActivity()) / 2;
            textView.setLayoutParams(layoutParams);
        }
    }

    /**
     * person is the done-card count drawn as text and as the indicator's position; progress is the
     * bar's fill; the indicator image is small, medium or large as person is below, equal to or
     * above progress.
     */
    public void showProgress(final int person, int progress) {
        // The text is person over the bar's maximum, so setMax must run before this; for person 3
        // and max 10 it reads "3/10" and the span colors "3".
        progressValue.setText(String.format("%s/%s", person, progressBar.getMax()));
        SpannableString spannableString = new SpannableString(progressValue.getText());
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_dark)), 0, String.valueOf(person).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        progressValue.setText(spannableString);
        progressBar.setProgress(progress);
        if (person < progress)
            rankPerson.setImageResource(R.drawable.rank_person_s);
        else if (person == progress) {
            rankPerson.setImageResource(R.drawable.rank_person_m);
        } else
            rankPerson.setImageResource(R.drawable.rank_person_l);

        rankIndicatorText.setText(String.valueOf(person));
        // Posted so the bar and indicator are laid out and their widths are non-zero when the
        // position is computed.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                if (progressBar.getMax() > 0) {
                    // The indicator sits at person/max of the bar width; for a 300px bar, person
                    // 3, max 10 and a 40px indicator, width is 90 and x is 70. A negative x, near
                    // the start, is pinned to 0.
                    int width = (progressBar.getWidth() * person) / progressBar.getMax();
                    int self = curPersonImage.getWidth();
                    // center the indicator on the progress position
                    int x = width - self / 2;
                    if (x > width - self / 2)
                        x = width - self / 2;

                    curPersonImage.setX(x > 0 ? x : 0);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (planInfo != null)
            planInfo.cancel();

        if (resetPlan != null)
            resetPlan.cancel();

        if (downloadPdf != null)
            downloadPdf.cancel();

        super.onDestroy();
    }

    public void updateView() {
        // Skips drawing when the fragment is detached, since the resources and activity used below
        // would be unavailable.
        if (!isAdded())
            return;
        MyLog.d("CourseProjectFragment", "curType=" + curType + "  projectInfo:" + JSON.toJSONString(projectInfo));

        // The adapters are built once from the first plan and only get new data later; the first
        // group of earlier cards is expanded on first build.
        if (undoAdapter == null) {
            adapter = new ProjectAdapter(getActivity(), projectInfo);
            undoAdapter = new ProjectUndoAdapter(getActivity(), projectInfo);

            customRecyclerView.setAdapter(adapter);
            customExpandableListView.setAdapter(undoAdapter);
            if (undoAdapter.getGroupCount() > 0)
                customExpandableListView.expandGroup(0);
        } else {
            undoAdapter.setData(projectInfo);
            adapter.setData(projectInfo);
        }

        // The bar's maximum must be set before showProgress, which prints it and divides by it.
        progressBar.setMax(projectInfo.getTotalCardNum());
        changeCurType();

        // When the current card count is behind the done count, the done count is used for both,
        // so the bar never shows less than what is done.
        if (projectInfo.getCurrentCardNum() < projectInfo.getDoneCardNum()) {
            showProgress(projectInfo.getDoneCardNum(), projectInfo.getDoneCardNum());
        } else showProgress(projectInfo.getDoneCardNum(), projectInfo.getCurrentCardNum());

        // The study rank arrives as "rank_total"; for "12_340" the views read "12" and "/340". A
        // value without an underscore throws at index 1.
        String[] rankTotal = projectInfo.getStudyRank().split("_");
        rank.setText(String.valueOf(rankTotal[0]));
        total.setText(String.format("/%s", rankTotal[1]));

        int rankChange = projectInfo.getStudyRankChange();
        // Zero counts as a rise; the text shows the absolute change, so a change of -5 shows "5"
        // in red with the down icon.
        if (rankChange >= 0) {
            rankLabel.setText(getResources().getString(R.string.yesterday_rank_up_detail));
            rankText.setText(Math.abs(rankChange) + "");
            rankText.setTextColor(getResources().getColor(R.color.rank_text_color));
            rankIc.setImageResource(R.drawable.rank_up);
        } else {
            rankLabel.setText(getResources().getString(R.string.yesterday_rank_down_detail));
            rankText.setText(Math.abs(rankChange) + "");
            rankText.setTextColor(Color.RED);
            rankIc.setImageResource(R.drawable.rank_down);
        }

        List<PlanCard> noProject = projectInfo.getCardListMap().get(1);
        List<Long> dayList = new ArrayList<>();
        for (int i = 0; i < noProject.size(); i++) {
            if (!dayList.contains(noProject.get(i).getDay())) {
                dayList.add(noProject.get(i).getDay());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes the whole host activity, not just this fragment.
            case R.id.left:
                getActivity().finish();
                break;
            case R.id.index_layout:
                ((CourseDetailActivity) getActivity()).showFragment(1);
                break;
            case R.id.start_learn:
                if (projectInfo != null && projectInfo.getCardListMap() != null) {
                    // Searches the earlier-days list (key 1) before today's (key 0), so an overdue
                    // card in progress is resumed first.
                    for (int j = 1; j >= 0; j--) {
                        if (projectInfo.getCardListMap().get(j) != null && projectInfo.getCardListMap().get(j).size() > 0) {
                            for (int i = 0; i < projectInfo.getCardListMap().get(j).size(); i++) {
                                if (projectInfo.getCardListMap().get(j).get(i).getStatus() == Card.studying) {
                                    Card card = new Card();
                                    card.setId(projectInfo.getCardListMap().get(j).get(i).getCardId());
                                    card.setStatus(projectInfo.getCardListMap().get(j).get(i).getStatus());
                                    if (projectInfo.getCardListMap().get(j).get(i).isSpCard()) {
                                        card.setSpecialType(3);
                                        ((CourseDetailActivity) getActivity()).getSubjectiveExam(card);
                                    } else
                                        ((CourseDetailActivity) getActivity()).getCardInfo(card, true);

                                    // Returning here skips the fallback below; it runs only when
                                    // no card in either list is being studied.
                                    return;
                                }
                            }
                        }
                    }
                }

                ((CourseDetailActivity) getActivity()).showFragment(1);

                break;
        }
    }

    /**
     * Marks the card with this id as done and makes the next card not yet done, in the map's
     * iteration order, the one being studied; the result is saved and redrawn on the UI thread.
     */
    public void changeStatus(int cardId) {
        MyLog.e(TAG, "oldCard:" + cardId);
        boolean change = false;
        if (projectInfo != null && projectInfo.getCardListMap() != null) {
            // A plan built by getProjectFromNet is a LinkedHashMap filled with key 0 then key 1,
            // so today's list is walked before the earlier-days list.
            for (Integer key : projectInfo.getCardListMap().keySet()) {
                for (int i = 0; i < projectInfo.getCardListMap().get(key).size(); i++) {
                    if (projectInfo.getCardListMap().get(key).get(i).getCardId() == cardId) {
                        projectInfo.getCardListMap().get(key).get(i).setStatus(Card.doneStudy);
                        change = true;

                        // Finishing the last earlier-days card moves study on to the first card of
                        // today's list, and resetting change stops any later card in this walk
                        // from also being marked.
                        if (key == 1 && i == (projectInfo.getCardListMap().get(key).size() - 1) && projectInfo.getCardListMap().containsKey(0) && projectInfo.getCardListMap().get(0) != null && projectInfo.getCardListMap().get(0).size() > 0) {
                            projectInfo.getCardListMap().get(0).get(0).setStatus(Card.studying);
                            change = false;
                        }
                    } else if (change && (projectInfo.getCardListMap().get(key).get(i).getStatus() != Card.doneStudy)) {
                        MyLog.e(TAG, "set new card 2:" + cardId);
                        projectInfo.getCardListMap().get(key).get(i).setStatus(Card.studying);
                        change = false;
                    }
                }
            }

            // Saving after every change keeps the stored day plan the same as what is shown.
            SharedPreferencesUtil.saveTheDayPlan(getContext(), projectInfo);

            if (getActivity() != null && !getActivity().isFinishing())
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateView();
                    }
                });
        }
    }

    public void getProjectFromNet() {
        if (getActivity() == null)
            return;

        final JSONObject jsonObject = new JSONObject();
        // The request body carries only the current user id and the course id from the host.
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("courseId", ((CourseDetailActivity) getActivity()).getCourse().getId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        planInfo = RestClient.getStudyApiInterface().planInfo(body);

        planInfo.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Clears the empty view's state on every response, before the result is checked.
                empty.setEmpty();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result == null) {
                        MyLog.d(TAG, "planInfo result == null");
                    } else if (result.getCode() != 0) {
                        ResponseDeal.dealResponse(result);
                        return;
                    } else {
                        MyLog.d(TAG, "response = " + JSON.toJSONString(result));

                        JSONObject object = JSON.parseObject(result.getData());

                        // The plan's scalar fields are bound from the data object; the card list
                        // is read again below to build the split map.
                        projectInfo = JSON.toJavaObject(object, ProjectInfo.class);

                        JSONArray cardList = object.getJSONArray("cardList");
                        // A missing or empty card list broadcasts a refresh of the studying state
                        // for this course locally.
                        if (cardList == null || cardList.size() == 0) {
                            Intent intent = new Intent().setAction("com.sellatia.fakao.action.ACTION_REFRESH_STUDYING");
                            intent.putExtra("courseId", jsonObject.getIntValue("courseId"));
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        }

                        Map<Integer, List<PlanCard>> cardListMap = new LinkedHashMap<>();
                        // Both keys are created up front, so later code can read lists 0 and 1
                        // without a null check.
                        cardListMap.put(0, new ArrayList<PlanCard>());
                        cardListMap.put(1, new ArrayList<PlanCard>());

                        // the first card with isLock != 2 becomes the one being studied
                        boolean flag = true;

                        for (int i = 0; cardList != null && i < cardList.size(); i++) {
                            PlanCard card = JSON.toJavaObject(cardList.getJSONObject(i), PlanCard.class);
                            Integer type = 0;
                            // Cards from a day before the plan's day go into list 1, the
                            // earlier-days tab.
                            if (card.getDay() < projectInfo.getDay())
                                type = 1;

                            if (card.getIsLock() != 2) {
                                if (flag) {
                                    card.setStatus(Card.studying);
                                    flag = false;
                                } else {
                                    card.setStatus(Card.locked);
                                }
                            } else if (card.getUseTime() > 0) {
                                card.setStatus(Card.doneStudy);
                            } else {
                                card.setStatus(Card.unStudy);
                            }

                            List<PlanCard> tempList = cardListMap.get(type);
                            tempList.add(card);
                            cardListMap.put(type, tempList);
                        }

                        projectInfo.setCardListMap(cardListMap);
                        SharedPreferencesUtil.saveTheDayPlan(getContext(), projectInfo);

                        detailPlanLayout.setVisibility(View.VISIBLE);

                        // Opens on the earlier-days tab whenever it has cards, so overdue work is
                        // shown first.
                        if (projectInfo.getCardListMap().get(1).size() > 0)
                            curType = 1;
                        else curType = 0;

                        updateView();

                        // Publishes whether studying is allowed to a static flag on
                        // CourseDetailActivity2 for other screens to read.
                        CourseDetailActivity2.canStudy = projectInfo.getCanStudy() == 1;

                        if (getActivity() != null) {
                            ((CourseDetailActivity) getActivity()).getMaterialFromNet();
                        }

                        return;
                    }
                } else {
                    ResponseDeal.dealHttpResponse("planInfo", response.code());
                }

                // Reached on a null body or an HTTP error, so the host can stop waiting for
                // materials.
                if (getActivity() != null)
                    ((CourseDetailActivity) getActivity()).setMaterialFromNetError();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Switches the empty view to its network-problem state; tapping it calls
                // getProjectFromNet again.
                empty.setNetProblem();
                if (getActivity() != null)
                    ((CourseDetailActivity) getActivity()).setMaterialFromNetError();
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Bumps the done count in memory only, without saving, and redraws on the UI thread; nothing
     * happens before a plan has loaded.
     */
    public void addDone() {
        if (projectInfo != null) {
            projectInfo.setDoneCardNum(projectInfo.getDoneCardNum() + 1);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateView();
                }
            });
        }
    }
}
