/*
 * Shows one ranking list as a RecyclerView of items, each holding a score and the users attached
 * to it, along with answer and completion counts and the current user's own rank. getFragment
 * stores the list type and id as arguments, and onCreateView reads them back, binds views and asks
 * the activity's presenter to load the ranking. Results arrive through mockRankUpdate, which drops
 * data for other list types and runs initData. initData marks the item containing the current
 * user, sets the share flag and own-rank bar, and rebuilds the adapter. Tapping the user's item or
 * the own-rank bar opens MockGameRankDialog with the user rank list.
 */
package com.sellatia.mock.mockrank;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.sellatia.base.BaseFragment;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.mock.R;
import com.sellatia.mock.http.MockGameRank;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class MockGameRankFragment extends BaseFragment {

    RecyclerView recycler;
    Adapter adapter;

    /**
     * Filled lazily by getParentPresenter from the hosting activity.
     */
    private MockRankContract.Presenter mPresenter;

    /**
     * Stays -1 until onCreateView reads the argument; mockRankUpdate compares incoming types
     * against it.
     */
    int listType = -1;
    int mockId = 0;
    MockGameRank mockGameRank;
    TextView answerCountTv;
    TextView completeCountTv;
    TextView myRankTv;
    TextView myScoreTv;
    View emptyLayout;
    View myRankLayout;
    View answerCountLayout;
    LinearLayout completeCountLayout;
    ImageView myAvatarIv;

    /**
     * The values go into the arguments Bundle so they survive fragment re-creation; onCreateView
     * reads them back under the same keys "type" and "mockId".
     */
    public static MockGameRankFragment getFragment(int listType, int mockId, MockRankContract.Presenter presenter) {
        LogSaveManager.getInstance().record(4, "/MockGameRankFragment", "method:getFragment");
        MonitorTime.start();
        MockGameRankFragment mockGameRankFragment = new MockGameRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", listType);
        bundle.putInt("mockId", mockId);
        mockGameRankFragment.setArguments(bundle);

        return mockGameRankFragment;


    }

    /**
     * Casts the value from getActPresenter() to the rank presenter on first use and caches it; the
     * host's presenter must implement MockRankContract.Presenter, or the cast throws
     * ClassCastException.
     */
    private MockRankContract.Presenter getParentPresenter() {
        LogSaveManager.getInstance().record(4, "/MockGameRankFragment", "method:getParentPresenter");
        MonitorTime.start();
        if (mPresenter == null) {
            mPresenter = (MockRankContract.Presenter) getActPresenter();
        }
        return mPresenter;
    }

    /**
     * Shared with the Adapter by reference: initData clears and refills this same list before each
     * new Adapter is built.
     */
    List<MockGameRank.ItemVosBean> dataList = new ArrayList<>();
    /**
     * Set by initData: true only when the last loaded ranking had a non-empty user rank list.
     */
    boolean showShare = false;

    /**
     * Writes to views bound in onCreateView and reads mockGameRank as set by mockRankUpdate, so
     * both must exist before it runs.
     */
    private void initData() {
        LogSaveManager.getInstance().record(4, "/MockGameRankFragment", "method:initData");
        MonitorTime.start();
        // List type 0 hides the answer count, so the completion count is centred alone; any other
        // type shows both and left-aligns.
        if (listType == 0) {
            answerCountLayout.setVisibility(View.GONE);
            completeCountLayout.setGravity(Gravity.CENTER);
        } else {
            answerCountLayout.setVisibility(View.VISIBLE);
            completeCountLayout.setGravity(Gravity.LEFT);
        }

        answerCountTv.setText(mockGameRank.getJoinUser() + "人");
        completeCountTv.setText(mockGameRank.getTotalUser() + "人");
        dataList.clear();
        boolean inItemList = false;
        boolean otherMockGame = false;
        List<MockGameRank.UserRankVosBean> userRankVos = null;
        MockGameRank.UserRankVosBean myRankBean = null;

        // The activity may be null once the fragment is detached; the share calls below check it
        // and its finishing or destroyed state first.
        MockRankActivity activity = (MockRankActivity) getActivity();
        if (mockGameRank.getUserRankVos() != null && mockGameRank.getUserRankVos().size() > 0) {
            userRankVos = mockGameRank.getUserRankVos();

            // Only list type 1 drives the activity's share button, while showShare is updated for
            // every type.
            if (listType == 1 && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.setShare(true);
            }
            showShare = true;
            // Finds the current user's own rank entry; otherMockGame records that such an entry
            // exists.
            for (MockGameRank.UserRankVosBean userRankVosBean : userRankVos) {
                if (userRankVosBean.getRuserId() == UserRouterService.getUserId()) {
                    myRankBean = userRankVosBean;
                    otherMockGame = true;
                }
            }

        } else {
            userRankVos = new ArrayList<>();
            if (listType == 1 && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.setShare(false);
            }
            showShare = false;
        }

        // Marks each item whose users include the current user as checked and copies the user's
        // rank number onto it. The adapter uses both to highlight the row and label it "我在第N名".
        if (mockGameRank.getItemVos() != null) {
            for (MockGameRank.ItemVosBean itemVosBean : mockGameRank.getItemVos()) {
                for (MockGameRank.ItemVosBean.UserInfosBean userInfosBean : itemVosBean.getUserInfos()) {
                    if (userInfosBean.getRuserId() == UserRouterService.getUserId()) {
                        itemVosBean.setCheck(true);
                        if (userRankVos != null && userRankVos.size() > 0) {

                            for (MockGameRank.UserRankVosBean userRankVosBean : userRankVos) {
                                if (userRankVosBean.getRuserId() == UserRouterService.getUserId()) {
                                    itemVosBean.setRank(userRankVosBean.getNumber());
                                }
                            }
                        }
                        inItemList = true;
                    }
                }
            }
            // Items keep their server order, and the adapter derives each displayed position from
            // this order.
            dataList.addAll(mockGameRank.getItemVos());
        }

        // The own-rank bar appears only when the user is in no listed item but does have a rank
        // entry; when the user is in the list, the highlighted item takes its place.
        if (inItemList) {
            myRankLayout.setVisibility(View.GONE);
        } else {
            if (!otherMockGame || myRankBean == null) {
                myRankLayout.setVisibility(View.GONE);
            } else {
                myRankLayout.setVisibility(View.VISIBLE);
                myRankTv.setText(myRankBean.getNumber() + "名");
                myScoreTv.setText(myRankBean.getScore() + "分");
                Glide.with(getContext()).load(myRankBean.getAvatar()).apply(GlideOption.getAvatarOpt()).into(myAvatarIv);
                myRankLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the whole user rank list; the dialog itself closes on lists
                        // outside one to three entries.
                        MockGameRankDialog mockGameRankDialog = new MockGameRankDialog(getContext(), "/" + mockGameRank.getTotalUser() + "名", mockGameRank.getUserRankVos());
                        mockGameRankDialog.show();

                    }
                });

            }
        }

        // A fresh Adapter is set on every load; an empty item list shows the empty layout instead
        // of the list.
        if (dataList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
            adapter = new Adapter(dataList);
            recycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/mock/mockrank/MockGameRankFragment", "method:initData");
    }

    /**
     * Returns the flag from the most recent initData, which is false before any data has loaded.
     */
    public boolean isShowShare() {
        LogSaveManager.getInstance().record(4, "/MockGameRankFragment", "method:isShowShare");
        MonitorTime.start();
        return showShare;
    }

    /**
     * Callback for presenter results. Each result carries a listType, and only the fragment with
     * the matching type takes it. A null ranking only shows a toast and leaves the current data on
     * screen.
     */
    public void mockRankUpdate(int listType, MockGameRank mockGameRank) {
        LogSaveManager.getInstance().record(4, "/MockGameRankFragment", "method:mockRankUpdate");
        MonitorTime.start();
        if (listType != this.listType) {
            // The end call before the early return keeps it paired with the start above.
            MonitorTime.end("com/sellatia/mock/mockrank/MockGameRankFragment", "method:mockRankUpdate");

            return;
        }
        if (mockGameRank != null) {
            this.mockGameRank = mockGameRank;
            initData();
        } else {
            ToastUtils.showShort("获取数据异常");

        }
        MonitorTime.end("com/sellatia/mock/mockrank/MockGameRankFragment", "method:mockRankUpdate");

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MockGameRankFragment", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);

        MonitorTime.end("com/sellatia/mock/mockrank/MockGameRankFragment", "method:onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MockGameRankFragment", "method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_mock_game_rank, container, false);

        // A missing "type" falls back to 1; getArguments() must be non-null, which creating the
        // fragment through getFragment provides.
        listType = getArguments().getInt("type", 1);
        mockId = getArguments().getInt("mockId", 0);


        answerCountTv = view.findViewById(R.id.answer_count_tv);
        completeCountTv = view.findViewById(R.id.complete_count_tv);
        myRankLayout = view.findViewById(R.id.my_rank_layout);
        answerCountLayout = view.findViewById(R.id.answer_count_layout);
        completeCountLayout = view.findViewById(R.id.complete_count_layout);
        myAvatarIv = view.findViewById(R.id.my_avatar_iv);
        myScoreTv = view.findViewById(R.id.my_score_tv);
        myRankTv = view.findViewById(R.id.my_rank_tv);
        emptyLayout = view.findViewById(R.id.empty_layout);
        recycler = view.findViewById(R.id.recycler_view);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The request is issued only after every view is bound, because its result feeds initData,
        // which writes to those views.
        getParentPresenter().getMockGameRank(listType, mockId);
        return view;
    }

    class Holder extends RecyclerView.ViewHolder {
        FlowLayout flowLayout;
        TextView positionTv;
        ImageView positionIv;
        TextView scoreTv;
        TextView countTv;
        TextView tagImHereTv;

        public Holder(@NonNull View itemView) {
            super(itemView);

            flowLayout = itemView.findViewById(R.id.avatar_flow_layout);
            positionTv = itemView.findViewById(R.id.position_tv);
            positionIv = itemView.findViewById(R.id.position_iv);
            scoreTv = itemView.findViewById(R.id.score_tv);
            countTv = itemView.findViewById(R.id.count_tv);
            tagImHereTv = itemView.findViewById(R.id.tag_im_here_tv);

        }
    }

    /**
     * Binds each item to a row: an avatar strip, the score, the user count, a position badge and,
     * for the current user's item, a highlight and tag.
     */
    class Adapter extends RecyclerView.Adapter<Holder> {
        List<MockGameRank.ItemVosBean> dataList;

        public Adapter(List<MockGameRank.ItemVosBean> dataList) {
            this.dataList = dataList;
        }

        public void setDataList(List<MockGameRank.ItemVosBean> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


            return new Holder(LayoutInflater.from(getContext()).inflate(R.layout.item_mock_game_rank, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            if (position < dataList.size()) {
                MockGameRank.ItemVosBean itemVosBean = dataList.get(position);
                if (itemVosBean.getUserInfos() != null) {

                    List<String> urls = new ArrayList<>();
                    // Collects the other users' avatars in reverse list order and turns empty ones
                    // into ""; the current user's avatar is appended last when the item is
                    // checked.
                    for (int i = itemVosBean.getUserInfos().size() - 1; i >= 0; i--) {
                        if (itemVosBean.getUserInfos().get(i).getRuserId() != UserRouterService.getUserId()) {
                            urls.add(TextUtils.isEmpty(itemVosBean.getUserInfos().get(i).getAvatar()) ? "" : itemVosBean.getUserInfos().get(i).getAvatar());
                        }
                    }

                    if (itemVosBean.isCheck()) {
                        urls.add(TextUtils.isEmpty(UserRouterService.getUserAvatar()) ? "" : UserRouterService.getUserAvatar());
                    }

                    // Keeps the last five, so the current user's avatar, added last, is kept; for
                    // example eight urls are cut to indices 3 through 7.
                    if (urls.size() > 5) {
                        urls = urls.subList(urls.size() - 5, urls.size());
                    }
                    holder.flowLayout.setFlag(true);
                    holder.flowLayout.setUrls(urls);
                }

                if (itemVosBean.isCheck()) {
                    holder.itemView.setBackgroundColor(Color.parseColor("#FDF1E8"));
                    holder.tagImHereTv.setVisibility(View.VISIBLE);
                    // A rank of 0 or less means initData copied no rank number in, so a generic
                    // tag is shown; a rank of 3 gives "我在第3名".
                    holder.tagImHereTv.setText(itemVosBean.getRank() <= 0 ? "我在这儿" : String.format("我在第%s名", itemVosBean.getRank()));
                } else {
                    holder.tagImHereTv.setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemVosBean.isCheck()) {

                            // The dialog opens only for the checked item, which is the row
                            // containing the current user.
                            MockGameRankDialog mockGameRankDialog = new MockGameRankDialog(getContext(), "/" + mockGameRank.getTotalUser() + "名", mockGameRank.getUserRankVos());

                            mockGameRankDialog.show();

                        }
                    }
                });

                // Formatted to one decimal place, so a score of 87.26 shows as 87.3.
                holder.scoreTv.setText(String.format("%.1f", itemVosBean.getScore()));
                // Counts every user in the item, the current user included.
                holder.countTv.setText(String.valueOf(itemVosBean.getUserInfos().size()));
                // The first three positions use rank images; from the fourth row on, the text is
                // position + 1, so position 3 shows 4.
                if (position > 2) {
                    holder.positionTv.setVisibility(View.VISIBLE);
                    holder.positionIv.setVisibility(View.GONE);
                    holder.positionTv.setText(String.valueOf(position + 1));

                } else {
                    holder.positionTv.setVisibility(View.GONE);
                    holder.positionIv.setVisibility(View.VISIBLE);
                    switch (position) {
                        case 0:
                            holder.positionIv.setImageResource(R.mipmap.icon_rank_1);
                            break;
                        case 1:
                            holder.positionIv.setImageResource(R.mipmap.icon_rank_2);
                            break;
                        case 2:
                            holder.positionIv.setImageResource(R.mipmap.icon_rank_3);
                            break;
                        default:
                            holder.positionIv.setVisibility(View.GONE);
                    }
                }
            }
        }


        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }
    }
}
