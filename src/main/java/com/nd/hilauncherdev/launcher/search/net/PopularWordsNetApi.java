/*
 * Fetches the current popular search words from a remote endpoint. getGetHotKeyList_9010 wraps the
 * country code in a JSON body, and getGetHotKeyList posts it with headers from
 * HttpRequest2.fillHeaders. A successful reply goes to parseHotKeyList, which puts the reply's
 * KeyDate into the title and each HotKey into a PopularWordsCell added to the returned items.
 */
package com.nd.hilauncherdev.launcher.search.net;

import android.content.Context;

import com.nd.hilauncherdev.launcher.search.model.PopularWordsCell;
import com.nd.hilauncherdev.net.HttpRequest2;
import com.nd.hilauncherdev.net.ServerResponse;
import com.nd.hilauncherdev.personalize.imageloader.PersonalizeInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 当前流行热词
 *
 */
public class PopularWordsNetApi {

    /**
     * 当前流行热词，短链接接口
     */
    public static PersonalizeInfo getGetHotKeyList_9010(Context context,String lanCountry) {
        String postData = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CountryCode",lanCountry);
            postData = jsonObject.toString();
            // encodePostData passes the text through unchanged, so the body is plain JSON of the
            // form {"CountryCode": lanCountry}.
            postData = encodePostData(postData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getGetHotKeyList(context, postData);
    }

    private static PersonalizeInfo getGetHotKeyList(Context context, String postBodyData) {
        Map<String, String> additionalHeaders = new HashMap<String, String>();
        HttpRequest2.fillHeaders(additionalHeaders, context.getApplicationContext(), postBodyData);
        HttpRequest2 httpRequest = new HttpRequest2("http://hotwords.example/action.ashx/otheraction/9010");
        ServerResponse response = httpRequest.post(additionalHeaders,postBodyData);
        PersonalizeInfo personalizeInfo = new PersonalizeInfo();
        // A null response yields an empty PersonalizeInfo, while a response reporting failure
        // yields null; callers must handle both.
        if(response != null){
            personalizeInfo.mergeParams(response);
            if (personalizeInfo.getParams().isSuccess()) {
                parseHotKeyList(context, personalizeInfo);
            } else {
                return null;
            }
        }
        return personalizeInfo;
    }

    private static void parseHotKeyList(Context context, PersonalizeInfo personalizeInfo) {
        String json = personalizeInfo.getParams().getResponseJson();
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray jsonArray = obj.optJSONArray("List");
            // Read with getString, so a missing KeyDate throws into the outer catch before any
            // item is added.
            personalizeInfo.setTitle(obj.getString("KeyDate"));
            if (jsonArray != null) {
                // 利用for循环遍历出列表每个元素，转换成JSONObject
                for (int i = 0; i < jsonArray.length(); i++) {
                    // An entry without HotKey is skipped; later entries are still parsed.
                    try {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        PopularWordsCell popularCell = new PopularWordsCell();
                        popularCell.setWordsText(jsonObj.getString("HotKey"));
                        personalizeInfo.items.add(popularCell);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // Marks the result with code 8800 when the reply is not valid JSON or lacks KeyDate;
            // the caller still receives the object.
            personalizeInfo.getParams().setResultCode(8800);
            e.printStackTrace();
        }
    }

    // 原样返回，不做编码
    private static String encodePostData(String postData) {
        return postData;
    }
}
