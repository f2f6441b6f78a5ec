/*
 * Scans the theme and module folders on a background thread and imports what is not yet known.
 * When the import state says an import is needed, collectModules fills the task's pendingThemes,
 * and uninstalled theme directories whose panda_theme.xml digest is new go into tempFiles. Outside
 * a refresh the thread runs ThemeParseThread alongside module and theme import, waits for it, and
 * broadcasts ACTION_THEMES_IMPORTED; during a refresh it only signals the task's handler. It
 * shares pendingThemes, tempFiles and removedFiles with the owning ThemeApplyTask.
 */
package com.nd.hilauncherdev.personalize.theme.importer;

import android.content.Intent;
import android.util.Log;

import com.nd.hilauncherdev.kitset.util.Md5Digest;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.personalize.theme.shop.shop3.ThemeApplier;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.config.ThemeConstants;
import com.nd.hilauncherdev.theme.db.ThemeDatabase;
import com.nd.hilauncherdev.theme.module.ClientMarkerParser;
import com.nd.hilauncherdev.theme.module.ThemeLoadChecker;
import com.nd.hilauncherdev.theme.parse.task.ThemeParseThread;
import com.nd.hilauncherdev.theme.state.ThemeImportState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ThemeImportThread extends Thread{

	final ThemeApplyTask importer;
	/**
	 * volatile so that a write from another thread is seen by the scan loops, which stop early
	 * once it is set; an early stop also skips the broadcast.
	 */
	private volatile boolean cancelled = false;
	
	ThemeImportThread(ThemeApplyTask importer){
		this.importer = importer;
	}
	
	@Override
	public void run() {
		if (importer.refreshing) {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		} else {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		}
		if (ThemeImportState.getInstance(importer.context).isImportNeeded()) {
			//首先收集模块, 然后再检测其他主题
			collectModules();
			List<File> newFileList = new ArrayList<File>(); //新的主题
			List<String> otherMds = new ArrayList<String>(); //其他主题的md值
			importer.tempFiles.clear();
			importer.removedFiles.clear();
			File file = new File(LauncherConfig.THEME_DIR);
			String pathStr;
			if (file.exists() && file.isDirectory()) {
				if (file.listFiles() == null) {
					return;
				}
				// Installed themes contribute their Md5Digest.md5String value for panda_theme.xml
				// to otherMds; uninstalled ones are kept for the duplicate pass below.
				for (File f : file.listFiles()) {
					if (f.isDirectory()) {
						if (!ThemeManager.getInstance().isThemeInstalled(importer.context, f.getName())) {
							newFileList.add(f);
						} else {
							pathStr = LauncherConfig.THEME_DIR + "/" + f.getName() + "/" + "panda_theme.xml";
							if (new File(pathStr).exists()) 
								try {
									otherMds.add(Md5Digest.md5String(pathStr));
								} catch (Exception e) {
									e.printStackTrace();
								}
						}
					}
					if (cancelled) {
						return;
					}
				}
			}
			
			
			for (File f : newFileList){
				pathStr = LauncherConfig.THEME_DIR + "/" + f.getName() + "/" + "panda_theme.xml";
				if (new File(pathStr).exists()) {
					try {
						String md5 = Md5Digest.md5String(pathStr);
						// A new theme whose digest matches an installed theme or an earlier new
						// one is not imported; for example, of two new folders with the same
						// digest only the first is queued, and the second's path goes to
						// removedFiles.
						if (!otherMds.contains(md5)){
							importer.tempFiles.add(f);
							otherMds.add(md5);
						} else {
							final String path = LauncherConfig.THEME_DIR + "/" + f.getName();
							new Thread() {
								@Override
								public void run() {
									importer.removedFiles.add(path);
								}
							}.start();
						}
					} catch (Exception e) {
						e.printStackTrace();						
					}
				}
				if (cancelled) {
					return;
				}
			}
			if (cancelled) {
				return;
			}
			if (!importer.refreshing) {
				try {
		    		List<Thread> waitThreads = new ArrayList<Thread>();
		    		
		    		// The parse thread runs while modules and themes are imported here; the join
		    		// below waits for it before the retry dialog and the import-state update.
		    		Thread parseThread = new ThemeParseThread();
		    		parseThread.start();
		    		waitThreads.add(parseThread);
		    	
		    		
		    		
		    		if (importer.pendingThemes != null && importer.pendingThemes.size() != 0) {
		    			boolean installModuleResult = importer.applyPendingThemes();
		    			Log.d("ThemeImportAssit", "installModuleResult=" + installModuleResult);
		    		} else {
		    			Log.d("ThemeImportAssit", "module is empty...");
		    		}
		    		for (File f : (List<File>) importer.tempFiles) {
		    			ThemeManager.getInstance().importTheme(importer.context, f);
		    		}
		    		if (waitThreads != null && waitThreads.size() != 0) {
		    			for (Thread thd : waitThreads) {
		    				thd.join();
		    			}
		    		}
		    		
		    		if (importer.tempFiles != null && importer.tempFiles.size() != 0 
		    				&& !"0".equals(ThemeApplier.getImportSetting(importer.context))) {
		    			importer.showRetryDialog();
		    		}
		    		// The import-needed flag is cleared only when every step above finished
		    		// without an exception, so a failed run is repeated next time; the broadcast
		    		// in finally is sent either way.
		    		ThemeImportState.getInstance(importer.context).setImportNeeded(false);
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    	} finally {
		    		Intent intent = new Intent(ThemeConstants.ACTION_THEMES_IMPORTED);
					importer.context.sendBroadcast(intent);
		    	}
		    	importer.tempFiles = null;
			} else {
				if (importer.tempFiles != null && importer.tempFiles.size() != 0) {
					importer.handler.sendEmptyMessage(0);
				}
			}
		}
	}
	
	private void collectModules() {
		importer.pendingThemes.clear();
		ThemeDatabase themeDB = null;
		try {
			themeDB = ThemeDatabase.open(LauncherConfig.getContext());
			for (int moduleId = 0; moduleId < ClientMarkerParser.MODULE_TYPES.length; moduleId++) {
				String moduleName = ClientMarkerParser.MODULE_TYPES[moduleId][0];
				// An "@" in a module name marks a subfolder, so a name "a@b" maps to MODULE_DIR +
				// "a/b/"; missing folders are skipped.
				File categFile = new File(LauncherConfig.MODULE_DIR 
						+ moduleName.replace("@", "/") + "/");
				if (!categFile.exists() || !categFile.isDirectory()) {
					continue;
				}
				for (File f : categFile.listFiles()) { //遍历给定分类下的每个目录
					if (f.isDirectory()) {
						// Only directories that the database does not list as loaded for this
						// module name are queued.
						if (!ThemeLoadChecker.getInstance().isModuleLoaded(themeDB, moduleName, f.getName())) {
							ThemeImportItem item = new ThemeImportItem(importer);
							item.category =moduleName;
							item.themeDir = f;
							importer.pendingThemes.add(item);
						}
						if (cancelled) {
							return;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The database is closed on every path, including an exception or a return on cancel.
			if (themeDB != null) {
				themeDB.close();
			}
		}
	}
}
