/*
 * Lists the friends in IMFragment.friendList in a RecyclerView, with letter headers drawn by
 * TitleItemDecoration. It refreshes when a local broadcast reports that friends finished loading,
 * and again on resume. Normally, tapping a row opens a one-to-one chat and tapping the avatar
 * opens a name card. With showSiliao on, those taps do nothing, and each row shows a check box
 * that toggles the friend's identifier-to-nickname entry in checkMap. Select-all and every toggle
 * ask the host ContactActivity to refresh, and showCurrentLetter scrolls to the first friend at or
 * after a given letter.
 */
package com.sellatia.fakao.fragment.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.im.ChatActivity;
import com.sellatia.fakao.activity.im.ContactActivity;
import com.sellatia.fakao.activity.im.NameCardActivity;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.widget.TitleItemDecoration;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMUserProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortContactFragment extends BaseFragment {
    RecyclerView recyclerView;
    Adapter adapter;
    LinearLayoutManager manager;
    List<IMUser> imUserList;
    /**
     * When true the list is in selection mode: check boxes are visible and chat and name-card taps
     * are ignored.
     */
    boolean showSiliao;
    /**
     * Keys are friend ids and values are nicknames; getCheckMap returns this live map itself.
     */
    Map<String, String> checkMap = new HashMap<>();
    TitleItemDecoration titleItemDecoration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sort_contact, container, false);
        recyclerView = v.findViewById(R.id.recycler_view);
        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // Shares IMFragment's list object, so the notify calls below pick up changes made to it in
        // place.
        imUserList = IMFragment.friendList;
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);

        // The decoration gets the same list, so its headers stay in step with the rows.
        titleItemDecoration = new TitleItemDecoration(getActivity(), imUserList);
        recyclerView.addItemDecoration(titleItemDecoration);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_IM_GET_FRIEND_DONE");
        // Registered here and unregistered in onDestroy, so a broadcast that arrives after the
        // view is gone still notifies the old adapter.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        return v;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if ("com.sellatia.fakao.action.ACTION_IM_GET_FRIEND_DONE".equals(action)) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onResume() {
        // Redraws on return, so changes made to the shared list or to checkMap while the fragment
        // was away become visible.
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Entering selection mode starts with nothing checked; the adapter is used without a null
     * check, so onCreateView must have run first.
     */
    public void showSiliao() {
        showSiliao = true;
        checkMap.clear();
        adapter.notifyDataSetChanged();
    }

    public void hideSiliao() {
        showSiliao = false;
        checkMap.clear();
        adapter.notifyDataSetChanged();
    }

    public Map<String, String> getCheckMap() {
        return checkMap;
    }

    public void chooseAll() {
        // Acts as a toggle: if every friend is checked and there is at least one, all are cleared,
        // otherwise all are checked. With 3 friends and 2 checked, sizes 2 and 3 differ, so all 3
        // are put; with no friends, both sizes are 0 and the loop adds nothing.
        if (checkMap.size() == imUserList.size() && checkMap.size() > 0) {
            checkMap.clear();
        } else {
            for (IMUser imUser : imUserList) {
                checkMap.put(imUser.getAccount(), imUser.getNickName());
            }
        }
        adapter.notifyDataSetChanged();
        // The host must be a ContactActivity, because the cast throws for any other activity.
        if (getActivity() != null) {
            ((ContactActivity) getActivity()).refreshAll();
        }
    }

    public boolean isShowSiliao() {
        return showSiliao;
    }

    public void showCurrentLetter(String letter) {
        // Puts the first matching row at the very top, with offset 0.
        manager.scrollToPositionWithOffset(adapter.getPositionForSection(letter), 0);
    }

    /**
     * Passes the flag to the header decoration, then redraws so the change shows.
     */
    public void showDrawColor(boolean shouldDrawColor) {
        if (titleItemDecoration != null) {
            titleItemDecoration.setShouldDarwColor(shouldDrawColor);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    class Adapter extends RecyclerView.Adapter<Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(SortContactFragment.this.getActivity()).inflate(R.layout.item_contact, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Captured as final so the listeners below act on this row's friend even when they
            // fire later.
            final TIMUserProfile userProfile = imUserList.get(position).getUserProfile();
            holder.name.setText(userProfile.getNickName());
            Glide.with(SortContactFragment.this.getActivity()).load(imUserList.get(position).getUserProfile().getFaceUrl()).apply(GlideOption.getAvatarOpt()).into(holder.img);
            String _ring = null;
            // The badgeAva custom field is read as bytes, decoded with the platform default
            // charset and passed to Glide; _ring stays null when the field or the map is missing.
            Map<String, byte[]> ext = userProfile.getCustomInfo();
            if (ext != null && ext.get("badgeAva") != null) {
                _ring = new String(ext.get("badgeAva"));
            }
            Glide.with(SortContactFragment.this.getActivity()).load(_ring).into(holder.ring);
            // Listeners are set on every bind, replacing those from the friend this holder showed
            // before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In selection mode row taps do nothing; only the check box responds.
                    if (!showSiliao) {
                        ChatActivity.startInstanceActivity(getActivity(), TIMConversationType.C2C, userProfile.getIdentifier(), userProfile.getNickName(), userProfile.getFaceUrl());
                    }
                }
            });
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!showSiliao) {
                        NameCardActivity.startInstanceActivity(getActivity(), userProfile.getIdentifier(), null, true);
                    }
                }
            });
            holder.check.setVisibility(showSiliao ? View.VISIBLE : View.GONE);
            // A friend counts as checked when the map holds an entry for them, whatever the
            // stored nickname is.
            if (checkMap.containsKey(userProfile.getIdentifier())) {
                holder.check.setImageResource(R.drawable.check_ic_p);
            } else {
                holder.check.setImageResource(R.drawable.check_ic_n);
            }
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adds the friend with their nickname if absent and removes them if present,
                    // then redraws every row and tells the host activity.
                    if (!checkMap.containsKey(userProfile.getIdentifier())) {
                        checkMap.put(userProfile.getIdentifier(), userProfile.getNickName());
                    } else {
                        checkMap.remove(userProfile.getIdentifier());
                    }
                    notifyDataSetChanged();
                    if (getActivity() != null) {
                        ((ContactActivity) getActivity()).refreshAll();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return imUserList.size();
        }

        // First position whose letter equals or follows the given one; -1 if none
        public int getPositionForSection(String letter) {
            // Compares character codes in list order. For "M", the first friend whose letter is
            // "M", or any later code such as "N", wins. For "#", only an exact "#" match counts,
            // so it returns -1 unless some friend is keyed "#".
            int target = letter.charAt(0);
            for (int i = 0; i < getItemCount(); i++) {
                String sortStr = imUserList.get(i).getFirstLetter();
                if (letter.equalsIgnoreCase(sortStr)) {
                    return i;
                }
                int tmp = sortStr.charAt(0);
                if (tmp >= target && !letter.equalsIgnoreCase("#")) {
                    return i;
                }
            }
            return -1;
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView img, check, ring;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            img = itemView.findViewById(R.id.img);
            check = itemView.findViewById(R.id.check);
            ring = itemView.findViewById(R.id.ring);
        }
    }
}
