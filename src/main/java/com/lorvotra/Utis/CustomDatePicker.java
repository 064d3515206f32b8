/*
 * Dialog anchored to the bottom, with five wheels for year, month, day, hour and minute, bounded
 * by begin and end times parsed at construction. show loads a date into the wheels, and a change
 * of year or month resets the day wheel's maximum to that month's length. Confirm builds a
 * Calendar from the wheels, clamps it to the bounds and reports its milliseconds to Callback.
 */
package com.lorvotra.Utis;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.lorvotra.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

//日期时间选择器：年月日（时分），选中的时间戳通过 Callback 返回
public class CustomDatePicker implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    /**
     * Receives the chosen moment as epoch milliseconds, already pulled within the begin and end
     * bounds.
     */
    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private Context mContext;
    private Callback mCallback;
    /**
     * Parsed once with seconds and milliseconds set to zero, so comparisons work at minute
     * precision.
     */
    private Calendar mBeginTime, mEndTime;
    private Dialog mPickerDialog;
    private NumberPicker mYear, mMonth, mDay, mHour, mMinute;

    /**
     * @param beginDateStr 最早时间 yyyy-MM-dd HH:mm
     * @param endDateStr   最晚时间 yyyy-MM-dd HH:mm
     */
    public CustomDatePicker(Context context, Callback callback, String beginDateStr, String endDateStr) {
        mContext = context;
        mCallback = callback;
        mBeginTime = str2Calendar(beginDateStr);
        mEndTime = str2Calendar(endDateStr);
        initView();
    }

    private void initView() {
        mPickerDialog = new Dialog(mContext, R.style.testDialog);
        mPickerDialog.setContentView(R.layout.customdatepicker_layout);
        Window window = mPickerDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        mPickerDialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mPickerDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);
        // Only the year wheel uses the bounds; the other wheels span their full ranges, and clamp
        // on confirm moves an out-of-range choice to the nearest bound.
        mYear = initPicker(R.id.np_year, mBeginTime.get(Calendar.YEAR), mEndTime.get(Calendar.YEAR));
        mMonth = initPicker(R.id.np_month, 1, 12);
        mDay = initPicker(R.id.np_day, 1, 31);
        mHour = initPicker(R.id.np_hour, 0, 23);
        mMinute = initPicker(R.id.np_minute, 0, 59);
    }

    private NumberPicker initPicker(int id, int min, int max) {
        NumberPicker picker = (NumberPicker) mPickerDialog.findViewById(id);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Keeps the wheel's inner text field from taking focus, so no keyboard opens and values
        // change only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(this);
        return picker;
    }

    // 年、月变化后更新当月天数
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == mYear || picker == mMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            // Calendar months start at 0, hence the minus one. For a February in a non-leap year
            // this yields 28, and the day wheel drops its value to 28 if it was higher.
            calendar.set(mYear.getValue(), mMonth.getValue() - 1, 1);
            mDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            Calendar selected = Calendar.getInstance();
            selected.clear();
            // clear left seconds and milliseconds at zero, so the timestamp lands exactly on the
            // minute.
            selected.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue(), mHour.getValue(), mMinute.getValue());
            mCallback.onTimeSelected(clamp(selected).getTimeInMillis());
        }
        mPickerDialog.dismiss();
    }

    /**
     * 显示选择器
     *
     * @param dateStr 当前显示的时间 yyyy-MM-dd HH:mm 或 yyyy-MM-dd
     */
    public void show(String dateStr) {
        Calendar calendar = clamp(str2Calendar(dateStr));
        mYear.setValue(calendar.get(Calendar.YEAR));
        mMonth.setValue(calendar.get(Calendar.MONTH) + 1);
        // The maximum is set before the value; otherwise a day of 31 would be clipped by a shorter
        // month left over from an earlier choice.
        mDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        mDay.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        mHour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        mMinute.setValue(calendar.get(Calendar.MINUTE));
        mPickerDialog.show();
    }

    public void setCancelable(boolean cancelable) {
        mPickerDialog.setCancelable(cancelable);
    }

    // 是否显示时、分
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        int visibility = canShowPreciseTime ? View.VISIBLE : View.GONE;
        mHour.setVisibility(visibility);
        mMinute.setVisibility(visibility);
    }

    // 是否循环滚动
    public void setScrollLoop(boolean canLoop) {
        mYear.setWrapSelectorWheel(canLoop);
        mMonth.setWrapSelectorWheel(canLoop);
        mDay.setWrapSelectorWheel(canLoop);
        mHour.setWrapSelectorWheel(canLoop);
        mMinute.setWrapSelectorWheel(canLoop);
    }

    // 是否显示弹出动画
    public void setCanShowAnim(boolean canShowAnim) {
        // Passing 0 removes the window animation.
        mPickerDialog.getWindow().setWindowAnimations(canShowAnim ? android.R.style.Animation_InputMethod : 0);
    }

    public void onDestroy() {
        mPickerDialog.dismiss();
    }

    // 限制在开始、结束时间之间
    private Calendar clamp(Calendar calendar) {
        if (calendar.before(mBeginTime)) {
            // Returns a copy so callers cannot change the stored bound through the result.
            return (Calendar) mBeginTime.clone();
        }
        if (calendar.after(mEndTime)) {
            return (Calendar) mEndTime.clone();
        }
        return calendar;
    }

    private static Calendar str2Calendar(String dateStr) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Tries the full pattern first, then falls back to the date alone, which leaves hour
            // and minute at 0. If both fail, the calendar keeps the current time.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(dateStr));
        } catch (ParseException e) {
            try {
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(dateStr));
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
