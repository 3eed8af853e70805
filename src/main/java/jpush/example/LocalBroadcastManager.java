/*
 * Thin wrapper that forwards receiver registration to the support library's LocalBroadcastManager.
 */
package jpush.example;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * 应用内广播，交给 support 库的 LocalBroadcastManager
 */
public class LocalBroadcastManager {

	private final android.support.v4.content.LocalBroadcastManager manager;

	private LocalBroadcastManager(Context context) {
		manager = android.support.v4.content.LocalBroadcastManager.getInstance(context);
	}

	/**
	 * Builds a new wrapper on each call. Every wrapper forwards to the support manager for the
	 * context's application, so a receiver can be unregistered through a different wrapper.
	 */
	public static LocalBroadcastManager getInstance(Context context) {
		return new LocalBroadcastManager(context);
	}

	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		manager.registerReceiver(receiver, filter);
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		manager.unregisterReceiver(receiver);
	}
}
