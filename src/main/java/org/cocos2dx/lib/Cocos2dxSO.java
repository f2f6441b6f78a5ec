/*
 * Sends type "1000" notifications straight to Cocos2dxGLSurfaceView. Other types are posted as
 * message 1001 only after create() has built the handler, and are dropped before that. The handler
 * passes just the message code to lockInfo.
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class Cocos2dxSO {
	public Cocos2dxInfo lockInfo = null;
	/**
	 * Static while lockInfo belongs to each instance, so the last instance to call create()
	 * receives every later message.
	 */
	private static Handler handler = null;

	/**
	 * type为"1000"时转发给Cocos2dxGLSurfaceView，否则通过handler发送弹框消息
	 * 
	 * @param type
	 *            （1000 或 其他 => 弹框）
	 * @param para
	 *            （弹框的内容）
	 */
	public static void ccEngineNotify(String type, String para) {
		Log.i("Cocos2dxSO", "ccEngineNotify......");
		if (type.equals("1000")) {
			Cocos2dxGLSurfaceView.ccEngineNotify(type, para);
		} else {
			if (handler != null) {
				Message msg = new Message();
				msg.what = 1001;
				msg.obj = new DialogMessage(type, para);
				handler.sendMessage(msg);
			}
		}
	}

	public void create() {
		// A Handler built this way binds to the calling thread's Looper, so create() must run on a
		// thread that has one.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (lockInfo != null) {
					lockInfo.engineInfo(msg.what);
				}
			}
		};
	}
}
