/*
 * Sends JSON requests as HTTP POSTs with gzip-compressed bodies and collects the outcome in an
 * ApiResult. It also holds static helpers that cache device and install identifiers. A caller
 * builds header values with fillSignedParams and a device description with buildDeviceJson, then
 * calls post. post creates a fresh HttpClient wired to RetryHandler and hands the response to
 * ResponseParser, which calls back into handleResponseHeaders and readEntity; the connection is
 * released in a finally block. Terminal ID, channel ID, pid and device version live both in a
 * shared preferences file and in static fields, so every instance and thread in the process sees
 * the same cached values.
 */
package com.a.a.a.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.bba.common.util.CommonParam;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.CharArrayBuffer;
import org.json.JSONObject;

/**
 * One instance owns one URL and one ApiResult, and repeated post calls on the same instance return
 * that same ApiResult object.
 */
public class ApiClient {
	public static int bufferSize = 2048;
	/**
	 * 0 marks the pid as not loaded, so getPid rereads preferences on every call while the stored
	 * value is also 0.
	 */
	private static int pid = 0;
	private static String deviceVersion = null;
	
	/**
	 * urlEncode leaves "1.1" unchanged because every character is below 256, so post always takes
	 * its gzip branch.
	 */
	public final static String PROTOCOL_VER = urlEncode("1.1"); //协议版本 	
	public static String platform = "4";
	
	private static String channelId = "";
	/**
	 * Overwritten by each fillSignedParams call: "10" when the Wi-Fi radio is on, "30" otherwise.
	 */
	public static String netMode = "0";

	/**
	 * An empty value means not loaded, or cleared by resetDeviceVersion.
	 */
	private static String terminalId = "";
	
	//返回呈/json 格式的手机固件型号等相关信息
	public static String phoneModel;	//手机型号 
	
	/**
	 * phoneModel, osVersion, imei, imsi and duid stay null until buildDeviceJson fills them once,
	 * already encoded, and are reused by every later call.
	 */
	public static String osVersion;		//系统固件版本

	public static String imei;			//IMEI code
	public static String imsi;			//IMSI 	
	public static String duid;			//Duid
	
	/**
	 * Charset ResponseParser uses to decode response bodies.
	 */
	String charset = "UTF-8";
	private String url;
	
	/**
	 * Written by ResponseParser through handleResponseHeaders. post resets only the failed flag,
	 * so the result code, message and encrypt type keep values from an earlier call unless the new
	 * response's headers replace them.
	 */
	ApiResult result = new ApiResult();
	
	/**
	 * Both handlers get this client so ResponseParser can write into result and read charset.
	 */
	private HttpRequestRetryHandler retryHandler = new RetryHandler(this);
	private ResponseHandler responseHandler =new ResponseParser(this);

	public ApiClient(String url)  {
		// Only characters above 255 are escaped, so spaces or '?' in the URL pass through
		// unchanged.
		this.url = urlEncode(url);
	}
	
	public static String getTerminalId(Context ctx) {
		// An empty cached value counts as not loaded, so the preference is read again until a
		// non-empty ID is set.
		if (!TextUtils.isEmpty(terminalId)) {
			
		} else { 
			// MODE_MULTI_PROCESS makes the preferences file be reread so values written by another
			// process of the app are seen.
			terminalId = ctx.getSharedPreferences("91loginprefs", Context.MODE_MULTI_PROCESS).getString("pref_terminal_id", "");
		}
		
		return terminalId;
	}
	
	public static void setTerminalId(Context ctx,String _terminalID) {
		SharedPreferences prefs = ctx.getSharedPreferences("91loginprefs", Context.MODE_MULTI_PROCESS);
		// commit writes synchronously, then the static copy is updated so later getters skip the
		// file.
		prefs.edit().putString("pref_terminal_id", _terminalID).commit();

		terminalId = _terminalID;
	}
	
	public static String getChannelId(Context ctx) {
		// Same read-through caching as getTerminalId, keyed by pref_channel_id.
		if (!TextUtils.isEmpty(channelId)) {
			
		} else { 
			channelId = ctx.getSharedPreferences("91loginprefs", Context.MODE_MULTI_PROCESS).getString("pref_channel_id", "");
		}
		return channelId;
	}
	
	public static void setChannelId(Context ctx,String _channelId) {
		SharedPreferences prefs = ctx.getSharedPreferences("91loginprefs", Context.MODE_MULTI_PROCESS);
		prefs.edit().putString("pref_channel_id", _channelId).commit();
        
		channelId = _channelId;
	}
	public static int getPid(Context ctx) {
		// Zero is both the stored default and the not-loaded marker.
		if (pid != 0) {
			
		} else { 
			pid = ctx.getSharedPreferences("91loginprefs", Context.MODE_MULTI_PROCESS).getInt("pref_pid", 0);
		}
		return pid;
	}
	
	public static void setPid(Context ctx,int _pid) {
		SharedPreferences prefs = ctx.getSharedPreferences("91loginprefs", Context.MODE_MULTI_PROCESS);
		prefs.edit().putInt("pref_pid", _pid).commit();

		pid = _pid;
	}
	
	public static String getDeviceVersion(Context ctx) {
		if (!TextUtils.isEmpty(deviceVersion)) {
			
		} else { 
			deviceVersion = ctx.getSharedPreferences("91loginprefs", Context.MODE_MULTI_PROCESS).getString("pref_devide_version", "");
		}
		
		return deviceVersion;
	}
	
	public static void setDeviceVersion(Context ctx,String version) {
		SharedPreferences prefs = ctx.getSharedPreferences("91loginprefs", Context.MODE_MULTI_PROCESS);
		prefs.edit().putString("pref_devide_version", version).commit();

		deviceVersion = version;
	}
	
	public static String getDivideVersion(Context ctx) {
		String str = getDeviceVersion(ctx);
		// Falls back to the installed app's versionName when no device version is stored, e.g.
		// before resetDeviceVersion first runs.
		if(TextUtils.isEmpty(str)){
			str = getAppVersion(ctx);
		}
		return str;
	}
	
	public static void saveIds(Context ctx,int p,String c){
		// A stored pid wins: p is written only when none is stored (0) and p is positive, so
		// saveIds(ctx, 7, "x") after a stored pid of 5 leaves the pid at 5.
		int pid = getPid(ctx);
		if(pid == 0 && p > 0){
			setPid(ctx, p);
			Log.e("initinitinit","setPID:"+p);
		}
		String channlId = getChannelId(ctx);
		// Likewise the first non-empty channel ID stays; later values are ignored.
		if(TextUtils.isEmpty(channlId) && !TextUtils.isEmpty(c)){
			setChannelId(ctx,c);
			Log.e("initinitinit","setChannelID:"+c);
		}
	}
	
	/**
	 * 当版本有变化，清除TerminialID
	 */
	public static void resetDeviceVersion(Context ctx) {
		String appVersion = getAppVersion(ctx);
		// When the stored device version differs from the installed versionName, e.g. "" on first
		// run or an older version after an upgrade, the new version is saved and the terminal ID
		// is cleared to empty, which getTerminalId then treats as not set.
		if (!appVersion.equals(getDeviceVersion(ctx))) {
			Log.e("resetDevideVersion","Version:"+appVersion);
			setDeviceVersion(ctx, appVersion);
			setTerminalId(ctx, "");
		}
	}
	
	/**
	 * 创建HttpClient
	 */
	public DefaultHttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();

		// Connection timeout of 5 seconds, socket timeout of 30 seconds.
		HttpConnectionParams.setConnectionTimeout(params, 5 * 1000);
		HttpConnectionParams.setSoTimeout(params, 30 * 1000);
		
		// Each post builds and then shuts down its own client, so no connection pool outlives a
		// request.
		DefaultHttpClient client = new DefaultHttpClient(params);
		client.setRoutePlanner(new SystemDefaultRoutePlanner(null)); // 走 JVM 的代理设置
		// RetryHandler allows at most three executions per request.
		client.setHttpRequestRetryHandler(retryHandler);
		
		return client;
	}
	
	public void releaseConnection(HttpRequestBase request, HttpClient client) {
		if (request != null) {
			// abort cancels any in-flight execution before the manager is shut down; both checks
			// allow nulls left by a failed setup in post.
			request.abort();
		}	

		if (client != null) {
			client.getConnectionManager().shutdown(); 
		}
	}
	/**
	 * URL进行编码
	 */
	public static String urlEncode(String url) {
		StringBuffer sb = new StringBuffer();  
		for(int i = 0; i < url.length(); i++) {  
			char ch = url.charAt(i);    
			// Characters in the Latin-1 range, including ASCII reserved ones, are appended as is;
			// only chars above 255 become percent-escaped UTF-8 bytes, e.g. '中' (U+4E2D) becomes
			// %E4%B8%AD.
			if(ch >= 0 && ch <= 255) {
				sb.append(ch);
			} else {   
				// If getBytes throws, the empty array means the character is dropped from the
				// output.
				byte[] bs = new byte[0];
				try {                   
					bs = Character.toString(ch).getBytes("UTF-8");           
				} catch (Exception e) {
				}
				for (int j = 0; j < bs.length; j++) {      
					int code = bs[j];               
					// Java bytes are signed, so negative values are shifted into 0..255; every
					// byte here is at least 0x10, so toHexString yields two digits.
					code = (code < 0)? code + 256 : code;
					sb.append("%" + Integer.toHexString(code).toUpperCase());               
				}            
			}       
		}
		return sb.toString();
	}  
	
	/**
	 * 处理HTTP响应头头部，如resultCode，resultMessage, 以及bodyEncryptType等等
	 */
	void handleResponseHeaders(HttpResponse resp) {
		// Headers are optional: a missing one leaves the matching ApiResult field unchanged, and a
		// non-numeric ResultCode or BodyEncryptType is stored as -1 via parseInt.
		Header header = resp.getFirstHeader("ResultCode");
		if (header != null) {
			result.setResultCode(parseInt(header.getValue()));
		}	

		header = resp.getFirstHeader("ResultMessage");
		if (header != null) {
			result.setResultMessage(urlDecode(header.getValue()));
		}	
	
		header = resp.getFirstHeader("BodyEncryptType");
		if (header != null) {
			result.setBodyEncryptType(parseInt(header.getValue()));
		}
	}

	/**
	 * 解码
	 */
	private String urlDecode(String value){
		try {
			// The single-argument decode uses the platform default charset; on malformed escapes
			// the exception is printed and the raw value is returned.
			value = URLDecoder.decode(value);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return value;
	}
	
	/**
	 * 字符串转化为整型值
	 */
	private int parseInt(String value) {
		// -1 is returned for null or non-numeric input, which ApiResult.isSuccess treats as not
		// successful.
		int k = -1;

		try {
			k = Integer.parseInt(value);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return k;
	}

	/**
	 * 获得APP版本信息
	 */
	public static String getAppVersion(Context ctx) {
		// Returns "" if the package lookup throws.
		String version = "";
		
		PackageInfo pkginfo;
		try {
			pkginfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			version = pkginfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return version;
	}
	
	/**
	 * 获取手机IMEI号
	 */
	public static String getImei(Context ctx) {
		// "91" is returned when ctx is null, when the device ID is null or empty, or when the
		// lookup throws, e.g. without phone-state permission.
		String imei = "91";

		if(ctx==null){
			return imei;
		}
		
		try {
			imei = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if (imei == null || "".equals(imei))
				imei = "91";
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return imei;
	}

	/**
	 * 获取手机IMSI号
	 */
	public static String getImsi(Context ctx) {
		// Same fallback rules as getImei, applied to the subscriber ID.
		String imsi = "91";
		
		if(ctx==null){
			return imsi;
		}
		
		try {
			imsi = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			if (imsi == null || "".equals(imsi)) {
				imsi = "91";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return imsi;
	}
	
	/**
	 * 获取BaiduID
	 */
	public static String getCuid(Context ctx){
			// Any exception from CommonParam.getCUID yields an empty string.
			String cuid = "";
			try {
				cuid = CommonParam.getCUID(ctx);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cuid;		
	}
	
	/**
	 * 在请求头参数中填入NetMode、ProtocolVersion、TerminalID及Sign签名
	 */
	public static void fillSignedParams(HashMap params, Context ctx, String content) {
		// Any exception is printed and swallowed, so params may be left with some of the headers
		// but no Sign.
		try {
			if (params != null) {
				// A null body is signed as an empty string.
				if (content == null) content = "";
								
				// isWifiEnabled2 only checks that the Wi-Fi radio is on, not that traffic uses
				// Wi-Fi; the choice also overwrites the shared static netMode.
				if (isWifiEnabled2(ctx))
					netMode = "10";
				else
					netMode = "30";
				
				String pvid = PROTOCOL_VER;
				String tid = getTerminalId(ctx);

				params.put("NetMode", ApiClient.netMode);
				params.put("ProtocolVersion", pvid);
				params.put("TerminalID", tid);
				
				// The signed input is netMode, protocol version, terminal ID, body and a fixed
				// suffix joined with no separators; with Wi-Fi on, an empty terminal ID and body
				// "{}", it starts "101.1{}".
				String sign = ApiClient.netMode + pvid + tid + content + "SIGN_KEY_PLACEHOLDER";

				//产生Sign值
				String signValue = com.sdk.login.core.util.Md5Util.md5(sign);

				params.put("Sign", signValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String buildDeviceJson(Context ctx) {
		// Returns null if building the JSON throws.
		String jsonSt = null;
		try {
			if (phoneModel == null)
				phoneModel = urlEncode(android.os.Build.MODEL);
			if (osVersion == null)
				osVersion = urlEncode(android.os.Build.VERSION.RELEASE);
			
			if (imei == null)
				imei = urlEncode(getImei(ctx));
				
			if (imsi == null)
				imsi = urlEncode(getImsi(ctx));
			
			if (duid == null)
				duid = URLEncoder.encode(getCuid(ctx), "UTF-8");
			
			// deviceJson 产生
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("SupPhone", phoneModel);			// 手机型号 
			jsonObj.put("SupFirm", osVersion);				// 系统固件版本
			// Written as the number 4, not the string held in the static platform field.
			jsonObj.put("Platform", 4);				// 平台
			jsonObj.put("Channel", getChannelId(ctx));		//渠道号   
			jsonObj.put("DivideVersion", getDivideVersion(ctx));		// 版本号
			jsonObj.put("Duid", duid);						// Duid 
			jsonObj.put("Pid", getPid(ctx));					//PID
	        
			jsonObj.put("Imsi", imsi);						// IMSI
			jsonObj.put("Imei", imei);						// IMEI
			jsonSt = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonSt;
	}
	
	/**
	 * 这是一个 http POST 请求方法
	 * @param headerParams 请求头参数
	 * @param requestBodyJson 请求实体数据内容
	 * @return ApiResult 返回结果
	 */
	public ApiResult post(HashMap headerParams, String requestBodyJson) {		
		HttpPost method = null;
		HttpClient httpClient = null;
		String responseJson;

		// Cleared first so a failure from an earlier post does not carry into this one.
		result.setFailed(false);

		try {
			method = new HttpPost(url);

			if (headerParams != null) {
				// Keys and values must be Strings; any other type throws ClassCastException, which
				// the catch below turns into a failed result. HashMap iteration sends headers in
				// no fixed order.
				for (Iterator it = headerParams.keySet().iterator(); it.hasNext(); ) {
					String k = (String)it.next();
					String v = (String)headerParams.get(k);
					method.addHeader(k, v);
				}
			}
			
			if (requestBodyJson != null) {
				
				// With PROTOCOL_VER fixed at "1.1" the body is gzip-compressed, and no
				// Content-Encoding header is added here; any other version would send no body.
				if ((PROTOCOL_VER).equals("1.0") ) {
					method.setEntity(new StringEntity(requestBodyJson, "UTF-8"));
				} else if ((PROTOCOL_VER).equals("1.1") ) {
					method.setEntity(new ByteArrayEntity(gzip(requestBodyJson.getBytes("UTF-8"))));
				}
			}
			
			// execute retries through RetryHandler and returns ResponseParser's String, which is
			// null for a non-200 status without the result being marked failed.
			httpClient = createHttpClient();
			
			//用于获取 HTTP 响应内容			
			responseJson = (String) httpClient.execute(method, responseHandler); 
		} catch (Exception e) {
			// Connection errors, exhausted retries and parser errors rethrown as IOException all
			// end here with a null body and failed set.
			result.setFailed(true);
			e.printStackTrace();
			responseJson = null;
		} finally {
			releaseConnection(method, httpClient);
		}
		
		// The same result object is returned each time, so a caller keeping an earlier result sees
		// it overwritten by the next post.
		result.setResponseJson(responseJson);

		return result;
	}

	/**
	 * 读取实体内容
	 * @param entity
	 * @param instream
	 * @param charset
	 * @return 实体内容字符串
	 */
	static String readEntity(HttpEntity entity, InputStream instream, String charset) throws IOException {
		// A null entity throws, a null stream yields "", and an unknown length (-1) presizes the
		// buffer at 4096 chars; CharArrayBuffer grows as needed, so the size is only an initial
		// capacity.
		if (entity == null) {
			throw new IllegalArgumentException("HTTP entity may not be null");
		}
		
		if (instream == null) {
			return "";
		}

		if (entity.getContentLength() > Integer.MAX_VALUE) {
			throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
		}		
		
		int contentLength = (int) entity.getContentLength();
		
		if (contentLength < 0) {
			contentLength = 4 * 1024;
		}
		
		Reader reader = null;
		// Closing the reader in the finally block also closes instream.
		reader = new InputStreamReader(instream, charset);
	
		CharArrayBuffer buffer = new CharArrayBuffer(contentLength);
		
		try {
			char[] tmp = new char[1024];

			int l;

			while ((l = reader.read(tmp)) != -1) {
				buffer.append(tmp, 0, l);
			}	
		} finally {
			reader.close();
		}			

		return buffer.toString();
	}
	
	/**
	 * Reads two bytes as an unsigned little-endian 16-bit value: bytes 0x1f, 0x8b give 0x1f | 0x8b
	 * << 8 = 0x8b1f, the value ResponseParser compares with the gzip magic. offset + 1 must lie
	 * inside buf.
	 */
	static int readShortLe(byte[] buf, int offset) { 
	        return (buf[offset] & 0xff) | ((buf[offset + 1] & 0xff) << 8); 
	} 
	
	/**
	 * 对字符串数据进行由GZip压缩
	 */
	public static byte[] gzip(byte[] byteArrStr) {
		// Returns null for null or empty input and when compression throws.
		byte[] byteArr = null;
		
		if (byteArrStr == null || byteArrStr.length == 0) {
			return null;
		}	
		
		try {
			//压缩Http Size
			ByteArrayOutputStream bos = new ByteArrayOutputStream();			
			GZIPOutputStream os = new GZIPOutputStream(bos);
			
			os.write(byteArrStr);
			// Closing the gzip stream writes the trailer into bos, so toByteArray must come after
			// close or the data would be truncated.
			os.close();
			byteArr = bos.toByteArray();
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	
		return byteArr;
	}
	
	/**
	 * 手机网络是否可用
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		// True only when an active network exists and reports both available and connected; a null
		// ctx or missing ConnectivityManager gives false.
		boolean isConnected = false;

		if (ctx == null) return isConnected;

		ConnectivityManager connManager = null;
		connManager = (ConnectivityManager)ctx.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		
		if (connManager != null) {
			NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

			if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
				isConnected = true;
			}
		}
		
		return isConnected;
	}
	
	/**
	 * 判断WiFi是否已打开
	 */
	public static boolean isWifiEnabled2(Context ctx) {
		// Reports whether the Wi-Fi radio is switched on; a null ctx, a missing service or any
		// exception gives false.
		boolean isOpen = false;
		
		if (ctx == null) return isOpen;

		try{
			Object obj = ctx.getSystemService(Context.WIFI_SERVICE);
			
			if (obj == null) return isOpen;
			
			isOpen = ((WifiManager)obj).isWifiEnabled();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return isOpen;
	}
}
