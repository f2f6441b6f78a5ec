package com.nd.hilauncherdev.settings.contactus;

import android.content.Context;
import android.os.Build;

import com.nd.hilauncherdev.kitset.util.DeviceInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 反馈提交: posts the feedback to the feedback server, and builds the reply page address. Both
 * carry the same user parameters (this installation's id, version, model and system),
 * so the reply page lists what this installation sent.
 */
public class FeedbackClient {

	private static final String SUBMIT_URL = "http://feedback.example/FeedBack.ashx";

	private Context context;

	public FeedbackClient(Context context) {
		this.context = context;
	}

	/**
	 * Sends the feedback as a form post. Runs on the calling thread.
	 * @return true when the server answered with ResultCode 0
	 */
	public boolean submit(String content, String contact) {
		HttpURLConnection conn = null;
		try {
			byte[] body = buildParams(content, contact).getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(SUBMIT_URL).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK
					&& "0".equals(conn.getHeaderField("ResultCode"));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * The url with the user parameters appended, and the content and contact when they are not
	 * null.
	 */
	public String buildUrl(String content, String contact, String url) {
		return url + (url.indexOf('?') < 0 ? "?" : "&") + buildParams(content, contact);
	}

	private String buildParams(String content, String contact) {
		StringBuilder params = new StringBuilder();
		append(params, "uid", DeviceInfo.getInstallId(context));
		append(params, "ver", DeviceInfo.getVersionName(context));
		append(params, "model", Build.MODEL);
		append(params, "os", Build.VERSION.RELEASE);
		if (contact != null) {
			append(params, "contact", contact);
		}
		if (content != null) {
			append(params, "content", content);
		}
		return params.toString();
	}

	private static void append(StringBuilder params, String name, String value) {
		if (params.length() > 0) {
			params.append('&');
		}
		try {
			params.append(name).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
