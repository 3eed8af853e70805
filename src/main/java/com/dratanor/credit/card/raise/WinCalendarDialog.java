/*
 * Wraps a bottom-styled dialog around a SignCalendarLayout so a caller can pick days and receive
 * them as a list of strings through WinCalendarListener. The dialog is built in the constructor.
 * show re-initialises the calendar and then toggles visibility, so calling it while the dialog is
 * open closes it.
 */
package com.dratanor.credit.card.raise;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.time.views.SignCalendarLayout;
import com.dratanor.credit.card.util.OnOperateListener;

import java.util.List;

/**
 * 日历日期选择
 */
public class WinCalendarDialog {

    private Dialog dialog;
    private WinCalendarListener listener;
    /**
     * Confirm passes dataIndex, "ok" and the selected days to the listener, or toasts a prompt
     * when none is selected. Cancel only falls through to the dismiss below, and other ids return
     * early.
     */
    private View.OnClickListener clickReason = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.raise_btn_ok://确定
                    if (listener != null && calendarLay != null) {
                        List<String> listSel = calendarLay.getSelectDay();
                        if (listSel.size() > 0) {
                            if (dialog != null) dialog.dismiss();
                            listener.operate(dataIndex, "ok", listSel);
                        } else ToastUtils.showToast(mCtx, "请选择日期");
                    }
                    break;
                case R.id.raise_btn_no://取消
                    break;
                default:
                    return;
            }
            // Both buttons end here, so the dialog closes after any confirm or cancel tap.
            if (dialog != null) dialog.dismiss();
        }
    };
    private Context mCtx;
    private SignCalendarLayout calendarLay;
    private int dataIndex;//位置

    public WinCalendarDialog(Context ctx) {
        mCtx = ctx;
        initDialog();
    }

    public void setOnOperateListener(WinCalendarListener l) {
        this.listener = l;
    }

    /**
     * isInit and codeId go straight to the calendar's initDate before the dialog is shown or
     * hidden.
     */
    public void show(boolean isInit, String codeId) {
        if (dialog == null) initDialog();
        if (calendarLay != null) calendarLay.initDate(isInit, codeId, true);
        if (dialog.isShowing()) dialog.dismiss();
        else dialog.show();
    }

    private void initDialog() {
        View contentView = LayoutInflater.from(mCtx).inflate(R.layout.raise_win_calendar, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);

        //1.绑定监听
        contentView.findViewById(R.id.raise_btn_ok).setOnClickListener(clickReason);
        contentView.findViewById(R.id.raise_btn_no).setOnClickListener(clickReason);

        //2.日历
        calendarLay = (SignCalendarLayout) contentView.findViewById(R.id.sign_calendar);
        calendarLay.setOperateListener(new OnOperateListener() {
            @Override
            public void operate(int position, String action, String data) {
                // Only the "monthAfter" event is acted on, by toasting the text the calendar
                // sends.
                if (TextUtils.equals("monthBefore", action)) {

                } else if (TextUtils.equals("monthAfter", action)) {
                    ToastUtils.showToast(mCtx, data);
                }
            }
        });
    }

    public interface WinCalendarListener {
        void operate(int position, String action, List<String> listDate);
    }
}
