/*
 * Shows one horizontal list of skins of a single kind, either user image or background, and tracks
 * which item is selected. createFragment stores the kind and the starting id as arguments.
 * onCreate builds the adapter once, and onCreateView reads the arguments and attaches that adapter
 * to the new RecyclerView. The host calls resetList with every loaded skin, and the fragment keeps
 * the items whose type equals its own kind plus one. A tap records the item's id, tells the host
 * activity to update its preview and redraws the checkmarks.
 */
package com.sellatia.classroom.skin;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseFragment;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.http.skin.SkinInfo;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

import java.util.ArrayList;
import java.util.List;

public class SkinFragment extends BaseFragment {
    /**
     * Fragment kinds; resetList matches them to server types by adding one, so user maps to type 1
     * and background to type 2.
     */
    public static final int TYPE_BG = 1;
    public static final int TYPE_USER = 0;


    @BindView(R2.id.skin_recycler)
    RecyclerView mSkinRecycler;

    private int mType = TYPE_USER;
    /**
     * Id of the selected skin; it is 0 until onCreateView reads the starting id from the
     * arguments, and it then changes on each tap.
     */
    private int mUseId = 0;
    private BaseQuickAdapter<SkinInfo, BaseViewHolder> mAdapter;

    public static SkinFragment createFragment(int type, int useId) {
        LogSaveManager.getInstance().record(Log.INFO, "/SkinFragment", "method:createFragment");
        MonitorTime.start();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("useId", useId);

        SkinFragment fragment = new SkinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public int getSelectSkin() {
        LogSaveManager.getInstance().record(Log.INFO, "/SkinFragment", "method:getSelectSkin");
        MonitorTime.start();
        return mUseId;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/SkinFragment", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        (mAdapter = new BaseQuickAdapter<SkinInfo, BaseViewHolder>(R.layout.item_classroom_skin, new ArrayList<SkinInfo>(0)) {
            @Override
            protected void convert(BaseViewHolder helper, SkinInfo item) {
                //35长度为 左右间隔25+手机两边边距10
                int size = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(35)) / 2;
                ViewGroup.LayoutParams layoutParams = helper.getView(R.id.content_layout).getLayoutParams();
                // With a 1080px screen at density 3, size is (1080 - 105) / 2 = 487. The first
                // item is then 487 + 21 = 508 wide and shows the left spacer view, while later
                // items are 487 wide with the spacer gone.
                if (getItemPosition(item) == 0) {
                    layoutParams.width = size + ConvertUtils.dp2px(7);
                    helper.setGone(R.id.empty_left_view, false);

                } else {
                    layoutParams.width = size;
                    helper.setGone(R.id.empty_left_view, true);
                }
                // Backgrounds are square, while user images are 13/8 as tall as they are wide, so
                // a size of 487 gives 487 * 13 / 8 = 791 after integer division.
                if (mType == TYPE_BG) {
                    layoutParams.height = size;
                } else {
                    layoutParams.height = size * 13 / 8;
                }
                helper.getView(R.id.content_layout).setLayoutParams(layoutParams);

                // Resource 0 clears the background for background items; user items sit on the
                // rounded shape drawable.
                if (mType == TYPE_BG) {
                    helper.setBackgroundResource(R.id.content_layout, 0);
                } else {
                    helper.setBackgroundResource(R.id.content_layout, R.drawable.shape_round8_f5f6fa);
                }

                ImageLoad.load(getContext(), item.getIbUrl(), (ImageView) helper.getView(R.id.image_iv));
                helper.setText(R.id.name_tv, item.getIbName());
                // Each item whose id equals mUseId gets the checked icon; all others get the
                // unchecked one.
                if (item.getId() == mUseId) {
                    helper.setImageResource(R.id.check_iv, R.mipmap.ic_classroom_skin_yes_check);
                } else {
                    helper.setImageResource(R.id.check_iv, R.mipmap.ic_classroom_skin_no_check);
                }
            }
        }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Records the tapped id and has the host, cast to SkinContract.View, preview the
                // item; hosting this fragment elsewhere would fail that cast.
                mUseId = ((SkinInfo) adapter.getItem(position)).getId();
                if (mType == TYPE_USER) {
                    ((SkinContract.View) getParentAct()).updateUserIv((SkinInfo) adapter.getItem(position));
                } else {
                    ((SkinContract.View) getParentAct()).updateBgIv((SkinInfo) adapter.getItem(position));
                }

                // Redrawing every item moves the checkmark from the old choice to the new one.
                mAdapter.notifyDataSetChanged();


            }
        });


        MonitorTime.end("com/sellatia/classroom/skin/SkinFragment", "method:onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/SkinFragment", "method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_classroom_skin, container, false);
        ButterKnife.bind(this, view);
        // Relies on createFragment having set arguments; the defaults are TYPE_USER and 0.
        mType = getArguments().getInt("type", TYPE_USER);
        mUseId = getArguments().getInt("useId", 0);
        // The adapter built in onCreate is reused here, so a recreated view shows the same data.
        mSkinRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mSkinRecycler.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(Log.INFO, "/SkinFragment", "method:onDestroyView");
        MonitorTime.start();
        super.onDestroyView();
        MonitorTime.end("com/sellatia/classroom/skin/SkinFragment", "method:onDestroyView");
    }

    public void resetList(List<SkinInfo> skinInfo) {
        LogSaveManager.getInstance().record(Log.INFO, "/SkinFragment", "method:resetList");
        MonitorTime.start();
        List<SkinInfo> list = new ArrayList<>(0);
        for (SkinInfo info : skinInfo) {
            // Only items whose type equals this fragment's kind plus one are kept; for example,
            // the background fragment (1) keeps type 2.
            if (info.getIbType() == mType + 1) {
                list.add(info);
            }
        }
        // An empty result leaves the current list untouched, so a response carrying only the other
        // kind does not clear this one.
        if (!list.isEmpty()) {
            mAdapter.setNewData(list);
        }
        MonitorTime.end("com/sellatia/classroom/skin/SkinFragment", "method:resetList");
    }
}
