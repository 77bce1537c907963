/*
 * Shows a chat history in a RecyclerView, choosing each row's layout from the message's numeric
 * type (its mc value) and filling it from the JSON body parsed into a NormalMessage. The
 * constructor builds the time-stamp map and, for one-to-one chats, asks the IM SDK for the peer's
 * profile. Callers then push group members or newly loaded pages through setMemberMap and the
 * notifyDataChange overloads, which rebuild that map before refreshing rows. Voice rows share one
 * MediaPlayer keyed by the playing message's st value. Touch-down coordinates from any row go into
 * shared fields so long-press callbacks can place a popup.
 */
package com.sellatia.fakao.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.activity.im.HomeworkActivity;
import com.sellatia.fakao.activity.im.NameCardActivity;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.fakao.entry.DakaAndHomework;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.RecordMessage;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.BbsTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.CommentEmojiUtil;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.fakao.widget.VoteAgainstView;
import com.sellatia.fakao.widget.VoteNormalView;
import com.sellatia.fakao.widget.VoteView;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter over a list of RecordMessage whose mc value serves both as the view type in
 * onCreateViewHolder and as the branch key in onBindViewHolder, so a new message type needs a
 * matching case in both switches.
 */
public class ChatRecordAdapter extends RecyclerView.Adapter<ChatRecordAdapter.Holder> {
    /**
     * Used only by share rows of type 20, whose click asks it to load the shared post's detail.
     */
    BbsTools bbsTools;
    /**
     * Switches sender naming, avatar sources, role badges and name-card arguments between group
     * and one-to-one behaviour.
     */
    boolean isGroup;
    Activity context;
    /**
     * Receives the row position plus the last touch-down screen coordinates when a text, image,
     * voice, reply or file row is long-pressed.
     */
    OnItemLongClick longClick;
    /**
     * The caller's list is kept by reference, not copied, so after the caller changes it one of
     * the notifyDataChange methods must run to rebuild showTime before rows are bound.
     */
    List<RecordMessage> messageList;
    /**
     * In a one-to-one chat this is the other user's id, used to fetch their profile and open their
     * name card; in a group chat it is passed as the second argument of the name-card call.
     */
    int id;
    /**
     * Set once by searchUser; while null, one-to-one rows fall back to the default sender label
     * and the default avatar.
     */
    TIMUserProfile timUserProfile;
    /**
     * Group members keyed by user id, looked up with each message's fuId; it starts empty, so
     * until setMemberMap runs, group rows show default names and avatars.
     */
    Map<Integer, GroupMember> memberMap;
    /**
     * Holds the st value of the voice message last started, not a server id; combined with
     * mediaPlayer.isPlaying() it decides which voice row shows the playing animation.
     */
    long currentPlayVoiceId;
    /**
     * Kept so toggleSpeaker can restart the same clip on a new player after changing audio
     * routing.
     */
    String currentUrl;
    AudioManager manager;
    MediaPlayer mediaPlayer;
    /**
     * Maps a row position to true when that row shows a time header; positions missing from it
     * read as false.
     */
    SparseBooleanArray showTime;
    /**
     * Minimum gap, in the units of getSt(), between a message and the last time-stamped one before
     * the next message gets its own time header.
     */
    final long step = 300;
    RemindDialog remindDialog;
    /**
     * Holds the in-flight homework request so a second call to getHomework can cancel the first
     * before starting another.
     */
    Call<BaseResponse> getData;

    /**
     * popX and popY hold the raw screen coordinates of the latest ACTION_DOWN on any row. They are
     * shared by every row and read later by the long-click handlers.
     */
    int popX;
    int popY;

    /**
     * Only stores the search term that text and reply rows underline; rows already on screen keep
     * their old highlighting until the caller triggers a refresh.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    String keyword;

    /**
     * setHasStableIds must run before the adapter is attached, because RecyclerView rejects that
     * call once observers are registered. showTime is built here, so onBindViewHolder can read it
     * on the first bind.
     */
    public ChatRecordAdapter(Activity context, List<RecordMessage> list, int toUserId, boolean isGroup, OnItemLongClick longClick) {
        this.context = context;
        this.messageList = list;
        this.isGroup = isGroup;
        this.id = toUserId;
        this.longClick = longClick;
        bbsTools = new BbsTools(context);
        memberMap = new HashMap<>();
        mediaPlayer = new MediaPlayer();
        setHasStableIds(true);
        manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        refreshShowTime();
        if (!isGroup) {
            searchUser();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply the positions. Prepending messages therefore gives every existing message
        // a new id, which notifyDataChange(int) covers by marking the shifted rows as changed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The raw mc value is returned as is, so any number without its own case falls to the
        // default text layout in onCreateViewHolder.
        return messageList.get(position).getMc();
    }

    /**
     * Asks the IM SDK for the peer's profile, forcing a fresh fetch through the boolean argument.
     * Only the first returned profile is kept, and all rows are re-bound so names and avatars pick
     * it up.
     */
    private void searchUser() {
        List<String> users = new ArrayList<>();
        users.add(String.valueOf(id));
        TIMFriendshipManager.getInstance().getUsersProfile(users, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                // 错误码code和错误描述desc，可用于定位请求失败原因
                MyLog.d("zch", "getUsersProfile failed: " + code + " desc");
            }

            @Override
            public void onSuccess(List<TIMUserProfile> res) {
                // The callback can arrive after the screen has closed, and refreshing rows of a
                // finishing or destroyed Activity is skipped.
                if (context.isFinishing() || context.isDestroyed()) return;
                for (TIMUserProfile userProfile : res) {
                    timUserProfile = userProfile;
                    notifyDataSetChanged();
                    break;
                }
            }
        });
    }

    /**
     * Replaces the member lookup and rebuilds time headers before re-binding every row, so group
     * names, avatars and role badges appear once members are loaded.
     */
    public void setMemberMap(Map<Integer, GroupMember> memberMap) {
        this.memberMap = memberMap;
        notifyDataChange();
    }

    public void notifyDataChange() {
        refreshShowTime();
        notifyDataSetChanged();
    }

    /**
     * Meant for count older messages prepended at the top. Those rows are reported as inserted at
     * 0, and rows from count on are re-bound because their time headers and the top spacer can
     * change. For example, with 20 rows shown and 10 prepended, rows 0 to 9 are inserted and the
     * old rows, now at 10 onward, are refreshed.
     */
    public void notifyDataChange(int count) {
        refreshShowTime();
        notifyItemRangeInserted(0, count);
        notifyItemRangeChanged(count, getItemCount());
    }

    /**
     * A header is placed on the first message and then on each message more than step after the
     * last stamped one. For st values 1000, 1200, 1400 and 1500: 1000 minus 0 exceeds 300, so row
     * 0 is stamped; 1200 is only 200 later; 1400 is 400 after 1000, so row 2 is stamped; 1500 is
     * only 100 after 1400.
     */
    private void refreshShowTime() {
        showTime = new SparseBooleanArray();
        long afterLastTime = 0;
        for (int i = 0; i < messageList.size(); i++) {
            long now = messageList.get(i).getSt();
            if (now - afterLastTime > step) {
                showTime.put(i, true);
                afterLastTime = now;
            }
        }
    }

    /**
     * Rebuilds the player under the routing chosen in preferences: earpiece with the voice-call
     * stream, or speaker with the music stream. A clip that was playing is stopped and then
     * restarted from its start with currentUrl.
     */
    public void toggleSpeaker() {
        boolean isTT = SharedPreferencesUtil.isTingTongMode(context);
        boolean isPlaying = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            isPlaying = true;
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        // A fresh player is made because the stream type has to be set before a data source is
        // given. Its completion listener re-binds rows so the voice animation stops when the clip
        // ends.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyDataSetChanged();
            }
        });
        // With no AudioManager, neither the mode nor the stream type is set, and a clip that was
        // playing is not restarted.
        if (manager != null) {
            if (isTT) {
                // 设置音频模式为听筒模式
                try {
                    manager.setSpeakerphoneOn(false);
                    manager.setMode(AudioManager.MODE_IN_COMMUNICATION);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mediaPlayer != null)
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            } else {
                // 设置音频模式为外放模式
                try {
                    manager.setMode(AudioManager.MODE_NORMAL);
                    manager.setSpeakerphoneOn(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mediaPlayer != null)
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            // prepare() is synchronous, so the restart blocks the caller until the clip is ready;
            // an IOException only leaves the player idle.
            if (isPlaying) {
                try {
                    mediaPlayer.setDataSource(currentUrl);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Implemented by the host screen to show a context popup; x and y are raw screen coordinates
     * taken from the last touch-down.
     */
    public interface OnItemLongClick {
        void onLongClick(int position, int x, int y);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 1, 5 and 6 share the text layout, 8 and 9 share the daily-question layout, and 17
        // and 20 share the share layout. Unknown types get the text layout, so a bind for them
        // only sets the common fields.
        Holder holder;
        switch (viewType) {
            case 1:
            case 5:
            case 6:
                holder = new TextHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_text, parent, false));
                break;
            case 2:
                holder = new ImgHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_img, parent, false));
                break;
            case 3:
                holder = new VoiceHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_voice, parent, false));
                break;
            case 4:
                holder = new ReplyHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_reply, parent, false));
                break;
            case 8:
                holder = new DaylyHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_dayly_question, parent, false));
                break;
            case 9:
                holder = new DaylyHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_dayly_question, parent, false));
                break;
            case 10:
                holder = new FileHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_file, parent, false));
                break;
            case 11:
                holder = new GroupFileHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_group_file, parent, false));
                break;
            case 13:
                holder = new FinishHomeworkHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_finish_homework, parent, false));
                break;
            case 20:
                holder = new ShareBBsHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_share_bbs, parent, false));
                break;
            case 17:
                holder = new ShareBBsHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_share_bbs, parent, false));
                break;
            // 系统提示类消息
            case -2:
            case -1:
            case 7:
            case 12:
            case 14:
            case 15:
            case 19:
            case 99:
                holder = new SystemMsgHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_system, parent, false));
                break;
            default:
                holder = new TextHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_text, parent, false));
                break;
        }

        return holder;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        // Body JSON that cannot be parsed is logged and replaced with an empty NormalMessage, so
        // the type branches below read default field values instead of a null message.
        final RecordMessage recordMessage = messageList.get(position);
        CustomMessage.NormalMessage temp = null;
        try {
            temp = JSON.parseObject(recordMessage.getMsg(), CustomMessage.NormalMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (temp == null) temp = new CustomMessage.NormalMessage();

        final CustomMessage.NormalMessage message = temp;
        // Holders are recycled, so a badge left from a previous admin's row is hidden first and
        // only shown again below when this sender has a matching role.
        if (holder.groupRole != null) {
            holder.groupRole.setVisibility(View.GONE);
        }
        // An empty identifier leaves myId at 0, so messages count as the user's own only when
        // their fuId equals the parsed identifier.
        int myId = 0;
        String iden = MyApplication.getMyApplication().getUserInfo().getIdentifier();
        if (!TextUtils.isEmpty(iden)) {
            myId = Integer.parseInt(iden);
        }
        boolean isMyMessage = myId == recordMessage.getFuId();
        // The default sender label stays when a group member has no name or the one-to-one profile
        // has not arrived; the user's own messages use a fixed second-person label instead.
        String senderName = "觉晓学员";
        if (isMyMessage) {

            if (IMFragment.mySelf != null) {
                Glide.with(context).load(IMFragment.mySelf.getAvatar()).apply(GlideOption.getAvatarOpt()).into(holder.avatar2);
            }
            senderName = "你";
        } else {
            GroupMember groupMember = memberMap.get(recordMessage.getFuId());
            if (isGroup) {
                if (groupMember != null && !TextUtils.isEmpty(groupMember.getName())) {
                    senderName = groupMember.getName();
                }
            } else {
                if (timUserProfile != null) {
                    senderName = timUserProfile.getNickName();
                }
            }
            // Only layouts that include a name view get the sender name, role badge and left-hand
            // avatar here; the others, such as the system layout, skip this block.
            if (holder.name != null) {
                holder.name.setText(senderName);
                if (isGroup) {
                    if (groupMember != null) {
                        // Role 400 and role 300 each get their own background and label; any other
                        // role keeps the badge hidden.
                        if (groupMember.getMemberInfo().getRole() == 400) {
                            holder.groupRole.setBackgroundResource(R.drawable.banzhuren_name_bg);
                            holder.groupRole.setText("班主任");
                            holder.groupRole.setVisibility(View.VISIBLE);
                        } else if (groupMember.getMemberInfo().getRole() == 300) {
                            holder.groupRole.setBackgroundResource(R.drawable.guanliyuan_name_bg);
                            holder.groupRole.setText("管理员");
                            holder.groupRole.setVisibility(View.VISIBLE);
                        }
                        Glide.with(context).load(groupMember.getUserProfile() == null ? null : groupMember.getUserProfile().getFaceUrl()).apply(GlideOption.getAvatarOpt()).into(holder.avatar1);
                    } else {
                        Glide.with(context).load(R.drawable.default_user_ic).apply(GlideOption.getAvatarOpt()).into(holder.avatar1);
                    }
                } else {
                    if (timUserProfile == null) {
                        Glide.with(context).load(R.drawable.default_user_ic).apply(GlideOption.getAvatarOpt()).into(holder.avatar1);
                    } else
                        Glide.with(context).load(timUserProfile.getFaceUrl()).apply(GlideOption.getAvatarOpt()).into(holder.avatar1);
                }
            }
        }
        // The left avatar belongs to the other party: in a one-to-one chat it opens the peer's
        // card by id, and in a group it opens the sender's card with the group id passed along.
        holder.avatar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isGroup) {
                    NameCardActivity.startInstanceActivity(context, String.valueOf(id), null, true);
                } else {
                    NameCardActivity.startInstanceActivity(context, String.valueOf(recordMessage.getFuId()), String.valueOf(id), true);
                }
            }
        });

        // The right avatar is the user's own; both branches open the user's card, differing only
        // in the group argument and the final flag.
        holder.avatar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isGroup) {
                    NameCardActivity.startInstanceActivity(context, MyApplication.getMyApplication().getUserInfo().getIdentifier(), null, false);
                } else {
                    NameCardActivity.startInstanceActivity(context, MyApplication.getMyApplication().getUserInfo().getIdentifier(), String.valueOf(id), true);
                }
            }
        });

        // Only the first row shows the spacer view; the reset in the else branch clears it from a
        // recycled holder.
        if (position == 0) {
            holder.blank.setVisibility(View.VISIBLE);
        } else {
            holder.blank.setVisibility(View.GONE);
        }
        // Own messages line up on the right with only the right-hand avatar visible. INVISIBLE
        // rather than GONE keeps the hidden avatar's space, so both sides keep the same indent.
        holder.linearLayout.setGravity(isMyMessage ? Gravity.RIGHT : Gravity.LEFT);
        if (holder.name != null)
            holder.name.setVisibility(isMyMessage ? View.GONE : View.VISIBLE);
        holder.avatar1.setVisibility(isMyMessage ? View.INVISIBLE : View.VISIBLE);
        holder.avatar2.setVisibility(isMyMessage ? View.VISIBLE : View.INVISIBLE);

        String time = DateUtil.getDayHHmm(new Date(recordMessage.getSt()));
        // showTime must have been rebuilt for the current list; it is read by position, so it goes
        // stale if the list changes without a notifyDataChange call.
        if (showTime.get(position)) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(time);
        } else holder.time.setVisibility(View.GONE);
        // Text and reply rows hand over their status icon here, and it is hidden after the switch.
        ImageView statusView = null;
        switch (getItemViewType(position)) {
            case 1:
            case 5:
            case 6:
                TextHolder textHolder = (TextHolder) holder;
                TopicPropertiesUtil.resizeText(context, textHolder.textView);
                // LinkMovementMethod makes links and ClickableSpans in the text respond to taps;
                // without it the span set for type 6 could not be clicked.
                textHolder.textView.setMovementMethod(LinkMovementMethod.getInstance());
                if (isMyMessage) {
                    textHolder.textView.setBackgroundResource(R.drawable.chat_my_bg);
                    textHolder.textView.setTextColor(context.getResources().getColor(R.color.white));
                    textHolder.textView.setLinkTextColor(context.getResources().getColor(R.color.white));
                } else {
                    textHolder.textView.setBackgroundResource(R.drawable.chat_other_bg);
                    textHolder.textView.setTextColor(context.getResources().getColor(R.color.text_dark));
                    textHolder.textView.setLinkTextColor(context.getResources().getColor(R.color.text_blue));
                }

                // Only plain text rows of type 1 raise the popup callback; types 5 and 6 share
                // this layout but ignore long-press. Returning false leaves the event unconsumed.
                textHolder.textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (getItemViewType(position) == 1) {
                            longClick.onLongClick(position, popX, popY);
                        }
                        return false;
                    }
                });
                // Records where the finger went down, because the long-click callback has no
                // coordinates of its own. Returning false lets clicks, long-clicks and link taps
                // still reach the view.
                textHolder.textView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            popX = (int) event.getRawX();
                            popY = (int) event.getRawY();
                            MyLog.d("zch", "item touch down");
                        }
                        return false;
                    }
                });
                statusView = textHolder.status;
                // Type 6 starts with a blue clickable prefix whose click handler is empty,
                // followed by a comma and the content; type 5 puts a prefix and
                // message.getNumber() before the content and runs it through the emoji converter.
                if (getItemViewType(position) == 6) {
                    SpannableString spannableString = new SpannableString("群作业");
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_blue)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                        }
                    }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textHolder.textView.setText(spannableString);
                    textHolder.textView.append("," + message.getContent());
                } else if (getItemViewType(position) == 5) {
                    textHolder.textView.setText(CommentEmojiUtil.getEmojiString(context, "打卡" + message.getNumber() + "，" + message.getContent(), textHolder.textView.getTextSize()));
                } else {
                    // Type 1 installs the same coordinate-recording listener again, replacing the
                    // one set above, then shows the emoji-converted content with the search
                    // keyword underlined.
                    textHolder.textView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                popX = (int) event.getRawX();
                                popY = (int) event.getRawY();
                                MyLog.d("zch", "item touch down");
                            }
                            return false;
                        }
                    });
                    SpannableString spannableString = CommentEmojiUtil.getEmojiString(context, message.getContent(), textHolder.textView.getTextSize());
                    textHolder.textView.setText(DeviceUtil.getUnderLine(spannableString, keyword));
                }
                break;
            case 2:
                final ImgHolder imgHolder = (ImgHolder) holder;
                // The image frame is sized from the sent width and height, clamped between a third
                // and three quarters of contentWidth; GIFs instead get 38dp as the minimum and
                // half the width as the maximum.
                ViewGroup.LayoutParams params = imgHolder.img.getLayoutParams();
                int min = imgHolder.contentWidth / 3;
                int max = imgHolder.contentWidth * 3 / 4;
                if (message.getUrl() != null && (message.getUrl().endsWith(".gif") || message.getUrl().endsWith(".GIF"))) {
                    min = DeviceUtil.dp2px(context, 38);
                    max = imgHolder.contentWidth / 2;
                }
                // With contentWidth 600, min is 200 and max is 450. An 800x400 image becomes 450
                // wide and 225 high. A 1000x200 image first comes out 450 by 90; the height is
                // then raised to 200 and the width recomputed to 1000 and capped back to 450,
                // giving 450x200.
                if (message.getWidth() * message.getHeight() > 0) {
                    if (message.getWidth() > message.getHeight()) {
                        params.width = message.getWidth() > max ? max : (int) message.getWidth();
                        params.height = (int) (params.width * message.getHeight() / message.getWidth());
                        if (params.height < min) {
                            params.height = min;
                            params.width = (int) (message.getWidth() * min / message.getHeight());
                            params.width = params.width > max ? max : params.width;
                        }
                    } else {
                        params.height = message.getHeight() > max ? max : (int) message.getHeight();
                        params.width = (int) (params.height * message.getWidth() / message.getHeight());
                        if (params.width < min) {
                            params.width = min;
                            params.height = (int) (message.getHeight() * min / message.getWidth());
                            params.height = params.height > max ? max : params.height;
                        }
                    }
                } else {
                    params.width = max;
                    params.height = max;
                }
                imgHolder.img.setLayoutParams(params);
                // currentShowingImg is only set once Glide reports the image ready, so a re-bind
                // with the same URL skips reloading, while a failed or unfinished load is retried
                // on the next bind.
                imgHolder.loadingImg = message.getUrl();
                if (imgHolder.currentShowingImg == null || !imgHolder.currentShowingImg.equals(imgHolder.loadingImg)) {
                    Glide.with(context).load(message.getUrl()).apply(GlideOption.getRoundGrayWithSizeOpt(5, params.width, params.height)).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            imgHolder.currentShowingImg = imgHolder.loadingImg;
                            return false;
                        }
                    }).into(((ImgHolder) holder).img);
                }
                ((ImgHolder) holder).img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> imgs = new ArrayList<>();
                        int currentPosition = 0;
                        for (int i = 0; i < getItemCount(); i++) {
                            // Messages whose body fails to parse or has an empty URL are left out
                            // of the gallery, which shifts the indexes of later images.
                            if (messageList.get(i).getMc() == 2) {
                                try {
                                    CustomMessage.NormalMessage message = JSON.parseObject(messageList.get(i).getMsg(), CustomMessage.NormalMessage.class);
                                    if (!TextUtils.isEmpty(message.getUrl()))
                                        imgs.add(message.getUrl());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (position == i) {
                                    currentPosition = imgs.size() - 1;
                                }
                            }
                        }
                        PhotosActivity.startInstanceActivity(context, imgs, currentPosition);
                    }
                });
                imgHolder.img.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        longClick.onLongClick(position, popX, popY);
                        return false;
                    }
                });
                imgHolder.img.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            popX = (int) event.getRawX();
                            popY = (int) event.getRawY();
                            MyLog.d("zch", "item touch down");
                        }
                        return false;
                    }
                });
                break;
            case 3:
                // The own and other voice bubbles are both in the layout, and only the one
                // matching the sender is shown. The duration is shown with a trailing double
                // quote.
                final VoiceHolder voiceHolder = (VoiceHolder) holder;
                if (isMyMessage) {
                    voiceHolder.myVoice.setVisibility(View.VISIBLE);
                    voiceHolder.otherVoice.setVisibility(View.GONE);
                    voiceHolder.myTime.setText(String.format("%s\"", message.getAudioDuration()));
                } else {
                    voiceHolder.otherVoice.setVisibility(View.VISIBLE);
                    voiceHolder.myVoice.setVisibility(View.GONE);
                    voiceHolder.otherTime.setText(String.format("%s\"", message.getAudioDuration()));
                    voiceHolder.isRead.setVisibility(View.GONE);
                }
                // The playing row shows animated GIFs and sets needSetImg, so a later bind of that
                // holder while nothing plays reloads the static icons once. The flag is cleared
                // only when a static icon finishes loading.
                if (currentPlayVoiceId == recordMessage.getSt() && mediaPlayer != null && mediaPlayer.isPlaying()) {
                    voiceHolder.needSetImg = true;
                    Glide.with(context).asGif().load(R.drawable.my_voice_anim).into(voiceHolder.myImg);
                    Glide.with(context).asGif().load(R.drawable.other_voice_anim).into(voiceHolder.otherImg);
                } else if (voiceHolder.needSetImg) {
                    Glide.with(context).load(R.drawable.my_voice).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            voiceHolder.needSetImg = false;
                            return false;
                        }
                    }).into(voiceHolder.myImg);
                    Glide.with(context).load(R.drawable.other_voice).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            voiceHolder.needSetImg = false;
                            return false;
                        }
                    }).into(voiceHolder.otherImg);
                }
                // The bubble grows in step with duration from 50dp toward contentWidth. With
                // contentWidth 600 and a 50dp minimum of 150px, a 20 second clip gives 150 + 450 *
                // 20 / 60 = 300px; the multiplication runs before the integer division.
                int minWidth = DeviceUtil.dp2px(context, 50);//最小宽度
                int width = minWidth + (holder.contentWidth - minWidth) * message.getAudioDuration() / 60;
                ViewGroup.LayoutParams lp = voiceHolder.voiceLayout.getLayoutParams();
                lp.width = width;
                voiceHolder.voiceLayout.setLayoutParams(lp);
                // Tapping the playing clip stops it; tapping any other clip stops the current one
                // and starts this one. currentPlayVoiceId is cleared first so no row keeps the
                // animation while the new clip loads.
                voiceHolder.voiceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mediaPlayer != null) {
                            // On stop, currentPlayVoiceId keeps its value, but isPlaying() is now
                            // false, so the animation check in the bind does not match.
                            if (mediaPlayer.isPlaying() && currentPlayVoiceId == recordMessage.getSt()) {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                notifyDataSetChanged();
                                return;
                            } else {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                currentPlayVoiceId = 0;
                                notifyDataSetChanged();
                            }
                        }
                        try {
                            currentUrl = message.getUrl();
                            mediaPlayer.setDataSource(message.getUrl());
                            // Loading is asynchronous. The prepared listener only starts playback
                            // if this message is still the selected one, which holds because
                            // currentPlayVoiceId is set just below, before preparation can finish.
                            mediaPlayer.prepareAsync();
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    if (currentPlayVoiceId == recordMessage.getSt()) {
                                        mp.start();
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                            currentPlayVoiceId = recordMessage.getSt();
                            notifyDataSetChanged();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });

                voiceHolder.voiceLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        longClick.onLongClick(position, popX, popY);
                        return false;
                    }
                });

                voiceHolder.voiceLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            popX = (int) event.getRawX();
                            popY = (int) event.getRawY();
                            MyLog.d("zch", "item touch down");
                        }
                        return false;
                    }
                });
                break;
            case 4:
                // Reply rows show the new text plus a quoted block with the original author, the
                // original time and the original content; both texts get emoji conversion and
                // keyword underlining.
                ReplyHolder replyHolder = (ReplyHolder) holder;
                statusView = replyHolder.status;
                TopicPropertiesUtil.resizeText(context, replyHolder.originText, replyHolder.textView, replyHolder.originName);
                SpannableString spannableString = CommentEmojiUtil.getEmojiString(context, message.getContent(), replyHolder.textView.getTextSize());
                replyHolder.textView.setText(DeviceUtil.getUnderLine(spannableString, keyword));
                replyHolder.textView.setMovementMethod(LinkMovementMethod.getInstance());
                replyHolder.originName.setText(String.format("%s %s", message.getResponseName(), DateUtil.getDayHHmm(new Date(message.getResponseTime()))));
                SpannableString spannableString1 = CommentEmojiUtil.getEmojiString(context, message.getResponseContent(), replyHolder.originText.getTextSize());
                replyHolder.originText.setText(DeviceUtil.getUnderLine(spannableString1, keyword));
                // Own replies use the own-message bubble with white text and bluefb-coloured quote
                // text and divider; others use the light bubble with grey quote styling and blue
                // links.
                if (isMyMessage) {
                    replyHolder.replyContent.setBackgroundResource(R.drawable.chat_my_bg);
                    replyHolder.originName.setTextColor(context.getResources().getColor(R.color.bluefb));
                    replyHolder.originText.setTextColor(context.getResources().getColor(R.color.bluefb));
                    replyHolder.line.setBackgroundColor(context.getResources().getColor(R.color.bluefb));
                    replyHolder.textView.setTextColor(context.getResources().getColor(R.color.white));
                    replyHolder.textView.setLinkTextColor(context.getResources().getColor(R.color.white));
                    replyHolder.originText.setLinkTextColor(context.getResources().getColor(R.color.white));
                } else {
                    replyHolder.replyContent.setBackgroundResource(R.drawable.chat_other_bg);
                    replyHolder.originName.setTextColor(context.getResources().getColor(R.color.gray999999));
                    replyHolder.originText.setTextColor(context.getResources().getColor(R.color.gray999999));
                    replyHolder.line.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
                    replyHolder.textView.setTextColor(context.getResources().getColor(R.color.text_dark));
                    replyHolder.textView.setLinkTextColor(context.getResources().getColor(R.color.text_blue));
                    replyHolder.originText.setLinkTextColor(context.getResources().getColor(R.color.text_blue));
                }

                // The long-press and touch listeners are set on the whole reply bubble rather than
                // on the text, so a press anywhere in the quote or reply opens the popup at the
                // touch point.
                replyHolder.replyContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        longClick.onLongClick(position, popX, popY);
                        return false;
                    }
                });

                replyHolder.replyContent.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            popX = (int) event.getRawX();
                            popY = (int) event.getRawY();
                            MyLog.d("zch", "item touch down");
                        }
                        return false;
                    }
                });
                break;
            case 13:
                FinishHomeworkHolder homeworkHolder = (FinishHomeworkHolder) holder;
                homeworkHolder.homeworkName.setText(message.getContent());
                break;
            case 17:
                // Types 17 and 20 share this layout, and type 20 inserts a VoteView at index 0 of
                // bbsContent. A recycled holder therefore has that view removed before it shows a
                // plain link.
                ShareBBsHolder shareHolder = (ShareBBsHolder) holder;
                if (shareHolder.bbsContent.getChildCount() > 0 && shareHolder.bbsContent.getChildAt(0) instanceof VoteView)
                    shareHolder.bbsContent.removeViewAt(0);
                shareHolder.logo.setVisibility(View.GONE);
                shareHolder.img1.setVisibility(View.GONE);
                // Link shares show the content as the title and the raw URL as the subtitle. A tap
                // opens the URL in the in-app web page, using the message title or a default
                // label.
                shareHolder.title.setText(message.getContent());
                shareHolder.subtitle.setText(message.getUrl());
                shareHolder.shareContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageWebActivity.startWebActivity(context, message.getUrl(), TextUtils.isEmpty(message.getTitle()) ? "分享" : message.getTitle());
                    }
                });
                shareHolder.shareType.setText(TextUtils.isEmpty(message.getTitle()) ? "分享" : message.getTitle());
                break;
            case 20:
                // Post shares start with the title, subtitle and image hidden and the logo shown.
                // The branches below then turn on only what the post has.
                shareHolder = (ShareBBsHolder) holder;
                shareHolder.img1.setVisibility(View.GONE);
                shareHolder.subtitle.setVisibility(View.GONE);
                shareHolder.title.setVisibility(View.GONE);
                shareHolder.logo.setVisibility(View.VISIBLE);
                // The same extJson is read twice: once as a MainPost for the post fields, and once
                // by key for the vote end time, total votes, vote type and options.
                final MainPost mainPostSimple = JSON.parseObject(message.getExtJson().toJSONString(), MainPost.class);

                long deadLine = message.getExtJson().getLongValue("endTime");
                int totalNum = message.getExtJson().getIntValue("totalNum");
                int voteType = message.getExtJson().getIntValue("voteType");
                List<MainPost.VoteInfo.VoteListBean> voteList = null;
                JSONArray array = message.getExtJson().getJSONArray("voteList");
                // Options are only parsed when there are at least two. Otherwise voteList stays
                // null and the post is shown as a plain post even if it is marked as a vote.
                if (array != null && array.size() >= 2) {
                    voteList = JSON.parseArray(array.toString(), MainPost.VoteInfo.VoteListBean.class);
                }
                if (shareHolder.bbsContent.getChildCount() > 0 && shareHolder.bbsContent.getChildAt(0) instanceof VoteView)
                    shareHolder.bbsContent.removeViewAt(0);
                // Posts with plantId 4 show their sub content in dark text and an optional image,
                // with no title and no vote view.
                if (mainPostSimple.getPlantId() == 4) {
                    shareHolder.subtitle.setVisibility(View.VISIBLE);
                    shareHolder.subtitle.setText(mainPostSimple.getSubContent());
                    shareHolder.subtitle.setTextColor(context.getResources().getColor(R.color.text_dark));
                    if (!TextUtils.isEmpty(mainPostSimple.getImageUrls())) {
                        shareHolder.img1.setVisibility(View.VISIBLE);
                        Glide.with(context).load(mainPostSimple.getImageUrls()).apply(GlideOption.getRoundOpt(5)).into(shareHolder.img1);
                    }
                } else {
                    if (mainPostSimple.getIsVote() == 1 && voteList != null) {
                        shareHolder.title.setVisibility(View.VISIBLE);
                        shareHolder.title.setMaxLines(3);
                        shareHolder.title.setText(mainPostSimple.getSubContent());

                        // Exactly two options with voteType 2 get the two-sided vote view; any
                        // other option list gets the normal vote view with the post title. Either
                        // one is added at index 0, where the removal check finds it when the
                        // holder is reused.
                        if (voteList.size() == 2 && voteType == 2) {
                            VoteAgainstView voteView = new VoteAgainstView(context);
                            voteView.setData(totalNum, deadLine, voteList);
                            voteView.setBackgroundColor(Color.TRANSPARENT);
                            shareHolder.bbsContent.addView(voteView, 0);
                        } else {
                            VoteNormalView voteNormalView = new VoteNormalView(context);
                            voteNormalView.setData(mainPostSimple.getTitle(), totalNum, deadLine, voteList);
                            voteNormalView.setBackgroundColor(Color.TRANSPARENT);
                            shareHolder.bbsContent.addView(voteNormalView, 0);
                        }
                    } else {
                        shareHolder.title.setVisibility(View.VISIBLE);
                        shareHolder.title.setText(mainPostSimple.getTitle());
                        shareHolder.subtitle.setTextColor(context.getResources().getColor(R.color.gray999999));
                        // With a sub content, the title is cut to one line so title and subtitle
                        // fit together; without one, the title may use three lines.
                        if (!TextUtils.isEmpty(mainPostSimple.getSubContent())) {
                            shareHolder.title.setMaxLines(1);
                            shareHolder.subtitle.setText(mainPostSimple.getSubContent());
                            shareHolder.subtitle.setVisibility(View.VISIBLE);
                        } else {
                            shareHolder.title.setMaxLines(3);
                        }
                        if (!TextUtils.isEmpty(mainPostSimple.getImageUrls())) {
                            shareHolder.img1.setVisibility(View.VISIBLE);
                            Glide.with(context).load(mainPostSimple.getImageUrls()).apply(GlideOption.getRoundOpt(5)).into(shareHolder.img1);
                        }
                    }
                }

                shareHolder.shareType.setText(message.getContent());
                shareHolder.shareContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap passes the post id and false to bbsTools.getPostDetail.
                        bbsTools.getPostDetail(mainPostSimple.getId(), false);
                    }
                });
                break;
            case 12:
                SystemMsgHolder systemMsgHolder = (SystemMsgHolder) holder;
                // The hint1 and hint2 pair forms one sentence: hint1 is the actor, "我" for the
                // user's own message or else the sender name, and hint2 is the highlighted object
                // in orange.
                systemMsgHolder.hint1.setText(String.format("%s发起了", isMyMessage ? "我" : senderName));
                systemMsgHolder.hint2.setText("群打卡");
                systemMsgHolder.hint2.setTextColor(context.getResources().getColor(R.color.text_orange));
                break;
            case 15:
                systemMsgHolder = (SystemMsgHolder) holder;
                // Voice start and end notices name an admin in groups; in one-to-one chats no
                // actor is named.
                if (isGroup) {
                    systemMsgHolder.hint1.setText("管理员结束了");
                } else systemMsgHolder.hint1.setText("结束了");
                systemMsgHolder.hint2.setTextColor(context.getResources().getColor(R.color.text_blue));
                systemMsgHolder.hint2.setText("语音");
                break;
            case 14:
                systemMsgHolder = (SystemMsgHolder) holder;
                if (isGroup) {
                    systemMsgHolder.hint1.setText("管理员发起了");
                } else systemMsgHolder.hint1.setText("发起了");
                systemMsgHolder.hint2.setTextColor(context.getResources().getColor(R.color.text_blue));
                systemMsgHolder.hint2.setText("语音");
                break;
            case 10:
                final FileHolder fileHolder = (FileHolder) holder;
                fileHolder.name.setText(message.getContent());
                // The size line is formatted from the byte count, and the icon is picked from the
                // file URL. A tap hands the URL to DeviceUtil.openInBrowser.
                fileHolder.size.setText(FileUtil.formatFileSize(message.getContentBytes()));
                fileHolder.ic.setImageResource(FileUtil.getFileImg(message.getUrl()));
                fileHolder.fileContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeviceUtil.openInBrowser(context, message.getUrl());
                    }
                });
                fileHolder.fileContent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        longClick.onLongClick(position, popX, popY);
                        return false;
                    }
                });
                fileHolder.fileContent.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            popX = (int) event.getRawX();
                            popY = (int) event.getRawY();
                            MyLog.d("zch", "item touch down");
                        }
                        return false;
                    }
                });
                break;
            case 11:
                GroupFileHolder groupFileHolder = (GroupFileHolder) holder;
                // The group file notice wraps the file name in book-title quotes inside a fixed
                // sentence.
                groupFileHolder.fileNmae.setText(String.format("上传文件《%s》", message.getContent()));
                break;
            case 99:
                // hint1 shows the plain sender name for the user's own action and adds an admin
                // prefix for anyone else's. hint2 puts message.getContent() before the fixed
                // mute-all text.
                systemMsgHolder = (SystemMsgHolder) holder;
                systemMsgHolder.hint1.setText(senderName);
                if (!isMyMessage) {
                    systemMsgHolder.hint1.setText(String.format("管理员%s", senderName));
                }
                systemMsgHolder.hint2.setText(String.format("%s了全员禁言", message.getContent()));
                systemMsgHolder.hint2.setTextColor(context.getResources().getColor(R.color.text_blue));
                break;
            case 19:
                systemMsgHolder = (SystemMsgHolder) holder;
                // This notice shows the content as hint1 alone and clears hint2, so no highlighted
                // part is left from a recycled row.
                systemMsgHolder.hint1.setText(message.getContent());
                systemMsgHolder.hint2.setText("");
                break;
            case 7:
                systemMsgHolder = (SystemMsgHolder) holder;
                systemMsgHolder.hint1.setText(String.format("%s发布了", isMyMessage ? "我" : senderName));
                systemMsgHolder.hint2.setText("群公告");
                systemMsgHolder.hint2.setTextColor(context.getResources().getColor(R.color.text_orange));
                break;
            case 9:
                // Types 9 and 8 share one layout and differ only in the fixed title; the body text
                // is the message content.
                DaylyHolder daylyAnswerHolder = (DaylyHolder) holder;
                daylyAnswerHolder.title.setText("每日一题 · 答案");
                daylyAnswerHolder.question.setText(message.getContent());
                break;
            case 8:
                DaylyHolder daylyHolder = (DaylyHolder) holder;
                daylyHolder.title.setText("每日一题 · 题目");
                daylyHolder.question.setText(message.getContent());
                break;
        }
        // The status icon is always hidden for text and reply rows, since both branches set
        // statusView.
        if (statusView != null) {
            statusView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }


    /**
     * Base holder that looks up the views every row layout may have. findViewById returns null for
     * an id the inflated layout lacks, which is why name and groupRole are null-checked in the
     * bind.
     */
    abstract class Holder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        TextView time;
        ImageView avatar1;
        ImageView avatar2;
        TextView name;
        View blank;
        TextView groupRole;
        View avatarLayout;
        int contentWidth;

        private Holder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.content);
            time = itemView.findViewById(R.id.time);
            avatar1 = itemView.findViewById(R.id.avatar1);
            avatar2 = itemView.findViewById(R.id.avatar2);
            name = itemView.findViewById(R.id.name);
            blank = itemView.findViewById(R.id.blank);
            groupRole = itemView.findViewById(R.id.group_role);
            avatarLayout = itemView.findViewById(R.id.avatar_layout);
            // The usable bubble width is the screen width minus 120dp. Image clamping and voice
            // bubble widths are worked out from it.
            contentWidth = DeviceUtil.getScreenWidth(context) - DeviceUtil.dp2px(context, 120);
        }

    }

    /**
     * Holder for types 1, 5, 6 and any unknown type, and the base of the reply holder.
     */
    class TextHolder extends Holder {
        TextView textView;
        ImageView status;

        public TextHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
            status = itemView.findViewById(R.id.status);
            // The view's inflated text size is stored as its tag.
            textView.setTag(textView.getTextSize());
        }
    }

    /**
     * Adds the quoted original, its author line, the divider and the tappable reply bubble on top
     * of the text holder's views.
     */
    class ReplyHolder extends TextHolder {
        TextView originName;
        TextView originText;
        TextView line;
        View replyContent;
        ImageView status;

        public ReplyHolder(View itemView) {
            super(itemView);
            originName = itemView.findViewById(R.id.text_origin_name);
            originText = itemView.findViewById(R.id.text_origin);
            line = itemView.findViewById(R.id.line);
            replyContent = itemView.findViewById(R.id.reply_content);
            status = itemView.findViewById(R.id.status);
            // Both quote views receive originName's starting text size as their tag.
            originName.setTag(originName.getTextSize());
            originText.setTag(originName.getTextSize());
        }
    }

    class VoiceHolder extends Holder {
        View myVoice;
        View otherVoice;
        View voiceLayout;
        ImageView otherImg;
        ImageView myImg;
        TextView otherTime;
        TextView myTime;
        ImageView isRead;
        /**
         * True while the icons may still be animated GIFs from a playing state; it tells the next
         * idle bind to load the static icons.
         */
        boolean needSetImg = false;

        private VoiceHolder(View itemView) {
            super(itemView);
            myVoice = itemView.findViewById(R.id.my_voice);
            otherVoice = itemView.findViewById(R.id.other_voice);
            voiceLayout = itemView.findViewById(R.id.voice_layout);
            otherImg = itemView.findViewById(R.id.other_voice_img);
            myImg = itemView.findViewById(R.id.voice_my_img);
            otherTime = itemView.findViewById(R.id.other_time);
            myTime = itemView.findViewById(R.id.my_time);
            isRead = itemView.findViewById(R.id.is_read);
        }
    }

    class ImgHolder extends Holder {
        ImageView img;
        /**
         * currentShowingImg is the URL whose load finished in this holder, and loadingImg is the
         * URL requested by the latest bind; equal values let the bind skip a reload.
         */
        String currentShowingImg;
        String loadingImg;

        public ImgHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
        }
    }

    class DakaHolder extends Holder {
        TextView dakaNum;
        TextView dakaName;

        private DakaHolder(View itemView) {
            super(itemView);
            dakaNum = itemView.findViewById(R.id.daka_num);
            dakaName = itemView.findViewById(R.id.daka_name);
        }
    }

    class SystemMsgHolder extends Holder {
        TextView hint1;
        TextView hint2;

        private SystemMsgHolder(View itemView) {
            super(itemView);
            hint1 = itemView.findViewById(R.id.hint1);
            hint2 = itemView.findViewById(R.id.hint2);
            // System notices never show avatars, so the avatar area is hidden once when the holder
            // is created rather than on every bind.
            avatarLayout.setVisibility(View.GONE);
        }
    }

    class FileHolder extends Holder {
        TextView name;
        TextView size;
        ImageView ic;
        View fileContent;

        private FileHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.file_name);
            size = itemView.findViewById(R.id.file_size);
            ic = itemView.findViewById(R.id.file_ic);
            fileContent = itemView.findViewById(R.id.file_content);
        }
    }

    class DaylyHolder extends Holder {
        TextView title;
        TextView question;
        /**
         * questionContent is looked up here, but the bind only sets title and question.
         */
        View questionContent;

        private DaylyHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            question = itemView.findViewById(R.id.question_name);
            questionContent = itemView.findViewById(R.id.question_content);
        }
    }

    class GroupFileHolder extends Holder {
        TextView fileNmae;
        View fileContent;

        private GroupFileHolder(View itemView) {
            super(itemView);
            fileNmae = itemView.findViewById(R.id.group_file_name);
            fileContent = itemView.findViewById(R.id.file_content);
        }
    }

    class FinishHomeworkHolder extends Holder {
        TextView homeworkName;

        private FinishHomeworkHolder(View itemView) {
            super(itemView);
            homeworkName = itemView.findViewById(R.id.homework_name);
        }
    }

    class ShareBBsHolder extends Holder {
        TextView title;
        TextView subtitle;
        TextView shareType;
        View shareContent;
        ImageView img1;
        ViewGroup bbsContent;
        View logo;

        public ShareBBsHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text_title);
            subtitle = itemView.findViewById(R.id.text_sub_title);
            shareType = itemView.findViewById(R.id.share_type);
            shareContent = itemView.findViewById(R.id.share_content);
            img1 = itemView.findViewById(R.id.img1);
            bbsContent = itemView.findViewById(R.id.bbs_content);
            logo = itemView.findViewById(R.id.logo);
        }
    }

    /**
     * Opens the homework screen for a group entry. It shows a waiting dialog, cancels any earlier
     * request still in flight, and posts the group id, the current user id and swgId as a JSON
     * body.
     */
    private void getHomework(String gid, int swgId) {
        if (remindDialog == null) {
            remindDialog = new RemindDialog(context);
        }
        if (!remindDialog.isShowing()) remindDialog.show();
        if (getData != null) {
            getData.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", gid);
        // type 2 is sent with every request here, and the same 2 is passed to HomeworkActivity
        // when it opens.
        jsonObject.put("type", 2);// 根据点击的type，判断是打卡信息还是作业信息
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("swgId", swgId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getData = RestClient.getImApiInterface().getHomework(body);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The dialog is dismissed on every HTTP response before the body is checked.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONObject object = JSON.parseObject(result.getData());
                            if (object != null) {
                                // The data string is turned into a DakaAndHomework, whose username
                                // comes from the customField key. The screen only opens if the
                                // Activity is still alive when the response arrives.
                                DakaAndHomework dakaAndHomework = JSON.toJavaObject(object, DakaAndHomework.class);
                                dakaAndHomework.setUsername(object.getString("customField"));
                                if (!context.isFinishing() && !context.isDestroyed())
                                    HomeworkActivity.startInstanceActivity(context, JSON.toJSONString(dakaAndHomework), 2, gid);
                            }
                        } else {
                            // A non-zero result code goes to ResponseDeal.dealResponse; an HTTP
                            // error status goes to dealHttpResponse with a fixed label.
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getDakaOrHomework", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancel from a newer getHomework call also lands here, and it is not reported
                // to the user as a network failure.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }
}
