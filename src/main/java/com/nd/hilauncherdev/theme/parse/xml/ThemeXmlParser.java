/*
 * Streams panda_theme.xml through Android's pull parser into two maps in one pass. One map holds
 * the text of each direct child of the root. The other holds the text of key elements inside a
 * direct key_config child. Both maps are filled in the constructor and only read afterwards.
 */
package com.nd.hilauncherdev.theme.parse.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取主题描述文件 panda_theme.xml。根元素下每个子元素是一项值（元素名 -> 文本），
 * key_config 元素下的每个 key 元素是一项按键配置（name 属性 -> 文本）：
 * <pre>
 * &lt;theme&gt;
 *     &lt;name&gt;名称&lt;/name&gt;
 *     &lt;en_name&gt;Name&lt;/en_name&gt;
 *     &lt;version&gt;1.0&lt;/version&gt;
 *     &lt;key_config&gt;
 *         &lt;key name="theme_main_color"&gt;#3999e1&lt;/key&gt;
 *     &lt;/key_config&gt;
 * &lt;/theme&gt;
 * </pre>
 */
public class ThemeXmlParser {

	/**
	 * 主题描述文件名
	 */
	public static final String THEME_XML = "panda_theme.xml";

	private final Map<String, String> values = new HashMap<String, String>();

	private final Map<String, String> keyConfig = new HashMap<String, String>();

	/**
	 * 文件不存在或不是完整的 xml 时抛出异常
	 */
	public ThemeXmlParser(File file) throws Exception {
		// A missing file makes FileInputStream throw before the try, so there is no stream to
		// close.
		InputStream in = new FileInputStream(file);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			String keyName = null;
			String tag = null;
			boolean inKeyConfig = false;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					tag = parser.getName();
					// Depth 2 is a direct child of the root, so a key_config nested deeper does
					// not start key mode.
					if (parser.getDepth() == 2 && "key_config".equals(tag)) {
						inKeyConfig = true;
					} else if (inKeyConfig && "key".equals(tag)) {
						// A key without a name attribute gives null, and its text is then ignored.
						keyName = parser.getAttributeValue(null, "name");
					}
				} else if (event == XmlPullParser.TEXT) {
					if (inKeyConfig && keyName != null) {
						// Text is trimmed, and a repeated name or tag overwrites the earlier
						// value.
						keyConfig.put(keyName, parser.getText().trim());
					} else if (!inKeyConfig && parser.getDepth() == 2 && tag != null) {
						// The tag must still be set, so whitespace after a closing tag is skipped.
						// A depth-2 element that holds child elements records only the whitespace
						// before its first child, trimmed to "".
						values.put(tag, parser.getText().trim());
					}
				} else if (event == XmlPullParser.END_TAG) {
					// End tags report the same depth as their start tag, so only the depth-2
					// key_config ends key mode.
					if ("key_config".equals(parser.getName()) && parser.getDepth() == 2) {
						inKeyConfig = false;
					}
					// Clearing both after every end tag keeps text between elements from being
					// stored under the previous tag.
					keyName = null;
					tag = null;
				}
				event = parser.next();
			}
		} finally {
			// The stream is closed on success and on parse errors alike.
			in.close();
		}
	}

	/**
	 * 取一项值，没有时返回 null
	 */
	public String getValue(String key) {
		return values.get(key);
	}

	/**
	 * 按键配置（name -> 文本）
	 */
	public Map<String, String> getKeyConfig() {
		return keyConfig;
	}
}
