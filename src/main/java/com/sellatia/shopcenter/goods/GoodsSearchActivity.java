/*
 * Searches goods and collections by keyword with paging. Every text change in the keyword box, and
 * the keyboard's search action, calls search. search stores the keyword and goes through reload,
 * which resets pageNum to 1 and asks the presenter for that page. The presenter answers through
 * updateView or fail. updateView hands each page to adapter.updateData and advances pageNum, so
 * load-more then asks for the next page with the same keyword. Rows show a type header only where
 * the type name changes, and a tap routes the row by kind to goods detail, a collection list or a
 * toast.
 */
package com.sellatia.shopcenter.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.adapter.BaseQuickLoadMoreAdapter;
import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.CommToolBarMvpActivity;
import com.sellatia.base.mvp.presenter.BaseMvpPresenter;
import com.sellatia.common.bean.BaseListBody;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.routermap.ShopRouterMap;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.bean.SourceGoods;
import com.sellatia.shopcenter.goods.presenter.GoodsSearchPresenter;
import com.sellatia.shopcenter.goodsdetail.GoodsDetailActivity;
import com.sellatia.shopcenter.utils.ViewFillUtils;
import com.sellatia.widget.edit.CustomTextWatcher;
import com.sellatia.widget.recyclerview.RecyclerViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

@Route(path = ShopRouterMap.SEARCH_GOODS_ACT_MAP)
public class GoodsSearchActivity extends CommToolBarMvpActivity implements GoodsSearchPresenter.BaseViewImpl {

    RecyclerView recyclerView;
    BaseQuickLoadMoreAdapter<SourceGoods, BaseViewHolder> adapter;
    EditText etKeyword;
    View viewDelete;
    /**
     * The last searched text; load() always sends this value, so load-more pages continue the same
     * search as page 1.
     */
    String keyword = "";
    /**
     * The page to request next. reload sets it to 1 and updateView adds one after each page it
     * applies. For example, a search requests page 1, the result moves pageNum to 2, and the next
     * load-more requests page 2.
     */
    int pageNum = 1;

    public static void open(Activity activity) {
        LogSaveManager.getInstance().record(4, "/GoodsSearchActivity", "method:open");
        MonitorTime.start();

        // A null activity makes open a no-op instead of starting the screen.
        if (activity == null) {
            MonitorTime.end("com/sellatia/shopcenter/goods/GoodsSearchActivity", "method:open");
            return;
        }

        activity.startActivity(new Intent(activity, GoodsSearchActivity.class));
        MonitorTime.end("com/sellatia/shopcenter/goods/GoodsSearchActivity", "method:open");
    }

    @Override
    protected BaseMvpView createMvpView() {
        LogSaveManager.getInstance().record(4, "/GoodsSearchActivity", "method:createMvpView");
        MonitorTime.start();
        return this;
    }

    /**
     * Created lazily in createPresenter and used by load() for every request.
     */
    GoodsSearchPresenter presenter;

    @Override
    protected BaseMvpPresenter<?> createPresenter() {
        LogSaveManager.getInstance().record(4, "/GoodsSearchActivity", "method:createPresenter");
        MonitorTime.start();

        if (presenter == null) {
            presenter = new GoodsSearchPresenter();
        }

        return presenter;
    }

    @Override
    public void fail(int status, String msg) {
        LogSaveManager.getInstance().record(4, "/GoodsSearchActivity", "method:fail");
        MonitorTime.start();
        // Any failure, whatever the page, replaces the list area with the error state.
        getStateView(R.id.recyclerView).showError();
        MonitorTime.end("com/sellatia/shopcenter/goods/GoodsSearchActivity", "method:fail");
    }

    @Override
    public void updateView(BaseListBody<SourceGoods> body) {
        LogSaveManager.getInstance().record(4, "/GoodsSearchActivity", "method:updateView");
        MonitorTime.start();

        // Only an empty first page shows the empty state. An empty later page still goes to
        // updateData and still advances pageNum.
        if (pageNum == 1 && body.isEmpty()) {
            getStateView(R.id.recyclerView).showEmpty();
        } else {
            getStateView(R.id.recyclerView).showContent();
            // updateData receives pageNum before it is incremented, so it sees the number of the
            // page that was just requested.
            adapter.updateData(pageNum, body);
            pageNum++;
        }
        MonitorTime.end("com/sellatia/shopcenter/goods/GoodsSearchActivity", "method:updateView");
    }

    @Override
    protected int getLayoutId() {
        LogSaveManager.getInstance().record(4, "/GoodsSearchActivity", "method:getLayoutId");
        MonitorTime.start();
        return R.layout.activity_shopcenter_goods_search;
    }

    @Override
    protected void initUi(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/GoodsSearchActivity", "method:initUi");
        MonitorTime.start();

        etKeyword = findViewById(R.id.et_keyword);
        viewDelete = findViewById(R.id.iv_delete);
        recyclerView = findViewById(R.id.recyclerView);

        // Clearing the text fires the text watcher, which hides this button and runs a search for
        // the empty string.
        viewDelete.setOnClickListener(view -> {
            LogSaveManager.getInstance().record(4, "/GoodsSearchActivity", "method:lambda$initUi$0");
            MonitorTime.start();
            etKeyword.setText("");
            MonitorTime.end("com/sellatia/shopcenter/goods/GoodsSearchActivity", "method:lambda$initUi$0");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            LogSaveManager.getInstance().record(4, "/GoodsSearchActivity", "method:lambda$initUi$1");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/shopcenter/goods/GoodsSearchActivity", "method:lambda$initUi$1");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        etKeyword.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void onTextChanged(EditText editText, String content) {
                // The clear button is visible only while there is text. Every change starts a new
                // search from page 1, so each keystroke sends a request.
                viewDelete.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
                search(content);
            }
        });

        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                //隐藏键盘
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The IME search action hides the keyboard and searches the current text.
                    // Returning true consumes the action; any other action returns false and is
                    // handled by default.
                    KeyboardUtils.hideSoftInput(etKeyword);
                    search(etKeyword.getText().toString());
                    return true;
                }
                return false;
            }
        });

        adapter = new BaseQuickLoadMoreAdapter<SourceGoods, BaseViewHolder>(R.layout.item_shopcenter_goods_search) {

            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, SourceGoods bean) {
                // Gives each row an 18-unit vertical gap, with the spacing worked out from the
                // holder and the adapter.
                RecyclerViewUtils.setLinearVerticalSpace(baseViewHolder, adapter, 18);

                baseViewHolder.setText(R.id.tv_type, String.valueOf(bean.goodsTypeName));
                // Row 0 always shows its type header. Any other row hides it when the previous
                // row's goodsTypeName equals its own. For types A, A, B, the header shows on rows
                // 0 and 2.
                if (baseViewHolder.getLayoutPosition() == 0) {
                    baseViewHolder.setGone(R.id.tv_type, false);
                } else {
                    SourceGoods goods = adapter.getItem(baseViewHolder.getLayoutPosition() - 1);
                    String type = goods.goodsTypeName;
                    // A null type on the previous row is compared as "". So a previous null with a
                    // current "" hides the header, while a current null never matches and shows
                    // it.
                    if (type == null) {
                        type = "";
                    }

                    if (type.equals(bean.goodsTypeName)) {
                        baseViewHolder.setGone(R.id.tv_type, true);
                    } else {
                        baseViewHolder.setGone(R.id.tv_type, false);
                    }
                }

                ViewFillUtils.fillItemGoodsView(baseViewHolder, bean);
            }
        };
        // Load-more reuses load(), which sends the stored keyword and the pageNum that updateView
        // already advanced.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                load();
            }
        });
        // The lambda parameter named adapter hides the field, so the tapped item is read through
        // this.adapter.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            LogSaveManager.getInstance().record(4, "/GoodsSearchActivity", "method:lambda$initUi$2");
            MonitorTime.start();
            SourceGoods item = this.adapter.getItem(position);

            // Plain goods open the detail screen with mixId as a string. A collection opens
            // CollectGoodsListActivity with its name as the title and mixId as the collectId. Any
            // other kind only shows a toast containing its type.
            if (item.isGoods()) {

                GoodsDetailActivity.open(
                        activity,
                        String.valueOf(item.mixId));

            } else if (item.isCollectGoods()) {

                // 合辑
                CollectGoodsListActivity.open(
                        activity,
                        item.name,
                        item.mixId
                );
            } else {
                ToastUtils.showShort("商品 type=" + item.type + " 不支持");
            }
            MonitorTime.end("com/sellatia/shopcenter/goods/GoodsSearchActivity", "method:lambda$initUi$2");
        });
        recyclerView.setAdapter(adapter);
        MonitorTime.end("com/sellatia/shopcenter/goods/GoodsSearchActivity", "method:initUi");
    }

    @Override
    protected void reload(View view) {
        LogSaveManager.getInstance().record(4, "/GoodsSearchActivity", "method:reload");
        MonitorTime.start();
        // Resetting to page 1 first makes the next response replace the list rather than continue
        // it; retry and every new search come through here.
        this.pageNum = 1;
        load();
        MonitorTime.end("com/sellatia/shopcenter/goods/GoodsSearchActivity", "method:reload");
    }

    private void load() {
        LogSaveManager.getInstance().record(4, "/GoodsSearchActivity", "method:load");
        MonitorTime.start();
        presenter.search(keyword, pageNum);
        MonitorTime.end("com/sellatia/shopcenter/goods/GoodsSearchActivity", "method:load");
    }

    private void search(String keyword) {
        LogSaveManager.getInstance().record(4, "/GoodsSearchActivity", "method:search");
        MonitorTime.start();
        this.keyword = keyword;
        // reload ignores its view argument, so null is passed here.
        reload(null);
        MonitorTime.end("com/sellatia/shopcenter/goods/GoodsSearchActivity", "method:search");
    }
}
