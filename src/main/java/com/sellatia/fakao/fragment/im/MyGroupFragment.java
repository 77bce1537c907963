/*
 * Shows the groups in IMFragment.groupList as rows with name, avatar and an optional class badge,
 * and opens a member picker when a group is tapped. A tap triggers two chained IM SDK calls: the
 * first fetches the group's member ids, the second resolves those ids to user profiles. The
 * profiles, minus the signed-in user, become IMUser entries with an upper-case pinyin sort key.
 * They are handed, with the group name and the current checkMap, to a ChooseInGroupMemberDialog.
 * The list object is shared with IMFragment, and setCheckMap must be called before a tap for the
 * dialog to receive the caller's map.
 */
package com.sellatia.fakao.fragment.im;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.ChooseInGroupMemberDialog;
import com.sellatia.fakao.entry.IMGroup;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.util.PinyinUtils;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGroupFragment extends BaseFragment {
    ListView listView;
    List<IMGroup> imGroupList;
    Adapter adapter;
    /**
     * Selection map passed to the member dialog; it starts empty and setCheckMap swaps in the
     * caller's map by reference.
     */
    Map<String, String> checkMap = new HashMap<>();

    public static MyGroupFragment getInstance(){
        MyGroupFragment fragment = new MyGroupFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_group, container, false);
        listView = v.findViewById(R.id.list_view);
        // Holds the same list object as IMFragment, so rows reflect in-place changes to that list
        // after a notify, but not a later reassignment of the static field.
        imGroupList = IMFragment.groupList;
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into imGroupList because adapter rows map
                // one-to-one onto that list.
                getGroupMember(imGroupList.get(position));
            }
        });
        return v;
    }

    public void setCheckMap(Map<String, String> checkMap) {
        this.checkMap = checkMap;
    }

    private void getGroupMember(final IMGroup imGroup) {
        // Shows the loading dialog only if it is not already up, so repeated taps do not call show
        // again; the callbacks below dismiss it only while the fragment is attached.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        TIMGroupManagerExt.getInstance().getGroupMembers(imGroup.getId(), new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int i, String s) {
                // The callback can arrive after the fragment has detached; the null check then
                // skips all UI work, including the dismiss.
                if (getActivity() != null) {
                    remindDialog.dismiss();
                    MyApplication.getMyApplication().toast("获取成员失败，请稍后重试", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                // Collects member ids in SDK order; an empty group yields an empty list, which is
                // still sent to the profile lookup.
                List<String> ids = new ArrayList<>();
                for (TIMGroupMemberInfo info : timGroupMemberInfos) {
                    ids.add(info.getUser());
                }
                // The second request turns the ids into profiles, which supply the nicknames and
                // avatars the dialog needs.
                TIMFriendshipManager.getInstance().getUsersProfile(ids, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String desc) {
                        if (getActivity() != null) {
                            remindDialog.dismiss();
                            MyApplication.getMyApplication().toast("获取成员失败，请稍后重试", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> result) {
                        if (getActivity() != null) {
                            remindDialog.dismiss();
                            List<IMUser> imUsers = new ArrayList<>();
                            for (TIMUserProfile timUserProfile : result) {
                                // Leaves out the signed-in user by comparing identifier strings,
                                // so the picker lists only other members.
                                if (!timUserProfile.getIdentifier().equals(MyApplication.getMyApplication().getUserInfo().getIdentifier())) {
                                    IMUser imUser=new IMUser(timUserProfile);
                                    // Sort key example: a nickname whose pinyin is "zhang" becomes
                                    // "ZHANG"; a null or empty pinyin result falls back to "#".
                                    String pinyin = PinyinUtils.getPingYin(timUserProfile.getNickName());
                                    if (TextUtils.isEmpty(pinyin)) {
                                        imUser.setCharacter("#");
                                    } else {
                                        imUser.setCharacter(pinyin.toUpperCase());
                                    }
                                    imUsers.add(imUser);
                                }
                            }
                            // Passes the current checkMap reference and hosts the dialog in this
                            // fragment's child fragment manager.
                            ChooseInGroupMemberDialog.getInstance(imGroup.getName(), imUsers, checkMap).show(getChildFragmentManager(), "");
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads imGroupList live on every call, so notifyDataSetChanged is needed after that list
     * changes.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imGroupList.size();
        }

        @Override
        public IMGroup getItem(int position) {
            return imGroupList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they are not stable when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Inflates and tags a Holder only for new rows; recycled rows reuse the Holder stored
            // in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Resets the badge to hidden first, because a recycled row may still show it from an
            // earlier group.
            holder.groupType.setVisibility(View.GONE);
            IMGroup imGroup=getItem(position);
            holder.name.setText(imGroup.getName());
            // Parses the group id as an int and looks it up in IMFragment.myClass; only ids found
            // there show the badge text.
            if(IMFragment.myClass.contains(Integer.parseInt(getItem(position).getId()))){
                holder.groupType.setVisibility(View.VISIBLE);
                holder.groupType.setText("班");
            }
            Glide.with(getActivity()).load(imGroup.getFaceUrl()).apply(GlideOption.getGroupAvatarOpt()).into(holder.img);
            return convertView;
        }
    }

    class Holder {
        TextView name,groupType;
        ImageView img, rightIc;

        public Holder(View root) {
            name = root.findViewById(R.id.name);
            img = root.findViewById(R.id.img);
            rightIc = root.findViewById(R.id.right_ic);
            groupType=root.findViewById(R.id.group_type);
        }
    }
}
