// Stand-in for the feedback server (feedback.example) of the contact-us screens
// (settings.contactus.FeedbackClient, ContactUsMainLandModeReplyActivity).
//
// Data it reads and writes:
//   "feedback": JSON array text, the feedback kept so far, oldest first:
//     [{"uid": "...", "contact": "...", "content": "...", "ver": "...", "model": "...", "os": "...",
//       "reply": "..."}]
//   Each accepted post is appended (without "reply"); a test or run may hand entries with a
//   "reply" beforehand.
//
// POST /FeedBack.ashx   form fields uid, ver, model, os, contact, content. An empty content is
//                       refused (ResultCode 1); otherwise the entry is kept, ResultCode 0 and
//                       {"Count": n}, n the number of entries this uid has sent.
// GET  /FeedBackList.aspx?lan=..&uid=..   an HTML page listing that uid's feedback and replies.
package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class FeedbackEndpoints {

    private static final String HOST = "feedback.example";

    private FeedbackEndpoints() {
    }

    static void register(ReplacementServer server) {
        server.route(HOST, "/FeedBack.ashx", request -> submit(server, request));
        server.route(HOST, "/FeedBackList.aspx", request -> list(server, request));
    }

    private static ReplacementServer.Answer submit(ReplacementServer server, ReplacementServer.Request request)
            throws Exception {
        Map<String, String> form = parseForm(request.text());
        String content = form.getOrDefault("content", "");
        if (content.trim().isEmpty()) {
            return ReplacementServer.Answer.api(1, new JSONObject().put("Message", "empty content").toString());
        }
        JSONObject entry = new JSONObject();
        for (String field : new String[]{"uid", "contact", "content", "ver", "model", "os"}) {
            entry.put(field, form.getOrDefault(field, ""));
        }
        int count;
        synchronized (server) {
            JSONArray kept = kept(server);
            kept.put(entry);
            server.put("feedback", kept.toString());
            count = ofUser(kept, entry.getString("uid")).length();
        }
        return ReplacementServer.Answer.api(0, new JSONObject().put("Count", count).toString());
    }

    private static ReplacementServer.Answer list(ReplacementServer server, ReplacementServer.Request request)
            throws Exception {
        JSONArray entries;
        synchronized (server) {
            entries = ofUser(kept(server), request.query.getOrDefault("uid", ""));
        }
        boolean zh = "zh".equals(request.query.get("lan"));
        StringBuilder html = new StringBuilder("<html><body><h3>")
                .append(zh ? "我的反馈" : "My feedback").append("</h3><ul>");
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            html.append("<li><p>").append(escape(entry.optString("content"))).append("</p>");
            String reply = entry.optString("reply");
            if (!reply.isEmpty()) {
                html.append("<p>").append(zh ? "回复：" : "Reply: ").append(escape(reply)).append("</p>");
            }
            html.append("</li>");
        }
        html.append("</ul></body></html>");
        return ReplacementServer.Answer.bytes(html.toString().getBytes(StandardCharsets.UTF_8),
                "text/html; charset=utf-8");
    }

    private static JSONArray kept(ReplacementServer server) throws Exception {
        Object value = server.get("feedback");
        return value == null ? new JSONArray() : new JSONArray(value.toString());
    }

    private static JSONArray ofUser(JSONArray kept, String uid) throws Exception {
        JSONArray result = new JSONArray();
        for (int i = 0; i < kept.length(); i++) {
            if (uid.equals(kept.getJSONObject(i).optString("uid"))) {
                result.put(kept.getJSONObject(i));
            }
        }
        return result;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
