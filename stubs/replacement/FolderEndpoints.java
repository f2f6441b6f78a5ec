// Stand-in for the folder servers: the in-folder promotions (PromotionFetcher, distributeaction
// 3005 on api.launcher.example) and the mail service that sends the hidden-apps verification code
// (AppHideManager.sendVerifyCodeEmail, otheraction 9004 on api.example).
//
// Data it reads:
//   "promotions": JSON array text, the promoted apps:
//     [{"foldertype": 301, "id": "7", "name": "...", "pkgname": "com.x", "iconurl": "http://...",
//       "downloadurl": "http://...", "downtype": 2, "appsource": 1, "size": "2MB", "memo": "..."}]
//     foldertype is the folder type as the launcher sends it (the folder's type + 300).
// Data it writes:
//   "verifycode:<mailbox>": the code last sent to that mailbox (String), as the mail would carry it.
//
//   POST api.launcher.example/action.ashx/distributeaction/3005 {foldertype, pageindex (from 1),
//     pagesize, ...} -> ResultCode 0, {recordcount, applist: [the apps of that folder type on that
//     page, with the fields above]}
//   POST api.example/action.ashx/otheraction/9004 {identifycode, markcode, mailbox (DES hex, see
//     kitset.util.DesCipher), language, encrypted: 1} -> ResultCode 0 once the code is kept for the
//     mailbox; 1 when the mailbox can't be read.
package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

final class FolderEndpoints {

    private static final String PROMOTION_HOST = "api.launcher.example";
    private static final String MAIL_HOST = "api.example";

    /** DesCipher's placeholder key and initial vector, which the client encrypts the mailbox with. */
    private static final String DES_KEY = "DESKEY_A";
    private static final String DES_IV = "DES_IV_B";

    private FolderEndpoints() {
    }

    static void register(ReplacementServer server) {
        server.route(PROMOTION_HOST, "/action.ashx/distributeaction/3005",
                request -> promotions(server, new JSONObject(request.text())));
        server.route(MAIL_HOST, "/action.ashx/otheraction/9004",
                request -> verifyMail(server, new JSONObject(request.text())));
    }

    private static ReplacementServer.Answer promotions(ReplacementServer server, JSONObject request) throws Exception {
        int folderType = request.optInt("foldertype");
        int pageIndex = Math.max(1, request.optInt("pageindex", 1));
        int pageSize = Math.max(1, request.optInt("pagesize", 8));
        Object data = server.get("promotions");
        JSONArray all = new JSONArray(data == null ? "[]" : data.toString());
        JSONArray matching = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject app = all.getJSONObject(i);
            if (app.optInt("foldertype") == folderType) {
                matching.put(app);
            }
        }
        JSONArray page = new JSONArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(matching.length(), pageIndex * pageSize); i++) {
            page.put(matching.getJSONObject(i));
        }
        JSONObject answer = new JSONObject();
        answer.put("recordcount", matching.length());
        answer.put("applist", page);
        return ReplacementServer.Answer.api(0, answer.toString());
    }

    private static ReplacementServer.Answer verifyMail(ReplacementServer server, JSONObject request) throws Exception {
        String mailbox;
        try {
            mailbox = decrypt(request.optString("mailbox"));
        } catch (Exception e) {
            return ReplacementServer.Answer.api(1, "{}");
        }
        server.put("verifycode:" + mailbox, request.optString("identifycode"));
        return ReplacementServer.Answer.api(0, "{}");
    }

    /** DES/CBC/PKCS5Padding of uppercase or lowercase hex, as DesCipher writes it. */
    private static String decrypt(String hex) throws Exception {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(DES_IV.getBytes(StandardCharsets.UTF_8), 0, 8));
        return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
    }
}
