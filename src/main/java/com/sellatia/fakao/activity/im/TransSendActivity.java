/*
 * Lets the user pick a chat to forward a message to, and returns that choice to the calling screen
 * as an activity result. The caller's "data" extra is carried unchanged in every result. The list
 * holds the locally stored group and one-to-one conversations from the Tencent IM SDK.
 * getLocalConversation fills it, then a getStranger callback adds user profiles, and both refresh
 * the shared Adapter. The screen ends with a target when the user confirms a row, or when the
 * friend picker, group picker or search screen answers RESULT_OK.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.entry.NormalConversation;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.widget.TitleView;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMManagerExt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 转发消息
 */

public class TransSendActivity extends BaseActivity implements View.OnClickListener {

    View chooseFriend;
    View chooseGroup;
    ListView listView;
    /**
     * Backing list for the ListView. Row positions index straight into it, so the adapter, the row
     * click handler and the profile callback all read the same entries.
     */
    List<NormalConversation> normalConversationList = new LinkedList<>();

    //toolbar
    TitleView titleView;

    Adapter adapter;

    /**
     * Starts with request code 1008. The "data" string is never read here, but it is copied into
     * whatever result comes back, so the caller gets its payload back next to the chosen target.
     */
    public static void startInstanceActivity(Activity activity, String data) {
        Intent intent = new Intent(activity, TransSendActivity.class);
        intent.putExtra("data", data);
        activity.startActivityForResult(intent, 1008);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_send);

        titleView = (TitleView) findViewById(R.id.title_view);
        chooseFriend = findViewById(R.id.choose_friend);
        chooseGroup = findViewById(R.id.choose_group);
        listView = (ListView) findViewById(R.id.list_view);

        titleView.setTitle("选择转发对象");
        // Passing this sends the title's back tap to onClick below, where the back_ id leads to
        // onBackPressed.
        titleView.setBackListener(this);
        chooseGroup.setOnClickListener(this);
        chooseFriend.setOnClickListener(this);

        adapter = new Adapter();
        listView.setAdapter(adapter);

        // This must run after the adapter is created, because the load ends with
        // adapter.notifyDataSetChanged() and a null adapter would throw.
        getLocalConversation();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                DialogUtil.showHint(TransSendActivity.this, "确认发送到该聊天吗", new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // The result reuses this activity's own launch intent, so it still holds
                        // the caller's "data" extra beside the type and peer id added here. For
                        // example, a group row returns type Group, the group's peer as id and the
                        // group name as name. A one-to-one row returns no name.
                        Intent intent = getIntent();
                        NormalConversation normalConversation = normalConversationList.get(position);
                        intent.putExtra("type", normalConversation.getTimConversation().getType());
                        intent.putExtra("id", normalConversation.getTimConversation().getPeer());
                        if (normalConversation.getTimConversation().getType() == TIMConversationType.Group) {
                            intent.putExtra("name", normalConversation.getTimConversation().getGroupName());
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, null);
            }
        });

        titleView.setRight1(R.drawable.ic_search_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchMyFriendActivity.startInstanceActivity(TransSendActivity.this, 1013);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the three pickers started here are relayed: 1011 friends, 1012 groups
        // and 1013 search. A cancelled pick leaves this screen open so the user can choose again.
        if (resultCode == RESULT_OK && (requestCode == 1011 || requestCode == 1012 || requestCode == 1013)) {
            // The picker's intent already describes the target, so only the caller's payload is
            // added before the intent is passed back.
            data.putExtra("data", getIntent().getStringExtra("data"));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_friend:
                AddMemberActivity.startInstanceActivity(this, 1011, null);
                break;
            case R.id.choose_group:
                MyGroupActivity.startInstanceActivity(this, 1012);
                break;
            case R.id.back_:
                onBackPressed();
                break;
        }
    }

    /**
     * 获取本地会话列表（只展示群聊和单聊）
     */
    private void getLocalConversation() {
        // Clearing first means a repeat call rebuilds the rows instead of adding duplicates.
        normalConversationList.clear();
        //以会话列表为主展示
        List<TIMConversation> conversationList = TIMManagerExt.getInstance().getConversationList();
        MyLog.d("zch", "本地会话" + conversationList.size());
        List<String> stranger = new ArrayList<>();
        for (TIMConversation timConversation : conversationList) {
            // System and other conversation types are dropped here, so the list only ever holds
            // Group and C2C entries.
            if (timConversation.getType() != TIMConversationType.Group && timConversation.getType() != TIMConversationType.C2C) {
                continue;
            }
            // Entries are deduplicated by peer id with a linear scan. When two conversations share
            // a peer, the first one wins, even across the two types.
            NormalConversation normalConversation = getConversationById(timConversation.getPeer());
            if (normalConversation == null) {
                //添加会话
                normalConversation = new NormalConversation(timConversation);
                normalConversationList.add(normalConversation);
            }
            if (timConversation.getType() == TIMConversationType.System) {
                //特殊消息
            } else if (timConversation.getType() == TIMConversationType.C2C) {
                //单聊 ,查询c2c消息对应的好友资料
                List<String> ids = new ArrayList<>();
                ids.add(timConversation.getPeer());
                stranger.add(timConversation.getPeer());
            }
        }

        // The profile request is asynchronous. The list is shown at once with the data each
        // NormalConversation already has, and it is redrawn when the profiles arrive.
        getStranger(stranger);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the first entry whose conversation peer equals id, or null if there is none.
     */
    private NormalConversation getConversationById(String id) {
        for (NormalConversation normalConversation : normalConversationList) {
            if (normalConversation.getTimConversation().getPeer().equals(id)) {
                return normalConversation;
            }
        }
        return null;
    }

    /**
     * 展示陌生人
     */
    private void getStranger(List<String> ids) {
        // All queued peers are fetched in one batch. onError does nothing, so after a failure the
        // rows simply keep their data without profiles.
        TIMFriendshipManager.getInstance().getUsersProfile(ids, true, new TIMValueCallBack<List<TIMUserProfile>>() {//获取好友的个人信息
            @Override
            public void onError(int code, String desc) {
                //错误码code和错误描述desc，可用于定位请求失败原因
            }

            @Override
            public void onSuccess(List<TIMUserProfile> res) {
                // Each profile is matched back to its row by identifier, and profiles with no row
                // are skipped. The list is then redrawn once.
                for (TIMUserProfile timUserProfile : res) {
                    NormalConversation normalConversation = getConversationById(timUserProfile.getIdentifier());
                    if (normalConversation != null)
                        normalConversation.setImUser(new IMUser(timUserProfile));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return normalConversationList.size();
        }

        @Override
        public Object getItem(int position) {
            // Both getItem and getItemId return the position, not the entry; callers index
            // normalConversationList themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // The Holder is stored as the view's tag, so a recycled row skips the findViewById
            // lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = ((Holder) convertView.getTag());
            }
            holder.name.setText(normalConversationList.get(position).getName());
            // One-to-one rows load the face URL with the personal avatar options, and group rows
            // use the group avatar options.
            if (normalConversationList.get(position).getTimConversation().getType() == TIMConversationType.C2C) {
                //个人
                Glide.with(parent.getContext()).load(normalConversationList.get(position).getFaceUrl()).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
            } else {
                Glide.with(parent.getContext()).load(normalConversationList.get(position).getFaceUrl()).apply(GlideOption.getGroupAvatarOpt()).into(holder.avatar);
            }
            // Only the last row hides its divider. With three conversations, row 2 hides it while
            // rows 0 and 1 show it.
            holder.line.setVisibility(position == normalConversationList.size() - 1 ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }

    class Holder {
        TextView name;
        ImageView avatar;
        View line;

        public Holder(View v) {
            name = (TextView) v.findViewById(R.id.name);
            avatar = (ImageView) v.findViewById(R.id.img);
            line = v.findViewById(R.id.blank);
        }
    }
}
