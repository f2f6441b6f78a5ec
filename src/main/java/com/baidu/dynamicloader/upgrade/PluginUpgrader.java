/*
 * Keeps the server's plugin upgrade configuration in a private SharedPreferences file through one
 * process-wide instance. writePluginConfigs stores the configuration's version and its plugins
 * array. Lookups re-parse that stored array on every call.
 */
package com.baidu.dynamicloader.upgrade;

import android.content.Context;
import android.content.SharedPreferences;

import com.bd.android.mobolauncher.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端下发的插件配置（distributeaction 3009 的应答）：
 * {"ver": 配置版本, "plugins": [{"pkgname", "version", "downloadtype", "downloadurl"}]}。
 * 保存在 plugin_upgrade_info_name 指定的 SharedPreferences 中，新配置整个替换旧配置。
 */
public class PluginUpgrader {

    /**
     * Stores the "ver" value of the last saved configuration.
     */
    private static final String KEY_VERSION = "config_version";

    /**
     * Stores only the "plugins" array as JSON text; other top-level fields of the response are not
     * kept.
     */
    private static final String KEY_CONFIGS = "configs";

    private static PluginUpgrader instance;

    private final SharedPreferences prefs;

    private PluginUpgrader(Context context) {
        prefs = context.getSharedPreferences(context.getString(R.string.plugin_upgrade_info_name),
                Context.MODE_PRIVATE);
    }

    public static synchronized PluginUpgrader getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, so the singleton keeps no reference to the caller's
            // Activity or Service.
            instance = new PluginUpgrader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 已保存的配置版本，还没有配置时为 0。
     */
    public int getPluginUpgradeConfigVersion() {
        return prefs.getInt(KEY_VERSION, 0);
    }

    /**
     * 保存服务端下发的配置。
     *
     * @throws JSONException 配置不是上述格式
     */
    public void writePluginConfigs(String json) throws JSONException {
        // Missing "plugins" or "ver" throws before anything is written, so a bad response leaves
        // the previous configuration in place.
        JSONObject config = new JSONObject(json);
        JSONArray plugins = config.getJSONArray("plugins");
        // Version and array go in one edit and one commit, so they are saved together.
        prefs.edit().putInt(KEY_VERSION, config.getInt("ver")).putString(KEY_CONFIGS, plugins.toString()).commit();
    }

    /**
     * 配置中插件 pkgName 的升级信息，配置中没有它时为 null。
     */
    public PluginUpgradeInfo getPluginUpgradeInfo(String pkgName) {
        try {
            // With nothing stored the default "[]" makes the loop run zero times, and the result
            // is null.
            JSONArray plugins = new JSONArray(prefs.getString(KEY_CONFIGS, "[]"));
            for (int i = 0; i < plugins.length(); i++) {
                JSONObject plugin = plugins.getJSONObject(i);
                // The first entry whose "pkgname" matches wins. A missing "version" reads as 0,
                // and the two strings fall back to null.
                if (pkgName.equals(plugin.optString("pkgname"))) {
                    return new PluginUpgradeInfo(pkgName, plugin.optInt("version"),
                            plugin.optString("downloadtype", null), plugin.optString("downloadurl", null));
                }
            }
        } catch (JSONException e) {
            // Stored text that no longer parses is printed and treated as "not configured".
            e.printStackTrace();
        }
        return null;
    }
}
