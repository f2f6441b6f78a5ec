/*
 * Loads one theme's metadata either from the Theme and KeyConfig tables or from the theme folder's
 * panda_theme.xml. For id "0" and preset themes it keeps the defaults. Subclasses add their own
 * values through loadFromCursor and loadFromXml, which run inside this constructor. Subclasses
 * must set fileResolver themselves before getWallpaper or the resource loader is used. Image
 * lookups go through a lazily created ThemeResourceLoader that reads back this item's path,
 * database and context.
 */
package com.nd.hilauncherdev.theme.data;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.theme.config.ThemeConstants;
import com.nd.hilauncherdev.theme.db.ThemeDatabase;
import com.nd.hilauncherdev.theme.parse.xml.ThemeXmlParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个主题：ThemeDatabase 中 Theme 表的一行及其 KeyConfig，文件在主题目录下的 getPath() 目录中。
 * id "0" 是内置的默认主题，不在数据库中，也没有目录。
 * 子类通过 loadFromCursor / loadFromXml 读取自己的值，并实现 save。
 */
public abstract class ThemeItem {

	protected Context context;

	protected ThemeDatabase database;

	/**
	 * 查找主题文件；由子类构造时设置
	 */
	protected ThemeFileResolver fileResolver;

	private String id;
	private String name;
	private String enName;
	private String desc;
	private String enDesc;
	private String version;
	private int type;
	private int pandaFlag;
	private int versionCode;
	private float baseDensity;
	private String idFlag;
	private String path;
	private boolean supportV6;
	private boolean guarded;
	private int guardedVersion;
	private int resType;
	private int launcherMinVersion;
	private Map<String, String> keyConfig;

	private ThemeResourceLoader resourceLoader;

	/**
	 * @param id 主题 id，也是主题目录名（空格换成 "_"）
	 * @param isInstalled true：从 ThemeDatabase 读取，未安装时抛出 IllegalArgumentException；
	 *            false：读主题目录中的 panda_theme.xml，没有或读不了时抛出 IllegalArgumentException
	 */
	public ThemeItem(Context context, String id, boolean isInstalled) {
		this.context = context;
		this.id = id;
		database = ThemeDatabase.getInstance(context);
		// Defaults are set before the early return, so a built-in theme has empty strings and an
		// empty key map instead of nulls.
		initDefaults();
		// isPreset runs while the superclass constructor is still running, so an override sees
		// subclass fields at their Java defaults.
		if ("0".equals(id) || isPreset()) {
			return;
		}
		if (isInstalled) {
			loadInstalled();
		} else {
			loadThemeXml();
		}
	}

	/**
	 * 各项值的初值（内置主题即用这些值）
	 */
	protected void initDefaults() {
		name = "";
		enName = "";
		desc = "";
		enDesc = "";
		version = "";
		type = 0;
		pandaFlag = 0;
		versionCode = 0;
		baseDensity = 0;
		idFlag = "";
		path = "";
		supportV6 = false;
		guarded = false;
		guardedVersion = 0;
		resType = 0;
		launcherMinVersion = 0;
		keyConfig = new HashMap<String, String>();
	}

	private void loadInstalled() {
		// Values come from the first matching row. A missing row throws IllegalArgumentException
		// after the finally block closes the cursor.
		Cursor cursor = database.query("select * from Theme where ID=?", new String[] {id});
		try {
			if (!cursor.moveToFirst()) {
				throw new IllegalArgumentException("Theme " + id + " is not installed");
			}
			name = getString(cursor, "NAME");
			enName = getString(cursor, "EN_NAME");
			desc = getString(cursor, "DESC");
			enDesc = getString(cursor, "EN_DESC");
			version = getString(cursor, "Version");
			type = cursor.getInt(cursor.getColumnIndex("type"));
			pandaFlag = cursor.getInt(cursor.getColumnIndex("pandaflag"));
			versionCode = cursor.getInt(cursor.getColumnIndex("versioncode"));
			baseDensity = cursor.getFloat(cursor.getColumnIndex("base_density"));
			idFlag = getString(cursor, "ID_FLAG");
			path = getString(cursor, "PATH");
			supportV6 = cursor.getInt(cursor.getColumnIndex("support_v6")) == 1;
			guarded = cursor.getInt(cursor.getColumnIndex("guarded")) == 1;
			guardedVersion = cursor.getInt(cursor.getColumnIndex("guarded_version"));
			resType = cursor.getInt(cursor.getColumnIndex("res_type"));
			launcherMinVersion = cursor.getInt(cursor.getColumnIndex("launcher_min_version"));
			// Called while the cursor still sits on the theme row and before it is closed, so
			// subclasses read their extra columns here.
			loadFromCursor(cursor);
		} finally {
			cursor.close();
		}
		// Key pairs are read after the theme row cursor is closed. For a repeated AppID, the row
		// read last wins.
		cursor = database.query("select AppID, Text from KeyConfig where ThemeID=?", new String[] {id});
		try {
			while (cursor.moveToNext()) {
				keyConfig.put(cursor.getString(0), cursor.getString(1));
			}
		} finally {
			cursor.close();
		}
	}

	private static String getString(Cursor cursor, String column) {
		String value = cursor.getString(cursor.getColumnIndex(column));
		// Turns SQL NULL into "", so the text getters never return null.
		return value != null ? value : "";
	}

	private void loadThemeXml() {
		// Example: id "My Theme" with an XML lacking name, en_name and id_flag gives folder and
		// idFlag "My_Theme", path "My_Theme/", name "My Theme" and enName "My Theme".
		String folder = id.replace(" ", "_");
		ThemeXmlParser parser;
		try {
			parser = new ThemeXmlParser(new File(DataConstants.THEME_DIR + folder + "/" + ThemeXmlParser.THEME_XML));
		} catch (Exception e) {
			// A missing file and malformed XML both end up here, wrapped so callers catch one
			// exception type.
			throw new IllegalArgumentException("Theme " + id + " has no readable " + ThemeXmlParser.THEME_XML, e);
		}
		path = folder + "/";
		idFlag = getValue(parser, "id_flag", folder);
		name = getValue(parser, "name", id);
		// The fallbacks chain: enName defaults to the resolved name and enDesc to the resolved
		// desc, so the order of these lines matters.
		enName = getValue(parser, "en_name", name);
		desc = getValue(parser, "desc", "");
		enDesc = getValue(parser, "en_desc", desc);
		version = getValue(parser, "version", "");
		type = getInt(parser, "type");
		pandaFlag = getInt(parser, "pandaflag");
		versionCode = getInt(parser, "versioncode");
		try {
			// Example: "1.5" gives 1.5, and an unparsable value gives 0.
			baseDensity = Float.parseFloat(getValue(parser, "base_density", "0"));
		} catch (NumberFormatException e) {
			baseDensity = 0;
		}
		supportV6 = getInt(parser, "support_v6") == 1;
		guarded = getInt(parser, "guarded") == 1;
		guardedVersion = getInt(parser, "guarded_version");
		resType = getInt(parser, "res_type");
		launcherMinVersion = getInt(parser, "launcher_min_version");
		// The map is empty from initDefaults, so its entries come only from the XML.
		keyConfig.putAll(parser.getKeyConfig());
		loadFromXml(parser);
	}

	private static String getValue(ThemeXmlParser parser, String key, String defaultValue) {
		String value = parser.getValue(key);
		// A missing element and an empty one are treated alike; both yield the default.
		return value != null && value.length() > 0 ? value : defaultValue;
	}

	private static int getInt(ThemeXmlParser parser, String key) {
		try {
			// Missing, empty and non-numeric values all become 0. For example "3" gives 3 and
			// "3.0" gives 0.
			return Integer.parseInt(getValue(parser, key, "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 从数据库读取时调用，游标在该主题的行上
	 */
	protected void loadFromCursor(Cursor cursor) {
	}

	/**
	 * 从键值表（键同 panda_theme.xml 的元素名）读取子类的值
	 */
	public void loadFromMap(Map map) {
	}

	/**
	 * 从 panda_theme.xml 读取时调用
	 */
	public void loadFromXml(ThemeXmlParser parser) {
	}

	/**
	 * 写入 ThemeDatabase：1 成功，0 失败，-2 已存在
	 */
	public abstract int save();

	/**
	 * 是否随桌面内置（不从数据库或主题目录读取）
	 */
	protected abstract boolean isPreset();

	/**
	 * 预览图：每行 {名字, 文件路径}，路径为 null 表示没有该图
	 */
	public abstract String[][] getPreviewFiles();

	/**
	 * getPreviewFiles 中文件存在的行
	 */
	public String[][] getPreviewInfo() {
		// Keeps, in their original order, the rows whose second entry is non-null and non-empty.
		// It does not look at the disk.
		List<String[]> list = new ArrayList<String[]>();
		for (String[] file : getPreviewFiles()) {
			if (file[1] != null && file[1].length() > 0) {
				list.add(file);
			}
		}
		return list.toArray(new String[list.size()][]);
	}

	/**
	 * 主题包是否带原始预览图（ThemeConstants.getPreviewPath）
	 */
	public boolean hasOriginalPreview() {
		// Builds the path from the id, so an id with spaces maps to a folder with underscores, as
		// in loadThemeXml.
		return new File(ThemeConstants.getPreviewPath(id, type)).exists();
	}

	/**
	 * 主题的壁纸（wallpaper 模块目录中的 wallpaper 图片）；没有时为 null
	 */
	public Bitmap getWallpaper() {
		// Looks only in this theme's own wallpaper module folder, not in a source chosen through
		// CurrentModule. An undecodable file also gives null.
		String file = fileResolver.resolvePath("wallpaper", "wallpaper");
		return file != null ? BitmapFactory.decodeFile(file) : null;
	}

	/**
	 * 按键配置：键 -> 文本
	 */
	public Map<String, String> getKeyConfig() {
		// Returns the live map, so a caller's changes alter this item.
		return keyConfig;
	}

	/**
	 * 取该主题的图片
	 */
	public ThemeResourceLoader getResourceLoader() {
		// The loader is created on first use and reused afterwards.
		if (resourceLoader == null) {
			resourceLoader = new ThemeResourceLoader(this);
		}
		return resourceLoader;
	}

	/**
	 * 同 getResourceLoader
	 */
	public ThemeResourceLoader getThemeResource() {
		return getResourceLoader();
	}

	public String getId() {
		return id;
	}

	/**
	 * 同 getId
	 */
	public String getThemeId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	/**
	 * 同 getEnName
	 */
	public String getEnglishName() {
		return enName;
	}

	public String getDesc() {
		return desc;
	}

	public String getEnDesc() {
		return enDesc;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * 主题类型：0 主题目录中的主题包，2 由应用（apk）安装的主题
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 同 getType
	 */
	public int getThemeType() {
		return type;
	}

	public int getPandaFlag() {
		return pandaFlag;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public float getBaseDensity() {
		return baseDensity;
	}

	public String getIdFlag() {
		return idFlag;
	}

	/**
	 * 主题目录，相对主题根目录，以 "/" 结尾；内置主题为 ""
	 */
	public String getPath() {
		return path;
	}

	public boolean isSupportV6() {
		return supportV6;
	}

	public boolean isGuarded() {
		return guarded;
	}

	public int getGuardedVersion() {
		return guardedVersion;
	}

	public int getResType() {
		return resType;
	}

	public int getLauncherMinVersion() {
		return launcherMinVersion;
	}
}
