/*
 * Shows the friend list as a checkable contact picker with a touch-driven letter index. On view
 * creation it copies the shared friend list minus the forbidden accounts, unless a list was
 * already set, and gives the same list instance to both the adapter and the title decoration.
 * Dragging on the letter column maps the touch height to a letter, floats a bubble beside it and
 * scrolls to the first matching contact. Tapping a row's check icon toggles that account in
 * checkMap and notifies the listener, and a host reads the selection back through getCheckMap.
 */
package com.sellatia.fakao.fragment.im;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.im.AddMemberActivity;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleItemDecoration;
import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortFragmentFragment extends BaseFragment {

    TextView seek;
    TextView currentLetter;
    RecyclerView recyclerView;
    EmptyView emptyView;
    /**
     * allLetters comes from a resource array; totalLetterNum and totalHeight together turn a touch
     * y into an index into it.
     */
    String[] allLetters;
    int totalLetterNum;
    /**
     * Height of the letter column in pixels, zero until the posted runnable below runs after
     * layout.
     */
    int totalHeight;
    /**
     * Index of the letter last touched, clamped to the last entry of allLetters.
     */
    int currentPosition;
    Adapter adapter;
    List<IMUser> imUserList;
    LinearLayoutManager manager;
    ArrayList<String> forbidIds;
    TitleItemDecoration titleItemDecoration;

    /**
     * Maps an account identifier to itself for each checked friend; a missing or empty value means
     * unchecked, and a host can swap the whole map with setCheckMap.
     */
    Map<String, String> checkMap = new HashMap<>();

    boolean showMulti;

    /**
     * Arguments go into the bundle so they are kept when the fragment is recreated; onCreateView
     * reads them back, with showMulti defaulting to true when absent.
     */
    public static SortFragmentFragment getInstance(ArrayList<String> forbidIds, boolean showMulti) {
        SortFragmentFragment fragment = new SortFragmentFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("forbidIds", forbidIds);
        bundle.putBoolean("showMulti", showMulti);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sort, container, false);
        forbidIds = getArguments().getStringArrayList("forbidIds");
        showMulti = getArguments().getBoolean("showMulti", true);
        seek = (TextView) root.findViewById(R.id.seek);
        currentLetter = (TextView) root.findViewById(R.id.current_letter);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        emptyView = (EmptyView) root.findViewById(R.id.empty_view);
        emptyView.setEmpty("暂无可选好友");
        allLetters = getResources().getStringArray(R.array.allLetters);
        totalLetterNum = allLetters.length;
        // Joins the letters with line breaks so the single TextView shows them as a vertical
        // column, which the touch mapping divides into equal slots.
        for (String letter : allLetters) {
            if (TextUtils.isEmpty(seek.getText())) {
                seek.setText(letter);
            } else {
                seek.append("\n" + letter);
            }
        }
        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        // A list given earlier through setImUserList is kept; otherwise the shared friend list is
        // copied, skipping every account listed in forbidIds.
        if (imUserList == null) {
            imUserList = new ArrayList<>();
            for (IMUser imUser : IMFragment.friendList) {
                if (forbidIds != null && forbidIds.contains(imUser.getAccount())) {
                    continue;
                }
                imUserList.add(imUser);
            }
        }
        emptyView.setVisibility(imUserList.size() == 0 ? View.VISIBLE : View.GONE);
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        // The decoration gets the same list instance as the adapter, so later changes made through
        // setImUserList reach both.
        titleItemDecoration = new TitleItemDecoration(getActivity(), imUserList);
        recyclerView.addItemDecoration(titleItemDecoration);
        // Must run after the adapter and decoration exist, since showDrawColor uses both.
        showDrawColor(true);

        // The height is read in a posted runnable because the view has no measured size until
        // layout has run.
        seek.post(new Runnable() {
            @Override
            public void run() {
                totalHeight = seek.getHeight();
            }
        });


        currentLetter.setVisibility(View.INVISIBLE);
        seek.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {

                    // Clamps y to 0..totalHeight-1 so the index stays below totalLetterNum; e.g.
                    // with 27 letters and a 540 px column, y = 100 gives 27*100/540 = 5, the sixth
                    // letter.
                    float y = event.getY() >= totalHeight ? (totalHeight - 1) : event.getY();
                    y = y < 0 ? 0 : y;
                    int position = (int) (totalLetterNum * y / totalHeight);
                    if (position != currentPosition) {
                        currentPosition = position;
                    }

                    // Extra guard so the array access below cannot go past the last letter.
                    if (currentPosition >= allLetters.length) {
                        currentPosition = allLetters.length - 1;
                    }

                    showLetter(true);

                    final String letter = allLetters[currentPosition];
                    showCurrentLetter(letter);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Lifting the finger only hides the bubble; the list keeps its last scroll
                    // position.
                    showLetter(false);
                }
                // Returning true consumes the whole gesture so MOVE and UP events keep arriving
                // here.
                return true;
            }
        });

        return root;
    }

    public Map<String, String> getCheckMap() {
        return checkMap;
    }

    /**
     * Stores the caller's map itself rather than a copy, so later toggles are visible to both
     * sides; the refresh redraws every check icon.
     */
    public void setCheckMap(Map<String, String> checkMap) {
        this.checkMap = checkMap;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears and refills the existing list instead of reassigning it, so the instance shared with
     * the adapter and the decoration stays valid; if called before the view exists, onCreateView
     * uses this list instead of building one.
     */
    public void setImUserList(List<IMUser> imUserList) {
        if (this.imUserList == null) {
            this.imUserList = new ArrayList<>();
        }
        this.imUserList.clear();
        this.imUserList.addAll(imUserList);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(OnItemCheckChangeListener listener) {
        this.listener = listener;
    }

    OnItemCheckChangeListener listener;

    /**
     * Called after each accepted check toggle so a host can re-read getCheckMap.
     */
    public interface OnItemCheckChangeListener {
        void onChange();
    }

    /**
     * Places the bubble at the middle of the touched letter's slot: with a 540 px column and 27
     * letters, step is 20 and baseTop 10, so position 5 puts its top at 110.
     */
    private void showLetter(boolean show) {
        if (show) {
            int step = totalHeight / totalLetterNum;
            int baseTop = step / 2;
            String letter = allLetters[currentPosition];
            currentLetter.setText(letter);
            currentLetter.layout(currentLetter.getLeft(), currentPosition * step + baseTop, currentLetter.getRight(), currentLetter.getHeight() + baseTop + currentPosition * step);
            currentLetter.setVisibility(View.VISIBLE);
        } else {
            currentLetter.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 滚动RecyclerView到索引位置
     */
    public void showCurrentLetter(String index) {
        // Scrolls the found row to the top of the list.
        int position = adapter.getPositionForSection(index);
        manager.scrollToPositionWithOffset(position, 0);

    }

    /**
     * 设置索引标题是否绘制颜色
     */
    public void showDrawColor(boolean shouldDrawColor) {
        titleItemDecoration.setShouldDarwColor(shouldDrawColor);
        adapter.notifyDataSetChanged();
    }

    class Adapter extends RecyclerView.Adapter<Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getActivity()).inflate(R.layout.item_contact, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, final int position) {
            holder.check.setVisibility(View.VISIBLE);
            holder.name.setText(imUserList.get(position).getUserProfile().getNickName());
            Glide.with(getActivity()).load(imUserList.get(position).getUserProfile().getFaceUrl()).apply(GlideOption.getAvatarOpt()).into(holder.img);
            final TIMUserProfile user = imUserList.get(position).getUserProfile();
            String ringUrl = null;
            // The ring image URL is stored as bytes under the badgeAva custom key and turned into
            // a String with the platform default charset.
            Map<String, byte[]> customInfo = user.getCustomInfo();
            if (customInfo != null && customInfo.get("badgeAva") != null) {
                ringUrl = new String(customInfo.get("badgeAva"));
            }
            // Loading even when ringUrl is null makes Glide clear the view, so a recycled row does
            // not keep the previous user's ring.
            Glide.with(getActivity()).load(ringUrl).into(holder.ring);
            // 选中状态
            if (showMulti) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.GONE);
            }
            // A row counts as checked only when checkMap holds a non-empty value for its
            // identifier.
            if (TextUtils.isEmpty(checkMap.get(user.getIdentifier()))) {
                holder.check.setImageResource(R.drawable.check_ic_n_big);
            } else {
                holder.check.setImageResource(R.drawable.check_ic_p_big);
            }

            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(checkMap.get(user.getIdentifier()))) {
                        // New checks are refused once 500 accounts are selected; unchecking is
                        // always allowed.
                        if (checkMap.size() >= 500) {
                            MyApplication.getMyApplication().toast("超过人数上限", Toast.LENGTH_SHORT);
                            return;
                        }
                        checkMap.put(user.getIdentifier(), user.getIdentifier());
                    } else {
                        checkMap.remove(user.getIdentifier());
                    }
                    // Redraws all rows before telling the listener, so icons already match
                    // checkMap when the host reacts.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onChange();
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps are forwarded only when the host is AddMemberActivity; elsewhere
                    // they do nothing.
                    if (getActivity() instanceof AddMemberActivity) {
                        ((AddMemberActivity) getActivity()).onFriendClick(imUserList.get(position).getUserProfile());
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            return imUserList.size();
        }


        /**
         * Returns the first row whose first letter equals index ignoring case, or else the first
         * row whose first letter's char code is not below index's, which assumes rows are ordered
         * by first letter; e.g. for "C" over A, B, D it returns 2. For "#" only an exact match
         * counts, and -1 means no row matched.
         */
        public int getPositionForSection(String index) {
            int targetChar = index.charAt(0);
            for (int i = 0; i < getItemCount(); i++) {
                String sortStr = imUserList.get(i).getFirstLetter();
                if (index.equalsIgnoreCase(sortStr)) {
                    return i;
                } else {
                    int tmp = sortStr.charAt(0);
                    if (tmp >= targetChar && !index.equalsIgnoreCase("#"))
                        return i;
                }
            }
            return -1;
        }
    }

    /**
     * Caches the four child views of an item_contact row.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView check;
        TextView name;
        ImageView img;
        ImageView ring;

        public Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            img = (ImageView) itemView.findViewById(R.id.img);
            check = (ImageView) itemView.findViewById(R.id.check);
            ring = (ImageView) itemView.findViewById(R.id.ring);
        }
    }
}
