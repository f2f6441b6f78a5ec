// Stand-in for the wallpaper server (api.launcher.example/action.ashx/wallpaperaction) that
// personalize.theme.ThemeServerApi calls for the online wallpaper list (4005) and the one-key
// wallpaper cache (4001), and for the image files those replies point at.
//
// Data it reads:
//   "wallpapers": JSON array text, the wallpapers on offer:
//     [{"id": 12, "day": <epoch ms of the day it is shown>, "resolution": "720x1280" (optional: none
//       serves every resolution), "author": "...", "downnum": "3", "desc": "...", "size": "1.2M",
//       "file": "<data name of the image>", "preview": "<data name of the thumbnail>" (optional:
//       the image itself)}]
//   "<data name>": an image file, as bytes.
// Answers (POST, JSON body, ResultCode 0):
//   4005 {resolution, dayshownumber, startdate + enddate (ms)} or {resolution, dayshownumber,
//        startdate (ms), pagesize (days), pageindex (1 = the pagesize days up to startdate, 2 = the
//        ones before, ...)}: {"list": [{"Day", "Pics": [{"id", "previewurl", "author", "downnum",
//        "desc", "size", "downloadurl"}]}]}, the days in range newest first, at most dayshownumber
//        wallpapers each; only wallpapers of the request's resolution.
//   4001 {resolution, shownumber}: {"PicList": [{"ID", "Url"}]}, at most shownumber wallpapers of
//        that resolution, newest day first.
//   GET /wallpaper/files/<data name>: that image; 404 when there is none.
package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WallpaperEndpoints {

    private static final String HOST = "api.launcher.example";
    private static final String ACTION = "/action.ashx/wallpaperaction/";
    private static final String FILES = "/wallpaper/files/";
    private static final long DAY = 24L * 3600 * 1000;

    private WallpaperEndpoints() {
    }

    static void register(ReplacementServer server) {
        server.route(HOST, ACTION + "4005", request -> days(server, new JSONObject(request.text())));
        server.route(HOST, ACTION + "4001", request -> list(server, new JSONObject(request.text())));
        server.route(HOST, FILES, request -> {
            Object file = server.get(request.path.substring(FILES.length()));
            if (!(file instanceof byte[])) {
                return ReplacementServer.Answer.notFound();
            }
            return ReplacementServer.Answer.bytes((byte[]) file, "image/jpeg");
        });
    }

    private static ReplacementServer.Answer days(ReplacementServer server, JSONObject body) throws Exception {
        long start = Long.parseLong(body.get("startdate").toString());
        long from;
        long to;
        if (body.has("enddate")) {
            from = start;
            to = Long.parseLong(body.get("enddate").toString());
        } else {
            long span = body.getInt("pagesize") * DAY;
            int page = body.getInt("pageindex");
            to = start - (page - 1) * span;
            from = to - span + 1;
        }
        int perDay = body.optInt("dayshownumber", Integer.MAX_VALUE);
        Map<Long, JSONArray> byDay = new LinkedHashMap<>();
        for (JSONObject w : offered(server, body.optString("resolution"))) {
            long day = w.getLong("day");
            if (day < from || day > to) {
                continue;
            }
            JSONArray pics = byDay.computeIfAbsent(day, d -> new JSONArray());
            if (pics.length() < perDay) {
                pics.put(new JSONObject()
                        .put("id", String.valueOf(w.get("id")))
                        .put("previewurl", fileUrl(w.optString("preview", w.getString("file"))))
                        .put("author", w.optString("author"))
                        .put("downnum", w.optString("downnum"))
                        .put("desc", w.optString("desc"))
                        .put("size", w.optString("size"))
                        .put("downloadurl", fileUrl(w.getString("file"))));
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<Long, JSONArray> day : byDay.entrySet()) {
            list.put(new JSONObject().put("Day", day.getKey().longValue()).put("Pics", day.getValue()));
        }
        return ReplacementServer.Answer.api(0, new JSONObject().put("list", list).toString());
    }

    private static ReplacementServer.Answer list(ReplacementServer server, JSONObject body) throws Exception {
        int count = body.optInt("shownumber", Integer.MAX_VALUE);
        JSONArray picList = new JSONArray();
        for (JSONObject w : offered(server, body.optString("resolution"))) {
            if (picList.length() == count) {
                break;
            }
            picList.put(new JSONObject().put("ID", w.getLong("id")).put("Url", fileUrl(w.getString("file"))));
        }
        return ReplacementServer.Answer.api(0, new JSONObject().put("PicList", picList).toString());
    }

    /**
     * The wallpapers on offer for the resolution, newest day first.
     */
    private static List<JSONObject> offered(ReplacementServer server, String resolution) throws Exception {
        List<JSONObject> result = new ArrayList<>();
        Object data = server.get("wallpapers");
        JSONArray all = new JSONArray(data == null ? "[]" : data.toString());
        for (int i = 0; i < all.length(); i++) {
            JSONObject w = all.getJSONObject(i);
            String own = w.optString("resolution");
            if (own.isEmpty() || own.equals(resolution)) {
                result.add(w);
            }
        }
        result.sort((a, b) -> Long.compare(b.optLong("day"), a.optLong("day")));
        return result;
    }

    private static String fileUrl(String name) {
        return "http://" + HOST + FILES + name;
    }
}
