/*
 * Keeps a list of exception-matching rules read from a locally stored JSON file and returns the
 * first rule whose conditions fit a given exception text and this device. findRule loads the list
 * lazily through reload and parseItems. On launcher start, fetchConfig downloads a newer file on a
 * background task, stores it URL-encoded and reloads, replacing the shared items list. The app's
 * versionCode is read once, on the first getInstance call, and stays 0 if that lookup fails.
 */
package com.nd.hilauncherdev.launcher.exceptioncfg;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.nd.hilauncherdev.datamodel.AppContextProvider;
import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.framework.net.HttpUtils;
import com.nd.hilauncherdev.kitset.storage.ExpPrefs;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.FileUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.support.LauncherStartListener;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 异常配置：从服务器获取规则，并按异常信息匹配规则
 */
public class ExceptionConfig  implements LauncherStartListener {
	
	public static final String prefKey = DataConstants.EXCEPTION_CONFIG_FILE;
	/**
	 * Compared against each rule's startCode and endCode; set only by getInstance.
	 */
	public static int versionCode = 0;
	
	private static ExceptionConfig instance;
	
	private List items;
	
	protected ExceptionConfig() {}
	
	public static ExceptionConfig getInstance() {
		if (instance == null) {
			try {
				versionCode = AppContextProvider.getContext().getPackageManager().getPackageInfo(AppContextProvider.getContext().getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			instance = new ExceptionConfig();
		}
		return instance;
	}
	
	
	/**
	 * Checks rules in file order and returns the first that passes every filter, or null. Example:
	 * startCode 100 and endCode 200 match versionCodes 100 through 199, but not 200.
	 */
	public ExceptionRule findRule(Context context, String key) {
		if (key == null) {
			return null;
		}
		
		if (items == null) {
			reload(context);
		}

		if (items == null) {
			return null;
		}
		
		List rules = items;
		for (int i=0; i < rules.size(); i++) {
			ExceptionRule rule = (ExceptionRule) rules.get(i);
			//判断是否和自己有关
			if (rule == null || rule.key == null || !key.contains(rule.key) ) {
				continue;
			}
			
			//判断版本是否处在关联区间
			if (ExceptionConfig.versionCode < rule.startCode || ExceptionConfig.versionCode >= rule.endCode) {
				continue;
			}

			//第二关键字判断
			if (rule.key2 != null && rule.key2.length() > 0 && !key.contains(rule.key2) ) {
				continue;
			}
			
			//匹配Firmware
			if (rule.firmware > 0 && Build.VERSION.SDK_INT != rule.firmware) {
				continue;
			}
			
			//匹配机型
			String deviceLocalVersion = DeviceInfo.getMachineName();
			// An unknown machine name or an empty machine list skips this filter; otherwise one of
			// the listed entries must be a substring of the machine name.
			if (deviceLocalVersion != null && rule.machines != null && rule.machines.length > 0 ) {
				boolean deviceMatched = false;
				for (int j=0; j<rule.machines.length; j++) {
					if (deviceLocalVersion.contains(rule.machines[j])) {
						deviceMatched = true;
						break;
					} 
				}
				if (!deviceMatched) {
					continue;
				}
			} 

			return rule;
		}
		
		return null;
	}
	
	public void reload(Context context) {
		this.items = parseItems(context);
	}
	
	public static void saveConfig(String config) {
		FileUtils.writeFile(prefKey, config,  false);
	}
	
	/**
	 * 解析整个配置
	 */
	private static List parseItems(Context context) {
		
		// Always returns a list, possibly empty. Every item field is required: a missing one
		// throws, which ends the parse but keeps the rules added before it.
		List items = new ArrayList();
		
		if (!FileUtils.fileExists(prefKey)) {
			return items;
		}
		
		String content =  FileUtils.readFile(prefKey);
		if (content == null) {
			return items;
		}
		// The file holds URL-encoded text, as written by fetchConfig through saveConfig.
		content = URLDecoder.decode(content);
		
		try {
			JSONTokener jsonParser = new JSONTokener(content);
			JSONObject root = (JSONObject) jsonParser.nextValue();
			//当前版本
			ExpPrefs config = new ExpPrefs(context);
			// This stored version is sent by fetchConfig when asking the server for newer rules.
			config.setVersion(root.getInt("version"));
			
			JSONArray jsonArray = root.getJSONArray("items");
			if (jsonArray == null || jsonArray.length() == 0) {
				return items;
			}
			
			for (int i = 0; i < jsonArray.length(); i++) {
				
				JSONObject child = (JSONObject) jsonArray.get(i);
				
				ExceptionRule rule = new ExceptionRule();
				rule.key = child.getString("key");
				rule.key2 = child.getString("key2");
				rule.action = child.getInt("action");
				rule.content = child.getString("content");
				rule.startCode = child.getInt("startcode");
				rule.endCode = child.getInt("endcode");
				rule.firmware = child.getInt("firmware");
				rule.upgradeUrl = child.getString("upgradeurl");
				
				String machines = child.getString("machines");
				if (machines != null && machines.length() > 0) {
					rule.machines = machines.split(";");
				}
				
				items.add(rule);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}
	
	@Override
	public int getType() {
		return 1;
	}
	
	
	public void fetchConfig(final Context context) {
		
		// Does nothing without a network connection; the request and the flag updates happen
		// inside the submitted task.
		final ExpPrefs config = new ExpPrefs(context);
		//版本检测(联网)
		if (DeviceInfo.isNetworkAvailable(context)) {
			final String url = String.format("http://launcher-config.example/commonuse/clientconfig.ashx?cname=ExceptionCfg&ver=%s", config.getVersion());
			ThreadPools.executeSerial3(new Runnable() {
				@Override
				public void run() {
					try {
						String content = HttpUtils.getContent(url);
						if (content != null) {
							config.setNeedUpdate(false);
							// Only responses containing both words are saved and applied; any
							// other non-null reply just clears the update flag.
							if (content.contains("version") && content.contains("items")) {
								saveConfig(URLEncoder.encode(content));
								reload(context);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						config.setNeedUpdate(false);
					}
				}
			});
		}
	}
	
	@Override
	public void onLauncherStart(Context context) {
		//后台获取最新的配置
		fetchConfig(context);
	}
	
}
