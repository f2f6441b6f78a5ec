/*
 * Holds the fields shared by every push message: an ordering number, read and silent flags, title,
 * content, icon link, footer text, action link, a display type string and a duration. Subclasses
 * add their own fields and may override getDisplayMode, which here turns the display type string
 * into a numeric mode. The read and silent flags start false and the numeric fields start at 0
 * until set.
 */
package com.nd.hilauncherdev.push.payload;

import com.nd.hilauncherdev.kitset.util.StringUtils;

/**
 * 基础的推送消息
 * 
 */
public class PushMessage {

	/**
	 * 消息顺序
	 */
	private int sequence;

	/** 是否已读 **/
	private boolean read = false;

	/**
	 * 静默消息，默认[false]
	 */
	private boolean silent = false;

	/** 标题 */
	private String title;

	/** 内容 */
	private String content;

	/** 图标链接 */
	private String iconUrl;

	/** 底部显示内容 */
	private String subtitle;

	/** 操作链接 */
	private String actionUrl;

	/** 提示模式 */
	private String displayType;

	/** 持续时间 */
	private int duration;

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/**
	 * Stays false until setRead(true) is called, since the field is initialised to false.
	 */
	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isSilent() {
		return silent;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public String getDisplayType() {
		return displayType;
	}

	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * 根据提示模式返回显示模式，默认为1
	 */
	public int getDisplayMode() {
		// A null or empty display type skips the checks and falls through to the default of 1.
		if (!StringUtils.isEmpty(getDisplayType())) {
			// The match is an exact string comparison against "4" and then "8", so values such as
			// " 4" or "04" do not match.
			if (String.valueOf(4).equals(
					getDisplayType())) {
				return 4;
			} else if (String.valueOf(8).equals(
					getDisplayType())) {
				return 8;
			}
		}
		// Reached for any other display type as well, e.g. "2" or "abc" both give 1.
		return 1;
	}

}
