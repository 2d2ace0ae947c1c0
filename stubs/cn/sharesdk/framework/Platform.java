/*
 * Stand-in for a ShareSDK platform (cn.sharesdk): a share is handed to no outside service; it is
 * answered on a background thread, as the service answers: complete once the SDK is started,
 * else an error.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

import android.content.Context;

public abstract class Platform {

	public static final int ACTION_SHARE = 9;

	protected final Context context;
	private PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context;
	}

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Shares the given fields (title, text, imageUrl, url). */
	public void share(final HashMap<String, Object> params) {
		new Thread() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (ShareSDK.isStarted()) {
					listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>(params));
				} else {
					listener.onError(Platform.this, ACTION_SHARE, new IllegalStateException("ShareSDK not started"));
				}
			}
		}.start();
	}
}
