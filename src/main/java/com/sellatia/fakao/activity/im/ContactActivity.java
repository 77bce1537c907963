/*
 * Shows the contact list as two tabs in a ViewPager: friends sorted by letter, and friend groups.
 * A vertical letter strip on the first tab lets the user drag to a letter. Dragging moves a
 * floating letter bubble, collapses the app bar and asks SortContactFragment to jump to that
 * letter. A local broadcast and onResume keep the friend count in the title current. Managers get
 * an extra title button that first asks the server, through checkShow, whether they may enter a
 * multi-select mode. That mode drives the siliao bar, the choose-all toggle and SendSiliaoDialog,
 * all working on the fragment's check map.
 */
package com.sellatia.fakao.activity.im;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.ViewPagerAdapter;
import com.sellatia.fakao.dialog.SendSiliaoDialog;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.fragment.im.GroupContactFragment;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.fragment.im.SortContactFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactActivity extends BaseActivity implements View.OnClickListener {

    TitleView titleView;
    SlidingTabLayout tabLayout;
    ViewPager pager;
    TextView seek, currentLetter,myGroup;
    /**
     * Collapsed while the letter strip is used, so that the sorted list gets the whole screen
     * below the title.
     */
    AppBarLayout appBarLayout;
    View newFriend,newFriendIc;
    View siliaoLayout;
    View startSiliao;
    TextView chooseAll;

    /**
     * Slot of the letter strip last touched: 0 is the slot above the letters, and k > 0 maps to
     * allLetters[k - 1].
     */
    int currentPosition;//目标位
    int totalLetterNum;//全部位
    /**
     * Stays 0 until the post in onCreate runs after layout.
     */
    int totalHeight;//总长
    String[] allLetters;

    /**
     * Only the latest manager-permission request; a new request or onDestroy cancels it.
     */
    Call<BaseResponse> baseResponseCall;

    SortContactFragment sortContactFragment;
    GroupContactFragment groupContactFragment;

    /**
     * Absolute app bar offset from the previous callback, so that changes of state can be
     * detected.
     */
    int oldOffset;

    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ContactActivity.class);
        context.startActivity(intent);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        titleView = (TitleView) findViewById(R.id.title_view);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        pager = (ViewPager) findViewById(R.id.pager);
        seek = (TextView) findViewById(R.id.seek);
        currentLetter = (TextView) findViewById(R.id.current_letter);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        myGroup = (TextView) findViewById(R.id.my_group);
        siliaoLayout = findViewById(R.id.siliao_layout);
        startSiliao = findViewById(R.id.start_siliao);
        chooseAll = (TextView) findViewById(R.id.choose_all);
        newFriend = findViewById(R.id.new_friend);
        newFriendIc = findViewById(R.id.new_friend_ic);

        myGroup.setOnClickListener(this);
        startSiliao.setOnClickListener(this);
        chooseAll.setOnClickListener(this);
        newFriend.setOnClickListener(this);

        titleView.setTitle("联系人");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setRight1(R.drawable.ic_search_black, this);

        // Only managers get the title text button, which toggles the siliao selection mode in
        // onClick.
        if (MyApplication.getMyApplication().getUserInfo().isManager()) {
            titleView.rightText1.setText("私聊");
            titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
            titleView.rightText1.setVisibility(View.VISIBLE);
            titleView.rightText1.setOnClickListener(this);
        }


        allLetters = getResources().getStringArray(R.array.allLetters);
        // One slot more than there are letters, because slot 0 stands for the top of the list
        // rather than a letter.
        totalLetterNum = allLetters.length + 1;
        // Builds the strip as one letter per line, so each letter takes an equal share of the
        // view's height, which the touch maths relies on.
        for (String letter : allLetters) {
            if (TextUtils.isEmpty(seek.getText())) {
                seek.setText(letter);
            } else {
                seek.append("\n" + letter);
            }
        }

        generateTab();

        // The height is read in a posted runnable because the view has not been measured yet
        // during onCreate.
        seek.post(new Runnable() {
            @Override
            public void run() {
                totalHeight = seek.getHeight();
            }
        });
        currentLetter.setVisibility(View.INVISIBLE);
        seek.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Clamps y to [0, totalHeight - 1] so that the slot index stays below
                    // totalLetterNum and allLetters[currentPosition - 1] stays in bounds. For
                    // example, with 26 letters (27 slots) and a height of 540, y = 100 gives 100 *
                    // 27 / 540 = 5, which selects allLetters[4].
                    float y = event.getY() >= totalHeight ? totalHeight - 1 : event.getY();
                    y = y < 0 ? 0 : y;
                    int position = (int) (y * totalLetterNum / totalHeight);
                    if (position != currentPosition) {
                        currentPosition = position;
                    }
                    showLetter(true);
                    // Slot 0 expands the app bar to show the top of the list; any other slot
                    // collapses it and scrolls the sorted fragment to the letter.
                    if (currentPosition == 0) {
                        appBarLayout.setExpanded(true, false);
                    } else {
                        appBarLayout.setExpanded(false, false);
                        sortContactFragment.showCurrentLetter(allLetters[currentPosition - 1]);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    showLetter(false);
                }
                // Consumes every event so the strip keeps receiving MOVE and UP events for the
                // whole drag.
                return true;
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Calls the fragment only when the bar crosses between fully expanded (offset 0)
                // and any collapsed offset, not on every scroll step.
                if (oldOffset == 0 && Math.abs(verticalOffset) > 0) {
                    sortContactFragment.showDrawColor(true);
                } else if (oldOffset != 0 && Math.abs(verticalOffset) == 0) {
                    sortContactFragment.showDrawColor(false);
                }
                oldOffset = Math.abs(verticalOffset);
            }
        });
        // Registered here and unregistered in onDestroy, so the title count is refreshed whenever
        // friend loading finishes while this screen exists.
        IntentFilter f = new IntentFilter();
        f.addAction("com.sellatia.fakao.action.ACTION_IM_GET_FRIEND_DONE");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, f);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.sellatia.fakao.action.ACTION_IM_GET_FRIEND_DONE".equals(action)) {
                refreshTitle();
            }
        }
    };

    /**
     * Leaves the plain title in place until IMFragment.friendList has been loaded.
     */
    private void refreshTitle() {
        if (IMFragment.friendList != null) {
            titleView.setTitle("联系人(" + IMFragment.friendList.size() + ")");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTitle();
        // The new-friend badge shows only when the latest system message time is later than the
        // last time the messages were read, and it is checked again each time the screen resumes.
        long reaL = SharedPreferencesUtil.getLastReadSystemMsgTime(this);
        if (IMFragment.currentSystemMsgTime > reaL) {
            newFriendIc.setVisibility(View.VISIBLE);
        } else {
            newFriendIc.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // Cancelling makes the callback's onFailure see isCanceled, so it shows no toast and
        // touches no dialog after the activity is gone.
        if (baseResponseCall != null)
            baseResponseCall.cancel();
        super.onDestroy();
    }

    /**
     * Page 0 holds the sorted list and page 1 the groups; the tab titles follow the same order.
     */
    private void generateTab() {
        sortContactFragment = new SortContactFragment();
        groupContactFragment = new GroupContactFragment();
        List<Fragment> fragmentList = new LinkedList<>();
        fragmentList.add(sortContactFragment);
        fragmentList.add(groupContactFragment);

        ViewPagerAdapter adapter = new ViewPagerAdapter(this.getSupportFragmentManager(), fragmentList);
        pager.setAdapter(adapter);

        String[] _title = {"字母排序", "我的分组"};
        tabLayout.setViewPager(pager, _title);
        tabLayout.setCurrentTab(0);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The letter strip only applies to the sorted list, so it is hidden on the groups
                // page.
                seek.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                if (position == 0) {
                    // On returning to page 0, the siliao bar is shown again only if the fragment
                    // is still in selection mode.
                    if (sortContactFragment != null && sortContactFragment.isShowSiliao()) {
                        siliaoLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    siliaoLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    public void refreshAll(){
        // Start with "all checked" only if there are friends. Any friend without an entry in the
        // check map clears it, and the choose-all icon then shows unchecked.
        boolean b = IMFragment.friendList != null && IMFragment.friendList.size() != 0;
        if(b && sortContactFragment != null){
            Map<String,String> checkMap = sortContactFragment.getCheckMap();
            for (IMUser user : IMFragment.friendList){
                if(!checkMap.containsKey(user.getAccount())){
                    b = false;
                    break;
                }
            }
        }
        Drawable drawable;
        if (b) {
            drawable = getResources().getDrawable(R.drawable.check_ic_p);
        } else {
            drawable = getResources().getDrawable(R.drawable.check_ic_n);
        }
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        chooseAll.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Shows the bubble only for letter slots (position > 0); slot 0 and finger-up hide it.
     */
    private void showLetter(boolean b) {
        if (b && currentPosition > 0) {
            int height = totalHeight / totalLetterNum;
            // Places the bubble's centre on the centre of the touched slot, measured from a fixed
            // 150dp offset. For example, with slots 20px high, a bubble 40px high and 150dp =
            // 450px, top = 450 - 20 + 10 = 440, so slot 5 is laid out from 540 to 580.
            int top = (DeviceUtil.dp2px(this, 150) - currentLetter.getHeight() / 2 + height / 2);
            String letter = allLetters[currentPosition - 1];
            currentLetter.setText(letter);
            // Calls layout directly to move the bubble without a new layout pass; a later layout
            // pass can put it back to its layout position.
            currentLetter.layout(currentLetter.getLeft(),
                    top + currentPosition * height,
                    currentLetter.getRight(),
                    top + currentPosition * height + currentLetter.getHeight());
            currentLetter.setVisibility(View.VISIBLE);
        } else {
            currentLetter.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_all:
                if(sortContactFragment != null){
                    sortContactFragment.chooseAll();
                }
                break;
            case R.id.new_friend:
                SystemMsgActivity.startInstanceActivity(this);
                break;
            case R.id.my_group:
                MyGroupActivity.startInstanceActivity(this,0);
                break;
            // Sending needs at least one checked contact; the check map comes from the sorted-list
            // fragment.
            case R.id.start_siliao:
                if(sortContactFragment == null){
                    return;
                }
                if(sortContactFragment.getCheckMap() == null || sortContactFragment.getCheckMap().size() == 0){
                    MyApplication.getMyApplication().toast("请选择私聊对象", Toast.LENGTH_SHORT);
                    return;
                }
                SendSiliaoDialog dialog = new SendSiliaoDialog(this,sortContactFragment.getCheckMap());
                dialog.show();
                // However the dialog closes, selection mode ends and the siliao bar is hidden.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(sortContactFragment != null){
                            sortContactFragment.hideSiliao();
                            siliaoLayout.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            case R.id.right1_:
                SearchMyFriendActivity.startInstanceActivity(this,0);
                break;
            // Toggles selection mode: it hides straight away, but it shows only after checkShow
            // gets a success response from the server.
            case R.id.right_text1_:
                if(sortContactFragment != null){
                    if(sortContactFragment.isShowSiliao()) {
                        sortContactFragment.hideSiliao();
                        siliaoLayout.setVisibility(View.GONE);
                    } else {
                        checkShow();
                    }
                }
                // Runs at once after either branch, so it uses the check map as it is before any
                // checkShow response arrives.
                refreshAll();
                break;
        }
    }

    /**
     * Asks the IM API whether the current user may use the siliao mode, sending {"ruserId":
     * current id} as a JSON body.
     */
    private void checkShow(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());

        if (!remindDialog.isShowing()){
            remindDialog.show();
        }

        // Cancelling the earlier call stops a late response to it from changing the UI after a
        // newer request.
        if (baseResponseCall != null) {
            baseResponseCall.cancel();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        baseResponseCall = RestClient.getImApiInterface().checkCanSiliao(requestBody);
        baseResponseCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A non-zero code goes to ResponseDeal; only code 0 switches on selection
                        // mode.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            // The response can arrive after the user has left, so views are
                            // touched only while the activity is still alive.
                            if(!isFinishing() && !isDestroyed() && sortContactFragment != null){
                                sortContactFragment.showSiliao();
                                siliaoLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("checkShow", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call was replaced by a newer request or stopped by onDestroy, so its
                // dialog and error toast are skipped; the newer request still owns the loading
                // dialog.
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

}
