// Stand-in for the business-stats server (stat.events.example) that com.milevio's EventUploadTask
// posts to through ApiClient (ResultCode protocol, gzipped JSON bodies).
//
// Every request must carry ApiClient's signed headers: NetMode, ProtocolVersion, TerminalID and
// Sign = md5(NetMode + ProtocolVersion + TerminalID + body + "SIGN_KEY_PLACEHOLDER"); a wrong Sign
// gets ResultCode 1.
// Data it writes (JSON text):
//   "statsdevices": {TerminalID: the device JSON registered under it}
//   "statsitems": [every item uploaded, in arrival order, each with "TerminalID" added]
// Answers:
//   POST /action/commonaction/7 (device JSON: SupPhone, SupFirm, Platform, Channel, DivideVersion,
//     Duid, Pid, Imsi, Imei) -> ResultCode 0, {"TerminalID": "T" + the first 16 hex digits of the
//     MD5 of the device's SupPhone, SupFirm, Imei, Imsi, Duid, Pid and Channel}; the same device
//     gets the same id.
//   POST /action/commonaction/5 {"items": [...]} -> ResultCode 0 and the items kept, when the
//     TerminalID header names a registered device; ResultCode 2 otherwise.
package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

final class StatsEndpoints {

    private static final String HOST = "stat.events.example";

    private StatsEndpoints() {
    }

    static void register(ReplacementServer server) {
        server.route(HOST, "/action/commonaction/7", request -> {
            if (!signed(request)) {
                return ReplacementServer.Answer.api(1, null);
            }
            JSONObject device = new JSONObject(request.text());
            String seed = device.optString("SupPhone") + "|" + device.optString("SupFirm") + "|"
                    + device.optString("Imei") + "|" + device.optString("Imsi") + "|"
                    + device.optString("Duid") + "|" + device.optString("Pid") + "|"
                    + device.optString("Channel");
            String terminalId = "T" + md5(seed).substring(0, 16);
            synchronized (server) {
                JSONObject devices = new JSONObject(text(server, "statsdevices", "{}"));
                server.put("statsdevices", devices.put(terminalId, device).toString());
            }
            return ReplacementServer.Answer.api(0, new JSONObject().put("TerminalID", terminalId).toString());
        });
        server.route(HOST, "/action/commonaction/5", request -> {
            if (!signed(request)) {
                return ReplacementServer.Answer.api(1, null);
            }
            String terminalId = header(request.headers, "TerminalID");
            synchronized (server) {
                if (terminalId == null || !new JSONObject(text(server, "statsdevices", "{}")).has(terminalId)) {
                    return ReplacementServer.Answer.api(2, null);
                }
                JSONArray kept = new JSONArray(text(server, "statsitems", "[]"));
                JSONArray items = new JSONObject(request.text()).getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    kept.put(items.getJSONObject(i).put("TerminalID", terminalId));
                }
                server.put("statsitems", kept.toString());
            }
            return ReplacementServer.Answer.api(0, "{}");
        });
    }

    private static boolean signed(ReplacementServer.Request request) throws Exception {
        String sign = header(request.headers, "Sign");
        String expected = md5(header(request.headers, "NetMode") + header(request.headers, "ProtocolVersion")
                + header(request.headers, "TerminalID") + request.text() + "SIGN_KEY_PLACEHOLDER");
        return expected.equals(sign);
    }

    /** Header names arrive re-cased by the HTTP server, so they are matched ignoring case. */
    private static String header(Map<String, String> headers, String name) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }
        return null;
    }

    private static String text(ReplacementServer server, String name, String empty) {
        Object value = server.get(name);
        return value == null ? empty : value.toString();
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
