/*
 * Lists the members of one named Tencent IM friend group, letting the user swipe to remove a
 * member, tap a row to open a chat, or tap an avatar to open a name card. Each onResume reloads
 * the group by name and keeps the cached friends from IMFragment.friendList whose ids belong to
 * it, filling userProfileList, which the inner Adapter renders. Managers can enter a selection
 * mode, guarded by a server check in checkShow. In that mode showSiliao and checkMap track which
 * members are picked for a private message sent through SendSiliaoDialog. Every adapter refresh
 * also re-evaluates the title button and swaps the swipe menu on or off.
 */
package com.sellatia.fakao.activity.im;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.dialog.SendSiliaoDialog;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendGroup;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendGroupActivity extends BaseActivity implements View.OnClickListener {

    TitleView titleView;
    TextView addMember;
    SwipeMenuListView listView;
    /**
     * Group name from the "name" extra; used for the title, the SDK lookup, member deletion and
     * AddMemberActivity.
     */
    String gName;
    Adapter adapter;
    TIMFriendGroup friendGroup;
    /**
     * Rows of the list; list positions index straight into it, and getGroup rebuilds it from
     * scratch.
     */
    List<TIMUserProfile> userProfileList = new ArrayList<>();
    SwipeMenuCreator creator;
    /**
     * Latest checkCanSiliao request; cancelled before a new one is sent and in onDestroy.
     */
    Call<BaseResponse> baseResponseCall;
    /**
     * True while selecting members: checkboxes show, swipe-to-delete is off, and row and avatar
     * taps do nothing.
     */
    boolean showSiliao;
    View siliaoLayout, startSiliao;
    TextView chooseAll;
    /**
     * Selected member identifier mapped to nickname; a key present means selected, and the map is
     * handed to SendSiliaoDialog.
     */
    Map<String, String> checkMap = new HashMap<>();

    /**
     * The group name travels in the "name" extra that onCreate reads back.
     */
    public static void startInstanceActivity(Context context, String name) {
        Intent intent = new Intent(context, FriendGroupActivity.class);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_group);
        gName = getIntent().getStringExtra("name");
        titleView = (TitleView) findViewById(R.id.title_view);
        addMember = (TextView) findViewById(R.id.add_member);
        listView = (SwipeMenuListView) findViewById(R.id.list_view);
        siliaoLayout = findViewById(R.id.siliao_layout);
        startSiliao = findViewById(R.id.start_siliao);
        chooseAll = (TextView) findViewById(R.id.choose_all);
        startSiliao.setOnClickListener(this);
        chooseAll.setOnClickListener(this);
        titleView.setBackListener(this);
        titleView.setTitle(gName);
        addMember.setOnClickListener(this);
        {
            adapter = new Adapter();
            listView.setAdapter(adapter);

            {

                // Kept in a field so Adapter.notifyDataSetChanged can put it back after selection
                // mode clears it.
                creator = new SwipeMenuCreator() {

                    @Override
                    public void create(SwipeMenu menu) {
                        // swipe item that removes the member from the group
                        SwipeMenuItem deleteItem = new SwipeMenuItem(FriendGroupActivity.this);
                        deleteItem.setIcon(R.drawable.delete_red);
                        deleteItem.setWidth(getResources().getDimensionPixelOffset(R.dimen.left_sliding_item));
                        menu.addMenuItem(deleteItem);
                    }
                };
                listView.setMenuCreator(creator);
                listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                        // Index 0 is the only item the creator adds, the delete icon; position
                        // maps directly to userProfileList because the adapter renders that same
                        // list.
                        switch (index) {
                            case 0:
                                delete(userProfileList.get(position));
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
            }

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // In selection mode rows are picked through the check icon, so a row tap is
                    // ignored.
                    if (!showSiliao) {
                        TIMUserProfile profile = userProfileList.get(position);
                        ChatActivity.startInstanceActivity(FriendGroupActivity.this, TIMConversationType.C2C,
                                profile.getIdentifier(), profile.getNickName(), profile.getFaceUrl());
                    }
                }
            });
        }
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

    }

    /**
     * Shows the right-hand title action only for a manager with at least one member; otherwise
     * hides it and the selection panel, e.g. once the last member is deleted.
     */
    private void refreshSiliaoBtn() {
        if (MyApplication.getMyApplication().getUserInfo().isManager() && userProfileList.size() > 0) {
            titleView.rightText1.setText("私聊");
            titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
            titleView.rightText1.setVisibility(View.VISIBLE);
            titleView.rightText1.setOnClickListener(this);
        } else {
            titleView.rightText1.setVisibility(View.GONE);
            siliaoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes members added in AddMemberActivity appear on return.
        getGroup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled call reports through onFailure, which stays silent because it checks
        // isCanceled.
        if (baseResponseCall != null) {
            baseResponseCall.cancel();
        }
    }

    /**
     * Asks the SDK for only the group named gName; if none comes back the list stays empty.
     * Members whose ids have no entry in IMFragment.friendList get no row, and rows follow
     * friendList order, not the group's order.
     */
    private void getGroup() {
        List<String> names = new ArrayList<>();
        names.add(gName);
        TIMFriendshipManager.getInstance().getFriendGroups(names, new TIMValueCallBack<List<TIMFriendGroup>>() {
            @Override
            public void onError(int i, String s) {
                MyApplication.getMyApplication().toast(s + i, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(List<TIMFriendGroup> timFriendGroups) {
                userProfileList.clear();
                if (timFriendGroups.size() > 0) {
                    {
                        friendGroup = timFriendGroups.get(0);
                        // Copies the group's friend ids into a list so each cached friend can be
                        // tested with contains.
                        ArrayList<String> ids = new ArrayList<>(friendGroup.getFriends());
                        for (IMUser user : IMFragment.friendList) {
                            if (ids.contains(user.getAccount())) {
                                userProfileList.add(user.getUserProfile());
                            }
                        }

                    }
                }
                // Runs even when the list is empty so the title action and rows are refreshed.
                adapter.notifyDataSetChanged();


            }
        });


    }

    /**
     * Removes one member from group gName on the server, then drops the matching local row by the
     * first result's identifier and marks the cached IMUser as not in a group; the group is not
     * reloaded.
     */
    private void delete(TIMUserProfile userProfile) {
        List<String> ids = new ArrayList<>();
        ids.add(userProfile.getIdentifier());
        TIMFriendshipManager.getInstance().deleteFriendsFromFriendGroup(gName, ids, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int i, String s) {
                MyApplication.getMyApplication().toast("删除失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                if (timFriendResults.size() > 0) {
                    for (TIMUserProfile profile : userProfileList) {
                        if (profile.getIdentifier().equals(timFriendResults.get(0).getIdentifier())) {
                            userProfileList.remove(profile);
                            adapter.notifyDataSetChanged();

                            IMUser imUser = IMFragment.userMap.get(profile.getIdentifier());
                            if (imUser != null) {
                                imUser.setInGroup(false);
                            }
                            // Leaving the for-each right after remove is required; continuing
                            // would throw ConcurrentModificationException on the next iteration.
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the selection panel is visible, back only leaves selection mode instead of closing
        // the screen.
        if (siliaoLayout.getVisibility() == View.VISIBLE) {
            showSiliao = false;
            siliaoLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Every data refresh goes through this adapter, so the override below keeps the title action
     * and swipe menu in step with showSiliao.
     */
    class Adapter extends BaseAdapter {

        @Override
        public void notifyDataSetChanged() {
            refreshSiliaoBtn();
            // A null creator turns off swipe-to-delete while selecting; passing the saved creator
            // turns it back on.
            listView.setMenuCreator(showSiliao ? null : creator);
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return userProfileList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the profile; callers read userProfileList themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            TIMUserProfile profile = userProfileList.get(position);
            holder.name.setText(profile.getNickName());

            Glide.with(parent.getContext()).load(profile.getFaceUrl()).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
            String ringUrl = null;
            Map<String, byte[]> customInfo = profile.getCustomInfo();
            // The "badgeAva" custom field holds bytes that are turned into a ring image URL with
            // the platform default charset; without it ringUrl stays null.
            if (customInfo != null && customInfo.get("badgeAva") != null) {
                ringUrl = new String(customInfo.get("badgeAva"));
            }


            // Glide is still called with a null URL so a recycled row's earlier ring request is
            // replaced.
            Glide.with(parent.getContext()).load(ringUrl).into(holder.ring);
            holder.check.setVisibility(showSiliao ? View.VISIBLE : View.GONE);
            // An entry for the member's id in checkMap means the row is selected, whatever the
            // stored nickname is.
            if (checkMap.containsKey(profile.getIdentifier())) {
                holder.check.setImageResource(R.drawable.check_ic_p);
            } else {
                holder.check.setImageResource(R.drawable.check_ic_n);
            }
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this member's selection, redraws the check icons, then updates the
                    // choose-all icon.
                    if (!checkMap.containsKey(profile.getIdentifier())) {
                        checkMap.put(profile.getIdentifier(), profile.getNickName());
                    } else {
                        checkMap.remove(profile.getIdentifier());
                    }
                    notifyDataSetChanged();
                    refreshAll();
                }
            });

            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside selection mode the avatar opens the member's name card.
                    if (!showSiliao) {
                        NameCardActivity.startInstanceActivity(FriendGroupActivity.this, profile.getIdentifier(), null, true);
                    }

                }
            });
            return convertView;
        }
    }

    /**
     * Marks choose-all as checked only when the list is non-empty and every member id is in
     * checkMap; e.g. three members with two selected leaves it unchecked.
     */
    public void refreshAll() {
        boolean isCheckALL = userProfileList.size() != 0;
        for (TIMUserProfile userProfile : userProfileList) {
            if (!checkMap.containsKey(userProfile.getIdentifier())) {
                isCheckALL = false;
                break;
            }
        }
        Drawable drawable = isCheckALL ?
                this.getResources().getDrawable(R.drawable.check_ic_p) :
                this.getResources().getDrawable(R.drawable.check_ic_n);
        // setCompoundDrawables draws using the drawable's bounds, so they are set here first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        chooseAll.setCompoundDrawables(drawable, null, null, null);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_all:
                // Toggles select-all: with three members and all three selected the map is
                // cleared; with two selected all three are added.
                if (checkMap.size() == userProfileList.size() && checkMap.size() > 0) {
                    checkMap.clear();
                } else {
                    for (TIMUserProfile userProfile : userProfileList) {
                        checkMap.put(userProfile.getIdentifier(), userProfile.getNickName());
                    }
                }
                adapter.notifyDataSetChanged();
                refreshAll();
                break;
            case R.id.start_siliao:
                // With nothing selected a prompt toast is shown instead of the dialog.
                if (checkMap == null || checkMap.size() == 0) {
                    MyApplication.getMyApplication().toast("请选择私聊对象", Toast.LENGTH_SHORT);
                } else {
                    SendSiliaoDialog dialog = new SendSiliaoDialog(this, checkMap);
                    dialog.show();
                    // Any dismissal, sent or cancelled, leaves selection mode and clears the
                    // selection.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            showSiliao = false;
                            checkMap.clear();
                            siliaoLayout.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                break;

            case R.id.add_member:
                // Members added there show up through the onResume reload.
                AddMemberActivity.startInstanceActivity(FriendGroupActivity.this, 1010, gName);
                break;
            // This id is the TitleView back control, wired through setBackListener.
            case R.id.back_:
                onBackPressed();
                break;
            case R.id.right_text1_:
                // The title action toggles: leaving selection mode is local, but entering it needs
                // the server check in checkShow.
                if (showSiliao) {
                    siliaoLayout.setVisibility(View.GONE);
                    checkMap.clear();
                    showSiliao = false;
                    adapter.notifyDataSetChanged();
                    refreshAll();
                } else {
                    checkShow();
                }
                break;

        }
    }

    /**
     * Posts the current user id as "ruserId" to checkCanSiliao, showing the inherited remindDialog
     * while waiting. Only a response with code 0 enters selection mode, starting with an empty
     * selection.
     */
    private void checkShow() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Cancelling the previous request means only the latest one changes the screen.
        if (baseResponseCall != null) {
            baseResponseCall.cancel();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        baseResponseCall = RestClient.getImApiInterface().checkCanSiliao(body);
        baseResponseCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A non-zero code is handed to ResponseDeal, and selection mode is not
                        // entered.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // The reply can arrive after the screen is closing; the views are then
                            // left alone.
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            siliaoLayout.setVisibility(View.VISIBLE);
                            checkMap.clear();
                            showSiliao = true;
                            adapter.notifyDataSetChanged();
                            refreshAll();
                        }
                    }
                } else {
                    // Non-2xx HTTP statuses are reported with the "checkShow" tag.
                    ResponseDeal.dealHttpResponse("checkShow", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Caches the four views of one item_contact row; getView stores it in the row's tag for reuse.
     */
    class Holder {
        TextView name;
        ImageView avatar;
        ImageView check;
        ImageView ring;

        public Holder(View root) {
            name = (TextView) root.findViewById(R.id.name);
            avatar = (ImageView) root.findViewById(R.id.img);
            check = (ImageView) root.findViewById(R.id.check);
            ring = (ImageView) root.findViewById(R.id.ring);
        }
    }
}
