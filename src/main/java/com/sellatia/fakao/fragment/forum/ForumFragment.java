/*
 * Runs a two-page forum screen with a segmented tab bar kept in step with a ViewPager, a publish
 * panel that slides down, and a board search. onCreateView binds the views, reads the position and
 * showTitle arguments written by getInstance, and then calls initPage before generateTab, so the
 * pager already has its adapter when the tab listener first moves it. Every click goes through
 * onClick, which requires a logged-in user for all views except back. The search button fetches
 * the board list over the network and opens the search screen with a sorted, filtered copy.
 * onBackClick returns true when a back press was spent closing the publish panel.
 */
package com.sellatia.fakao.fragment.forum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.forum.PublishActivity;
import com.sellatia.fakao.activity.forum.SearchArticleActivity;
import com.sellatia.fakao.entry.PlantBean;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the click listener itself, so one onClick switch serves all eight clickable views.
 */
public class ForumFragment extends BaseFragment implements View.OnClickListener {

    public static final int managerId =7747;

    ViewPager pager;
    SegmentTabLayout tabLayout;
    ImageView add, search;
    View root;
    View xinqing, jingyan, question;
    View fabuContent, fabuLayout;
    View blank;
    View close;
    ViewPagerAdapter adapter;
    /**
     * Starting page index from the arguments. Only the value 1 is acted on, selecting the second
     * page and tab; any other value leaves the first.
     */
    int position = 0;
    /**
     * Whether the back arrow is shown. onCreateView falls back to true when the arguments lack
     * this key.
     */
    boolean showTitle = false;
    ImageView back;
    /**
     * Last board list parsed by getPlant, kept in ascending position order after a successful
     * fetch.
     */
    List<PlantBean> plantBeanList;

    private void generateTab() {
        LogSaveManager.getInstance().record(4, "/ForumFragment", "method:generateTab");
                MonitorTime.start();
        //设置内容
        String[] tabTitle = {"广场", "心情"};
        tabLayout.setTabData(tabTitle);
        // Selecting a tab sets the pager page, and the page listener below sets the tab back, so
        // the two stay in step whether the user taps or swipes.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
                    public void onTabSelect(int position) {
                        pager.setCurrentItem(position);
                    }

                    @Override
                    public void onTabReselect(int position) {
                    }
                });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                        tabLayout.setCurrentTab(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
        // initPage already moved the pager to page 1 before this page listener existed, so no
        // callback reached the tab bar and the tab must be set here.
        if (this.position == 1) {
            tabLayout.setCurrentTab(1);
        }
        MonitorTime.end("com/sellatia/fakao/fragment/forum/ForumFragment", "method:generateTab");
    }

    /**
     * Stores the starting page and back-arrow flag in the arguments Bundle, which onCreateView
     * reads back. That method expects these arguments to be present.
     */
    public static ForumFragment getInstance(int position, boolean showTitle) {
        LogSaveManager.getInstance().record(4, "/ForumFragment", "method:getInstance");
        MonitorTime.start();
        ForumFragment squareFragment = new ForumFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putBoolean("showTitle", showTitle);
        squareFragment.setArguments(bundle);
        return squareFragment;
    }

    /**
     * Holds the most recent board request. onFailure checks it for cancellation and returns early
     * without dismissing the dialog.
     */
    Call<BaseResponse> getPlant;

    /**
     * Posts the JSON body {"status":1} to the forum API and shows the wait dialog until an answer
     * arrives. On success it opens the article search screen with the usable boards. The
     * MonitorTime end below runs as soon as the call is queued, so it times the setup and not the
     * network wait.
     */
    private void getPlant() {
        LogSaveManager.getInstance().record(4, "/ForumFragment", "method:getPlant");
        MonitorTime.start();
        remindDialog.show();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("status", 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getPlant = RestClient.getBBSApi().getPlant(body);
        getPlant.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Dismisses only while the activity is alive, so the dialog is not touched after
                // its window has gone.
                if (getActivity() != null && !getActivity().isFinishing())
                    remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A non-zero code is a server-side error and is handed to ResponseDeal. A
                        // null body falls through with no message at all.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            plantBeanList = JSON.parseArray(baseResponse.getData(), PlantBean.class);
                            if (plantBeanList != null && plantBeanList.size() > 0) {
                                // Sorts ascending by getPosition. Collections.sort is stable, so
                                // boards with equal positions keep the server's order. Example:
                                // ids 1, 2, 3, 4 at positions 3, 1, 2, 0 sort to 4, 2, 3, 1, and
                                // the filter below leaves 4, 1.
                                Collections.sort(plantBeanList, new Comparator<PlantBean>() {
                                    @Override
                                    public int compare(PlantBean o1, PlantBean o2) {
                                        if (o1.getPosition() > o2.getPosition())
                                            return 1;
                                        else if (o1.getPosition() < o2.getPosition())
                                            return -1;
                                        else return 0;
                                    }
                                });
                                List<PlantBean> plantBeans = new ArrayList<>();
                                for (PlantBean plantBean : plantBeanList) {
                                    // Boards 2 and 3 are the same numbers that onClick passes to
                                    // PublishActivity for the mood and question buttons.
                                    if (plantBean.getId() != 2 && plantBean.getId() != 3) { // 去除心情和问答板块
                                        plantBeans.add(plantBean);
                                    }
                                }
                                // The filtered list, not plantBeanList, is serialized to JSON and
                                // given to the search screen. If the parse gives null or empty, or
                                // the filter leaves nothing, control reaches the error toast.
                                if (plantBeans.size() > 0) {
                                    if (getActivity() != null)
                                        SearchArticleActivity.startInstanceActivity(getActivity(), JSON.toJSONString(plantBeans));
                                    return;
                                }
                            }
                            MyApplication.getMyApplication().toast("获取板块异常", Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    // HTTP-level failures go to ResponseDeal with the status code.
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call skips both the dismissal and the failure toast.
                if (call.isCanceled()) return;
                if (getActivity() != null && !getActivity().isFinishing()) remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/forum/ForumFragment", "method:getPlant");
    }


    private void initPage() {
        LogSaveManager.getInstance().record(4, "/ForumFragment", "method:initPage");
        MonitorTime.start();
        // Page 0 and page 1 are SquareFragment instances built with 1 and 2. The child fragment
        // manager ties them to this fragment's lifecycle.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(SquareFragment.getInstance(1));
        fragmentList.add(SquareFragment.getInstance(2));
        adapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
        pager.setAdapter(adapter);
        // Runs before generateTab registers its page listener, which is why generateTab also has
        // to select the tab.
        if (position == 1) {
            pager.setCurrentItem(1);
        }
        MonitorTime.end("com/sellatia/fakao/fragment/forum/ForumFragment", "method:initPage");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ForumFragment", "method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_forum, container, false);
        search = (ImageView) view.findViewById(R.id.search);
        add = (ImageView) view.findViewById(R.id.add);
        root = view.findViewById(R.id.root);
        tabLayout = (SegmentTabLayout) view.findViewById(R.id.tab_layout);
        xinqing = view.findViewById(R.id.xinqing);
        jingyan = view.findViewById(R.id.jingyan);
        question = view.findViewById(R.id.question);
        close = view.findViewById(R.id.close);
        fabuLayout = view.findViewById(R.id.fabu_layout);
        fabuContent = view.findViewById(R.id.fabu_content);
        blank = view.findViewById(R.id.blank);
        pager = (ViewPager) view.findViewById(R.id.pager);
        back = (ImageView) view.findViewById(R.id.back);
        // The publish panel starts hidden. Only showFabu and onBackClick change its visibility
        // afterwards.
        fabuLayout.setVisibility(View.GONE);
        add.setOnClickListener(this);
        close.setOnClickListener(this);
        blank.setOnClickListener(this);
        xinqing.setOnClickListener(this);
        jingyan.setOnClickListener(this);
        question.setOnClickListener(this);
        search.setOnClickListener(this);
        back.setOnClickListener(this);
        // Read after the views are bound and before initPage and generateTab, because both of
        // those use position.
        position = getArguments().getInt("position", 0);
        showTitle = getArguments().getBoolean("showTitle", true);
        initPage();
        generateTab();

        // INVISIBLE rather than GONE keeps the arrow's space in the layout when the title is not
        // wanted.
        if (showTitle) {
            back.setVisibility(View.VISIBLE);
        } else {
            back.setVisibility(View.INVISIBLE);
        }
        return view;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        LogSaveManager.getInstance().record(4, "/ForumFragment", "method:onHiddenChanged");
        MonitorTime.start();
        super.onHiddenChanged(hidden);
        MonitorTime.end("com/sellatia/fakao/fragment/forum/ForumFragment", "method:onHiddenChanged");
    }

    /**
     * Returns true only when the fragment is visible to the user and the publish panel was
     * showing. In that case it hides the panel at once, without the fade, and stops any running
     * slide. False means the back press was not used here.
     */
    public boolean onBackClick() {
        LogSaveManager.getInstance().record(4, "/ForumFragment", "method:onBackClick");
        MonitorTime.start();
        if (!getUserVisibleHint()) return false;
        if (fabuLayout != null && fabuLayout.getVisibility() == View.VISIBLE) {
            fabuLayout.setVisibility(View.GONE);
            Animation animation = fabuContent.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
            return true;
        }
        return false;
    }

    /**
     * Showing fades the panel from 0.2 to full alpha in 200 ms while the content slides into place
     * in 300 ms. Hiding fades from 1 to 0 and cancels any slide still running. Visibility is set
     * right after the animation starts in both cases.
     */
    private void showFabu(boolean show) {
        LogSaveManager.getInstance().record(4, "/ForumFragment", "method:showFabu");
        MonitorTime.start();
        Animation animation;
        if (show) {
            animation = new AlphaAnimation(0.2f, 1f);
            // Y runs from -1 to 0 of the view's own height, so content 400 px tall starts 400 px
            // above its resting place.
            Animation animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0F,
                    Animation.RELATIVE_TO_SELF, -1F,
                    Animation.RELATIVE_TO_SELF, 0f);
            animation2.setDuration(300);
            fabuContent.startAnimation(animation2);
        } else {
            animation = new AlphaAnimation(1f, 0f);
            Animation animation2 = fabuContent.getAnimation();
            if (animation2 != null) {
                animation2.cancel();
            }
        }
        animation.setDuration(200);
        fabuLayout.startAnimation(animation);
        fabuLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        MonitorTime.end("com/sellatia/fakao/fragment/forum/ForumFragment", "method:showFabu");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/ForumFragment", "method:onClick");
        MonitorTime.start();
        // Back is exempt so a logged-out user can still leave. Any other tap while logged out
        // shows the login dialog and stops here.
        if (!MyApplication.getMyApplication().checkIsLogin() && v.getId() != R.id.back) {
            DialogUtil.showNoLoginDialog(getContext());
            MonitorTime.end("com/sellatia/fakao/fragment/forum/ForumFragment", "method:onClick");
            return;
        }
        switch (v.getId()) {
            // Each publish choice passes a type of 1, 2 or 3 to PublishActivity and then closes
            // the panel, so the panel is not left open behind the new screen.
            case R.id.jingyan:
                PublishActivity.startInstanceActivity(getActivity(), 1);
                showFabu(false);
                break;
            case R.id.xinqing:
                PublishActivity.startInstanceActivity(getActivity(), 2);
                showFabu(false);
                break;
            case R.id.question:
                PublishActivity.startInstanceActivity(getActivity(), 3);
                showFabu(false);
                break;
            // Only add opens the panel. Both blank and close dismiss it.
            case R.id.add:
                showFabu(true);
                break;
            case R.id.search:
                // The search screen opens only after the board request succeeds, not straight
                // away.
                getPlant();
                break;
            case R.id.blank:
                showFabu(false);
                break;
            case R.id.close:
                showFabu(false);
                break;
            case R.id.back:
                // Forwards to the activity's own back handling instead of finishing the activity
                // directly.
                getActivity().onBackPressed();
                break;

        }
        MonitorTime.end("com/sellatia/fakao/fragment/forum/ForumFragment", "method:onClick");
    }
}
