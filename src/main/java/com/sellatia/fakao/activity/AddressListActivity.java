/*
 * Shows the signed-in user's shipping addresses in a list and reloads them from the server each
 * time the screen resumes. The "type" extra picks the mode. In management mode rows only offer
 * editing. In choose mode, tapping a row returns that address to the caller and closes the screen.
 * The adapter reads the shared addressList, which the fetch callback empties and refills in place
 * before notifying the adapter. Adding or editing opens EditAddressActivity, and coming back from
 * it triggers onResume, which fetches the list again.
 */
package com.sellatia.fakao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Address;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

//地址管理的Controller
public class AddressListActivity extends BaseActivity {
    /**
     * Management mode: rows get an edit handler but no handler for picking a row.
     */
    public static int typeN = 1;//管理地址
    /**
     * Choose mode: tapping a row sets RESULT_OK with the picked Address in the "address" extra,
     * and the screen finishes.
     */
    public static int typeCampChoose = 2;//选择地址并返回结果
    TextView addAddress;
    /**
     * Backs the adapter. It is assigned only in onCreate and later only cleared and refilled, so
     * the adapter keeps reading the same list object.
     */
    List<Address> addressList;
    /**
     * Reset to 0 after each successful fetch.
     */
    int chooseId;
    int type;
    /**
     * The most recent list request. Its failure callback ignores calls that were cancelled.
     */
    Call<BaseResponse> getLogistics;

    EmptyView emptyView;

    AddressAdapter adapter;

    TitleView titleView;
    ListView listView;
    String TAG = "AddressListActivity";

    /**
     * Launched from a fragment in management mode, with no result expected.
     */
    public static void startInstanceActivity(Fragment context) {
        Intent intent = new Intent();
        intent.putExtra("type", typeN);
        intent.setClass(context.getActivity(), AddressListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Launched for a result with request code 1036 in choose mode. The caller reads the picked
     * Address from the "address" extra when the result is RESULT_OK.
     */
    public static void startInstanceActivity(Activity context) {
        Intent intent = new Intent();
        intent.putExtra("type", typeCampChoose);
        intent.setClass(context, AddressListActivity.class);
        context.startActivityForResult(intent, 1036);
    }

    /**
     * Opens management mode with an address list already fetched, as JSON, shown before the first fetch.
     */
    public static void startInstanceActivity(Activity context, String data) {
        Intent intent = new Intent();
        intent.putExtra("type", typeN);
        intent.putExtra("data", data);
        intent.setClass(context, AddressListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to typeN when the extra is absent, so any launch without a type opens in
        // management mode.
        type = getIntent().getIntExtra("type", typeN);
        setContentView(R.layout.activity_address_list);
        titleView = (TitleView) findViewById(R.id.title_view);
        listView = (ListView) findViewById(R.id.list_view);
        emptyView = (EmptyView) findViewById(R.id.empty);
        addAddress = (TextView) findViewById(R.id.add_address);
        if (type == typeN) {
            titleView.setTitle("管理收货地址");
        } else {
            titleView.setTitle("选择收货地址");
        }

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressListActivity.this.onBackPressed();
            }
        });

        addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditAddressActivity.startInstanceActivity(AddressListActivity.this, EditAddressActivity.typeAdd, null);
            }
        });

        // A non-empty "data" extra is parsed as a JSON array of Address and shown until the first
        // fetch returns. If there is no data, or the parse gives null, an empty list is used
        // instead, so the adapter never sees null.
        String data = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(data))
            addressList = JSON.parseArray(data, Address.class);

        if (addressList == null) {
            addressList = new ArrayList<>();
        }

        adapter = new AddressAdapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
    }


    /**
     * Fetching here rather than in onCreate reloads the list every time the screen returns to the
     * foreground, including after the address editor closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            getAddressList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Posts a JSON body of the form {"ruserId": current user id} and handles the reply
     * asynchronously. The loading dialog is shown only if it is not already up, so repeated
     * resumes do not stack dialogs.
     */
    private void getAddressList() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getLogistics = RestClient.getUserApi().getAddressList(body);
        getLogistics.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                // The empty-state image and text are set only once a reply arrives. Until then, an
                // empty list does not show the "no addresses" prompt.
                emptyView.setEmpty(R.drawable.address_first, "你还没有收货地址哦");
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A non-zero business code means the server rejected the request. The
                        // reply is handed to ResponseDeal and the current list is left as it is.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            List<Address> tem = JSON.parseArray(result.getData(), Address.class);
                            // A null parse keeps the old rows. Otherwise the contents are replaced
                            // in place and the list view is redrawn.
                            if (tem != null) {
                                addressList.clear();
                                addressList.addAll(tem);
                                chooseId = 0;
                                adapter.notifyDataSetChanged();
                            }
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        }
                    } else {
                        MyLog.d(TAG, "getGetAddressList result == null");
                    }
                } else {
                    // Non-2xx HTTP statuses go to ResponseDeal together with the status code.
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call skips the toast, the empty-state update and the dialog
                // dismissal.
                if (!call.isCanceled()) {
                    MyLog.e(TAG, "onFailure");
                    emptyView.setEmpty(R.drawable.address_first, "你还没有收货地址哦");
                    t.printStackTrace();
                    remindDialog.dismiss();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * getItem returns null and getItemId returns 0, so row binding reads addressList directly by
     * position.
     */
    class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return addressList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in their tag, so child lookups run only
            // when a row is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(AddressListActivity.this).inflate(R.layout.item_address, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Address address = addressList.get(position);
            holder.name.setText(address.getUsername());
            holder.phone.setText(address.getPhone());
            String _address;
            // The province is left out only when it is non-empty and equal to the city, ignoring
            // case. For example, province "Guangdong", city "Shenzhen", district "Nanshan" and
            // detail "No. 1" give "Guangdong Shenzhen Nanshan No. 1". If province and city were
            // both "Beijing", the result would start at the city.
            if (TextUtils.isEmpty(address.getProvince()) || !address.getProvince().equalsIgnoreCase(address.getCity())) {
                _address = address.getProvince() + " " + address.getCity() + " "
                        + address.getDistrict() + " " + address.getDetail();
            } else {
                _address = address.getCity() + " "
                        + address.getDistrict() + " " + address.getDetail();
            }
            // For the default address, the first two characters of the placeholder text are
            // covered by the default_address drawable through an ImageSpan on range 0 to 2. The
            // two spaces that follow separate the icon from the address. The bounds are set to the
            // drawable's intrinsic size because an ImageSpan draws using the drawable's bounds.
            if (addressList.get(position).getIsDefault() == 1) {
                SpannableString ss = new SpannableString("图片  " + _address);
                Drawable d = getResources().getDrawable(R.drawable.default_address);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                ss.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.address.setText(ss);
            } else {
                holder.address.setText(_address);
            }

            // The row's address is serialized once per bind and captured by the edit listener,
            // which opens the editor in edit mode with it.
            String data = JSON.toJSON(address).toString();

            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditAddressActivity.startInstanceActivity(AddressListActivity.this, EditAddressActivity.typeEdit, data);
                }
            });
            // Mode is fixed for the life of the activity, so rows in management mode never get a
            // click handler on content. In choose mode the handler is reset on every bind, so a
            // recycled row always returns its current address.
            if (type == typeCampChoose) {
                holder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("address", address);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
            return convertView;
        }

    }

    /**
     * Caches each row's child views so they are looked up once per inflated row instead of on
     * every bind.
     */
    class ViewHolder {
        ImageView edit, check;
        TextView name, phone, address;
        View content;

        public ViewHolder(View root) {
            edit = (ImageView) root.findViewById(R.id.edit);
            name = (TextView) root.findViewById(R.id.name);
            phone = (TextView) root.findViewById(R.id.phone);
            address = (TextView) root.findViewById(R.id.address);
            check = (ImageView) root.findViewById(R.id.check);
            content = root.findViewById(R.id.content);
        }
    }
}
