/*
 * Builds a dialog with three linked wheels for picking a year, month and day, and passes the
 * picked strings to a WinCalendarListener when OK is tapped. The constructor reads today's date
 * and fills the year list first. It then inflates the layout and wires the wheels. The wheel
 * adapters read three shared label lists. createMonthList and createDayList clear and refill those
 * same lists whenever the year or month wheel stops scrolling. The type string sets the range: "0"
 * ends at today, "1" starts at today, and any other value spans ten years either side.
 */
package com.dratanor.credit.card.applib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.widget.wheel.AbstractWheelTextAdapter;
import com.dratanor.credit.card.applib.widget.wheel.OnWheelChangedListener;
import com.dratanor.credit.card.applib.widget.wheel.OnWheelScrollListener;
import com.dratanor.credit.card.applib.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 选择日期
 */
public class WinDialogCalendar {

    /**
     * Created once in WinDialogInit; afterwards it is only shown or dismissed through show.
     */
    private Dialog mDialog;
    private Context mContext;
    // 字体感大小
    private int sizeMax = 16;
    /**
     * sizeMax is passed to each adapter and, plus two, becomes the size of the highlighted label
     * in setTextViewSize; sizeMin is used for every other label.
     */
    private int sizeMin = 13;
    // 时间
    private WheelView mWheel0, mWheel1, mWheel2;
    /**
     * dataYear is filled once by createYear and never cleared. dataMonth and dataDay are cleared
     * and refilled on each rebuild. Adapters keep references to these lists rather than copies, so
     * they show the contents of the latest rebuild.
     */
    private ArrayList<String> dataYear = new ArrayList();
    private ArrayList<String> dataMonth = new ArrayList();
    private ArrayList<String> dataDay = new ArrayList();
    private WidgetWlAdapter mAdapter0, mAdapter1, mAdapter2;
    /**
     * Compared with TextUtils.equals, so null or any unlisted value takes the
     * ten-years-either-side branch.
     */
    private String dataType;//0 截至今天 1 从今天起 其他 前后十年
    private int mCurY; //当前年份
    /**
     * Stored 1-based (Calendar.MONTH plus one), so mCurM - 1 is this month's index in a full month
     * list.
     */
    private int mCurM; //当前月份
    private int mCurD; //当前天数

    private WinCalendarListener mSelectListener;//回调接口

    /**
     * 创建
     *
     * @param ctx
     */
    public WinDialogCalendar(Context ctx, String type) {
        mContext = ctx;
        dataType = type;
        // dataType must already be set here, because getCurrentDay calls createYear, which picks
        // its range from it. getCurrentDay must also run before WinDialogInit, whose title and
        // wheel positions use today's date.
        getCurrentDay();
        WinDialogInit();
    }

    /**
     * 设置回调接口
     *
     * @param listener
     */
    public void setSelectListener(WinCalendarListener listener) {
        // With no listener set, OK only closes the dialog.
        mSelectListener = listener;
    }

    //初始化弹框
    private void WinDialogInit() {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.win_dialog_calendar, null);

        //标题
        TextView mTitle = (TextView) mView.findViewById(R.id.win_date_title);
        // Month and day are not zero-padded here: month 3 and day 5 appear as 3 and 5, unlike the
        // 03 and 05 on the wheels.
        mTitle.setText("选择日期\n 当前日期:" + mCurY + "-" + mCurM + "-" + mCurD);

        //wheel view
        initWheel(mView);

        mView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wheel indices are mapped back through the shared lists, which hold the labels of
                // the most recent rebuild.
                String mYear = dataYear.get(mWheel0.getCurrentItem());
                // In a leap year, February is labelled "02\r" by createMonthList, so the listener
                // can receive the month with that trailing carriage return.
                String mMonth = dataMonth.get(mWheel1.getCurrentItem());
                String mDay = dataDay.get(mWheel2.getCurrentItem());

                if (mSelectListener != null)
                    mSelectListener.onSelect(mYear, mMonth, mDay);

                // The dialog closes after the callback whether or not a listener is set.
                show(false);
            }
        });
        mView.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(false);
            }
        });

        mDialog = new Dialog(mContext, R.style.Dialog_Dy);
        // Back key and touch outside both close the dialog without calling the listener.
        mDialog.setCancelable(true);
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Reads today's date from the default Calendar, then fills the year list, which needs both
     * mCurY and dataType.
     */
    private void getCurrentDay() {
        Calendar cal = Calendar.getInstance();
        mCurY = cal.get(Calendar.YEAR);
        mCurM = (cal.get(Calendar.MONTH) + 1);
        mCurD = cal.get(Calendar.DAY_OF_MONTH);
        createYear();
    }

    /**
     * true shows the dialog and false dismisses it; OK and cancel both use false.
     */
    public void show(boolean h) {
        if (h) {
            mDialog.show();
        } else {
            mDialog.dismiss();
        }
    }


    /**
     * Wires the wheel listeners first. It then builds the starting adapters from the first year in
     * the list and finally moves the wheels to their starting items according to the type.
     */
    private void initWheel(View mView) {
        mWheel0 = (WheelView) mView.findViewById(R.id.wheel_view1);
        mWheel1 = (WheelView) mView.findViewById(R.id.wheel_view2);
        mWheel2 = (WheelView) mView.findViewById(R.id.wheel_view3);

        // Fires whenever the year wheel's current item changes and only restyles the year labels;
        // month and day are rebuilt when scrolling finishes.
        mWheel0.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String mTagTxt = (String) mAdapter0.getItemText(wheel.getCurrentItem());
                setTextViewSize(mTagTxt, mAdapter0, "年");
            }
        });

        mWheel0.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String mTagTxt = (String) mAdapter0.getItemText(wheel.getCurrentItem());
                // When the year changes, a fresh month list and adapter are built and the month
                // wheel goes back to its first item; the day wheel is rebuilt for that first month.
                mAdapter1 = new WidgetWlAdapter(mContext, createMonthList(mTagTxt));
                mWheel1.setVisibleItems(7);
                mWheel1.setViewAdapter(mAdapter1);
                mWheel1.setCyclic(true);
                mWheel1.setCurrentItem(0);
                // dataMonth was just refilled above, so index 0 is the new year's first month.
                // That is January, except for type "1" in the current year, where it is this
                // month.
                mAdapter2 = new WidgetWlAdapter(mContext, createDayList(mTagTxt, dataMonth.get(0)));
                mWheel2.setViewAdapter(mAdapter2);
                mWheel2.setCurrentItem(0);
                setTextViewSize(mTagTxt, mAdapter0, "年");
            }
        });

        mWheel1.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String mTagTxt = (String) mAdapter1.getItemText(wheel.getCurrentItem());
                setTextViewSize(mTagTxt, mAdapter1, "月");
                // Only the day list depends on the month. The year label comes from dataYear,
                // which does not change after creation.
                String mYear = dataYear.get(mWheel0.getCurrentItem());
                String mMoth = dataMonth.get(wheel.getCurrentItem());
                // For type "1" in this month, the new list starts at today, so item 0 is today.
                // For type "0" it ends at today.
                mAdapter2 = new WidgetWlAdapter(mContext, createDayList(mYear, mMoth));
                mWheel2.setVisibleItems(7);
                mWheel2.setViewAdapter(mAdapter2);
                mWheel2.setCyclic(true);
                mWheel2.setCurrentItem(0);
            }
        });

        mWheel2.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Day changes only restyle the labels; the day wheel is read again only when OK is
                // tapped.
                String mTagTxt = (String) mAdapter2.getItemText(wheel.getCurrentItem());
                setTextViewSize(mTagTxt, mAdapter2, "日");

            }
        });

        // createYear returns the list already filled in getCurrentDay, so this call and the calls
        // below add no entries.
        mAdapter0 = new WidgetWlAdapter(mContext, createYear());
        mWheel0.setVisibleItems(7);
        mWheel0.setViewAdapter(mAdapter0);
        mWheel0.setCyclic(true);
        mWheel0.setCurrentItem(0);
        // Month and day wheels start from the first year in the list; for type "0" they are rebuilt
        // below for the current year, otherwise the year index set below is not fed back into them
        // until the year wheel next finishes scrolling.
        mAdapter1 = new WidgetWlAdapter(mContext, createMonthList(createYear().get(0)));
        mWheel1.setVisibleItems(7);
        mWheel1.setViewAdapter(mAdapter1);
        mWheel1.setCyclic(true);
        mWheel1.setCurrentItem(0);
        String year = createYear().get(0);
        // Calling createMonthList again clears and refills dataMonth with the same months, so
        // mAdapter1, which holds that list, still shows the same items.
        String month = createMonthList(year).get(0);
        mAdapter2 = new WidgetWlAdapter(mContext, createDayList(year, month));
        mWheel2.setVisibleItems(7);
        mWheel2.setViewAdapter(mAdapter2);
        mWheel2.setCyclic(true);
        mWheel2.setCurrentItem(0);
        // For type "1" every list already starts at today: the first year is this year, the months
        // start at this month and the days start at today, so index 0 selects today on all three
        // wheels.
        if (TextUtils.equals("1", dataType)) {
            mWheel0.setCurrentItem(0);
            mWheel1.setCurrentItem(0);
            mWheel2.setCurrentItem(0);
        } else if (TextUtils.equals("0", dataType)) {
            // The list runs from mCurY-10 to mCurY, eleven entries, so index 10 is the current
            // year. The month and day lists are rebuilt for that year so that mCurM - 1 selects
            // this month and mCurD - 1 selects today.
            mWheel0.setCurrentItem(10);
            mAdapter1 = new WidgetWlAdapter(mContext, createMonthList("" + mCurY));
            mWheel1.setViewAdapter(mAdapter1);
            mWheel1.setCurrentItem(mCurM - 1);
            // Reading the label from dataMonth keeps the leap-year "02\r" marker, so createDayList
            // gives February 29 days when due.
            mAdapter2 = new WidgetWlAdapter(mContext, createDayList("" + mCurY, dataMonth.get(mCurM - 1)));
            mWheel2.setViewAdapter(mAdapter2);
            mWheel2.setCurrentItem(mCurD - 1);
        } else {
            // The 21 years run from mCurY-10 to mCurY+10, so index 10 is again the current year.
            // The twelve-month and 31-day lists built above are long enough for mCurM - 1 and
            // mCurD - 1.
            mWheel0.setCurrentItem(10);
            mWheel1.setCurrentItem(mCurM - 1);
            mWheel2.setCurrentItem(mCurD - 1);
        }
    }

    /**
     * 年
     *
     * @return
     */
    private List<String> createYear() {
        // Fills the list only while it is empty, so it runs once and later calls just return it.
        // Type "1" gives mCurY to mCurY+10 and type "0" gives mCurY-10 to mCurY, 11 entries each.
        // Any other type gives mCurY-10 to mCurY+10, 21 entries.
        if (dataYear != null && dataYear.isEmpty()) {
            if (TextUtils.equals("1", dataType)) {
                for (int i = mCurY; i < (mCurY + 11); i++) {
                    dataYear.add("" + i);
                }
            } else if (TextUtils.equals("0", dataType)) {
                for (int i = (mCurY - 10); i <= mCurY; i++) {
                    dataYear.add("" + i);
                }
            } else {
                for (int i = (mCurY - 10); i < (mCurY + 11); i++) {
                    dataYear.add("" + i);
                }
            }
        }
        return dataYear;
    }

    /**
     * 月份
     *
     * @param tagTxt
     * @return
     */
    private List<String> createMonthList(String tagTxt) {
        // Clears and refills the shared dataMonth list and returns that same list, so every
        // adapter built from it sees the new months.
        dataMonth.clear();
        // tagTxt must be a plain integer string; otherwise Integer.parseInt throws
        // NumberFormatException.
        int year = Integer.parseInt(tagTxt);
        // Gregorian leap test: divisible by 4 but not by 100, or divisible by 400. In leap years
        // February is labelled "02\r" so that createDayList can tell it from "02" and give it 29
        // days.
        if (((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)) {
            // Only the current year is trimmed: type "1" lists this month to December, type "0"
            // lists January to this month. For other types the current year gets all twelve
            // months.
            if ((TextUtils.equals("1", dataType) || TextUtils.equals("0", dataType)) && (year == this.mCurY)) {
                if (TextUtils.equals("1", dataType)) {
                    // Type "1" lists this month through December, 13 - mCurM entries; for example,
                    // mCurM 10 gives 10, 11, 12.
                    String[] tmp = new String[13 - mCurM];
                    for (int i = 0; i < (13 - mCurM); i++) {
                        int t = (mCurM + i);
                        // Single digits get a leading zero so the labels match the fixed strings
                        // that createDayList compares against.
                        if (t < 10) {
                            if (t == 2) {
                                tmp[i] = "02\r";
                            } else {
                                tmp[i] = "0" + t;
                            }
                        } else {
                            tmp[i] = "" + t;
                        }
                    }
                    dataMonth.addAll(Arrays.asList(tmp));
                } else if (TextUtils.equals("0", dataType)) {
                    // Type "0" lists January through this month, mCurM entries; for example, mCurM
                    // 3 in a leap year gives 01, 02\r, 03.
                    String[] tmp = new String[mCurM];
                    for (int i = 0; i < mCurM; i++) {
                        int t = i + 1;
                        if (t < 10) {
                            if (t == 2) {
                                tmp[i] = "02\r";
                            } else {
                                tmp[i] = "0" + t;
                            }
                        } else {
                            tmp[i] = "" + t;
                        }
                    }
                    dataMonth.addAll(Arrays.asList(tmp));
                }
            } else {
                String[] tmp = new String[]{"01", "02\r", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
                dataMonth.addAll(Arrays.asList(tmp));
            }
        } else {
            // Same as the leap-year branch, except that February is the plain "02", which
            // createDayList maps to 28 days.
            if ((TextUtils.equals("1", dataType) || TextUtils.equals("0", dataType)) && (year == this.mCurY)) {
                if (TextUtils.equals("1", dataType)) {
                    String[] tmp = new String[13 - mCurM];
                    for (int i = 0; i < (13 - mCurM); i++) {
                        int t = (mCurM + i);
                        if (t < 10) {
                            if (t == 2) {
                                tmp[i] = "02";
                            } else {
                                tmp[i] = "0" + t;
                            }
                        } else {
                            tmp[i] = "" + t;
                        }
                    }
                    dataMonth.addAll(Arrays.asList(tmp));
                } else if (TextUtils.equals("0", dataType)) {
                    String[] tmp = new String[mCurM];
                    for (int i = 0; i < mCurM; i++) {
                        int t = i + 1;
                        if (t < 10) {
                            if (t == 2) {
                                tmp[i] = "02";
                            } else {
                                tmp[i] = "0" + t;
                            }
                        } else {
                            tmp[i] = "" + t;
                        }
                    }
                    dataMonth.addAll(Arrays.asList(tmp));
                }
            } else {
                String[] tmp = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
                dataMonth.addAll(Arrays.asList(tmp));
            }
        }

        return dataMonth;
    }


    /**
     * 天数
     *
     * @param year
     * @param dy_month
     * @return
     */
    private List<String> createDayList(String year, String dy_month) {
        // Clears and refills the shared dataDay list. The month label alone sets the length:
        // "02\r" gives 29, "02" gives 28, and the other labels give 31 or 30.
        dataDay.clear();

        int day;
        //判断大小月及是否闰年,用来确定"日"的数据
        if (TextUtils.equals("02\r", dy_month)) {
            day = 29;
        } else if (TextUtils.equals("02", dy_month)) {
            day = 28;
        } else if (TextUtils.equals("01", dy_month) || TextUtils.equals("03", dy_month) || TextUtils.equals("05", dy_month) ||
                TextUtils.equals("07", dy_month) || TextUtils.equals("08", dy_month) || TextUtils.equals("10", dy_month) ||
                TextUtils.equals("12", dy_month)) {
            day = 31;
        } else if (TextUtils.equals("04", dy_month) || TextUtils.equals("06", dy_month) ||
                TextUtils.equals("09", dy_month) || TextUtils.equals("11", dy_month)) {
            day = 30;
        } else {
            day = 2;
        }
        // cm is this month in the two-digit label form, so it can be compared with dy_month to
        // detect the current year and month.
        String cm;
        if (mCurM < 10) {
            cm = "0" + mCurM;
        } else {
            cm = mCurM + "";
        }

        // Only today's year and month are trimmed. Type "0" ends at today: mCurD 5 gives 01 to 05.
        // Type "1" starts at today and loops day - mCurD + 1 times, so mCurD 28 in a 30-day month
        // gives 28, 29, 30.
        if (TextUtils.equals(year, "" + mCurY) && TextUtils.equals(dy_month, cm)) {
            if (TextUtils.equals("0", dataType)) {
                for (int i = 0; i < mCurD; i++) {
                    int t = i + 1;
                    if (t < 10) {
                        dataDay.add("0" + t);
                    } else {
                        dataDay.add("" + t);
                    }
                }
            } else if (TextUtils.equals("1", dataType)) {
                for (int i = 0; i <= (day - mCurD); i++) {
                    int t = (i + mCurD);
                    if (t < 10) {
                        dataDay.add("0" + t);
                    } else {
                        dataDay.add("" + t);
                    }
                }
            } else {
                for (int i = 0; i < day; i++) {
                    int t = i + 1;
                    if (t < 10) {
                        dataDay.add("0" + t);
                    } else {
                        dataDay.add("" + t);
                    }
                }
            }
        } else {
            // Any month other than the current one gets every day from 01 to its length.
            for (int i = 0; i < day; i++) {
                int t = i + 1;
                if (t < 10) {
                    dataDay.add("0" + t);
                } else {
                    dataDay.add("" + t);
                }
            }
        }

        return dataDay;
    }


    //适配器
    private class WidgetWlAdapter extends AbstractWheelTextAdapter {
        /**
         * Holds a reference to one of the shared lists, so later refills by createMonthList or
         * createDayList change what this adapter reports.
         */
        List<String> list;

        private WidgetWlAdapter(Context context, List<String> list) {
            // calendar_it is the TextView in each item layout that receives getItemText.
            super(context, R.layout.win_dialog_calendar_item, 0, 0, sizeMax, sizeMin);
            this.list = list;
            super.setItemTextResource(R.id.calendar_it);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            // A null list counts as empty, so the wheel shows no items.
            return list != null ? list.size() : 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Returns the raw label, which for a leap February includes the trailing "\r".
            return list.get(index);
        }

    }

    /**
     * 大小变更
     *
     * @param curItem     选中文本
     * @param adapter
     * @param mEndTxtInfo
     */
    private void setTextViewSize(String curItem, WidgetWlAdapter adapter, String mEndTxtInfo) {
        // Walks the item views that getTestViews returns and compares each view's text exactly
        // with curItem. The match gets size sizeMax + 2, which is 18 with the defaults, and black
        // text. Every other view gets sizeMin, 13.
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        // 当前选中的为黑色大字体，其他为小字体
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            String currentText = textvew.getText().toString();
            if (TextUtils.equals(currentText, curItem)) {
                textvew.setTextSize(sizeMax + 2);
                textvew.setText(curItem);
                textvew.setTextColor(Color.BLACK);
            } else {
                textvew.setTextSize(sizeMin);
                textvew.setText(currentText);
            }
        }
    }


    /**
     * 选择框回调接口
     */
    public interface WinCalendarListener {
        /**
         * Receives the labels exactly as listed on the wheels: the year as a decimal string and
         * two-digit month and day, with a leap February carried as "02\r".
         */
        public void onSelect(String year, String month, String day);
    }
}
