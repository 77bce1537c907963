/*
 * A bottom-sheet dialog listing strings for a single choice, reported to OnOKClickListener as an
 * index. choosePosition holds the current choice, which is -1 when nothing is chosen. The row
 * click handler, the OK button, setChoosePosition and the adapter's highlighting all share it. By
 * default the top bar is hidden, and tapping a row reports it at once, closing the dialog if the
 * listener returns true. After showTopLayout, a tap only marks the row and OK confirms it. Both
 * constructors make the sheet transparent, force it fully open and undo any drag.
 */
package com.sellatia.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.merge.R;

public class SingleChooseDialog extends BottomSheetDialog {
    private FrameLayout listLayout;

    private ListView listView;

    private TextView cancel;
    private TextView ok;
    private View cancelBottom;

    private View topLayout;

    private Adapter adapter;

    private OnOKClickListener onOKClickListener;
    String[] contents;
    /**
     * -1 means no choice. The OK button refuses to confirm while it is negative.
     */
    private int choosePosition = -1;
    /**
     * When true, the chosen row gets the highlight colour and check icon. When false, every row
     * uses textColor and no icon.
     */
    boolean showCheck = true;
    /**
     * A colour value applied directly, not a resource id. It is used only when showCheck is false
     * and is set through showCheck().
     */
    private int textColor;

    /**
     * isDn picks between two layouts. Whichever one is inflated must contain every id looked up
     * below, since none of the lookups is null-checked.
     */
    public SingleChooseDialog(@NonNull Context context, boolean isDn, final String[] cs, OnOKClickListener onOKClickListener) {
        super(context);
        this.onOKClickListener = onOKClickListener;
        this.contents = cs;
        //把BottomSheetDialog设置成透明的
        View view;
        if (isDn) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_dn_single_choose, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_single_choose, null);
        }
        setContentView(view);
        // design_bottom_sheet is the Material sheet container. It is made transparent so that only
        // the inflated layout's own background shows.
        View bottomSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        // Posting waits until the view has been laid out, so the expand request takes effect and
        // the sheet opens fully rather than at peek height.
        view.post(new Runnable() {
            @Override
            public void run() {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        BottomSheetBehavior bottomSheetBehavior = behavior;

        // Any drag is snapped back to expanded, so the user cannot swipe the sheet away. Closing
        // goes through the buttons, a row tap or the dialog's own dismissal.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    //隐藏后关闭，并重置为折叠状态
                    dismiss();
                    // Resetting to collapsed after dismiss keeps a reused dialog from reopening in
                    // the hidden state.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    //去除拖动和半屏直接消失的问题
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        cancel = view.findViewById(R.id.cancel);
        ok = view.findViewById(R.id.ok);
        listLayout = view.findViewById(R.id.list_layout);
        listView = view.findViewById(R.id.list_view);
        cancelBottom = view.findViewById(R.id.cancel2);

        topLayout = view.findViewById(R.id.top_layout);

        adapter = new Adapter(contents);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The choice is stored and the list redrawn before the listener runs, so the
                // highlight moves even if the dialog stays open.
                choosePosition = i;
                adapter.notifyDataSetChanged();
                // Auto-close applies only while the top bar is hidden. The listener's boolean
                // decides whether the dialog closes.
                if (topLayout.getVisibility() == View.GONE) { //单个列表可以自动关闭
                    if (SingleChooseDialog.this.onOKClickListener.onClick(choosePosition)) {
                        dismiss();
                    }
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK needs a choice. The listener's return value is ignored here, and the dialog
                // closes after every confirmed choice.
                if (choosePosition < 0) {
                    ToastUtils.showShort("请选择");
                } else {
                    SingleChooseDialog.this.onOKClickListener.onClick(choosePosition);
                    dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        cancelBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The top bar starts hidden, which puts the dialog in tap-to-report mode until
        // showTopLayout is called.
        topLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the same dialog as the other constructor, always with the dialog_single_choose
     * layout.
     */
    public SingleChooseDialog(@NonNull Context context, final String[] cs, OnOKClickListener onOKClickListener) {
        super(context);

        this.onOKClickListener = onOKClickListener;

        this.contents = cs;

        //把BottomSheetDialog设置成透明的
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_single_choose, null);
        setContentView(view);
        View bottomSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        view.post(new Runnable() {
            @Override
            public void run() {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        final BottomSheetBehavior bottomSheetBehavior = behavior;

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    //隐藏后关闭，并重置为折叠状态
                    dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    //去除拖动和半屏直接消失的问题
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        cancel = view.findViewById(R.id.cancel);
        ok = view.findViewById(R.id.ok);
        listLayout = view.findViewById(R.id.list_layout);
        listView = view.findViewById(R.id.list_view);
        cancelBottom = view.findViewById(R.id.cancel2);

        topLayout = view.findViewById(R.id.top_layout);

        adapter = new Adapter(contents);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                choosePosition = i;
                adapter.notifyDataSetChanged();
                if (topLayout.getVisibility() == View.GONE) { //单个列表可以自动关闭
                    if (SingleChooseDialog.this.onOKClickListener.onClick(choosePosition)) {
                        dismiss();
                    }
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (choosePosition < 0) {
                    ToastUtils.showShort("请选择");
                } else {
                    SingleChooseDialog.this.onOKClickListener.onClick(choosePosition);
                    dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        cancelBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Same default as the other constructor: the top bar stays hidden until showTopLayout is
        // called.
        topLayout.setVisibility(View.GONE);
    }

    /**
     * Switches to confirm mode. The top bar with OK and cancel appears, the bottom cancel is
     * hidden and the OK label becomes text. From then on, row taps only mark a choice.
     */
    public void showTopLayout(String text) {
        topLayout.setVisibility(View.VISIBLE);
        cancelBottom.setVisibility(View.GONE);
        ok.setText(text);
    }

    /**
     * An index past the end clears the choice. Example: with 3 items, p = 3 gives -1 and p = 2
     * stays 2. A negative p is stored as is and still matches no row.
     */
    public void setChoosePosition(int p) {
        if (p >= contents.length) {
            choosePosition = -1;
        } else {
            choosePosition = p;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Redraws at once so that already visible rows switch colour mode.
     */
    public void showCheck(boolean showCheck, int textColor) {
        this.textColor = textColor;
        this.showCheck = showCheck;
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps its own reference to the array given at construction, and getCount reads its length.
     */
    class Adapter extends BaseAdapter {
        String[] contents;

        public Adapter(String[] contents) {
            this.contents = contents;
        }

        @Override
        public int getCount() {
            return contents.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the string. The item-click handler uses only
            // the index.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are recycled: a new row is inflated only when none is offered, and its Holder
            // rides in the view's tag so later binds skip the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_dialog_choose, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.content.setText(contents[position]);

            // Each branch sets both colour and icon visibility, so a recycled row never keeps the
            // state of the item it showed before.
            if (showCheck) {
                if (choosePosition == position) {
                    holder.content.setTextColor(getContext().getResources().getColor(R.color.dn_bluef6_bluec9));
                    holder.rightIc.setVisibility(View.VISIBLE);
                } else {
                    holder.content.setTextColor(getContext().getResources().getColor(R.color.dn_dark333_d80));
                    holder.rightIc.setVisibility(View.GONE);
                }
            } else {
                holder.rightIc.setVisibility(View.GONE);
                holder.content.setTextColor(textColor);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    class Holder {
        TextView content;
        ImageView rightIc;

        public Holder(View view) {
            content = view.findViewById(R.id.content);
            rightIc = view.findViewById(R.id.right_ic);
        }
    }

    /**
     * The boolean is consulted only for row taps while the top bar is hidden. The OK button closes
     * the dialog whatever it returns.
     */
    public interface OnOKClickListener {
        //返回true ,表示要关闭dialog，返回false,不进行关闭
        boolean onClick(int position);
    }


}
