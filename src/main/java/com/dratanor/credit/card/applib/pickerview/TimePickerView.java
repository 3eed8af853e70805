/*
 * Builds six wheels, one per field from year to second, and keeps the chosen value of each in
 * mValue, with the month 1-based. A wheel only knows an index, so mMin holds the value its index 0
 * stands for, and value = mMin + index. Turning a wheel stores the new value and calls
 * updateWheels for the columns to its right, which re-derive their ranges from startDate and
 * endDate and clamp their values. mUpdating keeps the adapter and item changes made there from
 * firing the listener again. OK builds a Calendar from mValue and passes it to the listener with
 * the view given to show.
 */
package com.dratanor.credit.card.applib.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.widget.wheel.AbstractWheelTextAdapter;
import com.dratanor.credit.card.applib.widget.wheel.OnWheelChangedListener;
import com.dratanor.credit.card.applib.widget.wheel.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器: 年月日时分秒滚轮(setType 决定显示哪几列), 可选范围 setRangDate, 确定时回调所选时间
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /**
     * This index order is the column order everywhere else: mWheels, mValue, mMin, type and labels
     * all use 0 for year up to 5 for seconds.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder mBuilder;
    private final View mRoot;
    private final WheelView[] mWheels = new WheelView[6];
    private final int[] mValue = new int[6]; // 年, 月(1-12), 日, 时, 分, 秒
    /**
     * The value shown at index 0 of each wheel; with a year range starting at 1900, index 124
     * means 2024.
     */
    private final int[] mMin = new int[6];
    /**
     * Set during updateWheels so the listener ignores the changes it causes; without it each
     * setCurrentItem would recurse into another update.
     */
    private boolean mUpdating;
    private Dialog mDialog;
    private View mShowView;

    private TimePickerView(Builder builder) {
        mBuilder = builder;
        Context context = builder.context;
        // Inflated with no parent, because show later puts it into the dialog or the decor
        // container.
        mRoot = LayoutInflater.from(context).inflate(R.layout.lib_picker_time, null);
        mRoot.findViewById(R.id.lib_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRoot.findViewById(R.id.lib_picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // clear() zeroes the fields that set() does not touch, so milliseconds are 0
                // rather than taken from the current time.
                c.clear();
                // Hidden columns still count: their values come from the initial date, clamped, so
                // a date-only picker still returns that date's hour, minute and second.
                c.set(mValue[0], mValue[1] - 1, mValue[2], mValue[3], mValue[4], mValue[5]);
                if (mBuilder.listener != null) mBuilder.listener.onTimeSelect(c.getTime(), mShowView);
                dismiss();
            }
        });
        // Without setDate the picker opens on the current time; a date outside the range is
        // clamped by the first updateWheels.
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        LinearLayout box = (LinearLayout) mRoot.findViewById(R.id.lib_picker_wheels);
        for (int i = 0; i < 6; i++) {
            // Calendar months run from 0, so a March date reads 2 and is stored as 3.
            mValue[i] = date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            WheelView wheel = new WheelView(context);
            wheel.setVisibleItems(7);
            wheel.setDividerColor(builder.dividerColor);
            // Zero width with weight 1 makes the visible wheels share the row equally, and a GONE
            // wheel takes no space.
            box.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            wheel.setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            // A separate label view is added only in center-label mode; otherwise updateWheels
            // hands the label to NumberAdapter, which appends it to each item.
            if (builder.centerLabel && builder.type[i] && !TextUtils.isEmpty(builder.labels[i])) {
                TextView label = new TextView(context);
                label.setText(builder.labels[i]);
                label.setTextSize(builder.contentSize);
                box.addView(label);
            }
            final int col = i;
            wheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    if (mUpdating) return;
                    // newValue is a wheel index, turned back into a field value through mMin.
                    mValue[col] = mMin[col] + newValue;
                    // Columns to the left bound the ranges of those to the right, so only the
                    // latter are rebuilt. After the seconds wheel, from is 6 and nothing is
                    // rebuilt.
                    updateWheels(col + 1);
                }
            });
            mWheels[i] = wheel;
        }
        updateWheels(0);
    }

    /**
     * 从第 from 列起按起止日期重算可选范围, 并把已选值限制在范围内
     */
    private void updateWheels(int from) {
        Calendar s = mBuilder.startDate, e = mBuilder.endDate;
        int sy = s.get(Calendar.YEAR), sm = s.get(Calendar.MONTH) + 1, sd = s.get(Calendar.DAY_OF_MONTH);
        int ey = e.get(Calendar.YEAR), em = e.get(Calendar.MONTH) + 1, ed = e.get(Calendar.DAY_OF_MONTH);
        mUpdating = true;
        for (int i = from; i < 6; i++) {
            // Read on every pass so the day range uses the year and month just clamped earlier in
            // the same loop.
            int y = mValue[0], m = mValue[1];
            int min, max;
            if (i == 0) {
                min = sy;
                max = ey;
            } else if (i == 1) {
                // The month is limited only in the boundary years; for example, a range starting
                // 2020-03 gives 3..12 in 2020 and 1..12 in 2021.
                min = y == sy ? sm : 1;
                max = y == ey ? em : 12;
            } else if (i == 2) {
                min = y == sy && m == sm ? sd : 1;
                // The last day of the month comes from the calendar, so February 2024 gives 29. In
                // the end month the range's own day caps it, for example 10 for an end of
                // 2021-02-10.
                max = y == ey && m == em ? ed : day(y, m - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
            } else {
                // Time columns always cover the full day; the times in startDate and endDate play
                // no part.
                min = 0;
                max = i == 3 ? 23 : 59;
            }
            // Clamps into the new range; for example, day 31 becomes 30 when the month changes to
            // April.
            mValue[i] = Math.max(min, Math.min(max, mValue[i]));
            mMin[i] = min;
            // A new adapter per rebuild, so the item count matches the new range.
            mWheels[i].setViewAdapter(new NumberAdapter(min, max, mBuilder.centerLabel ? "" : mBuilder.labels[i]));
            // The item index is the value minus the range start.
            mWheels[i].setCurrentItem(mValue[i] - min);
        }
        mUpdating = false;
    }

    /**
     * 显示; v 会在回调 onTimeSelect 时原样传回
     */
    public void show(View v) {
        // Kept so the OK handler can hand the same view back.
        mShowView = v;
        if (mBuilder.decorView != null) {
            // Added only once; a second show while attached only updates the stored view.
            if (mRoot.getParent() == null)
                mBuilder.decorView.addView(mRoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            return;
        }
        // Made on the first show and reused, so the wheels keep their state between shows.
        if (mDialog == null) {
            mDialog = new Dialog(mBuilder.context, R.style.Dialog_Dy_bottom);
            mDialog.setContentView(mRoot);
            mDialog.setCanceledOnTouchOutside(true);
            Window window = mDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mDialog.show();
    }

    /**
     * The dialog keeps mRoot when dismissed; in container mode the view is removed, and the next
     * show adds it back.
     */
    private void dismiss() {
        if (mDialog != null) mDialog.dismiss();
        else if (mRoot.getParent() != null) ((ViewGroup) mRoot.getParent()).removeView(mRoot);
    }

    /**
     * The month is 0-based, and clear() leaves the time at midnight.
     */
    private static Calendar day(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c;
    }

    private class NumberAdapter extends AbstractWheelTextAdapter {
        private final int min, max;
        private final String label;

        NumberAdapter(int min, int max, String label) {
            super(mBuilder.context, R.layout.lib_picker_item, 0, -1, mBuilder.contentSize, mBuilder.contentSize);
            this.min = min;
            this.max = max;
            // A null label would print as "null" after each number, so it becomes empty.
            this.label = label == null ? "" : label;
        }

        @Override
        public int getItemsCount() {
            // One item per value from min to max inclusive, so 1900..2100 gives 201 items.
            return max - min + 1;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // For example, min 1, index 4 and label 月 give 5月.
            return (min + index) + label;
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        /**
         * setType must pass at least six entries, because the constructor reads type[0] to
         * type[5].
         */
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private boolean centerLabel = true;
        private int dividerColor = Color.LTGRAY;
        private int contentSize = 18;
        private Calendar date;
        /**
         * The default range is 1900-01-01 to 2100-12-31; months are 0-based in day().
         */
        private Calendar startDate = day(1900, 0, 1);
        private Calendar endDate = day(2100, 11, 31);
        private ViewGroup decorView;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * 是否显示 年 月 日 时 分 秒 各列
         */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /**
         * true: 单位只在选中行旁显示一次; false: 每项文字后都带单位
         */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /**
         * Both calendars are kept by reference and read again by each updateWheels; the start is
         * expected not to be after the end.
         */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /**
         * 显示在该容器底部; null 时以底部对话框显示
         */
        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        /**
         * Wheels, listeners and the initial clamp are all set up here, before any show.
         */
        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
