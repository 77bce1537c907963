/*
 * Search screen for objective questions, subjective questions and law articles, with the kind
 * chosen from a dropdown menu. A search starts either explicitly, from the keyboard search action
 * or a menu choice, or automatically 2 seconds after typing stops through mHandler. Both paths go
 * through preSearch, which clears the three shared result lists and asks SearchPresenter to fetch
 * results, and the presenter's callbacks append to those lists and refresh SearchAdapter. Tapping
 * a row routes by position to a law detail screen, a topic resolve screen or a subjective test,
 * and every route requires login. In result mode (type 2) a chosen topic is returned to the caller
 * instead of opened.
 */
package com.sellatia.search.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.search.R;
import com.sellatia.search.http.all.Category;
import com.sellatia.search.http.all.Subjective;
import com.sellatia.search.http.all.TopicItem;
import com.sellatia.search.http.law.Law;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.dialog.NormalDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.SearchRouterMap;

@Route(path = SearchRouterMap.SEARCH_ACT_MAP)
public class SearchActivity extends BaseActivity implements SearchContract.View {
    public static final String SEARCH_DIALOG_NOLOGIN_ACTION = "SEARCH_DIALOG_NOLOGIN_ACTION";
    public static final String SEARCH_DIALOG_ADD_ACTION = "SEARCH_DIALOG_ADD_ACTION";
    public static final String SEARCH_GET_SUBJECTIVE_ACTION = "SEARCH_GET_SUBJECTIVE_ACTION";

    /**
     * Values for mType; TYPE_SEARCH_FOR_RESULT makes a topic tap return the topic through
     * setResult instead of opening it.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SEARCH_FOR_RESULT = 2;

    /**
     * Values for mSearchType, selecting which presenter search preSearch calls and which result
     * list gets filled.
     */
    public static final int TYPE_KE = 1;
    public static final int TYPE_LAW = 2;
    public static final int TYPE_ZHU = 3;

    @BindView(2932)
    EditText mContentEt;
    @BindView(3076)
    LinearLayout mMenuLl;
    @BindView(3153)
    TextView mNumHintTv;
    @BindView(3060)
    ListView mListView;
    @BindView(3315)
    TextView mSearchTv;
    @BindView(2937)
    EmptyView mEmptyView;

    /**
     * Filled from the "type" extra by ARouter injection; stays 0 when the extra is absent, which
     * acts as normal mode because only TYPE_SEARCH_FOR_RESULT is checked.
     */
    @Autowired(name = "type")
    int mType;//类型，是跳转后返回还是用其他跳转
    @Autowired(name = "defaultSearchType")
    int mSearchType = TYPE_KE;//搜索类型
    /**
     * Last keyword actually searched, used by the text watcher to skip an auto search when the
     * text is unchanged.
     */
    private String mKeyword;

    private SearchContract.Presenter mPresenter;

    /**
     * These list objects are passed to SearchAdapter by reference, so they are only cleared and
     * appended to, never reassigned.
     */
    private List<Law> mLawList = new ArrayList<>(0);
    private List<TopicItem> mTopicList = new ArrayList<>(0);
    private List<Subjective> mSubjectiveList = new ArrayList<>(0);
    private SearchAdapter searchAdapter;
    /**
     * Subjective whose detail request is pending, matched by id when the reply arrives in
     * dealGetSubjective.
     */
    private Subjective mLoadSubjective = null;

    /**
     * Message code for the delayed auto search posted by the text watcher.
     */
    public static final int TYPE_SEARCH_AUTO = 1011;
    Handler mHandler = new Handler(message -> {
        if (message.what == TYPE_SEARCH_AUTO) {
            String keyword = mContentEt.getText().toString().trim();
            // The emoji check runs on the trimmed text, but preSearch re-reads and checks the
            // untrimmed text itself.
            if (TextViewUtil.containsEmoji(keyword)) {
                ToastUtils.showShort("内容不能包含表情字符");
                return false;
            }
            // Passing false skips the loading overlay and the keyboard hiding, so an auto search
            // does not interrupt typing.
            preSearch(false);
        }
        return false;
    });

    /**
     * Remembers the tapped item first so that the asynchronous reply can be checked against it.
     */
    @Override
    public void getSubject(Subjective subjective) {
        mLoadSubjective = subjective;
        AppRouterService.getSubjective(this, SEARCH_GET_SUBJECTIVE_ACTION, subjective.getId());
    }

    /**
     * Receives the topic confirmed in the preview dialog opened in result mode, returns it as JSON
     * under "data" with RESULT_OK, and closes the screen.
     */
    @CommonActions(actions = SEARCH_DIALOG_ADD_ACTION)
    public HashMap<String, Object> dealShowTopic(String action, HashMap<String, Object> arg) {
        if (action.equals(SEARCH_DIALOG_ADD_ACTION)) {
            Object topicData = arg.get(action);
            Intent intent = new Intent();
            intent.putExtra("data", GsonUtils.toJson(topicData));
            setResult(RESULT_OK, intent);
            finish();
        }
        return null;
    }

    /**
     * Handles the subjective detail reply, which carries the JSON under the action key and the id
     * under the action key plus "_topicId".
     */
    @CommonActions(actions = SEARCH_GET_SUBJECTIVE_ACTION)
    public HashMap<String, Object> dealGetSubjective(String action, HashMap<String, Object> arg) {
        if (action.equals(SEARCH_GET_SUBJECTIVE_ACTION)) {
            String json = (String) arg.get(action);
            int subjectiveId = (int) arg.get(action + "_topicId");
            // Replies whose id differs from the last tapped subjective are dropped, so a stale
            // reply for an earlier tap cannot open a test.
            if (mLoadSubjective != null && mLoadSubjective.getId() == subjectiveId) {
                Subjective subjective = GsonUtils.fromJson(json, Subjective.class);
                // The style and subject come from the list item, because they are copied from
                // mLoadSubjective rather than taken from the fetched JSON.
                subjective.setStyle(mLoadSubjective.getStyle());
                Category category = new Category();
                category.setId(mLoadSubjective.getSubject());
                // Status 3 opens the fast test screen; every other status opens the normal
                // subjective test with type 1. Both use request code 1000.
                if (mLoadSubjective.getStatus() == 3) {
                    ARouter.getInstance().build("/APP/FAST_SUB_TEST_ACT_MAP")
                            .withString("subjective", GsonUtils.toJson(subjective))
                            .withString("category", GsonUtils.toJson(category))
                            .navigation(this, 1000);
                } else {
                    ARouter.getInstance().build("/APP/SUBJECTIVE_TEST_ACT_MAP")
                            .withString("subjective", GsonUtils.toJson(subjective))
                            .withString("category", GsonUtils.toJson(category))
                            .withInt("type", 1)
                            .navigation(this, 1000);
                }
            }
        }
        return null;
    }

    private void initPresenter() {
        mPresenter = new SearchPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        initPresenter();
    }

    /**
     * Only collapses the type menu, despite its name.
     */
    @Override
    public void changeColor() {
        mMenuLl.setVisibility(View.GONE);
    }

    @Override
    public void dealActLaw(Law law, String keyword) {
        ARouter.getInstance()
                .build("/APP/LAW_ACT_MAP")
                .withString("data", GsonUtils.toJson(law))
                .withString("keyword", keyword)
                .navigation();
    }

    @Override
    public void dealActResolve(int type, List<TopicItem> topicItemList) {
        // Opens the resolve screen with type 6 and request code 1 for the single tapped topic.
        ARouter.getInstance()
                .build("/APP/RESOLVE_ACT_MAP")
                .withInt("type", type)
                .withString("topicList", GsonUtils.toJson(topicItemList))
                .withBoolean("isToNext", false)
                .navigation(this, 1);
    }

    /**
     * The three deal methods append rather than replace, because preSearch already cleared the
     * lists before the request.
     */
    @Override
    public void dealLawList(List<Law> list) {
        mLawList.addAll(list);
        searchAdapter.notifyDataSetChanged();
        refreshNumHint();
    }

    @Override
    public void dealTopicList(List<TopicItem> list) {
        mTopicList.addAll(list);
        searchAdapter.notifyDataSetChanged();
        refreshNumHint();
    }

    @Override
    public void dealSubjectiveList(List<Subjective> list) {
        mSubjectiveList.addAll(list);
        searchAdapter.notifyDataSetChanged();
        refreshNumHint();
    }

    @Override
    public void emptyNull(String msg) {
        mEmptyView.setEmpty(R.mipmap.no_search_result, msg);
    }

    /**
     * isEditModel is true for explicit searches (keyboard action or menu choice) and false for the
     * debounced auto search.
     */
    @Override
    public void preSearch(boolean isEditModel) {
        if (isFinishing()) {
            return;
        }
        mMenuLl.setVisibility(View.GONE);
        String keyword = mContentEt.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showShort("请输入关键字");
        } else if(TextViewUtil.containsEmoji(keyword)) {
            ToastUtils.showShort("内容不能包含表情字符");
        } else {
            // An explicit search cancels any pending auto search so the same query does not run
            // twice.
            if (isEditModel) {
                mHandler.removeMessages(TYPE_SEARCH_AUTO);
                showCurLoading();
                KeyboardUtils.hideSoftInput(mContentEt);
            }
            mEmptyView.setLoading();
            mKeyword = keyword;

            // A law search also calls searchLaw here, before the lists are cleared below.
            if(mSearchType == TYPE_LAW){
                mPresenter.searchLaw(keyword,isEditModel);
            }

            // Clearing all three lists means results from the previously selected type never mix
            // with new ones.
            mListView.setEmptyView(mEmptyView);
            mLawList.clear();
            mTopicList.clear();
            mSubjectiveList.clear();
            searchAdapter.notifyDataSetChanged();
            // Law searches request 5 rows and the other two types request 10, matching
            // LawSearchRequest's default pageRow of 5.
            if(mSearchType == TYPE_LAW) {
                mPresenter.searchAllLaw(keyword, mSearchType, 5, isEditModel);
            }else if(mSearchType == TYPE_KE){
                mPresenter.searchAllTopic(keyword,mSearchType, 10, isEditModel);
            }
            else if(mSearchType == TYPE_ZHU) {
                mPresenter.searchAllSubjective(keyword, mSearchType, 10, isEditModel);
            }
        }
    }

    @Override
    public String getKeyword() {
        return mKeyword;
    }

    /**
     * The presenter's network streams end when the activity reaches DESTROY, so late responses do
     * not touch a destroyed view.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void refreshNumHint() {
        if (isFinishing()) {
            return;
        }
        if (mNumHintTv != null) {
            // The hint shows only for objective or subjective searches with no rows; law searches
            // always hide it.
            if ((mSearchType == TYPE_KE || mSearchType == TYPE_ZHU) && searchAdapter.getCount() == 0) {
                mNumHintTv.setVisibility(View.VISIBLE);
            } else {
                mNumHintTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Objective and subjective searches also accept question numbers, so their hint differs. Law
     * and any unknown type fall to the default.
     */
    @Override
    public void refreshSearchHint() {
        String keyword;
        switch (mSearchType) {
            case TYPE_KE:
            case TYPE_ZHU:
                keyword = "搜索关键字或题号";
                break;
            case TYPE_LAW:
            default:
                keyword = "搜索关键字";
                break;
        }
        if (mContentEt != null) {
            mContentEt.setHint(keyword);
        }
        refreshNumHint();
    }

    /**
     * The order of these calls matters: views are bound, then the intent extras are injected, then
     * the presenter is created, all before mSearchType and mPresenter are used below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_search);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        initialize();

        switch (mSearchType){
            case TYPE_KE:
                mSearchTv.setText("客观题");
                break;
            case TYPE_ZHU:
                mSearchTv.setText("主观题");
                break;
            case TYPE_LAW:
                mSearchTv.setText("法条");
                break;
        }

        // The adapter is created after initialize so that it receives a non-null presenter.
        searchAdapter = new SearchAdapter(this, this,mPresenter, mTopicList, mLawList, mSubjectiveList);
        mListView.setAdapter(searchAdapter);
        mListView.setOnItemClickListener((adapterView, view, i, l) -> {
            // Positions follow the order laws, topics, subjectives. For example, with 2 laws and 3
            // topics, position 4 is topic index 2 and position 6 is subjective index 1.
            if (i < mLawList.size()) {
                Law law = mLawList.get(i);
                // Laws without a title id cannot be opened, so the tap is ignored before the login
                // check.
                if(TextUtils.isEmpty(law.getTitleId())){
                    return;
                }
                if(!mPresenter.isUserLogin()){
                    AppRouterService.showNoLoginDialog(SearchActivity.this);
                    return;
                }
                dealActLaw(law, "");
            } else if (i < mLawList.size() + mTopicList.size()) {
                if(!mPresenter.isUserLogin()){
                    AppRouterService.showNoLoginDialog(SearchActivity.this);
                    return;
                }
                List<TopicItem> topicItemList = new ArrayList<>();
                topicItemList.add(mTopicList.get(i - mLawList.size()));

                // In result mode a preview dialog is shown, and its confirmation comes back
                // through dealShowTopic.
                if(mType==TYPE_SEARCH_FOR_RESULT){
                    AppRouterService.showTopicPreDialog(this, SEARCH_DIALOG_ADD_ACTION, topicItemList.get(0));
                }else{
                    dealActResolve(6, topicItemList);
                }
            } else {
                if(!mPresenter.isUserLogin()){
                    AppRouterService.showNoLoginDialog(SearchActivity.this);
                    return;
                }
                Subjective subjective = mSubjectiveList.get(i - mLawList.size() - mTopicList.size());
                // Blocked only when all three hold: the user lacks the subjective VIP, the
                // question is not paid for (isPay not 1), and it needs VIP (isVip 2).
                if (!UserRouterService.hasSubVip() && subjective.getIsPay() != 1 && subjective.getIsVip() == 2) {//不是大主观vip,且是单题个vip,且题目需要vip权限
                    //没有权限
                    new NormalDialog.Builder(this)
                            .setContent("抱歉，您没有权限访问VIP题目")
                            .setOkText("知道了")
                            .setOkColor(getResources().getColor(R.color.theme_color))
                            .build()
                            .show();
                } else {
                    //跳转答题
                    getSubject(subjective);
                }

            }
        });
        // Returns false so the editor's default action handling still runs after the search
        // starts.
        mContentEt.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                preSearch(true);
            }
            return false;
        });
        mContentEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Debounces typing: each edit cancels the pending auto search and reschedules it for
            // 2000 ms, so the search fires 2 s after the last keystroke.
            @Override
            public void afterTextChanged(Editable editable) {
                if (mHandler.hasMessages(TYPE_SEARCH_AUTO)) {
                    mHandler.removeMessages(TYPE_SEARCH_AUTO);
                }
                // Empty text, or text equal to the last searched keyword, schedules nothing.
                if (editable.length() > 0) {
                    if (!editable.toString().equals(mKeyword)) {
                        mHandler.sendEmptyMessageDelayed(TYPE_SEARCH_AUTO, 2000);
                    }
                }
            }
        });

        // In result mode the type selector is hidden and the hint becomes question number or stem.
        if(mType==TYPE_SEARCH_FOR_RESULT){
            mSearchTv.setVisibility(View.GONE);
            mContentEt.setHint("题号/题干");
        }
        refreshNumHint();
    }

    /**
     * Removing the pending message stops a delayed auto search from firing after the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (mHandler != null) {
            mHandler.removeMessages(TYPE_SEARCH_AUTO);
        }
    }

    /**
     * The loading calls are skipped while finishing so that no overlay is added to a closing
     * screen.
     */
    @Override
    public void showCurLoading() {
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        if (!isFinishing()) {
            removeLoading();
        }
    }

    /**
     * The numeric ids must match the R.id values compared below; a click whose id matches no
     * branch only refreshes the hint.
     */
    @OnClick({2810, 3315, 3021, 3022, 3023})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.back) {
            onBackPressed();
        } else if (view.getId() == R.id.search) {
            // The type button toggles the dropdown menu open or closed.
            mMenuLl.setVisibility(mMenuLl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (view.getId() == R.id.item1) {
            changeColor();
            mSearchTv.setText("客观题");
            mSearchType = TYPE_KE;
            // Changing type re-runs the search at once as an explicit search, but only when there
            // is text.
            if (!TextUtils.isEmpty(mContentEt.getText().toString())) {
                preSearch(true);
            }
        } else if (view.getId() == R.id.item2) {
            changeColor();
            mSearchTv.setText("主观题");
            mSearchType = TYPE_ZHU;
            if (!TextUtils.isEmpty(mContentEt.getText().toString())) {
                preSearch(true);
            }
        } else if (view.getId() == R.id.item3) {
            changeColor();
            mSearchTv.setText("法条");
            mSearchType = TYPE_LAW;
            if (!TextUtils.isEmpty(mContentEt.getText().toString())) {
                preSearch(true);
            }
        }
        // Runs after every click so that the hint and empty-result text follow the current search
        // type.
        refreshSearchHint();
    }

    /**
     * Hides the keyboard before leaving so that it does not stay open over the previous screen.
     */
    @Override
    public void onBackPressed() {
        KeyboardUtils.hideSoftInput(mContentEt);
        super.onBackPressed();
    }
}
