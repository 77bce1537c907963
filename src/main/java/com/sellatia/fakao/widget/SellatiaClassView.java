/*
 * Draws one class card: a styled header chosen by the class bean's mockType and a rolling list of
 * name and avatar rows. Two QueueViews, each holding two rows, are stacked in the container. Each
 * change() call refills the lower-tagged QueueView with the next two positions and animates it in
 * from below while the other slides out upward. The tags on the two QueueViews act as position
 * counters and decide both which view is refilled and which direction each one moves. Names come
 * from a string array resource, and avatar images are numbered by the same index.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.ClassIntroductionActivity;
import com.sellatia.fakao.entry.HomeData;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.util.DeviceUtil;

public class SellatiaClassView extends LinearLayout {
    TextView title;
    FrameLayout container;
    TextView check;
    TextView max;
    View content;
    TextView subTitle;

    HomeData.ClassBean classBean;

    public SellatiaClassView(Context context) {
        super(context);
        init();
    }

    public SellatiaClassView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SellatiaClassView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    String baseImgUrl = "https://img.classroom.example/app/classavatar/";
    String[] names;

    private void init() {
        View.inflate(getContext(), R.layout.item_sellatia_class, this);
        // The card width is the screen width minus 50 dp; the height wraps its content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dp2px(getContext(), 50), ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        check = findViewById(R.id.check);
        max = findViewById(R.id.max);
        container = findViewById(R.id.container);
        subTitle = findViewById(R.id.sub_title);

        // The names array is indexed by mod from QueueView.initView, which can reach 60 (mod + 1
        // with mod up to 59), so it needs at least 61 entries.
        names = getResources().getStringArray(R.array.fakeString);

        check.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classBean != null) {
                    ClassIntroductionActivity.startInstanceActivity(getContext(), classBean);
                }
            }
        });
    }

    /**
     * Only mockType 1, 2 and 3 restyle the card; any other value leaves the layout defaults but
     * still builds the rolling rows.
     */
    public void setData(HomeData.ClassBean classBean) {
        this.classBean = classBean;
        if (classBean.getMockType() == 1) {
            content.setBackgroundResource(R.drawable.class1);
            check.setTextColor(getResources().getColor(R.color.text_blue));
            title.setText("客观题内部班");
            max.setText("最高成绩244分");
            subTitle.setTextColor(Color.parseColor("#E9F2FF"));
        } else if (classBean.getMockType() == 2) {
            content.setBackgroundResource(R.drawable.class2);
            check.setTextColor(getResources().getColor(R.color.yellow26));
            title.setText("法硕内部班");
            max.setText("最高成绩381分");
            subTitle.setTextColor(Color.parseColor("#FFFDE9"));
        } else if (classBean.getMockType() == 3) {
            content.setBackgroundResource(R.drawable.class3);
            check.setTextColor(getResources().getColor(R.color.red3b));
            title.setText("主观题内部班");
            max.setText("最高成绩135分");
            subTitle.setTextColor(Color.parseColor("#FFE9F0"));
        }
        // queueView1 starts at position 0. queueView2 gets only tag -1, so the first change() sees
        // 0 > -1 and fills queueView2 with position 2.
        queueView1 = new QueueView(getContext());
        queueView2 = new QueueView(getContext());
        queueView1.initView(0);
        queueView2.setTag(-1);
        container.addView(queueView1);
        container.addView(queueView2);
        // 84 dp is the height one QueueView slides by; the same value is used in startAnim.
        int pxHeight = DeviceUtil.dp2px(getContext(), 84);
        TranslateAnimation firstView = new TranslateAnimation(0, 0, pxHeight, pxHeight);
        firstView.setDuration(200L);
        // Applies a 200 ms translation that holds queueView2 84 dp down, below queueView1, before
        // any change() runs.
        queueView2.setAnimation(firstView);
        firstView.start();
    }

    public void change() {
        // Does nothing while the card is detached.
        if (!isAttachedToWindow()) {
            return;
        }
        if (queueView1 != null && queueView2 != null) {
            int tag1 = (int) queueView1.getTag();
            int tag2 = (int) queueView2.getTag();
            // Adding 2 to a tag near Integer.MAX_VALUE would overflow, so this branch
            // re-initializes from small positions instead.
            if (tag1 >= Integer.MAX_VALUE - 5 || tag2 >= Integer.MAX_VALUE - 5) {
                queueView1.initView(0);
                queueView1.initView(2);
            } else {
                // The view with the smaller tag is currently on top and about to leave, so it is
                // refilled two positions past the other. For example, with tags 0 and 2,
                // queueView1 becomes 4.
                if (tag1 < tag2) {
                    queueView1.initView(tag2 + 2);       // 大的往前
                } else {
                    queueView2.initView(tag1 + 2);
                }
            }
            startAnim();
        }
    }

    /**
     * Runs after the tags were updated in change(). The view with the larger tag, the new content,
     * moves from 84 dp below to 0, and the other moves from 0 to 84 dp above. Both use fillAfter
     * so they stay where they end.
     */
    private void startAnim() {
        Animation anim1 = queueView1.getAnimation();   // 如果存在上次的没完成的动画，先停掉再开始
        Animation anim2 = queueView2.getAnimation();

        if (anim1 != null) {
            anim1.cancel();
        }
        if (anim2 != null) {
            anim2.cancel();
        }
        int pxHeight = DeviceUtil.dp2px(getContext(), 84);
        TranslateAnimation tl = new TranslateAnimation(0, 0, 0, -pxHeight);
        tl.setDuration(800L);
        TranslateAnimation down = new TranslateAnimation(0, 0, pxHeight, 0);
        down.setDuration(800L);
        tl.setFillAfter(true);
        down.setFillAfter(true);
        int tag1 = (int) queueView1.getTag();
        int tag2 = (int) queueView2.getTag();
        if (tag1 < tag2) {
            queueView1.setAnimation(tl);
            queueView2.setAnimation(down);
        } else {
            queueView1.setAnimation(down);
            queueView2.setAnimation(tl);
        }
        tl.start();
        down.start();
    }

    QueueView queueView1;
    QueueView queueView2;


    class QueueView extends LinearLayout {
        Holder holder;
        Holder holder2;

        public QueueView(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
            holder = new Holder(LayoutInflater.from(getContext()).inflate(R.layout.item_class_roll_item, this, false));
            holder2 = new Holder(LayoutInflater.from(getContext()).inflate(R.layout.item_class_roll_item, this, false));
            addView(holder.root);
            addView(holder2.root);
        }

        /**
         * Maps the running position to a 20-row block per mockType: 1 uses 0 to 19, 3 uses 20 to
         * 39, 2 uses 40 to 59. For example, mockType 3 at position 22 gives mod 22, showing names
         * 22 and 23 with avatars numbered 23 and 24. classBean must be set before this is called.
         */
        private void initView(int position) {
            setTag(position);
            int mod = 0;
            if (classBean.getMockType() == 1) {
                mod = position % 20;
            } else if (classBean.getMockType() == 3) {
                mod = 20 + position % 20;
            } else if (classBean.getMockType() == 2) {
                mod = 40 + position % 20;
            }
            holder.name.setText(names[mod]);
            Glide.with(getContext()).load(baseImgUrl + (mod + 1) + ".png").apply(GlideOption.getAvatarOpt()).into(holder.img);
            holder2.name.setText(names[mod + 1]);
            Glide.with(getContext()).load(baseImgUrl + (mod + 2) + ".png").apply(GlideOption.getAvatarOpt()).into(holder2.img);
        }
    }

    /**
     * Caches the root, name and avatar views of one inflated roll item.
     */
    class Holder {
        View root;
        TextView name;
        ImageView img;

        Holder(View root) {
            this.root = root;
            name = root.findViewById(R.id.name);
            img = root.findViewById(R.id.img);
        }
    }
}
