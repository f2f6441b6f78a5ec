/*
 * Holds a push message that points to a link, adding a package name, link URL, second title,
 * summary, image URL and an extra string to the base message. The fields are plain values; its
 * display mode is fixed.
 */
package com.nd.hilauncherdev.push.payload;

/**
 * 带链接的推送消息
 */
public class PushLinkMessage extends PushMessage {

	/** 包名 */
	private String packageName;

	/** 链接 */
	private String linkUrl;

	/** 标题 */
	private String title2;

	/** 描述 */
	private String summary;

	/** 图片 */
	private String imageUrl;

	/** 附加信息 */
	private String extra;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getTitle2() {
		return title2;
	}

	public void setTitle2(String title2) {
		this.title2 = title2;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	/**
	 * Always returns 2, whatever displayType or the link fields hold, so the base class's "4"/"8"
	 * mapping never applies to link messages.
	 */
	@Override
	public int getDisplayMode(){
		return 2;
	}
}
