/*
 * Shows a study notebook screen. It loads a category tree from the server, flattens it into an
 * expandable group/child list and filters it by the committed mode (all questions or collected
 * ones). For the typeFashuo app type it adds a second, paged list of papers that sits behind a
 * tab. A settings panel edits temporary copies of mode, question count and two filter values. Only
 * the OK button commits these copies to the fields and SharedPreferences and reloads the list.
 * Tapping an entry fetches its questions and opens MemoryTestActivity. A long press requests a PDF
 * export URL, and a timed check-in overlay and a local broadcast that updates paper progress
 * complete the screen.
 */
package com.sellatia.fakao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.ExportDialog;
import com.sellatia.fakao.dialog.ToPDFHintDialog;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemoryListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Mode codes compared against type: typeTotal keeps categories that have questions, typeDone
     * keeps categories with a positive collection count. onCreate and the OK handler compare type
     * with the literal 2, which matches typeTotal.
     */
    public static int typeTotal = 2;
    public static int typeDone = 1;
    String TAG = "MemoryListActivity";
    Adapter adapter;
    PaperAdapter paperAdapter;
    EmptyView empty;
    /**
     * Committed mode, read from SharedPreferences in onCreate. It is replaced only when OK is
     * pressed in the settings panel, and it is also sent to the server as "collection" by getTest.
     */
    int type;
    /**
     * Committed number of questions per test, kept to 10, 20 or 40 by the check in onCreate and by
     * the three number buttons.
     */
    int topicNum;
    ExpandableListView listView;
    TextView all;
    TextView collection;
    TextView cancel;
    TextView ok;
    TitleView titleView;
    TextView faxue;
    TextView feifaxue;
    TextView buxian;
    TextView jiandaOnly;
    TextView panduanOnly;
    TextView buxian2;
    /**
     * Raw category array from the last successful getList response. It is kept after
     * listCategoryTree rebuilds categoryList from it.
     */
    JSONArray dataJsonArray;
    /**
     * False when the caller asks for the check-in overlay. It also stops getList from showing the
     * loading dialog while that overlay is up. A missing extra reads as true.
     */
    boolean already;
    View settingLayout;
    /**
     * Flattened group list shown by Adapter. generateList rebuilds it, and the getList callbacks
     * clear it before each reload.
     */
    private List<Category> categoryList;
    /**
     * Created only in the typeFashuo branch of onCreate, so it stays null for other app types. The
     * broadcast receiver checks for that.
     */
    private List<Category> memoryPaperList;

    /**
     * Starts the screen with the two extras that onCreate reads: whether the check-in overlay is
     * skipped and which check-in image to pick.
     */
    public static void startInstanceActivity(Context activityFrom, boolean already, int recordCount) {
        Intent it = new Intent();
        it.setClass(activityFrom, MemoryListActivity.class);
        it.putExtra("already", already);
        it.putExtra("recordCount", recordCount);
        activityFrom.startActivity(it);
    }

    @Override
    protected void onResume() {
        // onCreate already calls getList, so the first resume skips it. Each later resume, for
        // example after returning from a test, reloads the list so counts and progress are fresh.
        if (!isFirst) {
            getList(false);
        }
        isFirst = false;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Drops a pending countdown tick so the handler does not touch the overlay views after the
        // activity is gone.
        if (handler!=null){
            handler.removeMessages(0);
        }
        // Cancelling the pending calls makes Retrofit deliver onFailure with isCanceled() true.
        // Each callback checks that flag and skips its failure toast for such calls.
        if (getListCall != null) getListCall.cancel();
        if (getPaperList != null) getPaperList.cancel();
        if (getTestCall != null) getTestCall.cancel();
        if (downloadMemoryPdf != null) downloadMemoryPdf.cancel();
        // Pairs with the registration at the end of onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    TextView countDown;
    ImageView btnClose, btnCheckIn, checkInContentBg;
    View checkInLayout;
    /**
     * Countdown seconds for the check-in overlay, decremented once per handler tick. recordCount
     * picks which check-in image is shown.
     */
    int time = 4, recordCount;
    TextView labelPractice, labelPaper;
    View labelLayout, practiceLine, paperLine;
    /**
     * Kept so onDestroy can cancel the list request and the paper-page request.
     */
    Call<BaseResponse> getListCall;
    Call<BaseResponse> getPaperList;
    PullToRefreshListView listViewPaper;
    /**
     * Filter rows and divider lines that only the typeFashuo app type shows; onCreate hides them
     * otherwise.
     */
    View faxueLayout, faxueLine, tixingLayout, tixingLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_list);
        // Defaults to true, so starting without the extra shows no check-in overlay.
        already = getIntent().getBooleanExtra("already", true);
        recordCount = getIntent().getIntExtra("recordCount", 0);
        titleView = (TitleView) this.findViewById(R.id.title_view);
        listView = (ExpandableListView) this.findViewById(R.id.list_view);
        settingLayout = this.findViewById(R.id.setting_layout);
        all = (TextView) this.findViewById(R.id.all);
        collection = (TextView) this.findViewById(R.id.collection);
        cancel = (TextView) this.findViewById(R.id.cancel);
        ok = (TextView) this.findViewById(R.id.ok);
        countDown = (TextView) this.findViewById(R.id.count_down);
        btnClose = (ImageView) this.findViewById(R.id.close);
        btnCheckIn = (ImageView) this.findViewById(R.id.check_in_btn);
        checkInContentBg = (ImageView) this.findViewById(R.id.img);
        checkInLayout = this.findViewById(R.id.item_memory_check_in);
        labelPractice = (TextView) this.findViewById(R.id.label_practice);
        labelPaper = (TextView) this.findViewById(R.id.label_paper);
        labelLayout = this.findViewById(R.id.label_layout);
        practiceLine = this.findViewById(R.id.practice_line);
        paperLine = this.findViewById(R.id.paper_line);
        listViewPaper = (PullToRefreshListView) this.findViewById(R.id.list_view_paper);
        empty = (EmptyView) this.findViewById(R.id.empty_view);
        faxue = (TextView) this.findViewById(R.id.faxue);
        feifaxue = (TextView) this.findViewById(R.id.feifaxue);
        buxian = (TextView) this.findViewById(R.id.buxian);
        jiandaOnly = (TextView) this.findViewById(R.id.jianda);
        panduanOnly = (TextView) this.findViewById(R.id.panduantiankong);
        buxian2 = (TextView) this.findViewById(R.id.buxian2);
        faxueLayout = this.findViewById(R.id.faxue_layout);
        faxueLine = this.findViewById(R.id.faxue_line);
        tixingLayout = this.findViewById(R.id.tixing_layout);
        tixingLine = this.findViewById(R.id.tixing_line);


        // spotList and numList are index-aligned, with index 0, 1 and 2 for the 10, 20 and 40
        // question choices. refreshLineView relies on this order.
        spotList = new ArrayList<>();
        spotList.add((ImageView) this.findViewById(R.id.spot1));
        spotList.add((ImageView) this.findViewById(R.id.spot2));
        spotList.add((ImageView) this.findViewById(R.id.spot3));

        numList = new ArrayList<>();
        numList.add((TextView) this.findViewById(R.id.num1));
        numList.add((TextView) this.findViewById(R.id.num2));
        numList.add((TextView) this.findViewById(R.id.num3));


        // The returned array is read as [mode, question count, faxue filter, tixing filter].
        int[] typeAndNum = SharedPreferencesUtil.getMemorySetting(this);
        type = typeAndNum[0];
        topicNum = typeAndNum[1];
        // Any stored count other than the three offered choices falls back to 10. The value is
        // saved back on the next line, so the stored setting holds a valid choice from then on.
        if (topicNum != 10 && topicNum != 20 && topicNum != 40) {
            topicNum = 10;
        }
        faxueType = typeAndNum[2];
        tixingType = typeAndNum[3];
        SharedPreferencesUtil.saveMemorySetting(this, type, topicNum, faxueType, tixingType);
        // The settings panel edits only these temporary copies. The committed fields change only
        // when OK is pressed, so cancelling leaves the active filters alone.
        temType = type;
        temTopicNum = topicNum;
        temFaxueType = faxueType;
        temTixingType = tixingType;

        String temp;
        if (type == 2) {
            temp = "全部";
        } else {
            temp = "错题";
        }
        titleView.setTitle("速记本·" + temp);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The right icon opens the settings panel. Its visibility also marks which tab is showing:
        // visible for the category tab, gone for the paper tab. getList and refreshEmpty read it.
        titleView.right1.setVisibility(View.VISIBLE);
        titleView.right1.setImageResource(R.drawable.setting_black);
        titleView.right1.setOnClickListener(this);

        all.setOnClickListener(this);
        collection.setOnClickListener(this);
        faxue.setOnClickListener(this);
        feifaxue.setOnClickListener(this);
        buxian.setOnClickListener(this);
        jiandaOnly.setOnClickListener(this);
        panduanOnly.setOnClickListener(this);
        buxian2.setOnClickListener(this);

        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);

        for (View view : numList) {
            view.setOnClickListener(this);
        }
        // categoryList must exist before the adapter is attached, because getGroupCount reads it
        // on the first layout.
        categoryList = new ArrayList<>();
        sparseBooleanArray = new SparseBooleanArray();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        // A transparent child divider and no default group indicator. Each group row draws its own
        // expand arrow.
        listView.setChildDivider(new ColorDrawable(0));
        listView.setGroupIndicator(null);

        if (!already) {
            // The check-in image is scaled to 888/1080 of the screen width and keeps a 888:1346
            // aspect ratio. For example, a 720 px wide screen gives width 720*888/1080 = 592 and
            // height 592*1346/888 = 897 after integer division.
            int width = (DeviceUtil.getScreenWidth(this) * 888) / 1080;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) checkInContentBg.getLayoutParams();
            lp.width = width;
            lp.height = width * 1346 / 888;
            checkInContentBg.setLayoutParams(lp);
            checkInContentBg.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image is picked by recordCount: below 3 the first image, 3 or 4 the second,
            // exactly 5 an animated GIF over a background, and above 5 the static third image.
            if (recordCount < 3) {
                checkInContentBg.setImageResource(R.drawable.daka1);
            } else if (recordCount < 5) {
                checkInContentBg.setImageResource(R.drawable.daka2);
            } else if (recordCount == 5) {
                checkInContentBg.setBackgroundResource(R.drawable.daka3_bg);
                Glide.with(this)
                        .asGif()
                        .load(R.drawable.daka3_anim)
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                // The GIF plays once from its first frame. Returning false lets
                                // Glide still put the drawable into the ImageView.
                                resource.setLoopCount(1);
                                resource.startFromFirstFrame();
                                return false;
                            }
                        })
                        .into(checkInContentBg);
            } else {
                checkInContentBg.setImageResource(R.drawable.daka3);
            }
            checkInLayout.setVisibility(View.VISIBLE);
            countDown.setText(String.valueOf(time));
            // The first tick comes after one second. Each tick reschedules the next until time
            // reaches zero.
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            checkInLayout.setVisibility(View.GONE);
        }
        btnClose.setOnClickListener(this);
        btnCheckIn.setOnClickListener(this);
        getList(false);
        // Only the typeFashuo app type gets the practice/paper tabs and the paged paper list. For
        // other types memoryPaperList and paperAdapter stay null.
        if (MainActivity.getCurrentAppType() == MainActivity.typeFashuo) {
            labelLayout.setVisibility(View.VISIBLE);
            labelPaper.setOnClickListener(this);
            labelPractice.setOnClickListener(this);
            memoryPaperList = new ArrayList<>();
            paperAdapter = new PaperAdapter();
            listViewPaper.setAdapter(paperAdapter);
            listViewPaper.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Pulling down resets to the first page so the response replaces the list.
                    // Pulling up reuses pageNum, which the last full page already advanced.
                    pageNum = 1;
                    getPagerList();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    getPagerList();
                }
            });
            getPagerList();
        } else {
            faxueLayout.setVisibility(View.GONE);
            faxueLine.setVisibility(View.GONE);
            labelLayout.setVisibility(View.GONE);
            tixingLayout.setVisibility(View.GONE);
            tixingLine.setVisibility(View.GONE);
        }
        // The category tab is shown first, so the paper list starts hidden even when it exists.
        listViewPaper.setVisibility(View.GONE);
        // The empty view's retry button reloads whatever lists this app type has.
        empty.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                getList(false);
                if (MainActivity.getCurrentAppType() == MainActivity.typeFashuo) {
                    getPagerList();
                }
            }
        });
        // Lets other screens push a new degree for a paper. The receiver updates the matching row
        // in place without a reload.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sellatia.fakao.action.ACTION_MEMORY_DEGREE_CHANGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * autoColls collapses every group after the data arrives. The OK handler passes true, so a
     * changed filter shows a compact list; other callers pass false.
     */
    public void getList(final boolean autoColls) {
        // The loading dialog is left hidden while the check-in overlay is up. The callbacks still
        // dismiss it, which does nothing when it is not showing.
        if (!remindDialog.isShowing() && already) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
        // The two filter values are sent only for the typeFashuo app type, matching the filter
        // rows that only that type shows.
        if (MainActivity.getCurrentAppType() == MainActivity.typeFashuo) {
            jsonObject.put("modeIsLaw", faxueType);
            jsonObject.put("modeOnlyShort", tixingType);
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        jsonObject.toString());
        getListCall = RestClient.getManagerClient().getMemoryList(requestBody);
        getListCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                // The list is cleared before the response is checked. An error code, a null body
                // or an HTTP error therefore ends with an empty list rather than stale rows.
                categoryList.clear();
                adapter.notifyDataSetChanged();
                empty.setEmpty();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            refreshEmpty();
                            return;
                        }
                        // The data string is parsed as a JSON array of the category tree.
                        // listCategoryTree refills categoryList, so the adapter is notified again
                        // afterwards.
                        dataJsonArray = JSONArray.parseArray(result.getData());
                        listCategoryTree(dataJsonArray);
                        adapter.notifyDataSetChanged();
                        if (autoColls) {
                            for (int i = 0; i < adapter.getGroupCount(); i++) {
                                listView.collapseGroup(i);
                            }
                        }
                        MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                    } else {
                        MyLog.d(TAG, "getMemoryList result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMemoryList", response.code());
                }
                // While the paper tab is showing, the category list stays hidden even though its
                // data was refreshed.
                if (titleView.right1.getVisibility() != View.VISIBLE) {
                    listView.setVisibility(View.GONE);
                }
                refreshEmpty();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                empty.setNetProblem();
                if (titleView.right1.getVisibility() != View.VISIBLE) {
                    listView.setVisibility(View.GONE);
                }
                categoryList.clear();
                adapter.notifyDataSetChanged();
                refreshEmpty();
                // The visible state is reset even for a cancelled call. Only the dialog dismissal
                // and the toast are skipped for cancellation.
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    MyLog.e(TAG, "getMemoryList onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Paging state for the paper list. pageNum is the next page to request and starts at 1.
     */
    int pageRow = 20;
    int pageNum = 1;

    private void getPagerList() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
        // Always requests status 2 with the current page and page size.
        jsonObject.put("status", 2);
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("pageRow", pageRow);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        jsonObject.toString());
        getPaperList = RestClient.getManagerClient().getMemoryPaper(requestBody);
        getPaperList.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                empty.setEmpty();
                MyLog.d(TAG, "Status Code = " + response.code());
                // Stops the pull-to-refresh spinner on every response, whether it succeeds or not.
                listViewPaper.onRefreshComplete();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            refreshEmpty();
                            return;
                        }
                        MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        if (!TextUtils.isEmpty(result.getData())) {
                            JSONObject data = JSON.parseObject(result.getData());
                            JSONArray array = data.getJSONArray("list");
                            if (array != null && array.size() > 0) {
                                // The list is replaced only on the first page. Later pages append,
                                // which keeps earlier pages on load-more.
                                if (pageNum == 1) {
                                    memoryPaperList.clear();
                                }
                                List<Category> tem = JSON.parseArray(array.toString(), Category.class);
                                if (tem != null) {
                                    memoryPaperList.addAll(tem);
                                    // A full page means more may follow, so the next page is
                                    // queued and pull-up is enabled. For example, with 45 papers:
                                    // pages 1 and 2 return 20 each (pageNum becomes 2, then 3),
                                    // and page 3 returns 5, which leaves pageNum at 3 and allows
                                    // pull-down only.
                                    if (tem.size() == pageRow) {
                                        pageNum++;
                                        listViewPaper.setMode(PullToRefreshBase.Mode.BOTH);
                                    } else {
                                        listViewPaper.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    }
                                }
                            }
                        }
                    } else {
                        MyLog.d(TAG, "getMemoryList result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMemoryList", response.code());
                }
                // Notified on every non-error path, including empty or failed responses.
                paperAdapter.notifyDataSetChanged();
                refreshEmpty();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The spinner has to be released on failure too, or the list stays stuck in the
                // refreshing state.
                listViewPaper.onRefreshComplete();
                empty.setNetProblem();
                refreshEmpty();
                if (!call.isCanceled()) {
                    MyLog.e(TAG, "getMemoryList onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Requests a practice test for one category using the committed question count, mode and, for
     * typeFashuo, the two filters. On success it opens MemoryTestActivity in practice mode with
     * the raw data string and the category as JSON.
     */
    public void getTest(final Category category) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
        jsonObject.put("categoryId", category.getId());
        jsonObject.put("topicNum", topicNum);
        jsonObject.put("collection", type);
        if (MainActivity.getCurrentAppType() == MainActivity.typeFashuo) {
            jsonObject.put("modeIsLaw", faxueType);
            jsonObject.put("modeOnlyShort", tixingType);
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        jsonObject.toString());
        // getTest and getPaperTest share getTestCall, so a new tap on either list cancels any test
        // request still in flight. Only the latest tap opens a test.
        if (getTestCall != null) getTestCall.cancel();
        getTestCall = RestClient.getManagerClient().getMemoryTest(requestBody);
        getTestCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            // A non-zero code is handed to ResponseDeal and no screen is opened.
                            return;
                        }
                        MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        MemoryTestActivity.startInstanceActivity(MemoryListActivity.this, result.getData(),
                                JSON.toJSONString(category), MemoryTestActivity.typePractive);
                    } else {
                        MyLog.d(TAG, "getMemoryTest result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMemoryTest", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    MyLog.e(TAG, "getMemoryTest onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Fetches one paper's questions by its id and opens MemoryTestActivity in paper mode. The
     * request flow is the same as getTest.
     */
    public void getPaperTest(final Category category) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
        jsonObject.put("paperId", category.getId());
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        jsonObject.toString());
        if (getTestCall != null) getTestCall.cancel();
        getTestCall = RestClient.getManagerClient().getMemoryPaperDetail(requestBody);
        getTestCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        MemoryTestActivity.startInstanceActivity(MemoryListActivity.this, result.getData(),
                                JSON.toJSONString(category), MemoryTestActivity.typePaper);
                    } else {
                        MyLog.d(TAG, "getMemoryTest result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMemoryTest", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    MyLog.e(TAG, "getMemoryTest onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Converts the raw tree to Category objects and rebuilds categoryList from scratch.
     * generateList only appends, so the clear is needed.
     */
    public void listCategoryTree(JSONArray tree) {
        List<Category> source =
                JSON.parseArray(tree.toString(), Category.class);
        categoryList.clear();
        generateList(categoryList, source);
    }

    // Flattens the tree down to type-2 categories, keeping only entries that have questions for the current mode
    private void generateList(List<Category> volume, List<Category> total) {
        // Categories with type below 2 are walked into recursively. A type-2 category that passes
        // the count check for the current mode becomes a group; one that fails is dropped along
        // with its children. Categories with type above 2 at this level are skipped.
        for (Category category : total) {
            if (type == typeTotal && category.getType() == 2 && category.getTopicNum() > 0) {
                // Children are copied before the live list is cleared and refilled, so the loop
                // never changes the list it iterates. This filters the Category objects themselves
                // in place. For example, children with topic counts 3, 0 and 5 leave two children;
                // null children are dropped too.
                final List<Category> childs = new ArrayList<>(category.getChildren());
                category.getChildren().clear();
                for (Category child : childs) {
                    if (child != null && child.getTopicNum() > 0) {
                        category.getChildren().add(child);
                    }
                }
                volume.add(category);
            } else if (type == typeDone && category.getType() == 2 && category.getCollectionNum() > 0) {
                final List<Category> childs = new ArrayList<>(category.getChildren());
                category.getChildren().clear();
                for (Category child : childs) {
                    if (child != null && child.getCollectionNum() > 0) {
                        category.getChildren().add(child);
                    }
                }
                volume.add(category);
            } else {
                if (category.getType() < 2) {
                    generateList(volume, category.getChildren());
                }
            }
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.sellatia.fakao.action.ACTION_MEMORY_DEGREE_CHANGE".equals(intent.getAction())) {
                // memoryPaperList is null for app types without the paper tab, so the broadcast is
                // ignored there.
                if (memoryPaperList == null) return;
                // A missing id reads as 0 and a missing degree as 0. The first paper whose id
                // matches gets the new degree, and only that row triggers a redraw.
                int id = intent.getIntExtra("id", 0);
                float degree = intent.getFloatExtra("degree", 0);
                if (isFinishing()) return;
                for (Category category : memoryPaperList) {
                    if (id == category.getId()) {
                        category.setDegree(degree);
                        paperAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    };

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // Each tick lowers the counter and shows it. Starting from 4, the ticks show
                    // 3, 2, 1 and 0, and the overlay is hidden on the zero tick, about four
                    // seconds after onCreate.
                    time--;
                    countDown.setText(String.valueOf(time));
                    if (time <= 0) {
                        checkInLayout.setVisibility(View.GONE);
                    } else {
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Set to false by the first onResume, so later resumes reload the list.
     */
    boolean isFirst = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all:
                // The mode buttons only change the temporary mode and their highlight. Nothing is
                // applied until OK.
                temType = typeTotal;
                all.setBackgroundResource(R.drawable.shape_round_text_blue);
                all.setTextColor(0xFFFFFFFF);
                collection.setBackgroundResource(R.drawable.shape_round_gray);
                collection.setTextColor(0xFF000000);
                break;
            case R.id.collection:
                temType = typeDone;
                collection.setBackgroundResource(R.drawable.shape_round_text_blue);
                collection.setTextColor(0xFFFFFFFF);
                all.setBackgroundResource(R.drawable.shape_round_gray);
                all.setTextColor(0xFF000000);
                break;
            case R.id.cancel:
                showSetting(false);
                break;
            case R.id.ok:
                // The temporaries are saved and copied into the committed fields before getList
                // runs, because getList and later getTest calls read the committed fields.
                SharedPreferencesUtil.saveMemorySetting(this, temType, temTopicNum, temFaxueType, temTixingType);
                type = temType;
                topicNum = temTopicNum;
                faxueType = temFaxueType;
                tixingType = temTixingType;
                showSetting(false);
                String temp;
                if (type == 2) {
                    temp = "全部";
                } else {
                    temp = "错题";
                }
                titleView.setTitle("速记本·" + temp);
                getList(true);
                break;
            // The three faxue buttons map to temporary values 1, 2 and 3, and the three tixing
            // buttons below do the same. The settings icon handler uses these values to restore
            // the highlight.
            case R.id.faxue:
                temFaxueType = 1;
                changFaxue(faxue);
                break;
            case R.id.feifaxue:
                temFaxueType = 2;
                changFaxue(feifaxue);
                break;
            case R.id.buxian:
                temFaxueType = 3;
                changFaxue(buxian);
                break;
            case R.id.jianda:
                temTixingType = 1;
                changTixing(jiandaOnly);
                break;
            case R.id.panduantiankong:
                temTixingType = 2;
                changTixing(panduanOnly);
                break;
            case R.id.buxian2:
                temTixingType = 3;
                changTixing(buxian2);
                break;
            case R.id.close:
                checkInLayout.setVisibility(View.GONE);
                break;
            // Switching tabs toggles the settings icon, and that visibility is what refreshEmpty
            // and the getList callbacks use to tell which tab is active.
            case R.id.label_practice:
                labelPractice.setTextSize(18);
                labelPractice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                labelPaper.setTextSize(16);
                labelPaper.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                practiceLine.setVisibility(View.VISIBLE);
                paperLine.setVisibility(View.INVISIBLE);
                titleView.right1.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                listViewPaper.setVisibility(View.GONE);
                break;
            case R.id.label_paper:
                labelPractice.setTextSize(16);
                labelPractice.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                labelPaper.setTextSize(18);
                labelPaper.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                practiceLine.setVisibility(View.INVISIBLE);
                paperLine.setVisibility(View.VISIBLE);
                titleView.right1.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                listViewPaper.setVisibility(View.VISIBLE);
                break;
            // Only swaps the button image; no request is made here.
            case R.id.check_in_btn:
                btnCheckIn.setImageResource(R.drawable.chenck_in_btn_ok);
                break;
            // Toggles the settings panel. When opening, every highlight is redrawn from the
            // committed values, and showSetting also highlights the committed question count.
            case R.id.right1_:
                if (settingLayout.getVisibility() == View.VISIBLE) {
                    showSetting(false);
                } else {
                    switch (type) {
                        case 2:
                            all.setBackgroundResource(R.drawable.shape_round_text_blue);
                            all.setTextColor(0xFFFFFFFF);
                            collection.setBackgroundResource(R.drawable.shape_round_gray);
                            collection.setTextColor(0xFF000000);
                            break;
                        case 1:
                            collection.setBackgroundResource(R.drawable.shape_round_text_blue);
                            collection.setTextColor(0xFFFFFFFF);
                            all.setBackgroundResource(R.drawable.shape_round_gray);
                            all.setTextColor(0xFF000000);
                            break;
                    }
                    if (faxueType == 1) {
                        changFaxue(faxue);
                    } else if (faxueType == 2) {
                        changFaxue(feifaxue);
                    } else {
                        changFaxue(buxian);
                    }

                    if (tixingType == 1) {
                        changTixing(jiandaOnly);
                    } else if (tixingType == 2) {
                        changTixing(panduanOnly);
                    } else {
                        changTixing(buxian2);
                    }

                    showSetting(true);
                }
                break;
            default:
                // Remaining clicks come from the three question-count buttons. Their index in
                // numList maps to 10, 20 or 40. An id that matches none leaves position at -1,
                // which refreshLineView ignores.
                int position = -1;
                for (int i = 0; i < numList.size(); i++) {
                    if (numList.get(i).getId() == v.getId()) {
                        position = i;
                        switch (position) {
                            case 0:
                                temTopicNum = (10);
                                break;
                            case 1:
                                temTopicNum = (20);
                                break;
                            case 2:
                                temTopicNum = (40);
                                break;
                        }
                        break;
                    }
                }
                refreshLineView(position);
                break;
        }
        // Runs after every click so the empty view matches the tab that is now visible.
        refreshEmpty();
    }

    /**
     * Resets all three faxue buttons to gray and then highlights the chosen one, so exactly one
     * stays blue.
     */
    private void changFaxue(TextView fa) {
        faxue.setBackgroundResource(R.drawable.shape_round_gray);
        faxue.setTextColor(0xFF000000);
        feifaxue.setBackgroundResource(R.drawable.shape_round_gray);
        feifaxue.setTextColor(0xFF000000);
        buxian.setBackgroundResource(R.drawable.shape_round_gray);
        buxian.setTextColor(0xFF000000);
        fa.setBackgroundResource(R.drawable.shape_round_text_blue);
        fa.setTextColor(0xFFFFFFFF);
    }

    /**
     * Same single-selection highlight for the three tixing buttons.
     */
    private void changTixing(TextView tf) {
        jiandaOnly.setBackgroundResource(R.drawable.shape_round_gray);
        jiandaOnly.setTextColor(0xFF000000);
        panduanOnly.setBackgroundResource(R.drawable.shape_round_gray);
        panduanOnly.setTextColor(0xFF000000);
        buxian2.setBackgroundResource(R.drawable.shape_round_gray);
        buxian2.setTextColor(0xFF000000);
        tf.setBackgroundResource(R.drawable.shape_round_text_blue);
        tf.setTextColor(0xFFFFFFFF);
    }

    /**
     * Picks the adapter of the visible tab by the settings icon's visibility. The null checks
     * cover the paper adapter, which exists only for typeFashuo.
     */
    private void refreshEmpty() {
        if (titleView.right1.getVisibility() == View.VISIBLE) {
            if (adapter != null && adapter.getGroupCount() == 0) {
                empty.setVisibility(View.VISIBLE);
            } else {
                empty.setVisibility(View.GONE);
            }
        } else {
            if (paperAdapter != null && paperAdapter.getCount() == 0) {
                empty.setVisibility(View.VISIBLE);
            } else {
                empty.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Temporary mode and question count edited by the settings panel and committed on OK.
     */
    int temType, temTopicNum;
    List<ImageView> spotList;
    List<TextView> numList;

    /**
     * Highlights index position in the number and spot rows and resets the other two. A position
     * of -1 leaves both rows unchanged.
     */
    private void refreshLineView(int position) {
        if (position > -1) {
            for (int i = 0; i < numList.size(); i++) {
                if (i == position) {
                    numList.get(i).setTextColor(ContextCompat.getColor(this, R.color.click_text_color));
                    numList.get(i).setTextSize(14);
                    spotList.get(i).setImageResource(R.drawable.memory_setting_spot_p);
                } else {
                    numList.get(i).setTextColor(ContextCompat.getColor(this, R.color.text_gray_input));
                    numList.get(i).setTextSize(10);
                    spotList.get(i).setImageResource(R.drawable.memory_setting_spot_n);
                }
            }
        }
    }

    SparseBooleanArray sparseBooleanArray;

    /**
     * Groups are the entries of categoryList and children are each group's filtered child list.
     * Group and child objects and ids are just their positions.
     */
    class Adapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return categoryList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return categoryList.get(groupPosition).getChildren().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Returns the position rather than the Category. Callers in this class read
            // categoryList directly.
            return groupPosition;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Reuses the recycled row's holder when there is one. Listeners are rebound on every call
         * because a recycled row may now show a different group.
         */
        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            View v;
            GroupHolder holder;
            if (convertView != null) {
                v = convertView;
                holder = (GroupHolder) v.getTag();
            } else {
                v = View.inflate(MemoryListActivity.this, R.layout.error_group_layout, null);
                holder = new GroupHolder();
                holder.content = v.findViewById(R.id.content);
                holder.statusLayout = v.findViewById(R.id.degree_layout);
                holder.groupTitle = v.findViewById(R.id.group_title);
                holder.topicNum = v.findViewById(R.id.topic_num);
                holder.indicator = v.findViewById(R.id.indicator);
                holder.degreeText = v.findViewById(R.id.degree_text);
                holder.logo = v.findViewById(R.id.logo);
                holder.statusArray = new ImageView[7];
                holder.statusArray[0] = v.findViewById(R.id.degree1);
                holder.statusArray[1] = v.findViewById(R.id.degree2);
                holder.statusArray[2] = v.findViewById(R.id.degree3);
                holder.statusArray[3] = v.findViewById(R.id.degree4);
                holder.statusArray[4] = v.findViewById(R.id.degree5);
                holder.statusArray[5] = v.findViewById(R.id.degree6);
                holder.statusArray[6] = v.findViewById(R.id.degree7);
                // The degree text is hidden once at inflation. Progress is shown only through the
                // seven icons.
                holder.degreeText.setVisibility(View.GONE);
                v.setTag(holder);
            }
            Category category = categoryList.get(groupPosition);
            holder.groupTitle.setText(category.getName());
            Drawable defaultDrawable = getResources().getDrawable(R.drawable.placeholder_drawable);
            RequestOptions requestOptions = RequestOptions.placeholderOf(defaultDrawable)
                    .error(defaultDrawable);
            Glide.with(MemoryListActivity.this).load(category.getImgUrl()).apply(requestOptions)
                    .into(holder.logo);
            // In all-questions mode with a done count present, the row shows done over total, for
            // example "5/12". Otherwise it shows the collection count.
            if (category.getDoneNum() != null && type == typeTotal) {
                holder.topicNum.setText(String.format("%s/%s", category.getDoneNum(), category.getTopicNum()));
            } else {
                holder.topicNum.setText(String.valueOf(category.getCollectionNum()));
            }
            // Progress icons appear only when the category has a degree; setStatusLayout turns the
            // fraction into a number of lit icons.
            if (category.getDegree() != null) {
                holder.statusLayout.setVisibility(View.VISIBLE);
                setStatusLayout(category.getDegree(), holder.statusArray);
            } else {
                holder.statusLayout.setVisibility(View.GONE);
            }
            // A long press opens the export dialog. Its confirm button requests a PDF with the
            // dialog's collection and resolve choices, then closes the dialog.
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    exportDialog =
                            new ExportDialog(MemoryListActivity.this, categoryList.get(groupPosition), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    downloadPdf(categoryList.get(groupPosition), exportDialog.get_collection(), exportDialog.get_resolve());
                                    exportDialog.dismiss();
                                }
                            });
                    exportDialog.show();
                    return true;
                }
            });
            // A tap on the group row starts a practice test for the whole group. Expanding is done
            // through the indicator arrow instead.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getTest(categoryList.get(groupPosition));
                }
            });
            if (isExpanded) {
                holder.indicator.setImageResource(R.drawable.ic_expand_less_24dp);
            } else {
                holder.indicator.setImageResource(R.drawable.ic_expand_more_24dp);
            }
            // The click uses the isExpanded value captured when the row was bound. The list
            // rebinds the row after expanding or collapsing, so the arrow and its action stay in
            // step.
            holder.indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpanded) {
                        listView.collapseGroup(groupPosition);
                    } else {
                        listView.expandGroup(groupPosition);
                    }
                }
            });
            return v;
        }

        /**
         * Same binding as the group row, without the logo and arrow. A tap tests this single child
         * category.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            View v;
            if (convertView != null) {
                v = convertView;
                holder = (ChildHolder) v.getTag();
            } else {
                v = View.inflate(MemoryListActivity.this, R.layout.error_child_layout, null);
                holder = new ChildHolder();
                holder.content = v.findViewById(R.id.content);
                holder.statusLayout = v.findViewById(R.id.degree_layout);
                holder.categoryName = v.findViewById(R.id.category_name);
                holder.topicNum = v.findViewById(R.id.topic_num);
                holder.degreeText = v.findViewById(R.id.degree_text);
                holder.statusArray = new ImageView[7];
                holder.statusArray[0] = v.findViewById(R.id.degree1);
                holder.statusArray[1] = v.findViewById(R.id.degree2);
                holder.statusArray[2] = v.findViewById(R.id.degree3);
                holder.statusArray[3] = v.findViewById(R.id.degree4);
                holder.statusArray[4] = v.findViewById(R.id.degree5);
                holder.statusArray[5] = v.findViewById(R.id.degree6);
                holder.statusArray[6] = v.findViewById(R.id.degree7);
                holder.degreeText.setVisibility(View.GONE);
                v.setTag(holder);
            }
            // Looks up the child through categoryList, which generateList has already filtered for
            // the current mode.
            Category category = categoryList.get(groupPosition).getChildren().get(childPosition);
            holder.categoryName.setText(category.getName());
            if (category.getDoneNum() != null && type == typeTotal) {
                holder.topicNum.setText(String.format("%s/%s", category.getDoneNum(), category.getTopicNum()));
            } else {
                holder.topicNum.setText(String.valueOf(category.getCollectionNum()));
            }
            if (category.getDegree() != null) {
                holder.statusLayout.setVisibility(View.VISIBLE);
                setStatusLayout(category.getDegree(), holder.statusArray);
            } else {
                holder.statusLayout.setVisibility(View.GONE);
            }
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    exportDialog =
                            new ExportDialog(MemoryListActivity.this, categoryList.get(groupPosition).getChildren().get(childPosition), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    downloadPdf(categoryList.get(groupPosition).getChildren().get(childPosition), exportDialog.get_collection(), exportDialog.get_resolve());
                                    exportDialog.dismiss();
                                }
                            });
                    exportDialog.show();
                    return true;
                }
            });
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getTest(categoryList.get(groupPosition).getChildren().get(childPosition));
                }
            });
            return v;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable by the list itself. Taps are handled by the row's own
            // click listener set in getChildView.
            return false;
        }
    }

    /**
     * Plain adapter over memoryPaperList. It is created only for the typeFashuo app type.
     */
    class PaperAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return memoryPaperList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            PaperHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(MemoryListActivity.this).inflate(R.layout.item_memory_card, parent, false);
                holder = new PaperHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (PaperHolder) view.getTag();
            }
            holder.title.setText(memoryPaperList.get(position).getTitle());
            // Shows the paper's question count inside a fixed label.
            holder.count.setText(String.format("共%s题", memoryPaperList.get(position).getTopicNum()));
            // The progress icons are updated only when the paper has a degree.
            if (memoryPaperList.get(position).getDegree() != null) {
                setStatusLayout(memoryPaperList.get(position).getDegree(), holder.statusArray);
            }
            // A long press on a paper exports it at once without the options dialog; a tap opens
            // its test.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    downloadPaperPdf(memoryPaperList.get(position));
                    return true;
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPaperTest(memoryPaperList.get(position));
                }
            });
            return view;
        }
    }

    /**
     * Cached child views of a group row, filled once at inflation and reused through the view tag.
     */
    private class GroupHolder {
        RelativeLayout content;
        LinearLayout statusLayout;
        TextView groupTitle, topicNum, degreeText;
        ImageView indicator, logo;
        ImageView[] statusArray;
    }

    /**
     * Cached child views of a child row, filled the same way as GroupHolder but without logo and
     * indicator.
     */
    private class ChildHolder {
        RelativeLayout content;
        LinearLayout statusLayout;
        TextView categoryName, topicNum, degreeText;
        ImageView[] statusArray;
    }

    /**
     * Cached views of a paper card. The seven progress icons are looked up once here.
     */
    private class PaperHolder {
        TextView title, count;
        ImageView[] statusArray;

        public PaperHolder(View view) {
            title = view.findViewById(R.id.title);
            count = view.findViewById(R.id.count);
            statusArray = new ImageView[7];
            statusArray[0] = view.findViewById(R.id.db1);
            statusArray[1] = view.findViewById(R.id.db2);
            statusArray[2] = view.findViewById(R.id.db3);
            statusArray[3] = view.findViewById(R.id.db4);
            statusArray[4] = view.findViewById(R.id.db5);
            statusArray[5] = view.findViewById(R.id.db6);
            statusArray[6] = view.findViewById(R.id.db7);
        }
    }

    /**
     * A committed count of 10 or 20 selects index 0 or 1, and any other value selects the 40
     * button at index 2. The panel fades in from 0.2 to full alpha or fades out to zero over 200
     * ms, and its visibility is set right after the animation starts.
     */
    private void showSetting(boolean isShow) {
        Animation animation;
        if (isShow) {
            int position;
            if (topicNum == 10) {
                position = 0;
            } else if (topicNum == 20) {
                position = 1;
            } else {
                position = 2;
            }
            refreshLineView(position);
            animation = new AlphaAnimation(0.2f, 1.0f);
        } else {
            animation = new AlphaAnimation(1f, 0.0f);
        }
        animation.setDuration(200);
        settingLayout.startAnimation(animation);
        settingLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void setStatusLayout(float fDegree, ImageView[] statusArray) {
        // The fraction is scaled to seven icons and rounded up, so any positive degree lights at
        // least one. For example, 0.5 gives ceil(3.5) = 4 lit icons, 0 lights none, and 1 or more
        // lights all seven.
        int degree = (int) Math.ceil(fDegree * 7);
        for (int i = 0; i < statusArray.length; i++) {
            if (i < degree) {
                ImageView view = statusArray[i];
                view.setImageResource(getDragonBall(i, true));
            } else {
                ImageView view = statusArray[i];
                view.setImageResource(getDragonBall(i, false));
            }
            // Each icon is made visible here, whatever its state was in the recycled layout.
            statusArray[i].setVisibility(View.VISIBLE);
        }

    }

    /**
     * Maps an icon index 0 to 6 to its lit or unlit drawable. Any other index returns 0.
     */
    private int getDragonBall(int index, boolean isP) {
        int result = 0;
        switch (index) {
            case 0:
                result = isP ? R.drawable.dragonball1_p : R.drawable.dragonball1_n;
                break;
            case 1:
                result = isP ? R.drawable.dragonball2_p : R.drawable.dragonball2_n;
                break;
            case 2:
                result = isP ? R.drawable.dragonball3_p : R.drawable.dragonball3_n;
                break;
            case 3:
                result = isP ? R.drawable.dragonball4_p : R.drawable.dragonball4_n;
                break;
            case 4:
                result = isP ? R.drawable.dragonball5_p : R.drawable.dragonball5_n;
                break;
            case 5:
                result = isP ? R.drawable.dragonball6_p : R.drawable.dragonball6_n;
                break;
            case 6:
                result = isP ? R.drawable.dragonball7_p : R.drawable.dragonball7_n;
                break;
        }
        return result;
    }

    /**
     * One export call is shared by both export methods, so starting an export cancels any export
     * still in flight.
     */
    Call<BaseResponse> getTestCall, downloadMemoryPdf;
    private ExportDialog exportDialog;

    /**
     * Asks the server to build a PDF for one category with the collection and resolve flags from
     * ExportDialog. The returned data string is passed to ToPDFHintDialog as the file URL.
     */
    public void downloadPdf(final Category category, int collection, int resolve) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        Integer ruserId = MyApplication.getMyApplication().getUserInfo().getId();
        // Cancelling the earlier export first means only the latest request opens a hint dialog.
        if (downloadMemoryPdf != null) downloadMemoryPdf.cancel();
        downloadMemoryPdf = RestClient.getStudyApiInterface().memoryToPdf(
                category.getName(), ruserId, category.getId(), collection, resolve
        );
        downloadMemoryPdf.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        String url = result.getData();
                        new ToPDFHintDialog(getContext(), category, url).show();
                    } else {
                        MyLog.d(TAG, "downloadMemoryPdf result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("downloadMemoryPdf", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    MyLog.e(TAG, "downloadMemoryPdf onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Exports one paper using its title and id. The response is handled the same way as in
     * downloadPdf.
     */
    public void downloadPaperPdf(final Category category) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        Integer ruserId = MyApplication.getMyApplication().getUserInfo().getId();
        if (downloadMemoryPdf != null) downloadMemoryPdf.cancel();
        downloadMemoryPdf = RestClient.getManagerClient().exportMemoryPaper(
                category.getTitle(), category.getId(), ruserId
        );
        downloadMemoryPdf.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        String url = result.getData();
                        new ToPDFHintDialog(getContext(), category, url).show();
                    } else {
                        MyLog.d(TAG, "downloadMemoryPdf result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("downloadMemoryPdf", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    MyLog.e(TAG, "downloadMemoryPdf onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open settings panel first and leaves the screen only when the panel is
        // already hidden.
        if (settingLayout.getVisibility() == View.VISIBLE) {
            showSetting(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Committed and temporary values of the two extra filters, each 1, 2 or 3 as set by the
     * settings buttons. They are sent to the server only for the typeFashuo app type.
     */
    int faxueType, tixingType, temFaxueType, temTixingType;
}
