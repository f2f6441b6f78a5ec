/*
 * On each launcher start, reads the unread rows of launcher_push on a cached pool thread, oldest
 * time first. Each row is marked read and posted to the PushHandler as a parsed PushMessage, and
 * the handler shows it on its own thread. setHandler must run before the start call; otherwise
 * nothing is read, and the rows stay unread until a later start.
 */
package com.nd.hilauncherdev.push;

import android.content.Context;
import android.database.Cursor;

import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.config.db.ConfigDatabase;
import com.nd.hilauncherdev.launcher.support.LauncherStartListener;
import com.nd.hilauncherdev.push.payload.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息：桌面每次启动时把 launcher_push 表中未读的消息交给 PushHandler 显示，并记为已读。
 * A row's value is the message as JSON: {"title", "content", "actionUrl"}.
 */
public class PushManager implements LauncherStartListener {

    /**
     * Created lazily under the class lock by getInstance.
     */
    private static PushManager instance;

    private PushHandler handler;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /** The handler that shows the messages; none are delivered before it is set. */
    public void setHandler(PushHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onLauncherStart(final Context context) {
        // Copied into a local so the worker keeps this handler even if setHandler replaces it
        // meanwhile.
        final PushHandler target = handler;
        if (target == null) {
            return;
        }
        ThreadPools.executeCached(new Runnable() {
            @Override
            public void run() {
                ConfigDatabase db = ConfigDatabase.getInstance(context);
                try {
                    // Column 0 is _id and column 1 is the JSON value; isRead = 1 keeps a row from
                    // being delivered again on later starts.
                    Cursor cursor = db.query("select _id, value from launcher_push where isRead = 0 order by time", null);
                    try {
                        while (cursor.moveToNext()) {
                            db.execSQL("update launcher_push set isRead = 1 where _id = ?", new Object[]{cursor.getLong(0)});
                            target.obtainMessage(PushHandler.SHOW, parse(cursor.getString(1))).sendToTarget();
                        }
                    } finally {
                        cursor.close();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every exit from the worker, after the cursor is closed, whether or
                    // not parse threw.
                    db.close();
                }
            }
        });
    }

    /** Runs on every launcher start. */
    @Override
    public int getType() {
        return 0;
    }

    /**
     * optString turns a missing key into an empty string, so only text that is not a JSON object
     * throws.
     */
    private static PushMessage parse(String value) throws JSONException {
        JSONObject json = new JSONObject(value);
        PushMessage message = new PushMessage();
        message.setTitle(json.optString("title"));
        message.setContent(json.optString("content"));
        message.setActionUrl(json.optString("actionUrl"));
        return message;
    }
}
