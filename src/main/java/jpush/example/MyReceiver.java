/*
 * Handles the push service's broadcast intents by matching the action string. Registration ids and
 * connection changes are logged, and an opened notification starts PushMsgActivity with the
 * broadcast's extras. The remaining push actions are ignored. Helper methods build local
 * notifications that play a bundled raw sound, or format a bundle's extras as text for logging,
 * but onReceive calls neither of them. The receiver keeps no state between broadcasts, and any
 * exception raised while handling one is caught and printed rather than propagated.
 */
package jpush.example;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.dratanor.credit.card.R;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";

	protected AudioManager audioManager;
	protected Vibrator vibrator;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The catch also covers a broadcast with no extras, where bundle is null and reading from
		// it throws a NullPointerException that is only printed.
		try {

			Bundle bundle = intent.getExtras();
			// Each branch calls equals on the literal, so a null action falls through to the final
			// else instead of throwing.
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				// 自定义消息不做处理

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				// The whole extras bundle is forwarded, so the activity receives the same keys
				// that the push broadcast carried.
				Intent mIntent = new Intent(context, PushMsgActivity.class);
				mIntent.putExtras(bundle);
				// NEW_TASK is required because a receiver's Context is not an Activity. CLEAR_TOP
				// reuses an existing PushMsgActivity by removing the activities above it instead
				// of stacking another.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(mIntent);

			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				// RICH PUSH CALLBACK 不做处理

			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// The flag defaults to false when the extra is absent, so a missing value is
				// logged as disconnected.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
			} else {
				Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts a local notification with an empty title, fixed text and the bundled msg0 sound under
	 * id 0. Each call therefore replaces the previous notification with that id. Any failure after
	 * the system service lookup is swallowed.
	 */
	private void soundRing(Context context) throws IllegalArgumentException, SecurityException, IllegalStateException {
		NotificationManager notificationManager;

		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		try {

			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context);
			// 设置通知栏消息标题的内容
			builder.setContentTitle("")
					// 设置通知栏显示内容
					.setContentText("您有新的订单")
					.setTicker("您有新的订单")
					// 通知产生的时间，会在通知信息里显示
					.setWhen(System.currentTimeMillis())
					// 设置该通知优先级
					.setPriority(Notification.PRIORITY_DEFAULT)
					.setOngoing(false)
					// 设置通知小ICON
					.setSmallIcon(R.drawable.jpush_notification_icon);
			builder.setSound(Uri.parse("android.resource://"
					+ context.getPackageName() + "/"
					+ R.raw.msg0));
			Notification notificationn = builder.build();

			notificationManager.notify(0, notificationn);
		} catch (Exception e) {

		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Appends one line per bundle key, using the typed getter each key needs: an int for the
		// notification id, a boolean for the connection flag, and a string for any other key.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// A null or empty EXTRA value is logged and skipped, so no line is appended for
				// that key.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Logger.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					// Each top-level field of the EXTRA JSON gets its own line. For example,
					// {"a":1} adds "key:cn.jpush.android.EXTRA, value: [a - 1]". Malformed JSON
					// only logs an error, and the loop moves on to the next key.
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Logger.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Posts a notification under id 2 whose title and text are both taken from the MESSAGE extra,
	 * with msg0 as the default sound. A non-empty EXTRA JSON is checked for a sound field. If that
	 * key is missing, getString throws, the exception is printed, and the default sound stays.
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		NotificationManager notificationManager = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		String title = bundle.getString("cn.jpush.android.MESSAGE");
		String message = bundle.getString("cn.jpush.android.MESSAGE");
		String extrasJson = bundle.getString("cn.jpush.android.EXTRA");

		// With auto-cancel set, tapping the notification removes it from the status bar.
		builder.setAutoCancel(true).setContentText(message)
				.setContentTitle(title).setSmallIcon(R.mipmap.ic_launcher);

		builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.msg0));

		if (!TextUtils.isEmpty(extrasJson)) {
			try {
				JSONObject object = new JSONObject(extrasJson);
				//添加消息和提示音
				if (object != null && object.length() > 0) {
					String msgCode = object.getString("sound");
					// 判断收到的信息是那种类型，来控制对应的提示声音
					if ("msg0.mp3".equals(msgCode)) {
						builder.setSound(Uri.parse("android.resource://"
								+ context.getPackageName() + "/"
								+ R.raw.msg0));
					} else if ("abc1.wav".equals(msgCode)) {
						builder.setSound(Uri.parse("android.resource://"
								+ context.getPackageName() + "/"
								+ R.raw.msg0));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Intent resultIntent = new Intent();
		resultIntent.putExtras(bundle);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
		pendingIntent.cancel();
		builder.setContentIntent(pendingIntent);

		// 通知管理器去发送消息
		notificationManager.notify(2, builder.build());
	}
}
