/*
 * Keeps the ThemeItem for the current theme id held in ThemeConfig and rebuilds it whenever that
 * id differs from the one it was built for. It also caches whether that theme has an icon mask or
 * overlay. Packages are installed through importTheme, which unpacks them with ThemeFileUtils and
 * registers them with ThemeParseThread. applyTheme stores the id through the factory, drops the
 * cached theme, then calls each registered listener before an optional broadcast. Module choices
 * are rows in CurrentModule, one insert per module type. Methods that touch the cached fields are
 * synchronized on the instance.
 */
package com.nd.hilauncherdev.theme;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.ZipUtils;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.personalize.theme.helper.LauncherThemeFactory;
import com.nd.hilauncherdev.personalize.theme.model.ThemeDefaults;
import com.nd.hilauncherdev.theme.config.ThemeConfig;
import com.nd.hilauncherdev.theme.config.ThemeConstants;
import com.nd.hilauncherdev.theme.data.ThemeItem;
import com.nd.hilauncherdev.theme.db.ThemeDatabase;
import com.nd.hilauncherdev.theme.model.ThemeModule;
import com.nd.hilauncherdev.theme.observer.ThemeChangeListener;
import com.nd.hilauncherdev.theme.parse.task.ThemeParseThread;
import com.nd.hilauncherdev.theme.parse.xml.ThemeXmlParser;
import com.nd.hilauncherdev.theme.util.ThemeFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 主题管理：当前主题，主题与模块的导入、安装、应用、删除，主题的值与图片，主题切换监听。
 * <p>
 * 主题包是带 panda_theme.xml 的 zip，安装时解压到主题目录下的 &lt;id&gt;/（见 ThemeFileUtils），
 * 再记入 ThemeDatabase。"0" 是内置的默认主题：不在数据库中，不能删除。
 * 独立模块在模块目录的 &lt;模块键&gt;/&lt;id&gt;/ 中，记入 Module 表；每种模块当前使用的来源记入 CurrentModule 表。
 * 当前主题 id 存于 ThemeConfig。
 */
public class ThemeManager {

	/**
	 * 主题的图标蒙板
	 */
	private static final String ICON_MASK = "panda_icon_cut_mask";

	/**
	 * 主题的图标覆盖层
	 */
	private static final String ICON_OVERLAY = "panda_icon_foreground";

	/**
	 * Created on the first getInstance call, under the class lock.
	 */
	private static ThemeManager instance;

	/**
	 * Builds the ThemeItem objects and does the storing part of applyTheme.
	 */
	private final ThemeFactory factory = new LauncherThemeFactory();

	/**
	 * Copy-on-write, so notifyListeners iterates a snapshot even if a listener or another thread
	 * changes the list while it runs.
	 */
	private final List<ThemeChangeListener> listeners = new CopyOnWriteArrayList<ThemeChangeListener>();

	/**
	 * 当前主题及读取它时的当前主题 id（主题不在时 currentTheme 是默认主题）
	 */
	private ThemeItem currentTheme;

	/**
	 * The id that currentTheme was built from. getCurrentTheme compares it with ThemeConfig, which
	 * catches a switch made by any path, such as the factory or initDefaultTheme.
	 */
	private String loadedThemeId;

	/**
	 * 当前主题是否带图标蒙板、覆盖层；未查过时为 null
	 */
	private Boolean iconMask;

	private Boolean iconOverlay;

	private ThemeManager() {
		// 图片键所属的模块
		new ThemeDefaults().initMappings();
	}

	public static synchronized ThemeManager getInstance() {
		if (instance == null) {
			instance = new ThemeManager();
		}
		return instance;
	}

	/**
	 * 同 getInstance()
	 */
	public static ThemeManager getInstance(Context context) {
		// The context argument is ignored; the application context from AppContextProvider is used
		// instead.
		return getInstance();
	}

	private static Context context() {
		return AppContextProvider.getContext();
	}

	public String getCurrentThemeId() {
		return ThemeConfig.getInstance(context()).getCurrentThemeId();
	}

	/**
	 * 当前主题；当前主题不在时为默认主题
	 */
	public synchronized ThemeItem getCurrentTheme() {
		String id = getCurrentThemeId();
		// Example: stored id "12", loaded id "0" → the theme is rebuilt for "12" with isApplying
		// true and both icon flags are cleared, so the next hasIconMask asks the new theme.
		if (currentTheme == null || !id.equals(loadedThemeId)) {
			currentTheme = factory.createTheme(id, true);
			loadedThemeId = id;
			iconMask = null;
			iconOverlay = null;
		}
		return currentTheme;
	}

	/**
	 * 已安装的主题 themeId；未安装时为默认主题
	 */
	public ThemeItem getTheme(String themeId) {
		return factory.createTheme(themeId, true);
	}

	/**
	 * 同 getTheme
	 */
	public ThemeItem getThemeItem(String themeId) {
		return getTheme(themeId);
	}

	public boolean isDefaultTheme() {
		return "0".equals(getCurrentThemeId());
	}

	/**
	 * 是否使用着默认主题以外的主题（主题文件在存储卡上）
	 */
	public boolean isEnabled() {
		return !isDefaultTheme();
	}

	/**
	 * 当前主题是否带图标蒙板
	 */
	public synchronized boolean hasIconMask() {
		ThemeItem theme = getCurrentTheme();
		if (iconMask == null) {
			// The lookup runs once per loaded theme: the getCurrentTheme call above resets the
			// flag to null whenever it rebuilds.
			iconMask = theme.getResourceLoader().getThemeDrawable(ICON_MASK, false) != null;
		}
		return iconMask;
	}

	/**
	 * 当前主题是否带图标覆盖层
	 */
	public synchronized boolean hasIconOverlay() {
		ThemeItem theme = getCurrentTheme();
		if (iconOverlay == null) {
			iconOverlay = theme.getResourceLoader().getThemeDrawable(ICON_OVERLAY, false) != null;
		}
		return iconOverlay;
	}

	/**
	 * 丢掉读过的当前主题，下次使用时重新读取
	 */
	public synchronized void reload() {
		// The icon flags are not touched here; with currentTheme null, the next getCurrentTheme
		// rebuilds the theme and clears them.
		currentTheme = null;
		loadedThemeId = null;
	}

	/**
	 * 主题目录不在或为空时调用：建立主题目录；当前主题的目录已不在时改回默认主题。
	 */
	public void initDefaultTheme() {
		new File(DataConstants.THEME_DIR).mkdirs();
		String id = getCurrentThemeId();
		// Theme directories are named by the id with spaces turned into underscores, so id "my
		// theme" needs THEME_DIR + "my_theme". The default "0" has no directory and is never
		// reset.
		if (!"0".equals(id) && !new File(DataConstants.THEME_DIR + id.replace(" ", "_")).isDirectory()) {
			ThemeConfig.getInstance(context()).setCurrentThemeId("0");
			reload();
		}
	}

	/**
	 * 应用主题：记为当前主题，通知已登记的监听，sendBroadcast 时发出主题切换广播
	 * （ThemeConstants.ACTION_THEME_CHANGE，extra "applyScene"）。
	 * 未安装的 id 若是主题包文件的路径，先安装它；既未安装也不是主题包时什么也不做。
	 *
	 * @param reset 重设图标
	 * @param layoutApply 应用主题的桌面布局
	 * @param applyLockScreen 应用主题的锁屏
	 * @param applyScene 是否作为情景应用
	 */
	public void applyTheme(Context context, String themeId, boolean reset, boolean layoutApply,
			boolean applyLockScreen, boolean applyScene, boolean sendBroadcast) {
		if (!isThemeInstalled(context, themeId)) {
			// A themeId that names an existing file is taken as a package path and replaced by the
			// id that installApt returns. A non-file, or a failed install, gives null and stops
			// here.
			themeId = new File(themeId).isFile() ? installApt(themeId) : null;
			if (themeId == null) {
				return;
			}
		}
		// The flags map in order: reset → isSetupIcons, applyLockScreen → isSetupLockScreen,
		// isSetupTheme always true, layoutApply → isSetup2DDeskTop, and the last three false.
		// Because isSetupTheme is true, the base factory stores themeId as the current theme.
		factory.applyTheme(context, themeId, reset, applyLockScreen, true, layoutApply, false, false, false);
		// Must follow the factory call: the new id is already stored, so listeners that read
		// getCurrentTheme get the new theme.
		reload();
		notifyListeners();
		if (sendBroadcast) {
			Intent intent = new Intent(ThemeConstants.ACTION_THEME_CHANGE);
			intent.putExtra("applyScene", applyScene);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * 应用一组模块：moduleType 1 的取自独立模块 moduleId，其余取自主题 themeId
	 * （未给时取模块自己的 themeId）。sendBroadcast 时发出主题切换广播。
	 */
	public void applyThemeModules(Context context, List modules, String themeId, boolean sendBroadcast) {
		ThemeDatabase db = ThemeDatabase.getInstance(context);
		for (Iterator it = modules.iterator(); it.hasNext(); ) {
			ThemeModule module = (ThemeModule) it.next();
			// Type 1 rows carry MODULE_ID with a null THEME_ID; all other rows carry THEME_ID with
			// a null MODULE_ID.
			if (module.getModuleType() == 1) {
				db.execSQL("insert or replace into CurrentModule(TYPE, THEME_ID, MODULE_ID) values(?, ?, ?)",
						new Object[] {module.getModuleKey(), null, module.getModuleId()});
			} else {
				// A non-null themeId overrides each module's own theme id for the whole batch.
				db.execSQL("insert or replace into CurrentModule(TYPE, THEME_ID, MODULE_ID) values(?, ?, ?)",
						new Object[] {module.getModuleKey(), themeId != null ? themeId : module.getThemeId(), null});
			}
		}
		db.close();
		// Unlike applyTheme, the cached current theme is kept, and the broadcast has no applyScene
		// extra.
		notifyListeners();
		if (sendBroadcast) {
			context.sendBroadcast(new Intent(ThemeConstants.ACTION_THEME_CHANGE));
		}
	}

	/**
	 * 删除主题：数据库中的记录（及取自它的模块选择）、主题目录和主题包。默认主题 "0" 不能删除。
	 *
	 * @return 是否删除
	 */
	public boolean deleteTheme(Context context, String themeId) {
		if ("0".equals(themeId)) {
			return false;
		}
		ThemeDatabase db = ThemeDatabase.getInstance(context);
		// The directory name defaults to the id with spaces as underscores; a non-empty PATH
		// stored in Theme replaces it.
		String path = themeId.replace(" ", "_");
		Cursor cursor = db.query("select PATH from Theme where ID=?", new String[] {themeId});
		try {
			if (cursor.moveToFirst() && cursor.getString(0) != null && cursor.getString(0).length() > 0) {
				path = cursor.getString(0);
			}
		} finally {
			cursor.close();
		}
		// The rows go first. The KeyConfig and CurrentModule rows tied to the theme are removed
		// too, so no module choice still names it.
		db.execSQL("delete from Theme where ID=?", new Object[] {themeId});
		db.execSQL("delete from KeyConfig where ThemeID=?", new Object[] {themeId});
		db.execSQL("delete from CurrentModule where THEME_ID=?", new Object[] {themeId});
		db.close();
		FileUtils.deleteDirectory(DataConstants.THEME_DIR + path);
		// The package is looked up as <id>.zip in THEME_DIR, using the same underscore naming.
		new File(DataConstants.THEME_DIR, themeId.replace(" ", "_") + ".zip").delete();
		// True even when no row, directory or package existed; only "0" gives false.
		return true;
	}

	/**
	 * 删除 key 类型的独立模块 moduleId：Module 表中的记录、对它的选择、模块目录
	 */
	public void deleteModule(Context context, String moduleId, String key) {
		ThemeDatabase db = ThemeDatabase.getInstance(context);
		Cursor cursor = db.query("select PATH from Module where ID=? and TYPE=?", new String[] {moduleId, key});
		String path = null;
		try {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
		} finally {
			cursor.close();
		}
		db.execSQL("delete from Module where ID=? and TYPE=?", new Object[] {moduleId, key});
		db.execSQL("delete from CurrentModule where TYPE=? and MODULE_ID=?", new Object[] {key, moduleId});
		db.close();
		// A module PATH is a full directory path (importTheme stores the dir path plus "/"),
		// unlike a theme path, which is relative to THEME_DIR.
		if (path != null && path.length() > 0) {
			FileUtils.deleteDirectory(path);
		}
	}

	/**
	 * 主题 id 是否已安装；默认主题 "0" 总是已安装
	 */
	public boolean isThemeInstalled(Context context, String themeId) {
		if ("0".equals(themeId)) {
			return true;
		}
		Cursor cursor = ThemeDatabase.getInstance(context).query("select ID from Theme where ID=?", new String[] {themeId});
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 名称（中文或英文名）为 name 的已安装主题的 id；没有时为 null
	 */
	public String findThemeIdByName(Context context, String name) {
		Cursor cursor = ThemeDatabase.getInstance(context).query("select ID from Theme where NAME=? or EN_NAME=?",
				new String[] {name, name});
		try {
			// With several matching rows, the first row the query returns wins.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * id 或名称为 name 的已安装主题的 id；没有时为 null
	 */
	public String findTheme(String name) {
		// The id is tried before the names, so a name equal to another theme's id resolves to that
		// id.
		if (isThemeInstalled(context(), name)) {
			return name;
		}
		return findThemeIdByName(context(), name);
	}

	/**
	 * id 或名称为 name 的主题已安装且主题目录还在（默认主题总是可用）
	 */
	public boolean checkTheme(Context context, String name) {
		String id = isThemeInstalled(context, name) ? name : findThemeIdByName(context, name);
		if (id == null) {
			return false;
		}
		// An installed theme still counts as unusable when its directory under THEME_DIR is gone.
		return "0".equals(id) || new File(DataConstants.THEME_DIR + getTheme(id).getPath()).isDirectory();
	}

	/**
	 * 导入主题：主题目录中的主题目录（带 panda_theme.xml），或主题包 zip（先解压）。
	 * 已安装的主题也算导入成功。
	 *
	 * @return 主题 id；不是主题（包坏了、没有 panda_theme.xml）时为 null
	 */
	public String importTheme(Context context, File file) {
		String id;
		// A directory's name is taken as the id as it stands. A file is unpacked first, and the
		// name of the folder it produced becomes the id.
		if (file.isDirectory()) {
			id = file.getName();
		} else {
			String dir = ThemeFileUtils.extractFile(context, file.getPath());
			if (dir == null) {
				return null;
			}
			id = new File(dir).getName();
		}
		List<String> ids = new ArrayList<String>();
		ids.add(id);
		// false, meaning the folder is not a usable theme, makes the result null.
		if (!ThemeParseThread.parseThemes(context, ids, 0)) {
			return null;
		}
		return id;
	}

	/**
	 * 同 importTheme(context, file)
	 */
	public String importThemeFile(Context context, File file) {
		return importTheme(context, file);
	}

	/**
	 * 导入模块目录 category 类型下的独立模块目录 dir：记入 Module 表（ID 为目录名，PATH 为目录）。
	 * 名称取自其中的 panda_theme.xml，没有时用目录名。
	 */
	public void importTheme(Context context, String category, File dir) {
		// Example: dir ".../abc" with no readable xml stores ID, NAME and EN_NAME all as "abc";
		// with name "X" and no en_name, EN_NAME becomes "X".
		String name = dir.getName();
		String enName = name;
		try {
			ThemeXmlParser parser = new ThemeXmlParser(new File(dir, ThemeXmlParser.THEME_XML));
			if (parser.getValue("name") != null && parser.getValue("name").length() > 0) {
				name = parser.getValue("name");
			}
			enName = parser.getValue("en_name") != null && parser.getValue("en_name").length() > 0
					? parser.getValue("en_name") : name;
		} catch (Exception e) {
			// 没有描述文件：用目录名
		}
		ThemeDatabase db = ThemeDatabase.getInstance(context);
		// insert or replace with the current time as install_time.
		db.execSQL("insert or replace into Module(ID, TYPE, NAME, EN_NAME, PATH, install_time) values(?, ?, ?, ?, ?, ?)",
				new Object[] {dir.getName(), category, name, enName, dir.getPath() + "/", System.currentTimeMillis()});
		db.close();
	}

	/**
	 * 安装主题包（.apt / .zip）：解压到主题目录并记入数据库
	 *
	 * @return 主题 id；包坏了或不是主题时为 null
	 */
	public String installApt(String path) {
		return importTheme(context(), new File(path));
	}

	/**
	 * 安装 key 类型的独立模块包（如商店下载的图标包 &lt;id&gt;.apt）：解压到模块目录 key/&lt;id&gt;/
	 * 并记入 Module 表
	 *
	 * @return 模块 id；包坏了时为 null
	 */
	public String installModule(Context context, String key, String path) {
		File file = new File(path);
		// Drops the last extension and turns spaces into underscores: "My Icons.apt" becomes
		// "My_Icons".
		String id = file.getName().replaceFirst("\\.[^.]*$", "").replace(" ", "_");
		// Each "@" in key becomes a directory level, so key "a@b" unpacks to MODULE_DIR +
		// "a/b/<id>".
		File dir = new File(LauncherConfig.MODULE_DIR + key.replace("@", "/") + "/" + id);
		ZipUtils.unzip(path, dir.getPath(), false);
		// ZipUtils reports through a static result field, so the check has to come right after
		// unzip. Anything other than "OK" removes the partly written directory.
		if (!"OK".equals(ZipUtils.result)) {
			FileUtils.deleteDirectory(dir.getPath());
			return null;
		}
		importTheme(context, key, dir);
		return id;
	}

	/**
	 * 同 installApt
	 */
	public String resolveAptThemeId(String path) {
		return installApt(path);
	}

	/**
	 * 当前主题按键配置中的值；没有时为 null
	 */
	public String getThemeValue(String key) {
		// Reads from the current theme, which is rebuilt first if the stored id changed.
		return getCurrentTheme().getKeyConfig().get(key);
	}

	/**
	 * 取图片前调用：当前主题的目录不在而主题包在时，先解压出来
	 */
	public void prepareDrawable(String key) {
		// key is not used; the preparation covers the whole current theme, not one image.
		ThemeFileUtils.prepareTheme(context(), getCurrentThemeId());
	}

	/**
	 * 登记主题切换监听；已登记的不重复登记
	 */
	public void register(ThemeChangeListener listener) {
		// contains uses equals, so a listener equal to a registered one is not added again.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregister(ThemeChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * 同 register
	 */
	public void addListener(ThemeChangeListener listener) {
		register(listener);
	}

	/**
	 * 同 unregister
	 */
	public void removeListener(ThemeChangeListener listener) {
		unregister(listener);
	}

	private void notifyListeners() {
		// Runs on the caller's thread, in registration order.
		for (ThemeChangeListener listener : listeners) {
			listener.applyTheme();
		}
	}
}
