/*
 * Builds a bottom-styled confirm dialog with HTML hint text, an optional icon, and OK and cancel
 * buttons. `setInfo` builds a fresh dialog each time it is called, and `show` builds a default one
 * if none exists yet. Only OK notifies the listener, with (1, "", "exit"), after dismissing.
 * Cancel just dismisses.
 */
package com.dratanor.credit.card.mine;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratanor.credit.card.R;
import com.dratanor.credit.card.util.OnOperateListener;

public class UseBuyWinDialog {
  private Context mCtx;
  private Dialog dialog;
  private OnOperateListener listener;

  public UseBuyWinDialog(Context mCtx) {
    this.mCtx = mCtx;
  }

  /**
   * 显示内容
   * @param src 图标资源，0 为不显示
   * @param size 0 图标在左；1 图标在上，并改为支付按钮文字
   * @param txtColor 提示内容（HTML），为空时显示默认提示
   */
  public UseBuyWinDialog setInfo(int src, int size, String txtColor) {
    // Each call inflates and replaces the dialog, so call it before `show`.
    initDialog(src, size, txtColor);
    return this;
  }

  /**
   * 按钮监听
   *
   * @param listener
   * @return
   */
  public UseBuyWinDialog setOnOperateListener(OnOperateListener listener) {
    // The listener is read when OK is clicked, so it can be set before or after `setInfo`.
    this.listener = listener;
    return this;
  }

  /**
   * 显示
   */
  public void show() {
    if (dialog == null) {
      // The default has no icon, "去支付"/"稍后再去" labels and the default question text.
      initDialog(0, 1, "");
    }
    // `show` toggles: calling it while the dialog is visible dismisses it instead.
    if (dialog.isShowing()) {
      dialog.dismiss();
    } else {
      dialog.show();
    }
  }

  private void initDialog(int src, int size, String txtColor) {
    View view = LayoutInflater.from(mCtx).inflate(R.layout.mine_use_buy_win, null);
    dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
    dialog.setCancelable(true);
    dialog.setContentView(view);
    dialog.setCanceledOnTouchOutside(true);
    TextView txtHint = (TextView) view.findViewById(R.id.txt_hint);
    // The text is parsed as HTML. A null or empty value falls back to the default question.
    txtHint.setText(Html.fromHtml(TextUtils.isEmpty(txtColor) ? "确认继续吗？" : txtColor));

    Button btnOk = (Button) view.findViewById(R.id.btn_ok);
    Button btnNo = (Button) view.findViewById(R.id.btn_no);
    // Only `size` 1 changes the labels. Any value other than 0 also puts the icon on top instead
    // of on the left.
    if (size == 1) {
      btnOk.setText("去支付");
      btnNo.setText("稍后再去");
    }
    btnOk.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
          listener.operate(1, "", "exit");
        }
      }
    });
    btnNo.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });
    if (src != 0) {
      Drawable drawable1 = mCtx.getResources().getDrawable(src);
      // `setCompoundDrawables` draws using the drawable's existing bounds, so they are set to its
      // minimum size first.
      drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
      if (size == 0) {
        txtHint.setCompoundDrawables(drawable1, null, null, null);
      } else {
        txtHint.setCompoundDrawables(null, drawable1, null, null);
      }
    }
  }
}
