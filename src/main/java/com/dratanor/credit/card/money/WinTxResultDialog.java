/*
 * Wraps an Android Dialog that shows a withdrawal result: an icon, a title, an HTML description
 * and one button. Each constructor inflates the default layout or a caller's layout into a
 * Dialog_Dy_bottom dialog and finds the tx_result_* views. setShowDesc fills those views and
 * stores the flag the button later reports. Pressing the button closes the dialog and calls the
 * OnOperateListener with that flag and "confirm". show toggles the dialog between open and closed.
 */
package com.dratanor.credit.card.money;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.util.OnOperateListener;

public class WinTxResultDialog {
    private Context mCtx;
    private Dialog dialog;
    Button btnMenu;
    private TextView txtDesc;
    private TextView txtName;
    private ImageView imgIcon;
    /**
     * Holds the last flagRes given to setShowDesc and is reported as the listener's index. It is 0
     * until setShowDesc runs.
     */
    private int dataIndex;
    private OnOperateListener listener;
    public WinTxResultDialog(Context context) {
        this.mCtx = context;
        initDialog();
    }
    public WinTxResultDialog(Context context, int layoutId) {
        this.mCtx = context;
        initDialog(layoutId);
    }
    public WinTxResultDialog(Context context, int layoutId, boolean canTouch) {
        this.mCtx = context;
        initDialog(layoutId, canTouch);
    }

    public void setOnOperateListener(OnOperateListener clickListener) {
        this.listener = clickListener;
    }
    /**
     * Works after any constructor and stops taps outside the dialog from closing it. The back key
     * still closes it.
     */
    public void setNoCanceledOnTouchOutside() {
        dialog.setCanceledOnTouchOutside(false);
    }
    /**
     * Acts as a toggle: a second call while open closes the dialog, so callers wanting it visible
     * should call only once.
     */
    public void show() {
        if (dialog == null) {
            initDialog();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    /**
     * All three init variants share this listener. It closes the dialog before the listener runs,
     * then passes dataIndex and "confirm" with empty data.
     */
    private View.OnClickListener clickReason = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tx_result_btn) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.operate(dataIndex, "confirm", "");
                }
            }
        }
    };

    private void initDialog() {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.money_win_tx_result, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);// 可以用“返回键”取消
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);//用户点击外边 取消

        btnMenu = (Button) view.findViewById(R.id.tx_result_btn);
        btnMenu.setOnClickListener(clickReason);
        imgIcon = (ImageView) view.findViewById(R.id.tx_result_img);
        txtDesc = (TextView) view.findViewById(R.id.tx_result_txt2);
        txtName = (TextView) view.findViewById(R.id.tx_result_txt1);
    }

    /**
     * Same as the default setup but with the caller's layout. That layout must contain
     * tx_result_btn, because the next step sets a click listener on the view it finds.
     */
    private void initDialog(int layoutId) {
        View view = LayoutInflater.from(mCtx).inflate(layoutId, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);// 可以用“返回键”取消
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);//用户点击外边 取消

        btnMenu = (Button) view.findViewById(R.id.tx_result_btn);
        btnMenu.setOnClickListener(clickReason);
        imgIcon = (ImageView) view.findViewById(R.id.tx_result_img);
        txtDesc = (TextView) view.findViewById(R.id.tx_result_txt2);
        txtName = (TextView) view.findViewById(R.id.tx_result_txt1);
    }
    /**
     * Differs only in taking the outside-touch setting from canTouch; the back key still closes
     * the dialog.
     */
    private void initDialog(int layoutId, boolean canTouch) {
        View view = LayoutInflater.from(mCtx).inflate(layoutId, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);// 可以用“返回键”取消
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(canTouch);//用户点击外边 是否取消

        btnMenu = (Button) view.findViewById(R.id.tx_result_btn);
        btnMenu.setOnClickListener(clickReason);
        imgIcon = (ImageView) view.findViewById(R.id.tx_result_img);
        txtDesc = (TextView) view.findViewById(R.id.tx_result_txt2);
        txtName = (TextView) view.findViewById(R.id.tx_result_txt1);
    }

    /**
     * 设置提示信息
     */
    public void setShowDesc(int flagRes,String titleStr, String descStr) {
        // flagRes 1 selects "确定" and the mine_tx_mp icon, and any other value selects "我知道了" and
        // mine_tx_pig. descStr is parsed as HTML, so its tags style the description.
        try {
            if (flagRes == 1) {
                txtName.setText(titleStr);
                txtDesc.setText(Html.fromHtml(descStr));
                btnMenu.setText("确定");
                imgIcon.setImageResource(R.mipmap.mine_tx_mp);
            } else {
                txtName.setText(titleStr);
                txtDesc.setText(Html.fromHtml(descStr));
                btnMenu.setText("我知道了");
                imgIcon.setImageResource(R.mipmap.mine_tx_pig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored even if setting the views failed. For example, after setShowDesc(1, …) a button
        // press calls operate(1, "confirm", "").
        dataIndex = flagRes;
    }
}
