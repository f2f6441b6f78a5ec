/*
 * Sends a numbered action to one fixed weather service endpoint and returns the reply body as a
 * JSON string, or null when the call fails or the server reports no success. request turns a
 * key-value map into a JSON object body, while requestWithBody sends a string the caller built.
 * Both hand the body to HttpRequest2.putCommonParams to fill the header map before
 * HttpRequest2.execute posts it.
 */
package com.nd.hilauncherdev.weather.provider.api;

import android.content.Context;

import com.nd.hilauncherdev.net.HttpRequest2;
import com.nd.hilauncherdev.net.ServerResponse;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class WeatherRequest {

    /**
     * If any key or value cannot be put into the JSON object, jsonString keeps its initial value
     * and the request is still sent.
     */
    public static String request(Context context, int action, HashMap data) {
        JSONObject jsonObject = new JSONObject();
        String jsonString = "";
        try {
            Set<String> keys = (Set<String>) data.keySet();
            for (String key : keys) {
                jsonObject.put(key, data.get(key));
            }
            jsonString = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap commonHeader = new HashMap();
        HttpRequest2.putCommonParams(commonHeader, context.getApplicationContext(), jsonString);
        HttpRequest2 weatherRequest = new HttpRequest2(buildUrl(action));
        ServerResponse response = weatherRequest.execute(commonHeader, jsonString);
        if (response != null && response.isSuccess()) {
            return response.getResponseJson();
        }
        return null;
    }

    /**
     * Appends the action number to one fixed base path, so each action code gets its own path
     * under that base.
     */
    private static String buildUrl(int action) {
        return "http://service.example/action.ashx/otheraction/" + action;
    }

    public static String requestWithBody(Context context, int action, String data) {
        HashMap commonHeader = new HashMap();
        HttpRequest2.putCommonParams(commonHeader, context.getApplicationContext(), data);
        HttpRequest2 weatherRequest = new HttpRequest2(buildUrl(action));
        ServerResponse response = weatherRequest.execute(commonHeader, data);
        if (response != null && response.isSuccess()) {
            return response.getResponseJson();
        }
        return null;
    }
}
