/*
 * Fetches icon-theme lists from the theme server. Each public method builds a small JSON body and
 * posts it to an endpoint picked by a function number, with headers added by HttpRequest2. It then
 * parses the reply into a PersonalizeInfo whose items list it fills. Three reply shapes are
 * handled. ThemeList with ImgPre and RecordCount goes through postThemeRequest and parseThemeList.
 * A day-grouped List goes through parseDayGroups. Themes with TotalCount is handled inline in
 * getThemesPage. A parse failure keeps the items parsed so far and sets result code 8800.
 */
package com.nd.hilauncherdev.personalize.imageloader;

import android.content.Context;

import com.nd.hilauncherdev.kitset.util.DateUtils;
import com.nd.hilauncherdev.net.HttpRequest2;
import com.nd.hilauncherdev.net.ServerResponse;
import com.nd.hilauncherdev.personalize.domain.PageInfo;
import com.nd.hilauncherdev.personalize.model.ThemeGroup;
import com.nd.hilauncherdev.theme.model.BaseThemeInfo;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主题商店图标接口的调用类
 */
public class ThemeShopApi {

	/**
	 *构造url
	 */
	private static String buildThemeUrl(int type){
		// The function number becomes the last path segment; for example, 2013 ends the URL with
		// "/themeaction/2013".
		return "http://api.themes.example/action.ashx/themeaction/"+type;
	}
	
	
	/**
	 * 根据时间段获取按天分组的桌面图标，日期解析失败时默认取最近三天
	 */
	public static PersonalizeInfo getDayGroupedThemesByRange(Context context, String startdate,String enddate
			,int musthasnumber) {
		//开始和结束时间
		long startTime=System.currentTimeMillis() - 259200000L;
		// Each parse overwrites one value, so a failure affects only what comes after it. If
		// startdate parses but enddate fails, the range runs from the parsed start to now. If
		// startdate fails, both values stay at the default range ending now.
		long endTime = System.currentTimeMillis();
		try {
			startTime = DateUtils.parseDate(startdate).getTime();
			endTime = DateUtils.parseDate(enddate).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// If building the JSON fails, the request is still sent with an empty body.
		String requestJson="";
		JSONObject jsonObj=new JSONObject();
		try {
			jsonObj.put("startdate", startTime);
			jsonObj.put("enddate", endTime);
			jsonObj.put("musthasnumber", musthasnumber);
			requestJson=toJsonString(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Both dates travel as epoch milliseconds, not as the input strings.
		return parseDayGroups(context, 2010, requestJson);
		
	}
	
	
	
	/**
	 * 根据起始时间分页获取按天分组的桌面图标
	 */
	public static PersonalizeInfo getDayGroupedThemes(Context context, long requestedDate, int pageSize,int pageIndex) {
		String requestJson="";
		JSONObject jsonObj=new JSONObject();
		try {
			jsonObj.put("startdate", requestedDate);
			jsonObj.put("pagesize", pageSize);
			jsonObj.put("pageindex", pageIndex);
			requestJson=toJsonString(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return parseDayGroups(context, 2010, requestJson);
	}


	/**
	 * 根据标签取得桌面图标
	 */
	public static PersonalizeInfo getThemesByTagIds(Context context, String tagId, int ribbonId, int pageIndex, int pageSize) {
		String requestJson="";
		JSONObject jsonObj=new JSONObject();
		try {
			jsonObj.put("tagids", tagId);
			jsonObj.put("pageindex", pageIndex);
			jsonObj.put("pagesize", pageSize);
			requestJson=toJsonString(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// tagId is sent as given under "tagids"; ribbonId is not put into the request.
		return  postThemeRequest(context, 2013, requestJson);
	}
	
	
	
	/**
	 * 根据起始时间分页取得桌面图标
	 */
	public static PersonalizeInfo getThemesPage(Context context, long requestedDate,int pageIndex, int size) {
		String requestJson="";
		JSONObject jsonObj=new JSONObject();
		try {
			jsonObj.put("startdate", requestedDate);
			jsonObj.put("pageindex", pageIndex);
			jsonObj.put("pagesize", size);
			requestJson=toJsonString(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		HashMap<String, String> headers = new HashMap<String, String>();
		HttpRequest2.addHeaders(headers, context.getApplicationContext(), requestJson);
		// This endpoint is posted to directly instead of through postThemeRequest, because its
		// reply uses different keys.
		ServerResponse serverResponse = new HttpRequest2(buildThemeUrl(2020)).post(headers, requestJson);
		PersonalizeInfo personalizeInfo = new PersonalizeInfo();
		// With a null response the returned object keeps its default params and an empty items
		// list.
		if(serverResponse != null){
			personalizeInfo.mergeParams(serverResponse);
			if(personalizeInfo.getParams().isSuccess()){
				String responseJson = personalizeInfo.getParams().getResponseJson();
				JSONObject responseJsonRoot;
				try {
					responseJsonRoot = new JSONObject(responseJson);
					int totalCount = responseJsonRoot.optInt("TotalCount");
					PageInfo pageStatus = new PageInfo();
					// The TotalCount reply value is stored in a new PageInfo that replaces the
					// object's info, and no page index is read back.
					pageStatus.pageStatus = totalCount;
					personalizeInfo.setInfo(pageStatus);
					//桌面图标信息
					JSONArray themeListJsonArray = responseJsonRoot.optJSONArray("Themes");
					if(themeListJsonArray != null){
						JSONObject themeObj;
						for(int i = 0 ; i < themeListJsonArray.length(); i ++){
							themeObj = themeListJsonArray.getJSONObject(i);
							//封装桌面图标信息
							BaseThemeInfo themeInfo = new BaseThemeInfo();
							themeInfo.setThemeId(themeObj.optString("ThemeId"));
							themeInfo.setName(themeObj.optString("Name"));
							// The raw Icon value goes to the icon URL as sent, with no ImgPre
							// prefix, unlike parseTheme, which fills the image URL.
							themeInfo.setIconUrl(themeObj.optString("Icon"));
							personalizeInfo.items.add(themeInfo);
						}
					}
					
				} catch (Exception e) {
					// Themes added before the failing entry stay in items; only the result code
					// marks the failure.
					personalizeInfo.getParams().setResultCode(8800);
					e.printStackTrace();
				}
			}
		}
		return personalizeInfo;
	}
	

	private static PersonalizeInfo postThemeRequest(Context context, int function, String requestJson) {
		HashMap<String, String> headers = new HashMap<String, String>();
		HttpRequest2.addHeaders(headers, context.getApplicationContext(), requestJson);
		ServerResponse serverResponse = new HttpRequest2(buildThemeUrl(function)).post(headers, requestJson);
		PersonalizeInfo personalizeInfo = new PersonalizeInfo();
		if(serverResponse != null){
			personalizeInfo.mergeParams(serverResponse);
			if(personalizeInfo.getParams().isSuccess()){
				// The page number is copied from the outgoing request into the existing info,
				// since the reply itself is not read for it.
				readPageIndex(personalizeInfo.getInfo(),requestJson);
				parseThemeList(personalizeInfo);
			}
		}
		return personalizeInfo;
	}

	
	private static void readPageIndex(PageInfo pageInfo,
			String requestJson) {
		try {
			JSONObject obj=new JSONObject(requestJson);
			// optInt yields 0 when "pageindex" is absent, as it is in requests built without it.
			int pageNum=obj.optInt("pageindex");
			pageInfo.currentPageNum=pageNum;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 解析图标信息
	 */
	private static void parseThemeList(PersonalizeInfo personalizeInfo) {
		String responseJson = personalizeInfo.getParams().getResponseJson();
		JSONObject responseJsonRoot;
		try {
			responseJsonRoot = new JSONObject(responseJson);
			//桌面图标图片uri前缀
			String imgPre = responseJsonRoot.optString("ImgPre");
			JSONArray themeListJsonArray;
			// The record count is stored before the list is parsed, so it is kept even if a later
			// entry fails.
			readRecordCount(responseJsonRoot, personalizeInfo.getInfo());
			//桌面图标信息
			themeListJsonArray = responseJsonRoot.optJSONArray("ThemeList");
			if(themeListJsonArray != null){
				JSONObject themeObj;
				for(int i = 0 ; i < themeListJsonArray.length(); i ++){
					themeObj = themeListJsonArray.getJSONObject(i);
					BaseThemeInfo themeInfo=parseTheme(imgPre, themeObj);
					personalizeInfo.items.add(themeInfo);
				}
			}
		} catch (Exception e) {
			personalizeInfo.getParams().setResultCode(8800);
			e.printStackTrace();
		}
	}

	/**
	 * Unlike postThemeRequest, this passes serverResponse to mergeParams without a null check
	 * first.
	 */
	private static PersonalizeInfo parseDayGroups(Context context, int function, String requestJson) {
		HashMap<String, String> headers = new HashMap<String, String>();
		HttpRequest2.addHeaders(headers, context.getApplicationContext(), requestJson);
		ServerResponse serverResponse = new HttpRequest2(buildThemeUrl(function)).post(headers, requestJson);
		PersonalizeInfo personalizeInfo = new PersonalizeInfo();
		personalizeInfo.mergeParams(serverResponse);
		if(personalizeInfo.getParams().isSuccess()){
			String responseJson = personalizeInfo.getParams().getResponseJson();
			JSONObject responseJsonRoot;
			try {
				responseJsonRoot = new JSONObject(responseJson);
				//桌面图标图片uri前缀
				String imgPre = responseJsonRoot.optString("ImgPre");
				JSONArray listJsonArray;
				listJsonArray = responseJsonRoot.optJSONArray("List");
				if(listJsonArray != null){
					JSONObject themeDayObj;
					long day;
					JSONArray themeArray;
					for(int i = 0 ; i < listJsonArray.length(); i ++){
						themeDayObj = listJsonArray.getJSONObject(i);
						// Day is read as epoch milliseconds and turned into the group title
						// through DateUtils.formatDate.
						day = themeDayObj.optLong("Day");
						//桌面图标信息
						themeArray = themeDayObj.optJSONArray("Themes");
						// A day without a Themes array adds no header at all. A day with an empty
						// array still adds a header with no themes.
						if(themeArray != null){
							ThemeGroup group = new ThemeGroup();
							group.title = DateUtils.formatDate(new Date(day));
							// The group goes into items before its themes are filled. Because the
							// same object is filled in place, the list ends up holding header
							// entries, each with its own themes.
							personalizeInfo.items.add(group);
							for(int j = 0; j < themeArray.length(); j ++){
								JSONObject themeObj = themeArray.getJSONObject(j);
								BaseThemeInfo themeInfo =parseTheme(imgPre,
										themeObj);
								group.themes.add(themeInfo);
							}
						}
					}
				}
			} catch (Exception e) {
				personalizeInfo.getParams().setResultCode(8800);
				e.printStackTrace();
			}
		}
		return personalizeInfo;
	}

	private static void readRecordCount(JSONObject responseJsonRoot, PageInfo pageInfo) {
		// optInt returns 0 when RecordCount is missing.
		int recordCount = responseJsonRoot.optInt("RecordCount");
		pageInfo.pageStatus = recordCount;
	}
	
	private static BaseThemeInfo parseTheme(String imgPre, JSONObject themeObj) {
		BaseThemeInfo theme = new BaseThemeInfo();
		theme.setThemeId(themeObj.optString("ThemeId"));
		theme.setName(themeObj.optString("Name"));
		// The image URL is resolved against the ImgPre prefix read from the same reply.
		theme.setImageUrl(resolveIconUrl(imgPre, themeObj.optString("Icon")));
		themeObj.optString("ColorCode");
		theme.setDownloadUrl(themeObj.optString("DownloadUrl"));
		return theme;
	}

	
	private static String resolveIconUrl(String imgPre, String icon) {
		// The check ignores case, so "HTTP…" and "http…" icons are both kept as absolute. A
		// relative value such as "a.png" becomes imgPre + "a.png".
		if(icon != null && icon.toLowerCase().startsWith("http")){
			return icon;
		}else{
			return imgPre + icon;
		}
	}
	
	private static String toJsonString(JSONObject obj) {
		return obj.toString();
	}
}
