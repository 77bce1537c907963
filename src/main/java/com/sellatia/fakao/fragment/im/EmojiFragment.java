/*
 * Shows one page of emoji as a fixed grid of 21 cells, 20 named emoji followed by a delete cell,
 * and reports taps to a listener. The page index in the arguments picks one of three name arrays.
 * The adapter draws each name's image from assets in a square cell sized from the screen width.
 * Padding and row spacing share out whatever keyboard height is left after the rows.
 */
package com.sellatia.fakao.fragment.im;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.util.AssetsUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;

public class EmojiFragment extends BaseFragment {
    /**
     * Three pages of 20 names each; a cell's position is its index into the chosen page.
     */
    String[] name1 = {"哈哈", "傻笑", "笑哭", "大笑", "呵呵", "花心", "爱你", "帅气", "眼发光", "星星眼", "生气", "挑眉", "微笑", "不开心", "懵了", "翻白眼", "打哈气", "闭嘴", "恐怖", "吃惊"};
    String[] name2 = {"难过", "不在状态", "不舒服", "中毒了", "吐了", "生病", "大小眼", "捂嘴", "说谎", "嘘", "忧愁", "得意", "痴呆", "尴尬", "伤心", "擦眼泪", "大哭", "发怒", "红脸", "骂脏话"};
    String[] name3 = {"奋斗", "惊吓", "财迷", "学痴", "天堂", "魔鬼", "心碎", "大便", "赞", "ok", "丢脸男", "丢脸女", "放松男", "放松女", "举手男", "举手女", "拒绝男", "拒绝女", "无所谓男", "无所谓女"};

    String[] name;
    GridView gridView;
    Adapter adapter;
    OnEmojiClickListener listener;
    int width;

    /**
     * position selects the name page and must be 0, 1 or 2; any other value makes the array lookup
     * in onCreateView throw.
     */
    public static EmojiFragment getFragment(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        EmojiFragment fragment = new EmojiFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_emoji, container, false);
        int position = getArguments().getInt("position");
        String[][] nameList = {name1, name2, name3};
        name = nameList[position];
        gridView = (GridView) v.findViewById(R.id.grid);
        // Usable width is the screen width minus 80dp; each cell is a square one seventh of it.
        width = DeviceUtil.getScreenWidth(getActivity()) - DeviceUtil.dp2px(getActivity(), 80);
        adapter = new Adapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The last cell, index 20, is delete, and every other index maps to a name;
                    // taps are ignored while no listener is set.
                    if (position == adapter.getCount() - 1) {
                        listener.onDelete();
                    } else {
                        listener.onClick(name[position]);
                    }
                }
            }
        });
        int keyboardHeight = SharedPreferencesUtil.getKeyboardHeight(getActivity());
        // 键盘区域高度减去底部bar和三行表情后剩余的高度，用于分配内边距和行距
        keyboardHeight = keyboardHeight - DeviceUtil.dp2px(getActivity(), 50) - width * 3 / 7;
        gridView.setHorizontalSpacing(DeviceUtil.dp2px(getActivity(), 10));
        // The leftover height is split by integer division into a third above, 2/15 below and 2/15
        // for each of the two row gaps; a leftover of 300px gives 100px top, 40px bottom and 40px
        // spacing.
        gridView.setPadding(0, keyboardHeight / 3, 0, keyboardHeight * 2 / 15);
        gridView.setVerticalSpacing(keyboardHeight * 4 / 15 / 2);
        return v;
    }

    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Twenty emoji plus the delete cell, matching the length of 20 of each name array.
            return 21;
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
            // A new ImageView is built on every call; convertView is not reused.
            ImageView imageView = new ImageView(getActivity());
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width / 7, width / 7);
            imageView.setLayoutParams(layoutParams);
            if (position == getCount() - 1) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(R.drawable.emoji_delete);
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageDrawable(AssetsUtil.getEmoji(getActivity(), name[position], 104));
            }
            return imageView;
        }
    }

    public interface OnEmojiClickListener {
        void onClick(String emojiName);

        void onDelete();
    }

    /**
     * Returns this so the call can be chained after getFragment; passing null removes the
     * listener.
     */
    public EmojiFragment setListener(OnEmojiClickListener listener) {
        this.listener = listener;
        return this;
    }
}
