/*
 * Shows a product introduction made of a tips line, a web page loaded from a detail url, and a
 * list of extra title/content rows. onCreateView inflates the layout, binds the three views
 * through initView and clears the remembered url. The owner then pushes data through updateView,
 * which does nothing until those views are bound. The WebView is paused and resumed along with the
 * fragment, and its cache is cleared before it is destroyed in onDestroy. Every method records a
 * log entry and starts MonitorTime before doing its work.
 */
package com.sellatia.shopcenter.goodsdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseFragment;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shopcenter.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class GoodsIntroFragment extends BaseFragment {
    View view;
    TextView introTipsTv;
    WebView introWeb;
    RecyclerView extraRecycler;

    // Last loaded detail url, used to avoid reloading the same page
    String url = "";

    /**
     * The argument Bundle stays empty, so nothing is passed in at creation; all content arrives
     * later through updateView.
     */
    public static GoodsIntroFragment createFragment() {
        LogSaveManager.getInstance().record(4, "/GoodsIntroFragment", "method:createFragment");
        MonitorTime.start();
        Bundle bundle = new Bundle();
        GoodsIntroFragment fragment = new GoodsIntroFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run after onCreateView has assigned view, since every lookup is made on that inflated
     * root.
     */
    private void initView() {
        LogSaveManager.getInstance().record(4, "/GoodsIntroFragment", "method:initView");
        MonitorTime.start();
        introTipsTv = view.findViewById(R.id.intro_tips_tv);
        introWeb = view.findViewById(R.id.intro_web);
        extraRecycler = view.findViewById(R.id.extra_recycler);
        MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsIntroFragment", "method:initView");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/GoodsIntroFragment", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsIntroFragment", "method:onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/GoodsIntroFragment", "method:onCreateView");
        MonitorTime.start();
        view = inflater.inflate(R.layout.fragment_shopcenter_goods_intro, container, false);
        initView();
        // A newly inflated WebView is empty, so clearing url makes the next updateView load the
        // page even when the url matches the one shown before.
        url = "";
        return view;
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4, "/GoodsIntroFragment", "method:onDestroy");
        MonitorTime.start();
        // introWeb stays null if onCreateView never ran. clearCache(true) also removes the
        // WebView's disk cache before destroy releases it.
        if (introWeb != null) {
            introWeb.clearCache(true);
            introWeb.destroy();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsIntroFragment", "method:onDestroy");
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(4, "/GoodsIntroFragment", "method:onDestroyView");
        MonitorTime.start();
        super.onDestroyView();
        MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsIntroFragment", "method:onDestroyView");
    }

    @Override
    public void onPause() {
        LogSaveManager.getInstance().record(4, "/GoodsIntroFragment", "method:onPause");
        MonitorTime.start();
        // Suspends the WebView's processing while the fragment is not in the foreground; onResume
        // below undoes this.
        if (introWeb != null) {
            introWeb.onPause();
        }
        super.onPause();
        MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsIntroFragment", "method:onPause");
    }

    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(4, "/GoodsIntroFragment", "method:onResume");
        MonitorTime.start();
        if (introWeb != null) {
            introWeb.onResume();
        }
        super.onResume();
        MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsIntroFragment", "method:onResume");
    }

    /**
     * Called before the views are bound, it returns without effect, and the data is not stored for
     * a later call.
     */
    public void updateView(String introTips, String detailUrl, LinkedHashMap<String, String> extraMap) {
        LogSaveManager.getInstance().record(4, "/GoodsIntroFragment", "method:updateView");
        MonitorTime.start();

        if (introTipsTv == null || introWeb == null || extraRecycler == null) {
            MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsIntroFragment", "method:updateView");
            return;
        }

        // A null map leaves the current list unchanged, while any non-null map replaces the
        // adapter. Rows follow the map's insertion order, and an entry is skipped if its key or
        // value is null or empty. For example, {"Brand":"A","Size":""} produces one row, Brand/A.
        if (extraMap != null) {
            List<ExtraMapBean> list = new ArrayList();
            Set<String> set = extraMap.keySet();
            for (String title : set
            ) {
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(extraMap.get(title))) {
                    list.add(new ExtraMapBean(title, extraMap.get(title)));
                }

            }
            // Each row binds its title and content text to title_tv and content_tv in the item
            // layout.
            BaseQuickAdapter<ExtraMapBean, BaseViewHolder> adapter = new BaseQuickAdapter<ExtraMapBean, BaseViewHolder>(R.layout.item_shopcenter_goods_extra, list) {
                @Override
                protected void convert(BaseViewHolder helper, ExtraMapBean item) {
                    helper.setText(R.id.title_tv, item.getTitle());
                    helper.setText(R.id.content_tv, item.getContent());
                }
            };
            extraRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            extraRecycler.setAdapter(adapter);
        }


        // Null tips are shown as empty text rather than passed to setText.
        introTipsTv.setText(TextUtils.isEmpty(introTips) ? "" : introTips);
        // An empty or null detailUrl leaves the current page in place. A call with the same url as
        // the last load also skips loading.
        if (!TextUtils.isEmpty(detailUrl) && !detailUrl.equals(url)) {
            introWeb.loadUrl(detailUrl);
            // Hands the WebView and the url that was just loaded to the analytics helper.
            SensorsDataAutoTrackHelper.loadUrl2(introWeb, detailUrl);
            url = detailUrl;
        }
        MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsIntroFragment", "method:updateView");
    }

    /**
     * Holds one extra row. As an inner class, each instance keeps a reference to its enclosing
     * fragment.
     */
    class ExtraMapBean {
        public ExtraMapBean(String title, String content) {
            this.title = title;
            this.content = content;
        }

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
