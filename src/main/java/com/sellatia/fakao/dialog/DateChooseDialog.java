/*
 * Shows a month calendar in which only days returned by the recitation review-date API can be
 * picked. Its yes and no buttons report the picked day as a yyyy-MM-dd string. Setters such as
 * setReciteId, setYesColor, setYesBold and setHideNoButton only store values; initView and
 * initData apply them during onCreate, so they must be called before the first show. The current
 * month is fetched on create and fetched again each time a day is selected. Each fetch replaces
 * the static dateList and installs an intercept that blocks every day not in it, and canClick
 * checks the same list before a day is accepted into selDayStr.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.haibin.calendarview.CalendarView;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.StudyDateBean;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;

import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 日期选择弹窗
 */
public class DateChooseDialog extends Dialog {
    public Button yes, no;
    CalendarView calendarView;
    TextView currentDate;

    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    private CharSequence yesStr, noStr;
    private View divider;
    /**
     * Stays empty until an allowed day is selected, so the yes listener can receive an empty
     * string.
     */
    String selDayStr = "";
    /**
     * Sent as the course id. The first fetch runs in onCreate, so setReciteId must be called
     * before show for that fetch to use it.
     */
    String reciteId = "";

    /**
     * Static, so it is shared by every instance and kept after dismiss. It keeps the last
     * successful list when a response has no study days.
     */
    public static List<String> dateList;
    ImageView foreMonth, nextMonth;
    Calendar today;
    /**
     * Holds the latest review-date request so that a newer month's fetch can cancel it.
     */
    private Call<BaseResponse> getReciteReviewDate;

    Context context;

    public DateChooseDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public DateChooseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected DateChooseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * A null label keeps the layout's default text; the listener is replaced in either case.
     */
    public void setNoOnclickListener(CharSequence str, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(CharSequence str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_choose);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Eight tenths of the screen width, e.g. 1080 px gives 864 px.
        lp.width = DeviceUtil.getScreenWidth(getContext()) * 8 / 10;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
        initView();

        // initView must run first because initData and initEvent use the views it finds.
        initData();
        initEvent();
    }

    private void initEvent() {
        //确定按钮的点击事件
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick(selDayStr);
                }
            }
        });
        //取消按钮的点击事件
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });

        foreMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToPre(true);
            }
        });

        nextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToNext(true);
            }
        });
    }

    private void initData() {
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }

        if (yesBold) {
            yes.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            yes.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        today = Calendar.getInstance();
        // The month key sent to the API uses the yyyy-MM form.
        String str = DateUtil.getDateString(today.getTimeInMillis(), "yyyy-MM");
        getReciteReviewDate(str);
        // The start of the range is fixed. The end is the last day of the current month:
        // Calendar.MONTH counts from 0, hence the +1, and getActualMaximum gives the month's
        // length, e.g. 30 for a 30-day month.
        calendarView.setRange(
                2020, 2, 1,
                today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.getActualMaximum(Calendar.DAY_OF_MONTH));
        currentDate.setText(DateUtil.getDateString(today.getTimeInMillis(), "yyyy年M月"));
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                currentDate.setText(String.format("%s年%s月", calendar.getYear(), calendar.getMonth()));
                // Each selection fetches that day's month again and cancels any pending fetch.
                getReciteReviewDate(DateUtil.getDateString(calendar.getTimeInMillis(), "yyyy-MM"));
                // The date is stored only if it is in dateList, so selDayStr keeps the previous
                // allowed day otherwise.
                if (canClick(calendar)) {
                    selDayStr = DateUtil.getDateString(calendar.getTimeInMillis(), "yyyy-MM-dd");
                    // today is reused to hold the last accepted day. clear resets every field
                    // before the new time is set.
                    today.clear();
                    today.setTimeInMillis(calendar.getTimeInMillis());
                }
            }
        });

    }

    /**
     * Scans the whole list. With a null list, as before the first successful fetch, it returns
     * false, so no day is accepted.
     */
    private boolean canClick(com.haibin.calendarview.Calendar calendar) {
        String str = DateUtil.getDateString(calendar.getTimeInMillis(), "yyyy-MM-dd");
        boolean canClick = false;
        if (dateList != null) {
            for (String date : dateList) {
                if (str.equals(date)) {
                    canClick = true;
                }
            }
        }
        return canClick;
    }

    public void setReciteId(String reciteId) {
        this.reciteId = reciteId;
    }

    //网络获取重背时间
    public void getReciteReviewDate(String month) {
        // The cancel comes before the login check, so a logged-out user still drops any pending
        // request.
        if (getReciteReviewDate != null) {
            getReciteReviewDate.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recitationCourseId", reciteId);
        jsonObject.put("month", month);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getReciteReviewDate = RestClient.getNewStudyApi().getReciteReviewDate(requestBody);
        getReciteReviewDate.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            // The data field is parsed into StudyDateBean, whose study days become
                            // the allowed dates.
                            StudyDateBean dateBean = JSONObject.parseObject(baseResponse.getData(), StudyDateBean.class);
                            if (dateBean != null && dateBean.getStudyDays() != null) {
                                dateList = dateBean.getStudyDays();
                                // update redraws the calendar so the new list takes effect.
                                calendarView.update();
                                calendarView.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {
                                    @Override
                                    public boolean onCalendarIntercept(com.haibin.calendarview.Calendar calendar) {
                                        boolean c = true;
                                        for (String s : dateList) {
                                            if (DateUtil.getDateString(calendar.getTimeInMillis(), "yyyy-MM-dd").equals(s)) {
                                                c = false;
                                            }
                                        }
                                        return c;
                                    }

                                    @Override
                                    public void onCalendarInterceptClick(com.haibin.calendarview.Calendar calendar, boolean isClick) {

                                    }
                                });
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getReciteReviewDate", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call was replaced by a newer month's fetch, so it is dropped without
                // a toast.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    int gravity = -1;

    public DateChooseDialog setMsgGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    private void initView() {
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        divider = findViewById(R.id.divider);
        calendarView = findViewById(R.id.calendar_view);
        currentDate = findViewById(R.id.current_date);
        foreMonth = findViewById(R.id.fore_month);
        nextMonth = findViewById(R.id.next_month);

        // 0 means no colour was set; any other value is treated as a colour resource id.
        if (yesColor != 0) {
            yes.setTextColor(ContextCompat.getColor(context, yesColor));
        }

        if (noColor != 0) {
            no.setTextColor(ContextCompat.getColor(context, noColor));
        }

        // The flag is read here, so setHideNoButton only has an effect when it is called before
        // onCreate.
        if (hideNoButton) {
            hideNoButton();
        }
    }

    boolean titleVisible = true;

    public DateChooseDialog setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
        return this;
    }

    boolean todayShowVisible = false;

    public DateChooseDialog setTodayShowVisible(boolean todayShowVisible) {
        this.todayShowVisible = todayShowVisible;
        return this;
    }

    int yesColor = 0;

    public DateChooseDialog setYesColor(int yesColor) {
        this.yesColor = yesColor;
        return this;
    }


    boolean yesBold = false;

    public DateChooseDialog setYesBold(boolean yesBold) {
        this.yesBold = yesBold;
        return this;
    }

    int noColor = 0;

    public DateChooseDialog setNoColor(int noColor) {
        this.noColor = noColor;
        return this;
    }

    boolean hideNoButton = false;

    /**
     * Only stores the flag; initView applies it through hideNoButton.
     */
    public void setHideNoButton(boolean hideNoButton) {
        this.hideNoButton = hideNoButton;
    }

    /**
     * Touches the views directly, so it works only after onCreate has found them; the divider is
     * hidden together with the button.
     */
    public void hideNoButton() {
        no.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }


    /**
     * 取消按钮被点击了的监听器
     */
    public interface onNoOnclickListener {
        public void onNoClick();
    }

    /**
     * 确定按钮被点击了的监听器
     */
    public interface onYesOnclickListener {
        public void onYesClick(String selDayStr);
    }
}
