// Stand-in for com.jzxiang.pickerview.TimePickerDialog (TimePickerDialog 1.0.x).
// A support DialogFragment with five NumberPickers (year, month, day, hour, minute) built in code and
// kept inside [min, max]; "sure" calls OnDateSetListener.onDateSet with the picked time (clamped to
// [min, max]) and dismisses, "cancel" just dismisses. The wheel text colours/size are accepted but
// NumberPicker does not let older platforms restyle them, so they are not applied.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private Builder mConfig;

    private NumberPicker pYear, pMonth, pDay, pHour, pMinute;
    // current selection: month 0..11
    private int y, mo, d, h, mi;
    private Calendar minCal, maxCal;

    public TimePickerDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mConfig == null) {
            // re-created by the system without its Builder: nothing to show
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(buildView(getActivity()));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private View buildView(Context context) {
        minCal = Calendar.getInstance();
        minCal.setTimeInMillis(mConfig.mMinMillseconds);
        maxCal = Calendar.getInstance();
        maxCal.setTimeInMillis(Math.max(mConfig.mMinMillseconds, mConfig.mMaxMillseconds));
        Calendar cur = Calendar.getInstance();
        cur.setTimeInMillis(clamp(mConfig.mCurrentMillseconds, minCal.getTimeInMillis(), maxCal.getTimeInMillis()));
        y = cur.get(Calendar.YEAR);
        mo = cur.get(Calendar.MONTH);
        d = cur.get(Calendar.DAY_OF_MONTH);
        h = cur.get(Calendar.HOUR_OF_DAY);
        mi = cur.get(Calendar.MINUTE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // top bar: cancel | title | sure
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(mConfig.mThemeColor);
        int pad = dp(context, 12);
        TextView cancel = barText(context, mConfig.mCancelString, pad);
        TextView title = barText(context, mConfig.mTitleString, pad);
        TextView sure = barText(context, mConfig.mSureString, pad);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(sure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        pYear = addWheel(context, wheels, mConfig.mYearText, 1.4f);
        pMonth = addWheel(context, wheels, mConfig.mMonthText, 1f);
        pDay = addWheel(context, wheels, mConfig.mDayText, 1f);
        pHour = addWheel(context, wheels, mConfig.mHourText, 1f);
        pMinute = addWheel(context, wheels, mConfig.mMinuteText, 1f);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        refresh();

        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == pYear) {
                    y = newVal;
                } else if (picker == pMonth) {
                    mo = newVal - 1;
                } else if (picker == pDay) {
                    d = newVal;
                } else if (picker == pHour) {
                    h = newVal;
                } else {
                    mi = newVal;
                }
                refresh();
            }
        };
        pYear.setOnValueChangedListener(changed);
        pMonth.setOnValueChangedListener(changed);
        pDay.setOnValueChangedListener(changed);
        pHour.setOnValueChangedListener(changed);
        pMinute.setOnValueChangedListener(changed);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long millis = getCurrentMillSeconds();
                if (mConfig.mCallBack != null) {
                    mConfig.mCallBack.onDateSet(TimePickerDialog.this, millis);
                }
                dismiss();
            }
        });
        return root;
    }

    // the picked time, clamped to [min, max]
    private long getCurrentMillSeconds() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, mo, d, h, mi, 0);
        return clamp(c.getTimeInMillis(), minCal.getTimeInMillis(), maxCal.getTimeInMillis());
    }

    // keeps every field inside the range its higher fields allow, then updates the wheels
    private void refresh() {
        int minY = minCal.get(Calendar.YEAR), maxY = maxCal.get(Calendar.YEAR);
        y = clampInt(y, minY, maxY);
        boolean atMin = y == minY, atMax = y == maxY;
        int moLo = atMin ? minCal.get(Calendar.MONTH) : 0;
        int moHi = atMax ? maxCal.get(Calendar.MONTH) : 11;
        mo = clampInt(mo, moLo, moHi);
        atMin = atMin && mo == moLo;
        atMax = atMax && mo == moHi;
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(y, mo, 1);
        int dLo = atMin ? minCal.get(Calendar.DAY_OF_MONTH) : 1;
        int dHi = atMax ? maxCal.get(Calendar.DAY_OF_MONTH) : month.getActualMaximum(Calendar.DAY_OF_MONTH);
        d = clampInt(d, dLo, dHi);
        atMin = atMin && d == dLo;
        atMax = atMax && d == dHi;
        int hLo = atMin ? minCal.get(Calendar.HOUR_OF_DAY) : 0;
        int hHi = atMax ? maxCal.get(Calendar.HOUR_OF_DAY) : 23;
        h = clampInt(h, hLo, hHi);
        atMin = atMin && h == hLo;
        atMax = atMax && h == hHi;
        int miLo = atMin ? minCal.get(Calendar.MINUTE) : 0;
        int miHi = atMax ? maxCal.get(Calendar.MINUTE) : 59;
        mi = clampInt(mi, miLo, miHi);

        setRange(pYear, minY, maxY, y);
        setRange(pMonth, moLo + 1, moHi + 1, mo + 1);
        setRange(pDay, dLo, dHi, d);
        setRange(pHour, hLo, hHi, h);
        setRange(pMinute, miLo, miHi, mi);
    }

    private void setRange(NumberPicker p, int lo, int hi, int value) {
        p.setMinValue(Math.min(lo, p.getMaxValue()));
        p.setMaxValue(hi);
        p.setMinValue(lo);
        p.setValue(value);
        p.setWrapSelectorWheel(mConfig.mCyclic);
    }

    private NumberPicker addWheel(Context context, LinearLayout parent, String label, float weight) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(0);
        picker.setMaxValue(0);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        TextView tv = new TextView(context);
        tv.setText(label);
        // In the library this colour paints the selected wheel item. Here it only colours the unit
        // label beside each wheel.
        tv.setTextColor(mConfig.mWheelItemTextSelectorColor);
        parent.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return picker;
    }

    private static TextView barText(Context context, String text, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static long clamp(long v, long lo, long hi) {
        return v < lo ? lo : (v > hi ? hi : v);
    }

    private static int clampInt(int v, int lo, int hi) {
        return v < lo ? lo : (v > hi ? hi : v);
    }

    public static class Builder {
        OnDateSetListener mCallBack;
        String mCancelString = "取消";
        String mSureString = "确定";
        String mTitleString = "";
        String mYearText = "";
        String mMonthText = "";
        String mDayText = "";
        String mHourText = "";
        String mMinuteText = "";
        boolean mCyclic = true;
        long mMinMillseconds = 0;
        long mMaxMillseconds = System.currentTimeMillis() + 25L * 365 * 24 * 60 * 60 * 1000;
        long mCurrentMillseconds = System.currentTimeMillis();
        int mThemeColor = Color.parseColor("#2F8CEB");
        Type mType = Type.ALL;
        int mWheelItemTextNormalColor = Color.GRAY;
        int mWheelItemTextSelectorColor = Color.BLACK;
        int mWheelItemTextSize = 12;

        public Builder() {
        }

        public Builder setCallBack(OnDateSetListener listener) {
            mCallBack = listener;
            return this;
        }

        public Builder setCancelStringId(String left) {
            mCancelString = left;
            return this;
        }

        public Builder setSureStringId(String right) {
            mSureString = right;
            return this;
        }

        public Builder setTitleStringId(String title) {
            mTitleString = title;
            return this;
        }

        public Builder setYearText(String year) {
            mYearText = year;
            return this;
        }

        public Builder setMonthText(String month) {
            mMonthText = month;
            return this;
        }

        public Builder setDayText(String day) {
            mDayText = day;
            return this;
        }

        public Builder setHourText(String hour) {
            mHourText = hour;
            return this;
        }

        public Builder setMinuteText(String minute) {
            mMinuteText = minute;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            mCyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            mMinMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            mMaxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            mCurrentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            mThemeColor = color;
            return this;
        }

        /**
         * The stub's Type has only ALL, so all five wheels are always shown. The library's other
         * Type values, which show fewer wheels, do not exist here.
         */
        public Builder setType(Type type) {
            mType = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            mWheelItemTextNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            mWheelItemTextSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            mWheelItemTextSize = size;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.mConfig = this;
            return dialog;
        }
    }
}
