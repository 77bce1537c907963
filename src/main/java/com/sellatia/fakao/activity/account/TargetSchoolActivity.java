/*
 * Lets the user set a target school, either by searching school names filtered by province or by
 * typing a custom name, and saves the choice to the server and to the cached user info. onCreate
 * parses the province list passed in the intent as JSON, puts a nationwide entry in front of it,
 * and wires the listeners. getSchool fills schoolList, which the inner Adapter draws. Tapping a
 * row or submitting a custom name calls postProfile, which on success updates the user's MockInfo
 * and closes the screen. baseAddress and chooseProvincePosition hold the current province filter
 * between dialog openings and searches.
 */
package com.sellatia.fakao.activity.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.dialog.ProvinceChooseDialog;
import com.sellatia.fakao.entry.BaseAddress;
import com.sellatia.fakao.entry.BaseData;
import com.sellatia.fakao.entry.UserInfo;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TargetSchoolActivity extends BaseActivity {
    TitleView titleView;
    EditText editContent;
    EditText editDiyContent;
    TextView province;
    TextView submitDiy;
    EmptyView emptyView;
    View emptyLayout;
    View diyLayout;
    ListView listView;
    /**
     * Selected province filter; null stands for the nationwide entry, and getSchool then sends an
     * empty provinceId.
     */
    BaseAddress baseAddress;
    /**
     * Provinces from the intent extra with a nationwide entry inserted at index 0, so its indices
     * are the positions the province dialog reports.
     */
    List<BaseAddress> baseAddressList;
    /**
     * Results of the last successful search; it is the same list instance the adapter reads, so it
     * is cleared and refilled in place rather than replaced.
     */
    List<BaseData> schoolList;
    Adapter adapter;
    /**
     * Preference key that onCreate marks as false through SharedPreferencesUtil.saveIsFirst each
     * time the screen opens.
     */
    public static String firstShowSpot = "isFirstShowTargetSchoolSpot";
    /**
     * Index into baseAddressList of the last chosen entry, handed back to the dialog as its
     * initial selection; 0 is nationwide.
     */
    int chooseProvincePosition = 0;
    /**
     * Kept so a new save can cancel a still-pending earlier one.
     */
    Call<BaseResponse> postTargetSchool;
    Call<BaseResponse> searchSchool;

    /**
     * data must be a JSON array of BaseAddress objects, because onCreate parses it with
     * JSON.parseArray.
     */
    public static void startInstanceActivity(Context context, String data) {
        Intent intent = new Intent(context, TargetSchoolActivity.class);
        intent.putExtra("province", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target_school);
        baseAddressList = JSON.parseArray(getIntent().getStringExtra("province"), BaseAddress.class);
        //全国
        BaseAddress temp = new BaseAddress();
        temp.setName("全国");
        temp.setInitials("\t");
        // After this insert every province moves up one index: dialog position 3 maps to
        // baseAddressList.get(3), the third province from the extra.
        baseAddressList.add(0, temp);
        titleView = findViewById(R.id.title_view);
        editContent = findViewById(R.id.edit_content);
        editDiyContent = findViewById(R.id.edit_diy_content);
        province = findViewById(R.id.province);
        submitDiy = findViewById(R.id.submit_diy);
        emptyView = findViewById(R.id.empty_view);
        emptyLayout = findViewById(R.id.empty_layout);
        listView = findViewById(R.id.list_view);
        diyLayout = findViewById(R.id.diy_school);
        titleView.setTitle("设置目标院校");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        editContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action triggers a query; a blank box just shows a
                // toast. Returning false leaves the action unconsumed in every branch.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                        MyApplication.getMyApplication().toast("请填写目标院校",0);
                        return false;
                    }
                    getSchool();
                    return false;
                }
                return false;
            }
        });
        province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ProvinceChooseDialog(TargetSchoolActivity.this, baseAddressList, new ProvinceChooseDialog.OnOKClickListener() {
                    @Override
                    public boolean onClick(int position) {
                        chooseProvincePosition = position;
                        // Position 0 is the inserted nationwide entry, so the filter is cleared
                        // instead of storing that placeholder object.
                        if (position == 0) {
                            baseAddress = null;
                            province.setText("全国");
                        } else {
                            baseAddress = baseAddressList.get(position);
                            province.setText(baseAddress.getName());
                        }
                        // Rerun the search with the new filter only when there is a query, so
                        // changing province with an empty box sends no request.
                        if (!TextUtils.isEmpty(editContent.getText().toString().trim())) {
                            getSchool();
                        }
                        return false;
                    }
                }, chooseProvincePosition).show();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions match schoolList indices because the adapter draws that list
                // directly and the list has no header views.
                postProfile(schoolList.get(position).getName());
            }
        });
        submitDiy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom name must be non-blank and free of emoji as judged by
                // DeviceUtil.containsEmoji; the trimmed text is what gets saved.
                if (TextUtils.isEmpty(editDiyContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请填写目标院校",0);
                    return;
                }
                if (DeviceUtil.containsEmoji(editDiyContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("名字不能包含特殊字符",0);
                    return;
                }
                postProfile(editDiyContent.getText().toString().trim());
            }
        });
        schoolList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        SharedPreferencesUtil.saveIsFirst(TargetSchoolActivity.this, false, firstShowSpot);
    }

    public void getSchool() {
        // Avoids calling show on the inherited remindDialog while it is already visible, for
        // example during back-to-back searches.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // The empty placeholder is attached only once a search starts, so an empty list before the
        // first search shows nothing.
        listView.setEmptyView(emptyLayout);
        // The custom-entry layout stays hidden while a search is pending and reappears only if the
        // search returns zero schools.
        diyLayout.setVisibility(View.GONE);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        // Sends the raw text; trimming is used only for the emptiness check in the editor
        // listener.
        jsonObject.put("param", editContent.getText().toString());
        jsonObject.put("provinceId", baseAddress == null ? "" : baseAddress.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        searchSchool = RestClient.getUserApi().searchSchool(body);
        searchSchool.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                // Resets the empty message on every response because a code 50086 reply overwrites
                // it with the too-many-results text.
                emptyView.setEmpty(R.drawable.empty_school, "没有搜索到对应的目标院校");
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            schoolList.clear();
                            // In-place refill of the adapter's list, followed by
                            // notifyDataSetChanged so the ListView redraws.
                            schoolList.addAll(JSON.parseArray(result.getData(), BaseData.class));
                            adapter.notifyDataSetChanged();
                            // A search with no matches offers the custom-entry form alongside the
                            // empty placeholder.
                            if (schoolList.size() == 0) {
                                diyLayout.setVisibility(View.VISIBLE);
                            }
                        }else if(result.getCode() == 50086){
                            emptyView.setEmpty(R.drawable.empty_school, "搜索结果过多，请输入更精准的院校名称");
                        }else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addNote", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A network failure shows the same no-result message as an empty search, plus the
                // generic network toast.
                emptyView.setEmpty(R.drawable.empty_school, "没有搜索到对应的目标院校");
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    public void postProfile(final String value) {
        final JSONObject jsonObject = new JSONObject();
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Cancelling the earlier save means only the latest choice reaches the success branch; the
        // cancelled call's onFailure is filtered out below.
        if (postTargetSchool != null) {
            postTargetSchool.cancel();
        }
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("targetSchool", value);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        postTargetSchool = RestClient.getUserApi().postProfile(body);
        postTargetSchool.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // Hides the keyboard before finish so it does not stay open over the
                            // previous screen.
                            if (editContent != null) {
                                DeviceUtil.hideSoftKeyboard(TargetSchoolActivity.this, editContent);
                            }
                            UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
                            UserInfo.MockInfo mockInfo = userInfo.getRuserMockInfo();
                            // Users without mock info get a new MockInfo so the target school
                            // still has somewhere to be stored.
                            if (mockInfo == null) {
                                mockInfo = new UserInfo.MockInfo();
                            }
                            mockInfo.setTargetSchool(value);
                            userInfo.setRuserMockInfo(mockInfo);
                            // Writes the changed UserInfo back to the application so other screens
                            // read the new target school.
                            MyApplication.getMyApplication().setUserInfo(userInfo);
                            MyApplication.getMyApplication().toast("保存成功",0);
                            // The screen closes only on code 0; server or HTTP errors leave it
                            // open for another try.
                            finish();
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("selectByKey", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled by a newer postProfile also lands here; skipping it keeps the
                // dialog open for the newer request and avoids a false network-failure toast.
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Draws each school name as a plain styled TextView built in code, with no layout inflation.
     */
    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return schoolList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null and id 0; the item click listener reads schoolList directly, so nothing
            // in this screen uses these values.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // A TextView is styled only when first created; recycled convertViews already carry
            // this styling.
            if (convertView == null) {
                textView = new TextView(TargetSchoolActivity.this);
                convertView = textView;
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.text_dark));
                // The vertical padding is 15dp converted to pixels for the device density.
                int padding = DeviceUtil.dp2px(TargetSchoolActivity.this, 15);
                textView.setPadding(0, padding, 0, padding);
                textView.setBackgroundColor(Color.WHITE);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams);
            } else {
                textView = (TextView) convertView;
            }
            // Text is set on every call because a recycled view still shows the name from the row
            // it last displayed.
            textView.setText(schoolList.get(position).getName());
            return convertView;
        }
    }
}
