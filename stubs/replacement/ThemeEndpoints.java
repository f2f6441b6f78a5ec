// Stand-in for the theme shop servers (api.themes.example, api.launcher.example): the online theme
// lists of the shop (ThemeShopApi: themeaction 2010, 2013, 2020), theme detail and icon packs
// (ThemeServerApi: themeaction 2005, 2014, 2015), and the files those answers point at.
//
// Data it reads:
//   "themes": JSON array text, the online themes:
//     [{"id": "101", "name": "Blue", "author": "...", "desc": "...", "size": "1.2MB",
//       "downloads": 12, "day": "2015-12-24", "diy": false, "tags": [3, 5],
//       "icon": "<data name>", "previews": ["<data name>", ...], "file": "<data name>"}]
//     day (yyyy-MM-dd, in the JVM's time zone) groups the daily list (2010) and bounds the DIY
//     list (2020, themes with "diy": true); tags are matched by 2013.
//   "modules": JSON array text, the icon packs and other modules:
//     [{"id": 201, "name": "...", "type": 50002, "themeId": 0, "price": 0, "desc": "...",
//       "marker": "icons", "recommend": false, "icon": "<data name>",
//       "previews": ["<data name>", ...], "file": "<data name>"}]
//   "<data name>": the bytes (byte[], or a String sent as UTF-8) of a theme package (.apt, a zip
//     with panda_theme.xml at its root), a module package (a zip holding the module's folder, e.g.
//     icons/ with preview.jpg and the icon images, and optionally panda_theme.xml for its name) or an
//     image.
//
// All POSTs answer with the ResultCode header (0: found; 1: unknown theme or module). Pages count
// from 1.
//   api.themes.example/action.ashx/themeaction/2010
//     {startdate, enddate, musthasnumber} (epoch ms): the days in [startdate, enddate] that have at
//       least musthasnumber themes;
//     {startdate, pagesize, pageindex}: the days up to startdate, newest first, pagesize days a page.
//     -> {ImgPre, List: [{Day (epoch ms), Themes: [{ThemeId, Name, Icon, DownloadUrl}]}]}
//   api.themes.example/action.ashx/themeaction/2013 {tagids "3,5", pageindex, pagesize}
//     -> {ImgPre, RecordCount, ThemeList: [{ThemeId, Name, Icon, DownloadUrl}]}, themes with any tag
//   api.themes.example/action.ashx/themeaction/2020 {startdate, pageindex, pagesize}
//     -> {TotalCount, Themes: [{ThemeId, Name, Icon (whole url)}]}, the DIY themes up to startdate
//   api.launcher.example/action.ashx/themeaction/2005 {themeid}
//     -> {name, author, desc, size, downloadurl, downloadnum, imgs: [url]}
//   api.launcher.example/action.ashx/themeaction/2014 {typeid, isrecommend?, pageindex, pagesize}
//     -> {ImgPre, RecordCount, ModuleList: [{ModuleId, Name, ThemeId, Type, Free, Price,
//        PromationPrice, Icon, Desc, DownloadUrl, ClientMarker}]}
//   api.launcher.example/action.ashx/themeaction/2015 {typeid, moduleid}
//     -> the module's fields as in 2014 with TypeId for Type, plus Imgs: [url], IsCollect, ResStatus
//   GET api.themes.example/files/<data name>, api.launcher.example/files/<data name>: the file; with
//     "Range: bytes=N-" the part from byte N (206).
package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

final class ThemeEndpoints {

    private static final String THEMES_HOST = "api.themes.example";
    private static final String LAUNCHER_HOST = "api.launcher.example";
    private static final String ACTION = "/action.ashx/themeaction/";
    private static final String FILES = "/files/";

    private ThemeEndpoints() {
    }

    static void register(ReplacementServer server) {
        server.route(THEMES_HOST, ACTION + "2010", request -> dailyThemes(server, body(request)));
        server.route(THEMES_HOST, ACTION + "2013", request -> taggedThemes(server, body(request)));
        server.route(THEMES_HOST, ACTION + "2020", request -> diyThemes(server, body(request)));
        server.route(LAUNCHER_HOST, ACTION + "2005", request -> themeDetail(server, body(request)));
        server.route(LAUNCHER_HOST, ACTION + "2014", request -> moduleList(server, body(request)));
        server.route(LAUNCHER_HOST, ACTION + "2015", request -> moduleDetail(server, body(request)));
        server.route(THEMES_HOST, FILES, request -> file(server, request));
        server.route(LAUNCHER_HOST, FILES, request -> file(server, request));
    }

    private static ReplacementServer.Answer dailyThemes(ReplacementServer server, JSONObject request) throws Exception {
        // Day (epoch ms) -> its themes, newest day first
        TreeMap<Long, List<JSONObject>> days = new TreeMap<>((a, b) -> Long.compare(b, a));
        for (JSONObject theme : list(server, "themes")) {
            if (theme.has("day")) {
                days.computeIfAbsent(day(theme), d -> new ArrayList<>()).add(theme);
            }
        }
        long start = request.optLong("startdate");
        List<Long> chosen = new ArrayList<>();
        if (request.has("enddate")) {
            long end = request.optLong("enddate");
            int mustHave = request.optInt("musthasnumber");
            for (Long d : days.keySet()) {
                if (d >= start && d <= end && days.get(d).size() >= mustHave) {
                    chosen.add(d);
                }
            }
        } else {
            List<Long> upTo = new ArrayList<>();
            for (Long d : days.keySet()) {
                if (d <= start) {
                    upTo.add(d);
                }
            }
            chosen = page(upTo, request.optInt("pageindex"), request.optInt("pagesize"));
        }
        JSONArray list = new JSONArray();
        for (Long d : chosen) {
            JSONArray themes = new JSONArray();
            for (JSONObject theme : days.get(d)) {
                themes.put(listedTheme(theme));
            }
            list.put(new JSONObject().put("Day", d).put("Themes", themes));
        }
        return ReplacementServer.Answer.api(0, new JSONObject()
                .put("ImgPre", filesUrl(THEMES_HOST))
                .put("List", list).toString());
    }

    private static ReplacementServer.Answer taggedThemes(ReplacementServer server, JSONObject request) throws Exception {
        List<String> wanted = Arrays.asList(request.optString("tagids").split(","));
        List<JSONObject> matched = new ArrayList<>();
        for (JSONObject theme : list(server, "themes")) {
            JSONArray tags = theme.optJSONArray("tags");
            for (int i = 0; tags != null && i < tags.length(); i++) {
                if (wanted.contains(tags.get(i).toString())) {
                    matched.add(theme);
                    break;
                }
            }
        }
        JSONArray themes = new JSONArray();
        for (JSONObject theme : page(matched, request.optInt("pageindex"), request.optInt("pagesize"))) {
            themes.put(listedTheme(theme));
        }
        return ReplacementServer.Answer.api(0, new JSONObject()
                .put("ImgPre", filesUrl(THEMES_HOST))
                .put("RecordCount", matched.size())
                .put("ThemeList", themes).toString());
    }

    private static ReplacementServer.Answer diyThemes(ReplacementServer server, JSONObject request) throws Exception {
        long start = request.optLong("startdate");
        List<JSONObject> diy = new ArrayList<>();
        for (JSONObject theme : list(server, "themes")) {
            if (theme.optBoolean("diy") && (!theme.has("day") || day(theme) <= start)) {
                diy.add(theme);
            }
        }
        JSONArray themes = new JSONArray();
        for (JSONObject theme : page(diy, request.optInt("pageindex"), request.optInt("pagesize"))) {
            themes.put(new JSONObject()
                    .put("ThemeId", theme.getString("id"))
                    .put("Name", theme.optString("name"))
                    .put("Icon", filesUrl(THEMES_HOST) + theme.optString("icon")));
        }
        return ReplacementServer.Answer.api(0, new JSONObject()
                .put("TotalCount", diy.size())
                .put("Themes", themes).toString());
    }

    private static ReplacementServer.Answer themeDetail(ReplacementServer server, JSONObject request) throws Exception {
        JSONObject theme = find(list(server, "themes"), request.optString("themeid"));
        if (theme == null) {
            return ReplacementServer.Answer.api(1, new JSONObject().put("Message", "unknown theme").toString());
        }
        return ReplacementServer.Answer.api(0, new JSONObject()
                .put("name", theme.optString("name"))
                .put("author", theme.optString("author"))
                .put("desc", theme.optString("desc"))
                .put("size", theme.optString("size"))
                .put("downloadurl", filesUrl(LAUNCHER_HOST) + theme.optString("file"))
                .put("downloadnum", String.valueOf(theme.optInt("downloads")))
                .put("imgs", urls(LAUNCHER_HOST, theme.optJSONArray("previews"))).toString());
    }

    private static ReplacementServer.Answer moduleList(ReplacementServer server, JSONObject request) throws Exception {
        int type = request.optInt("typeid");
        boolean recommendOnly = request.optInt("isrecommend") == 1;
        List<JSONObject> matched = new ArrayList<>();
        for (JSONObject module : list(server, "modules")) {
            if (module.optInt("type") == type && (!recommendOnly || module.optBoolean("recommend"))) {
                matched.add(module);
            }
        }
        JSONArray modules = new JSONArray();
        for (JSONObject module : page(matched, request.optInt("pageindex"), request.optInt("pagesize"))) {
            modules.put(listedModule(module).put("Type", module.optInt("type")));
        }
        return ReplacementServer.Answer.api(0, new JSONObject()
                .put("ImgPre", filesUrl(LAUNCHER_HOST))
                .put("RecordCount", matched.size())
                .put("ModuleList", modules).toString());
    }

    private static ReplacementServer.Answer moduleDetail(ReplacementServer server, JSONObject request) throws Exception {
        JSONObject module = null;
        for (JSONObject candidate : list(server, "modules")) {
            if (candidate.optInt("id") == request.optInt("moduleid") && candidate.optInt("type") == request.optInt("typeid")) {
                module = candidate;
            }
        }
        if (module == null) {
            return ReplacementServer.Answer.api(1, new JSONObject().put("Message", "unknown module").toString());
        }
        return ReplacementServer.Answer.api(0, listedModule(module)
                .put("ImgPre", filesUrl(LAUNCHER_HOST))
                .put("TypeId", module.optInt("type"))
                .put("Imgs", urls(LAUNCHER_HOST, module.optJSONArray("previews")))
                .put("IsCollect", 0)
                .put("ResStatus", 0).toString());
    }

    private static ReplacementServer.Answer file(ReplacementServer server, ReplacementServer.Request request) {
        Object data = server.get(request.path.substring(FILES.length()));
        if (data == null) {
            return ReplacementServer.Answer.notFound();
        }
        byte[] bytes = data instanceof byte[] ? (byte[]) data : String.valueOf(data).getBytes(StandardCharsets.UTF_8);
        String range = request.headers.get("Range");
        if (range == null || !range.startsWith("bytes=")) {
            return ReplacementServer.Answer.bytes(bytes, "application/octet-stream");
        }
        int from = Integer.parseInt(range.substring("bytes=".length(), range.indexOf('-')));
        if (from >= bytes.length) {
            ReplacementServer.Answer answer = new ReplacementServer.Answer(416, new byte[0]);
            answer.headers.put("Content-Range", "bytes */" + bytes.length);
            return answer;
        }
        ReplacementServer.Answer answer = new ReplacementServer.Answer(206, Arrays.copyOfRange(bytes, from, bytes.length));
        answer.headers.put("Content-Type", "application/octet-stream");
        answer.headers.put("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        return answer;
    }

    private static JSONObject listedTheme(JSONObject theme) throws Exception {
        return new JSONObject()
                .put("ThemeId", theme.getString("id"))
                .put("Name", theme.optString("name"))
                .put("Icon", theme.optString("icon"))
                .put("DownloadUrl", filesUrl(LAUNCHER_HOST) + theme.optString("file"));
    }

    private static JSONObject listedModule(JSONObject module) throws Exception {
        int price = module.optInt("price");
        return new JSONObject()
                .put("ModuleId", module.getInt("id"))
                .put("Name", module.optString("name"))
                .put("ThemeId", module.optInt("themeId"))
                .put("Free", price == 0 ? 1 : 0)
                .put("Price", price)
                .put("PromationPrice", price)
                .put("Icon", module.optString("icon"))
                .put("Desc", module.optString("desc"))
                .put("DownloadUrl", filesUrl(LAUNCHER_HOST) + module.optString("file"))
                .put("ClientMarker", module.optString("marker"));
    }

    /** Items of page pageIndex (from 1) with pageSize items a page; empty past the end. */
    private static <T> List<T> page(List<T> items, int pageIndex, int pageSize) {
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        if (pageSize <= 0 || from >= items.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + pageSize)));
    }

    private static JSONObject find(List<JSONObject> items, String id) {
        for (JSONObject item : items) {
            if (id.equals(item.optString("id"))) {
                return item;
            }
        }
        return null;
    }

    private static JSONArray urls(String host, JSONArray names) throws Exception {
        JSONArray urls = new JSONArray();
        for (int i = 0; names != null && i < names.length(); i++) {
            urls.put(filesUrl(host) + names.getString(i));
        }
        return urls;
    }

    private static long day(JSONObject theme) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(theme.getString("day")).getTime();
    }

    private static List<JSONObject> list(ReplacementServer server, String name) throws Exception {
        Object data = server.get(name);
        List<JSONObject> items = new ArrayList<>();
        if (data != null) {
            JSONArray array = new JSONArray(data instanceof byte[]
                    ? new String((byte[]) data, StandardCharsets.UTF_8) : String.valueOf(data));
            for (int i = 0; i < array.length(); i++) {
                items.add(array.getJSONObject(i));
            }
        }
        return items;
    }

    private static JSONObject body(ReplacementServer.Request request) throws Exception {
        return new JSONObject(request.text());
    }

    private static String filesUrl(String host) {
        return "http://" + host + FILES;
    }
}
