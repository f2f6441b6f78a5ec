// Stand-in for the search screen's hot-word server (hotwords.example: search.net.PopularWordsNetApi,
// fetched once a day by search.helper.LoadPopularWordsDataHelper).
//
// Data it reads:
//   "hotwords": JSON object text, the hot words of each country (the location's country, as the
//     client sends it):
//     {"<CountryCode>": {"KeyDate": "yyyy-MM-dd", "List": ["word", ...]}}
//     KeyDate is the day the list is for; the client keeps a list only when its day is later than
//     the one it has. Without KeyDate the list is for today (UTC).
//
// POST /action.ashx/otheraction/9010  body {"CountryCode": c}
//   -> ResultCode 0 and {"KeyDate": d, "List": [{"HotKey": w}, ...]} for a listed country;
//      ResultCode 1 when c has no list (the client then keeps the words it has).
package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

final class SearchEndpoints {

    private SearchEndpoints() {
    }

    static void register(ReplacementServer server) {
        server.route("hotwords.example", "/action.ashx/otheraction/9010", request -> hotWords(server, request));
    }

    private static ReplacementServer.Answer hotWords(ReplacementServer server, ReplacementServer.Request request)
            throws Exception {
        String country = new JSONObject(request.text()).optString("CountryCode");
        Object data = server.get("hotwords");
        JSONObject entry = data == null ? null : new JSONObject(String.valueOf(data)).optJSONObject(country);
        if (entry == null) {
            return ReplacementServer.Answer.api(1, new JSONObject().put("Message", "no hot words for " + country).toString());
        }
        JSONArray list = new JSONArray();
        JSONArray words = entry.optJSONArray("List");
        for (int i = 0; words != null && i < words.length(); i++) {
            list.put(new JSONObject().put("HotKey", words.getString(i)));
        }
        return ReplacementServer.Answer.api(0, new JSONObject()
                .put("KeyDate", entry.optString("KeyDate", today()))
                .put("List", list).toString());
    }

    private static String today() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
