// Stand-in for the launcher's update server (update.example, upgrade.UpgradeChecker) and its
// download server (download.example: the download manager, DownloadServerService,
// webconnect.downloadmanage.DownloadUrlHelper).
//
// Data it reads:
//   "versions": JSON object text, the newest version of each package:
//     {"<package name>": {"VersionCode": 120, "VersionName": "1.2", "DownloadUrl": "http://...",
//                         "FileSize": 1234, "UpdateType": 0, "Description": "..."}}
//   "<path>": the bytes (byte[], or a String sent as UTF-8) of the file at
//     http://download.example/<path>, e.g. "soft/a.b.apk" for http://download.example/soft/a.b.apk.
//
// POST /action.ashx/softaction/1   body {"PackageName": p, "VersionCode": n}: ResultCode 0 and the
//                                  newest version of p (whether newer than n is the client's
//                                  choice); ResultCode 1 when p is not listed.
// GET  /<path>                     the file; with "Range: bytes=N-" the part from byte N (206).
package replacement;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class DownloadEndpoints {

    private DownloadEndpoints() {
    }

    static void register(ReplacementServer server) {
        server.route("update.example", "/action.ashx/softaction/1", request -> newestVersion(server, request));
        server.route("download.example", "/", request -> file(server, request));
    }

    private static ReplacementServer.Answer newestVersion(ReplacementServer server, ReplacementServer.Request request)
            throws Exception {
        String packageName = new JSONObject(request.text()).getString("PackageName");
        Object versions = server.get("versions");
        JSONObject newest = versions == null ? null : new JSONObject(text(versions)).optJSONObject(packageName);
        if (newest == null) {
            return ReplacementServer.Answer.api(1, new JSONObject().put("Message", "unknown package").toString());
        }
        return ReplacementServer.Answer.api(0, newest.toString());
    }

    private static ReplacementServer.Answer file(ReplacementServer server, ReplacementServer.Request request) {
        Object data = server.get(request.path.substring(1));
        if (data == null) {
            return ReplacementServer.Answer.notFound();
        }
        byte[] bytes = data instanceof byte[] ? (byte[]) data : text(data).getBytes(StandardCharsets.UTF_8);
        String range = request.headers.get("Range");
        if (range == null || !range.startsWith("bytes=")) {
            ReplacementServer.Answer answer = ReplacementServer.Answer.bytes(bytes, "application/octet-stream");
            answer.headers.put("Accept-Ranges", "bytes");
            return answer;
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

    private static String text(Object data) {
        return data instanceof byte[] ? new String((byte[]) data, StandardCharsets.UTF_8) : String.valueOf(data);
    }
}
