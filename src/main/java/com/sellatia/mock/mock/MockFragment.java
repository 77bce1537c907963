/*
 * Shows one tab's paged list of mock exams in a ListView, loading pages through the host
 * activity's MockContract presenter and receiving them back through addMockList. The list type
 * comes from the fragment arguments. The scroll listener, onResume and addMockList share pageNum,
 * isLoading and isOver to drive paging: a request sets isLoading, the response clears it, advances
 * pageNum on success and sets isOver when a page comes back short. Tapping a row checks VIP or
 * free access before opening the paper choice dialog, and each row's title is built from rounded
 * badge spans followed by the exam content.
 */
package com.sellatia.mock.mock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.sellatia.base.BaseFragment;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.mock.R;
import com.sellatia.mock.http.MokaoBean;
import com.sellatia.mock.http.list.ListResp;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.util.RoundBackgroundColorSpan;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;

public class MockFragment extends BaseFragment {

    /**
     * Next page to request, counted from 1; reset to 1 in onResume and advanced by addMockList
     * only after a successful response.
     */
    int pageNum = 1;
    /**
     * Page size sent with each request; the scroll listener also requires at least this many
     * loaded rows before it asks for more.
     */
    int pageRow = 10;

    ListView listView;

    Adapter adapter;
    EmptyView emptyView;
    /**
     * isLoading stays true from getMockList until a response for this list type arrives; isOver is
     * set once a page returns fewer than 10 items and blocks further scroll loads until onResume
     * resets it.
     */
    boolean isLoading, isOver;

    /**
     * Rows backing the adapter; page 1 replaces its contents and later pages append.
     */
    List<MokaoBean> mokaoBeanList;

    private MockContract.Presenter mPresenter;
    private MockContract.View mParentView;

    /**
     * Only the list type is stored, under the "type" argument; the presenter and view are looked
     * up from the host activity later through getMvpPresenter and getMvpView.
     */
    public static MockFragment getFragment(int listType, MockContract.Presenter presenter, MockContract.View parentView) {
        LogSaveManager.getInstance().record(4,"/MockFragment","method:getFragment");
        MonitorTime.start();
        MockFragment reportFragment = new MockFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",listType);
        reportFragment.setArguments(bundle);
        return reportFragment;
    }

    public MockContract.Presenter getMvpPresenter() {
        LogSaveManager.getInstance().record(4,"/MockFragment","method:getMvpPresenter");
        MonitorTime.start();
        // Resolved lazily from the host activity and cached after the first non-null lookup;
        // returns null until then.
        if (mPresenter == null && getActPresenter() != null) mPresenter = (MockContract.Presenter) getActPresenter();
        return mPresenter;
    }

    public MockContract.View getMvpView() {
        LogSaveManager.getInstance().record(4,"/MockFragment","method:getMvpView");
        MonitorTime.start();
        // Cached the same way; the host activity's view is cast to MockContract.View, so the host
        // must implement it.
        if (mParentView == null && getActPresenter() != null) mParentView = (MockContract.View) getActView();
        return mParentView;
    }

    int listType;

    public int getType() {
        LogSaveManager.getInstance().record(4,"/MockFragment","method:getType");
        MonitorTime.start();
        return listType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/MockFragment","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Falls back to type 1 when the argument is absent; getArguments() must be non-null, which
        // getFragment ensures.
        listType = getArguments().getInt("type",1);
        LogUtils.d("onCreate =" + listType);
        // List and adapter are created here rather than in onCreateView, so they outlive view
        // recreation and the same adapter is reattached to each new ListView.
        mokaoBeanList = new ArrayList<>();
        adapter = new Adapter();
        MonitorTime.end("com/sellatia/mock/mock/MockFragment","method:onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/MockFragment","method:onCreateView");
        MonitorTime.start();
        LogUtils.d("onCreateView =" + listType);
        View view = inflater.inflate(R.layout.fragment_mock, container, false);

        listView = view.findViewById(R.id.list_view);

        emptyView = view.findViewById(R.id.empty);
        emptyView.setEmpty(R.mipmap.empty_mock, "暂无模考");

        // The ListView shows emptyView by itself whenever the adapter has no rows.
        listView.setEmptyView(emptyView);

        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page when the scroll state changes with the last visible row
                // within two of the end, e.g. 10 rows and last visible position 8 (8 >= 10 - 2);
                // the size check skips paging when the first page already held fewer than pageRow
                // rows.
                if (view.getLastVisiblePosition() >= view.getCount() - 2 && !isLoading && !isOver && mokaoBeanList.size() >= pageRow) getMockList();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MokaoBean mokaoBean = mokaoBeanList.get(position);

                // Access is blocked only when both checks fail: a non-VIP user tapping a non-free
                // exam while the app type is 2 and the exam is not in the active batch gets the
                // dialog; any single passing condition lets the tap through.
                boolean isMember = UserRouterService.userIsOneVip() || mokaoBean.getIsFree() == 1;
                boolean inActiveGame = AppRouterService.getCurAppType() != 2 || mokaoBean.getInActiveBatch() == 1;
                if (!isMember && !inActiveGame) {
                    new NormalDialog.Builder(getActivity())
                            .setContent("当前考试为内部班VIP专用。是否前往了解？")
                            .setOkText("前往了解")
                            .setCancelText("退出")
                            .setOkColor(getResources().getColor(R.color.theme_color))
                            .setOkClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the shop list screen with id 1.
                                    ARouter.getInstance()
                                            .build("/APP/SHOP_LIST_ACT_MAP")
                                            .withInt("id", 1)
                                            .navigation();
                                }
                            })
                            .build()
                            .show();
                    return;
                }

                // Rows without papers do nothing on tap; otherwise the paper choice dialog opens
                // on the host activity with the contract's action string.
                if (mokaoBean.getPapers() != null) AppRouterService.showMockPaperChooseDialog(getMvpView().getSelfAct(), MockContract.View.MOCK_PAPER_CHOOSE_DIALOG_ACTION, true, true, mokaoBean);
            }
        });
        return view;
    }

    public void getMockList() {
        LogSaveManager.getInstance().record(4,"/MockFragment","method:getMockList");
        MonitorTime.start();
        // isLoading is set before the request so the scroll listener cannot fire a second request
        // for the same page.
        emptyView.setLoading();
        isLoading = true;
        // The presenter reports the result to the host view's addMockList with this list type;
        // addMockList here ignores any other type.
        getMvpPresenter().getMockList(listType, pageNum, pageRow);
        MonitorTime.end("com/sellatia/mock/mock/MockFragment","method:getMockList");
    }

    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(4,"/MockFragment","method:onResume");
        MonitorTime.start();
        super.onResume();
        // Reloads from page 1 when this fragment's tab is the current one or nothing is loaded
        // yet, so a tab that is not current still gets its first page once.
        if (getActView() != null && (((MockContract.View) getActView()).getCurTab() == listType || mokaoBeanList.isEmpty())) {
            LogUtils.d("onResume load =" + listType);
            pageNum = 1;
            isOver = false;
            // Clearing and notifying before the request empties the visible list at once instead
            // of showing old rows until the response.
            mokaoBeanList.clear();
            adapter.notifyDataSetChanged();
            getMockList();
        }
        MonitorTime.end("com/sellatia/mock/mock/MockFragment","method:onResume");
    }

    public void addMockList(int listType, boolean isRefresh, ListResp listResp) {
        LogSaveManager.getInstance().record(4,"/MockFragment","method:addMockList");
        MonitorTime.start();
        // Responses for another list type are dropped without touching this fragment's paging
        // state.
        if (listType != this.listType) {
            MonitorTime.end("com/sellatia/mock/mock/MockFragment","method:addMockList");
            return;
        }
        // Cleared for success and error alike, so after a failed request the scroll listener can
        // try again.
        isLoading = false;
        if (listResp != null) {
            // Only list type 1 drives the banner, and only on its first page; an empty list is
            // passed when no custom items came back.
            if (listType == 1 && pageNum == 1 && getActivity() != null) {
                if (listResp.getCustomField() != null && listResp.getCustomField().size() > 0) getMvpView().refreshBanner(listResp.getCustomField());
                else getMvpView().refreshBanner(new ArrayList<>(0));
            }
            if (listResp.getList() != null) {
                // Page 1 replaces the rows instead of appending to them.
                if (pageNum == 1) {
                    mokaoBeanList.clear();
                }
                mokaoBeanList.addAll(listResp.getList());
                adapter.notifyDataSetChanged();

                // A short page, e.g. 7 items, marks the end so no further pages are requested.
                if (listResp.getList().size() < 10) isOver = true;
            }
        }
        if (adapter.getCount() <= 0) {
            emptyView.setEmpty(R.mipmap.empty_mock, "暂无模考");
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // Advanced only on success (the presenter passes false on error), so after a failure the
        // next load asks for the same page again.
        if (isRefresh) pageNum ++;
        MonitorTime.end("com/sellatia/mock/mock/MockFragment","method:addMockList");
    }

    /**
     * Reads straight from mokaoBeanList, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mokaoBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // View lookups happen once per inflated row through Holder and are reused when the
            // ListView recycles the row.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_mock, parent,false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            MokaoBean mokaoBean = mokaoBeanList.get(position);

            holder.time.setText(String.format("%s分钟", mokaoBean.getTotalTime()));
            holder.topicNum.setText(String.format("总%s题", mokaoBean.getTotalNumber()));
            holder.score.setText(String.format("总%s分", mokaoBean.getTotalScore()));

            // setText in both branches replaces any text left from a recycled row, so the appends
            // below build on just the new badge.
            if (mokaoBean.getIsFree() == 1) {
                SpannableString spannableString = new SpannableString("免");
                spannableString.setSpan(new RelativeSizeSpan(0.73f), 0, spannableString.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RoundBackgroundColorSpan(getActivity(), R.color.white,
                        R.color.theme_color), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.name.setText(spannableString);
            } else {
                SpannableString spannableString = new SpannableString("vip");
                spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, spannableString.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RoundBackgroundColorSpan(getActivity(), R.color.browna5,
                        R.color.brown7d, R.color.white, 6), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Bold italic covers all three characters of "vip".
                spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, 3,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.name.setText(spannableString);
            }

            // Type 5 adds a second badge after the first, separated by a space.
            if(mokaoBean.getType() == 5){
                SpannableString realSp = new SpannableString("真");
                realSp.setSpan(new RelativeSizeSpan(0.73f), 0, realSp.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                realSp.setSpan(new RoundBackgroundColorSpan(getActivity(), R.color.white,
                        R.color.orange2e), 0, realSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (holder.name.getText().length() > 0) holder.name.append(" ");
                holder.name.append(realSp);
            }

            // The exam content follows the badges after one space.
            if (holder.name.getText().length() > 0) holder.name.append(" ");
            holder.name.append(mokaoBean.getContent());
            return convertView;
        }


    }

    class Holder {
        TextView name;
        TextView time;
        TextView topicNum;
        TextView score;

        public Holder(View view) {
            name = view.findViewById(R.id.name);
            time = view.findViewById(R.id.time);
            topicNum = view.findViewById(R.id.topic_num);
            score = view.findViewById(R.id.score);
        }
    }

    /**
     * Badge span that draws its text in white on a rounded rectangle of bgColor, padded by border
     * (2dp in pixels) on the left and right and inset by border at top and bottom.
     */
    public static class RoundBackgroundColorSpan1 extends ReplacementSpan {
        private int bgColor;
        private int textColor;

        int border;

        public RoundBackgroundColorSpan1(Context context, int bgColor) {
            super();
            this.bgColor = bgColor;
            this.textColor = Color.WHITE;
            border = ConvertUtils.dp2px(2f);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {
            // Reported width is the text width plus padding on both sides, e.g. 20px of text with
            // a 4px border gives 28px.
            return (int) paint.measureText(text, start, end) + border * 2;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            // The paint's color is saved here and restored at the end, since the same Paint goes
            // on to draw the rest of the line's text.
            int color = paint.getColor();
            paint.setColor(bgColor);
            // The rectangle has the same width that getSize reports, and its corner radius is
            // twice the border.
            RectF rect = new RectF(x, top + border,
                    (int) paint.measureText(text, start, end) + border * 2 + x, bottom - border);
            canvas.drawRoundRect(rect, border * 2, border * 2, paint);
            paint.setColor(textColor);
            // Text is shifted right by border to sit inside the padding and raised by border to
            // match the inset rectangle.
            canvas.drawText(text, start, end, x + border, y - border, paint);
            paint.setColor(color);
        }

    }
}
