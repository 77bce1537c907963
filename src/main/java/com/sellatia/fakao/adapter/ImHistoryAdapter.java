/*
 * Shows chat-history search results from two lists of RecordConversation as one sequence: group
 * conversations first, then friend conversations. setKeyWord must be called before rows are drawn,
 * because getView reads the keyword's length and searches message text for it. A conversation with
 * more than one hit shows a count summary with the keyword highlighted, and a click opens
 * SearchImHistoryWithKeywordActivity with the time window from setTime. A conversation with one
 * hit shows a snippet of its first message around the keyword, and a click asks ImTools for the
 * history around that message.
 */
package com.sellatia.fakao.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.im.SearchImHistoryWithKeywordActivity;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.fakao.entry.RecordConversation;
import com.sellatia.fakao.entry.RecordMessage;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.net.ImTools;
import com.sellatia.fakao.util.DeviceUtil;

import java.util.List;

public class ImHistoryAdapter extends BaseAdapter {

    Context context;
    List<RecordConversation> conversationFriend;
    List<RecordConversation> conversationGroup;
    ImTools imTools;
    /**
     * The search term that is highlighted in rows and passed on when a row is clicked; it must be
     * non-null before getView runs.
     */
    String keyWord;


    /**
     * These bounds are set through setTime and only passed on to the keyword search activity from
     * the multi-hit click handler.
     */
    long startTime;
    long endTime;
    public ImHistoryAdapter(Activity context, List<RecordConversation> conversationFriend, List<RecordConversation> conversationGroup) {
        this.context = context;
        this.conversationFriend = conversationFriend;
        this.conversationGroup = conversationGroup;
        imTools = new ImTools(context);
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setTime(long startTime,long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public int getCount() {
        // Group rows come first, so positions below conversationGroup.size() are groups and the
        // rest are friends.
        return conversationGroup.size() + conversationFriend.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_im_history,parent,false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Hides the divider on the last row only.
        holder.line.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        // The group tag is reset to GONE before the check below, because a recycled row may still
        // show it.
        holder.groupType.setVisibility(View.GONE);
        //是否是群
        boolean isGroup = false;
        // With 3 groups and 2 friends, positions 0 to 2 are groups. Position 4 maps to friend
        // index 4 - 3 = 1.
        if (position <= conversationGroup.size() - 1) {
            isGroup = true;
        }
        // A final copy is needed so the anonymous click listeners can capture it.
        final boolean z = isGroup;
        final RecordConversation conversation;
        if (isGroup) {
            conversation = conversationGroup.get(position);
            // The tag shows when the shared IMFragment.myClass collection contains this
            // conversation's TId.
            if (IMFragment.myClass.contains(conversation.getTId())) {
                holder.groupType.setVisibility(View.VISIBLE);
            }
        }
        else {
            conversation = conversationFriend.get(position - conversationGroup.size());
        }


        holder.name.setText(conversation.getNickName());
        Glide.with(context).load(conversation.getAvatar()).apply(GlideOption.getAvatarOpt()).into(holder.avatar);

        // The space left for message text is the screen width minus 86 dp of row chrome.
        int screenWidth = DeviceUtil.getScreenWidth(context) - DeviceUtil.dp2px(context,86);
        Paint paint = holder.message.getPaint();
        // The width of one CJK character serves as the per-character width when estimating how
        // many characters fit.
        float lS = paint.measureText("测");
        if (conversation.getNum() > 1) {
            String startText = conversation.getNum()+"条与\"";
            String endText = "\"有关的聊天记录";
            // maxNum is how many keyword characters fit beside the fixed prefix and suffix. With
            // 994 px available, 400 px of fixed text and 40 px per character, (994 - 400) / 40
            // truncates to 14. A longer keyword is then cut to its first 12 characters plus an
            // ellipsis.
            int maxNum = (int) ((screenWidth - paint.measureText(startText + endText)) / lS);
            String keyWord = this.keyWord;
            if (this.keyWord.length() > maxNum) {
                keyWord = this.keyWord.substring(0, maxNum - 2) + "...";
            }
            // The text is built in three parts: plain prefix, keyword wrapped in a blue
            // ForegroundColorSpan, and plain suffix.
            holder.message.setText(startText);
            SpannableString builder1 = new SpannableString(keyWord);
            CharacterStyle style = new ForegroundColorSpan(context.getResources().getColor(R.color.text_blue));
            builder1.setSpan(style, 0, builder1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.message.append(builder1);
            holder.message.append(endText);
            // The finished styled text is captured so the click can hand the same summary to the
            // next screen.
            final CharSequence charSequence = holder.message.getText();
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes 1 for a group and 2 for a friend, together with the full keyword
                    // rather than the shortened one shown in the row.
                    SearchImHistoryWithKeywordActivity.startInstanceActivity(context, z ? 1 : 2, ImHistoryAdapter.this.keyWord,charSequence, conversation.getNum(), conversation.getNickName(), conversation.getAvatar(), conversation.getTId(), startTime , endTime );
                }
            });
        } else {
            // With a single hit there is no fixed prefix, so the whole available width counts.
            int maxNum = (int) (screenWidth / lS);
            boolean justWord = false;
            String beginText = null;
            String endText = null;
            String text = "";
            // When the conversation has no messages, text stays empty and no click listener is set
            // in this branch.
            if (conversation.getMessages() != null && conversation.getMessages().size() > 0) {
                final RecordMessage message = conversation.getMessages().get(0);
                try {
                    // The message body is parsed as JSON into a NormalMessage. A parse failure is
                    // swallowed and text stays empty, while a null content makes text null, which
                    // the check below handles.
                    CustomMessage.NormalMessage normalMessage = JSON.parseObject(message.getMsg(), CustomMessage.NormalMessage.class);
                    text = normalMessage.getContent();
                } catch (Exception ignored) {

                }
                if (text != null && text.contains(keyWord)) {
                    justWord = true;
                    // A snippet is cut only if the keyword is shorter than the space, and only if
                    // more than 4 characters of room remain.
                    if (keyWord.length() < maxNum) {
                        int index = text.indexOf(keyWord);
                        int num = maxNum - keyWord.length();
                        if (index >= 0 && num > 4) {
                            // Up to half the spare room goes before the keyword. With maxNum 20
                            // and a 4-character keyword, num is 16 and half is 8. A hit at index 5
                            // takes all 5 preceding characters, while a hit at index 30 starts the
                            // snippet at 22. endText is the whole rest of the message.
                            beginText = text.substring(index - (num / 2 > index ? index : num / 2), index);
                            endText = text.substring(index + keyWord.length());
                        }
                    }
                }
                // The click loads history around this first message, through the group call for
                // groups and the friend call otherwise.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (z) {
                            //群消息
                            imTools.getGroupHistoryTime(message, conversation.getNickName(), keyWord);
                        } else {
                            imTools.getFriendHistoryByTime(message, conversation.getNickName(), keyWord);
                        }
                    }
                });
            }
            // beginText and endText stay null when the snippet conditions fail, so only the
            // highlighted keyword may appear. TextView treats null text as empty.
            if (justWord) {
                String next = keyWord;
                SpannableString builder1 = new SpannableString(next);
                CharacterStyle style = new ForegroundColorSpan(context.getResources().getColor(R.color.text_blue));
                builder1.setSpan(style, 0, builder1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.message.setText(beginText);
                holder.message.append(builder1);
                if (endText != null)
                    holder.message.append(endText);

            } else {
                // Falls back to the message text as-is when the keyword was not found in it or the
                // parse failed.
                holder.message.setText(text);
            }
        }

        return convertView;
    }

    /**
     * Caches the row's child views, kept in the row's tag.
     */
    class Holder {
        TextView name;
        TextView message;
        ImageView avatar;
        View line;
        TextView groupType;

        Holder(View rootView) {
            this.name = rootView.findViewById(R.id.name);
            this.message = rootView.findViewById(R.id.message);
            this.avatar = rootView.findViewById(R.id.avatar);
            this.line = rootView.findViewById(R.id.line);
            this.groupType = rootView.findViewById(R.id.group_type);
        }
    }
}
