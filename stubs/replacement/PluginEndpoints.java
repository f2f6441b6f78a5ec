// Stand-in for the plugin config server (plugin-config.example) that PluginUiAdapter asks at
// launcher start (distributeaction 3009, through ApiClient's ResultCode protocol).
//
// Data it reads:
//   "pluginconfig": JSON text, the plugin list and its version:
//     {"ver": 3, "plugins": [{"pkgname": "com.x", "version": 5, "downloadtype": "wifi",
//       "downloadurl": "http://..."}]}
// Answers:
//   POST plugin-config.example/action.ashx/distributeaction/3009 {"ver": the version the client
//     has} -> ResultCode 0 with {"ver", "plugins": [{pkgname, version, downloadtype, downloadurl}]}
//     when the list's version is above the client's; 5016001 (no change) when it is not;
//     5016002 (no change) when the server has no list.
package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

final class PluginEndpoints {

    private static final String[] FIELDS = {"pkgname", "version", "downloadtype", "downloadurl"};

    private PluginEndpoints() {
    }

    static void register(ReplacementServer server) {
        server.route("plugin-config.example", "/action.ashx/distributeaction/3009", request -> {
            Object data = server.get("pluginconfig");
            if (data == null) {
                return ReplacementServer.Answer.api(5016002, null);
            }
            JSONObject config = new JSONObject(data.toString());
            int known = new JSONObject(request.text()).optInt("ver");
            if (config.getInt("ver") <= known) {
                return ReplacementServer.Answer.api(5016001, null);
            }
            JSONArray plugins = new JSONArray();
            JSONArray all = config.getJSONArray("plugins");
            for (int i = 0; i < all.length(); i++) {
                JSONObject plugin = new JSONObject();
                for (String field : FIELDS) {
                    plugin.putOpt(field, all.getJSONObject(i).opt(field));
                }
                plugins.put(plugin);
            }
            return ReplacementServer.Answer.api(0,
                    new JSONObject().put("ver", config.getInt("ver")).put("plugins", plugins).toString());
        });
    }
}
