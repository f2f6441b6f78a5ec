// Stand-in for the exception-config and crash-report servers (launcher-config.example,
// reports.example) that ExceptionConfig and ErrorReportTask call.
//
// Data it reads:
//   "exceptioncfg": the rules as JSON text,
//       {"version": int, "items": [{"key", "key2", "action": int, "content", "startcode": int,
//        "endcode": int, "firmware": int, "upgradeurl", "machines": "a;b"}]}
// Answers:
//   GET launcher-config.example/commonuse/clientconfig.ashx?cname=ExceptionCfg&ver=N: the rules
//       when their version is above N, else an empty body (nothing to update); 404 without rules.
//   POST reports.example/action.ashx/commonaction/2 (JSON errortype, errorsource, errorinfo,
//       Interfacecode): ResultCode 0 with {"errortype": the one sent} for a report that carries
//       errortype and errorinfo, ResultCode 1 otherwise.
package replacement;

import org.json.JSONObject;

final class ExceptionEndpoints {

    private ExceptionEndpoints() {
    }

    static void register(ReplacementServer server) {
        server.route("launcher-config.example", "/commonuse/clientconfig.ashx", request -> {
            Object rules = server.get("exceptioncfg");
            if (rules == null || !"ExceptionCfg".equals(request.query.get("cname"))) {
                return ReplacementServer.Answer.notFound();
            }
            String text = rules.toString();
            int known = parseInt(request.query.get("ver"));
            if (new JSONObject(text).getInt("version") <= known) {
                return new ReplacementServer.Answer(200, new byte[0]);
            }
            return ReplacementServer.Answer.bytes(text.getBytes("UTF-8"), "application/json");
        });
        server.route("reports.example", "/action.ashx/commonaction/2", request -> {
            JSONObject report = new JSONObject(request.text());
            if (!report.has("errortype") || !report.has("errorinfo")) {
                return ReplacementServer.Answer.api(1, null);
            }
            return ReplacementServer.Answer.api(0,
                    new JSONObject().put("errortype", report.getInt("errortype")).toString());
        });
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
