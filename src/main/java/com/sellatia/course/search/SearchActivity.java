/*
 * Runs a course search screen. A search starts two seconds after the user stops typing, at once on
 * the keyboard's search action, or for the next page when the list is scrolled to its bottom.
 * Every request goes through the presenter built in initPresenter, which reports back through the
 * SearchContract.View methods, above all updateResultList. The paging fields mCurPageNum,
 * mIsLoading and mIsLoadOver are shared by preSearch, the scroll listener and updateResultList.
 * preSearch resets them to page one, and each returned batch moves the page forward and may mark
 * the end.
 */
package com.sellatia.course.search;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.course.R;
import com.sellatia.course.R2;
import com.sellatia.course.http.CourseEntity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.EmptyView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.CourseRouterMap;

@Route(path = CourseRouterMap.SEARCH_ACT_MAP)
public class SearchActivity extends BaseActivity implements SearchContract.View {

    /**
     * Message code for the delayed auto-search. Only mHandler's callback acts on it, and
     * afterTextChanged removes any pending copy before it queues a new one.
     */
    public static final int TYPE_SEARCH_AUTO = 1011;

    @BindView(R2.id.key_et)
    EditText mKeyEt;
    @BindView(R2.id.control_tv)
    TextView mControlTv;
    @BindView(R2.id.empty)
    EmptyView mEmpty;
    @BindView(R2.id.list_view)
    EmptyRecyclerView mListView;
    @BindView(R2.id.empty_layout)
    LinearLayout mEmptyLayout;
    @BindView(R2.id.del_iv)
    ImageView mDelIv;

    /**
     * Holds the sectioned result rows. It is replaced on page one and appended to on later pages,
     * and is emptied when the field is cleared.
     */
    private SearchAdapter mAdapter;
    private SearchContract.Presenter mPresenter;
    /**
     * The Handler is built on the activity's creating thread, so the callback runs on the main
     * looper and can read mKeyEt directly. The emoji check uses the trimmed text, but the
     * untrimmed text is what preSearch receives. Returning false lets the Handler's own
     * handleMessage run afterwards, and the default one does nothing.
     */
    Handler mHandler = new Handler(msg -> {
        LogSaveManager.getInstance().record(4, "/SearchActivity", "method:lambda$new$0");
        MonitorTime.start();
        if (msg.what == TYPE_SEARCH_AUTO) {
            if(TextViewUtil.containsEmoji(mKeyEt.getText().toString().trim())) {
                ToastUtils.showShort("内容不能包含表情字符");
            }else {
                preSearch(mKeyEt.getText().toString());
            }
        }

        return false;
    });


    /**
     * mCurPageNum is the next page to request, counted from 1, and mPageRow is the page size.
     * mIsLoading stops overlapping scroll requests and is cleared only in updateResultList.
     * mIsLoadOver stops paging once a batch comes back shorter than mPageRow.
     */
    private int mCurPageNum = 1;
    private int mPageRow = 10;
    private boolean mIsLoadOver = false;
    private boolean mIsLoading = false;

    /**
     * Passes this activity as the view, then calls init. onCreate reaches this through initialize
     * before any listener is attached, so preSearch, the paging listener and the clear paths find
     * mPresenter set.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/SearchActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new SearchPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/course/search/SearchActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/SearchActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/course/search/SearchActivity", "method:initialize");
    }

    /**
     * 判断RecyclerView是否被滑动到底部，可用于上拉加载更多判断条件
     * Judge RecyclerView has been slide to the bottom, can be used to load more conditions.
     */
    private boolean isSlideToBottom(RecyclerView recyclerView) {
        LogSaveManager.getInstance().record(4, "/SearchActivity", "method:isSlideToBottom");
        MonitorTime.start();
        if (recyclerView == null) {
            return false;
        }
        // Extent plus offset covers the whole range when the visible window ends at the content's
        // end. For example, range 1000, extent 600 and offset 400 gives 1000 >= 1000, which is
        // true.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
            return true;
        }

        return false;
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/SearchActivity", "method:disCurLoading");
        MonitorTime.start();
        // A presenter callback that arrives while the activity is finishing does not touch the
        // loading indicator.
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/course/search/SearchActivity", "method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/SearchActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // The argument only fixes the generic type. The returned transformer ends the stream it is
        // applied to at the DESTROY event, so responses stop reaching this view after onDestroy.
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/SearchActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_search);
        // Binding must come before initialize and the listener setup, because every step below
        // dereferences the bound fields.
        ButterKnife.bind(this);
        initialize();

        mEmpty.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");
        mListView.setEmptyView(mEmptyLayout);

        mKeyEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    preSearch(mKeyEt.getText().toString());
                }
                return false;
            }
        });
        mKeyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon appears only while the field holds text.
                mDelIv.setVisibility(TextUtils.isEmpty(s)? View.GONE: View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit removes the pending auto-search and queues a new one 2000 ms later, so
                // a search fires only after a two-second pause. For example, typing "a", then "b"
                // one second later, fires a single search two seconds after "b".
                if (mHandler.hasMessages(TYPE_SEARCH_AUTO)) {
                    mHandler.removeMessages(TYPE_SEARCH_AUTO);
                }

                if (s.length() > 0) {
                    mHandler.sendEmptyMessageDelayed(TYPE_SEARCH_AUTO, 2000);
                } else {
                    // Emptying the field cancels any request in flight and clears the list instead
                    // of searching.
                    mPresenter.cancel();
                    mAdapter.resetData(new ArrayList<>(0));
                }

            }
        });

        mListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new SearchAdapter(this, new ArrayList<>(0));
        mListView.setAdapter(mAdapter);

        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scrolling to the bottom requests the next page for the current keyword.
                if (isSlideToBottom(mListView) && !mIsLoading && !mIsLoadOver) {
                    String keyWord = mKeyEt.getText().toString();
                    if (!TextUtils.isEmpty(keyWord)) {
                        // The flag is set before the request so that further scroll events during
                        // the fetch send no duplicates. mCurPageNum already points past the last
                        // page received, because updateResultList advanced it.
                        mIsLoading = true;
                        mPresenter.seach(keyWord, mCurPageNum, mPageRow);
                    }
                }
            }
        });

        mKeyEt.requestFocus();
        // Starts hidden so the empty placeholder does not appear before any search has run.
        mEmptyLayout.setVisibility(View.GONE);
        MonitorTime.end("com/sellatia/course/search/SearchActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/SearchActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();

        // The presenter is released after the base class teardown, and only if it was created.
        if(mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/course/search/SearchActivity", "method:onDestroy");
    }

    /**
     * The back arrow and the control text both leave the screen, and the shop link opens the main
     * screen with argument 1. For the clear icon, setText("") first triggers afterTextChanged with
     * empty text, which cancels and empties the list, and then cancel runs again.
     */
    @OnClick({R2.id.back_img, R2.id.control_tv, R2.id.to_shop_tv, R2.id.del_iv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4, "/SearchActivity", "method:onViewClicked");
        MonitorTime.start();
        int id = view.getId();
        if (id == R.id.back_img) {
            onBackPressed();
        } else if (id == R.id.control_tv) {
            onBackPressed();
        } else if (id == R.id.to_shop_tv) {
            AppRouterService.openMain(this, 1);
        } else if (id == R.id.del_iv) {
            mKeyEt.setText("");
            mPresenter.cancel();
        }
        MonitorTime.end("com/sellatia/course/search/SearchActivity", "method:onViewClicked");
    }

    @Override
    public void preSearch(String keyWord) {
        LogSaveManager.getInstance().record(4, "/SearchActivity", "method:preSearch");
        MonitorTime.start();
        // Empty input only shows a toast. Otherwise the paging state goes back to page 1 with the
        // end flag cleared, so updateResultList replaces the rows instead of appending.
        if (TextUtils.isEmpty(keyWord)) {
            ToastUtils.showShort("请输入搜索内容");
        } else {
            mIsLoading = true;
            mIsLoadOver = false;
            mCurPageNum = 1;

            updateControlText("取消");
            mPresenter.seach(keyWord, mCurPageNum, mPageRow);
        }
        MonitorTime.end("com/sellatia/course/search/SearchActivity", "method:preSearch");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/SearchActivity", "method:showCurLoading");
        MonitorTime.start();
        // A presenter that starts loading while the activity is finishing adds no indicator.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/course/search/SearchActivity", "method:showCurLoading");
    }

    @Override
    public void updateControlText(String text) {
        LogSaveManager.getInstance().record(4, "/SearchActivity", "method:updateControlText");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/course/search/SearchActivity", "method:updateControlText");
    }

    @Override
    public void updateResultList(List<CourseEntity> entities) {
        LogSaveManager.getInstance().record(4, "/SearchActivity", "method:updateResultList");
        MonitorTime.start();
        // Clearing mIsLoading here re-enables scroll paging. A null list leaves the page number
        // unchanged, so the next bottom scroll asks for the same page again.
        mIsLoading = false;
        if (mCurPageNum == 1) {
            mAdapter.resetData(new ArrayList<>(0));
        }
        if (entities != null) {
            // A short batch ends paging. With mPageRow 10, a batch of 7 sets mIsLoadOver. A full
            // batch of 10 lets the next bottom scroll request page mCurPageNum + 1, even if that
            // page turns out empty.
            if (entities.size() < mPageRow) {
                mIsLoadOver = true;
            }
            mCurPageNum++;
            mAdapter.addData(entities);
        }
        updateControlText("搜索");
        MonitorTime.end("com/sellatia/course/search/SearchActivity", "method:updateResultList");
    }

}
