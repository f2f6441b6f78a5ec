/*
 * Wraps ApiClient to post a JSON body to the URL the instance was built with. Callers fill a
 * header map with addHeaders, or one of its aliases that do the same, passing the very body they
 * will send. They then call post, execute or request and get back a ServerResponse.
 */
package com.nd.hilauncherdev.net;

import android.content.Context;

import com.a.a.a.net.ApiClient;
import com.a.a.a.net.ApiResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务端接口请求：POST JSON 请求体，请求头带 NetMode、ProtocolVersion、TerminalID 和 Sign，
 * 结果码和消息从响应头 ResultCode / ResultMessage 读取。收发都由 ApiClient 完成。
 */
public class HttpRequest2 {

    private String url;

    public HttpRequest2(String url) {
        this.url = url;
    }

    /**
     * 分发类接口的地址，如 3005 为文件夹推广应用
     */
    public static String getServerUrl(int action) {
        return "http://api.launcher.example/action.ashx/distributeaction/" + action;
    }

    /**
     * 在 headers 中填入公共请求头，签名按请求体 body 计算，所以 body 须与 post 的一致。
     */
    public static void addHeaders(Map headers, Context context, String body) {
        // The signed values are gathered in a fresh map and then merged, so headers already in the
        // caller's map stay unless a signed key replaces them.
        HashMap signed = new HashMap();
        ApiClient.fillSignedParams(signed, context, body);
        headers.putAll(signed);
    }

    /** 同 addHeaders */
    public static void fillHeaders(Map headers, Context context, String body) {
        addHeaders(headers, context, body);
    }

    /** 同 addHeaders */
    public static void fillParams(Map headers, Context context, String body) {
        addHeaders(headers, context, body);
    }

    /** 同 addHeaders */
    public static void addCommonParams(Map headers, Context context, String body) {
        addHeaders(headers, context, body);
    }

    /** 同 addHeaders */
    public static void putCommonParams(Map headers, Context context, String body) {
        addHeaders(headers, context, body);
    }

    /**
     * POST 请求，不返回 null。请求失败时结果码为 -1。
     */
    public ServerResponse post(Map headers, String body) {
        // The caller's headers are copied into a new HashMap before ApiClient gets them.
        ApiResult result = new ApiClient(url).post(new HashMap(headers), body);
        ServerResponse response = new ServerResponse();
        // The result code is copied only when the request did not fail; the message and the
        // response JSON are copied either way.
        if (!result.isFailed()) {
            response.setResultCode(result.getResultCode());
        }
        response.setResultMessage(result.getResultMessage());
        response.setResponseJson(result.getResponseJson());
        return response;
    }

    /** 同 post */
    public ServerResponse execute(Map headers, String body) {
        return post(headers, body);
    }

    /** 同 post */
    public ServerResponse request(Map headers, String body) {
        return post(headers, body);
    }
}
