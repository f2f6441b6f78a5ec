package com.nd.hilauncherdev.upgrade;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.bd.android.mobolauncher.R;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.net.HttpRequest2;
import com.nd.hilauncherdev.net.ServerResponse;
import com.nd.hilauncherdev.webconnect.versionupdate.VersionInfoStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 检查新版本：向升级服务询问最新版本，比已装的新时存入 VersionInfoStore。
 */
public class UpgradeChecker {

    /** Body {"PackageName", "VersionCode"}; the answer is the newest version (UpdateInfo's fields). */
    static final String CHECK_URL = "http://update.example/action.ashx/softaction/1";

    /**
     * Asks for the newest version; run it off the main thread. A newer one is offered with
     * UpdateDialogs.show through handler; when manual, the user is also told that this is the
     * newest version, or that the check failed.
     */
    public static void checkUpgrade(final Context context, Handler handler, boolean manual) {
        final ServerResponse response = request(context);
        final UpdateInfo newer = response.isSuccess() ? newerVersion(context, response) : null;
        final boolean answered = response.isSuccess() && answered(response);
        if (newer != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UpdateDialogs.show(context, newer);
                }
            });
        } else if (manual) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, answered ? R.string.launcher_about_mobo_upgrade_lastest
                            : R.string.launcher_about_mobo_upgrade_network_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Asks for the newest version; when it is newer than the installed one it is stored and
     * returned, else null. Run it off the main thread.
     */
    static UpdateInfo checkNewer(Context context) {
        ServerResponse response = request(context);
        return response.isSuccess() ? newerVersion(context, response) : null;
    }

    private static ServerResponse request(Context context) {
        String body;
        try {
            JSONObject json = new JSONObject();
            json.put("PackageName", context.getPackageName());
            json.put("VersionCode", DeviceInfo.getVersionCode(context));
            body = json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        HashMap<String, String> headers = new HashMap<String, String>();
        HttpRequest2.addHeaders(headers, context, body);
        return new HttpRequest2(CHECK_URL).post(headers, body);
    }

    private static boolean answered(ServerResponse response) {
        try {
            new JSONObject(response.getResponseJson()).getInt("VersionCode");
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Records the time of the answer; the answered version when newer than the installed one,
     * stored, else null.
     */
    private static UpdateInfo newerVersion(Context context, ServerResponse response) {
        VersionInfoStore store = VersionInfoStore.getInstance();
        store.setLastDetectUpgradeTime(System.currentTimeMillis());
        try {
            JSONObject json = new JSONObject(response.getResponseJson());
            UpdateInfo info = new UpdateInfo();
            info.versionCode = json.getInt("VersionCode");
            info.versionName = json.optString("VersionName");
            info.updateType = json.optInt("UpdateType");
            info.fileSize = json.optInt("FileSize");
            info.downloadUrl = json.optString("DownloadUrl");
            info.description = json.optString("Description");
            if (info.versionCode <= DeviceInfo.getVersionCode(context)) {
                return null;
            }
            store.saveVersionInfo(info);
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
