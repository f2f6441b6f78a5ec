/*
 * Theme record that adds a scene id to the base ThemeItem, reading it from a cursor, a map or
 * theme XML, and writing the theme plus its key configuration to the Theme and KeyConfig tables.
 * Preview paths are resolved through the ThemeFileResolver created in the constructor, which
 * chooses between preview* and mobo_preview* names depending on which files exist.
 */
package com.nd.hilauncherdev.personalize.theme.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.theme.data.ThemeFileResolver;
import com.nd.hilauncherdev.theme.data.ThemeItem;
import com.nd.hilauncherdev.theme.module.ClientMarkerParser;
import com.nd.hilauncherdev.theme.parse.xml.ThemeXmlParser;

import java.lang.reflect.Array;
import java.util.Map;

public class SceneTheme extends ThemeItem {
	
	private boolean loaded;

	private String sceneId;
	
	public SceneTheme(Context context, String id, boolean isInstalled) {
		super(context, id, isInstalled);
		// Assigned after super returns, so the resolver is not yet set while the base constructor
		// runs.
		fileResolver = new ThemeFileResolver(context, this);
	}
	
	@Override
	protected void initDefaults() {
		super.initDefaults();
		loaded = false;
		// "-1" is the scene id meaning none, the same value the map and XML loaders use when no id
		// is given.
		sceneId = "-1";
	}
	 
	@Override
	protected void loadFromCursor(Cursor cursor) {
		setSceneId(StringUtils.getString(cursor, "scene_id"));
	}
	
	@Override
	public void loadFromMap(Map map) {
		String sceneId = (String)map.get("scene_id");
		if (!TextUtils.isEmpty(sceneId)) {
			setSceneId(sceneId);
		} else {
			setSceneId("-1");
		}
	}
	
	@Override
	public void loadFromXml(ThemeXmlParser parser) {
		String sceneId = parser.getValue("scene_id");
		// Unlike loadFromMap, an empty string is kept here; only a missing value becomes "-1".
		if (sceneId != null) {
			setSceneId(sceneId);
		} else {
			setSceneId("-1");
		}
	}
	
	@Override
	public int save() {
		try {
			//检查主题是否已经存在
			String sql = "select * from Theme where ID='" + StringUtils.escapeSql(getId()) + "'";
			Cursor cursor = database.query(sql);
			// An existing row with this ID ends the save with -2 and writes nothing; otherwise the
			// result is 1 when the batch succeeds and 0 when it fails.
			if (cursor != null && cursor.getCount() != 0) {
				cursor.deactivate();
				cursor.close();
				return -2;
			}
			if (cursor != null) {
				cursor.deactivate();
				cursor.close();
			}
			// One Theme insert plus one KeyConfig insert per key, so three keys give four
			// statements.
			String[] sqls = new String[getKeyConfig().size() + 1];
			int index = 0;
			// The 21 values fill the 21 columns in order; install_time and use_time both get the
			// current time, and use_count starts at 0.
			Object[] obj = new Object[21];
			obj[0] = StringUtils.escapeSql(getId());
			obj[1] = StringUtils.escapeSql(getName());
			obj[2] = StringUtils.escapeSql(getEnName());
			obj[3] = StringUtils.escapeSql(getDesc());
			obj[4] = StringUtils.escapeSql(getEnDesc());
			obj[5] = StringUtils.escapeSql(getVersion());
			obj[6] = Integer.valueOf(getType());
			obj[7] = Integer.valueOf(getPandaFlag());
			obj[8] = Integer.valueOf(getVersionCode());
			obj[9] = Float.valueOf(getBaseDensity());
			obj[10] = StringUtils.escapeSql(getIdFlag());
			obj[11] = StringUtils.escapeSql(getPath());
			obj[12] = Long.valueOf(System.currentTimeMillis());
			obj[13] = Long.valueOf(System.currentTimeMillis());
			obj[14] = Integer.valueOf(0);
			obj[15] = StringUtils.escapeSql(sceneId);
			obj[16] = Integer.valueOf(isSupportV6() ? 1 : 0);
			obj[17] = Integer.valueOf(isGuarded() ? 1 : 0);
			obj[18] = Integer.valueOf(getGuardedVersion());
			obj[19] = Integer.valueOf(getResType());
			obj[20] = Integer.valueOf(getLauncherMinVersion());
			sqls[index++] = String.format("INSERT INTO 'Theme'('ID','NAME','EN_NAME','DESC','EN_DESC','Version','type','pandaflag','versioncode','base_density','ID_FLAG','PATH','install_time','use_time','use_count', 'scene_id','support_v6','guarded','guarded_version','res_type','launcher_min_version') VALUES('%s','%s','%s','%s','%s','%s','%s',%s,%s,%s,'%s','%s',%s,%s,%s,'%s',%s,%s,%s,%s,%s)", obj);
			for (Object key : getKeyConfig().keySet()) {
				String k = (String) key;
				sqls[index++] = String.format("INSERT INTO 'KeyConfig'('ThemeID','AppID','Text') VALUES('%s','%s','%s')", 
						StringUtils.escapeSql(getId()),
						StringUtils.escapeSql(k),
						StringUtils.escapeSql(getKeyConfig().get(k)));
			}	
			boolean result = database.execBatchSQL(sqls, true);
			if (!result) return 0;
			return 1;
		} finally {
			// database is closed on every return path, including the early -2 and any exception.
			database.close();
		}
	}
	
	@Override
	protected boolean isPreset() {
		return false;
	}
	
	@Override
	public String[][] getPreviewFiles() {
		String[] prefix = {"mobo_preview0", "mobo_preview1", "mobo_preview2"};
		String[] names = {"preview0", "preview1", "preview2"};
		// The rows are three preview slots plus one per module type; with four module types the
		// array is 7 by 2, and rows left unfilled stay null.
		int[] c = {prefix.length + ClientMarkerParser.MODULE_TYPES.length, 2};
		String[][] ret = (String[][])Array.newInstance(String.class, c);		
		// When mobo_preview0 or mobo_preview1 is missing, the plain preview names and the
		// per-module preview files are used instead.
		if (hasPreviews()) {
			for (int i = 0; i < names.length; i ++) {
				ret[i][0] = names[i];
				ret[i][1] = fileResolver.resolvePath(names[i], "");
			}
			for (int i = names.length; i < ClientMarkerParser.MODULE_TYPES.length + names.length; i ++) {
				// The wallpaper module gets no preview entry, so its row stays null.
				if(!"wallpaper".equals(ClientMarkerParser.MODULE_TYPES[i - names.length][0])){
					ret[i][0] = ClientMarkerParser.MODULE_TYPES[i - names.length][0];
					ret[i][1] = fileResolver.resolvePath("preview", ClientMarkerParser.MODULE_TYPES[i - names.length][0]);
				}
			}
			
		} else {
			// Without that fallback only the first three rows are filled, with the mobo_preview
			// names.
			for (int i = 0; i < prefix.length; i++) {
				ret[i][0] = prefix[i];
				ret[i][1] = fileResolver.resolvePath(prefix[i], "");
			}
		}
		
		return ret;
	}
	
	/**
	 * 前两张mobo预览图中任一为空时返回true
	 */
	public boolean hasPreviews() {
		String[] prefixs = {"mobo_preview0", "mobo_preview1", "mobo_preview2"};
		for(int i = 0; i < 2; i ++){
			String previewPath = fileResolver.resolvePath(prefixs[i], "");
			if (StringUtils.isEmpty(previewPath)) {
				return true;
			}
		}
		return false;
	}
	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}
}
