/*
 * Binds a list of CustomMessage chat entries to RecyclerView rows for group and one-to-one
 * conversations, with one holder class per group of message type codes. onCreateViewHolder picks a
 * layout from getItemViewType, which reports -1 for a revoked IM message and otherwise the
 * message's own type. onBindViewHolder then works out the sender, avatar, time separator and
 * type-specific content, wires taps to other screens, and sends long presses to the
 * OnItemLongClick callback with the last touch-down screen coordinates. A single MediaPlayer and
 * AudioManager serve every voice row, tracked by currentPlayVoiceId, and each playback change
 * refreshes the whole data set so the play animations follow. The showTime map that binding reads
 * is rebuilt only by notifyDataChange and notifyDataRangeChange.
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.activity.im.ChatActivity;
import com.sellatia.fakao.activity.im.DailyQuestionDetailActivity;
import com.sellatia.fakao.activity.im.GroupFileActivity;
import com.sellatia.fakao.activity.im.HomeworkActivity;
import com.sellatia.fakao.activity.im.NameCardActivity;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.fakao.entry.DakaAndHomework;
import com.sellatia.fakao.entry.GroupFile;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.entry.MainPost;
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
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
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
 * Adapter for the chat screen; it holds a reference to the host Activity for starting screens,
 * inflating layouts and Glide loads, and it keeps playback and profile-cache state across binds.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Holder> {
    Activity context;
    OnItemLongClick longClick;
    /**
     * Raw screen coordinates of the most recent ACTION_DOWN on any bubble; the touch listeners
     * write them and the long-click listeners pass them on, so they always describe the press that
     * led to the long click.
     */
    int popX, popY;
    /**
     * Caller-owned list shared with the activity; the adapter reads it by index and never copies
     * it, so changes must be followed by one of the notify methods.
     */
    List<CustomMessage> messagelist;
    MediaPlayer mediaPlayer;
    /**
     * Unique id of the voice message that was last started; 0 means none. A row shows the playing
     * animation only when its id matches and the player is actually playing.
     */
    long currentPlayVoiceId;
    /**
     * URL of the voice clip handed to the player most recently, kept so toggleSpeaker can restart
     * it on a freshly created player.
     */
    String currentUrl;
    /**
     * Maps a position to whether that row shows a time header; null until a notify method runs,
     * and binding treats positions at or past its size as "no header".
     */
    SparseBooleanArray showTime;
    /**
     * The pending homework request; kept so a new getHomework call can cancel the previous one
     * before starting its own.
     */
    Call<BaseResponse> getData;
    RemindDialog remindDialog;
    private String name;
    private String faceUrl;
    private String uid;
    /**
     * Cache of IM user profiles keyed by identifier, filled by the asynchronous lookups in
     * onBindViewHolder and read for nicknames, avatars and badge rings.
     */
    Map<String, TIMUserProfile> userMap;
    /**
     * When true, tapping another user's avatar does nothing instead of opening a name card.
     */
    boolean isKefu = false;
    /**
     * Conversation type given at construction; it picks between one-to-one and group handling for
     * name cards, resend logging and some system hint texts.
     */
    TIMConversationType type;
    GroupMember me;

    public void setMe(GroupMember me) {
        this.me = me;
    }

    /**
     * For non-group conversations the uid stored here becomes the sender id of every incoming
     * message, and a non-empty name is used as the sender name unless a cached profile supplies a
     * nickname.
     */
    public void setNameAndFaceUrl(String name, String faceUrl, String uid) {
        this.name = name;
        this.faceUrl = faceUrl;
        this.uid = uid;
    }

    public void setKefu(boolean kefu) {
        isKefu = kefu;
    }

    BbsTools bbsTools;

    /**
     * Stops and frees the current player; afterwards it must not be used again, since no new
     * player is created here.
     */
    public void releasePlayer() {
        mediaPlayer.stop();
        mediaPlayer.release();
    }

    /**
     * Switches voice output between earpiece and loudspeaker based on the stored preference. A new
     * player replaces the old one because the audio stream type has to be set before a data source
     * is prepared; if a clip was playing, it restarts from the beginning on the new player.
     */
    public void toggleSpeaker() {
        // True selects earpiece routing (speaker off, communication mode, voice-call stream);
        // false selects loudspeaker routing with the music stream.
        boolean isTT = SharedPreferencesUtil.isTingTongMode(context);
        boolean isPlaying = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            isPlaying = true;
            mediaPlayer.stop();
            mediaPlayer.reset();
        }

        // The new player's completion listener refreshes every row so the finished clip's
        // animation returns to the static icon.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyDataSetChanged();
            }
        });

        if (manager != null) {
            if (isTT) {
                try {
                    manager.setSpeakerphoneOn(false);
                    manager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mediaPlayer != null) {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                }
            } else {
                try {
                    manager.setMode(AudioManager.MODE_NORMAL);
                    manager.setSpeakerphoneOn(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mediaPlayer != null) {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
            }


            // Uses a blocking prepare on the same thread, so playback begins before this method
            // returns; if setting the source or preparing fails, the stack trace is printed and
            // nothing plays.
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
     * Returns the audio system to normal mode with the loudspeaker on, undoing the earpiece
     * routing from toggleSpeaker.
     */
    public void resetSpeaker() {

        if (manager != null) {
            try {
                manager.setMode(AudioManager.MODE_NORMAL);
                manager.setSpeakerphoneOn(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    AudioManager manager;


    /**
     * Receives long presses on a message; x and y are raw screen coordinates from the last
     * touch-down, or -1 when the press came from an avatar.
     */
    public interface OnItemLongClick {
        void onLongClick(int position, int x, int y);
    }

    /**
     * A null long-click callback is replaced with a no-op so every listener can call longClick
     * without a null check.
     */
    public ChatAdapter(List<CustomMessage> messagelist, Activity context, TIMConversationType type, OnItemLongClick longClick) {
        this.messagelist = messagelist;
        this.context = context;
        this.type = type;
        if (longClick == null) {
            this.longClick = new OnItemLongClick() {
                @Override
                public void onLongClick(int position, int x, int y) {

                }
            };
        } else {
            this.longClick = longClick;
        }

        mediaPlayer = new MediaPlayer();
        // Stable ids are turned on here, while getItemId returns the position, so an inserted
        // message shifts the id of every row after it.
        setHasStableIds(true);
        manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        bbsTools = new BbsTools(context);

        userMap = new HashMap<>();
    }

    /**
     * Stops and resets the shared player and rebinds all rows; currentPlayVoiceId is kept, but
     * since the player is no longer playing, no row shows the animation.
     */
    public void stopPlayVoice() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            notifyDataSetChanged();
        }
    }

    /**
     * Five minutes in milliseconds (5 × 60 × 1000 = 300000), the gap that starts a new time
     * header.
     */
    final long step = 5 * 60 * 1000;
    private long baseTime;

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    /**
     * Rebuilds the time-header map for the whole list, then tells the RecyclerView what changed: a
     * negative position means a full refresh, and any other value reports one item inserted at
     * that position.
     */
    public void notifyDataChange(int position) {
        showTime = new SparseBooleanArray();
        // Starting from 0, the first message with a real epoch timestamp always gets a header.
        long afterLastTime = 0;
        for (int i = 0; i < messagelist.size(); i++) {
            long now = messagelist.get(i).getTimeStamp();
            // Gaps are measured from the last row that got a header, not from the previous row.
            // With timestamps 1000000, 1200000 and 1400001, the first row gets a header (gap
            // 1000000), the second doesn't (gap 200000), and the third does (gap 400001 > 300000).
            if (now - afterLastTime > step) {
                showTime.put(i, true);
                afterLastTime = now;
            } else {
                showTime.put(i, false);
            }
        }
        if (position < 0) {
            notifyDataSetChanged();
        } else if (position == 0) {
            notifyItemInserted(position);
        } else {
            notifyItemInserted(position);
        }
    }

    /**
     * Rebuilds the time-header map like notifyDataChange and then reports a block of size rows
     * inserted at position.
     */
    public void notifyDataRangeChange(int position, int size) {
        showTime = new SparseBooleanArray();
        long afterLastTime = 0;
        for (int i = 0; i < messagelist.size(); i++) {
            long now = messagelist.get(i).getTimeStamp();
            if (now - afterLastTime > step) {
                showTime.put(i, true);
                afterLastTime = now;
            } else {
                showTime.put(i, false);
            }
        }
        notifyItemRangeInserted(position, size);
        // Marks rows from index size onward as changed so their headers rebind; with position 0
        // and size 20, rows 0–19 are inserted and the change notice starts at row 20, the first
        // row that was already on screen.
        notifyItemRangeChanged(size, messagelist.size());
    }

    /**
     * Maps a view type code to a layout and holder: -2, -1, 7, 12, 14, 15, 19 and 99 share the
     * system hint layout, 8 and 9 share the daily question layout, 17 and 20 share the share-card
     * layout, and any unlisted code falls back to the text layout.
     */
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建ViewHolder，返回每一项的布局
        Holder viewHolder;
        switch (viewType) {
            case -2:
            case -1:
            case 7:
            case 12:
            case 14:
            case 15:
            case 19:
            case 99:
                viewHolder = new SystemMsgHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_system, parent, false));
                break;
            case 1:
            case 5:
            case 6:
                viewHolder = new TextHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_text, parent, false));
                break;
            case 2:
                viewHolder = new ImgHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_img, parent, false));
                break;
            case 3:
                viewHolder = new VoiceHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_voice, parent, false));
                break;
            case 4:
                viewHolder = new ReplyHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_reply, parent, false));
                break;
            case 8:
                viewHolder = new DaylyHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_dayly_question, parent, false));
                break;
            case 9:
                viewHolder = new DaylyHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_dayly_question, parent, false));
                break;
            case 10:
                viewHolder = new FileHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_file, parent, false));
                break;
            case 11:
                viewHolder = new GroupFileHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_group_file, parent, false));
                break;
            case 13:
                viewHolder = new FinishHomeworkHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_finish_homework, parent, false));
                break;
            case 17:
                viewHolder = new ShareBBsHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_share_bbs, parent, false));
                break;
            case 20:
                viewHolder = new ShareBBsHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_share_bbs, parent, false));
                break;
            default:
                viewHolder = new TextHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_text, parent, false));
                break;
        }
        return viewHolder;
    }


    /**
     * The default implementation forwards to the two-argument bind, so payload updates currently
     * rebind the whole row.
     */
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }


    /**
     * Binds one row in three stages: shared parts (sender id and name, avatars, role badge,
     * alignment, time header), then type-specific content chosen by getItemViewType, then the
     * send-status icon for text and reply rows. Every listener is set again on each bind because
     * holders are recycled between messages.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        //返回每一项的具体操作，数据绑定
        if (holder instanceof SystemMsgHolder) {
            ((SystemMsgHolder) holder).hint1.setTextColor(context.getResources().getColor(R.color.gray999999));
            ((SystemMsgHolder) holder).hint1.setBackground(null);
            ((SystemMsgHolder) holder).hint1.setPadding(0, 0, 0, 0);
        }

        // The normal message carries the decoded content (type, text, URL, sizes, extra JSON);
        // timMessage is the IM SDK object and can be null for rows that have no SDK message behind
        // them.
        final CustomMessage.NormalMessage message = getMsg(position);
        CustomMessage customMessage = messagelist.get(position);
        final TIMMessage timMessage = messagelist.get(position).getMessage();
        // Starts from the wrapper's sender field; for others' messages backed by an SDK message, a
        // group conversation uses the SDK sender, and any other case uses the peer uid from
        // setNameAndFaceUrl.
        String msgUserId = customMessage.getFuid();
        if (timMessage != null) {
            if (!customMessage.isSelf()) {
                if (timMessage.getConversation() != null) {
                    if (timMessage.getConversation().getType() == TIMConversationType.Group) {
                        msgUserId = timMessage.getSender();
                    } else {
                        msgUserId = uid;
                    }
                } else {
                    msgUserId = uid;
                }
            }
        }
        // Unique message id, used to match this row against currentPlayVoiceId.
        final long uniqId = customMessage.getUniqId();
        // Not every layout has a role badge, hence the null check; the badge is hidden first so a
        // recycled holder doesn't keep a previous sender's role.
        if (holder.groupRole != null) {
            holder.groupRole.setVisibility(View.GONE);
        }

        String senderName = "";
        Glide.with(context).load("").into(holder.ring1);
        Glide.with(context).load("").into(holder.ring2);
        // Your own messages take the avatar from the IM fragment's cached profile and the badge
        // ring from the application's user info, and their sender label is a fixed literal.
        if (customMessage.isSelf()) {
            if (IMFragment.mySelf != null) {
                Glide.with(context).load(IMFragment.mySelf.getAvatar()).apply(GlideOption.getAvatarOpt()).into(holder.avatar2);
                Glide.with(context).load(MyApplication.getMyApplication().getUserInfo().getBadgeAvatar()).into(holder.ring2);
            }
            senderName = "你";
        } else {
            // A non-empty peer name (one-to-one chat) is the default, and a cached profile
            // nickname overrides it; otherwise the group member list is scanned, and when several
            // entries match, the last one wins.
            if (!TextUtils.isEmpty(name)) {
                senderName = name;
                if (userMap.get(msgUserId) != null) {
                    senderName = userMap.get(msgUserId).getNickName();
                }
            } else {
                if (ChatActivity.groupMemberList != null) {
                    for (GroupMember groupMember : ChatActivity.groupMemberList) {
                        if (groupMember.getMemberInfo().getUser().equals(msgUserId)) {
                            senderName = groupMember.getName();
                        }
                    }
                }
            }
            //加没有name
            if (TextUtils.isEmpty(senderName)) {
                // Last fallback: if neither source gave a name, the cached profile's nickname is
                // used when it exists; an uncached sender shows an empty name until the profile
                // arrives.
                if (userMap.get(msgUserId) != null) {
                    senderName = userMap.get(msgUserId).getNickName();
                }
            }

            // Only layouts with a name view show the sender name and the role badge. Role codes
            // 400 and 300 each get their own background and label; any other role leaves the badge
            // hidden.
            if (holder.name != null) {
                holder.name.setText(senderName);
                if (ChatActivity.groupMemberList != null) {
                    for (GroupMember groupMember : ChatActivity.groupMemberList) {
                        if (groupMember.getMemberInfo().getUser().equals(msgUserId)) {
                            if (groupMember.getMemberInfo().getRole() == 400) {
                                holder.groupRole.setBackgroundResource(R.drawable.banzhuren_name_bg);
                                holder.groupRole.setText("班主任");
                                holder.groupRole.setVisibility(View.VISIBLE);
                            } else if (groupMember.getMemberInfo().getRole() == 300) {
                                holder.groupRole.setBackgroundResource(R.drawable.guanliyuan_name_bg);
                                holder.groupRole.setText("管理员");
                                holder.groupRole.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }


            // With no cached profile, the avatar isn't loaded yet; the SDK lookup stores the first
            // returned profile under its identifier and then posts a rebind of this position to
            // the UI thread, and on that second pass the else branch finds the cache entry.
            if (userMap.get(msgUserId) == null) {
                List<String> ids = new ArrayList<>();
                ids.add(msgUserId);
                // The lookup is not deduplicated, so each bind of an uncached sender starts
                // another request until one succeeds; errors are ignored and the row keeps its
                // blank avatar.
                TIMFriendshipManager.getInstance().getUsersProfile(ids, false, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                        if (timUserProfiles != null) {
                            if (timUserProfiles.size() > 0) {
                                userMap.put(timUserProfiles.get(0).getIdentifier(), timUserProfiles.get(0));
                                if (holder.avatar1 != null) {
                                    holder.avatar1.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyItemChanged(position);
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
            } else {
                // The badge ring URL is stored as raw bytes under the profile's custom key and
                // turned into a string with the platform charset; when the key is absent, a null
                // URL goes to Glide and the ring stays empty.
                String _ring = null;
                Glide.with(context).load(userMap.get(msgUserId).getFaceUrl()).apply(GlideOption.getAvatarOpt()).into(holder.avatar1);
                Map<String, byte[]> ext = userMap.get(msgUserId).getCustomInfo();
                if (ext != null && ext.get("badgeAva") != null) {
                    _ring = new String(ext.get("badgeAva"));
                }
                Glide.with(context).load(_ring).into(holder.ring1);
            }

        }

        // Tapping someone else's avatar opens their name card: in a one-to-one chat it uses the
        // peer uid, and in a group it passes the SDK sender and group id, which needs a non-null
        // timMessage.
        holder.avatar1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isKefu) {
                    if (type == TIMConversationType.C2C) {
                        NameCardActivity.startInstanceActivity(context, uid, null, false);
                    } else {
                        NameCardActivity.startInstanceActivity(context, timMessage.getSender(), timMessage.getConversation().getPeer(), true);
                    }
                }

            }
        });

        // A long press on an avatar reports -1, -1 as coordinates instead of the stored touch
        // point.
        holder.avatar1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClick.onLongClick(position, -1, -1);
                return true;
            }
        });

        // Tapping your own avatar opens your own name card, adding the group id in group
        // conversations.
        holder.avatar2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (type == TIMConversationType.C2C) {
                    NameCardActivity.startInstanceActivity(context, MyApplication.getMyApplication().getUserInfo().getIdentifier(), null, false);
                } else {
                    NameCardActivity.startInstanceActivity(context, MyApplication.getMyApplication().getUserInfo().getIdentifier(), timMessage.getConversation().getPeer(), true);
                }
            }
        });

        // The spacer view is shown only above the first row.
        if (position == 0) {
            holder.blank.setVisibility(View.VISIBLE);
        } else {
            holder.blank.setVisibility(View.GONE);
        }

        // Your own messages align right and show the right-hand avatar; others align left and show
        // the left avatar and name. The unused avatar is INVISIBLE rather than GONE, so both sides
        // keep the same indentation.
        holder.linearLayout.setGravity(customMessage.isSelf() ? Gravity.RIGHT : Gravity.LEFT);
        if (holder.name != null) {
            holder.name.setVisibility(customMessage.isSelf() ? View.GONE : View.VISIBLE);
        }
        holder.avatar1.setVisibility(customMessage.isSelf() ? View.INVISIBLE : View.VISIBLE);
        holder.avatar2.setVisibility(customMessage.isSelf() ? View.VISIBLE : View.INVISIBLE);
        String time = DateUtil.getDayHHmm(new Date(customMessage.getTimeStamp()));
        boolean show = false;
        // Guards against a null or outdated header map: if the list grew since the last rebuild,
        // newer positions simply show no header.
        if (showTime != null && position != -1 && position < showTime.size()) {
            show = showTime.get(position);
        }

        if (show) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(time);
        } else {
            holder.time.setVisibility(View.GONE);
        }

        // Only the text and reply branches set this; it decides whether the send-status block at
        // the end runs.
        ImageView statusView = null;

        switch (getItemViewType(position)) {
            case -2:
                SystemMsgHolder systemMsgHolderGroup = (SystemMsgHolder) holder;
                systemMsgHolderGroup.hint2.setText("");
                systemMsgHolderGroup.hint1.setText(customMessage.getGroupSystemString());
                break;
            case -1:
                SystemMsgHolder revokeHolder = (SystemMsgHolder) holder;
                // If the revoked message is the voice clip currently loaded, playback stops and
                // the current id is cleared.
                if (uniqId == currentPlayVoiceId) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    currentPlayVoiceId = 0;
                }
                // A message whose own type code is -1 but that is not revoked is drawn as a grey
                // pill with its summary; a revoked message shows the sender label (or the self
                // label) followed by the revoke summary.
                if (!customMessage.isRevoke() && timMessage.status() != TIMMessageStatus.HasRevoked) {
                    revokeHolder.hint1.setText(messagelist.get(position).getSummary());
                    revokeHolder.hint1.setTextColor(Color.WHITE);
                    revokeHolder.hint1.setBackgroundResource(R.drawable.shape_round3_grayddd);
                    int revokePadding = DeviceUtil.dp2px(context, 10);
                    revokeHolder.hint1.setPadding(revokePadding, revokePadding, revokePadding, revokePadding);
                } else {
                    revokeHolder.hint1.setText(String.format("%s%s", customMessage.isSelf() ? "你" : senderName, messagelist.get(position).getRevokeSummary()));
                }
                revokeHolder.hint2.setText("");
                break;
            case 1:
            case 6:
            case 5:
                // Text, check-in (5) and group homework (6) messages share this bubble; the
                // movement method makes link spans respond to taps.
                TextHolder textHolder = (TextHolder) holder;
                TopicPropertiesUtil.resizeText(context, textHolder.textView);
                textHolder.textView.setMovementMethod(LinkMovementMethod.getInstance());
                if (customMessage.isSelf()) {
                    textHolder.textView.setBackgroundResource(R.drawable.chat_my_bg);
                    textHolder.textView.setTextColor(context.getResources().getColor(R.color.white));
                    textHolder.textView.setLinkTextColor(context.getResources().getColor(R.color.white));
                } else {
                    textHolder.textView.setBackgroundResource(R.drawable.chat_other_bg);
                    textHolder.textView.setTextColor(context.getResources().getColor(R.color.text_dark));
                    textHolder.textView.setLinkTextColor(context.getResources().getColor(R.color.text_blue));
                }
                // The view type is checked again inside the listener because the holder may have
                // been rebound to another type by the time the long press fires; returning false
                // leaves the event unconsumed.
                textHolder.textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (getItemViewType(position) == 1 || getItemViewType(position) == 6 || getItemViewType(position) == 5) {
                            longClick.onLongClick(position, popX, popY);
                        }
                        return false;
                    }
                });

                // Returns false so the touch continues on to the click and long-click handling; it
                // only records where the press started.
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
                // Type 6 begins with a clickable fixed label that fetches the homework when the
                // message has a positive swgId, followed by the message content; the span's colour
                // follows the bubble (white on your own, blue on others').
                if (getItemViewType(position) == 6) {
                    SpannableString spannableString = new SpannableString("群作业");
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (message.getSwgId() != null && message.getSwgId() > 0) {
                                getHomework(timMessage.getConversation().getPeer(), message.getSwgId());
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            if (customMessage.isSelf()) {
                                ds.setColor(Color.WHITE);
                            } else {
                                ds.setColor(context.getResources().getColor(R.color.text_blue));
                            }
                            ds.setUnderlineText(false);
                        }
                    }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textHolder.textView.setText(spannableString);
                    textHolder.textView.append("，" + message.getContent());
                } else if (getItemViewType(position) == 5) {
                    textHolder.textView.setText(CommentEmojiUtil.getEmojiString(context, "打卡" + message.getNumber() + "，" + message.getContent(), textHolder.textView.getTextSize()));
                } else {
                    textHolder.textView.setText(CommentEmojiUtil.getEmojiString(context, message.getContent(), textHolder.textView.getTextSize()));
                }

                // Runs after the text is set so it can swap the http and https link spans just
                // created for in-app web spans.
                interceptHyperLink(textHolder.textView);
                break;
            case 4:
                ReplyHolder replyHolder = (ReplyHolder) holder;
                statusView = replyHolder.status;
                // Reply rows show the quoted message (author, time and content) above your reply,
                // with colours chosen from the same self/other split as plain text.
                TopicPropertiesUtil.resizeText(context, replyHolder.originText, replyHolder.textView, replyHolder.originName);
                replyHolder.textView.setText(CommentEmojiUtil.getEmojiString(context, message.getContent(), replyHolder.textView.getTextSize()));
                replyHolder.textView.setMovementMethod(LinkMovementMethod.getInstance());
                replyHolder.originName.setText(String.format("%s %s", message.getResponseName(), DateUtil.getDayHHmm(new Date(message.getResponseTime()))));
                replyHolder.originText.setText(CommentEmojiUtil.getEmojiString(context, message.getResponseContent(), replyHolder.originText.getTextSize()));
                if (customMessage.isSelf()) {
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
                    replyHolder.originName.setLinkTextColor(context.getResources().getColor(R.color.text_blue));
                }
                // Long press and touch tracking are attached to both the bubble and the inner text
                // view, since the text view handles its own touches for links.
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
                replyHolder.textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        longClick.onLongClick(position, popX, popY);
                        return false;
                    }
                });

                replyHolder.textView.setOnTouchListener(new View.OnTouchListener() {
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

                interceptHyperLink(replyHolder.textView);
                break;
            // Shows a fixed phrase with the self label or the sender name, followed by an orange
            // fixed word in the second hint.
            case 12:
                SystemMsgHolder systemMsgHolder = (SystemMsgHolder) holder;
                systemMsgHolder.hint1.setText(String.format("%s发起了", customMessage.isSelf() ? "我" : senderName));
                systemMsgHolder.hint2.setText("群打卡");
                systemMsgHolder.hint2.setTextColor(context.getResources().getColor(R.color.text_orange));
                break;
            case 2:
                ImgHolder imgHolder = (ImgHolder) holder;
                ViewGroup.LayoutParams params = imgHolder.img.getLayoutParams();
                // Bubble bounds come from the holder's contentWidth; with contentWidth 900 px, a
                // photo is held between 300 and 675 px on each side, while a gif uses 38dp as the
                // minimum and 450 px as the maximum.
                int min = imgHolder.contentWidth / 3;
                int max = imgHolder.contentWidth * 3 / 4;
                if (message.getUrl() != null) {
                    if (message.getUrl().endsWith(".gif") || message.getUrl().endsWith(".GIF")) {
                        min = DeviceUtil.dp2px(context, 38);
                        max = imgHolder.contentWidth / 2;
                    }
                }


                // A zero or negative area means the size is unknown, so the image gets a
                // max-by-max square.
                if (message.getWidth() * message.getHeight() > 0) {
                    if (message.getWidth() > message.getHeight()) {//认为宽比高更能说明问题
                        params.width = message.getWidth() > max ? max : (int) message.getWidth();
                        params.height = (int) (params.width * message.getHeight() / message.getWidth());
                        // Example with min 300 and max 675: a 2000×500 image gets width 675 and
                        // height 675×500/2000 = 168, below min, so height becomes 300 and width
                        // 300×2000/500 = 1200, which is then capped to 675, giving 675×300.
                        if (params.height < min) {
                            params.height = min;
                            params.width = (int) (min * message.getWidth() / message.getHeight());
                            params.width = params.width > max ? max : params.width;
                        }
                    } else {
                        // Tall or square images apply the same rule with height and width swapped:
                        // the height is capped at max, and a width below min is raised to min and
                        // the height recomputed and capped.
                        params.height = message.getHeight() > max ? max : (int) message.getHeight();
                        params.width = (int) (params.height * message.getWidth() / message.getHeight());
                        if (params.width < min) {
                            params.width = min;
                            params.height = (int) (min * message.getHeight() / message.getWidth());
                            params.height = params.height > max ? max : params.height;
                        }
                    }
                } else {
                    params.width = max;
                    params.height = max;
                }
                imgHolder.img.setLayoutParams(params);
                // loadingImg records the URL this bind wants; currentShowingImg is updated only
                // after Glide delivers an image, so a failed load leaves the comparison false and
                // the next bind tries again.
                imgHolder.loadingImg = message.getUrl();
                // skip reloading when this holder already shows the same image
                if (imgHolder.currentShowingImg == null || !imgHolder.currentShowingImg.equals(imgHolder.loadingImg)) {
                    // The rounded, grey-placeholder request is sized to the computed layout
                    // params, so the decoded bitmap matches the bubble.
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
                        // Builds the gallery from every message whose own type is 2, in list
                        // order, and opens it at the index of the tapped image; for example,
                        // images at positions 3, 7 and 12 with a tap on 7 give currentPosition 1.
                        ArrayList<String> imgs = new ArrayList<>();
                        int currentPosition = 0;
                        for (int i = 0; i < getItemCount(); i++) {
                            CustomMessage.NormalMessage message = messagelist.get(i).getNormalMessage();
                            if (message.getType() != 2) {
                                continue;
                            }
                            imgs.add(message.getUrl());
                            if (position == i) {
                                currentPosition = imgs.size() - 1;
                            }
                        }

                        PhotosActivity.startInstanceActivity(context, imgs, currentPosition);
                    }
                });
                ((ImgHolder) holder).img.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        longClick.onLongClick(position, popX, popY);
                        return false;
                    }
                });

                ((ImgHolder) holder).img.setOnTouchListener(new View.OnTouchListener() {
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
            case 14:
                SystemMsgHolder systemMsgHolder2 = (SystemMsgHolder) holder;
                // The wording differs between group and other conversations; the second hint shows
                // a blue fixed word.
                if (type == TIMConversationType.Group) {
                    systemMsgHolder2.hint1.setText("管理员发起了");
                } else {
                    systemMsgHolder2.hint1.setText("发起了");
                }
                systemMsgHolder2.hint2.setTextColor(context.getResources().getColor(R.color.text_blue));
                systemMsgHolder2.hint2.setText("语音");
                break;
            case 99:
                SystemMsgHolder systemMsgHolder8 = (SystemMsgHolder) holder;
                // Your own messages show the plain sender name; others get a fixed prefix. The
                // second hint joins the message content with a fixed suffix.
                systemMsgHolder8.hint1.setText(senderName);
                if (!customMessage.isSelf()) {
                    systemMsgHolder8.hint1.setText(String.format("管理员%s", senderName));
                }
                systemMsgHolder8.hint2.setText(String.format("%s了全员禁言", message.getContent()));
                systemMsgHolder8.hint2.setTextColor(context.getResources().getColor(R.color.text_blue));
                break;
            case 3:
                final VoiceHolder voiceHolder = (VoiceHolder) holder;
                // Only the bubble for the message's side is shown, with the duration followed by a
                // double-quote mark.
                if (customMessage.isSelf()) {
                    voiceHolder.myVoice.setVisibility(View.VISIBLE);
                    voiceHolder.otherVoice.setVisibility(View.GONE);
                    voiceHolder.myTime.setText(String.format("%s\"", message.getAudioDuration()));
                } else {
                    voiceHolder.otherVoice.setVisibility(View.VISIBLE);
                    voiceHolder.myVoice.setVisibility(View.GONE);
                    voiceHolder.otherTime.setText(String.format("%s\"", message.getAudioDuration()));
                    // Others' voice messages show the unread dot until the SDK message's custom
                    // int is 2, which the click handler below sets.
                    if (timMessage != null && timMessage.getCustomInt() != 2) {
                        voiceHolder.isRead.setVisibility(View.VISIBLE);
                    } else {
                        voiceHolder.isRead.setVisibility(View.INVISIBLE);
                    }

                }
                // Only the row whose id matches the loaded clip while the player runs gets the
                // animated gifs; needSetImg records that the static icons have to be restored
                // later.
                if (currentPlayVoiceId == uniqId && mediaPlayer != null && mediaPlayer.isPlaying()) {
                    voiceHolder.needSetImg = true;
                    Glide.with(context).asGif().load(R.drawable.my_voice_anim).into(voiceHolder.myImg);
                    Glide.with(context).asGif().load(R.drawable.other_voice_anim).into(voiceHolder.otherImg);
                } else {
                    // Static icons are reloaded only after an animation was shown; caching is
                    // disabled for them, and the flag is cleared once either icon has loaded.
                    if (voiceHolder.needSetImg) {
                        Glide.with(context).load(R.drawable.my_voice).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).listener(new RequestListener<Drawable>() {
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
                        Glide.with(context).load(R.drawable.other_voice).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).listener(new RequestListener<Drawable>() {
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

                }

                // bubble width grows with duration, full width at 60 seconds
                int minWidth = DeviceUtil.dp2px(context, 80);
                // For example, with contentWidth 900 px, minWidth 240 px and a 30-second clip: 240
                // + 660 × 30 / 60 = 570 px; a 0-second clip stays at 240 px.
                int width = minWidth + (holder.contentWidth - minWidth) * message.getAudioDuration() / 60;
                ViewGroup.LayoutParams lp = voiceHolder.voiceLayout.getLayoutParams();
                lp.width = width;
                voiceHolder.voiceLayout.setLayoutParams(lp);
                // A tap on the clip that is playing stops it; a tap anywhere else stops whatever
                // is playing and starts this clip.
                voiceHolder.voiceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mediaPlayer != null) {
                            // Stopping the current clip keeps currentPlayVoiceId, but because the
                            // player is no longer playing, the rebind shows the static icons.
                            if (mediaPlayer.isPlaying() && currentPlayVoiceId == uniqId) {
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
                        // Preparation is asynchronous. currentPlayVoiceId is assigned on this
                        // thread before the prepared callback can run, and the callback starts
                        // playback only if that id still matches, so a quicker tap on another clip
                        // wins.
                        try {
                            currentUrl = message.getUrl();
                            mediaPlayer.setDataSource(message.getUrl());
                            mediaPlayer.prepareAsync();
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    if (currentPlayVoiceId == uniqId) {
                                        mp.start();
                                        notifyDataSetChanged();
                                    }

                                }
                            });
                            currentPlayVoiceId = uniqId;
                            // Marking the SDK message with custom int 2 hides its unread dot on
                            // the rebind that follows.
                            if (timMessage != null) {
                                timMessage.setCustomInt(2);
                            }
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
            // Fixed phrase with the self label or sender name, then an orange fixed word.
            case 7:
                SystemMsgHolder systemMsgHolder3 = (SystemMsgHolder) holder;
                systemMsgHolder3.hint1.setText(String.format("%s发布了", customMessage.isSelf() ? "我" : senderName));
                systemMsgHolder3.hint2.setText("群公告");
                systemMsgHolder3.hint2.setTextColor(context.getResources().getColor(R.color.text_orange));
                break;
            case 13:
                FinishHomeworkHolder finishHomeworkHolder1 = (FinishHomeworkHolder) holder;
                finishHomeworkHolder1.homeworkName.setText(message.getContent());
                finishHomeworkHolder1.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first element is cast to a custom element and its payload is decoded
                        // as UTF-8 only for logging; the homework fetch then relies solely on
                        // swgId being positive.
                        TIMCustomElem customElem = (TIMCustomElem) timMessage.getElement(0);
                        try {
                            String data = new String(customElem.getData(), "UTF-8");
                            MyLog.d("zch", data);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        if (message.getSwgId() != null && message.getSwgId() > 0) {
                            getHomework(timMessage.getConversation().getPeer(), message.getSwgId());
                        }
                    }
                });
                break;

            case 17:
                final ShareBBsHolder shareHolder = (ShareBBsHolder) holder;
                // Share-card holders can carry a vote view inserted at index 0 of bbsContent; it
                // is removed so a recycled card shows only title, URL and label.
                if (shareHolder.bbsContent.getChildCount() > 0 && shareHolder.bbsContent.getChildAt(0) instanceof VoteView) {
                    shareHolder.bbsContent.removeViewAt(0);
                }
                shareHolder.logo.setVisibility(View.GONE);
                shareHolder.img1.setVisibility(View.GONE);
                shareHolder.title.setText(message.getContent());
                shareHolder.subtitle.setText(message.getUrl());
                shareHolder.shareContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the shared URL in the in-app web screen; an empty title falls back
                        // to a fixed default, the same one used for the label below.
                        MessageWebActivity.startWebActivity(context, message.getUrl(), TextUtils.isEmpty(message.getTitle()) ? "分享" : message.getTitle());
                    }
                });
                shareHolder.shareType.setText(TextUtils.isEmpty(message.getTitle()) ? "分享" : message.getTitle());
                break;
            // Daily question rows open the detail screen with mode 1; the answer variant (type 9)
            // uses the same holder and passes mode 2.
            case 8:
                final DaylyHolder daylyHolder = (DaylyHolder) holder;
                daylyHolder.title.setText("每日一题 · 题目");
                daylyHolder.question.setText(message.getContent());
                daylyHolder.questionContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DailyQuestionDetailActivity.startInstanceActivity(context, message.getUrl(), timMessage.getConversation().getPeer(), message.getPpdtId(), 1);
                    }
                });
                break;
            // Same as type 14 but with a different fixed phrase in the first hint.
            case 15:
                SystemMsgHolder systemMsgHolder5 = (SystemMsgHolder) holder;
                if (type == TIMConversationType.Group) {
                    systemMsgHolder5.hint1.setText("管理员结束了");
                } else {
                    systemMsgHolder5.hint1.setText("结束了");
                }

                systemMsgHolder5.hint2.setTextColor(context.getResources().getColor(R.color.text_blue));
                systemMsgHolder5.hint2.setText("语音");
                break;
            case 9:
                final DaylyHolder daylyAnswerHolder = (DaylyHolder) holder;
                daylyAnswerHolder.title.setText("每日一题 · 答案");
                daylyAnswerHolder.question.setText(message.getContent());
                daylyAnswerHolder.questionContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DailyQuestionDetailActivity.startInstanceActivity(context, message.getUrl(), timMessage.getConversation().getPeer(), message.getPpdtId(), 2);
                    }
                });
                break;
            case 10:
                FileHolder fileHolder = (FileHolder) holder;
                fileHolder.name.setText(message.getContent());
                fileHolder.size.setText(FileUtil.formatFileSize(message.getContentBytes()));
                // The size comes from the byte count and the icon is chosen from the file URL; a
                // tap opens the URL in an external browser.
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
                final GroupFileHolder groupFileHolder = (GroupFileHolder) holder;
                groupFileHolder.fileNmae.setText(String.format("上传文件《%s》", message.getContent()));
                // The extra JSON supplies the folder name and parent id; when present, a tap opens
                // the group file screen inside that folder, otherwise it opens with a null folder.
                final JSONObject extJson = message.getExtJson();

                groupFileHolder.fileContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GroupFile dir = null;
                        if (extJson != null) {
                            dir = new GroupFile();
                            dir.setName(extJson.getString("folderName"));
                            dir.setId(extJson.getIntValue("parentId"));
                        }
                        GroupFileActivity.startInstanceActivity(context, timMessage.getConversation().getPeer(), dir);
                    }
                });
                break;
            // Grey pill with the wrapper's summary, drawn like the non-revoked branch of type -1.
            case 19:
                SystemMsgHolder systemMsgHolder9_ = (SystemMsgHolder) holder;
                systemMsgHolder9_.hint1.setText(customMessage.getSummary());
                systemMsgHolder9_.hint1.setTextColor(Color.WHITE);
                systemMsgHolder9_.hint1.setBackgroundResource(R.drawable.shape_round3_grayddd);
                int padding = DeviceUtil.dp2px(context, 10);
                systemMsgHolder9_.hint1.setPadding(padding, padding, padding, padding);
                systemMsgHolder9_.hint2.setText("");
                break;
            case 20:
                final ShareBBsHolder shareBBsHolder = (ShareBBsHolder) holder;

                shareBBsHolder.img1.setVisibility(View.GONE);
                shareBBsHolder.subtitle.setVisibility(View.GONE);
                shareBBsHolder.title.setVisibility(View.GONE);
                shareBBsHolder.logo.setVisibility(View.VISIBLE);
                // The extra JSON is parsed twice: once as a whole into a MainPost, and again for
                // the vote fields (end time, total count, vote type, option list) read directly
                // from it.
                final MainPost mainPostSimple = JSON.parseObject(message.getExtJson().toJSONString(), MainPost.class);
                long deadLine = message.getExtJson().getLongValue("endTime");
                int totalNum = message.getExtJson().getIntValue("totalNum");

                int voteType = message.getExtJson().getIntValue("voteType");

                Glide.with(context).load(mainPostSimple.getAvatar()).apply(GlideOption.getAvatarOpt()).into(shareBBsHolder.logo);

                List<MainPost.VoteInfo.VoteListBean> voteList = null;
                JSONArray array = message.getExtJson().getJSONArray("voteList");
                // An option list with fewer than two entries is treated as absent, which sends the
                // card to the plain post layout even when the post is marked as a vote.
                if (array != null && array.size() >= 2) {
                    voteList = JSON.parseArray(array.toString(), MainPost.VoteInfo.VoteListBean.class);
                }
                // Removes the vote view added by an earlier bind of this holder before a new one
                // may be inserted, so views don't pile up at index 0.
                if (shareBBsHolder.bbsContent.getChildCount() > 0 && shareBBsHolder.bbsContent.getChildAt(0) instanceof VoteView) {
                    shareBBsHolder.bbsContent.removeViewAt(0);
                }

                // Posts with plant id 4 show their sub-content in dark text plus an optional
                // image; vote posts show the sub-content as a three-line title plus a vote view;
                // all others show the title, with a one-line title when sub-content is present and
                // three lines otherwise.
                if (mainPostSimple.getPlantId() == 4) {
                    shareBBsHolder.subtitle.setVisibility(View.VISIBLE);
                    shareBBsHolder.subtitle.setText(mainPostSimple.getSubContent());
                    shareBBsHolder.subtitle.setTextColor(context.getResources().getColor(R.color.text_dark));
                    if (!TextUtils.isEmpty(mainPostSimple.getImageUrls())) {
                        shareBBsHolder.img1.setVisibility(View.VISIBLE);
                        Glide.with(context).load(mainPostSimple.getImageUrls()).apply(GlideOption.getRoundOpt(5)).into(shareBBsHolder.img1);
                    }
                } else if (mainPostSimple.getIsVote() == 1 && voteList != null) {
                    shareBBsHolder.title.setVisibility(View.VISIBLE);
                    shareBBsHolder.title.setMaxLines(3);
                    shareBBsHolder.title.setText(mainPostSimple.getSubContent());

                    // Exactly two options with vote type 2 use the two-sided view; every other
                    // vote uses the normal list view, which also receives the post title.
                    if (voteList.size() == 2 && voteType == 2) {
                        VoteAgainstView voteView = new VoteAgainstView(context);
                        voteView.setData(totalNum, deadLine, voteList);
                        voteView.setBackgroundColor(0);
                        shareBBsHolder.bbsContent.addView(voteView, 0);
                    } else {
                        VoteNormalView voteNormalView = new VoteNormalView(context);
                        voteNormalView.setData(mainPostSimple.getTitle(), totalNum, deadLine, voteList);
                        voteNormalView.setBackgroundColor(0);
                        shareBBsHolder.bbsContent.addView(voteNormalView, 0);
                    }
                } else {
                    shareBBsHolder.title.setVisibility(View.VISIBLE);
                    shareBBsHolder.subtitle.setTextColor(context.getResources().getColor(R.color.gray999999));

                    shareBBsHolder.title.setText(mainPostSimple.getTitle());
                    if (!TextUtils.isEmpty(mainPostSimple.getSubContent())) {
                        shareBBsHolder.title.setMaxLines(1);
                        shareBBsHolder.subtitle.setText(mainPostSimple.getSubContent());
                        shareBBsHolder.subtitle.setVisibility(View.VISIBLE);
                    } else {
                        shareBBsHolder.title.setMaxLines(3);
                    }

                    if (!TextUtils.isEmpty(mainPostSimple.getImageUrls())) {
                        shareBBsHolder.img1.setVisibility(View.VISIBLE);
                        Glide.with(context).load(mainPostSimple.getImageUrls()).apply(GlideOption.getRoundOpt(5)).into(shareBBsHolder.img1);
                    }
                }
                shareBBsHolder.shareType.setText(message.getContent());
                // Opening the post goes through BbsTools by post id rather than through a URL.
                shareBBsHolder.shareContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bbsTools.getPostDetail(mainPostSimple.getId(), false);
                    }
                });
                break;
            default:
                break;
        }

        if (statusView != null) {
            // Listener, visibility and drawable are cleared first because recycled holders may
            // carry the state of an earlier message.
            statusView.setOnClickListener(null);
            statusView.setVisibility(View.GONE);
            statusView.setImageDrawable(null);
            if (timMessage != null) {
                // When the wrapper's self flag disagrees with the SDK message's, the indicator
                // stays hidden and the bind ends here.
                if (customMessage.isSelf() != timMessage.isSelf()) {
                    return;
                }
                // A sending message shows the animated spinner; a failed one shows the fail icon
                // and resends on tap through its own conversation.
                if (timMessage.status() == TIMMessageStatus.Sending) {
                    statusView.setVisibility(View.VISIBLE);
                    Glide.with(context).asGif().load(R.drawable.sending_msg).into(statusView);
                } else if (timMessage.status() == TIMMessageStatus.SendFail) {
                    statusView.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.drawable.send_msg_fail).into(statusView);
                    statusView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            timMessage.getConversation().sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
                                @Override
                                public void onError(int i, String s) {
                                    // Failures are logged with the SDK error code and an all-zero
                                    // locator, since the message has no server sequence yet.
                                    log(new CustomMessage(timMessage).getNormalMessage(), timMessage.getConversation().getPeer(), type, String.valueOf(i), new Long[]{0l, 0l, 0l});
                                    MyLog.d("zch", "send message failed. code: " + i + " errmsg: " + s);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onSuccess(TIMMessage timMessage) {
                                    // Success is logged with code "0" and the message's sequence,
                                    // timestamp and random value as the locator that identifies it
                                    // on the server.
                                    log(new CustomMessage(timMessage).getNormalMessage(), timMessage.getConversation().getPeer(), type, "0", new Long[]{timMessage.getSeq(), timMessage.timestamp(), timMessage.getRand()});
                                    MyLog.d("zch", "send success");
                                    notifyDataSetChanged();
                                }
                            });
                            // This immediate refresh makes the row show its new sending state
                            // before the callback arrives; each callback refreshes again.
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends one diagnostic record per resend attempt to the test log API; both outcomes of the
     * call are ignored.
     */
    private void log(CustomMessage.NormalMessage normalMessage, String id, TIMConversationType type, String success, Long[] locator) {
        // Conversation kind is sent as 2 for groups and 1 otherwise, and every "&" in the message
        // JSON is replaced with a space before it is sent.
        RestClient.getTestLogApi().log(MyApplication.getMyApplication().getUserInfo().getIdentifier(), id, type == TIMConversationType.Group ? 2 : 1, JSON.toJSONString(normalMessage).replace("&", " "),
                System.currentTimeMillis(), normalMessage.getType(), normalMessage.getContent(), DeviceUtil.getNetType(context), success, locator[0], locator[1], locator[2]).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Loads one homework entry for a group and opens the homework screen with it, showing a
     * blocking progress dialog while the request runs.
     */
    private void getHomework(String gid, int swgId) {
        if (remindDialog == null) {
            remindDialog = new RemindDialog(context);
        }

        // The dialog is created once and reused, and show is skipped if it is already visible, so
        // quick repeated taps don't stack dialogs.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Only the latest request matters: the previous call is cancelled, which brings it to
        // onFailure with isCanceled true.
        if (getData != null) {
            getData.cancel();
        }


        // Request body fields: group id, a fixed type of 2, the current user's id and the homework
        // id, sent as UTF-8 JSON.
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", gid);
        jsonObject.put("type", 2);
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("swgId", swgId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        getData = RestClient.getImApiInterface().getHomework(body);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The dialog is dismissed on any HTTP response or failed request; a cancelled one
                // stays silent because a newer request owns the dialog.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A non-zero business code is handed to the shared response handler; the
                        // homework screen opens only for code 0 with a parseable data object.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            JSONObject object = JSON.parseObject(result.getData());
                            if (object != null) {
                                // The username is taken from the response's customField, and the
                                // homework screen is started only while the host activity is
                                // neither finishing nor destroyed.
                                DakaAndHomework dakaAndHomework = JSON.toJavaObject(object, DakaAndHomework.class);
                                dakaAndHomework.setUsername(object.getString("customField"));
                                if (!context.isFinishing() && !context.isDestroyed()) {
                                    HomeworkActivity.startInstanceActivity(context, JSON.toJSONString(dakaAndHomework), 2, gid);
                                }
                            }
                        }
                    }
                } else {
                    // Non-2xx HTTP codes are reported under this fixed request tag.
                    ResponseDeal.dealHttpResponse("getDakaOrHomework", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call exits quietly because the request that replaced it still owns
                // the dialog; real failures close the dialog and show the network-failure toast.
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        //返回数据集大小
        return messagelist.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A revoked SDK message (by SDK status or by the wrapper's flag) is reported as -1 whatever
     * its payload type; wrappers with no SDK message always report their own type.
     */
    @Override
    public int getItemViewType(int position) {
        return messagelist.get(position).getMessage() != null && (messagelist.get(position).getMessage().status() == TIMMessageStatus.HasRevoked || messagelist.get(position).isRevoke()) ? -1 : getMsg(position).getType();
    }

    private CustomMessage.NormalMessage getMsg(int position) {
        return messagelist.get(position).getNormalMessage();
    }

    /**
     * Base holder for every row layout. Views missing from a layout come back null from
     * findViewById, so name and groupRole are null-checked when binding.
     */
    abstract class Holder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        TextView time;
        ImageView avatar1;
        ImageView avatar2;

        ImageView ring1;
        ImageView ring2;
        TextView name;
        View blank;
        TextView groupRole;
        View avatarLayout;

        private Holder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.content);
            time = itemView.findViewById(R.id.time);
            avatar1 = itemView.findViewById(R.id.avatar1);
            avatar2 = itemView.findViewById(R.id.avatar2);
            ring1 = itemView.findViewById(R.id.ring1);
            ring2 = itemView.findViewById(R.id.ring2);

            name = itemView.findViewById(R.id.name);
            blank = itemView.findViewById(R.id.blank);
            groupRole = itemView.findViewById(R.id.group_role);
            avatarLayout = itemView.findViewById(R.id.avatar_layout);
            // Usable bubble width: screen width minus 120dp, computed once for each holder; the
            // image and voice sizing rules derive their bounds from it.
            contentWidth = DeviceUtil.getScreenWidth(context) - DeviceUtil.dp2px(context, 120);
        }

        int contentWidth;
    }

    /**
     * Replaces each http or https URLSpan in the text view with a CustomUrlSpan so links open in
     * the in-app web screen; other schemes keep their default span, and text without URL spans is
     * left untouched.
     */
    private void interceptHyperLink(TextView tv) {
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv.getText();
        // Only Spannable text can carry URL spans; with plain text nothing is replaced.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable spannable = (Spannable) tv.getText();
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
            if (urlSpans.length == 0) {
                return;
            }
            //处理 textView 中的超链接
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            for (URLSpan uri : urlSpans) {
                String url = uri.getURL();
                if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                    CustomUrlSpan customSpan = new CustomUrlSpan(context, url);
                    spannableStringBuilder.removeSpan(uri);
                    // Start and end offsets are read from the original spannable, which has the
                    // same layout as the builder copied from it; the span is replaced before the
                    // builder is set back on the view.
                    spannableStringBuilder.setSpan(customSpan, spannable.getSpanStart(uri),
                            spannable.getSpanEnd(uri), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            tv.setText(spannableStringBuilder);
        }
    }


    /**
     * Link span that opens its URL in the in-app web screen with no title.
     */
    public class CustomUrlSpan extends ClickableSpan {

        private String url;
        private Context context;

        public CustomUrlSpan(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            MessageWebActivity.startWebActivity(context, url, null);
        }
    }


    /**
     * Holder for plain text, check-in and homework-text rows; status is the send-state icon.
     */
    class TextHolder extends Holder {
        TextView textView;
        ImageView status;

        public TextHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
            status = itemView.findViewById(R.id.status);
            // The layout's original text size is stored as a tag before any bind-time resizing.
            textView.setTag(textView.getTextSize());
        }
    }

    /**
     * Holder for reply rows: the quoted author and text, a divider and the outer bubble, on top of
     * the text holder's views.
     */
    class ReplyHolder extends TextHolder {
        TextView originName;
        TextView originText;
        TextView line;
        View replyContent;
        /**
         * Hides the inherited status field; both look up the same view id, and binding uses this
         * one.
         */
        ImageView status;

        public ReplyHolder(View itemView) {
            super(itemView);
            originName = itemView.findViewById(R.id.text_origin_name);
            originText = itemView.findViewById(R.id.text_origin);
            line = itemView.findViewById(R.id.line);
            replyContent = itemView.findViewById(R.id.reply_content);
            status = itemView.findViewById(R.id.status);
            originName.setTag(originName.getTextSize());
            originText.setTag(originName.getTextSize());
        }


    }

    /**
     * Holder for image rows; the two URL fields let binding skip a reload when the same image is
     * already showing.
     */
    class ImgHolder extends Holder {
        ImageView img;
        String currentShowingImg;
        String loadingImg;

        public ImgHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
        }


    }


    /**
     * Holder shared by link-share (17) and forum-post (20) cards; bbsContent is the container
     * where vote views are inserted at index 0.
     */
    class ShareBBsHolder extends Holder {
        TextView title;
        TextView subtitle;
        TextView shareType;
        View shareContent;
        ImageView img1;
        ViewGroup bbsContent;
        ImageView logo;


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
     * Holder for daily question and answer cards; only the title text and the click target differ
     * between the two.
     */
    class DaylyHolder extends Holder {
        TextView title;
        TextView question;
        View questionContent;

        private DaylyHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            question = itemView.findViewById(R.id.question_name);
            questionContent = itemView.findViewById(R.id.question_content);
        }
    }

    /**
     * Holder for centred hint rows; the avatar area is hidden once at creation because system rows
     * have no sender.
     */
    class SystemMsgHolder extends Holder {
        TextView hint1;
        TextView hint2;

        private SystemMsgHolder(View itemView) {
            super(itemView);
            hint1 = itemView.findViewById(R.id.hint1);
            hint2 = itemView.findViewById(R.id.hint2);
            avatarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for voice rows, with separate bubbles for your own and others' clips; needSetImg is
     * true while an animated gif may still be shown and the static icons need to be restored.
     */
    class VoiceHolder extends Holder {
        View myVoice;
        View otherVoice;
        View voiceLayout;
        boolean needSetImg = false;
        ImageView otherImg;
        ImageView myImg;
        TextView otherTime;
        TextView myTime;
        ImageView isRead;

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

    class DakaHolder extends Holder {
        TextView dakaNum;
        TextView dakaName;

        private DakaHolder(View itemView) {
            super(itemView);
            dakaNum = itemView.findViewById(R.id.daka_num);
            dakaName = itemView.findViewById(R.id.daka_name);
        }
    }

    /**
     * Holder for file rows: name, formatted size, type icon and the tappable area.
     */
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

    /**
     * Holder for group-file upload notices; the tappable area opens the group file screen.
     */
    class GroupFileHolder extends Holder {
        TextView fileNmae;
        View fileContent;

        private GroupFileHolder(View itemView) {
            super(itemView);
            fileNmae = itemView.findViewById(R.id.group_file_name);
            fileContent = itemView.findViewById(R.id.file_content);
        }
    }


    /**
     * Holder for homework-completion rows; a tap on the content area fetches that homework.
     */
    class FinishHomeworkHolder extends Holder {
        TextView homeworkName;
        View content;

        private FinishHomeworkHolder(View itemView) {
            super(itemView);
            homeworkName = itemView.findViewById(R.id.homework_name);
            content = itemView.findViewById(R.id.content);
        }
    }


}
