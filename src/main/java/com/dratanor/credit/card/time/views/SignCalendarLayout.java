/*
 * Draws a month calendar: a title with arrows, a Sunday-first weekday row and a 7-column
 * RecyclerView grid. Every change ends in fillMonth, which rebuilds listDay from month, markDays
 * and selectDays and notifies the adapter. initDate sets the mode and marks, and may reset to the
 * current month. Arrow clicks move month and report to operateListener. Cell clicks toggle a date
 * in selectDays, but only in MULTIPLE mode. The constructor sets month before its first fillMonth,
 * because fillMonth reads it.
 */
package com.dratanor.credit.card.time.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.time.cons.DPMode;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * 月历: 签到页标记已签到日; 选择模式(多选)下可翻月并点选日期 (yyyy-MM-dd)
 */
public class SignCalendarLayout extends LinearLayout implements View.OnClickListener {
    private TextView txtMonth;
    private View btnBefore, btnAfter;
    private SignCalendarAdapter adapter;
    /**
     * The list handed to the adapter. fillMonth clears and refills this same object instead of
     * replacing it.
     */
    private List<SignCalendarBean> listDay = new ArrayList<>();
    /**
     * Unpadded day numbers with no month attached, so the same days are marked in whichever month
     * is shown.
     */
    private Set<String> markDays = new HashSet<>();//每月标记的日
    /**
     * Dates as zero-padded yyyy-MM-dd, so text order equals date order. This keeps getSelectDay
     * ascending, and the selection survives month changes.
     */
    private TreeSet<String> selectDays = new TreeSet<>();
    private DPMode mode = DPMode.NONE;
    /**
     * Kept on the 1st so that DAY_OF_WEEK gives the month's starting weekday, and so month.add
     * never clamps, as adding a month to the 31st would.
     */
    private Calendar month;//当前显示月的1日
    private OnOperateListener operateListener;

    public SignCalendarLayout(Context context) {
        this(context, null);
    }

    public SignCalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.time_sign_calendar, this, true);
        txtMonth = (TextView) findViewById(R.id.calendar_txt_month);
        btnBefore = findViewById(R.id.calendar_btn_before);
        btnAfter = findViewById(R.id.calendar_btn_after);
        btnBefore.setOnClickListener(this);
        btnAfter.setOnClickListener(this);
        LinearLayout week = (LinearLayout) findViewById(R.id.calendar_week);
        // Starts at Sunday to match DAY_OF_WEEK numbering, where Sunday is 1. The blank-cell count
        // in fillMonth depends on this order.
        for (char w : "日一二三四五六".toCharArray()) {
            TextView txt = new TextView(context);
            txt.setText(String.valueOf(w));
            txt.setGravity(Gravity.CENTER);
            week.addView(txt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        RecyclerView recycler = (RecyclerView) findViewById(R.id.calendar_recycler);
        recycler.setLayoutManager(new GridLayoutManager(context, 7));
        recycler.setNestedScrollingEnabled(false);
        adapter = new SignCalendarAdapter(context, listDay);
        adapter.setOnItemClickListener(new OnOperateListener() {
            @Override
            public void operate(int position, String action, String day) {
                // Taps are ignored unless initDate switched on select mode.
                if (mode != DPMode.MULTIPLE) return;
                String date = dateOf(month, Integer.parseInt(day));
                // remove returns false when the date was absent, so one tap adds a date and the
                // next tap removes it.
                if (!selectDays.remove(date)) selectDays.add(date);
                fillMonth();
            }
        });
        recycler.setAdapter(adapter);
        month = firstOfMonth();
        fillMonth();
    }

    public void setOperateListener(OnOperateListener listener) {
        this.operateListener = listener;
    }

    /**
     * @param isInit   回到本月并清空已选
     * @param markDay  要标记的日, 逗号分隔 (如已签到日 "1,2,5" 或还款日 "15")
     * @param isSelect 选择模式: 可翻月, 点选今天及以后的日期
     */
    public void initDate(boolean isInit, String markDay, boolean isSelect) {
        // Called on every refresh. Each call replaces the marks and mode, while the selection
        // persists unless isInit is true.
        mode = isSelect ? DPMode.MULTIPLE : DPMode.NONE;
        markDays.clear();
        if (!TextUtils.isEmpty(markDay)) {
            // Entries that do not parse are skipped. For example, "1,,x,05" yields the marks
            // {"1","5"}, and the leading zero is dropped by parseInt.
            for (String d : markDay.split(",")) {
                try {
                    markDays.add(String.valueOf(Integer.parseInt(d.trim())));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        if (isInit) {
            selectDays.clear();
            month = firstOfMonth();
        }
        // INVISIBLE rather than GONE keeps the header's space, so the title does not shift between
        // modes.
        btnBefore.setVisibility(isSelect ? VISIBLE : INVISIBLE);
        btnAfter.setVisibility(isSelect ? VISIBLE : INVISIBLE);
        fillMonth();
    }

    /**
     * 已选日期 yyyy-MM-dd, 升序
     */
    public List<String> getSelectDay() {
        // Returns a new list, so callers may change it without touching the selection.
        return new ArrayList<>(selectDays);
    }

    @Override
    public void onClick(View v) {
        // Any click not on the after arrow counts as before.
        boolean after = v.getId() == R.id.calendar_btn_after;
        // Calendar.add rolls the year, so one step forward from December shows January of the next
        // year.
        month.add(Calendar.MONTH, after ? 1 : -1);
        fillMonth();
        if (operateListener != null) {
            // Reports +1 or -1, the action name, and the title text just set by fillMonth.
            operateListener.operate(after ? 1 : -1, after ? "monthAfter" : "monthBefore", txtMonth.getText().toString());
        }
    }

    private void fillMonth() {
        listDay.clear();
        // 1日之前按星期补空格
        for (int i = 1; i < month.get(Calendar.DAY_OF_WEEK); i++) {
            // For a month starting on a Wednesday (DAY_OF_WEEK 4), the loop runs for i = 1..3,
            // adding three blanks.
            listDay.add(new SignCalendarBean("null", "", ""));
        }
        // Today's date in the same padded format, so "earlier than today" is a plain text
        // comparison.
        String today = dateOf(Calendar.getInstance(), -1);
        int max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= max; d++) {
            String date = dateOf(month, d);
            String state;
            // The first match wins: selected is "2", marked is "1", past is "3", and the rest are
            // "0". So a marked day that is also selected shows as selected.
            if (selectDays.contains(date)) state = "2";
            else if (markDays.contains(String.valueOf(d))) state = "1";
            else if (date.compareTo(today) < 0) state = "3";
            else state = "0";
            listDay.add(new SignCalendarBean("day", String.valueOf(d), state));
        }
        txtMonth.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
        adapter.notifyDataSetChanged();
    }

    private static Calendar firstOfMonth() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c;
    }

    /**
     * day < 0 取 c 自身的日
     */
    private static String dateOf(Calendar c, int day) {
        // A fixed locale keeps the digits ASCII whatever the device locale. Zero padding keeps the
        // text order matching date order.
        return String.format(Locale.CHINA, "%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                day < 0 ? c.get(Calendar.DAY_OF_MONTH) : day);
    }
}
