/*
 * Lists the group members who are currently muted and lets the user toggle muting for the whole
 * group or lift one member's mute through the Tencent IM group manager. No members are fetched
 * here: refreshMember filters the shared ChatActivity.groupMemberList and runs on create, on every
 * resume and when the ACTION_IM_GET_MEMBER_DONE local broadcast arrives. Successful changes send
 * local broadcasts, ACTION_IM_ADD_NEW_MSG after the group-wide toggle and
 * ACTION_REFRESH_GROUP_MEMBER after unmuting a member. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.sellatia.fakao.activity.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.widget.TitleView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;

import java.util.ArrayList;
import java.util.List;

public class ForbidSpeakActivity extends BaseActivity {
    String gid;
    /**
     * Starts from the intent extra, then refreshMember recomputes it from the current user's own
     * mute end time; while true, the group-wide toggle is refused.
     */
    boolean isMeSilent;
    boolean isSilentAll;
    boolean isOwner;

    ListView listView;
    ImageView silentAll;
    TitleView titleView;

    Adapter adapter;

    List<GroupMember> groupMemberList;

    /**
     * The current user's own entry in the shared member list; it stays null until found and
     * decides in the adapter whether a non-owner may unmute a row.
     */
    GroupMember member;

    public static void startInstanceActivity(Context context, String gid, boolean isSilentAll, boolean isOwner, boolean isMeSilent) {
        Intent intent = new Intent(context, ForbidSpeakActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("isOwner", isOwner);
        intent.putExtra("isSilentAll", isSilentAll);
        intent.putExtra("isMeSilent", isMeSilent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forbid_speak);

        gid = getIntent().getStringExtra("gid");
        isSilentAll = getIntent().getBooleanExtra("isSilentAll", false);
        isOwner = getIntent().getBooleanExtra("isOwner", false);
        isMeSilent = getIntent().getBooleanExtra("isMeSilent", false);

        titleView = findViewById(R.id.title_view);
        listView= findViewById(R.id.list_view);
        silentAll = findViewById(R.id.silent_ic);

        titleView.setTitle("群内禁言");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        silentAll.setImageResource(isSilentAll ? R.drawable.silent_on : R.drawable.silent_off);
        silentAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMeSilent) {
                    MyApplication.getMyApplication().toast("当前不能进行此操作", 0);
                } else {
                    remindDialog.show();
                    TIMGroupManager.ModifyGroupInfoParam param = new TIMGroupManager.ModifyGroupInfoParam(gid);
                    // Requests the opposite of the current state; isSilentAll flips only in
                    // onSuccess, so a failure leaves the icon unchanged.
                    param.setSilenceAll(!isSilentAll);
                    TIMGroupManager.getInstance().modifyGroupInfo(param, new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            remindDialog.dismiss();
                            MyApplication.getMyApplication().toast("操作失败", 0);
                        }

                        @Override
                        public void onSuccess () {
                            remindDialog.dismiss();
                            // Flipping first lets refreshMember redraw the icon, and the
                            // broadcast's content tells the chat whether the group mute was set or
                            // lifted.
                            isSilentAll = ! isSilentAll;
                            refreshMember();
                            Intent intent = new Intent("com.sellatia.fakao.action.ACTION_IM_ADD_NEW_MSG");
                            intent.putExtra("type", 99);
                            intent.putExtra("content", isSilentAll ? "设置" : "解除");
                            LocalBroadcastManager.getInstance(ForbidSpeakActivity.this).sendBroadcast(intent);
                        }
                    });
                }
            }
        });

        groupMemberList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);

        refreshMember();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_IM_GET_MEMBER_DONE");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshMember();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void refreshMember () {
        // Clearing before the loop means the shown list is rebuilt from scratch every time rather
        // than merged.
        groupMemberList.clear();
        if (ChatActivity.groupMemberList != null) {
            for (GroupMember groupMember : ChatActivity.groupMemberList) {
                // The silence value is read as an end time in epoch seconds, so a member with an
                // end time of 1000 is listed while the clock reads 900 and dropped once it passes
                // 1000.
                if (groupMember.getMemberInfo().getSilenceSeconds() > System.currentTimeMillis() / 1000) {
                    groupMemberList.add(groupMember);
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        silentAll.setImageResource(isSilentAll ? R.drawable.silent_on : R.drawable.silent_off);
        if (ChatActivity.groupMemberList != null) {
            // The scan does not stop at the first match, so if the current user appears twice the
            // last entry wins.
            for (GroupMember member : ChatActivity.groupMemberList) {
                if (member.getMemberInfo().getUser().equals(MyApplication.getMyApplication().getUserInfo().getIdentifier())) {
                    this.member = member;
                    isMeSilent = member.getMemberInfo().getSilenceSeconds() > System.currentTimeMillis() / 1000;
                }
            }
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.sellatia.fakao.action.ACTION_IM_GET_MEMBER_DONE".equals(intent.getAction())) {
                refreshMember();
            }
        }
    };

    class Holder {
        TextView name;
        TextView hint;
        TextView unleash;
        View line;

        public Holder(View root) {
            name = root.findViewById(R.id.name);
            hint = root.findViewById(R.id.hint);
            unleash = root.findViewById(R.id.unleash);
            line = root.findViewById(R.id.line);
        }
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return groupMemberList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ForbidSpeakActivity.this).inflate(R.layout.item_silent_member, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.name.setText(groupMemberList.get(position).getName());
            holder.hint.setText(String.format("约%s后解禁", groupMemberList.get(position).getSilentMinLeft()));
            // The owner sees the unmute action on every row; anyone else sees it only when their
            // own role value is 300 and the row member's is 200, and otherwise it is hidden,
            // including while member is still null.
            holder.unleash.setVisibility(!isOwner
                    && (member == null || !(member.getMemberInfo().getRole() == 300 && groupMemberList.get(position).getMemberInfo().getRole() == 200)) ? View.GONE : View.VISIBLE);
            holder.unleash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remindDialog.show();
                    // The member is captured at click time, so the remove below drops that entry
                    // even if the list changes before the callback fires.
                    final GroupMember target = groupMemberList.get(position);
                    TIMGroupManager.ModifyMemberInfoParam param = new TIMGroupManager.ModifyMemberInfoParam(gid, target.getMemberInfo().getUser());
                    // A silence time of 0 lifts the member's mute.
                    param.setSilence(0L);
                    TIMGroupManager.getInstance().modifyMemberInfo(param, new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            remindDialog.dismiss();
                            MyApplication.getMyApplication().toast("解除失败", 0);
                        }

                        @Override
                        public void onSuccess () {
                            remindDialog.dismiss();
                            // Only the local row is removed; the broadcast asks other screens to
                            // reload the shared member list.
                            groupMemberList.remove(target);
                            LocalBroadcastManager.getInstance(ForbidSpeakActivity.this)
                                    .sendBroadcast(new Intent("com.sellatia.fakao.action.ACTION_REFRESH_GROUP_MEMBER"));
                            notifyDataSetChanged();
                        }
                    });
                }
            });
            // The divider is hidden under the last row.
            holder.line.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }

}
