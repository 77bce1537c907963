/*
 * Shows case-practice categories in a two-level expandable list and a bottom buy bar whose text
 * depends on the user's access level. Each onResume, and each payment success signal from the
 * handler or the local broadcast, calls getDataFromNet. Its callback refills categoryList for the
 * adapter, stores the access record in MyApplication.fastCaseVip, and then refreshVip redraws the
 * buy bar from that shared record. onCreate must register the receiver and build shopTools and
 * payUtils before they are used. onDestroy unregisters the receiver and cancels pending calls.
 */
package com.sellatia.fakao.activity.fastSub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.FastSubExpeDialog;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.FastCaseVip;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.util.PayUtils;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.CustomExpandableListView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.routercore.routermap.AppRouterMap;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = AppRouterMap.FAST_SUB_LIST_ACT_MAP)
public class FastSubListActivity extends BaseActivity implements View.OnClickListener {

    TitleView titleView;
    //购买
    View buyLayout;
    TextView buyHint;
    TextView buyBtn;
    CustomExpandableListView listView;

    EmptyView emptyView;

    /**
     * Backing data for the adapter; it is created once in onCreate and refilled in place so the
     * adapter keeps the same list reference.
     */
    List<Category> categoryList;
    Adapter adapter;

    /**
     * The list request in flight, if any; a new fetch cancels it, and onDestroy cancels it as
     * well.
     */
    Call<BaseResponse> fastCall;

    /**
     * Preference key under which refreshVip remembers that the subjective-VIP dialog has been
     * shown.
     */
    String keyIsFirstShowSubVip = "keyIsFirstShowSubVip";

    ShopTools shopTools;
    /**
     * Guards the trial dialog in refreshVip so it opens at most once per activity instance; it is
     * not persisted, so a new instance shows it again.
     */
    boolean hasShowHint;
    /**
     * Keeps a request for the deadline dialog alive when the call that asked for it is cancelled
     * by a newer fetch; it is cleared only when a call completes or fails without being cancelled.
     */
    boolean pendingDealineHint;
    // 1: payment succeeded, 2: message to show, 4: reload the list
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // Payloads that are not strings, or empty strings, are ignored without a
                    // toast.
                    if (msg.obj instanceof String) {
                        String result = (String) msg.obj;
                        if (!TextUtils.isEmpty(result)) {
                            MyApplication.getMyApplication().toast(result, 0);
                        }
                    }
                    break;
                case 1:
                    // Payment results can arrive after the screen starts closing, so reloading and
                    // toasting are skipped then.
                    if (!isFinishing() && !isDestroyed()) {
                        getDataFromNet(true);
                        MyApplication.getMyApplication().toast("购买成功", 0);
                    }
                    break;
                case 4:
                    if (!isFinishing() && !isDestroyed()) {
                        getDataFromNet(false);
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
    PayUtils payUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every method in this class brackets its body with this log record and a MonitorTime
        // start/end pair.
        LogSaveManager.getInstance().record(Log.INFO,"/FastSubListActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_sub_list);
        titleView = findViewById(R.id.title_view);
        buyLayout = findViewById(R.id.buy_layout);
        buyHint = findViewById(R.id.buy_hint);
        buyBtn = findViewById(R.id.buy_btn);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty);


        // The back control and the right-hand text both route to this activity's onClick, which
        // tells them apart by view id.
        titleView.setBackListener(this);
        titleView.setTitle("案例速练");
        titleView.rightText1.setText("练习记录");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.text_dark));
        titleView.rightText1.setTextSize(13);
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setOnClickListener(this);
        buyBtn.setOnClickListener(this);


        categoryList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        // While the list has no groups the empty view is shown in its place, and getDataFromNet
        // switches it between loading and empty states.
        listView.setEmptyView(emptyView);


        // Clears the shared access record, so no value left by an earlier screen is read before
        // this screen's first response arrives.
        MyApplication.fastCaseVip = null;
        shopTools = new ShopTools(this);
        // payUtils is built with the same handler, and it is also handed to the trial dialog in
        // refreshVip.
        payUtils = new PayUtils(this, handler, 1);
        IntentFilter filter = new IntentFilter(Constant.ACTION_WXPAY_SUCCESS);
        // Registered here and unregistered in onDestroy, so payment broadcasts reach this screen
        // for its whole lifetime, not only while it is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubListActivity","method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/FastSubListActivity", "method:onDestroy");
        MonitorTime.start();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (shopTools != null) {
            // Cancels shopTools work still pending when the screen goes away.
            shopTools.cancel();
        }
        if (fastCall != null) {
            fastCall.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubListActivity", "method:onDestroy");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(Log.INFO,"/FastSubListActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        // Fetching on every resume refreshes answered counts and access state after the user comes
        // back from a practice screen or a purchase.
        getDataFromNet(false);
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubListActivity","method:onResume");
    }


    public static void startInstanceActivity(Context context) {
        LogSaveManager.getInstance().record(Log.INFO,"/FastSubListActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, FastSubListActivity.class);
        // With CLEAR_TOP, an existing instance in the task is brought forward and the activities
        // above it are finished, instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubListActivity","method:startInstanceActivity");
    }

    /**
     * When showDealineHint is true, a successful reload may also show the post-purchase dialog
     * with the access expiry date.
     */
    public void getDataFromNet(boolean showDealineHint) {
        LogSaveManager.getInstance().record(Log.INFO,"/FastSubListActivity", "method:getDataFromNet");
        MonitorTime.start();
        emptyView.setLoading();
        if (fastCall != null) {
            fastCall.cancel();
        }
        // Example: a payment success calls this with true, then onResume calls it with false
        // before the first reply. The first call is cancelled, but withDealineHint is false ||
        // true, so the dialog still appears after the second call returns.
        final boolean withDealineHint = showDealineHint || pendingDealineHint;
        pendingDealineHint = withDealineHint;

        JSONObject param = new JSONObject();
        if (MyApplication.getMyApplication().checkIsLogin()) {
            // Without a login the body is an empty JSON object, and the server's default list is
            // shown.
            param.put("ruserId", UserRouterService.getUserId());
        }
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toString());
        fastCall = RestClient.getNewStudyApi().getFastSubList(body);

        fastCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // A completed response consumes any pending hint request, whether or not it
                // succeeds.
                pendingDealineHint = false;
                emptyView.setEmpty();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A code of 0 means success; any other code goes to ResponseDeal.
                        if (baseResponse.getCode() == 0) {
                            JSONArray jsonArray = JSON.parseArray(baseResponse.getData());
                            // An empty or missing data array keeps the categories already shown
                            // rather than clearing them.
                            if (jsonArray != null && jsonArray.size() > 0) {
                                categoryList.clear();
                                categoryList.addAll(JSON.parseArray(jsonArray.toString(), Category.class));
                                adapter.notifyDataSetChanged();
                            }

                            // The access record is parsed from extraData even when the category
                            // array was empty.
                            MyApplication.fastCaseVip = JSON.parseObject(baseResponse.getExtraData(), FastCaseVip.class);

                            // If the screen is closing, or no access record came back, the buy bar
                            // is left as it was and refreshVip does not run.
                            if (isDestroyed() || isFinishing() || MyApplication.fastCaseVip == null) {
                                return;
                            }

                            // The expiry dialog is shown only for a caseVip of 2 without the
                            // subjective VIP flag, and only when this fetch or a cancelled earlier
                            // one asked for it.
                            if (withDealineHint &&
                                    MyApplication.fastCaseVip.getIsSubjectiveVip() != 1 &&
                            MyApplication.fastCaseVip.getCaseVip() == 2) {
                                new NormalDialog.Builder(FastSubListActivity.this)
                                        .setTitle("恭喜你购买成功")
                                        .setContent(DateUtil.getDateString(MyApplication.fastCaseVip.getCaseDeadTime(), "案例速练权限到期时间：yyyy.M.d"))
                                        .setOkText("知道了")
                                        .setOkColor(getResources().getColor(R.color.theme_color))
                                        .build()
                                        .show();
                            }
                            refreshVip();
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    // HTTP-level failures are reported with a fixed label and the status code.
                    ResponseDeal.dealHttpResponse("listTreeCategory", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancellation comes from a newer fetch or from onDestroy; returning here leaves
                // pendingDealineHint set for the newer call and avoids a failure toast.
                if (call.isCanceled()) {
                    return;
                }
                pendingDealineHint = false;
                emptyView.setEmpty();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubListActivity","method:getDataFromNet");
    }


    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(Log.INFO,"/FastSubListActivity", "method:onClick");
        MonitorTime.start();
        switch (v.getId()) {
            case R.id.back_:
                onBackPressed();
                break;
            case R.id.right_text1_:
                // Opens the topic list in history mode, with no category.
                FastSubTopicListActivity.startInstanceActivity(this, null, FastSubTopicListActivity.typeHistory);
                break;
            case R.id.buy_btn:
                // Loads the purchasable goods through shopTools; the buy result comes back through
                // the handler or the payment broadcast.
                shopTools.getFastSubGoods(6, false);
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubListActivity","method:onClick");
    }

    /**
     * Later branches overwrite the text and visibility set by earlier ones, so their order decides
     * the final buy bar. Example: caseVip 2, not a subjective VIP, countDays 10 and leftTimes
     * null. The first branch writes the trial text and hides the bar (10 > 7). The next branch
     * then replaces the text with the expiry date, hides the button and keeps the bar hidden.
     */
    private void refreshVip() {
        LogSaveManager.getInstance().record(Log.INFO,"/FastSubListActivity", "method:refreshVip");
        MonitorTime.start();
        FastCaseVip fastCaseVip = MyApplication.fastCaseVip;
        // Defaults applied before any branch: the button reads as an "open access" action and the
        // bar is shown, which is what a null record leaves on screen.
        buyBtn.setText("开通权限");
        showHint(true);
        if (fastCaseVip != null) {
            // For a caseVip of 1 the trial dialog opens once per instance, and the bar invites the
            // user to buy access to all subjects.
            if (fastCaseVip.getCaseVip() == 1) {
                if (!hasShowHint) {
                    SellaTiaCollect.view_sample_one(MyApplication.getAppContext());
                    FastSubExpeDialog fastSubExpeDialog = new FastSubExpeDialog(this, shopTools, payUtils);
                    fastSubExpeDialog.show();
                    hasShowHint = true;
                }
                buyHint.setText("开通权限享受所有科目案例速练练习");
                buyBtn.setVisibility(View.VISIBLE);

            }
            int countDays = fastCaseVip.getCountDownDay();
            // For trial users the text shows the remaining uses and days; a countDays of 0 or less
            // prints the "today" character instead of a number. The bar shows only when 7 or fewer
            // days remain, for example 3 days shows it and 8 hides it.
            if (fastCaseVip.getCaseVip() == 2 && fastCaseVip.getIsSubjectiveVip() != 1) {
                buyHint.setText(String.format("体验次数还剩%s次请在%s天内使用",
                        fastCaseVip.getLeftTimesValue(), countDays > 0 ? countDays : "今"));
                buyBtn.setVisibility(View.VISIBLE);
                if (countDays <= 7) {
                    showHint(true);
                } else {
                    showHint(false);
                }
            }
            // A null leftTimes marks access that is not counted in uses, so the bar shows the
            // expiry date and the button is hidden. Subjective VIPs never see the bar here,
            // whatever countDays is.
            if ((fastCaseVip.getIsSubjectiveVip() == 1 || fastCaseVip.getCaseVip() == 2) &&
                    fastCaseVip.getLeftTimes() == null) {
                buyHint.setText(DateUtil.getDateString(fastCaseVip.getCaseDeadTime(),
                        "案例速练权限到期时间：yyyy.MM.dd"));
                buyBtn.setVisibility(View.GONE);
                if (countDays <= 7 && fastCaseVip.getIsSubjectiveVip() != 1) {
                    showHint(true);
                } else {
                    showHint(false);
                }
            }
            // For a caseVip of 3 the expired date is shown and the button becomes a renewal
            // action; the bar keeps the visibility set earlier.
            if (fastCaseVip.getCaseVip() == 3) {
                buyHint.setText(DateUtil.getDateString(fastCaseVip.getCaseDeadTime(),
                        "权限已到期，到期时间：yyyy.MM.dd"));
                buyBtn.setVisibility(View.VISIBLE);
                buyBtn.setText("立即续费");
            }
            if (fastCaseVip.getIsSubjectiveVip() == 1) {
                // The explanatory dialog for subjective VIPs is gated by the stored flag, and
                // false is saved right after showing it so later refreshes skip it.
                if (SharedPreferencesUtil.getIsFirst(this, keyIsFirstShowSubVip)) {
                    new NormalDialog.Builder(this)
                            .setTitle("你是vip学员")
                            .setContent("由于你是主观题vip学员，可以直接享受案例速练的权限")
                            .setOkText("知道了")
                            .setOkColor(getResources().getColor(R.color.theme_color))
                            .build().show();
                    SharedPreferencesUtil.saveIsFirst(this, false, keyIsFirstShowSubVip);
                }
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubListActivity","method:refreshVip");
    }

    private void showHint(boolean isShow) {
        LogSaveManager.getInstance().record(Log.INFO,"/FastSubListActivity", "method:showHint");
        MonitorTime.start();
        // GONE rather than INVISIBLE, so the list can take the freed space.
        buyLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubListActivity","method:showHint");
    }

    class Adapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return categoryList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A category with null children is treated as having none, so its group expands to
            // nothing.
            if (categoryList.get(groupPosition).getChildren() != null) {
                return categoryList.get(groupPosition).getChildren().size();
            }
            return 0;
        }


        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are list positions, which stay valid only while categoryList is replaced as a
            // whole before notifyDataSetChanged.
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

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            // Rows are recycled; the holder stored as the tag avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(FastSubListActivity.this).inflate(R.layout.item_fast_group, parent, false);
                holder = new GroupHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            Category category = categoryList.get(groupPosition);
            holder.name.setText(category.getName());
            holder.totalNum.setText(String.format("题目数量：%s", category.getSubjectiveTopicNum()));
            holder.doneNum.setText(String.format("你已作答：%s", category.getDoneSubjectiveNum()));
            // Expanded groups get a top-rounded background and a divider so they join their
            // children; collapsed groups are fully rounded.
            if (isExpanded) {
                holder.arrow.setImageResource(R.drawable.arrow_round_up);
                holder.line.setVisibility(View.VISIBLE);
                holder.root.setBackgroundResource(R.drawable.shape_top_round8_white);
            } else {
                holder.arrow.setImageResource(R.drawable.arrow_round_down);
                holder.line.setVisibility(View.GONE);
                holder.root.setBackgroundResource(R.drawable.shape_round8_white);
            }

            // The click handler is bound anew on each bind, and toggles using the expansion state
            // captured at this call.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpanded) {
                        listView.collapseGroup(groupPosition);
                    } else {
                        listView.expandGroup(groupPosition);
                    }
                }
            });
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ChildHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(FastSubListActivity.this).inflate(R.layout.item_fast_child, parent, false);
                holder = new ChildHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            // The last child gets a bottom-rounded background and a spacer, which closes the card
            // opened by the expanded group. Other children are plain white with no spacer.
            if (childPosition == getChildrenCount(groupPosition) - 1) {
                holder.blank.setVisibility(View.VISIBLE);
                holder.root.setBackgroundResource(R.drawable.shape_bottom_round8_white);
            } else {
                holder.blank.setVisibility(View.GONE);
                holder.root.setBackgroundColor(Color.WHITE);
            }
            // Children are read from the group's own child list; a child position exists only when
            // getChildrenCount found that list non-null.
            final Category category = categoryList.get(groupPosition).getChildren().get(childPosition);
            holder.name.setText(category.getName());
            // Shows answered over total for this subcategory, for example "已答：3/20".
            holder.num.setText(String.format("已答：%s/%s", category.getDoneSubjectiveNum(), category.getSubjectiveTopicNum()));
            holder.enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped subcategory is serialised to JSON with Gson and passed to the
                    // topic list in topic mode.
                    FastSubTopicListActivity.startInstanceActivity(FastSubListActivity.this, GsonUtils.toJson(category), FastSubTopicListActivity.typeTopic);
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }


    class GroupHolder {
        View root;
        TextView name;
        View line;
        TextView totalNum;
        TextView doneNum;
        ImageView arrow;
        View blank;

        GroupHolder(View view) {
            root = view.findViewById(R.id.root);
            name = view.findViewById(R.id.name);
            line = view.findViewById(R.id.line);
            totalNum = view.findViewById(R.id.total_num);
            doneNum = view.findViewById(R.id.done_num);
            arrow = view.findViewById(R.id.arrow);
            blank = view.findViewById(R.id.blank);
        }
    }

    class ChildHolder {
        View root;
        TextView name;
        TextView num;
        TextView enter;
        View blank;

        ChildHolder(View view) {
            root = view;
            blank = view.findViewById(R.id.blank);
            name = view.findViewById(R.id.name);
            num = view.findViewById(R.id.num);
            enter = view.findViewById(R.id.enter);
        }
    }

    /**
     * Handles the same payment success as handler message 1: it reloads with the deadline dialog
     * requested and shows the success toast, unless the screen is closing.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_WXPAY_SUCCESS.equals(intent.getAction())) {
                if (!isFinishing() && !isDestroyed()) {
                    getDataFromNet(true);
                    MyApplication.getMyApplication().toast("购买成功", 0);
                }
            }
        }
    };
}
