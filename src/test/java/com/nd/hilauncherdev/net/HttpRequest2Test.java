/*
 * Runs a local HttpServer on a free port and sets it as the JVM's HTTP proxy, so HttpRequest2's
 * real connection reaches it whatever host the server URL names. The handler records the request
 * URI, four protocol headers and the gunzipped body in seen. It then answers with a fixed JSON
 * list and the current resultCode in the ResultCode header. Tests build headers with addHeaders,
 * post, and compare what the handler saw with what ServerResponse reports.
 */
package com.nd.hilauncherdev.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.sdk.login.core.util.Md5Util;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server protocol every online job rests on: signed headers, a gzipped JSON body, the result
 * code in the ResultCode header; requests reach the placeholder host through the JVM proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequest2Test {

    private HttpServer proxy;
    /**
     * Written on the server's thread during the exchange and read by the test after post returns.
     */
    private final Map<String, String> seen = new HashMap<>();
    /**
     * Sent back in the ResultCode header; a test sets it to 3 before posting to see a nonzero code
     * read as failure.
     */
    private String resultCode = "0";

    @Before
    public void startProxy() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the proxy property.
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            Headers in = exchange.getRequestHeaders();
            seen.put("uri", exchange.getRequestURI().toString());
            for (String name : new String[] {"NetMode", "ProtocolVersion", "TerminalID", "Sign"}) {
                seen.put(name, in.getFirst(name));
            }
            seen.put("body", gunzip(exchange.getRequestBody()));
            byte[] reply = "{\"List\":[1,2]}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("ResultCode", resultCode);
            // The encoded space checks that the client URL-decodes ResultMessage into "fine here".
            exchange.getResponseHeaders().add("ResultMessage", "fine%20here");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        proxy.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
    }

    @After
    public void stopProxy() {
        // Clears the proxy properties so later tests in the same JVM connect directly.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        proxy.stop(0);
    }

    @Test
    public void postsSignedGzippedJsonAndReadsTheResultCode() {
        Context context = RuntimeEnvironment.getApplication();
        String body = "{\"CountryCode\":\"US\"}";
        HashMap<String, String> headers = new HashMap<>();
        HttpRequest2.addHeaders(headers, context, body);

        ServerResponse response = new HttpRequest2(HttpRequest2.getServerUrl(3005)).post(headers, body);

        assertTrue(response.isSuccess());
        assertEquals("{\"List\":[1,2]}", response.getResponseJson());
        assertEquals("fine here", response.getResultMessage());
        // Through a proxy the request line carries the absolute URL, so the recorded URI includes
        // the host and ends with the action number 3005.
        assertEquals("http://api.launcher.example/action.ashx/distributeaction/3005", seen.get("uri"));
        assertEquals(body, seen.get("body"));
        // Sign is the MD5 of NetMode, ProtocolVersion, TerminalID, the body and the fixed key
        // string joined in that order, recomputed from the headers the server received.
        assertEquals(Md5Util.md5(seen.get("NetMode") + seen.get("ProtocolVersion") + seen.get("TerminalID")
                + body + "SIGN_KEY_PLACEHOLDER"), seen.get("Sign"));
    }

    @Test
    public void aNonZeroResultCodeOrNoServerIsAFailure() {
        resultCode = "3";
        ServerResponse refused = new HttpRequest2(HttpRequest2.getServerUrl(3005)).post(new HashMap<>(), "{}");
        assertFalse(refused.isSuccess());
        assertEquals(3, refused.getResultCode());

        // With the proxy stopped nothing listens, so the connection fails; post returns a failed
        // response without JSON rather than throwing.
        proxy.stop(0);
        ServerResponse down = new HttpRequest2(HttpRequest2.getServerUrl(3005)).post(new HashMap<>(), "{}");
        assertFalse(down.isSuccess());
        assertNull(down.getResponseJson());
    }

    private static String gunzip(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The request body must be gzip data, or GZIPInputStream throws and the exchange fails.
        new GZIPInputStream(in).transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
