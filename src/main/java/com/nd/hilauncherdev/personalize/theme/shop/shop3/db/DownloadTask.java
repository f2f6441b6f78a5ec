package com.nd.hilauncherdev.personalize.theme.shop.shop3.db;

/**
 * 主题商店的一条下载记录（DownloadDatabase 中的一行），以商店的主题/模块 id 为键
 */
public class DownloadTask {

	/**
	 * 商店的主题或模块 id
	 */
	public String themeId;

	public String title;

	public String name;

	/**
	 * 下载服务队列中的地址
	 */
	public String url;

	public String downloadUrl;

	/**
	 * 应用时使用的主题：下载的主题包，安装后为本地主题 id
	 */
	public String filePath;

	/**
	 * 下载中的临时文件
	 */
	public String tempPath;

	/**
	 * 附带图片的保存路径
	 */
	public String savePath;

	/**
	 * 安装后的本地主题（或模块目录名）
	 */
	public String themePath;

	/**
	 * 模块键，如 "icons"
	 */
	public String themeKey;

	public String packageName;

	public String posterUrl;

	public String price;

	public String marketUrl;

	public String cid;

	public String extra;

	/**
	 * 资源类型：模块键，主题为空
	 */
	public String resType;

	/**
	 * 1 等待，2 暂停，3 下载完成，5 取消，-1 失败
	 */
	public int state;

	public int progress;

	public long totalSize;

	/**
	 * 下载通知的编号
	 */
	public int notifyPosition;

	public int upgradeFlag;

	public int type;

	public int taskType;

	public int source;

	public int version;
}
