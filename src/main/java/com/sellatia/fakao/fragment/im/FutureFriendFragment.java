/*
 * Lists incoming friend requests fetched through the IM SDK in pages of 20 and lets the user
 * accept them. getFutureFriend appends each page and saves the sequence and timestamp that the
 * next page request needs. The scroll listener calls it again when the list comes to rest at its
 * end. For each row, getView reads three caches keyed by user identifier (avatar URL, badge ring
 * URL and friend status) and starts an SDK lookup for any that is missing. Each lookup fills its
 * cache and redraws, so the row is bound again from the cache, and accepting a request updates the
 * status cache the same way.
 */
package com.sellatia.fakao.fragment.im;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.widget.EmptyView;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMCheckFriendResult;
import com.tencent.imsdk.friendship.TIMFriendCheckInfo;
import com.tencent.imsdk.friendship.TIMFriendPendencyItem;
import com.tencent.imsdk.friendship.TIMFriendPendencyRequest;
import com.tencent.imsdk.friendship.TIMFriendPendencyResponse;
import com.tencent.imsdk.friendship.TIMFriendResponse;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FutureFriendFragment extends Fragment {
    ListView listView;
    Adapter adapter;
    /**
     * Grows by appending each page and is never cleared, so rows keep the order they arrived in.
     */
    List<TIMFriendPendencyItem> futureItemList = new ArrayList<>();
    EmptyView emptyView;
    /**
     * A missing key means the status has not been checked yet; true means already friends.
     */
    Map<String, Boolean> isFriendMap;
    /**
     * A user's entries appear once their profile has been fetched; the ring value is null when the
     * profile has no badge.
     */
    Map<String, String> userAvatarMap, userRingMap;
    /**
     * Paging cursor from the last successful page, sent with the next request; both start at 0 for
     * the first page.
     */
    private long pendSeq;
    private long timeStamp;
    private final int PAGE_SIZE = 20;
    /**
     * isOver turns true once a page comes back empty, which stops further scroll loads.
     */
    boolean isLoading, isOver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_future_friend, container, false);
        listView = (ListView) v.findViewById(R.id.list_view);
        emptyView = (EmptyView) v.findViewById(R.id.empty_view);
        emptyView.setEmpty();
        isFriendMap = new HashMap<>();
        userAvatarMap = new HashMap<>();
        userRingMap = new HashMap<>();

        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling has stopped with the last row visible, no request
                // is in flight, paging has not ended, at least a full page is already shown and
                // the last response gave a timestamp above 0; so a first page shorter than 20 ends
                // paging.
                if (scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() >= view.getCount() - 1
                        && !isLoading && !isOver && futureItemList.size() >= PAGE_SIZE && timeStamp > 0) {
                    getFutureFriend();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // First page request, sent while pendSeq and timeStamp are still 0.
        getFutureFriend();

        return v;
    }

    private void getFutureFriend() {
        isLoading = true;
        TIMFriendPendencyRequest request = new TIMFriendPendencyRequest();
        request.setSeq(pendSeq);
        request.setNumPerPage(PAGE_SIZE);
        request.setTimestamp(timeStamp);
        request.setTimPendencyGetType(1);
        TIMFriendshipManager.getInstance().getPendencyList(request, new TIMValueCallBack<TIMFriendPendencyResponse>() {
            @Override
            public void onError(int i, String s) {
                // Only the flag is reset on failure, so a later scroll can retry with the same
                // cursor.
                isLoading = false;
            }

            @Override
            public void onSuccess(TIMFriendPendencyResponse timFriendPendencyResponse) {
                //加载成功后才设置空view
                listView.setEmptyView(emptyView);
                // isLoading is set when a request starts and cleared when it finishes, so no
                // second request is sent while one is in flight.
                isLoading = false;
                if (timFriendPendencyResponse == null || timFriendPendencyResponse.getItems() == null || timFriendPendencyResponse.getItems().size() == 0) {
                    isOver = true;
                }
                if (timFriendPendencyResponse.getItems() != null) {
                    // Appended rather than replaced, since each response is the next page.
                    futureItemList.addAll(timFriendPendencyResponse.getItems());
                }
                adapter.notifyDataSetChanged();

                // Saves the cursor for the next page request.
                pendSeq = timFriendPendencyResponse.getSeq();
                timeStamp = timFriendPendencyResponse.getTimestamp();
            }
        });
    }

    class Adapter extends BaseAdapter {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_future, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            TIMFriendPendencyItem item = futureItemList.get(position);
            // Falls back to the identifier when the nickname is empty.
            holder.name.setText(item.getNickname().equals("") ? item.getIdentifier() : item.getNickname());
            // Row views are recycled, so the button's visibility, its click handler and the ring
            // image are reset before this row's state is applied.
            holder.btn.setVisibility(View.GONE);
            holder.btn.setOnClickListener(null);
            holder.ring.setImageBitmap(null);

            // No cached avatar: fetch the profile now; the avatar and ring are loaded by Glide
            // only on the redraw after the fetch succeeds.
            if (userAvatarMap.get(item.getIdentifier()) == null) {
                List<String> users = new ArrayList<String>();
                users.add(item.getIdentifier());
                // 获取用户资料
                TIMFriendshipManager.getInstance().getUsersProfile(users, true, new TIMValueCallBack<List<TIMUserProfile>>() {

                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> result) {
                        if (result != null && result.size() > 0) {
                            userAvatarMap.put(result.get(0).getIdentifier(), result.get(0).getFaceUrl());
                            String url = null;
                            Map<String, byte[]> customInfo = result.get(0).getCustomInfo();
                            // The badge ring URL sits as bytes in the profile's custom info under
                            // badgeAva and is decoded with the platform default charset; without
                            // it, null is cached.
                            if (customInfo != null && customInfo.get("badgeAva") != null) {
                                byte[] ringUrl = customInfo.get("badgeAva");
                                url = new String(ringUrl);
                            }
                            userRingMap.put(result.get(0).getIdentifier(), url);
                            // Redrawing binds this row again, this time through the cached branch
                            // below.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            } else {
                Glide.with(getActivity()).load(userAvatarMap.get(item.getIdentifier())).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
                Glide.with(getActivity()).load(userRingMap.get(item.getIdentifier())).into(holder.ring);
            }
            // Cached status decides the row text: true shows the added state, while the agree
            // button is shown only for a non-friend whose item type is 1.
            if (isFriendMap.get(item.getIdentifier()) != null) {
                if (isFriendMap.get(item.getIdentifier())) {
                    holder.hint.setText("与你已经成为好友");
                    holder.btn.setBackground(null);
                    holder.btn.setTextColor(getResources().getColor(R.color.gray999999));
                    holder.btn.setText("已添加");
                } else {
                    switch (item.getType()) {
                        case 1:
                            holder.btn.setVisibility(View.VISIBLE);
                            holder.hint.setText("请求和你成为好友");
                            holder.btn.setBackgroundResource(R.drawable.shape_round_text_blue);
                            holder.btn.setTextColor(getResources().getColor(R.color.white));
                            holder.btn.setText("同意");
                            holder.btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TIMFriendResponse response = new TIMFriendResponse();
                                    response.setIdentifier(item.getIdentifier());
                                    // Response type 1 is what the agree button sends; on success
                                    // the user is cached as a friend, and the row switches to the
                                    // added state when it is redrawn.
                                    response.setResponseType(1);
                                    TIMFriendshipManager.getInstance().doResponse(response, new TIMValueCallBack<TIMFriendResult>() {
                                        @Override
                                        public void onError(int i, String s) {
                                        }

                                        @Override
                                        public void onSuccess(TIMFriendResult timFriendResult) {
                                            // Keyed by the identifier in the result, not by the
                                            // captured item.
                                            isFriendMap.put(timFriendResult.getIdentifier(), true);
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            });
                            break;
                        default:
                            break;
                    }

                }
            } else {
                // Status unknown: ask the SDK about this single user and cache the answer, result
                // type 0 as not a friend and any other type as a friend.
                TIMFriendCheckInfo checkInfo = new TIMFriendCheckInfo();
                List<String> users = new ArrayList<>();
                users.add(item.getIdentifier());
                checkInfo.setUsers(users);
                TIMFriendshipManager.getInstance().checkFriends(checkInfo, new TIMValueCallBack<List<TIMCheckFriendResult>>() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess(List<TIMCheckFriendResult> timCheckFriendResults) {
                        if (timCheckFriendResults != null && timCheckFriendResults.size() > 0) {
                            if (timCheckFriendResults.get(0).getResultType() == 0) {
                                isFriendMap.put(item.getIdentifier(), false);
                            } else {
                                isFriendMap.put(item.getIdentifier(), true);
                            }
                        }
                        // Redraws even when no result came back; the row then stays unchecked and
                        // asks again the next time it is bound.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Holds the row's child views so a recycled row skips the findViewById lookups.
     */
    class Holder {
        TextView name, hint, btn;
        ImageView avatar, ring;

        public Holder(View root) {
            this.name = (TextView) root.findViewById(R.id.name);
            this.hint = (TextView) root.findViewById(R.id.hint);
            this.btn = (TextView) root.findViewById(R.id.btn);
            this.avatar = (ImageView) root.findViewById(R.id.avatar);
            this.ring = (ImageView) root.findViewById(R.id.ring);
        }
    }
}
