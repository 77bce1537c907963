/*
 * Shows the statute text for one subjective question, with a slide-in drawer for choosing and
 * searching it. onCreate binds the views and starts getLawMenuList, which fetches the top-level
 * statute menu for the subjectiveId passed in the Intent. The top-level menu is then turned into
 * one tab and LawMenuFragment per entry. handleContent receives a chosen list of entries, fills
 * the content RecyclerView, scrolls to the chosen row and closes the drawer. Search text is
 * debounced through mHandler and sent by searchLawMenu, which scopes the query to the id of the
 * currently selected tab and pushes the result into that tab's fragment.
 */
package com.sellatia.fakao.activity.subjective;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.reflect.TypeToken;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.subjective.item.LawMenuBean;
import com.sellatia.fakao.fragment.subjective.LawMenuFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * description：法条
 */

public class SubLawContentActivity extends BaseActivity implements View.OnClickListener {

    /** 搜索法条*/
    public static final int TYPE_SEARCH_AUTO = 1011;

    /**
     * 法条正文
     */
    TextView menuTv;
    /**
     * Shows the title passed to handleContent; it is set to an empty string when that title is
     * null or empty.
     */
    TextView titleTv;
    TextView closeTv;

    /**
     * Lists the statute text rows; each row shows LawMenuBean.getLawWebContent() in a TextView
     * whose text can be selected.
     */
    RecyclerView contentRecycler;
    /**
     * Placeholder shown by handleContent when the content list is empty and hidden when it has
     * rows.
     */
    TextView defaultTv;
    /**
     * Backing list handed to each content adapter; handleContent clears and refills this same
     * instance before binding a new adapter to it.
     */
    List<LawMenuBean> contentList = new ArrayList<>();
    BaseQuickAdapter contentAdapter;
    LinearLayoutManager contentLayoutManager;

    /**
     * 法条目录
     */
    View lawMenuLayout;
    View closeMenuLayout;
    View lawMenuContentLayout;
    EmptyView emptyView;
    SlidingTabLayout lawMenuTabLayout;
    ViewPager pager;
    View lawMenuCloseView;
    EditText searchEt;
    View searchTv;

    /**
     * Pending menu request, kept so that a new getLawMenuList call can cancel the previous one.
     */
    Call<BaseResponse> getLawMenuList;
    /**
     * Pending search request, kept so that each searchLawMenu call cancels the one before it.
     */
    Call<BaseResponse> searchLawMenu;

    /**
     * Top-level menu entries from the last successful menu response; tab i, fragmentList[i] and
     * entry i all refer to the same entry, and searchLawMenu reads the entry's id from here.
     */
    List<LawMenuBean> lawMenuList = new ArrayList<>();

    /**
     * Read from the Intent extra "subjectiveId" with default 0; getLawMenuList sends no request
     * while it is 0.
     */
    int subjectiveId = 0;

    String mLawKeyword = ""; // 记录法条搜索关键词，避免和上一次输入相同时重复搜索

    /**
     * 处理相关数据
     */
    Handler mHandler = new Handler(msg -> {
        LogSaveManager.getInstance().record(4, "/SubLawContentActivity", "method:lambda$new$0");
        MonitorTime.start();
        // Runs on the main thread when the 2000 ms debounce message posted by afterTextChanged
        // fires. A text containing emoji only gets a toast; otherwise an automatic search runs
        // without hiding the keyboard.
        switch (msg.what) {
            case TYPE_SEARCH_AUTO:
                // 自动搜索
                String content = searchEt.getText().toString().trim();
                if (TextViewUtil.containsEmoji(content)) {
                    ToastUtils.showShort("内容不能包含表情字符");
                } else {
                    searchLawMenu(true);
                }
                break;
        }
        return false;
    });

    /**
     * Starts this screen with subjectiveId as an Intent extra, which onCreate reads back under the
     * same key.
     */
    public static void startInstanceActivity(Context context, int subjectiveId) {
        LogSaveManager.getInstance().record(4, "/SubLawContentActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, SubLawContentActivity.class);
        intent.putExtra("subjectiveId", subjectiveId);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubLawContentActivity", "method:startInstanceActivity");
    }

    /**
     * Binds the views and listeners, then loads the menu. The content adapter is created over the
     * still-empty contentList so the RecyclerView already has an adapter before any entry is
     * chosen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/SubLawContentActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_content);

        subjectiveId = getIntent().getIntExtra("subjectiveId", 0);

        setStatusBar(getResources().getColor(R.color.dn_white_d1a));

        menuTv = findViewById(R.id.menu_tv);

        titleTv = findViewById(R.id.title_tv);
        closeTv = findViewById(R.id.close_tv);
        defaultTv = findViewById(R.id.default_tv);
        contentRecycler = findViewById(R.id.content_recycler);

        contentAdapter = new BaseQuickAdapter<LawMenuBean, BaseViewHolder>(R.layout.tv_law_content, contentList) {
            @Override
            protected void convert(BaseViewHolder helper, LawMenuBean item) {
                TextView contentTv = (TextView) helper.getView(R.id.content_tv);
                contentTv.setTextIsSelectable(true);

                contentTv.setText(item.getLawWebContent());
            }

            // Selectable text is applied again whenever a row is attached, so a recycled row keeps
            // selectable text as well as a newly bound one.
            @Override
            public void onViewAttachedToWindow(BaseViewHolder holder) {
                super.onViewAttachedToWindow(holder);

                TextView textView = (TextView) holder.getView(R.id.content_tv);
                textView.setTextIsSelectable(true);
            }
        };
        contentLayoutManager = new LinearLayoutManager(this);
        contentRecycler.setLayoutManager(contentLayoutManager);
        contentRecycler.setAdapter(contentAdapter);

        menuTv.setOnClickListener(this);
        closeTv.setOnClickListener(this);

        lawMenuLayout = findViewById(R.id.law_menu_layout);
        closeMenuLayout = findViewById(R.id.close_menu_layout);
        // Tapping this area outside the drawer closes it without changing the content shown.
        closeMenuLayout.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/SubLawContentActivity", "method:lambda$onCreate$1");
            MonitorTime.start();
            lawMenuLayoutShow(false);
            MonitorTime.end("com/sellatia/fakao/activity/subjective/SubLawContentActivity", "method:lambda$onCreate$1");
        });
        lawMenuContentLayout = findViewById(R.id.law_menu_content_layout);
        emptyView = findViewById(R.id.empty_view);
        emptyView.setEmpty();
        lawMenuTabLayout = findViewById(R.id.law_menu_tab_layout);
        pager = findViewById(R.id.menu_pager);
        lawMenuCloseView = findViewById(R.id.law_menu_close_view);
        lawMenuCloseView.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/SubLawContentActivity", "method:lambda$onCreate$2");
            MonitorTime.start();
            lawMenuLayoutShow(false);
            MonitorTime.end("com/sellatia/fakao/activity/subjective/SubLawContentActivity", "method:lambda$onCreate$2");
        });

        searchEt = findViewById(R.id.search_et);
        searchTv = findViewById(R.id.search_tv);

        // Pressing the keyboard's search key runs an explicit search that hides the keyboard.
        // Returning false leaves the rest of the editor-action handling to the system.
        searchEt.setOnEditorActionListener((v, actionId, event) -> {
            LogSaveManager.getInstance().record(4, "/SubLawContentActivity", "method:lambda$onCreate$3");
            MonitorTime.start();
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 直接搜索并且隐藏软键盘
                searchLawMenu(false);
            }
            return false;
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cancels any pending auto-search, so only the last edit within 2000 ms triggers a
                // search. For example, typing "ab" and then "c" within two seconds sends a single
                // search for "abc".
                if (mHandler.hasMessages(TYPE_SEARCH_AUTO)) {
                    mHandler.removeMessages(TYPE_SEARCH_AUTO);
                }
                if (s.length() >= 0) {
                    // Skips posting when the raw text equals the last searched keyword.
                    // mLawKeyword is stored trimmed, so "abc " differs from a stored "abc" and
                    // posts a new search.
                    if (!s.toString().equals(mLawKeyword)) {
                        mHandler.sendEmptyMessageDelayed(TYPE_SEARCH_AUTO, 2000);
                    }
                }
            }
        });

        searchTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/SubLawContentActivity", "method:lambda$onCreate$4");
            MonitorTime.start();
            // 点击后隐藏软键盘并搜索
            searchLawMenu(false);
            MonitorTime.end("com/sellatia/fakao/activity/subjective/SubLawContentActivity", "method:lambda$onCreate$4");
        });

        getLawMenuList();
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubLawContentActivity", "method:onCreate");
    }

    /**
     * 二级内容改变时跟新视图
     *
     * @param title
     * @param list
     */
    public void handleContent(String title, List<LawMenuBean> list, int selPosition) {
        LogSaveManager.getInstance().record(4, "/SubLawContentActivity", "method:handleContent");
        MonitorTime.start();
        // selPosition is stored before the null check, so the row index is kept even when no list
        // arrives.
        this.selPosition = selPosition;
        if (list == null) {
            MonitorTime.end("com/sellatia/fakao/activity/subjective/SubLawContentActivity", "method:handleContent");
            return;
        }
        contentList.clear();
        contentList.addAll(list);
        // A fresh adapter and layout manager are bound on every call, so the RecyclerView starts
        // from a clean state for the new list.
        contentAdapter = new BaseQuickAdapter<LawMenuBean, BaseViewHolder>(R.layout.tv_law_content, contentList) {
            @Override
            protected void convert(BaseViewHolder helper, LawMenuBean item) {
                TextView contentTv = (TextView) helper.getView(R.id.content_tv);
                contentTv.setTextIsSelectable(true);

                contentTv.setText(item.getLawWebContent());
            }

            @Override
            public void onViewAttachedToWindow(BaseViewHolder holder) {
                super.onViewAttachedToWindow(holder);

                TextView textView = (TextView) holder.getView(R.id.content_tv);
                textView.setTextIsSelectable(true);
            }
        };
        contentLayoutManager = new LinearLayoutManager(this);
        contentRecycler.setLayoutManager(contentLayoutManager);
        contentRecycler.setAdapter(contentAdapter);
        if (contentAdapter != null) {
            contentAdapter.notifyDataSetChanged();
            if (contentList.size() > 0) {
                defaultTv.setVisibility(View.GONE);
            } else {
                defaultTv.setVisibility(View.VISIBLE);
            }
            // Scrolls only to an index inside the new list, placing that row at the top with
            // offset 0. With five rows, selPosition 3 scrolls to the fourth row, while 5 or -1
            // leaves the list at its default position.
            if (selPosition >= 0 && selPosition < contentList.size()) {
                if (contentLayoutManager != null) {
                    contentLayoutManager.scrollToPositionWithOffset(this.selPosition, 0);
                }
            }
        }
        titleTv.setText(TextUtils.isEmpty(title) ? "" : title);

        // The drawer closes once content is shown, so choosing an entry both fills the page and
        // hides the menu.
        lawMenuLayoutShow(false);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubLawContentActivity", "method:handleContent");
    }

    /**
     * Any earlier menu request is cancelled before a new one starts. The loading dialog is shown
     * before the subjectiveId check, which closes it again when no request is sent.
     */
    private void getLawMenuList() {
        LogSaveManager.getInstance().record(4, "/SubLawContentActivity", "method:getLawMenuList");
        MonitorTime.start();
        // remindDialog comes from BaseActivity; the show call is skipped when the dialog is
        // already open.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getLawMenuList != null) {
            getLawMenuList.cancel();
        }

        // The early returns in this method call MonitorTime.end first, so each MonitorTime.start
        // is still paired with an end call.
        if (subjectiveId == 0) {
            remindDialog.dismiss();
            MonitorTime.end("com/sellatia/fakao/activity/subjective/SubLawContentActivity", "method:getLawMenuList");
            return;
        }

        getLawMenuList = RestClient.getTopicApi().getLawMenuList(subjectiveId);
        getLawMenuList.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // A successful response with an empty data string is shown as an error
                            // state. A parsed list with no entries is treated as "no related
                            // statutes" and also closes the drawer.
                            if (!TextUtils.isEmpty(baseResponse.getData())) {
                                lawMenuList = GsonUtils.fromJson(baseResponse.getData(), new TypeToken<List<LawMenuBean>>() {
                                }.getType());
                                if (lawMenuList != null && lawMenuList.size() > 0) {
                                    setLawMenuData();
                                } else {
                                    ToastUtils.showShort("没有相关联的法条");
                                    emptyView.setVisibility(View.VISIBLE);
                                    pager.setVisibility(View.GONE);
                                    lawMenuLayoutShow(false);
                                }
                            } else {
                                ToastUtils.showShort("获取法条异常");
                                emptyView.setVisibility(View.VISIBLE);
                                pager.setVisibility(View.GONE);
                            }
                        } else {
                            // A response with a non-zero code is handed to ResponseDeal; a
                            // successful HTTP response with an empty body falls through and does
                            // nothing further.
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getLawMenuList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Requests cancelled by a newer call also arrive here; returning early keeps the
                // replaced request from closing the dialog or showing a network toast.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubLawContentActivity", "method:getLawMenuList");
    }

    /**
     * Opens the drawer and collects each top-level entry's getContent() as its tab title, in list
     * order, so titles[i] labels the tab for lawMenuList[i]. Tabs are only built when at least one
     * entry exists.
     */
    private void setLawMenuData() {
        LogSaveManager.getInstance().record(4, "/SubLawContentActivity", "method:setLawMenuData");
        MonitorTime.start();
        lawMenuLayoutShow(true);

        int size = lawMenuList.size();
        String[] titles = new String[size];

        int i = 0;
        for (LawMenuBean menuBean : lawMenuList) {
            titles[i++] = menuBean.getContent();
        }
        if (size > 0) {
            generateLawMenuTab(titles);
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubLawContentActivity", "method:setLawMenuData");
    }

    /**
     * Shows or hides the drawer container. When showing, the slide-in animation is attached to the
     * inner content panel, so it plays as the panel becomes visible; hiding has no animation.
     */
    private void lawMenuLayoutShow(boolean isShow) {
        LogSaveManager.getInstance().record(4, "/SubLawContentActivity", "method:lawMenuLayoutShow");
        MonitorTime.start();
        if (isShow) {
            lawMenuLayout.setVisibility(View.VISIBLE);
            lawMenuContentLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.sliding_in_left));
        } else {
            lawMenuLayout.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubLawContentActivity", "method:lawMenuLayoutShow");
    }

    /**
     * Builds one LawMenuFragment per top-level entry, passing it the entry's children serialised
     * to JSON, and puts them in a ViewPager linked to the sliding tabs. The page listener records
     * the selected page in pagerIndex, which searchLawMenu uses to pick the entry id and the
     * fragment to update.
     */
    private void generateLawMenuTab(String[] titles) {
        LogSaveManager.getInstance().record(4, "/SubLawContentActivity", "method:generateLawMenuTab");
        MonitorTime.start();
        fragmentList.clear();
        for (LawMenuBean menuBean : lawMenuList) {
            LawMenuFragment menuFragment = LawMenuFragment.getFragment(GsonUtils.toJson(menuBean.getChildren()));
            fragmentList.add(menuFragment);
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        pager.setAdapter(adapter);

        lawMenuTabLayout.setViewPager(pager, titles);
        // Marks the first tab as selected so the tab strip shows the page the pager starts on.
        lawMenuTabLayout.onPageSelected(0); // 默认选中第一个
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pagerIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Switches from the empty view to the pager once tabs exist; getLawMenuList does the
        // reverse when no data arrives.
        pager.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubLawContentActivity", "method:generateLawMenuTab");
    }

    /**
     * The menu button opens the drawer; the close button behaves like the system back action.
     */
    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/SubLawContentActivity", "method:onClick");
        MonitorTime.start();
        switch (v.getId()) {
            case R.id.menu_tv:
                lawMenuLayoutShow(true);
                break;
            case R.id.close_tv:
                onBackPressed();
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubLawContentActivity", "method:onClick");
    }

    /**
     * Index of the selected menu tab, kept in step with the ViewPager by the listener added in
     * generateLawMenuTab; it starts at 0 to match the first tab.
     */
    int pagerIndex = 0;
    /**
     * Fragments for the tabs, in the same order as lawMenuList; rebuilt by generateLawMenuTab and
     * read by the search response to find the fragment to update.
     */
    List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Row index passed to the last handleContent call; it decides where the content list is
     * scrolled after new data is bound.
     */
    int selPosition = 0; //当前选中的位置

    /**
     * Searches within the selected top-level entry. The entry's id comes from lawMenuList at
     * pagerIndex, and the query is the trimmed search text. isAuto is true for the debounced
     * search and false for the keyboard search key or button, which also hide the keyboard.
     */
    private void searchLawMenu(boolean isAuto) {
        LogSaveManager.getInstance().record(4, "/SubLawContentActivity", "method:searchLawMenu");
        MonitorTime.start();
        int selId = 0;
        if (lawMenuList != null && lawMenuList.size() > 0 && pagerIndex >= 0 && pagerIndex < lawMenuList.size()) {
            if (lawMenuList.get(pagerIndex) != null) {
                selId = lawMenuList.get(pagerIndex).getId();
            }
        }
        // With no menu loaded or an id of 0 or less, only a toast is shown; the pending request
        // and keyword stay untouched.
        if (selId <= 0) {
            ToastUtils.showShort("搜索法条参数异常");
            MonitorTime.end("com/sellatia/fakao/activity/subjective/SubLawContentActivity", "method:searchLawMenu");
            return;
        }
        if (searchLawMenu != null) {
            searchLawMenu.cancel();
        }
        // Removes any queued auto-search, so an explicit search is not followed by a second,
        // debounced one for the same text.
        mHandler.removeMessages(TYPE_SEARCH_AUTO);

        if (!isAuto) {
            KeyboardUtils.hideSoftInput(searchEt);
        }

        // The keyword is recorded before the emoji check, so afterTextChanged treats this text as
        // already searched even when the emoji check blocks the request.
        mLawKeyword = searchEt.getText().toString().trim();
        String content = searchEt.getText().toString().trim();
        if (TextViewUtil.containsEmoji(content)) {
            ToastUtils.showShort("内容不能包含表情字符");
        } else {
            searchLawMenu = RestClient.getTopicApi().searchLawMenu(selId, mLawKeyword);
            searchLawMenu.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.isSuccessful()) {
                        BaseResponse baseResponse = response.body();
                        if (baseResponse != null) {
                            if (baseResponse.getCode() == 0) {
                                if (!TextUtils.isEmpty(baseResponse.getData())) {
                                    List<LawMenuBean> searchLawMenus = GsonUtils.fromJson(baseResponse.getData(), new TypeToken<List<LawMenuBean>>() {
                                    }.getType());
                                    if (searchLawMenus != null) {
                                        // The result goes to the fragment at the current
                                        // pagerIndex. Only the first returned entry's children are
                                        // used, and an empty result list passes null to
                                        // updateData.
                                        if (pager != null && fragmentList != null && fragmentList.size() > pagerIndex) {
                                            LawMenuFragment menuFragment = (LawMenuFragment) fragmentList.get(pagerIndex);
                                            ArrayList<LawMenuBean> menus = null;
                                            if (searchLawMenus.size() > 0) {
                                                menus = searchLawMenus.get(0).getChildren();
                                            }
                                            menuFragment.updateData(menus, false);
                                        }
                                    } else {
                                        ToastUtils.showShort("没有相关联的法条");
                                    }
                                } else {
                                    ToastUtils.showShort("搜索法条异常");
                                }
                            } else {
                                ResponseDeal.dealResponse(baseResponse);
                            }
                        }
                    } else {
                        ResponseDeal.dealHttpResponse("searchLawMenu", response.code());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // A search cancelled by a newer one reaches here as well; returning early
                    // avoids a network-failure toast for it.
                    if (call.isCanceled()) {
                        return;
                    }
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubLawContentActivity", "method:searchLawMenu");
    }
}
