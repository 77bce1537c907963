/*
 * Searches the Tencent IM service by a typed id, for either one user profile or one group,
 * depending on the selected tab, and shows the results in one list. Pressing the keyboard's search
 * key or switching tabs starts the lookup. When the callback arrives, the matching result list is
 * filled and `Adapter.refreshData` is called. `refreshData` copies `currentSearchType` into
 * `adapter.type`, which decides which list `getCount` and `getView` read. Tapping a row opens
 * `NameCardActivity` with either the user identifier or the group id. The create-group button is
 * shown only on the group tab.
 */
package com.sellatia.fakao.activity.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IMSearchActivity extends BaseActivity implements OnClickListener {

    TitleView titleView;
    CommonTabLayout tabLayout;
    EditText editContent;
    TextView createGroup;
    ListView listView;
    EmptyView emptyView;
    TextView searchHint;

    Adapter adapter;

    String tag = "IMSearchActivity";

    /**
     * Set from the tab position in `onTabSelect`. It is read by the search-key handler and copied
     * into `adapter.type` on every `refreshData`.
     */
    int currentSearchType = 0; //0:搜人，1：搜群

    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, IMSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * User results, written only by `searchUser`'s callbacks, in the order the SDK returned them.
     */
    List<IMUser> imUserList = new ArrayList<>();

    /**
     * Group results, written only by `searchGroup`'s callbacks; each entry is handed to the
     * adapter and the click handler as-is.
     */
    List<TIMGroupDetailInfoResult> timGroupDetailInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imsearch);

        titleView = (TitleView) findViewById(R.id.title_view);
        tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        editContent = (EditText) findViewById(R.id.edit_content);
        createGroup = (TextView) findViewById(R.id.create_group);
        listView = (ListView) findViewById(R.id.list_view);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        searchHint = (TextView) findViewById(R.id.edit_content_hint);

        // Hidden at start because the first tab (position 0, people) is selected; `onTabSelect`
        // shows it again for the group tab.
        createGroup.setVisibility(View.GONE);

        createGroup.setOnClickListener(this);

        titleView.setBackListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleView.setTitle("添加");

        generateTab();

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // `searchHint` acts as a placeholder over the edit box, so it is visible only
                // while the text is empty.
                searchHint.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        editContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a lookup. Returning false leaves the event
                // unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (currentSearchType == 0) {
                        // `toast` is true here, so pressing search on an empty box shows a prompt
                        // instead of doing nothing.
                        searchUser(true);
                    } else {
                        searchGroup(true);
                    }
                }
                return false;
            }
        });

        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        // `setEmptyView` has just made the empty view visible, because the adapter starts with
        // zero rows. This hides it again until the first refresh toggles it.
        emptyView.setVisibility(View.INVISIBLE);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is read by the adapter's type. After a tab switch on an empty box, the
                // adapter may still show the other list, because no refresh has run yet.
                if (adapter.type == 0) {
                    // `position` indexes `imUserList` directly, because the adapter's `getItem`
                    // returns only the position, not the entry.
                    TIMUserProfile user = imUserList.get(position).getUserProfile();
                    NameCardActivity.startInstanceActivity(IMSearchActivity.this, user.getIdentifier(), null, true);
                } else {
                    TIMGroupDetailInfo info = timGroupDetailInfoList.get(position);
                    NameCardActivity.startInstanceActivity(IMSearchActivity.this, null, info.getGroupId(), false);
                }
            }
        });
    }

    /**
     * Builds two text-only tabs (icon ids 0). Because the tab position is stored as the search
     * type, the order of `titles` must stay people first, groups second.
     */
    private void generateTab() {
        final String[] titles = {
                "找人",
                "找群",
        };
        ArrayList<CustomTabEntity> customTabEntityList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // The loop index is copied into a final local so that the anonymous `CustomTabEntity`
            // can capture it.
            final int finalI = i;
            CustomTabEntity customTabEntity = new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return titles[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            };
            customTabEntityList.add(customTabEntity);
        }
        tabLayout.setTabData(customTabEntityList);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                currentSearchType = position;
                createGroup.setVisibility(currentSearchType == 1 ? View.VISIBLE : View.GONE);
                if (currentSearchType == 0) {
                    // A tab switch passes `toast` false, so an empty box switches silently without
                    // a prompt or a refresh.
                    searchUser(false);
                } else {
                    searchGroup(false);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * 找人
     *
     * @param toast 是否提示用户错误信息
     */
    private void searchUser(boolean toast) {
        // Clears the old results and refreshes the list, shows the loading state, then asks for
        // the profile of one id: the typed text. The result arrives asynchronously in one of the
        // two callbacks below.
        if (TextUtils.isEmpty(editContent.getText())) {
            if(toast) {
                MyApplication.getMyApplication().toast("请输入觉晓号", Toast.LENGTH_SHORT);
            }
        } else {
            // Clearing before `refreshData` drops the count to 0. The ListView then shows
            // `emptyView`, which is switched to loading on the next line.
            imUserList.clear();
            adapter.refreshData();
            emptyView.setLoading();
            List<String> users = new ArrayList<>();
            users.add(editContent.getText().toString());
            TIMFriendshipManager.getInstance().getUsersProfile(users, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onError(int code, String desc) {
                    MyLog.d(tag, "getUsersProfile failed: " + code + " desc");
                    // On failure, the empty view goes to its empty state and the list is cleared.
                    // `refreshData` then shows zero rows.
                    emptyView.setEmpty();
                    imUserList.clear();
                    adapter.refreshData();
                }

                @Override
                public void onSuccess(List<TIMUserProfile> result) {
                    MyLog.e(tag, "getUsersProfile succ");
                    // Clearing again means that if two searches overlap, the last callback to
                    // arrive decides the list contents.
                    imUserList.clear();
                    for (TIMUserProfile res : result) {
                        IMUser imUser = new IMUser(res);
                        imUserList.add(imUser);
                        MyLog.d(tag, "identifier: " + res.getIdentifier() + " nickName: " + res.getNickName());
                    }
                    // `setEmpty` runs before the refresh, so if the SDK returned no profiles, the
                    // now-visible empty view shows "empty" rather than "loading".
                    emptyView.setEmpty();
                    // `refreshData` takes the tab selected now, not the one that started the
                    // request. If the tab changed while the request was pending, the adapter shows
                    // the other list.
                    adapter.refreshData();
                }
            });
        }
    }

    /**
     * 找群
     *
     * @param toast 是否提示用户错误信息
     */
    private void searchGroup(boolean toast) {
        if (TextUtils.isEmpty(editContent.getText())) {
            if (toast) {
                MyApplication.getMyApplication().toast("请输入觉晓群号", Toast.LENGTH_SHORT);
            }
        } else {
            // Same sequence as `searchUser`: clear, refresh, show loading, then one asynchronous
            // group-info request for the typed id.
            timGroupDetailInfoList.clear();
            adapter.refreshData();
            emptyView.setLoading();
            List<String> gruopList = new ArrayList<>();
            gruopList.add(editContent.getText().toString());
            TIMGroupManager.getInstance().getGroupInfo(gruopList, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
                @Override
                public void onError(int code, String desc) {
                    emptyView.setEmpty();
                    timGroupDetailInfoList.clear();
                    adapter.refreshData();
                    MyLog.e(tag, "get gruop list failed: " + code + " desc" + desc);
                }

                @Override
                public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                    emptyView.setEmpty();
                    timGroupDetailInfoList.clear();
                    // Every returned result is added, so the number of rows equals the size of the
                    // SDK's result list.
                    timGroupDetailInfoList.addAll(timGroupDetailInfoResults);
                    adapter.refreshData();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only `createGroup` registers this activity as its click listener, so only its id has a
        // branch.
        switch (v.getId()) {
            case R.id.create_group:
                CreateGroupActivity.startInstanceActivity(this);
                break;
            default:
                break;
        }
    }

    /**
     * Caches the child views of one `item_conversation` row. The `last_msg` view is reused to show
     * the user or group number.
     */
    class Holder {
        TextView name;
        TextView number;
        ImageView avatar;
        View bottomLine;
        ImageView ring;

        public Holder(View root) {
            name = (TextView) root.findViewById(R.id.name);
            number = (TextView) root.findViewById(R.id.last_msg);
            avatar = (ImageView) root.findViewById(R.id.avatar);
            bottomLine = root.findViewById(R.id.bottom_line);
            ring = (ImageView) root.findViewById(R.id.ring);

        }
    }

    /**
     * `type` is a snapshot of `currentSearchType`, taken only in `refreshData`, so the list shown
     * changes only on a refresh, not on a tab click alone.
     */
    class Adapter extends BaseAdapter {
        int type = 0;

        public void refreshData() {
            type = currentSearchType;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return type == 0 ? imUserList.size() : timGroupDetailInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the entry; callers index `imUserList` or
            // `timGroupDetailInfoList` themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(IMSearchActivity.this).inflate(R.layout.item_conversation, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Hides the divider on the last row only. For example, with 3 rows, position 2 (3 − 1)
            // hides it and positions 0–1 show it.
            holder.bottomLine.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
            // The color is set on every bind, so a recycled row always gets `text_dark` for the
            // number text.
            holder.number.setTextColor(getResources().getColor(R.color.text_dark));

            // Clears the ring image so a recycled row does not keep the previous row's badge while
            // the new one loads.
            holder.ring.setImageBitmap(null);
            String ringUrl = null;
            if (type == 0) {
                holder.name.setText(imUserList.get(position).getUserProfile().getNickName());
                Glide.with(IMSearchActivity.this).load(imUserList.get(position).getUserProfile().getFaceUrl()).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
                holder.number.setText(String.format("觉晓号：%s", imUserList.get(position).getUserProfile().getIdentifier()));
                Map<String, byte[]> ext = imUserList.get(position).getUserProfile().getCustomInfo();
                if (ext != null) {
                    if (ext.get("badgeAva") != null) {
                        // The custom field's bytes are turned into a URL string with the
                        // platform's default charset.
                        ringUrl = new String(ext.get("badgeAva"));

                    }
                }
            } else {
                holder.name.setText(timGroupDetailInfoList.get(position).getGroupName());
                Glide.with(IMSearchActivity.this).load(timGroupDetailInfoList.get(position).getFaceUrl()).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
                holder.number.setText(String.format("觉晓群号：%s", timGroupDetailInfoList.get(position).getGroupId()));
            }
            // Runs for both types, after the branch has decided `ringUrl`.
            Glide.with(parent.getContext()).load(ringUrl).into(holder.ring);

            return convertView;
        }
    }
}
