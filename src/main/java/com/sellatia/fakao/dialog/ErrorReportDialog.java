/*
 * Lets the user report an error in a question by picking one error category from a server-supplied
 * list and posting it with the question's identifiers. show() is the entry point: it clears the
 * selection and then either shows the dialog at once, when categories are already loaded, or calls
 * getReportError, which shows the dialog only after a non-empty list arrives. Both requests are
 * stored in the one reportError field, so starting either request cancels the other, and
 * dismissing the dialog cancels whichever is pending. RemindDialog is shown when a request starts
 * and dismissed when it answers or fails. The two constructors differ only in which entity
 * supplies the fields and in the isSubjective flag they send.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.BaseData;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ErrorReportDialog extends Dialog {

    private View cancel;
    private View ok;
    Activity context;
    private int topicId;
    private int topicNumber;
    private int type;
    /**
     * Sent unchanged as "isSubjective": 2 when built from a Topic, 1 when built from a Subjective.
     */
    private int isSubjective;
    ListView listView;
    Adapter adapter;
    List<BaseData> baseDataList;
    /**
     * Index into baseDataList of the tapped row, or -1 when nothing is chosen; show() resets it to
     * -1.
     */
    private int choosePosition;
    /**
     * Holds whichever request is in flight, the category fetch or the report post, so that a new
     * request or a dismissal can cancel it.
     */
    Call<BaseResponse> reportError;
    RemindDialog remindDialog;

    public ErrorReportDialog(@NonNull Activity context, Topic topic) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.topicId = topic.getId();
        this.topicNumber = topic.getTopicNumber();
        this.type = topic.getType();
        this.isSubjective = 2;
        remindDialog = new RemindDialog(context);
    }

    public ErrorReportDialog(@NonNull Activity context, Subjective subjective) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.topicId = subjective.getId();
        this.topicNumber = subjective.getTopicNumber();
        // A Subjective sends its style as the "type" value, where a Topic sends its type.
        this.type = subjective.getStyle();
        this.isSubjective = 1;
        remindDialog = new RemindDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_error_report);

        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Dialog width is 85% of the screen, e.g. a 1080 px screen gives 918 px.
        p.width = (int) (DeviceUtil.getScreenWidth(getContext()) * 0.85);
        getWindow().setAttributes(p);

        cancel = findViewById(R.id.no);
        ok = findViewById(R.id.yes);
        listView = (ListView) findViewById(R.id.list_view);
        // Cancelling here keeps a late response from calling show or dismiss on a closed dialog;
        // Retrofit routes the cancelled call to onFailure, which ignores it.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (reportError != null) {
                    reportError.cancel();
                }
                if (remindDialog != null && remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }
            }
        });
        // The fetch path fills baseDataList before the first show runs onCreate, so this only
        // guarantees the adapter never sees a null list.
        if (baseDataList == null) {
            baseDataList = new ArrayList<>();
        }
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choosePosition = position;
                // Redraws every row so that only the new choosePosition row shows the check mark
                // and highlight colour.
                adapter.notifyDataSetChanged();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means the user has not tapped any row since the last show, so a toast asks
                // for a choice instead of sending.
                if (choosePosition < 0) {
                    MyApplication.getMyApplication().toast("请选择错误类型", Toast.LENGTH_SHORT);
                } else {
                    // Sends the category's server id, not its list position.
                    reportError(baseDataList.get(choosePosition).getId());
                }
            }
        });
        // Back presses and outside touches do not close the dialog; only the cancel button or a
        // successful report does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    @Override
    public void show() {
        choosePosition = -1;
        // Categories are kept after the first successful fetch, so later shows skip the network.
        if (baseDataList != null && baseDataList.size() > 0) {
            super.show();
        } else {
            // The dialog stays hidden here; onResponse shows it once categories arrive.
            getReportError();
        }
    }

    public void getReportError() {
        if (remindDialog != null) {
            remindDialog.show();
        }
        if (reportError != null) {
            reportError.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        // The fetch body is only {"isDelete":1}; the category list comes back in the response's
        // data field as a JSON array.
        jsonObject.put("isDelete", 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        reportError = RestClient.getTopicApi().getErrorReport(body);
        reportError.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (remindDialog != null && remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A non-zero code is handed to ResponseDeal, and the dialog is not shown.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // Replaces any earlier list with the parsed array of BaseData.
                            baseDataList = JSON.parseArray(result.getData(), BaseData.class);
                            if (baseDataList != null && baseDataList.size() > 0) {
                                // Showing a dialog for a finishing or destroyed Activity makes
                                // Android throw, so the check guards the late callback.
                                if (context != null && !context.isFinishing() && !context.isDestroyed()) {
                                    // Calls Dialog.show directly, skipping this class's override
                                    // with its list check and selection reset.
                                    ErrorReportDialog.super.show();
                                }
                            } else {
                                MyApplication.getMyApplication().toast("未找到错误类型", Toast.LENGTH_SHORT);
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls also arrive here and are ignored without a toast.
                if (!call.isCanceled()) {
                    if (remindDialog != null && remindDialog.isShowing()) {
                        remindDialog.dismiss();
                    }
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Posts the report for the given category id; a zero result code toasts success and dismisses,
     * which also clears the RemindDialog through the dismiss listener.
     */
    public void reportError(int id) {
        if (remindDialog != null) {
            remindDialog.show();
        }
        if (reportError != null) {
            reportError.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("topicId", topicId);
        jsonObject.put("topicNumber", topicNumber);
        jsonObject.put("type", type);
        jsonObject.put("isSubjective", isSubjective);
        jsonObject.put("errorType", id);
        // Attaches the current user's id from the application's user info.
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        reportError = RestClient.getTopicApi().errorReport(body);
        reportError.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (remindDialog != null && remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyApplication.getMyApplication().toast("提交成功", Toast.LENGTH_SHORT);
                            // The loaded categories stay in baseDataList, so reopening reuses them
                            // with the selection reset by show().
                            dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    if (remindDialog != null && remindDialog.isShowing()) {
                        remindDialog.dismiss();
                    }
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }


    /**
     * Keeps a row's text and check views in the row's tag, so a recycled row needs no new lookups.
     */
    class Holder {
        TextView text;
        View check;

        Holder(View convertView) {
            text = (TextView) convertView.findViewById(R.id.text);
            check = convertView.findViewById(R.id.check);
        }
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return baseDataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the BaseData; the click handler and getView read
            // baseDataList directly.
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
                convertView = LayoutInflater.from(context).inflate(R.layout.item_error_report_choose, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.text.setText(baseDataList.get(position).getContent());
            holder.check.setVisibility(position == choosePosition ? View.VISIBLE : View.GONE);
            // The chosen row uses the blue colour resource, every other row the dark one.
            holder.text.setTextColor(context.getResources().getColor(position == choosePosition ? R.color.dn_bluef6_bluec9 : R.color.dn_dark333_d80));
            return convertView;
        }
    }
}
