/*
 * Shows a paged list of group join requests and invitations fetched from the IM SDK's pendency
 * list, and lets the user accept the ones not yet handled. onCreateView requests the first page,
 * and the scroll listener requests later pages. getGroupManageMessage wraps each item in a
 * FutureGroup, appends it, and collects user and group ids whose display names are still unknown.
 * getUserAndGroupData looks those ids up and fills the three name and avatar maps that the adapter
 * reads, refreshing the list when each lookup returns. The timeStamp cursor and the isLoading and
 * isOver flags are shared between the scroll listener and the page callback, and they keep
 * requests in order.
 */
package com.sellatia.fakao.fragment.im;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.FutureGroup;
import com.sellatia.fakao.entry.UserInfo;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.widget.EmptyView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupPendencyGetParam;
import com.tencent.imsdk.ext.group.TIMGroupPendencyHandledStatus;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;
import com.tencent.imsdk.ext.group.TIMGroupPendencyListGetSucc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FutureGroupFragment extends Fragment {
    ListView listView;
    List<FutureGroup> futureItemList = new ArrayList<>();
    Adapter adapter;
    /**
     * Set before each page request and cleared in both the error and success callbacks, so only
     * one page request is in flight at a time.
     */
    boolean isLoading;
    boolean isOver;
    private final int PAGE_SIZE = 20;
    /**
     * Paging cursor: 0 asks for the first page, and each successful response replaces it with the
     * next start timestamp.
     */
    private long timeStamp = 0;
    EmptyView emptyView;
    /**
     * Avatar URLs and nicknames keyed by user identifier, filled only by profile lookups; the
     * adapter shows the raw identifier while a nickname is empty.
     */
    Map<String,String> faceUrlMap = new HashMap<>();
    Map<String,String> nameMap = new HashMap<>();
    /**
     * Group names keyed by group id, with the same raw-id fallback in the adapter.
     */
    Map<String,String> gNameMap = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_future_group,container,false);
        listView = (ListView)v.findViewById(R.id.list_view);
        emptyView = (EmptyView)v.findViewById(R.id.empty_view);
        // The placeholder is only attached as the list's empty view once the first page request
        // finishes, on error or on success.
        emptyView.setEmpty();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling has stopped at the last row, no request
                // is in flight, and the end has not yet been marked.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1 && !isLoading && !isOver && futureItemList.size() >= PAGE_SIZE) {
                    // The size check stops a short first page from paging: with 12 rows loaded, 12
                    // < 20, so scrolling to the end requests nothing.
                    getGroupManageMessage();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // First request, sent with timeStamp still 0.
        getGroupManageMessage();
        return v;
    }

    /**
     * Binds rows from futureItemList and resolves display text through the three maps; getItem
     * returns the position rather than the entry.
     */
    class Adapter extends BaseAdapter{
        @Override
        public int getCount() {
            return futureItemList.size();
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
            // Inflates only when there is no recycled view; otherwise it reuses the Holder stored
            // in the view's tag.
            if (convertView == null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_future,parent,false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else  holder = (Holder) convertView.getTag();
            final FutureGroup futureGroup = futureItemList.get(position);
            final TIMGroupPendencyItem item = futureItemList.get(position).getItem();
            // Recycled rows may still carry the previous row's click listener, so it is cleared
            // here; handled rows rely on this to stay inert.
            holder.btn.setVisibility(View.VISIBLE);
            holder.btn.setOnClickListener(null);
            UserInfo myInfo = MyApplication.getMyApplication().getUserInfo();
            // APPLY_BY_SELF shows the requesting user; INVITED_BY_OTHER shows the invited user and
            // names the inviter in the hint.
            switch (item.getPendencyType()) {

                case APPLY_BY_SELF:
                    // The signed-in user is shown as "我" ("me") with the avatar from the app's
                    // user info, because the page loader never queues the user's own id for
                    // lookup.
                    if (myInfo.getIdentifier().equals(item.getFromUser())) {
                            holder.name.setText("我");
                            Glide.with(getActivity()).load(myInfo.getAvatar()).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
                    } else {
                            // Until the profile lookup returns, the nickname is empty and the raw
                            // identifier is shown; a later refresh replaces it.
                            holder.name.setText(TextUtils.isEmpty(nameMap.get(item.getFromUser()))?item.getFromUser():nameMap.get(item.getFromUser()));
                            Glide.with(getActivity()).load(faceUrlMap.get(item.getFromUser())).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
                    }
                    // Hint reads "applied to join <group>", with the group id standing in until
                    // the group name arrives.
                    holder.hint.setText(String.format("申请加入%s", TextUtils.isEmpty(gNameMap.get(item.getGroupId())) ? item.getGroupId() : gNameMap.get(item.getGroupId())));
                    break;
                case INVITED_BY_OTHER:
                    if (myInfo.getIdentifier().equals(item.getToUser())) {
                            holder.name.setText("我");
                            Glide.with(getActivity()).load(myInfo.getAvatar()).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
                    } else {
                            holder.name.setText(TextUtils.isEmpty(nameMap.get(item.getToUser()))?item.getToUser():nameMap.get(item.getToUser()));
                            Glide.with(getActivity()).load(faceUrlMap.get(item.getToUser())).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
                    }
                    // Inviter label: "me" for the signed-in user, otherwise the nickname or the
                    // raw identifier.
                    String who = myInfo.getIdentifier().equals(item.getFromUser()) ? "我" :
                            TextUtils.isEmpty(nameMap.get(item.getFromUser())) ? item.getFromUser() : nameMap.get(item.getFromUser());
                    holder.hint.setText(String.format("受%s邀请进%s", who, TextUtils.isEmpty(gNameMap.get(item.getGroupId())) ? item.getGroupId() : gNameMap.get(item.getGroupId())));
                    break;
            }

            // Either handled status shows a gray "已加入" ("joined") label with no background;
            // NOT_HANDLED shows a blue "同意" ("agree") button.
            switch (futureGroup.getStatus()){
                case HANDLED_BY_OTHER:
                case HANDLED_BY_SELF:
                    holder.btn.setText("已加入");
                    holder.btn.setBackground(null);
                    holder.btn.setTextColor(getResources().getColor(R.color.gray999999));
                    break;
                case NOT_HANDLED:
                    holder.btn.setBackgroundResource(R.drawable.shape_round_text_blue);
                    holder.btn.setTextColor(getResources().getColor(R.color.white));
                    holder.btn.setText("同意");
                    holder.btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On success only the local wrapper's status changes, and the refresh
                            // rebinds the row as joined without reloading the page; on error
                            // nothing changes and the button stays.
                            item.accept(null, new TIMCallBack() {
                                @Override
                                public void onError(int i, String s) {
                                }

                                @Override
                                public void onSuccess() {
                                    futureGroup.setStatus(TIMGroupPendencyHandledStatus.HANDLED_BY_SELF);
                                    notifyDataSetChanged();
                                }
                            });

                        }
                    });
                    break;
            }
            return convertView;
        }
    }

    /**
     * Requests up to PAGE_SIZE pending items starting at the current cursor, then appends them to
     * the list.
     */
    public void getGroupManageMessage(){
        isLoading = true;
        TIMGroupPendencyGetParam param = new TIMGroupPendencyGetParam();
        param.setNumPerPage(PAGE_SIZE);
        param.setTimestamp(timeStamp);
        TIMGroupManagerExt.getInstance().getGroupPendencyList(param,new TIMValueCallBack<TIMGroupPendencyListGetSucc>() {

            @Override
            public void onError(int i, String s) {
                // The empty view is attached on failure too, so an empty list shows the
                // placeholder.
                listView.setEmptyView(emptyView);
                isLoading = false;
            }

            @Override
            public void onSuccess(TIMGroupPendencyListGetSucc timGroupPendencyListGetSucc) {
                listView.setEmptyView(emptyView);
                MyLog.d("zch","群消息size="+(timGroupPendencyListGetSucc.getPendencies()==null ? 0 : timGroupPendencyListGetSucc.getPendencies().size()));
                isLoading = false;
                // The cursor is advanced before the end check below reads it.
                timeStamp = timGroupPendencyListGetSucc.getPendencyMeta().getNextStartTimestamp();
                // A zero next-start cursor or a null or empty page is the end signal; after it no
                // further pages are requested for the life of this fragment.
                if (timeStamp == 0 || timGroupPendencyListGetSucc.getPendencies()==null || timGroupPendencyListGetSucc.getPendencies().size()==0){
                    isOver = true;
                }
                List<String> uids = new ArrayList<>();
                List<String> gids = new ArrayList<>();
                if (timGroupPendencyListGetSucc.getPendencies()!=null)
                for (TIMGroupPendencyItem item : timGroupPendencyListGetSucc.getPendencies()){
                    // Items are appended, never deduplicated or cleared.
                    futureItemList.add(new FutureGroup(item));
                    // Queues the sender for a profile lookup only if its name is unknown, its id
                    // is non-empty and it is not the signed-in user; the same id can be queued
                    // twice in one page, because nameMap is filled only when the lookup returns.
                    if (TextUtils.isEmpty(nameMap.get(item.getFromUser())) && !TextUtils.isEmpty(item.getFromUser()) && !MyApplication.getMyApplication().getUserInfo().getIdentifier().equals(item.getFromUser())){
                        uids.add(item.getFromUser());
                    }
                    if (TextUtils.isEmpty(nameMap.get(item.getToUser())) && !TextUtils.isEmpty(item.getToUser()) && !MyApplication.getMyApplication().getUserInfo().getIdentifier().equals(item.getToUser())){
                        uids.add(item.getToUser());
                    }
                    // Group ids are queued whenever the name is not yet cached.
                    if (TextUtils.isEmpty(gNameMap.get(item.getGroupId()))){
                        gids.add(item.getGroupId());
                    }
                }
                // The lookups are asynchronous, so the refresh just after this shows rows with raw
                // ids first, and each lookup refreshes again when its names arrive.
                getUserAndGroupData(uids,gids);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sends two independent requests. Each success merges its results into the maps and refreshes
     * the adapter. Errors are ignored, so rows keep the raw-id fallback.
     */
    public void getUserAndGroupData(List<String> uids, List<String> gids){
        TIMFriendshipManager.getInstance().getUsersProfile(uids, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                for (TIMUserProfile item : timUserProfiles){
                    // Profiles are keyed by their own identifier, which matches the ids the
                    // adapter passes to the maps.
                    nameMap.put(item.getIdentifier(),item.getNickName());
                    faceUrlMap.put(item.getIdentifier(),item.getFaceUrl());
                }
                adapter.notifyDataSetChanged();
            }
        });

        TIMGroupManager.getInstance().getGroupInfo(gids, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                for (TIMGroupDetailInfoResult item : timGroupDetailInfoResults)
                gNameMap.put(item.getGroupId(),item.getGroupName());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Caches the four child views of one row so getView skips repeated lookups.
     */
    class Holder{
        ImageView avatar;
        TextView name;
        TextView hint;
        TextView btn;
        public Holder(View root){
            name = (TextView)root.findViewById(R.id.name);
            hint = (TextView)root.findViewById(R.id.hint);
            btn = (TextView) root.findViewById(R.id.btn);
            avatar = (ImageView) root.findViewById(R.id.avatar);
        }
    }
}
