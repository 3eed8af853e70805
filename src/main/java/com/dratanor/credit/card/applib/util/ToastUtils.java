/*
 * Shows short toasts through shared static Toast objects, so repeated calls update one toast
 * instead of building new ones. showToast reuses mToast. customTxt, customFull and customCancel
 * share customToast, whose view is replaced on each show by an inflated win_toast_custom layout
 * that holds an icon and a text. The Context passed first creates each Toast and stays tied to it.
 */
package com.dratanor.credit.card.applib.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratanor.credit.card.R;

public class ToastUtils {
	/**
	 * Built on the first showToast call; after that, only its text and duration change.
	 */
	private static Toast mToast;
	
    public static void showToast(Context context, String text){
        if(mToast == null){
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }else{
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * msgId is a string resource id, resolved by the Toast.
     */
    public static void showToast(Context context, int msgId){
        if(mToast == null){
            mToast = Toast.makeText(context, msgId, Toast.LENGTH_SHORT);
        }else{
            mToast.setText(msgId);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * 自定义取消自定义toast
     *
     * @param context
     */
    private static Toast customToast;
    /**
     * Only customToast is cancelled, never mToast. If no custom toast exists yet, an empty one is
     * created just so cancel can run.
     */
    public static void customCancel(Context context) {
        if (customToast == null) {
            customToast = new Toast(context);
        }
        customToast.cancel();
    }

    /**
     * 自定义图文提示
     *
     * @param context
     * @param txt
     * @param resourceID 图标
     * @return
     */
    public static Toast customTxt(Context context, CharSequence txt, int resourceID) {
        if (customToast == null) {
            customToast = new Toast(context);
        }
        // Each call resets the duration and replaces the whole view, so nothing from the previous
        // custom toast remains.
        customToast.setDuration(Toast.LENGTH_SHORT);

        // The layout must contain toast_txt and toast_img; otherwise findViewById returns null and
        // the next lines throw NullPointerException.
        View view = View.inflate(context, R.layout.win_toast_custom,null);
        TextView toastText = (TextView) view.findViewById(R.id.toast_txt);
        ImageView toastImage = (ImageView) view.findViewById(R.id.toast_img);
        toastImage.setImageResource(resourceID);
        toastText.setText(txt);
        customToast.setView(view);
        customToast.setGravity(Gravity.CENTER, 0, 0);
        customToast.show();
        return customToast;
    }



    /**
     * 全屏自定义 文字 toast
     * @param context
     * @param txt
     * @param resourceID
     * @return
     */
    public static Toast customFull(Context context, CharSequence txt, int
            resourceID) {
        if (customToast == null) {
            customToast = new Toast(context);
        }
        customToast.setDuration(Toast.LENGTH_SHORT);

        View view = LayoutInflater.from(context).inflate(R.layout.win_toast_custom,null);
        TextView toastText = (TextView) view.findViewById(R.id.toast_txt);
        ImageView toastImage = (ImageView) view.findViewById(R.id.toast_img);
        toastImage.setImageResource(resourceID);
        toastText.setText(txt);
        // Differs from customTxt only in giving the inflated root MATCH_PARENT layout params with
        // zero margins.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        view.setLayoutParams(layoutParams);
        customToast.setView(view);
        customToast.setGravity(Gravity.CENTER, 0, 0);
        customToast.show();
        return customToast;
    }

    /**
     *全屏自定义 toast
     * @param context
     * @param text
     * @param margin
     */
    private void customFullT(Context context, CharSequence text, int margin) {

        Toast toast = Toast.makeText(context,null,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Relies on the default view of a makeText toast being a LinearLayout, since the cast
        // throws otherwise.
        LinearLayout toastView = (LinearLayout) toast.getView();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        TextView imageCodeProject = new TextView(context);
        // The added TextView is sized to the full display width and height read just above.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(outMetrics.widthPixels,
                outMetrics.heightPixels);
        layoutParams.setMargins(0, 0, 0, 0);
        imageCodeProject.setLayoutParams(layoutParams);

        imageCodeProject.setText("Hello Toast! I am full screen now.");
        imageCodeProject.setGravity(Gravity.CENTER);

        toastView.addView(imageCodeProject);
        toast.show();
    }
}
