/*
 * Handles theme requests that arrive as broadcast intents, choosing a branch by exact action
 * string. The branches cover APT install, APK apply, apply, module apply and delete. Most branches
 * return early when a required extra is empty, then call ThemeManager or ThemeApplier. Afterwards
 * a branch may broadcast ACTION_THEME_CHANGED or a response intent. The APT install work runs on a
 * cached pool thread; every other branch runs on the calling thread. sendDeleteDownlog is a
 * separate static helper that broadcasts a delete-log request.
 */
package com.nd.hilauncherdev.personalize.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastStaticReceiver;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.personalize.theme.shop.ShopResources;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.ThemeApplier;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.config.ThemeConstants;
import com.nd.hilauncherdev.theme.model.ThemeModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收主题操作消息，比如安装主题，应用主题，删除主题
 */
public class OnlineThemeOperateAssit extends HiBroadcastStaticReceiver{

	@Override
    public void handleReceive(final Context context, final Intent intent) {
		if(intent!=null){
			String action = intent.getAction();
			if(action!=null){
				//安装apt主题
				if("com.baidu.mobolauncher.request.theme.apt.install".equals(action)){
					// Resolving the APT file runs off the calling thread. The intent and context
					// are final so the Runnable can read them after handleReceive returns.
					ThreadPools.executeCached(new Runnable() {
						@Override
						public void run() {
                                String aptPath = intent.getStringExtra("aptPath");
                                String serverThemeID = intent.getStringExtra("serverThemeID");

								// Both extras are required. If either is missing, no response and
								// no change broadcast are sent.
								if(StringUtils.isEmpty(aptPath) || StringUtils.isEmpty(serverThemeID)){
									return ;
								}
								
								String themeId = ThemeManager.getInstance().resolveAptThemeId(aptPath);
								Intent themeIntent = new Intent("com.baidu.mobolauncher.response.theme.apt.install");
								themeIntent.putExtra("serverThemeID", serverThemeID);
								// The themeid extra is added only when resolution succeeds. The
								// response is still sent otherwise, carrying just serverThemeID.
								if(!StringUtils.isEmpty(themeId)){
									themeIntent.putExtra("themeid", themeId);
								}

								// The response goes out through the application context, while the
								// change notice below uses the receiving context.
								ShopResources.getAppContext().sendBroadcast(themeIntent);

								Intent changedIntent = new Intent(ThemeConstants.ACTION_THEME_CHANGED);
								context.sendBroadcast(changedIntent);
						}
					});
				}else if("com.baidu.mobolauncher.request.theme.apk.install_apply".equals(action)){//应用apk主题
                    String themeId = intent.getStringExtra("themeid");

					if(StringUtils.isEmpty(themeId)){
						return ;
					}
					
					Intent launcherIntent = new Intent();
					// The Launcher activity is started by class name. FLAG_ACTIVITY_NEW_TASK is
					// required because the receiving context is not an activity. With themeid 123,
					// for example, the from extra is "pandatheme:123".
					launcherIntent.setClassName(context, "com.nd.hilauncherdev.launcher.Launcher");
					launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					launcherIntent.putExtra("from", "pandatheme:" + themeId);
					context.startActivity(launcherIntent);
					//主题切换
					Intent changeIntent = new Intent(ThemeConstants.ACTION_THEME_CHANGED);
					context.sendBroadcast(changeIntent);
				}else if("com.baidu.mobolauncher.request.theme.apply".equals(action)){//主题应用
                    String themeId = intent.getStringExtra("themeid");
                    String themeName = intent.getStringExtra("themeName");

                    String serverThemeID = intent.getStringExtra("serverThemeID");

					if(StringUtils.isEmpty(themeId)){
						return ;
					}
					
					//原始预置主题的themeId为-1，所以可能需要通过themeName来查找出实际的预置主题id
					if("-1".equals(themeId) && !StringUtils.isEmpty(themeName)){
						themeId = ThemeManager.getInstance().findThemeIdByName(ShopResources.getAppContext(), themeName);
						if(!StringUtils.isEmpty(themeId)){
							Intent response = new Intent("com.baidu.mobolauncher.response.theme.apt.install");
							response.putExtra("serverThemeID", serverThemeID);
							response.putExtra("themeid", themeId);
							ShopResources.getAppContext().sendBroadcast(response);
						}
					}
					
					ThemeApplier.applyTheme(ShopResources.getAppContext(), themeId, true, true, true);
				}else if("com.baidu.mobolauncher.request.theme.module.apply".equals(action)){//主题模块应用
					// themeid is not checked here. A null theme_modules extra skips the apply, and
					// any exception, such as a failed cast, is caught and printed.
					try{
                        String themeId = intent.getStringExtra("themeid");
						List modulesList = (List)intent.getSerializableExtra("theme_modules");
						
						if (modulesList != null){
							ThemeManager.getInstance().applyThemeModules(ShopResources.getAppContext(), modulesList, themeId, true);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}else if("com.baidu.mobolauncher.request.module.apply".equals(action)){//主题模块应用
                    String moduleid = intent.getStringExtra("moduleid");
                    String modulekey = intent.getStringExtra("modulekey");

					
					if (TextUtils.isEmpty(moduleid) || TextUtils.isEmpty(modulekey)) {
						return;
					}
					
					// Wraps the single module as type 1 and applies it with a null theme id, then
					// broadcasts a module list refresh.
					ThemeModule themeModule = new ThemeModule();
					themeModule.setModuleId(moduleid);
					themeModule.setModuleKey(modulekey);
					themeModule.setModuleType(1);
					List list = new ArrayList();
					list.add(themeModule);
					
					ThemeManager.getInstance().applyThemeModules(ShopResources.getAppContext(), list, null, true);
					
					ShopResources.getAppContext().sendBroadcast(new Intent("nd.panda.module.list.refresh"));
				}else if("com.baidu.mobolauncher.request.theme.delete".equals(action)){//删除主题
                    String themeID = intent.getStringExtra("themeid");

					if(StringUtils.isEmpty(themeID)){
						return ;
					}
					
					//如果要删除的主题，是当前应用的主题，则需要应用回默认主题
					if(themeID.equals(ThemeManager.getInstance().getCurrentTheme().getThemeId())){
						ThemeApplier.applyTheme(ShopResources.getAppContext(), "0", true, true, false);
					}
					
					ThemeManager.getInstance().deleteTheme(ShopResources.getAppContext(), themeID);
					//主题切换
					Intent changeIntent = new Intent(ThemeConstants.ACTION_THEME_CHANGED);
					context.sendBroadcast(changeIntent);
				}
			}
		}
	}
	/**
	 * 发送删除日志
	 */
	public static void sendDeleteDownlog(String themeId){
		// A null or empty themeId sends nothing. FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast
		// reach apps that are in the stopped state.
		if(!StringUtils.isEmpty(themeId)){
			Intent intent = new Intent("com.baidu.mobolauncher.request.theme.delete.downlog");
			intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			intent.putExtra("themeid", themeId);
			LauncherConfig.getContext().sendBroadcast(intent);
		}
	} 
}
