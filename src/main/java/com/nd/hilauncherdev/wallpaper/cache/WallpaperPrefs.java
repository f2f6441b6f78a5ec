/*
 * Wraps the private "swapWallpaper" preferences file for reading and writing long values. It also
 * holds a handler that relays messages to a listener: what -1 calls onComplete, what 0 calls
 * onResult with the message object, and other codes are ignored, as is everything while the
 * listener is null.
 */
package com.nd.hilauncherdev.wallpaper.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.nd.hilauncherdev.wallpaper.listener.WallpaperCallback;

public class WallpaperPrefs {
	private SharedPreferences prefs;

	public WallpaperPrefs(Context context) {
		prefs = context.getSharedPreferences("swapWallpaper", Context.MODE_PRIVATE);
	}

	public void saveLong(String key, long value) {
		// commit writes to disk synchronously on the calling thread.
		prefs.edit().putLong(key, value).commit();
	}

	public long getLong(String key, long def) {
		return prefs.getLong(key, def);
	}

	WallpaperCallback listener;
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			Object obj = msg.obj;
			switch (what) {
			case -1:
				if (listener != null) {
					listener.onComplete();
				}
				break;
			case 0:
				if (listener != null) {
					listener.onResult(obj);
				}
				break;
			default:
				break;
			}
		}
	};
}
