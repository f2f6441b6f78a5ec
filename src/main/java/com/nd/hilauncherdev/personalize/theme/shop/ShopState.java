/*
 * Static helpers for the shop: whether the storage card is there for downloads, and tidy forms of
 * server text and URLs.
 */
package com.nd.hilauncherdev.personalize.theme.shop;

import com.nd.hilauncherdev.kitset.util.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 主题商店的状态与文本、地址的整理
 */
public class ShopState {

	/**
	 * 商店能否下载：下载的主题存放在存储卡上，存储卡不可用时不能下载
	 */
	public static boolean isAvailable() {
		return DeviceInfo.isSdCardAvailable();
	}

	/**
	 * 服务端文本的显示形式：null 和 "null" 为空串，其余去掉首尾空白
	 */
	public static String normalize(String text) {
		// Trimming comes first, so " null " also becomes the empty string.
		if (text == null || "null".equals(text.trim())) {
			return "";
		}
		return text.trim();
	}

	/**
	 * 可直接请求的地址：空格编为 %20，非 ASCII 字符按 UTF-8 编码，其余不变
	 */
	public static String encodeUrl(String url) {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// Walks by code point, so a character outside the BMP is encoded as one UTF-8 sequence
		// rather than as two broken halves; "é" becomes "%C3%A9". Reserved ASCII characters such
		// as "?", "&" and "%" are kept as they are.
		for (int i = 0; i < url.length(); ) {
			int c = url.codePointAt(i);
			String ch = new String(Character.toChars(c));
			if (c == ' ') {
				sb.append("%20");
			} else if (c > 0x7f) {
				try {
					sb.append(URLEncoder.encode(ch, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					sb.append(ch);
				}
			} else {
				sb.append(ch);
			}
			i += Character.charCount(c);
		}
		return sb.toString();
	}
}
