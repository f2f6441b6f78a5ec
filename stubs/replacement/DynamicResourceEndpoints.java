// Stand-in for the servers of the dynamic resource pack (config.example, launcher.example) that
// DynamicResourceManager's ResourceWorker and DynamicResourceUpgrader call.
//
// Data it reads:
//   "dynamicres": JSON text {"so_version": int, "res_version": int, "file": "<data name>"}, the
//       pack on offer; "dynamicres_so_upgrade" and "dynamicres_res_upgrade": JSON text
//       {"version": int, "file": "<data name>"}, the library and resource upgrades on offer;
//   "<data name>": the zip file itself, as bytes.
// Answers:
//   GET config.example/commonuse/clientconfig.ashx?cname=MoboLauncherDynamicResourceService:
//       {"so_version", "res_version", "download_url"}; 404 when no pack is on offer.
//   GET launcher.example/commonuse/clientconfig.ashx?cname=MoboLauncherDynamicResource{So,Res}Upgrade&ver=N:
//       {"version", "upgrade_url"}, the url empty unless the offered version is above N; 404 when
//       none is on offer.
//   GET launcher.example/dynamicres/files/<data name>: that zip; 404 when there is none.
package replacement;

import org.json.JSONObject;

final class DynamicResourceEndpoints {

    private static final String FILES = "/dynamicres/files/";

    private DynamicResourceEndpoints() {
    }

    static void register(ReplacementServer server) {
        server.route("config.example", "/commonuse/clientconfig.ashx", request -> {
            Object offer = server.get("dynamicres");
            if (offer == null || !"MoboLauncherDynamicResourceService".equals(request.query.get("cname"))) {
                return ReplacementServer.Answer.notFound();
            }
            JSONObject pack = new JSONObject(offer.toString());
            JSONObject answer = new JSONObject()
                    .put("so_version", pack.getInt("so_version"))
                    .put("res_version", pack.getInt("res_version"))
                    .put("download_url", fileUrl(pack.getString("file")));
            return json(answer);
        });
        server.route("launcher.example", "/commonuse/clientconfig.ashx", request -> {
            String cname = request.query.get("cname");
            Object offer = null;
            if ("MoboLauncherDynamicResourceSoUpgrade".equals(cname)) {
                offer = server.get("dynamicres_so_upgrade");
            } else if ("MoboLauncherDynamicResourceResUpgrade".equals(cname)) {
                offer = server.get("dynamicres_res_upgrade");
            }
            if (offer == null) {
                return ReplacementServer.Answer.notFound();
            }
            JSONObject upgrade = new JSONObject(offer.toString());
            int version = upgrade.getInt("version");
            boolean newer = version > parseInt(request.query.get("ver"));
            return json(new JSONObject()
                    .put("version", version)
                    .put("upgrade_url", newer ? fileUrl(upgrade.getString("file")) : ""));
        });
        server.route("launcher.example", FILES, request -> {
            Object file = server.get(request.path.substring(FILES.length()));
            if (!(file instanceof byte[])) {
                return ReplacementServer.Answer.notFound();
            }
            return ReplacementServer.Answer.bytes((byte[]) file, "application/zip");
        });
    }

    private static String fileUrl(String name) {
        return "http://launcher.example" + FILES + name;
    }

    private static ReplacementServer.Answer json(JSONObject object) throws Exception {
        return ReplacementServer.Answer.bytes(object.toString().getBytes("UTF-8"), "application/json");
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
