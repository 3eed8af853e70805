/*
 * Shows a bottom-floating dialog with two cyclic wheels, one for the month and one for the year,
 * and reports the picked card expiry date through an OnOperateListener. When either wheel stops
 * scrolling, its callback stores the chosen value in strMm or strYy, rewrites the title as
 * "有效期:YY/MM" and enlarges the selected item's text. The confirm view checks that both values are
 * set before it closes the dialog and hands them to the listener. Every other registered view only
 * closes the dialog.
 */
package com.dratanor.credit.card.raise;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.widget.wheel.OnWheelChangedListener;
import com.dratanor.credit.card.applib.widget.wheel.OnWheelScrollListener;
import com.dratanor.credit.card.applib.widget.wheel.WheelView;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.ArrayList;
import java.util.Calendar;

public class WinEnableDateDialog implements View.OnClickListener {
    private Dialog dialog;
    private Context mCtx;
    private WheelView mWheel0, mWheel1;
    private WinEnableDateAdapter mAdapter0, mAdapter1;
    private ArrayList<String> dataYear = new ArrayList<String>();
    private ArrayList<String> dataMonth = new ArrayList<String>();
    private TextView txtTitle;
    /**
     * The selected wheel item is drawn at sizeMax + 2 (18) and the other items at sizeMin (13).
     */
    private int sizeMax = 16;
    private int sizeMin = 13;
    /**
     * Both strings stay empty until the matching wheel finishes a scroll, and onClick treats empty
     * as "not chosen yet".
     */
    private String strMm = "";
    private String strYy = "";

    private OnOperateListener listener;

    public WinEnableDateDialog(Context mCtx) {
        this.mCtx = mCtx;
        initDialog();
    }

    public void setOnOperateListener(OnOperateListener l) {
        listener = l;
    }

    /**
     * Toggles visibility: a call while the dialog is showing dismisses it instead of showing it
     * again.
     */
    public void show() {
        if (dialog == null) initDialog();
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    private void initDialog() {
        View rootView = LayoutInflater.from(mCtx).inflate(R.layout.raise_win_enable_date, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom_float);
        dialog.setCancelable(true);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        View lay = rootView.findViewById(R.id.w_date_lay);
        lay.setOnClickListener(this);
        lay = rootView.findViewById(R.id.w_date_t1);
        lay.setOnClickListener(this);
        lay = rootView.findViewById(R.id.w_date_t2);
        lay.setOnClickListener(this);
        txtTitle = (TextView) rootView.findViewById(R.id.w_date_tit);

        // Zero-pads months below 10, so the list runs "01" to "12" and strMm is always two
        // characters.
        for (int i = 1; i < 13; i++) {
            if (i < 10) {
                dataMonth.add("0" + i);
            } else {
                dataMonth.add(i + "");
            }
        }

        // For current year Y the list holds Y through Y+19, which is 20 entries. If the calendar
        // call throws, the list stays empty.
        try {
            // 生成年列表
            Calendar ca = Calendar.getInstance();
            int year = ca.get(Calendar.YEAR);
            for (int i = year; i < (year + 20); i++) {
                dataYear.add(i + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mWheel0 = (WheelView) rootView.findViewById(R.id.wheel_view_m);
        mWheel1 = (WheelView) rootView.findViewById(R.id.wheel_view_y);

        // 选择月份
        mWheel0.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });

        mWheel0.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {

            }

            // Reads the item text from the adapter by the wheel's current index, so the adapter
            // must already be attached (it is set further down in this method).
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mAdapter0.getItemText(wheel.getCurrentItem());
                strMm = currentText;
                txtTitle.setText("有效期:" + strYy + "/" + strMm);
                setTextViewSize(currentText, mAdapter0, "");
            }
        });
        // 选择年份
        mWheel1.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {

            }

            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mAdapter1.getItemText(wheel.getCurrentItem());
                // substring(2) drops the first two characters, so a four-digit year like "2031" is
                // stored as "31".
                strYy = currentText.substring(2, currentText.length());
                txtTitle.setText("有效期:" + strYy + "/" + strMm);
                setTextViewSize(currentText, mAdapter1, "");
            }
        });
        mAdapter0 = new WinEnableDateAdapter(mCtx, dataMonth);
        mWheel0.setVisibleItems(9);
        mWheel0.setViewAdapter(mAdapter0);
        mWheel0.setCyclic(true);
        // Starting on item 0 shows "01" and the current year, but strMm and strYy stay empty until
        // the user scrolls each wheel.
        mWheel0.setCurrentItem(0);

        mAdapter1 = new WinEnableDateAdapter(mCtx, dataYear);
        mWheel1.setVisibleItems(9);
        mWheel1.setViewAdapter(mAdapter1);
        mWheel1.setCyclic(true);
        mWheel1.setCurrentItem(0);
    }

    /**
     * For each TextView the adapter returns from getTestViews, the one whose text equals the
     * current item gets size 18 and black. Every other view gets size 13 and is reset to its own
     * text. w_txt is not read.
     */
    private void setTextViewSize(String currentItemText, WinEnableDateAdapter adapter, String w_txt) {
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (TextUtils.equals(currentText, currentItemText)) {
                textvew.setTextSize(sizeMax + 2); // 设置字体大小
                textvew.setText(currentItemText);
                textvew.setTextColor(Color.BLACK);

            } else {
                textvew.setTextSize(sizeMin);
                textvew.setText(currentText);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The confirm view returns early, so a failed check leaves the dialog open for another
        // pick. The other two views fall through to the dismiss at the end.
        switch (v.getId()) {
            case R.id.w_date_t2:
                if (null != listener) {
                    if (TextUtils.isEmpty(strMm)) {
                        // Error results use code 0 with a prompt as the second argument. Success
                        // uses code 1 with month and two-digit year, for example 1, "07", "31".
                        listener.operate(0, "请选择月份", strYy);
                    } else if (TextUtils.isEmpty(strYy)) {
                        listener.operate(0, "请选择年份", strYy);
                    } else {
                        if (dialog != null) dialog.dismiss();
                        listener.operate(1, strMm, strYy);
                    }
                }
                return;
            case R.id.w_date_t1:
                break;
            default:
                break;
        }
        if (dialog != null) dialog.dismiss();
    }
}
