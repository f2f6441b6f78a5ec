package com.nd.hilauncherdev.webconnect.versionupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.upgrade.UpdateInfo;

/**
 * Keeps a single UpdateInfo as one semicolon-joined string in the "version_detect" preferences.
 */
public class VersionInfoStore {
	// prefs usage
    private static SharedPreferences prefs;
    private final String detectPrefsName = "version_detect";
    private final String infoKey = "version_info";
    
    // singleton
	private static VersionInfoStore instance;
	private VersionInfoStore(){
		// prefs is static but only assigned here, so it is usable only after getInstance has run.
		prefs = AppContextProvider.getContext().getSharedPreferences(detectPrefsName, Context.MODE_PRIVATE);
	}
	public static synchronized VersionInfoStore getInstance(){
		if (instance == null){
			instance = new VersionInfoStore();
		}
		return instance;
	}
	// store info and load
	public synchronized void saveVersionInfo(UpdateInfo updateInfo){
		// save
		if (updateInfo!=null){
			// The field order must match the indices in loadVersionInfo. The description is the
			// last field and may hold ';'; a ';' in the version name is stored as ','. A null field
			// is stored as the text "null".
			String versionName = updateInfo.versionName == null ? null : updateInfo.versionName.replace(';', ',');
			String data = updateInfo.versionCode +";"+ updateInfo.updateType +";"+ versionName +";"+ updateInfo.fileSize +";"
					+ updateInfo.downloadUrl +";"+ updateInfo.description;
			prefs.edit().putString(infoKey, data).commit();
		}
	}
	public synchronized UpdateInfo loadVersionInfo(){
		String data = prefs.getString(infoKey, "");
		if (!TextUtils.isEmpty(data)){
			// A limit of 6 keeps the description whole, including any ';', and an empty description
			// still yields 6 parts.
			String[] versionData = data.split(";", 6);
			if (versionData.length==6){
				UpdateInfo updateInfo = new UpdateInfo();
				// Any parse failure returns null rather than a partly filled object.
				try {
					updateInfo.versionCode = Integer.parseInt(versionData[0]);
					updateInfo.updateType = Integer.parseInt(versionData[1]);
					updateInfo.versionName = versionData[2];
					updateInfo.fileSize = Integer.parseInt(versionData[3]);
					updateInfo.downloadUrl = versionData[4];
					updateInfo.description = versionData[5];
				} catch (Exception e) {
					e.printStackTrace();
					updateInfo = null;
				}
				return updateInfo;
			}
		}
		return null;
	}
	// update detect time
	public long getLastDetectUpgradeTime(){
		// This is 0 when nothing has been stored yet.
		return prefs.getLong("last_detect_upgrade_time", 0);
	}
	/**
	 * Same as getLastDetectUpgradeTime: the time the update server last answered a check.
	 */
	public long getLastCheckTime(){
		return getLastDetectUpgradeTime();
	}
	public void setLastDetectUpgradeTime(long upgradeTime){
		prefs.edit().putLong("last_detect_upgrade_time", upgradeTime).commit();
	}
}
