/*
 * Lets the user search the friends in IMFragment.friendList by typing, and then either open a
 * one-to-one chat with the tapped friend or, when started with type 1013, confirm and return that
 * friend to the caller. Each text change reposts the refresh runnable on the main-thread handler.
 * The runnable rebuilds imUserList from the friends whose identifier or nickname contains the
 * query, then tells the adapter to redraw. The adapter and the item click listener both read
 * imUserList by position, so it is only changed on this thread and always followed by
 * notifyDataSetChanged.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.dialog.BaseHintDialog;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.List;

public class SearchMyFriendActivity extends BaseActivity{

    /**
     * Filtered copy of the friend list, rebuilt by refresh and read by position by the adapter and
     * the click listener.
     */
    List<IMUser> imUserList;
    ListView listView;
    TitleView titleView;
    EmptyView emptyView;
    EditText editContent;
    Adapter adapter;
    /**
     * Request type passed in by the caller; 1013 makes a tap return a result instead of opening a
     * chat.
     */
    int type;
    public static void startInstanceActivity(Activity context,int type){
        Intent intent = new Intent(context,SearchMyFriendActivity.class);
        intent.putExtra("type",type);
        // The type is also the request code, so the caller's onActivityResult receives 1013 for a
        // forwarding pick.
        context.startActivityForResult(intent,type);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_my_friend);

        type = getIntent().getIntExtra("type",0);
        titleView = (TitleView) findViewById(R.id.title_view);
        listView = (ListView) findViewById(R.id.list_view);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        editContent = (EditText) findViewById(R.id.edit_content);
        titleView.setTitle("搜索联系人");
        titleView.setBackListener(v -> onBackPressed());
        imUserList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        // The ListView shows this view whenever the adapter has no rows, for example when no
        // friend matches the query.
        emptyView.setEmpty();
        listView.setEmptyView(emptyView);
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Dropping any queued refresh before posting a new one means that a burst of edits
                // handled before the queue runs still triggers only one rebuild.
                handler.removeCallbacks(refresh);
                handler.post(refresh);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes imUserList directly because the adapter shows that list in
                // order.
                TIMUserProfile profile = imUserList.get(i).getUserProfile();
                // 1013: opened to pick a forwarding target
                if(type== 1013){

                    DialogUtil.showOnlyHint(SearchMyFriendActivity.this, "确认发送到该聊天吗", "确定", "取消", () -> {
                        Intent intent = new Intent();
                        // The caller receives the friend's identifier and the C2C conversation
                        // type under the id and type extras.
                        intent.putExtra("id",profile.getIdentifier());
                        intent.putExtra("type",TIMConversationType.C2C);
                        setResult(RESULT_OK,intent);
                        finish();
                    });

                }else {
                    ChatActivity.startInstanceActivity(SearchMyFriendActivity.this,TIMConversationType.C2C, profile.getIdentifier(),profile.getNickName(),profile.getFaceUrl());

                }

            }
        });
        // The first run uses an empty query, and every string contains the empty string, so the
        // whole friend list is shown at start.
        handler.post(refresh);
    }

    /**
     * The handler is created while the activity is constructed, so it posts to the main thread's
     * looper, where the views may be touched.
     */
    Handler handler = new Handler();
    Runnable refresh = new Runnable() {
        @Override
        public void run() {
            // The list is cleared and rebuilt from scratch on every run; matching uses
            // case-sensitive String.contains on the identifier and the nickname.
            imUserList.clear();

            for (IMUser user:IMFragment.friendList){
                if(user.getUserProfile().getIdentifier().contains(editContent.getText().toString()) ||user.getUserProfile().getNickName().contains(editContent.getText().toString())){
                    imUserList.add(user);
                }
            }

            adapter.notifyDataSetChanged();
        }
    };
    class Adapter extends BaseAdapter{

        @Override
        public int getCount() {
            return imUserList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            if (null == view) {
                view = LayoutInflater.from(SearchMyFriendActivity.this).inflate(R.layout.item_conversation, viewGroup, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            // The query is read at draw time, so rows drawn after the text changes highlight the
            // new term.
            String s = editContent.getText().toString();
            holder.name.setText(imUserList.get(i).getNickName());
            holder.number.setText(imUserList.get(i).getAccount());
            String _name = holder.name.getText().toString();
            String _number = holder.number.getText().toString();

            // Only the first occurrence is coloured, from indexOf(s) to indexOf(s)+s.length(); for
            // example, query ab in the name xabyab colours the range [1,3).
            if (_name.contains(s)) {
                SpannableString nameSp = new SpannableString(_name);
                nameSp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), _name.indexOf(s), _name.indexOf(s) + s.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.name.setText(nameSp);
            }
            // The account line is highlighted the same way, so a match in either field is visible.
            if (_number.contains(s)) {
                SpannableString numberSp = new SpannableString(_number);
                numberSp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), _number.indexOf(s), _number.indexOf(s) + s.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.number.setText(numberSp);
            }


            Glide.with(SearchMyFriendActivity.this)
                    .load(imUserList.get(i).getAvatar())
                    .apply(GlideOption.getAvatarOpt())
                    .into(holder.avatar);
            return view;
        }
    }

    class Holder {
        TextView name;
        TextView number;
        ImageView avatar;
        public Holder(View view) {
            name = (TextView) view.findViewById(R.id.name);
            // This reuses the conversation row layout, and its last_msg text slot holds the
            // friend's account here.
            number = (TextView) view.findViewById(R.id.last_msg);
            avatar = view.findViewById(R.id.avatar);

        }
    }
    @Override
    protected void onDestroy() {
        if(handler!=null){
            // Removes any pending refresh so that it cannot run against the views of a destroyed
            // activity.
            handler.removeCallbacks(refresh);
        }
        super.onDestroy();
    }
}
