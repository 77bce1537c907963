/*
 * Lists the groups held in IMFragment.groupList in one of two modes set by the type extra. With
 * type 1012 it is a picker: tapping a group asks for confirmation, then returns its id, the Group
 * conversation type and its name as the activity result. Otherwise tapping opens that group's
 * chat, and managers get an extra first row that opens group creation. The list is redrawn on
 * resume and whenever a local broadcast reports that the group list was loaded.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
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

import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.fakao.entry.IMGroup;
import com.sellatia.fakao.entry.UserInfo;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.widget.TitleView;
import com.tencent.imsdk.TIMConversationType;

public class MyGroupActivity extends BaseActivity {
    int type;
    ListView listView;
    Adapter adapter;
    UserInfo userInfo;
    TitleView titleView;

    /**
     * type doubles as the request code, so the caller can tell picker results apart in
     * onActivityResult.
     */
    public static void startInstanceActivity(Activity context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, MyGroupActivity.class);
        intent.putExtra("type", type);
        context.startActivityForResult(intent, type);
    }

    /**
     * Redraws the rows when the group list load finishes, since the adapter reads the static
     * IMFragment lists directly.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.sellatia.fakao.action.ACTION_GET_GROUP_LIST_SUCCESS".equals(action)) {
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group);
        type = getIntent().getIntExtra("type", 0);
        userInfo = MyApplication.getMyApplication().getUserInfo();
        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        if (type == 1012) {
            titleView.setTitle("选择群聊");
        } else {
            titleView.setTitle("群聊");
        }
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (type == 1012) {
                    DialogUtil.showHint(MyGroupActivity.this, "确认发送到该聊天吗", new BaseHintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            Intent intent = new Intent();
                            intent.putExtra("id", adapter.getItem(position).getId());
                            intent.putExtra("type", TIMConversationType.Group);
                            intent.putExtra("name", adapter.getItem(position).getName());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }, null);
                } else {
                    // Row 0 is the create-group row only for managers outside picker mode. In
                    // picker mode even managers see groups from row 0.
                    if (userInfo.isManager() && position == 0) {
                        CreateGroupActivity.startInstanceActivity(MyGroupActivity.this);
                    } else {
                        IMGroup imGroup = adapter.getItem(position);
                        ChatActivity.startInstanceActivity(MyGroupActivity.this, TIMConversationType.Group, imGroup.getId(),
                                imGroup.getName(), imGroup.getFaceUrl());
                    }
                }
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_GET_GROUP_LIST_SUCCESS");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播监听
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A manager outside picker mode with 3 groups gets 4 rows, and row 2 shows
            // groupList[1].
            return userInfo.isManager() && type != 1012 ? IMFragment.groupList.size() + 1 : IMFragment.groupList.size();
        }

        @Override
        public IMGroup getItem(int position) {
            // In manager mode the positions shift by one, so position 0, the create row, must
            // never be passed here.
            return userInfo.isManager() && type != 1012 ? IMFragment.groupList.get(position - 1) : IMFragment.groupList.get(position);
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

            // Rows are recycled, so the class badge is hidden on every bind and shown again only
            // for groups whose numeric id is in IMFragment.myClass.
            holder.groupType.setVisibility(View.GONE);
            if (userInfo.isManager() && type != 1012) {
                if (position == 0) {
                    holder.name.setText("创建群");
                    // The create row is bold with an arrow and no avatar. The group branch below
                    // resets these, because a recycled view may have been the create row.
                    holder.name.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.rightIc.setVisibility(View.VISIBLE);
                    holder.img.setVisibility(View.GONE);
                } else {
                    holder.name.setTypeface(Typeface.DEFAULT);
                    IMGroup imGroup = getItem(position);
                    holder.rightIc.setVisibility(View.GONE);
                    holder.img.setVisibility(View.VISIBLE);
                    holder.name.setText(imGroup.getName());
                    // Group ids must be numeric strings; parseInt throws otherwise.
                    if (IMFragment.myClass.contains(Integer.parseInt(getItem(position).getId()))) {
                        holder.groupType.setVisibility(View.VISIBLE);
                        holder.groupType.setText("班");
                    }
                    Glide.with(MyGroupActivity.this).load(imGroup.getFaceUrl()).apply(GlideOption.getGroupAvatarOpt()).into(holder.img);
                }
            } else {
                IMGroup imGroup = getItem(position);
                holder.name.setText(imGroup.getName());
                if (IMFragment.myClass.contains(Integer.parseInt(getItem(position).getId()))) {
                    holder.groupType.setVisibility(View.VISIBLE);
                    holder.groupType.setText("班");
                }
                Glide.with(MyGroupActivity.this).load(imGroup.getFaceUrl()).apply(GlideOption.getGroupAvatarOpt()).into(holder.img);
            }
            return convertView;
        }
    }

    class Holder {
        TextView name;
        ImageView img;
        ImageView rightIc;
        TextView groupType;

        public Holder(View root) {
            name = root.findViewById(R.id.name);
            img = root.findViewById(R.id.img);
            rightIc = root.findViewById(R.id.right_ic);
            groupType = root.findViewById(R.id.group_type);
        }
    }
}
