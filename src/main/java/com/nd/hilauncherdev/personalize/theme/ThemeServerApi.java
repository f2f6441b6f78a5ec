/*
 * Static client for theme and wallpaper server actions. Each public method builds a JSON request
 * body, fills a header map from it with HttpRequest2.addHeaders, and POSTs it to a URL ending in a
 * numeric action code. It then parses the JSON reply into launcher model objects. Theme list calls
 * go through requestThemeData, which fills a PersonalizeInfo with paging counts and
 * OnlineThemeInfo modules, while wallpaper calls produce day-grouped WallPaperItem entries or a
 * WallpaperSelection. The parsers for theme detail, wallpaper days, module lists and module detail
 * record result code 8800 instead of throwing. Screen resolution and density are measured once and
 * cached in static fields shared by all requests.
 */
package com.nd.hilauncherdev.personalize.theme;

import android.content.Context;

import com.baidu.lock.mini.util.ScreenUtil;
import com.nd.hilauncherdev.framework.util.UrlParamAppender;
import com.nd.hilauncherdev.kitset.Analytics.HiAnalytics;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.net.HttpRequest2;
import com.nd.hilauncherdev.net.ServerResponse;
import com.nd.hilauncherdev.personalize.domain.PageInfo;
import com.nd.hilauncherdev.personalize.domain.WallpaperItem;
import com.nd.hilauncherdev.personalize.domain.WallpaperKeyItem;
import com.nd.hilauncherdev.personalize.imageloader.PersonalizeInfo;
import com.nd.hilauncherdev.personalize.imageloader.PersonalizeState;
import com.nd.hilauncherdev.personalize.model.OnlineThemeInfo;
import com.nd.hilauncherdev.personalize.theme.shop.ShopResources;
import com.nd.hilauncherdev.personalize.wallpaper.WallPaperItem;
import com.nd.hilauncherdev.theme.module.ClientMarkerParser;
import com.nd.hilauncherdev.wallpaper.swap.WallpaperSelection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeServerApi {
    /**
     * Posts the single key themeid to theme action 2005 and returns the parsed ThemeInfo, or null
     * when there is no response or its params do not report success. If building the JSON throws,
     * an empty body is posted.
     */
    public static ThemeInfo getThemeDetail(Context context, String themeId) {

        String responseJson = "";

        JSONObject requestJsonObject = new JSONObject();
        try {
            requestJsonObject.put("themeid", themeId);
            responseJson = toJsonString(requestJsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> param = new HashMap<String, String>();
        // The header map is filled from the same body string later passed to post, so the body
        // must be complete before this call.
        HttpRequest2.addHeaders(param, context.getApplicationContext(), responseJson);
        HttpRequest2 request = new HttpRequest2(buildThemeUrl(2005));
        ServerResponse response = request.post(param, responseJson);

        PersonalizeInfo personalizeInfo = new PersonalizeInfo();
        if (response != null) {
            // The reply is read back through getParams() after this merge, so it must come before
            // the isSuccess check.
            personalizeInfo.mergeParams(response);
            if (personalizeInfo.getParams().isSuccess()) {
                return parseThemeDetail(personalizeInfo, themeId, context);
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * The id comes from the requested themeId, not from the reply. optString yields an empty
     * string for absent keys, so missing fields become empty strings rather than null. desc passes
     * through setDesc, so a trailing bracketed tag is split off. If parsing throws, result code
     * 8800 is set and the partly filled ThemeInfo is returned, or null when the reply is not a
     * JSON object.
     */
    private static ThemeInfo parseThemeDetail(PersonalizeInfo data, String themeId, Context context) {
        ThemeInfo themeInfo = null;
        String responseJson = data.getParams().getResponseJson();
        try {
            JSONObject jsonObject = new JSONObject(responseJson);
            themeInfo = new ThemeInfo();
            themeInfo.setThemeId(themeId);
            themeInfo.setName(jsonObject.optString("name"));
            themeInfo.setAuthor(jsonObject.optString("author"));
            themeInfo.setDesc(jsonObject.optString("desc"));
            themeInfo.setSize(jsonObject.optString("size"));
            themeInfo.setDownloadUrl(jsonObject.optString("downloadurl"));
            themeInfo.setDownloadNum(jsonObject.optString("downloadnum"));
            JSONArray array = jsonObject.optJSONArray("imgs");
            ArrayList<String> imgs = new ArrayList<String>();
            if (null != array) {
                for (int i = 0; i < array.length(); i++) {
                    // Each imgs entry is cast to String. A number or object in the array throws
                    // ClassCastException, which the catch below turns into result code 8800.
                    imgs.add((String) array.get(i));
                }
            }
            themeInfo.setImgs(imgs);

        } catch (Exception e) {
            data.getParams().setResultCode(8800);
            e.printStackTrace();
        }
        return themeInfo;
    }

    /**
     * The action code becomes the final path segment after themeaction/, and the wallpaper builder
     * below does the same after wallpaperaction/.
     */
    private static String buildThemeUrl(int action) {
        return "http://api.launcher.example/action.ashx/themeaction/" + action;
    }

    private static String buildWallpaperUrl(int action) {
        return "http://api.launcher.example/action.ashx/wallpaperaction/" + action;
    }

    /**
     * Fetches the wallpapers grouped by day between two dates.
     */
    public static PersonalizeInfo getWallpapersByDate(Context context,
                                                      String startDate, String endDate) {
        // The request sends the density level, the date range as given, the cached resolution and
        // a fixed nine pictures per day, and the reply is parsed into personalizeInfo.items.
        // Unlike getThemeDetail, a PersonalizeInfo is returned even on failure, so callers read
        // its params to tell whether it succeeded.
        String responseJson = "";

        JSONObject requestJsonObject = new JSONObject();
        try {
            requestJsonObject.put("Density", getDensityLevel(context));
            requestJsonObject.put("startdate", startDate);
            requestJsonObject.put("enddate", endDate);
            requestJsonObject.put("resolution", getResolution(context));
            requestJsonObject.put("dayshownumber", 9);
            responseJson = toJsonString(requestJsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> param = new HashMap<String, String>();
        HttpRequest2.addHeaders(param, context.getApplicationContext(), responseJson);
        HttpRequest2 request = new HttpRequest2(buildWallpaperUrl(ACTION_GET_WALLPAPER_DAYS));
        ServerResponse response = request.post(param, responseJson);


        PersonalizeInfo personalizeInfo = new PersonalizeInfo();
        if (response != null) {
            personalizeInfo.mergeParams(response);
            if (personalizeInfo.getParams().isSuccess()) {
                // parseWallpaperDays appends to personalizeInfo.items and may set result code 8800
                // on bad JSON, so callers must check success after this returns, not only before.
                parseWallpaperDays(context, personalizeInfo);
            }
        }
        return personalizeInfo;
    }

    /**
     * Fetches one page of wallpapers grouped by day.
     */
    public static PersonalizeInfo getWallpaperPage(Context context, long startDate, int pageSize, int pageIndex) {

        // Uses the same day-grouped action as getWallpapersByDate, but paged. startDate is sent as
        // a long instead of a date string, and pagesize and pageindex are passed through
        // unchanged.
        String requestJson = "";

        JSONObject requestJsonObject = new JSONObject();
        try {
            requestJsonObject.put("Density", getDensityLevel(context));
            requestJsonObject.put("resolution", getResolution(context));
            requestJsonObject.put("dayshownumber", 9);
            requestJsonObject.put("startdate",startDate);
            requestJsonObject.put("pagesize",pageSize);
            requestJsonObject.put("pageindex",pageIndex);
            requestJson = toJsonString(requestJsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> param = new HashMap<String, String>();
        HttpRequest2.addHeaders(param, context.getApplicationContext(), requestJson);
        HttpRequest2 request = new HttpRequest2(buildWallpaperUrl(ACTION_GET_WALLPAPER_DAYS));
        ServerResponse response = request.post(param,requestJson);

        PersonalizeInfo personalizeInfo = new PersonalizeInfo();
        if(response != null){
            personalizeInfo.mergeParams(response);
            if(personalizeInfo.getParams().isSuccess()){
                parseWallpaperDays(context, personalizeInfo);
            }
        }
        return personalizeInfo;
    }


    /**
     * Turns each entry of the reply's list array into a WallPaperItem for its Day, holding one
     * WallpaperItem per Pics element, and appends it to data.items in reply order. Days whose Pics
     * array is empty are skipped. getJSONArray throws when a day has no Pics key, which ends the
     * loop with result code 8800 and keeps the days already added.
     */
    private static void parseWallpaperDays(Context context, PersonalizeInfo data) {
        String responseJson = data.getParams().getResponseJson();
        try {

            JSONObject jsonObject = new JSONObject(responseJson);
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            if (jsonArray != null) {

                for (int i = 0; i < jsonArray.length(); i++) {

                    // jsonObject is reused for each day entry, because the top-level object is no
                    // longer needed once list has been read.
                    jsonObject = jsonArray.getJSONObject(i);

                    long day = jsonObject.optLong("Day");
                    WallPaperItem item = new WallPaperItem();
                    item.setDay(day);

                    JSONArray items = jsonObject.getJSONArray("Pics");
                    if (items != null && items.length() > 0) {
                        ArrayList<WallpaperItem> wall = new ArrayList<WallpaperItem>();
                        for (int j = 0; j < items.length(); j++) {
                            JSONObject object = items.getJSONObject(j);

                            WallpaperItem wp = new WallpaperItem();
                            wp.id = object.optString("id");
                            // thumbUrl and detailUrl both take previewurl, and only downloadUrl
                            // gets the common device parameters appended.
                            wp.thumbUrl = object.optString("previewurl");
                            wp.detailUrl = object.optString("previewurl");
                            wp.author = object.optString("author");
                            wp.downloads = object.optString("downnum");
                            wp.desc = object.optString("desc");
                            wp.size = object.optString("size");


                            StringBuffer detailUrl = new StringBuffer(object.optString("downloadurl"));
                            appendCommonParams(context, detailUrl);
                            wp.downloadUrl = detailUrl.toString();

                            wall.add(wp);

                        }

                        item.setWallpapers(wall);
                        data.items.add(item);
                    }
                }
            }
        } catch (Exception e) {
            data.getParams().setResultCode(8800);
            e.printStackTrace();
        }
    }

    /**
     * Posts the cached resolution and a fixed count of 20 to wallpaper action 4001. It maps each
     * PicList entry to a WallpaperKeyItem whose key is the entry's Url with the common parameters
     * appended. When the call fails, PicList is absent or any entry throws, setIndex and setItems
     * are never called, so items parsed before an error are not kept.
     */
    public static WallpaperSelection getWallpaperList(Context context) {


        String requestJson = "";
        JSONObject requestJsonObject = new JSONObject();
        WallpaperSelection selection = new WallpaperSelection();
        try {
            requestJsonObject.put("resolution", getResolution(context));
            requestJsonObject.put("shownumber", 20);
            requestJson = toJsonString(requestJsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> param = new HashMap<String, String>();
        HttpRequest2.addHeaders(param, context.getApplicationContext(), requestJson);
        HttpRequest2 request = new HttpRequest2(buildWallpaperUrl(ACTION_GET_WALLPAPER_LIST));
        ServerResponse response = request.post(param, requestJson);

        // The response is checked directly and no PersonalizeInfo is involved, so parse errors
        // here are only logged and no result code is recorded.
        if (response != null && response.isSuccess()) {
            String responseJson = response.getResponseJson();
            try {
                JSONObject jsonObject = new JSONObject(responseJson);
                JSONArray jsonArray = jsonObject.optJSONArray("PicList");
                List<WallpaperKeyItem> data = new ArrayList<WallpaperKeyItem>();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        WallpaperKeyItem item = new WallpaperKeyItem();
                        item.previewUrl = "0";
                        // ID is read as a long and narrowed to int, so values beyond the int range
                        // wrap around.
                        item.id = (int)jsonObject.optLong("ID");
                        StringBuffer detailUrl = new StringBuffer(jsonObject.optString("Url"));
                        appendCommonParams(context, detailUrl);
                        item.key = detailUrl.toString();
                        data.add(item);
                    }
                    selection.setIndex(0);
                    selection.setItems(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return selection;
    }


    /**
     * Appends six query parameters to the given buffer in place: app version name, firmware
     * version, network type, channel, and the URL-encoded phone model and manufacturer. A null
     * buffer or a null context makes this a no-op.
     */
    public static void appendCommonParams(Context context, StringBuffer responseJson) {
        if (responseJson != null && context != null) {
            UrlParamAppender.append(responseJson, "DivideVersion", DeviceInfo.getVersionName(context, context.getPackageName()));
            UrlParamAppender.append(responseJson, "supfirm", DeviceInfo.getFirmwareVersion());
            UrlParamAppender.append(responseJson, "nt", DeviceInfo.getNetworkType(context));
            UrlParamAppender.append(responseJson, "chl", HiAnalytics.getChannel(context));
            // Model and manufacturer go through urlEncode, while the other four values are
            // appended exactly as returned.
            UrlParamAppender.append(responseJson, "SupPhone", urlEncode(DeviceInfo.getPhoneModel()));
            UrlParamAppender.append(responseJson, "company", urlEncode(DeviceInfo.getManufacturer()));
        }
    }

    // URL-encodes the whole value, with spaces as %20
    public static String urlEncode(String url) {
        // Concatenating with an empty string turns a null argument into the text null instead of
        // throwing. A literal plus sign is already %2B before the replacement, so only spaces
        // become %20; for example, Galaxy S becomes Galaxy%20S. An encoding failure returns the
        // empty string.
        String result = "";
        try {
            result = URLEncoder.encode("" + url, "UTF-8").replaceAll("\\+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * URL-encodes only the file name part of the url.
     *
     * @param url
     * @return the url with its file name encoded, or the given url if encoding fails
     */
    public static String urlEncodeSuffix(String url) {
        // url.replace removes every occurrence of the file name from the url, not just the
        // trailing one, and then the encoded name is appended at the end. For example, a name of
        // my theme.zip at the end of a path becomes my%20theme.zip.
        String orig = ShopResources.getFileName(url);
        String newUrl = url.replace(orig, "");
        try {
            String enOrig = URLEncoder.encode(orig, "UTF-8").replaceAll("\\+", "%20");
            url = newUrl + enOrig;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Cached short and long screen sides. 0 means not yet measured, so ScreenUtil is asked again
     * only while it keeps reporting 0.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    /**
     * Formats the short side, then an x, then the long side, for example 720x1280.
     */
    private static String getResolution(Context context) {
        if (screenWidth == 0) {
            screenWidth = ScreenUtil.getShortSide(context);
        }
        if (screenHeight == 0) {
            screenHeight = ScreenUtil.getLongSide(context);
        }
        return screenWidth + "x" + screenHeight;
    }

    /**
     * -1 marks the density as not yet read, and the first getDensityLevel call caches the display
     * density.
     */
    private static float density = -1;

    /**
     * Reduces the density to two levels for the Density key: below 1.5 gives 0, and 1.5 or above
     * gives 1. For example, 1.0 gives 0 and 2.0 gives 1.
     */
    private static int getDensityLevel(Context context) {
        if (density < 0) {
            density = ScreenUtil.getDisplayMetrics2(context).density;
        }
        return density < 1.5f ? 0 : 1;
    }

    /**
     * Delegates with isRecommend false, so the request carries no isrecommend key.
     */
    public static PersonalizeInfo getThemeListByType(Context context, int type, int index, int pagesize, int pageNum) {
        return getThemeList(context, type, index, pagesize, pageNum, false);
    }

    /**
     * Builds the body for theme action 2014. isrecommend is added only when isRecommend is true;
     * otherwise the key is absent rather than sent as 0.
     */
    public static PersonalizeInfo getThemeList(Context context, int type, int index, int pagesize, int pageNum, boolean isRecommend) {
        String responseJson = "";
        JSONObject requestJsonObject = new JSONObject();
        try {
            requestJsonObject.put("typeid", type);
            if(isRecommend){
                requestJsonObject.put("isrecommend",1);
            }
            requestJsonObject.put("pageindex", pagesize);
            requestJsonObject.put("pagesize", pageNum);

            responseJson = toJsonString(requestJsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestThemeData(context, 2014, responseJson);
    }

    /**
     * Every request builder in this class serializes its body through this one method.
     */
    private static String toJsonString(JSONObject obj) {
        return obj.toString();
    }

    /**
     * Shared POST-and-parse path for theme list actions. On success, the page index and the module
     * list are written into the same PersonalizeInfo. The returned object is never null, and
     * without a response it is returned with no params merged.
     */
    private static PersonalizeInfo requestThemeData(Context context, int action, String responseJson) {
        HashMap<String, String> param = new HashMap<String, String>();
        HttpRequest2.addHeaders(param, context.getApplicationContext(), responseJson);
        HttpRequest2 request = new HttpRequest2(buildThemeUrl(action));
        ServerResponse response = request.post(param, responseJson);

        PersonalizeInfo personalizeInfo = new PersonalizeInfo();
        if (response != null) {
            personalizeInfo.mergeParams(response);
            if (personalizeInfo.getParams().isSuccess()) {
                // currentPageNum is read from the pageindex of the body that was posted, since
                // that body is what this method receives, not the reply.
                parsePageIndex(personalizeInfo.getInfo(), responseJson);
                parseModuleList(personalizeInfo);
            }
        }
        return personalizeInfo;

    }

    /**
     * Bad JSON is only logged and leaves currentPageNum unchanged, while a missing pageindex gives
     * 0 through optInt.
     */
    private static void parsePageIndex(PageInfo data, String responseJson) {
        try {
            JSONObject jsonObject = new JSONObject(responseJson);
            data.currentPageNum = jsonObject.optInt("pageindex");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads ImgPre once and applies it to every module icon, then records RecordCount as the
     * total. It appends one OnlineThemeInfo per ModuleList entry to data.items in server order. A
     * malformed entry ends the loop with result code 8800 and keeps the modules already added.
     */
    private static void parseModuleList(PersonalizeInfo data) {
        String responseJson = data.getParams().getResponseJson();
        try {
            JSONObject jsonObject = new JSONObject(responseJson);
            String imgPre = jsonObject.optString("ImgPre");

            //totalRecordNum
            parseRecordCount(jsonObject, data.getInfo());

            JSONArray jsonArray = jsonObject.optJSONArray("ModuleList");
            if (null != jsonArray) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    OnlineThemeInfo item = parseModule(imgPre, jsonObject);
                    data.items.add(item);
                }
            }
        } catch (Exception e) {
            data.getParams().setResultCode(8800);
            e.printStackTrace();
        }
    }

    private static void parseRecordCount(JSONObject jsonObject, PageInfo data) {
        // A missing RecordCount yields 0 through optInt.
        int totalRecordNum = jsonObject.optInt("RecordCount");
        data.totalRecordNums = totalRecordNum;
    }

    /**
     * Copies reply keys into OnlineThemeInfo fields whose names differ from the keys. For example,
     * ModuleId goes into themeId, ThemeId into version, Type into flag, Free into category, Desc
     * into packageName and DownloadUrl into description. Code reading these fields must use this
     * same mapping.
     */
    private static OnlineThemeInfo parseModule(String imgPre, JSONObject jsonObject) {
        OnlineThemeInfo item = new OnlineThemeInfo();
        item.themeId = jsonObject.optInt("ModuleId");
        item.title = jsonObject.optString("Name");
        item.version = jsonObject.optInt("ThemeId");
        item.flag = jsonObject.optInt("Type");
        item.category = jsonObject.optInt("Free");
        item.downloadCount = jsonObject.optInt("Price");
        String colorCode = jsonObject.optString("ColorCode");
        item.rating = jsonObject.optInt("PromationPrice");
        item.iconUrl = resolveImageUrl(imgPre, jsonObject.optString("Icon"));
        item.packageName = jsonObject.optString("Desc");
        item.description = jsonObject.optString("DownloadUrl");
        String clientMarker = jsonObject.optString("ClientMarker");
        // previewUrl is filled from ClientMarkerParser.parse applied to the ClientMarker string,
        // not from an image key in the reply.
        item.previewUrl = ClientMarkerParser.parse(clientMarker);
        return item;
    }

    // Relative image paths get the server's image prefix
    private static String resolveImageUrl(String imgPre, String source) {
        // The http test ignores case, so values starting with http or https in any case pass
        // through unchanged. Other values are joined directly to imgPre with no slash added, so
        // prefix P and a/b.png give Pa/b.png when P lacks a trailing slash.
        return source != null && source.toLowerCase().startsWith("http") ? source : imgPre + source;
    }

    /**
     * Posts typeid and moduleid to theme action 2015 and puts the parsed module into
     * state.payload. The field mapping matches parseModule, except that flag comes from TypeId.
     * This reply also fills modules from Imgs, priority from IsCollect and type from ResStatus. On
     * a parse failure, result code 8800 is set and payload is not assigned.
     */
    public static PersonalizeState getModuleDetail(Context context, int typeId, int moduleId) {
        HashMap<String, String> param = new HashMap<String, String>();

        String requestJsonString = "";
        JSONObject requestJsonObject = new JSONObject();
        try {
            requestJsonObject.put("typeid", typeId);
            requestJsonObject.put("moduleid", moduleId);
            requestJsonString = toJsonString(requestJsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpRequest2.addHeaders(param, context.getApplicationContext(), requestJsonString);
        HttpRequest2 request = new HttpRequest2(buildThemeUrl(2015));
        ServerResponse response = request.post(param, requestJsonString);

        PersonalizeState state = new PersonalizeState();

        if (response != null) {
            state.mergeParams(response);
            if (state.getParams().isSuccess()) {

                String responseJson = state.getParams().getResponseJson();
                try {

                    JSONObject jsonObject = new JSONObject(responseJson);
                    OnlineThemeInfo item = new OnlineThemeInfo();

                    String imgPre = jsonObject.optString("ImgPre");
                    item.themeId = jsonObject.optInt("ModuleId");
                    item.title = jsonObject.optString("Name");

                    item.version = jsonObject.optInt("ThemeId");
                    item.flag = jsonObject.optInt("TypeId");
                    item.category = jsonObject.optInt("Free");

                    item.downloadCount = jsonObject.optInt("Price");

                    item.rating = jsonObject.optInt("PromationPrice");

                    JSONArray jsonArray = jsonObject.optJSONArray("Imgs");
                    if (null != jsonArray) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Imgs entries are added to item.modules in array order.
                            item.modules.add(jsonArray.getString(i));
                        }
                    }
                    item.iconUrl = resolveImageUrl(imgPre, jsonObject.optString("Icon"));
                    item.priority = jsonObject.optInt("IsCollect");
                    item.packageName = jsonObject.optString("Desc");
                    item.description = jsonObject.optString("DownloadUrl");
                    item.type = jsonObject.optInt("ResStatus");
                    String clientMarker = jsonObject.optString("ClientMarker");
                    item.previewUrl = ClientMarkerParser.parse(clientMarker);

                    state.payload = item;
                } catch (Exception e) {
                    state.getParams().setResultCode(8800);
                    e.printStackTrace();
                }
            }
        }
        return state;
    }

    /**
     * Wallpaper action codes: 4005 serves both the dated and the paged day-grouped requests, and
     * 4001 serves the flat picture list.
     */
    private static final int ACTION_GET_WALLPAPER_DAYS = 4005;
    private static final int ACTION_GET_WALLPAPER_LIST = 4001;
}
