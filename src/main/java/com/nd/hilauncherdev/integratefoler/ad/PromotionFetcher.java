/*
 * Requests one page of promotion entries from the server and turns the reply into a
 * PersonalizeInfo. requestPromotions builds a JSON query from the channel, folder type, paging
 * values, the country code kept by PromotionManager, API level and screen size, then passes it to
 * sendRequest. sendRequest posts it and, only when the reply reports success, calls parseResponse
 * to fill the item list. A PersonalizeInfo is returned in every case, so callers check its params
 * rather than testing for null.
 */
package com.nd.hilauncherdev.integratefoler.ad;

import android.content.Context;

import com.nd.hilauncherdev.kitset.util.AppInstallChecker;
import com.nd.hilauncherdev.kitset.util.ChannelLoader;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.net.HttpRequest2;
import com.nd.hilauncherdev.net.ServerResponse;
import com.nd.hilauncherdev.personalize.imageloader.PersonalizeInfo;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/** 负责从网络获取提示栏数据的类 **/
public class PromotionFetcher {

	public static PersonalizeInfo requestPromotions(Context context,
			int foldertype, int pageIndex, int pageSize) {

		JSONObject json = new JSONObject();
		// Stays empty if building the JSON throws, and the request is then still sent with an
		// empty body.
		String data = "";
		try {
			json.put("channel", ChannelLoader.channelType);
			json.put("foldertype", foldertype);
			json.put("pageindex", pageIndex);
			json.put("pagesize", pageSize);
			String countryCode = PromotionManager.getInstance().getCountryCode();
			json.put("countrycode", countryCode);
			json.put("apilevel", DeviceInfo.getApiLevel());
			// Sent as width_height in pixels, for example "1080_1920".
			json.put("dpi", DisplayUtils.getScreenWidth(context) + "_" + DisplayUtils.getScreenHeight(context));
			data = toPayload(json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sendRequest(context, 3005, data, pageIndex, pageSize);
	}

    private static String toPayload(String content) {
        return content;
    }

	/** 从服务端获取广告数据 **/
	private static PersonalizeInfo sendRequest(Context cxt, int api,
			String data, int pageIndex, int pageSize) {
		HashMap<String, String> params = new HashMap<String, String>();
		HttpRequest2.fillParams(params, cxt.getApplicationContext(), data);
		// The server address is looked up from the API number that requestPromotions passes in.
		HttpRequest2 request = new HttpRequest2(HttpRequest2.getServerUrl(api));
		ServerResponse response = request.request(params, data);

		// Created before the response check so that failures still return an object;
		// currentPageNum and items are filled only on success.
		PersonalizeInfo info = new PersonalizeInfo();
		if (response != null) {
			info.mergeParams(response);
			if (info.getParams().isSuccess()) {
				info.getInfo().currentPageNum = pageIndex;
				parseResponse(cxt, info);
			}
		}
		return info;
	}

	private static void parseResponse(Context context, PersonalizeInfo info) {

		String json = info.getParams().getResponseJson();
		try {
			JSONObject jObj = new JSONObject(json);
			// optInt yields 0 when recordcount is absent.
			int recordCount = jObj.optInt("recordcount");
			info.getInfo().totalRecordNums = recordCount;
			JSONArray jArray = jObj.optJSONArray("applist");
			if (jArray != null) {
				for (int i = 0; i < jArray.length(); i++) {
					try {
						JSONObject object = jArray.getJSONObject(i);

						AdInfo items = new AdInfo();
						items.jumpType = object.optInt("downtype");
						items.resId = object.optString("id");
						items.title = object.optString("name");
						items.packageName = object.optString("pkgname");
						items.imageUrl = object.optString("iconurl");
						items.url = object.optString("downloadurl");
						items.positionId = object.optInt("appsource");
						items.subtitle = object.optString("size");
						items.description = object.optString("memo");
						
						// Apps already installed on the device are left out, so items can hold
						// fewer entries than the server sent.
						if (!AppInstallChecker.isAppInstalled(context,
								items.packageName)) {
							info.items.add(items);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			// An unparsable body overwrites the result code with 8800, so the returned info no
			// longer carries the server's code.
			info.getParams().setResultCode(8800);
			e.printStackTrace();
		}
	}
	
	
}
