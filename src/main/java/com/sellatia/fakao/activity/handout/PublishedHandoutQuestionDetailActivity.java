/*
 * Shows a list of handout question details that arrives as a JSON string in the launching intent,
 * in one of two modes chosen by the int "type" extra. In published-detail mode the title shows the
 * first entry's book name, and a title-bar button opens a drop-down for choosing a sort order.
 * Picking an order stores orderType and re-requests the list for bookId, then refills the shared
 * list in place and refreshes the adapter. In the other mode rows show book name and page, the
 * first date view is hidden, and a next button opens HandoutQuestionActivity with the intent's
 * page and name. A local broadcast receiver, registered in onCreate and unregistered in onDestroy,
 * closes the screen after a question is added; onDestroy also cancels any pending request.
 */
package com.sellatia.fakao.activity.handout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.entry.HandoutQuestionDetail;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.ImgAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublishedHandoutQuestionDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values for the "type" extra; the static starters below each pass one of them.
     */
    public static int typePulishedDetail = 1;
    public static int typeStep2= 2;
     /**
      * Overwritten from the intent in onCreate, falling back to published-detail mode when the
      * extra is absent.
      */
     int type = typePulishedDetail;

    TitleView titleView;
    ListView listView;
    List<HandoutQuestionDetail> questionDetailList;
    Adapter adapter;
    View next;
    /**
     * _name and _page are only supplied by the step-2 starter and are forwarded by the next
     * button.
     */
    String _name;
    String _page;

    /**
     * Assigned only in published-detail mode, which is also the only mode that registers this
     * activity as a click listener, so onClick always finds it set.
     */
    TextView btn;
    View moreLayout;
    View item1;
    View item2;
    /**
     * Handle to the in-flight detail request, kept so a newer request or onDestroy can cancel it.
     */
    Call<BaseResponse> getDetail;
    /**
     * Sent as the server's book filter; 0 when the extra is missing.
     */
    int bookId;

    /**
     * Opens published-detail mode; array must be a non-empty JSON array of HandoutQuestionDetail
     * because onCreate titles the screen from its first entry.
     */
    public static void startInstanceActivity(Context context,  int bookId, String array){
        LogSaveManager.getInstance().record(Log.INFO, "/PublishedHandoutQuestionDetailActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, PublishedHandoutQuestionDetailActivity.class);
        intent.putExtra("array", array);
        intent.putExtra("bookId", bookId);
        intent.putExtra("type", typePulishedDetail);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/handout/PublishedHandoutQuestionDetailActivity","method:startInstanceActivity");
    }
    /**
     * Opens step-2 mode without a bookId; the sort controls that trigger getDetail are not wired
     * in this mode.
     */
    public static void startInstanceActivity(Context context, String array, String _page, String _bookName){
        LogSaveManager.getInstance().record(Log.INFO, "/PublishedHandoutQuestionDetailActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, PublishedHandoutQuestionDetailActivity.class);
        intent.putExtra("array", array);
        intent.putExtra("page", _page);
        intent.putExtra("name", _bookName);
        intent.putExtra("type", typeStep2);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/handout/PublishedHandoutQuestionDetailActivity","method:startInstanceActivity");
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast closes this screen, including when it is not in the
            // foreground.
            if (Constant.ACTION_AFTER_ADD_HANDOUT_QUESTION.equals(intent.getAction()))   finish();
        }
    };
    /**
     * 1 pairs with the page-order label and 2 with the update-time label in onClick; the start
     * value 1 matches the label set in onCreate.
     */
    int orderType = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/PublishedHandoutQuestionDetailActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_published_handout_question_detail);

        type = getIntent().getIntExtra("type"  , typePulishedDetail);
        _name = getIntent().getStringExtra("name");
        _page = getIntent().getStringExtra("page");
        bookId = getIntent().getIntExtra("bookId"  , 0);
        // getDetail later clears and refills this same list, so the adapter keeps reading one list
        // object.
        questionDetailList = JSON.parseArray(getIntent().getStringExtra("array"), HandoutQuestionDetail.class);
        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        next = findViewById(R.id.next);

        moreLayout = findViewById(R.id.more_layout);
        item1 = findViewById(R.id.item1);
        item2 = findViewById(R.id.item2);

        if(type == typePulishedDetail) {
            // Throws if the passed array is empty.
            titleView.setTitle(questionDetailList.get(0).getBookName());
            btn = titleView.rightText1;

            btn.setVisibility(View.VISIBLE);
            btn.setText("按页码排序");
            btn.setTextSize(13);
            btn.setTextColor(getResources().getColor(R.color.text_dark));
            btn.setCompoundDrawablePadding(DeviceUtil.dp2px(this,5));
            Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btn.setCompoundDrawables(null, null, drawable, null);

            // Posted so it runs after layout, when btn.getWidth() is measured; equal left and
            // right margins of that width keep the title centred and clear of the button.
            btn.post(new Runnable() {
                @Override
                public void run() {
                    if(titleView != null){
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleView.title.getLayoutParams();
                        layoutParams.leftMargin = btn.getWidth();
                        layoutParams.rightMargin = btn.getWidth();
                        titleView.title.setLayoutParams(layoutParams);
                    }
                }
            });

            // The button, the overlay and both menu items all route to onClick below.
            btn.setOnClickListener(this);
            moreLayout.setOnClickListener(this);
            item1.setOnClickListener(this);
            item2.setOnClickListener(this);
        }else{
            titleView.setTitle("历史勘误问答");
            // Step-2 mode uses thin dividers and shows the next button instead of the sort menu.
            listView.setDividerHeight(1);
            next.setVisibility(View.VISIBLE);
        }

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adapter = new Adapter();
        listView.setAdapter(adapter);
        // Registered in both modes, but the button is made visible only in the step-2 branch
        // above.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HandoutQuestionActivity.startInstanceActivity(PublishedHandoutQuestionDetailActivity.this, _page, _name);
            }
        });
        // Must be paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(Constant.ACTION_AFTER_ADD_HANDOUT_QUESTION));
        MonitorTime.end("com/sellatia/fakao/activity/handout/PublishedHandoutQuestionDetailActivity","method:onCreate");
    }

    /**
     * Posts user id, bookId and orderType as a JSON body and, on success, replaces the list
     * contents with the returned rows. Example: choosing item1 sets orderType to 2 and then calls
     * this.
     */
    public void getDetail(){
        LogSaveManager.getInstance().record(Log.INFO, "/PublishedHandoutQuestionDetailActivity", "method:getDetail");
        MonitorTime.start();
        addLoading();
        // Cancelling the earlier call ensures only the latest sort result fills the list; the
        // cancelled call's onFailure returns early.
        if(getDetail != null)   getDetail.cancel();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("bookId", bookId);
        jsonObject.put("orderType", orderType);
        RequestBody requestBody = RequestBody.create( MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getDetail = RestClient.getFaqApi().getHandoutCorrectedDetail(requestBody);
        getDetail.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (null != baseResponse) {
                        if (baseResponse.getCode() == 0) {
                            JSONArray array = JSON.parseArray(baseResponse.getData());
                            // Null or empty data leaves the current rows untouched instead of
                            // blanking the screen.
                            if(array != null && array.size() > 0){
                                questionDetailList.clear();
                                questionDetailList.addAll(JSON.parseArray(array.toString(), HandoutQuestionDetail.class));
                                adapter.notifyDataSetChanged();
                            }
                        } else ResponseDeal.dealResponse(baseResponse);
                    }
                } else ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // The loading view is still removed, but cancellations get no stack trace or
                // toast.
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/handout/PublishedHandoutQuestionDetailActivity","method:getDetail");

    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(Log.INFO, "/PublishedHandoutQuestionDetailActivity", "method:onClick");
        MonitorTime.start();
        Drawable drawable;
        // The title button opens the drop-down with an up arrow; tapping the overlay closes it;
        // item1 and item2 set the order, close the menu, relabel the button and reload.
        switch (v.getId()){
            case R.id.right_text1_:
                moreLayout.setVisibility(View.VISIBLE);
                drawable = getResources().getDrawable(R.drawable.arrow_up);
                break;
            case R.id.more_layout:
                moreLayout.setVisibility(View.GONE);
                drawable = getResources().getDrawable(R.drawable.arrow_down);
                break;
            case R.id.item1:
                orderType = 2;
                moreLayout.setVisibility(View.GONE);
                drawable = getResources().getDrawable(R.drawable.arrow_down);
                btn.setText("按更新时间");
                getDetail();
                break;
            case R.id.item2:
                orderType = 1;
                moreLayout.setVisibility(View.GONE);
                drawable = getResources().getDrawable(R.drawable.arrow_down);
                btn.setText("按页码排序");
                getDetail();
                break;
            default:
                drawable = getResources().getDrawable(R.drawable.arrow_down);
                break;
        }
        // Every branch assigns drawable, so the arrow is reset after each click.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btn.setCompoundDrawables(null, null, drawable, null);
        MonitorTime.end("com/sellatia/fakao/activity/handout/PublishedHandoutQuestionDetailActivity","method:onClick");
    }

    class Adapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Reads the list's current size, so an in-place refill shows after
            // notifyDataSetChanged.
            return questionDetailList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the entry; rows are read straight from
            // questionDetailList in getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Standard holder reuse: new rows inflate and tag a Holder, recycled rows reuse the
            // tagged one.
            if (convertView == null) {
                convertView = LayoutInflater.from(PublishedHandoutQuestionDetailActivity.this).inflate(R.layout.item_published_handout_question, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            HandoutQuestionDetail handoutQuestionDetail = questionDetailList.get(position);
            // type is fixed for the activity's life, so recycled rows always pass through the same
            // branch and the hidden date stays hidden.
            if(type == typePulishedDetail)
                holder.pageNum.setText(String.format("页码：%s", handoutQuestionDetail.getPageNum()));
            else {
                holder.date.setVisibility(View.GONE);
                holder.pageNum.setTextSize(15);
                holder.pageNum.setTypeface(Typeface.DEFAULT_BOLD);
                holder.pageNum.setText(String.format("教材名称 %s  页码：%s", handoutQuestionDetail.getBookName(), handoutQuestionDetail.getPageNum()));
            }
            // Both date views get the same update time; which one is visible depends on the mode
            // and layout.
            holder.date.setText(DateUtil.getDateString(handoutQuestionDetail.getUpdateTime(), "yyyy.M.d HH:mm"));
            holder.date2.setText(DateUtil.getDateString(handoutQuestionDetail.getUpdateTime(), "yyyy.M.d HH:mm"));
            holder.content.setText(handoutQuestionDetail.getContent());
            // Reset first, because a recycled row may still show the previous entry's images.
            holder.gridView.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(handoutQuestionDetail.getImageUrl())){
                // URLs are comma-separated; a value made only of commas splits to zero elements,
                // which the length check skips.
                String[] imgs = handoutQuestionDetail.getImageUrl().split(",");
                if(imgs.length > 0){
                    int screenWidth = DeviceUtil.getScreenWidth(PublishedHandoutQuestionDetailActivity.this);
                    // Grid cell width is screen width minus 60dp, split four ways; e.g. a 1080px
                    // screen at 3x density gives (1080 − 180) / 4 = 225px per cell.
                    int i = screenWidth - DeviceUtil.dp2px(PublishedHandoutQuestionDetailActivity.this,60);
                    holder.gridView.setAdapter(new ImgAdapter(PublishedHandoutQuestionDetailActivity.this, imgs, i/4));
                    holder.gridView.setVisibility(View.VISIBLE);
                    holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                            // Copies this row's URLs into an ArrayList and opens the photo viewer
                            // at the tapped index.
                            List<String> stringList = Arrays.asList(imgs);
                            ArrayList<String> arrayList = new ArrayList<>(stringList);
                            PhotosActivity.startInstanceActivity(PublishedHandoutQuestionDetailActivity.this, arrayList, i);
                        }
                    });
                }
            }
            return convertView;
        }
    }

    class Holder {
        TextView pageNum;
        TextView date;
        TextView date2;
        TextView content;
        GridView gridView;

        /**
         * Binds the views of item_published_handout_question once per inflated row.
         */
        Holder(View view) {
            pageNum = view.findViewById(R.id.page);
            date = view.findViewById(R.id.date);
            date2 = view.findViewById(R.id.date2);
            content = view.findViewById(R.id.content);
            gridView = view.findViewById(R.id.grid);
        }
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/PublishedHandoutQuestionDetailActivity", "method:onDestroy");
        MonitorTime.start();
        // Unregistering and cancelling here stop the broadcast or a late response from reaching a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if(getDetail != null)
            getDetail.cancel();
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/handout/PublishedHandoutQuestionDetailActivity","method:onDestroy");
    }
}
