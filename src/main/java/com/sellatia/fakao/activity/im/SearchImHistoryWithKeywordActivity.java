/*
 * Searches chat history for a keyword, either within one group or with one friend, and lists the
 * matching messages page by page with the keyword highlighted. The launch type sets the screen
 * mode. The two "second" types arrive with a keyword and a time range and search at once under a
 * title bar. Other types show a search box and wait for the keyboard's search action.
 * getConversation posts a JSON query to the group or friend record endpoint, adds each returned
 * page to messageList and updates a result-count hint, and scrolling to the end requests the next
 * page under the isLoading and isOver flags. In parallel, getGroupMember loads group members and
 * their profiles into a map that the adapter uses for sender names and avatars in the group modes.
 */
package com.sellatia.fakao.activity.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.entry.RecordMessage;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.ImTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.PinyinUtils;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Owns the result list, the paging state and the member map. Its onClick handles the search bar's
 * back and clear buttons.
 */
public class SearchImHistoryWithKeywordActivity extends BaseActivity implements View.OnClickListener {

    View searchLayout;
    EditText editContent;
    TextView hint;
    View delete;
    View back;
    ListView listView;
    EmptyView emptyView;

    TitleView titleView;
    CharSequence _hint;

    /**
     * Holds typeGroupSecond, typeFriendSecond or typeGroupSearch. Any other value, including the
     * default 0 when the extra is missing, is handled like a friend search: it shows a search box
     * and sends no time range.
     */
    int type;

    String keyword;
    String name;
    String faceUrl;
    int total;
    /**
     * Holds a group id in the group modes and a friend id otherwise. It is sent as groupId or tId,
     * and as a string it is also the group id for the member lookup.
     */
    int id;
    long beginTime;
    long endTime;

    /**
     * The 1-based page that the next request asks for. A new keyboard search resets it to 1, and
     * it advances only when a full page of pageRow results comes back.
     */
    int pageNum = 1;
    int pageRow = 20;

    /**
     * Collects results across pages. A page-1 response clears it before adding new rows.
     */
    List<RecordMessage> messageList;

    ImTools imTools;
    Call<BaseResponse> searchRecord;
    ImHistoryAdapter adapter;

    /**
     * isLoading is true while a request is in flight and blocks scroll-triggered loads. isOver is
     * reset at the start of every request and set once a page brings fewer than pageRow items or
     * no list, which stops further scroll loads.
     */
    boolean isLoading;
    boolean isOver;

    public static final int typeGroupSecond = 1;
    public static final int typeFriendSecond = 2;
    public static final int typeGroupSearch = 3;
    
    
    /**
     * Filled asynchronously by getGroupMember. map is keyed by each member's user identifier
     * parsed as an int, so it can be matched against a record's sender id.
     */
    List<GroupMember> groupMemberList;
    Map<Integer,GroupMember> map = new HashMap<>();

    /**
     * Packs every search parameter into intent extras that onCreate reads back. The keys must
     * match those reads exactly, including the mixed-case "keyWord". beginTime and endTime reach
     * the request only in the two second-level types.
     */
    public static void startInstanceActivity(Context context,int type,String keyWord, CharSequence hint,int total,String name,String faceUrl, int id,long beginTime,long endTime) {
        Intent intent = new Intent(context, SearchImHistoryWithKeywordActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("keyWord", keyWord);
        intent.putExtra("hint",hint);
        intent.putExtra("total",total);
        intent.putExtra("name",name);
        intent.putExtra("id",id);
        intent.putExtra("faceUrl",faceUrl);
        intent.putExtra("beginTime",beginTime);
        intent.putExtra("endTime",endTime);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_im_history_with_keyword);

        type = getIntent().getIntExtra("type",0);
        keyword = getIntent().getStringExtra("keyWord");
        total = getIntent().getIntExtra("total",0);
        name = getIntent().getStringExtra("name");
        id = getIntent().getIntExtra("id",0);
        faceUrl=getIntent().getStringExtra("faceUrl");
        beginTime=getIntent().getLongExtra("beginTime",0);
        endTime=getIntent().getLongExtra("endTime",0);
        _hint = getIntent().getCharSequenceExtra("hint");
        
        titleView = findViewById(R.id.title_view);
        searchLayout = findViewById(R.id.search_layout);
        hint = findViewById(R.id.hint);
        delete = findViewById(R.id.delete);
        back = findViewById(R.id.back);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty);
        editContent = findViewById(R.id.edit_content);
        // Searches only on the keyboard's search action. An empty keyword or one containing emoji
        // is rejected with a toast and sends no request. Returning false leaves the editor's
        // default handling in place.
        editContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = editContent.getText().toString();
                    if(TextUtils.isEmpty(keyword)) {
                        MyApplication.getMyApplication().toast("请输入关键字",0);
                    } else if(DeviceUtil.containsEmoji(keyword)) {
                        MyApplication.getMyApplication().toast("关键字不能包含表情字符",0);
                    } else {
                        // Resetting to page 1 makes the response replace the old results instead
                        // of appending to them.
                        pageNum = 1;
                        getConversation();
                        DeviceUtil.hideSoftKeyboard(SearchImHistoryWithKeywordActivity.this, v);
                    }
                }
                return false;
            }
        });
        delete.setOnClickListener(this);
        back.setOnClickListener(this);

        // Second-level modes already carry a keyword, so the search box is hidden and the search
        // starts at once. The friend mode uses a fixed title, and the group mode shows the group
        // name.
        if(type == typeFriendSecond || type==typeGroupSecond) {
            titleView.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            if(type==typeFriendSecond){
                titleView.setTitle("聊天记录");
            }else {
                titleView.setTitle(name);
            }
            titleView.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // A hint passed in by the caller stays visible until the first response replaces or
            // hides it.
            if(_hint != null) {
                hint.setText(_hint.toString());
                hint.setVisibility(View.VISIBLE);
            }
            getConversation();
        } else {
            titleView.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        }

        messageList = new ArrayList<>();
        adapter = new ImHistoryAdapter();
        listView.setAdapter(adapter);
        imTools=new ImTools(SearchImHistoryWithKeywordActivity.this);

        // onScrollStateChanged fires on every change of scroll state. When the last visible row is
        // the last item and no request is running or finished, it requests the next page with the
        // current pageNum.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(view.getLastVisiblePosition() >= adapter.getCount() - 1 && !isLoading && !isOver) {
                    getConversation();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        
        // Runs in every mode and uses id as a group id. In friend modes the adapter never reads
        // the resulting map.
        getGroupMember();
    }

    @Override
    protected void onDestroy() {
        // Cancels the ImTools helper that row taps use.
        if(imTools!=null){
            imTools.cancel();
        }

        super.onDestroy();
    }

    /**
     * Sends one page query for the current keyword and pageNum. The response handler replaces or
     * appends depending on pageNum, so callers must set pageNum before calling.
     */
    private void getConversation() {
        if(!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Both callbacks clear isLoading. Resetting isOver here lets a new keyword search page
        // again after an earlier search has ended.
        isLoading = true;
        isOver = false;
        // Attaching the empty view here shows the loading state while the list has no rows. The
        // callbacks later switch it to the no-result message.
        listView.setEmptyView(emptyView);
        emptyView.setLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("identifier", MyApplication.getMyApplication().getUserInfo().getIdentifier());
        jsonObject.put("content", keyword);
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("pageRow", pageRow);
        // Group modes identify the conversation by groupId and all others by tId. Only the
        // second-level modes limit the search to the beginTime to endTime range.
        if(type==typeGroupSecond||type==typeGroupSearch){
            jsonObject.put("groupId",id);
        }else{
            jsonObject.put("tId",id);
        }
        if(type==typeGroupSecond||type==typeFriendSecond){
            jsonObject.put("beginTime",beginTime);
            jsonObject.put("endTime",endTime);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // The endpoint choice mirrors the id field: group types use the group record endpoint and
        // every other type uses the friend one.
        if(type==typeGroupSearch||type==typeGroupSecond){
            searchRecord = RestClient.getImApiInterface().getGroupRecordByParams(requestBody);
        }else{
            searchRecord = RestClient.getImApiInterface().getFriendRecordByParams(requestBody);
        }

        searchRecord.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isLoading = false;
                emptyView.setEmpty(R.drawable.no_search_result, "没有关于\"" + keyword + "\"的搜索结果");
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A non-zero code counts as an error and is passed to ResponseDeal. On
                        // page 1 the old results and the hint are also cleared.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            if (pageNum == 1) {
                                messageList.clear();
                                hint.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        // The data string is parsed as an object holding totalCount and a list of
                        // records.
                        JSONObject jsonObject= JSON.parseObject(result.getData());

                        if(pageNum == 1) {
                            messageList.clear();
                        }

                        // fastjson's getIntValue yields 0 when totalCount is absent, and 0 hides
                        // the hint below.
                        int totalCount = jsonObject.getIntValue("totalCount");

                        JSONArray messageArray = jsonObject.getJSONArray("list");
                        if (messageArray != null) {
                            // A full page means more may follow. With pageRow 20, a page of 20
                            // moves pageNum from 1 to 2, while a page of 13 marks the search
                            // finished and keeps pageNum.
                            if (messageArray.size() >= pageRow) {
                                pageNum++;
                            } else {
                                isOver = true;
                            }
                            if (messageArray.size() > 0) {
                                messageList.addAll(JSON.parseArray(messageArray.toString(), RecordMessage.class));
                            }
                        } else {
                            isOver = true;
                        }

                        // Sizes the hint to fit one line. restWidth is the screen width less 86dp,
                        // and the width of one wide character gives how many keyword characters
                        // fit once the fixed text is subtracted.
                        int restWidth = DeviceUtil.getScreenWidth(SearchImHistoryWithKeywordActivity.this) - DeviceUtil.dp2px(SearchImHistoryWithKeywordActivity.this, 86);
                        Paint paint = hint.getPaint();
                        float width = paint.measureText("测");
                        if (totalCount > 0) {
                            int index;
                            String str1 = totalCount + "条与\"";
                            String str2 = "\"有关的聊天记录";
                            // For example, a restWidth of 994px, fixed text of 400px and a 40px
                            // character give (994 - 400) / 40 = 14.85, so index is 14. A
                            // 20-character keyword is then cut to its first 12 characters plus
                            // "...", while a keyword of 14 or fewer characters is shown whole.
                            index= (int) ((restWidth - paint.measureText(str1 + str2)) / width);
                            String showKeyword;
                            if(keyword.length() > index) {
                                showKeyword = keyword.substring(0,index - 2) + "...";
                            } else {
                                showKeyword = keyword;
                            }

                            hint.setText(str1);
                            hint.append(showKeyword);
                            hint.append(str2);
                            hint.setVisibility(View.VISIBLE);
                        } else {
                            hint.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getRecord",response.code());
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isLoading = false;
                // A cancelled call leaves the screen as it is. Any other failure clears a first
                // page, shows the no-result message and a network-failure toast.
                if(!call.isCanceled()){
                    if(pageNum == 1) {
                        messageList.clear();
                        hint.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                    remindDialog.dismiss();
                    emptyView.setEmpty(R.drawable.no_search_result, "没有关于\"" + keyword + "\"的搜索结果");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }

            }
        });
    }

    /**
     * Loads the members of group id, then their profiles, and only then fills map. Errors at
     * either step are ignored, which leaves map empty, so group rows keep the placeholder name and
     * no avatar URL.
     */
    private void getGroupMember(){
        TIMGroupManager.getInstance().getGroupMembers(String.valueOf(id), new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                // Each name starts as the member's group name card. The profile step below can
                // replace an empty card with the nickname.
                groupMemberList = new ArrayList<>();
                for(TIMGroupMemberInfo each : timGroupMemberInfos) {
                    GroupMember groupMember = new GroupMember(each);
                    String name = groupMember.getMemberInfo().getNameCard();
                    groupMember.setName(name);
                    groupMember.setFullPinyin(PinyinUtils.getPingYin(name).toUpperCase());
                    groupMemberList.add(groupMember);
                }

                List<String> users = new ArrayList<>();
                for(int i = 0; i < groupMemberList.size(); i++) {
                    users.add(groupMemberList.get(i).getMemberInfo().getUser());
                }
                // Requests profiles for all member identifiers in a single call.
                TIMFriendshipManager.getInstance().getUsersProfile(users, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> timUserProfiles) {

                        // Matches each profile to its member by identifier with a nested scan,
                        // which costs profiles times members comparisons.
                        for(TIMUserProfile each : timUserProfiles) {
                            for(GroupMember groupMember : groupMemberList) {
                                if(groupMember.getMemberInfo().getUser().equals(each.getIdentifier())) {
                                    groupMember.setUserProfile(each);
                                    String name = groupMember.getMemberInfo().getNameCard();
                                    // An empty name card falls back to the profile nickname, and
                                    // the pinyin is recomputed from whichever name is used in the
                                    // end.
                                    if(TextUtils.isEmpty(name)) {
                                        name = each.getNickName();
                                    }
                                    groupMember.setName(name);
                                    groupMember.setFullPinyin(PinyinUtils.getPingYin(name).toUpperCase());
                                }
                            }
                        }

                        // Keys are identifiers parsed as ints so that lookups by a record's sender
                        // id work. A later member with the same key replaces an earlier one.
                        for (GroupMember groupMember : groupMemberList){
                            map.put(Integer.parseInt(groupMember.getMemberInfo().getUser()),groupMember);
                        }

                        // The profile callback can arrive after the activity has closed, so the
                        // list is refreshed only while the activity is still alive.
                        if(!isFinishing() && !isDestroyed()){
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        });
    }

    /**
     * Clearing only empties the text field; it does not touch the results already listed.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.delete:
                editContent.setText("");
                break;
        }
    }


    /**
     * Draws messageList rows using activity state directly: type picks where the name comes from,
     * map supplies group senders, and keyword drives the highlighting.
     */
    public class ImHistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            if(view == null) {
                view = LayoutInflater.from(SearchImHistoryWithKeywordActivity.this).inflate(R.layout.item_im_history, viewGroup, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            // Hides the divider under the last row only.
            holder.line.setVisibility(i == getCount() - 1 ? View.GONE : View.VISIBLE);

            final RecordMessage recordMessage = messageList.get(i);

            // content stays null when the record's msg does not parse as a normal message, and the
            // row text is then empty.
            String content = null;
            String currentName = "晨曦学员";
            String faceUrl = null;
            try {
                CustomMessage.NormalMessage normalMessage = JSON.parseObject(recordMessage.getMsg(), CustomMessage.NormalMessage.class);
                content = normalMessage.getContent();
            } catch (Exception ignored) {

            }

            // Group rows look up the sender in map, so until getGroupMember finishes they show the
            // placeholder name. Friend rows use the name and avatar passed to the activity.
            if(type==typeGroupSearch||type==typeGroupSecond){
                GroupMember groupMember = map.get(recordMessage.getFuId());

                if(groupMember!=null){
                    currentName=groupMember.getName();
                    // Only members matched in the profile lookup have a profile set; a member
                    // present in the map without a profile keeps a null avatar.
                    if(groupMember.getUserProfile()!=null){
                        faceUrl=groupMember.getUserProfile().getFaceUrl();
                    }
                }
            }else{
                currentName=SearchImHistoryWithKeywordActivity.this.name;
                faceUrl = SearchImHistoryWithKeywordActivity.this.faceUrl;
            }

            holder.name.setText(currentName);
            
            holder.time.setVisibility(View.VISIBLE);
            // Treats getSt as epoch milliseconds for the Date.
            holder.time.setText(DateUtil.getMDorHHmm(new Date(recordMessage.getSt())));

            Glide.with(SearchImHistoryWithKeywordActivity.this).load(faceUrl).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
            int restWidth = DeviceUtil.getScreenWidth(SearchImHistoryWithKeywordActivity.this) - DeviceUtil.dp2px(SearchImHistoryWithKeywordActivity.this, 86);
            Paint paint = holder.message.getPaint();
            float width = paint.measureText("测");

            // For example, a usable width of 994px and a 40px character give an index of 24
            // characters per line.
            int index = (int) (restWidth / width);  //整行可容纳的字数

            String showKeyword = keyword;

            String extra1 = null;  //关键字前的字符
            String extra2 = null;  //关键字后的字符
            boolean needKeyword = false;
            
            // Highlighting needs the exact keyword, matched case-sensitively, inside the content.
            // Otherwise the plain content is shown.
            if(content != null) {
                if (content.contains(keyword)) {
                    needKeyword = true;
                    // With index 24 and a 4-character keyword, end is 20, so up to min(10, head)
                    // characters before the match are kept as leading context. A 22-character
                    // keyword leaves end at 2, which is not above 4, so the row shows only the
                    // highlighted keyword.
                    if(keyword.length() < index) {
                        //计算关键字位置和整行剩余可容纳的字数
                        int head = content.indexOf(keyword);
                        int end = index - keyword.length();
                        if(head >= 0 && end > 4) {
                            int exIndex = Math.min(end / 2, head);
                            // extra1 ends right at the match; for example, head 3 with a limit of
                            // 10 keeps all 3 leading characters. extra2 is the whole rest of the
                            // content after the match.
                            extra1 = content.substring(head - exIndex, head);
                            extra2 = content.substring(head + keyword.length());
                        }
                    }
                }

            }

            // The listener is reattached on every bind so that a recycled row opens the record it
            // now shows. Both paths pass the activity's name, not the row's sender name.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(type==typeGroupSearch||type==typeGroupSecond){
                        imTools.getGroupHistoryTime(recordMessage,name,keyword);
                    }else{
                        imTools.getFriendHistoryByTime(recordMessage,name,keyword);
                    }
                }
            });

            // Context is built around the first occurrence only. The keyword itself is coloured as
            // one span across its full length.
            if(needKeyword) {
                SpannableString spannableString = new SpannableString(showKeyword);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // When no context was computed, extra1 is null, which TextView treats as empty
                // text, so the row starts with the keyword.
                holder.message.setText(extra1);
                holder.message.append(spannableString);

                if(extra2 != null) {
                    holder.message.append(extra2);
                }

            } else {
                holder.message.setText(content);
            }

            return view;
        }

        /**
         * Caches each row's child views so that recycled rows skip findViewById.
         */
        class Holder {
            TextView name;
            TextView message;
            ImageView avatar;
            View line;

            TextView time;

            Holder(View root) {
                name = (TextView) root.findViewById(R.id.name);
                message = (TextView) root.findViewById(R.id.message);
                avatar = (ImageView) root.findViewById(R.id.avatar);
                line = root.findViewById(R.id.line);
                time = root.findViewById(R.id.time);
            }

        }
    }
}
