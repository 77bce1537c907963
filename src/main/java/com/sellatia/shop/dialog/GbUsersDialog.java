/*
 * Shows a dialog listing group users, each row with an avatar, a name and a leader marker on the
 * first row. onCreate sizes the window to three quarters of the screen width, wires the close
 * button and, when a list was given, attaches the inner Adapter and fixes the list height from the
 * user count. Adapter binds rows from the same userList field the constructor stored, creating
 * Holder instances that cache each row's views. The tip view is shown only for lists of 20 or more
 * users.
 */
package com.sellatia.shop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.shop.R;
import com.sellatia.shop.bean.Goods;

import java.util.List;

public class GbUsersDialog extends Dialog implements View.OnClickListener{

    RecyclerView userRecycler;
    View tipsTv;
    View closeIv;

    /**
     * Stored by the constructor and read in onCreate and by Adapter; userList may be null, in
     * which case no adapter is set, the list keeps its layout height and the tip stays hidden.
     */
    Context context;
    List<Goods.User> userList;

    public GbUsersDialog(@NonNull Context context, List<Goods.User> userList) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.userList = userList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gb_users);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer math multiplies before dividing, so a 1080 px wide screen gives 810 px.
        lp.width = ScreenUtils.getScreenWidth() * 3/4;

        getWindow().setAttributes(lp);

        tipsTv = findViewById(R.id.tips_tv);
        closeIv = findViewById(R.id.close_iv);
        closeIv.setOnClickListener(this);

        userRecycler = findViewById(R.id.user_recycler);
        userRecycler.setLayoutManager(new LinearLayoutManager(context));

        if (userList != null){
            userRecycler.setAdapter(new Adapter());

            ViewGroup.LayoutParams params = userRecycler.getLayoutParams();
            // Each row is budgeted 70 dp, capped at six rows (420 dp) so longer lists scroll
            // inside that height; 3 users give 210 dp and an empty list gives a height of 0.
            if (userList.size() > 6){
                params.height = ConvertUtils.dp2px(420);
            }else {
                params.height = ConvertUtils.dp2px(userList.size() * 70);
            }
            userRecycler.setLayoutParams(params);
        }
        if (userList != null && userList.size() >= 20) {
            tipsTv.setVisibility(View.VISIBLE);
        } else {
            tipsTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_iv) {
            dismiss();
        }
    }

    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.item_dialog_gb_user, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Holder holder1 = (Holder) holder;
            // The avatar goes through Glide with the shared avatar options, so the image arrives
            // asynchronously into this row's ImageView.
            Glide.with(context)
                    .load(userList.get(position).getAvatar())
                    .apply(GlideOption.getAvatarOpt())
                    .into(holder1.avatar);

            holder1.name.setText(userList.get(position).getName());

            // the first user is the group leader
            if (position == 0){
                holder1.groupLeader.setVisibility(View.VISIBLE);
            }else {
                // The marker is set on every bind, shown for position 0 and hidden for all others,
                // so its state never depends on what the holder showed before.
                holder1.groupLeader.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return userList == null ? 0 : userList.size();
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        // every position gets its own view type
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    class Holder extends RecyclerView.ViewHolder{

        ImageView avatar;
        TextView name;
        View groupLeader;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name_tv);
            avatar = itemView.findViewById(R.id.avatar_iv);
            groupLeader = itemView.findViewById(R.id.group_leader_tv);
        }
    }


}
