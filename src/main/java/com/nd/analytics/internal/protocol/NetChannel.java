/*
 * Sends a protocol action over HTTP POST and returns its outcome. The static send encodes the
 * action, posts the bytes through a fresh NetChannel, and on a 2xx status hands the received body
 * to the action's decode. The instance send does the transfer itself, choosing a proxy when the
 * device needs one and storing the response body in mPayload.
 */
package com.nd.analytics.internal.protocol;

import android.util.Log;

import com.nd.analytics.internal.Constant;
import com.nd.analytics.internal.LogUtil;
import com.nd.analytics.internal.PhoneProperty;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class NetChannel  {

	private static final int CONNECT_TIMEOUT = 25000; // 连接超时时间
	private static final int READ_TIMEOUT = 15000; // 数据读取超时时间
	
	private String mUrl;
	/**
	 * Response body of the last 2xx request; not set by other responses.
	 */
	private byte[] mPayload;
	
	public NetChannel(String url) {
		mUrl = url;
	}
	
	public static boolean send(NdProtocol action) {
		
		boolean result = true;
		
		NetChannel http = new NetChannel(action.getUrl());
		byte[] data = action.encode();
		
		// With nothing encoded no request is made and the result stays true.
		if (data != null) {
			int code = http.send(data);
			
			if (code >= 200 && code < 300)
				result = action.decode(http.mPayload);
			else {
				result = false;
				Log.d("9Analytics", String.format("Action %d, Http Status %d", action.getActionId(), code));
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the HTTP status, or -1 when any exception occurs, including failures after the
	 * status was read.
	 */
	public int send(byte[] data) {
		
		int resp_code = -1;
		HttpURLConnection conn = null;
		
		InputStream is;
		long read_size = 0;
		ByteArrayBuffer buffer;
		
		try {
			URL url = new URL(mUrl);
			
			//检测是否需要设置代理
			if (!PhoneProperty.needSetProxy(Constant.appContext)) {
				conn = (HttpURLConnection) url.openConnection();
			} else {
				String proxyHost = android.net.Proxy.getDefaultHost();
				int proxyPort = android.net.Proxy.getDefaultPort();
				// If the system reports no proxy host or port, a direct connection is used
				// instead.
				if (proxyHost != null && proxyPort != -1) {
							 java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, 
									 new InetSocketAddress(proxyHost, proxyPort));
	                conn=(HttpURLConnection)url.openConnection(proxy);

				} else {
					conn = (HttpURLConnection) url.openConnection();
				}
			}
			
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setAllowUserInteraction(false);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setRequestProperty("Connection", "close");
			conn.setRequestProperty("Content-Length", Integer.toString(data.length));
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);
						
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			dos.write(data);
			dos.flush();
			dos.close();
			
			resp_code = conn.getResponseCode();
			if (resp_code >= 200 && resp_code < 300) {
				is = conn.getInputStream();				
				read_size = conn.getContentLength();
				// A missing Content-Length (-1) falls back to a 1024-byte starting capacity; the
				// buffer grows as 256-byte chunks are appended.
				if (read_size < 0)
					read_size = 1024;
	
				buffer = new ByteArrayBuffer((int)read_size);  
				byte[] rawData = new byte[256];				
				
				int length;
				while ((length = is.read(rawData)) != -1)
				{
					buffer.append(rawData, 0, length);
				}			
				is.close();		
				
				mPayload = buffer.toByteArray();
				LogUtil.log("9Analytics", String.format("Receive bytes:%d", mPayload.length));
			}
		} catch (Exception e) {
			resp_code = -1;
			e.printStackTrace();
		} finally {
			// Disconnect runs on success and failure alike.
			if (conn != null)
				conn.disconnect();
		}
		
		return resp_code;
	}
}
