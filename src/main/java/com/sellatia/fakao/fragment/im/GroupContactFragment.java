/*
 * Lists the signed-in user's friend groups, with a header row that opens group creation, a swipe
 * menu that deletes a group, and tapping a row to open that group's screen. getGroup runs on every
 * resume and after each successful delete. It replaces groupList, refreshes the adapter, then
 * recomputes the inGroup flag on the friends shared through IMFragment's static friendList and
 * userMap. Deletion works by group name and reloads the whole list rather than editing it in
 * place.
 */
package com.sellatia.fakao.fragment.im;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.im.CreateFriendGroupActivity;
import com.sellatia.fakao.activity.im.FriendGroupActivity;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.widget.SimpleItemVerticalDecoration;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendGroup;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组
 */

public class GroupContactFragment extends BaseFragment {
    /**
     * Starts empty, so the adapter reports zero rows until the first fetch, which replaces the
     * list as a whole.
     */
    List<TIMFriendGroup> groupList;
    Adapter adapter;
    SwipeMenuRecyclerView listView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_group_contact,container,false);
        listView = (SwipeMenuRecyclerView) root.findViewById(R.id.recycler_view);
        groupList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(manager);
        adapter = new Adapter();
        // The header reuses the group row layout and is inflated without a parent, so the create
        // action looks like a list row.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.item_friend_group,null);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateFriendGroupActivity.startInstanceActivity(getActivity());
            }
        });
        listView.addItemDecoration(new SimpleItemVerticalDecoration(getActivity(), LinearLayout.VERTICAL, 15, 0, R.color.gray_line));
        listView.addHeaderView(header);

        // Each row gets one right-side delete item sized to one fifth of the screen width, e.g.
        // 216 px on a 1080 px wide screen.
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setImage(R.drawable.delete_red);
                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                deleteItem.setWidth(DeviceUtil.getScreenWidth(getActivity())/5);
                deleteItem.setBackgroundColorResource(R.color.background_gray2);
                rightMenu.addMenuItem(deleteItem);
            }
        };
        listView.setSwipeMenuCreator(mSwipeMenuCreator);
        listView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // Deletes the group at the reported position, closing the menu as the request is
                // sent rather than when it finishes.
                deleteGroup(groupList.get(position));
                menuBridge.closeMenu();
            }
        });
        listView.setAdapter(adapter);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume lets a group made in CreateFriendGroupActivity appear after
        // returning.
        getGroup();
    }

    private void getGroup(){
        TIMFriendshipManager.getInstance().getFriendGroups(null, new TIMValueCallBack<List<TIMFriendGroup>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMFriendGroup> timFriendGroups) {
                // The list and adapter are refreshed before the membership flags are recomputed.
                groupList = timFriendGroups;
                adapter.notifyDataSetChanged();
                // Every friend's flag is cleared first, so someone removed from all groups ends up
                // false, then set true for each id found in any group.
                for (IMUser item : IMFragment.friendList){
                    item.setInGroup(false);
                }
                for (TIMFriendGroup item : timFriendGroups){
                    for (String id : item.getFriends()){
                        IMUser imUser = IMFragment.userMap.get(id);
                        // Group member ids missing from the shared userMap are skipped.
                        if (imUser != null){
                            imUser.setInGroup(true);
                        }
                    }
                }
            }
        });
    }

    private void deleteGroup(TIMFriendGroup group){
        List<String> names = new ArrayList<>();
        // Deletion is by name, sent as a one-element list.
        names.add(group.getName());
        TIMFriendshipManager.getInstance().deleteFriendGroup(names, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                // Failure only shows a "删除失败" ("delete failed") toast, and the list keeps the
                // group.
                MyApplication.getMyApplication().toast("删除失败",Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess() {
                // Success reloads the groups instead of removing the row locally, which also
                // recomputes membership flags.
                getGroup();
            }
        });
    }

    class Adapter extends RecyclerView.Adapter<Holder>{
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_group,parent,false));
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder,final int position) {
            // The row layout's top and bottom views are hidden for every group row.
            holder.top.setVisibility(View.GONE);
            holder.bottom.setVisibility(View.GONE);
            // Label is the name followed by the member count, e.g. "Family(3人)" for a group
            // holding three friend ids.
            holder.name.setText(String.format("%s(%s人)",groupList.get(position).getName(),groupList.get(position).getFriends().size()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the group screen by name, the same key used for deletion.
                    FriendGroupActivity.startInstanceActivity(getActivity(),groupList.get(position).getName());
                }
            });
        }

        @Override
        public int getItemCount() {
            return groupList.size();
        }
    }

    class Holder extends RecyclerView.ViewHolder{
        View top;
        View bottom;
        TextView name;
        public Holder(View itemView) {
            super(itemView);
            name = (TextView)itemView.findViewById(R.id.name);
            top = itemView.findViewById(R.id.top);
            bottom = itemView.findViewById(R.id.bottom);
        }
    }
}
