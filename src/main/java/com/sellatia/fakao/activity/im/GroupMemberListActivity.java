/*
 * Shows a group's members in one of three modes picked by the integer "type" extra, which is also
 * the request code given to startActivityForResult. Members come from static lists owned by
 * ChatActivity or, in mode 1018, VoiceCallActivity. initData splits them into one creator (role
 * 400), managers and ordinary members (role 200), sorts the last two by pinyin and refreshes the
 * adapter. Rows run as an optional @all row, the creator, managers, then ordinary members, and
 * getCount, getItem, getView and the click handler must all agree on that offset. Mode 1018 edits
 * and returns the allowSpeak ids, mode 1016 returns one picked name and id, and other modes open a
 * name card.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupMemberListActivity extends BaseActivity{
    TitleView titleView;
    ListView listView;
    String gid;
    Call<BaseResponse> atAllCall;
    /**
     * Members whose role is neither 200 nor 400; shown right after the creator with the admin tag.
     */
    List<GroupMember> manager = new ArrayList<>();
    /**
     * Members with role 200, shown after all managers.
     */
    List<GroupMember> normal = new ArrayList<>();
    Adapter adapter;
    /**
     * Defaults to 0 when the extra is absent, which falls into the name-card branch of the click
     * handler.
     */
    int type;
    boolean canAtAll;
    /**
     * Set only by the list-based starter; initData iterates it in mode 1018, so that mode needs it
     * non-null.
     */
    ArrayList<String> inChatMember;
    /**
     * Selected speaker ids, edited in place by the check boxes and returned as is by the done
     * button.
     */
    ArrayList<String> allowSpeak;
    /**
     * When set, the creator takes member row 0 and getStepDiff() returns 1, shifting every manager
     * and member row down by one.
     */
    GroupMember creator;

    /**
     * Because the type is also the request code, the caller's onActivityResult can tell which mode
     * answered.
     */
    public static void startInstanceActivity(Activity context, String gid,int type){
        Intent intent = new Intent();
        intent.setClass(context,GroupMemberListActivity.class);
        intent.putExtra("gid",gid);
        intent.putExtra("type",type);
        context.startActivityForResult(intent,type);
    }

    /**
     * No gid is passed here, so rows come from the in-call ids, and mode 1018 must be started this
     * way.
     */
    public static void startInstanceActivity(Activity context, ArrayList<String> inChatMember,ArrayList<String> allowSpeak,int type){
        Intent intent = new Intent();
        intent.setClass(context,GroupMemberListActivity.class);
        intent.putExtra("inChat",inChatMember);
        intent.putExtra("allowSpeak",allowSpeak);
        intent.putExtra("type",type);
        context.startActivityForResult(intent,type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_list);
        gid = getIntent().getStringExtra("gid");
        type = getIntent().getIntExtra("type",0);
        inChatMember = getIntent().getStringArrayListExtra("inChat");
        allowSpeak = getIntent().getStringArrayListExtra("allowSpeak");
        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        titleView.setTitle("群成员");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The done button returns allowSpeak, including every check-box edit, with RESULT_OK.
        if(type == 1018){
            titleView.rightText1.setText("完成");
            titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
            titleView.rightText1.setVisibility(View.VISIBLE);
            titleView.rightText1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("allowSpeak",allowSpeak);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            });
        }
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(type == 1018){
                    // 选择发言人时条目本身不响应点击
                }else if(type == 1016){
                    Intent intent = new Intent();
                    String name;
                    String uid;
                    // With the @all row at position 0, member rows shift by one: position 3 maps
                    // to getItem(2).
                    if(canAtAll()) {
                        if (position == 0) {
                            name = "全体成员";
                            uid = "all";
                        } else {
                            name = adapter.getItem(position - 1).getName();
                            uid = adapter.getItem(position - 1).getMemberInfo().getUser();
                        }
                    }else {
                        name = adapter.getItem( position).getName();
                        uid = adapter.getItem(position).getMemberInfo().getUser();
                    }
                    intent.putExtra("name",name);
                    intent.putExtra("id",uid);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }else {
                    // canAtAll is only set from the server in mode 1016, so here there is no @all
                    // row and the position maps straight to getItem.
                    GroupMember member = adapter.getItem(position);
                    NameCardActivity.startInstanceActivity(GroupMemberListActivity.this, member.getMemberInfo().getUser(), gid,true);
                }
            }
        });
        // Until the server reply arrives canAtAll stays false and no @all row is shown.
        if(type == 1016){
            getAtLeftCount();
        }

        // Registered here and unregistered in onDestroy, so loads finishing while this screen
        // exists trigger a rebuild.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_IM_GET_MEMBER_DONE");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Builds only once the source list is loaded; otherwise rows stay empty until a later
        // onResume or the member-done broadcast.
        if(type == 1018){
            if(VoiceCallActivity.groupMemberList != null){
                initData();
            }
        }else {
            if(ChatActivity.groupMemberList != null){
                initData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.sellatia.fakao.action.ACTION_IM_GET_MEMBER_DONE".equals(intent.getAction())) {
                // Mode 1018 is skipped, so it rebuilds only from onResume.
                if(type != 1018) {
                    initData();
                }
            }
        }
    };

    /**
     * Clearing both lists first keeps repeated calls from onResume and the broadcast from
     * duplicating rows.
     */
    private void initData(){
        normal.clear();
        manager.clear();
        List<GroupMember>  tem = new ArrayList<>();
        // Ids missing from the map are dropped, so fewer members than inChatMember entries may
        // appear.
        if(type == 1018){
            for(String s : inChatMember){
                GroupMember groupMember = VoiceCallActivity.groupMemberList.get(s);
                if(groupMember != null){
                    tem.add(groupMember);
                }
            }
        }else {
            // Uses the shared static list itself, reading it without changing it.
            tem = ChatActivity.groupMemberList;
        }
        // If several members have role 400, the last one seen becomes the creator.
        for(GroupMember member : tem){
            if(member.getMemberInfo().getRole() == 400){
                creator = member;
                continue;
            }
            if(member.getMemberInfo().getRole() == 200){
                normal.add(member);
            }else {
                manager.add(member);
            }
        }
        // Sorting before notifyDataSetChanged keeps the first redraw in pinyin order.
        sortMember(normal);
        sortMember(manager);
        adapter.notifyDataSetChanged();
    }


    /**
     * Cached in the row's tag so recycled rows skip repeated findViewById lookups.
     */
    class Holder{
        ImageView img,check,ring;
        TextView name,role;
        View top,line;
        public Holder(View root){
            img = root.findViewById(R.id.img);
            name = root.findViewById(R.id.name);
            role = root.findViewById(R.id.group_role);
            top = root.findViewById(R.id.top);
            line = root.findViewById(R.id.blank);
            check = root.findViewById(R.id.check);
            ring = root.findViewById(R.id.ring);
        }
    }

      /**
       * Member-row index k maps to creator when k is 0 and a creator exists, then managers, then
       * ordinary members; getStepDiff() supplies the creator offset.
       */
      class Adapter extends BaseAdapter{
          @Override
          public int getCount() {
              // In 1018 mode the count follows the lists built by initData(), which skips ids
              // missing from VoiceCallActivity.groupMemberList.
              return type == 1018 ? normal.size() + manager.size() + getStepDiff() :  canAtAll() ? normal.size() + manager.size() + getStepDiff() + 1:normal.size() + manager.size() + getStepDiff();
          }

          @Override
          public GroupMember getItem(int position) {
              // Position here is a member index with any @all row already removed by the caller.
              if(position == 0 && creator != null){
                  return creator;
              }
              // With a creator, 2 managers and 3 members: 0 is the creator, 1-2 are manager
              // indexes 0-1, and 3-5 are member indexes 0-2.
              return position < manager.size() + getStepDiff() ? manager.get(position - getStepDiff()) :normal.get(position - manager.size() - getStepDiff());
          }

          @Override
          public long getItemId(int position) {
              return position;
          }

          @Override
          public View getView(int positionOrigin, View convertView, ViewGroup parent) {
              Holder holder;
              // Rows are recycled, so every branch below must reset every view it touches.
              if(convertView == null){
                  convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact,parent,false);
                  holder = new Holder(convertView);
                  convertView.setTag(holder);
              }else {
                  holder = (Holder)convertView.getTag();
              }

              // Removes the @all offset; position -1 then stands for the @all row itself.
              int position = canAtAll() ? positionOrigin - 1 : positionOrigin;
              String name = "";
              Object faceUrl = null;
              String ringUrl = null;
              TIMUserProfile timUserProfile = null;
              if(position == -1){
                  name = "@全体成员";
                  faceUrl = R.drawable.default_group_ic;
                  holder.role.setVisibility(View.GONE);
                  holder.top.setVisibility(View.VISIBLE);
                  holder.line.setVisibility(View.GONE);
              }else if(position == 0 && creator != null){
                  name = creator.getName();
                  if(creator.getUserProfile() != null) {
                      timUserProfile = creator.getUserProfile();
                      faceUrl = creator.getUserProfile().getFaceUrl();
                  }
                  holder.role.setVisibility(View.VISIBLE);
                  holder.role.setText("班主任");
                  holder.role.setBackgroundResource(R.drawable.banzhuren_name_bg);
                  holder.top.setVisibility(View.VISIBLE);
                  holder.line.setVisibility(manager.size() > 0 ? View.VISIBLE : View.GONE);
              }else if(position < manager.size() + getStepDiff()){
                  name = manager.get(position - getStepDiff()).getName();
                  if(manager.get(position - getStepDiff()).getUserProfile() != null) {
                      timUserProfile = manager.get(position - getStepDiff()).getUserProfile();
                      faceUrl = manager.get(position - getStepDiff()).getUserProfile().getFaceUrl();
                  }
                  holder.role.setVisibility(View.VISIBLE);
                  holder.role.setText("管理员");
                  holder.role.setBackgroundResource(R.drawable.guanliyuan_name_bg);
                  // With a creator, position manager.size() is the last manager row, whose divider
                  // is hidden.
                  holder.line.setVisibility( position == (manager.size()) ? View.GONE : View.VISIBLE);
                  holder.top.setVisibility(View.GONE);
              }else if(normal != null && normal.size() > position - (manager.size() + getStepDiff())) {
                  name = normal.get(position - manager.size() - getStepDiff()).getName();
                  if(normal.get(position - manager.size() - getStepDiff()).getUserProfile() != null) {
                      timUserProfile = normal.get(position - manager.size() - getStepDiff()).getUserProfile();
                      faceUrl = normal.get(position - manager.size() - getStepDiff()).getUserProfile().getFaceUrl();
                  }
                  holder.role.setVisibility(View.GONE);
                  // The section header shows only on the first ordinary member row.
                  holder.top.setVisibility( position == (manager.size() + getStepDiff()) ? View.VISIBLE : View.GONE);
                  holder.line.setVisibility( position == getCount() - 1 ? View.GONE : View.VISIBLE);
              }
              // The badge ring address comes from the profile custom field "badgeAva", decoded
              // from bytes with the platform default charset.
              if(timUserProfile != null){
                  Map<String,byte[]> ext = timUserProfile.getCustomInfo();
                  if(ext != null && ext.get("badgeAva") != null){
                      ringUrl = new String(ext.get("badgeAva"));
                  }
              }

              holder.name.setText(name);
              // Ring and avatar are loaded on every bind, even when null, so a recycled row shows
              // its current member.
              Glide.with(parent.getContext()).load(ringUrl).into(holder.ring);
              Glide.with(GroupMemberListActivity.this).load(faceUrl).apply(GlideOption.getAvatarOpt()).into(holder.img);
              holder.check.setVisibility(View.GONE);
              // getItem(position) is right here only because mode 1018 never has an @all row.
              if(type == 1018){
                  GroupMember member = getItem(position);
                  //不能选择自己
                  if(!MyApplication.getMyApplication().getUserInfo().getIdentifier().equals(member.getMemberInfo().getUser())){
                      holder.check.setVisibility(View.VISIBLE);
                      holder.check.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                              // An id is added only while allowSpeak holds fewer than six ids,
                              // otherwise a limit toast shows; a selected id is always removed.
                              if(allowSpeak.contains(member.getMemberInfo().getUser())){
                                  allowSpeak.remove(member.getMemberInfo().getUser());
                              }else if(allowSpeak.size() < 6){
                                  allowSpeak.add(member.getMemberInfo().getUser());
                              }else {
                                  MyApplication.getMyApplication().toast("最多只能选择5人",0);
                              }
                              adapter.notifyDataSetChanged();
                          }
                      });
                  }
                  // Every row's check image reflects allowSpeak, including the user's own row,
                  // which has no tap handler.
                  if(allowSpeak.contains(member.getMemberInfo().getUser())){
                      holder.check.setImageResource(R.drawable.check_ic_p);
                  }else {
                      holder.check.setImageResource(R.drawable.check_ic_n);
                  }
              }
              return convertView;
          }
      }

    /**
     * Orders by the first character of full pinyin, putting names that start with uppercase A-Z
     * first.
     */
    private void sortMember(List<GroupMember> memberList){
        try{
            Collections.sort(memberList, new Comparator<GroupMember>() {
                @Override
                public int compare(GroupMember o1, GroupMember o2) {
                    // Names with the same first character compare equal, so the stable sort keeps
                    // their incoming order.
                    int lhs_ascii = o1.getFullPinyin().charAt(0);
                    int rhs_ascii = o2.getFullPinyin().charAt(0);
                    if(lhs_ascii == rhs_ascii) {
                        return 0;
                    } else {
                        // Trace: lhs 'z' (122), rhs 'L' (76) fails this test and returns 1, so
                        // "Li..." sorts first; when both or neither are A-Z, full strings are
                        // compared.
                        if(lhs_ascii >= 65 && lhs_ascii <= 90 || rhs_ascii < 65 || rhs_ascii > 90) {
                            if(rhs_ascii >= 65 && rhs_ascii <= 90 || lhs_ascii < 65 || lhs_ascii > 90) {
                                return o1.getFullPinyin().compareTo(o2.getFullPinyin());
                            } else {
                                return -1;
                            }
                        } else {
                            return 1;
                        }
                    }
                }
            });
        }catch (Exception e){
            // An exception here, e.g. from an empty pinyin, is printed and initData goes on to
            // refresh the adapter.
            e.printStackTrace();
        }
    }

    /**
     * 1 when a creator exists, so the creator holds member row 0.
     */
    private int getStepDiff(){
        return creator == null ? 0 : 1;
    }

    private void getAtLeftCount(){
        JSONObject jsonObject = new JSONObject();
        // The current id must be a numeric string, or Integer.valueOf throws before any request is
        // sent.
        jsonObject.put("ruserId", Integer.valueOf(MyApplication.getMyApplication().getUserInfo().getCurrentId()));

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        atAllCall =  RestClient.getImApiInterface().getAtAllCountLeft(
                body);
        atAllCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // remindDialog is dismissed on every answered call, whatever its code.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse dateBaseRes = response.body();
                    if (dateBaseRes != null) {
                        if (dateBaseRes.getCode() != 0) {
                            ResponseDeal.dealResponse(dateBaseRes);
                        } else {
                            // The data must be an integer string; e.g. "0" sets canAtAll false and
                            // "3" true, and the refresh then adds or drops the @all row.
                            int left = Integer.parseInt(dateBaseRes.getData());
                            canAtAll = left > 0;
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Non-2xx replies go to the shared HTTP handler with this fixed label.
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls end silently without touching the dialog or showing a toast.
                if(!call.isCanceled()){
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    private boolean canAtAll(){
        if(ChatActivity.groupMemberList != null){
            for(GroupMember member : ChatActivity.groupMemberList){
                if(member.getMemberInfo().getUser().equals(MyApplication.getMyApplication().getUserInfo().getIdentifier())){
                    // Only roles 300 and 400 may mention everyone.
                    return canAtAll && (member.getMemberInfo().getRole() == 300 ||
                            member.getMemberInfo().getRole() == 400);
                }
            }
        }
        // Also reached when the list is not loaded or the user is not in it.
        return false;
    }

}
