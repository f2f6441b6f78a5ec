/*
 * Holds a push message that carries an action: a second title, a link, label and button text, a
 * target package, an app name and an on/off flag, on top of the base message fields. It replaces
 * the base display-mode rule, choosing the mode from which of these fields are filled in rather
 * than from the base display type string.
 */
package com.nd.hilauncherdev.push.payload;

import com.nd.hilauncherdev.kitset.util.StringUtils;

/**
 * 带操作的推送消息
 * 
 */
public class PushActionMessage extends PushMessage {

	/** 副标题 */
	private String title3;

	/** 操作链接 */
	private String url;

	/** 操作标题 */
	private String label;

	/** 按钮标题 */
	private String buttonText;

	/** 包名 */
	private String packageName;

	/** 应用名称 */
	private String appName;

	/**
	 * 静默开关
	 */
	private boolean enabled;

	public String getTitle3() {
		return title3;
	}

	public void setTitle3(String title3) {
		this.title3 = title3;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return this.label;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public String getButtonText() {
		return this.buttonText;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return this.packageName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return this.appName;
	}

	@Override
	public int getDisplayMode() {
		// Checked in order and the first hit wins, so a package name gives 4 even when an app name
		// is also set; the base displayType is never consulted. Example: package null, app name
		// "x" gives 8; both empty with title and content also empty gives 2; both empty but a
		// title of "Hi" gives 1.
		if (!StringUtils.isEmpty(getPackageName())) {
			return 4;
		} else if (!StringUtils.isEmpty(getAppName())) {
			return 8;
		} else {
			// Mode 2 needs both title and content to be empty; one filled field is enough to fall
			// through to mode 1.
			if (StringUtils.isEmpty(getTitle())
					&& StringUtils.isEmpty(getContent())) {
				return 2;
			} else {
				return 1;
			}
		}
	}

}
