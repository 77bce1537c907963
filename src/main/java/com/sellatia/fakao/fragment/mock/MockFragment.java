/*
 * Shows a paged list of mock exams fetched from a remote API and opens either a paper chooser or a
 * VIP prompt when a row is tapped. onCreateView reads the list type from the arguments, wires the
 * ListView's adapter, scroll listener and click listener, then requests the first page.
 * getMockList posts listType, pageNum and pageRow as JSON and appends each returned page to
 * mokaoBeanList, which the adapter renders row by row. The flags isLoading and isOver, together
 * with pageNum, decide whether scrolling fetches another page. Only one request is held at a time:
 * it is cancelled before a new one starts and again in onDestroy.
 */
package com.sellatia.fakao.fragment.mock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.mock.MockActivity;
import com.sellatia.fakao.activity.shop.ShopListActivity;
import com.sellatia.fakao.dialog.MockPaperChooseDialog;
import com.sellatia.fakao.dialog.NormalDialog;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.fakao.entry.UserInfo;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.RoundBackgroundColorSpan;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MockFragment extends BaseFragment {

    ListView listView;
    EmptyView emptyView;

    /**
     * isLoading is true from the start of a request until its callback runs, which blocks
     * scroll-triggered loads meanwhile; isOver is set once a page comes back short, and nothing
     * here clears it.
     */
    boolean isLoading;
    boolean isOver;
    /**
     * pageNum is the next page to request, starting at 1 and advanced only after a full page;
     * pageRow is both the page size sent to the server and the minimum list size before scrolling
     * may page.
     */
    int pageNum = 1, pageRow = 10;
    /**
     * Accumulates every loaded page in order; both the adapter and the click handler index it by
     * list position.
     */
    List<MokaoBean> mokaoBeanList;
    Adapter adapter;
    /**
     * Sent with each request; the value 1 also lets the first page feed the host activity's
     * banner.
     */
    int listType;

    AutoCreateNet autoCreateNet;
    /**
     * The request in flight, kept so it can be cancelled.
     */
    Call<BaseResponse> getMockList;

    /**
     * Stores the type in the arguments Bundle, where onCreateView reads it back.
     */
    public static MockFragment getFragment(int type) {
        MockFragment mockFragment = new MockFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        mockFragment.setArguments(bundle);
        return mockFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mock, container, false);
        // Falls back to 1 when the "type" key is absent.
        listType = getArguments().getInt("type", 1);
        listView = (ListView) view.findViewById(R.id.list_view);
        emptyView = (EmptyView) view.findViewById(R.id.empty);
        // The ListView shows emptyView whenever the adapter reports zero items.
        listView.setEmptyView(emptyView);

        mokaoBeanList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Fires only when the scroll state changes, not on every scroll. It needs the last
                // visible row to be within two of the end: with 10 rows, position 8 gives 8 >= 8
                // and qualifies.
                if (absListView.getLastVisiblePosition() >= absListView.getCount() - 2
                        && !isLoading && !isOver) {
                    // With fewer than pageRow items loaded, the first page was already short, so
                    // no further page is requested.
                    if (mokaoBeanList.size() >= pageRow)
                        getMockList();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long itemId) {
                UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
                final MokaoBean mokaoBean = mokaoBeanList.get(itemPosition);
                // Open when the user isOneVip or the exam's isFree equals 1.
                boolean isMokao = true;
                if (!userInfo.isOneVip() && mokaoBean.getIsFree() != 1) {
                    isMokao = false;
                }

                // Restricted only when the app type is 2. For any other type this stays true, so
                // the VIP dialog below can never appear.
                boolean isFashuo = true;
                if (Config.getCurrentAppType() == 2) {
                    if (mokaoBean.getInActiveBatch() != 1) {
                        isFashuo = false;
                    }
                }

                // Blocks the exam only when both checks fail, and offers a jump to the shop list
                // opened with the VIP id.
                if (!isMokao && !isFashuo) {
                    new NormalDialog.Builder(getActivity())
                            .setContent("当前考试为内部班VIP专用。是否前往了解？")
                            .setOkText("前往了解")
                            .setCancelText("退出")
                            .setOkColor(getResources().getColor(R.color.text_blue))
                            .setOkClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ShopListActivity.startInstanceActivity(getActivity(), ShopListActivity.idVip);
                                }
                            })
                            .build()
                            .show();
                } else {
                    // The chosen index selects the paper's id and time from the same papers list;
                    // time is multiplied by 60, so 90 is passed as 5400.
                    new MockPaperChooseDialog(getActivity(), mokaoBean.getPapers(), new MockPaperChooseDialog.OnOKClickListener() {
                        @Override
                        public void onClick(int position) {
                            autoCreateNet.saveMockExam(getActivity(), mokaoBean.getContent(), mokaoBean.getPapers().get(position).getPaperId(), mokaoBean.getId(),
                                    mokaoBean.getPapers().get(position).getTime() * 60, 2, false);
                        }
                    }).show();
                }
            }
        });

        // Built before the first request; the click callbacks above use it only later, when a
        // paper is chosen.
        autoCreateNet = new AutoCreateNet(null);
        getMockList();
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancelling keeps the callbacks from running a normal response path against views after
        // the fragment is gone.
        if (getMockList != null) {
            getMockList.cancel();
        }

        super.onDestroy();
    }

    /**
     * Shows remindDialog if it is not already visible, replaces any earlier call, marks loading,
     * then sends the current page request.
     */
    public void getMockList() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        // A cancelled call still reaches onFailure, which checks isCanceled so that no network
        // toast appears for it.
        if (getMockList != null) {
            getMockList.cancel();
        }
        emptyView.setLoading();
        isLoading = true;
        JSONObject jsonObject = new JSONObject();
        // ruserId is included only for a logged-in user; otherwise the body carries just the list
        // and paging fields.
        if (MyApplication.getMyApplication().checkIsLogin()) {
            jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        }
        jsonObject.put("listType", listType);
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("pageRow", pageRow);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getMockList = RestClient.getGameApi().getMockList(requestBody);
        getMockList.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Switches the empty view from loading to its empty state before any parsing,
                // whatever the outcome; it shows only while the list has no items.
                emptyView.setEmpty(R.drawable.no_mokao, "暂无模考");
                isLoading = false;
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A nonzero code goes to ResponseDeal, and the list stays unchanged.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            JSONObject jsonObject = JSON.parseObject(baseResponse.getData());
                            if (jsonObject != null) {
                                // Only on the first page of type 1, and only while attached. The
                                // cast assumes the host activity is MockActivity.
                                if (listType == 1 && pageNum == 1 && getActivity() != null) {
                                    JSONArray customArray = jsonObject.getJSONArray("customField");
                                    if (customArray != null && customArray.size() > 0) {
                                        ((MockActivity) getActivity()).refreshBanner(JSON.parseArray(customArray.toString(), MokaoBean.class));
                                    }
                                }
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                if (jsonArray != null) {
                                    // Appends rather than replaces, so pages build up in
                                    // mokaoBeanList and the adapter shows them all.
                                    mokaoBeanList.addAll(JSON.parseArray(jsonArray.toString(), MokaoBean.class));
                                    adapter.notifyDataSetChanged();
                                    // Compares with 10, the same value pageRow holds. A full page
                                    // of 10 moves pageNum from 1 to 2, while a page of 4 sets
                                    // isOver and stops paging.
                                    if (jsonArray.size() < 10) {
                                        isOver = true;
                                    } else {
                                        pageNum++;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Reports a non-successful HTTP status under the "getMockList" tag.
                    ResponseDeal.dealHttpResponse("getMockList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                emptyView.setEmpty(R.drawable.no_mokao, "暂无模考");
                isLoading = false;
                remindDialog.dismiss();
                // Cancelled calls only reset state; real failures are printed and shown as a
                // network toast.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * getItem and getItemId both return the position itself; data is read straight from
     * mokaoBeanList.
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
            // Inflates a row and its Holder once, and reuses both through the view's tag when the
            // ListView recycles rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_mock, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            MokaoBean mokaoBean = mokaoBeanList.get(position);
            // The three totals are formatted with %s, so any value type prints as its string form.
            holder.time.setText(String.format("%s分钟", mokaoBean.getTotalTime()));
            holder.topicNum.setText(String.format("总%s题", mokaoBean.getTotalNumber()));
            holder.score.setText(String.format("总%s分", mokaoBean.getTotalScore()));
            // setText in both branches replaces a recycled row's old text before the appends
            // below. The name is built as a "免" badge for free exams or a bold-italic "vip" badge
            // otherwise, then an optional "真" badge, then the content.
            if (mokaoBean.getIsFree() == 1) {
                SpannableString spannableString = new SpannableString("免");
                spannableString.setSpan(new RelativeSizeSpan(0.73f), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RoundBackgroundColorSpan(getActivity(), R.color.white, R.color.text_blue), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.name.setText(spannableString);
            } else {
                SpannableString spannableString = new SpannableString("vip");
                spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RoundBackgroundColorSpan(getActivity(), R.color.browna5, R.color.brown7d, R.color.white, 6), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The bold-italic style covers indexes 0 to 3, the whole of "vip".
                spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.name.setText(spannableString);
            }

            // Type 5 adds the "真" badge after the first badge.
            if (mokaoBean.getType() == 5) {
                SpannableString spannableString = new SpannableString("真");
                spannableString.setSpan(new RelativeSizeSpan(0.73f), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RoundBackgroundColorSpan(getActivity(), R.color.white, R.color.orange2e), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A badge is always set by this point, so the separating space is always added.
                if (holder.name.getText().length() > 0) {
                    holder.name.append(" ");
                }
                holder.name.append(spannableString);
            }
            if (holder.name.getText().length() > 0) {
                holder.name.append(" ");
            }
            holder.name.append(mokaoBean.getContent());
            return convertView;
        }
    }

    /**
     * Caches the four TextViews of a row so getView avoids repeated findViewById calls.
     */
    class Holder {
        TextView name;
        TextView time;
        TextView topicNum;
        TextView score;

        public Holder(View view) {
            name = (TextView) view.findViewById(R.id.name);
            time = (TextView) view.findViewById(R.id.time);
            topicNum = (TextView) view.findViewById(R.id.topic_num);
            score = (TextView) view.findViewById(R.id.score);
        }
    }

    /**
     * A span that draws its text in white over a rounded rectangle of bgColor, padded by a border
     * of 2dp.
     */
    public static class RoundBackgroundColorSpan1 extends ReplacementSpan {
        private int bgColor;
        private int textColor;
        int border;

        public RoundBackgroundColorSpan1(Context context, int bgColor) {
            super();
            this.bgColor = bgColor;
            this.textColor = Color.WHITE;

            // The border is used as side padding, as the vertical inset, and doubled as the corner
            // radius.
            border = DeviceUtil.dp2px(context, 2);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The width is the text width plus one border on each side: a 20px text with a 4px
            // border reserves 28px.
            return (int) paint.measureText(text, start, end) + border * 2;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // The paint is shared with the rest of the line, so its color is saved here and
            // restored after drawing.
            int color = paint.getColor();
            paint.setColor(bgColor);

            // The rectangle spans x to x plus the text width plus two borders, and is inset by one
            // border from the line's top and bottom.
            canvas.drawRoundRect(new RectF(x, top + border, (int) paint.measureText(text, start, end) + 2 * border + x, bottom - border), border * 2, border * 2, paint);//绘制圆角矩形
            paint.setColor(textColor);
            // The text starts one border in from the left, and its baseline is raised by one
            // border.
            canvas.drawText(text, start, end, x + border, y - border, paint);//绘制文字
            paint.setColor(color);
        }
    }
}
