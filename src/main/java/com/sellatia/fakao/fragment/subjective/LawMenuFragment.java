/*
 * Shows a nested law table of contents and sends a chosen leaf entry to the hosting
 * SubLawContentActivity. The top-level list arrives as JSON in the arguments and goes through
 * updateData, which builds the first RecyclerView level. It can also start a background thread
 * that downloads each top-level entry's child list from its jsonUrl into a shared map.
 * lawMenuAdapter binds each entry's children into a nested RecyclerView, one level at a time.
 * Clicking a leaf searches that map for the list holding the entry and passes it with a start
 * index to the activity, while clicking a branch opens or closes its children.
 */
package com.sellatia.fakao.fragment.subjective;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.common.io.CharStreams;
import com.google.gson.reflect.TypeToken;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.subjective.SubLawContentActivity;
import com.sellatia.fakao.activity.subjective.item.LawMenuBean;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.EmptyView;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class LawMenuFragment extends BaseFragment {

    EmptyView emptyView;
    RecyclerView menuRecycler;
    Thread thread;
    /**
     * lawMenuList holds the top-level entries. tempList first collects leaf entries as rows are
     * bound and is then refilled with the matched sibling list when a leaf is clicked.
     */
    List<LawMenuBean> lawMenuList = new ArrayList<>();
    List<LawMenuBean> tempList = new ArrayList<>();
    int selId = 0;
    int selIndex = 0;
    /**
     * Maps a top-level entry's content text to its downloaded child list. The background thread
     * writes it and click handlers on the main thread read it, which is why a concurrent map is
     * used.
     */
    ConcurrentHashMap<String, List<LawMenuBean>> map = new ConcurrentHashMap<>();

    //工厂类,返回一个fragment实例。
    public static LawMenuFragment getFragment(String data) {
        LogSaveManager.getInstance().record(4,"/LawMenuFragment","method:getFragment");
        MonitorTime.start();
        LawMenuFragment fragment = new LawMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void handleJson() {
        LogSaveManager.getInstance().record(4,"/LawMenuFragment","method:handleJson");
        MonitorTime.start();
        // With nothing at the top level there are no URLs to fetch, so no thread is started.
        if (lawMenuList == null || lawMenuList.size() == 0) {
            MonitorTime.end("com/sellatia/fakao/fragment/subjective/LawMenuFragment","method:handleJson");
            return;
        }
        // Any loader thread left from an earlier call is interrupted and replaced, so only the
        // newest one is held in the field.
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        thread = new Thread() {
            @Override
            public void run() {
                super.run();
                // URLs are fetched one after another on this single thread, in the order of
                // lawMenuList.
                for (LawMenuBean lawMenuBean : lawMenuList) {
                    if (!TextUtils.isEmpty(lawMenuBean.getJsonUrl())) {
                        try {
                            URL url = new URL(lawMenuBean.getJsonUrl());
                            String json = CharStreams.toString(new InputStreamReader(
                                    url.openStream(), "UTF-8"));
                            List<LawMenuBean> children = GsonUtils.fromJson(json, new TypeToken<List<LawMenuBean>>() {
                            }.getType());

                            if (children != null && children.size() > 0) {
                                // This branch runs only when the URL is non-empty, so the key is
                                // always the entry's content text. Empty or unparsable child lists
                                // are not stored.
                                map.put(!TextUtils.isEmpty(lawMenuBean.getJsonUrl()) ? lawMenuBean.getContent() : "法条", children);
                            }
                        } catch (Exception e) {
                            // A failed download or parse is logged and the loop moves on to the
                            // next entry, so one bad URL does not block the rest.
                            Log.w("LawMenuFragment", "Failed to load child list", e);
                        }
                    }
                }

            }
        };
        thread.start();
        MonitorTime.end("com/sellatia/fakao/fragment/subjective/LawMenuFragment","method:handleJson");
    }

    private void lawMenuAdapter(RecyclerView view, List<LawMenuBean> list, int layoutId) {
        LogSaveManager.getInstance().record(4,"/LawMenuFragment","method:lawMenuAdapter");
        MonitorTime.start();
        // convert calls lawMenuAdapter again for each row's own nested RecyclerView, so the whole
        // tree is built level by level as rows are bound.
        BaseQuickAdapter adapter = new BaseQuickAdapter<LawMenuBean, BaseViewHolder>(layoutId, list) {
            @Override
            protected void convert(BaseViewHolder helper, LawMenuBean bean) {
                helper.setText(R.id.content_tv, bean.getContent());
                RecyclerView view = helper.getView(R.id.law_menu_recycler);

                // Level-1 rows use layout 1. Children of a type-2 entry use layout 2, and children
                // of any other entry use layout 3.
                if (bean.getType() == 2) {
                    lawMenuAdapter(view, bean.getChildren(), R.layout.item_law_menu_2);
                } else {
                    lawMenuAdapter(view, bean.getChildren(), R.layout.item_law_menu_3);
                }

                // A row with no children is a leaf: it is added to tempList and its arrow is
                // hidden. Rows bound again while scrolling are added again.
                if (bean.getChildren() == null || bean.getChildren().size() == 0) {
                    tempList.add(bean);
                    helper.setGone(R.id.arrow_iv, true);
                } else {
                    helper.setVisible(R.id.arrow_iv, true);
                    helper.setImageResource(R.id.arrow_iv, R.drawable.arrow_up);
                }

                helper.itemView.setOnClickListener(v -> {
                    if (bean.getChildren() == null || bean.getChildren().size() == 0) {

                        if (getActivity() instanceof SubLawContentActivity) {

                            // Leaf click: the map is searched for the first downloaded list that
                            // either contains this entry (start at its position) or has an item
                            // whose parentId is this entry's id (start at 0). The order of map
                            // keys is not fixed, so when more than one list matches, the result
                            // depends on that order. With no match the activity gets an empty tag,
                            // an empty list and index 0.
                            tempList.clear();
                            String tag = "";
                            int index = 0;
                            boolean isOut = false;
                            for (String key : map.keySet()) {
                                List<LawMenuBean> list2 = map.get(key);
                                if (list2 == null) {
                                    continue;
                                }
                                for (int j = 0; j < list2.size(); j++) {
                                    // Example: if the entry's id equals the id of item 4 of some
                                    // list, that whole list is passed with index 4.
                                    if (bean.getId() == list2.get(j).getId()) {
                                        tempList.addAll(list2);
                                        tag = key;
                                        index = j;
                                        isOut = true;
                                        break;
                                    } else if (bean.getId() == list2.get(j).getParentId()) {
                                        tempList.addAll(list2);
                                        tag = key;
                                        index = 0;
                                        isOut = true;
                                        break;
                                    }
                                }
                                if (isOut) {
                                    break;
                                }
                            }

                            ((SubLawContentActivity) getActivity()).handleContent(tag, tempList, index);
                        }
                        return;
                    }

                    // Branch click: isShow on the bean tracks whether it is open, and the nested
                    // list's visibility and the arrow icon change with it.
                    if (bean.isShow()) {
                        bean.setShow(false);
                        view.setVisibility(View.GONE);
                        helper.setImageResource(R.id.arrow_iv, R.drawable.dn_arrow_down);
                    } else {
                        bean.setShow(true);
                        view.setVisibility(View.VISIBLE);
                        helper.setImageResource(R.id.arrow_iv, R.drawable.dn_arrow_up);
                    }
                });
            }
        };

        // Every level, nested ones included, gets its own vertical LinearLayoutManager.
        view.setLayoutManager(new LinearLayoutManager(getContext()));
        view.setAdapter(adapter);

        MonitorTime.end("com/sellatia/fakao/fragment/subjective/LawMenuFragment","method:lawMenuAdapter");
    }

    /**
     * Returns the live field rather than a copy, so callers see later clicks and bindings change
     * it.
     */
    public List<LawMenuBean> getTempList() {
        LogSaveManager.getInstance().record(4,"/LawMenuFragment","method:getTempList");
        MonitorTime.start();
        return tempList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/LawMenuFragment","method:onCreateView");
        MonitorTime.start();
        Bundle bundle = getArguments();
        View view = inflater.inflate(R.layout.fragment_law_menu, container, false);
        emptyView = view.findViewById(R.id.empty_view);

        menuRecycler = view.findViewById(R.id.menu_recycler);
        // Both lists are emptied before the argument JSON is parsed, so a recreated view does not
        // keep old entries.
        tempList.clear();
        String data = bundle.getString("data");
        lawMenuList.clear();
        if (!TextUtils.isEmpty(data)) {
            List<LawMenuBean> list = GsonUtils.fromJson(data, new TypeToken<List<LawMenuBean>>() {
            }.getType());
            updateData(list, true);
        } else {
            emptyView.setEmpty();
            emptyView.setVisibility(View.VISIBLE);
            menuRecycler.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4,"/LawMenuFragment","method:onDestroy");
        MonitorTime.start();
        // Clears the downloaded child lists. A loader thread still running can add entries after
        // this.
        map.clear();
        super.onDestroy();

        MonitorTime.end("com/sellatia/fakao/fragment/subjective/LawMenuFragment","method:onDestroy");
    }

    public void updateData(List<LawMenuBean> list, boolean handleJson) {
        LogSaveManager.getInstance().record(4,"/LawMenuFragment","method:updateData");
        MonitorTime.start();
        // lawMenuList is cleared and refilled in place because the level-1 adapter and the loader
        // thread both work on this same list object.
        lawMenuList.clear();
        if (list != null) {
            lawMenuList.addAll(list);
            if (list.size() > 0) {
                emptyView.setVisibility(View.GONE);
                menuRecycler.setVisibility(View.VISIBLE);
                // Callers can pass false to redraw the menu without downloading the child lists
                // again.
                if (handleJson) {
                    handleJson();
                }
                // A new level-1 adapter is built on every update instead of refreshing the old
                // one.
                lawMenuAdapter(menuRecycler, lawMenuList, R.layout.item_law_menu_1);
            } else {
                emptyView.setEmpty();
                emptyView.setVisibility(View.VISIBLE);
                menuRecycler.setVisibility(View.GONE);
            }
        } else {
            emptyView.setEmpty();
            emptyView.setVisibility(View.VISIBLE);
            menuRecycler.setVisibility(View.GONE);
        }

        MonitorTime.end("com/sellatia/fakao/fragment/subjective/LawMenuFragment","method:updateData");
    }


}
